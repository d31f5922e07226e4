/*
 * Stores invoice rows column by column, each column a String array of the same length, so row k is
 * the k-th entry of every array. sortByTimestamp reorders rows by the dates in the year, month and
 * day columns. Each move goes through swapRows, which exchanges one row's entries across all
 * nineteen arrays so that the columns stay aligned. The remaining fields hold a sort flag and
 * state, a status code, a message and a duplicate count next to the data.
 */
package unnamed;

/** Holds rows of string columns and sorts them by date. */
public final class SortableTable {
  /**
   * size starts at numRows and bounds the sort loops; the arrays keep their constructed length
   * even if size changes.
   */
  public int size;

  public final String[] invNums;
  public final String[] amounts;
  public final String[] sellerNames;
  public final String[] years;
  public final String[] months;
  public final String[] days;
  public final String[] weekdays;
  public final String[] invoiceTimes;
  public final String[] invPeriods;
  public final String[] cardNos;
  public final String[] cardTypes;
  public final String[] unixTimes;
  public final String[] sellerBans;
  public final String[] sellerAddresses;
  public final String[] invStatuses;
  public final String[] currencies;
  public final String[] columnW;
  public final String[] columnX;
  public final String[] columnY;

  public boolean sortedDesc = false;
  public int sortState = 0;
  public String statusCode = null;
  public String message = null;
  public int duplicateCount = 0;

  public SortableTable(int numRows) {
    this.size = numRows;

    invNums = new String[numRows];
    amounts = new String[numRows];
    sellerNames = new String[numRows];
    years = new String[numRows];
    months = new String[numRows];
    days = new String[numRows];
    weekdays = new String[numRows];
    invoiceTimes = new String[numRows];
    invPeriods = new String[numRows];
    cardNos = new String[numRows];
    cardTypes = new String[numRows];
    unixTimes = new String[numRows];
    sellerBans = new String[numRows];
    sellerAddresses = new String[numRows];
    invStatuses = new String[numRows];
    currencies = new String[numRows];
    columnW = new String[numRows];
    columnX = new String[numRows];
    columnY = new String[numRows];
  }

  /**
   * Compares every i with every j over all size rows and swaps when row j's date is smaller than
   * row i's. This full double pass leaves rows in descending date order, latest first. For
   * example, with dates [1, 2], i=0 makes no swap, then i=1, j=0 swaps them to [2, 1].
   */
  public final void sortByTimestamp() {
    String[] dayArr = this.days;
    String[] monthArr = this.months;
    String[] yearArr = this.years;
    boolean adRemoved = AdPromoHelper.adRemoved;

    // sortState is set to 1 before the loops, even when size is 0 and nothing moves.
    sortState = 1;

    for (int i = 0; i < size; i++) {
      for (int j = 0; j < size; j++) {
        try {
          // Dates are compared as hour counts of 31-day months, twelve of them to a year.
          int prevDate = ((Integer.parseInt(yearArr[i]) * 8928) + (Integer.parseInt(monthArr[i]) * 744) + (Integer.parseInt(dayArr[i]) * 24));
          // Example: year 2023, month 5, day 10 gives 2023*8928 + 5*744 + 10*24 = 18,065,304.
          int nextDate = ((Integer.parseInt(yearArr[j]) * 8928) + (Integer.parseInt(monthArr[j]) * 744) + (Integer.parseInt(dayArr[j]) * 24));
          boolean adRemovedInLoop = AdPromoHelper.adRemoved;
          // Rows with equal dates are never swapped with each other, and the time columns are not
          // part of the key.
          if (nextDate < prevDate) {
            swapRows(i, j);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Swaps all nineteen column arrays, though not in declaration order. A column added to the class
   * must be added here too, or its values would stay at the old row index.
   */
  public final void swapRows(int i, int j) {
    String tmp = invNums[i];
    invNums[i] = invNums[j];
    invNums[j] = tmp;
    tmp = amounts[i];
    amounts[i] = amounts[j];
    amounts[j] = tmp;
    tmp = sellerNames[i];
    sellerNames[i] = sellerNames[j];
    sellerNames[j] = tmp;
    tmp = years[i];
    years[i] = years[j];
    years[j] = tmp;
    tmp = months[i];
    months[i] = months[j];
    months[j] = tmp;
    tmp = days[i];
    days[i] = days[j];
    days[j] = tmp;
    tmp = weekdays[i];
    weekdays[i] = weekdays[j];
    weekdays[j] = tmp;
    tmp = invoiceTimes[i];
    invoiceTimes[i] = invoiceTimes[j];
    invoiceTimes[j] = tmp;
    tmp = invPeriods[i];
    invPeriods[i] = invPeriods[j];
    invPeriods[j] = tmp;
    tmp = unixTimes[i];
    unixTimes[i] = unixTimes[j];
    unixTimes[j] = tmp;
    tmp = sellerBans[i];
    sellerBans[i] = sellerBans[j];
    sellerBans[j] = tmp;
    tmp = sellerAddresses[i];
    sellerAddresses[i] = sellerAddresses[j];
    sellerAddresses[j] = tmp;
    tmp = invStatuses[i];
    invStatuses[i] = invStatuses[j];
    invStatuses[j] = tmp;
    tmp = currencies[i];
    currencies[i] = currencies[j];
    currencies[j] = tmp;
    tmp = columnW[i];
    columnW[i] = columnW[j];
    columnW[j] = tmp;
    tmp = columnX[i];
    columnX[i] = columnX[j];
    columnX[j] = tmp;
    tmp = cardNos[i];
    cardNos[i] = cardNos[j];
    cardNos[j] = tmp;
    tmp = cardTypes[i];
    cardTypes[i] = cardTypes[j];
    cardTypes[j] = tmp;
    tmp = columnY[i];
    columnY[i] = columnY[j];
    columnY[j] = tmp;
  }
}
