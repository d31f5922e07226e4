/*
 * Holds one parsed invoice detail reply: header fields plus parallel arrays for the line items.
 */
package unnamed;

/** Parsed e-invoice detail reply (InvoiceUtils.parseInvoice); errorFlag 0 = parsed, msg = error text, sellerAddress = map text. */
public final class InvoiceDetail {
    public String code;
    public String msg;
    public String invNum;
    public String sellerName;
    public String invDate;
    public String amount;
    public String sellerBan;
    public String sellerAddress;
    public String invoiceTime;
    public int errorFlag;
    public int[] rowNums;
    public String[] descriptions;
    public String[] quantities;
    public String[] unitPrices;
    public String[] amounts;

    /**
     * All five item arrays get the same length, so index i in each describes the same line item; a
     * negative count throws NegativeArraySizeException.
     */
    public InvoiceDetail(int count) {
        this.rowNums = new int[count];
        this.descriptions = new String[count];
        this.quantities = new String[count];
        this.unitPrices = new String[count];
        this.amounts = new String[count];
    }
}
