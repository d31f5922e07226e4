/*
 * Keeps a local SQLite table of carrier invoices filled from per-month carrier list requests and
 * files. syncCarrierLists starts one CarrierListLoader per month. cacheMonthlyLists feeds the
 * saved per-month JSON files into insertInvoices, which adds only rows whose invPeriod and invNum
 * are not yet stored. processUnsentInvoices runs the prize check on rows whose state is null or
 * one of two listed strings and writes each result through updateInvoiceState. retryPendingUploads
 * posts the stored runnable for the newest row lacking jsonCode, and saveJsonCode writes the
 * returned JSON back; database handles are shared fields opened lazily by openDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;

import invoice.cof.tw.carrier;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Which constructor was used decides which methods work. The Context constructor stores a String
 * tag and a MultiTaskRunnable, which processUnsentInvoices and retryPendingUploads cast to. The carrier
 * constructor stores the carrier task in dbHelper, which syncCarrierLists casts back. The
 * database methods expect dbHelper to be null or an InvoiceDbHelper.
 */
public final class CarrierSyncManager {
    /**
     * Set to the app files directory by the carrier constructor; the other constructor stores its
     * runnable here instead.
     */
    public final Object dirOrTask;
    public final Context context;
    /**
     * Database opened by openDatabase and kept for reuse; the prize query, inserts, state updates
     * and jsonCode writes all go through it, and it stays null until openDatabase succeeds.
     */
    public Object database;
    public Object dbHelper;
    public final Object helper;
    public final Object logTag;
    /**
     * Detail request parameters, built by retryPendingUploads just before it posts the runnable.
     */
    public Object credentials;
    public Object mLayout;
    public Object updateButton;
    public Object infoView;
    /**
     * Second database handle, opened lazily from the same helper and used only for the duplicate
     * check in insertInvoices.
     */
    public Object readDatabase;

    /**
     * Besides storing its arguments, this writes the static InvoiceApp.deviceBrand, so
     * constructing a manager changes that shared value for the whole app.
     */
    public CarrierSyncManager(carrier context, carrier task) {
        this.dbHelper = task;
        this.context = context;
        InvoiceApp.deviceBrand = "cx0";
        this.logTag = new FileSaver(context);
        this.helper = new InvoiceUtils(14);
        this.dirOrTask = context.getFilesDir();
    }

    /**
     * dbHelper and database start null so that openDatabase builds the helper and opens the
     * database on first use.
     */
    public CarrierSyncManager(Context context) {
        this.logTag = CarrierSyncManager.class.getSimpleName();
        this.dirOrTask = new MultiTaskRunnable(this, 21);
        this.context = context;
        this.helper = new InvoiceApp();
        this.dbHelper = null;
        this.database = null;
    }

    /**
     * Reads the card number and password from preferences and, when a card number is set, starts a
     * request for month offset k from 0 to 6, each naming its result file
     * getCarrierListFileName(k). Offsets 0 and 1 are requested on every call; offsets 2 to 6 only
     * when their file is missing from the files directory.
     */
    public void syncCarrierLists() {
        boolean adRemoved = InvoiceApp.adRemoved;
        carrier task = (carrier) this.dbHelper;
        Context context2 = this.context;
        SharedPreferences preferences = context2.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        preferences.edit();
        String cardNo = preferences.getString("cardNo", "");
        String passwd = preferences.getString("passwd", "");
        // An empty or missing card number skips every request, but the CoroutineOwner at the end
        // still starts.
        if (cardNo != null && !"".equals(cardNo)) {
            File dir = context2.getFilesDir();

            // Each month builds its own params and loader; indices 6 and 7 of values are
            // overwritten in place with the start and end dates for the offset, while the other
            // slots keep what buildCarrierInvoiceParams put there.
            CarrierCredentials params0 = InvoiceHelper.buildCarrierInvoiceParams(context2, cardNo, passwd);
            CarrierListLoader loader0 = new CarrierListLoader(context2, task);
            ((String[]) params0.values)[6] = InvoiceHelper.getMonthStart(0);
            ((String[]) params0.values)[7] = InvoiceHelper.getDateMonthsAgo(0);
            // Current month, refreshed on every call whether or not its file exists.
            loader0.startRefresh(this, (String[]) params0.names, (String[]) params0.values, InvoiceHelper.getCarrierListFileName(0));

            CarrierCredentials params1 = InvoiceHelper.buildCarrierInvoiceParams(context2, cardNo, passwd);
            CarrierListLoader loader1 = new CarrierListLoader(context2, task);
            ((String[]) params1.values)[6] = InvoiceHelper.getMonthStart(1);
            ((String[]) params1.values)[7] = InvoiceHelper.getDateMonthsAgo(1);
            dir.getAbsolutePath();
            InvoiceHelper.getCarrierListFileName(1);
            InvoiceHelper.getCarrierListFileName(1);
            // Previous month, also refreshed on every call regardless of any existing file.
            loader1.startRefresh(this, (String[]) params1.names, (String[]) params1.values, InvoiceHelper.getCarrierListFileName(1));

            // Older months are only fetched when no cached list exists yet.
            CarrierCredentials params2 = InvoiceHelper.buildCarrierInvoiceParams(context2, cardNo, passwd);
            CarrierListLoader loader2 = new CarrierListLoader(context2, task);
            ((String[]) params2.values)[6] = InvoiceHelper.getMonthStart(2);
            ((String[]) params2.values)[7] = InvoiceHelper.getDateMonthsAgo(2);
            // The path checked is the files directory joined with the same file name that is
            // passed to startRefresh.
            String path2 = dir.getAbsolutePath() + "/" + InvoiceHelper.getCarrierListFileName(2);
            if (!new File(path2).exists()) {
                loader2.startRefresh(this, (String[]) params2.names, (String[]) params2.values, InvoiceHelper.getCarrierListFileName(2));
            }

            CarrierCredentials params3 = InvoiceHelper.buildCarrierInvoiceParams(context2, cardNo, passwd);
            CarrierListLoader loader3 = new CarrierListLoader(context2, task);
            ((String[]) params3.values)[6] = InvoiceHelper.getMonthStart(3);
            ((String[]) params3.values)[7] = InvoiceHelper.getDateMonthsAgo(3);
            String path3 = dir.getAbsolutePath() + "/" + InvoiceHelper.getCarrierListFileName(3);
            if (!new File(path3).exists()) {
                loader3.startRefresh(this, (String[]) params3.names, (String[]) params3.values, InvoiceHelper.getCarrierListFileName(3));
            }

            CarrierCredentials params4 = InvoiceHelper.buildCarrierInvoiceParams(context2, cardNo, passwd);
            CarrierListLoader loader4 = new CarrierListLoader(context2, task);
            ((String[]) params4.values)[6] = InvoiceHelper.getMonthStart(4);
            ((String[]) params4.values)[7] = InvoiceHelper.getDateMonthsAgo(4);
            String path4 = dir.getAbsolutePath() + "/" + InvoiceHelper.getCarrierListFileName(4);
            if (!new File(path4).exists()) {
                loader4.startRefresh(this, (String[]) params4.names, (String[]) params4.values, InvoiceHelper.getCarrierListFileName(4));
            }

            CarrierCredentials params5 = InvoiceHelper.buildCarrierInvoiceParams(context2, cardNo, passwd);
            CarrierListLoader loader5 = new CarrierListLoader(context2, task);
            ((String[]) params5.values)[6] = InvoiceHelper.getMonthStart(5);
            ((String[]) params5.values)[7] = InvoiceHelper.getDateMonthsAgo(5);
            String path5 = dir.getAbsolutePath() + "/" + InvoiceHelper.getCarrierListFileName(5);
            if (!new File(path5).exists()) {
                loader5.startRefresh(this, (String[]) params5.names, (String[]) params5.values, InvoiceHelper.getCarrierListFileName(5));
            }

            CarrierCredentials params6 = InvoiceHelper.buildCarrierInvoiceParams(context2, cardNo, passwd);
            CarrierListLoader loader6 = new CarrierListLoader(context2, task);
            ((String[]) params6.values)[6] = InvoiceHelper.getMonthStart(6);
            ((String[]) params6.values)[7] = InvoiceHelper.getDateMonthsAgo(6);
            String path6 = dir.getAbsolutePath() + "/" + InvoiceHelper.getCarrierListFileName(6);
            if (!new File(path6).exists()) {
                loader6.startRefresh(this, (String[]) params6.names, (String[]) params6.values, InvoiceHelper.getCarrierListFileName(6));
            }
        }
        // Started on every call, including when no card number is stored.
        new CoroutineOwner(context2).start();
    }

    /**
     * Opens the database, then walks every matching invoice, oldest invDate first. For each row it
     * fills the one reused InvoicePrizeChecker from the year, month, invPeriod, invNum and date
     * columns, setting every field anew, asks InvoiceApp.checkPrize for a result and writes it
     * back with updateInvoiceState.
     */
    public void processUnsentInvoices() {
        boolean adRemoved = InvoiceApp.adRemoved;
        openDatabase();
        new ContentValues();
        InvoicePrizeChecker prizeCheck = new InvoicePrizeChecker();
        this.context.getFilesDir().getAbsolutePath();
        new Date().getTime();

        // The try wraps the whole loop, so an exception on one row, such as a short invNum or a
        // non-numeric month, ends processing of the remaining rows; try-with-resources still
        // closes the cursor.
        try (Cursor rawQuery = ((SQLiteDatabase) this.database).rawQuery("select * from invoice_carrier where state is NULL or state='未開獎' or state='無月份'  order by invDate", null)) {
            rawQuery.moveToFirst();
            // moveToFirst followed by one moveToNext per iteration keeps the cursor in step with
            // i; with no matching rows the loop body never runs.
            for (int i = 0; i < rawQuery.getCount(); i++) {
                int id = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("_id"));
                prizeCheck.rawData = rawQuery.getString(rawQuery.getColumnIndexOrThrow("year"));

                String monthText = rawQuery.getString(rawQuery.getColumnIndexOrThrow("month"));
                String period;
                // A null or empty month leaves period null, and the checker receives it as null.
                if (monthText != null && !"".equals(monthText)) {
                    // Odd months belong to the two-month period that ends in the following even month.
                    int month = Integer.parseInt(monthText);
                    if (month % 2 == 1) {
                        month++;
                    }
                    // Worked example: month 3 becomes 4 and is padded to 04, while month 12 stays
                    // 12; for months 1 to 12 the pad loop adds at most one zero.
                    period = Integer.toString(month);
                    if (period != null && !"".equals(period)) {
                        for (int pad = 0; pad < 2; pad++) {
                            if (period.length() < 2) {
                                period = "0".concat(period);
                            }
                        }
                    }
                } else {
                    period = null;
                }
                prizeCheck.json = period;
                prizeCheck.term1 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("invPeriod"));
                // invNum needs at least ten characters: the first two go to term2 and characters 2
                // through 9 to numbers1, so AB12345678 splits into AB and 12345678.
                prizeCheck.term2 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("invNum")).substring(0, 2);
                prizeCheck.numbers1 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("invNum")).substring(2, 10);
                // Raw year, month and date columns joined with slashes, without padding and
                // without converting the year.
                prizeCheck.numbers2 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("year")) + "/" + rawQuery.getString(rawQuery.getColumnIndexOrThrow("month")) + "/" + rawQuery.getString(rawQuery.getColumnIndexOrThrow("date"));
                prizeCheck.parsed = true;

                ChangeTracker result = InvoiceApp.checkPrize(prizeCheck);

                // Only results flagged dirty are logged, with the result text and the eight-digit
                // number part; every row is updated either way.
                if (result.dirty) {
                    Log.v((String) this.logTag, "※" + ((String) result.results) + "※ " + ((String) prizeCheck.numbers1));
                }
                updateInvoiceState(id, result);
                rawQuery.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Imports saved carrier list files for the current month and the six before it. For each
     * offset i it builds the yyyyMM_carrier_list.json name, reads the file if present and hands
     * non-empty text to insertInvoices. From offset 2 on, a month is also recorded in the sys log
     * table with the card number, and a month already recorded for that card number is skipped.
     */
    public void cacheMonthlyLists() {
        Context context2 = this.context;
        File dir = context2.getFilesDir();
        SharedPreferences sharedPreferences = context2.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        sharedPreferences.edit();

        // holder and cache start null; the sys log queries below read cache after
        // openReadableDatabase is called.
        AppHelper sysLog = new AppHelper();
        sysLog.context = context2;
        sysLog.chars = new InvoiceApp();
        sysLog.holder = null;
        sysLog.cache = null;
        // Starts empty and keeps the last non-empty preference value across iterations, so with no
        // stored card number the log rows are matched and written with an empty flag1.
        String cardNo = "";
        for (int i = 0; i <= 6; i++) {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Calendar instance = Calendar.getInstance();
            // Calendar field 2 is MONTH and 5 is DAY_OF_MONTH. Adding 1 - i months and then
            // setting day 0 rolls back to the last day of the month before, so i = 0 gives the
            // current month, i = 1 the previous one, and each i the month i months back.
            instance.add(2, -1 * (i - 1));
            instance.set(5, 0);
            String format = simpleDateFormat.format(instance.getTime());
            String substring = format.substring(0, 4);
            // Takes the four year digits and the two month digits of the yyyy/MM/dd text, giving
            // yyyyMM.
            String yearMonth = substring + format.substring(5, 7);
            String fileName = yearMonth + "_carrier_list" + ".json";
            String path = dir.getAbsolutePath() + "/" + fileName;
            boolean adRemoved = InvoiceApp.adRemoved;

            String json;
            // A missing file counts as empty text, and the month is then skipped.
            if (true == InvoiceUtils.fileExists(path)) {
                json = InvoiceUtils.readText(path);
            } else {
                json = "";
            }
            if (!"".equals(json)) {
                // The two most recent months are always imported; older ones once per card number.
                if (i <= 1) {
                    insertInvoices(json);
                } else {
                    if (!sharedPreferences.getString("cardNo", "").isEmpty()) {
                        cardNo = sharedPreferences.getString("cardNo", "");
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("select count(*) from ");
                    sb.append(InvoiceApp.SYS_LOG_TABLE_NAME);
                    sb.append(" where subject='carrier_list_rom_update' and content='");
                    sb.append(fileName);
                    sb.append("'");
                    sb.append(" and flag1='");
                    sb.append(cardNo);
                    sb.append("'");
                    String sql = sb.toString();
                    sysLog.openReadableDatabase();
                    try (Cursor rawQuery2 = ((SQLiteDatabase) sysLog.cache).rawQuery(sql, null)) {
                        rawQuery2.moveToFirst();
                        // A count above zero means this file was already imported for this card
                        // number; continue moves on to the next month, and the resources block
                        // still closes the cursor.
                        if (rawQuery2.getInt(rawQuery2.getColumnIndex("count(*)")) > 0) {
                            continue;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // Refreshes the InvoiceApp date fields before todayDate is written as
                    // sys_date.
                    InvoiceApp.initDates();
                    sysLog.openReadableDatabase();
                    // The log row is inserted before insertInvoices runs, so the month counts as
                    // imported for this card number even if some of its rows fail to insert.
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("subject", "carrier_list_rom_update");
                    contentValues2.put("content", fileName);
                    contentValues2.put("sys_date", InvoiceApp.todayDate);
                    contentValues2.put("flag1", cardNo);
                    try {
                        ((SQLiteDatabase) sysLog.cache).insert(InvoiceApp.SYS_LOG_TABLE_NAME, null, contentValues2);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    insertInvoices(json);
                }
            }
        }
    }

    /**
     * Creates the InvoiceDbHelper on first use and keeps the first opened database, so later calls
     * reuse both. Any exception is printed and leaves the fields as they were, so a caller may
     * still see a null database.
     */
    public void openDatabase() {
        try {
            SQLiteOpenHelper openHelper = (InvoiceDbHelper) this.dbHelper;
            if (openHelper == null) {
                openHelper = new InvoiceDbHelper(this.context, InvoiceApp.CARRIER_TABLE_NAME);
                this.dbHelper = openHelper;
            }
            if (this.database == null) {
                this.database = openHelper.getReadableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON with RangeChecks.parseCarrierList into parallel arrays indexed up to
     * table.size and inserts each row not already stored under the same invPeriod and invNum.
     * Nothing is inserted unless a card number is saved in preferences; that number goes into
     * cardNoA, while cardNo holds the row's own value from the list.
     */
    public void insertInvoices(String jsonData) {
        boolean adRemoved = InvoiceApp.adRemoved;
        SortableTable table = RangeChecks.parseCarrierList(jsonData);

        Context context2 = this.context;
        SharedPreferences sharedPreferences = context2.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        sharedPreferences.edit();

        if (sharedPreferences.getString("cardNo", "").isEmpty() == false) {

            String cardNo = sharedPreferences.getString("cardNo", "");
            InvoiceApp.initDates();

            openDatabase();
            // One ContentValues is reused for all rows; every key is put again for each row, so no
            // value carries over from the row before.
            ContentValues contentValues = new ContentValues();
            for (int i = 0; i < table.size; i++) {

                String invPeriod = table.invPeriods[i];
                String invNum = table.invNums[i];
                StringBuilder sb = new StringBuilder();
                sb.append("select count(*) from ");
                sb.append(InvoiceApp.CARRIER_TABLE_NAME);
                sb.append(" where invPeriod=?");
                sb.append(" and invNum=?");
                String sql = sb.toString();

                // readDatabase comes from the same lazily created helper and is used only for the
                // duplicate check, while inserts go through database.
                try {
                    SQLiteOpenHelper openHelper = (InvoiceDbHelper) this.dbHelper;
                    if (openHelper == null) {
                        openHelper = new InvoiceDbHelper(context2, InvoiceApp.CARRIER_TABLE_NAME);
                        this.dbHelper = openHelper;
                    }
                    if (this.readDatabase == null) {
                        this.readDatabase = openHelper.getReadableDatabase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // invPeriod and invNum are bound as arguments. A row already stored is skipped; if
                // the check itself fails, the row falls through and is inserted.
                try (Cursor rawQuery = ((SQLiteDatabase) this.readDatabase).rawQuery(sql, new String[]{invPeriod, invNum})) {
                    rawQuery.moveToFirst();
                    if (rawQuery.getInt(rawQuery.getColumnIndexOrThrow("count(*)")) > 0) {
                        continue;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                boolean adRemoved2 = InvoiceApp.adRemoved;
                contentValues.put("cardNo", table.cardNos[i]);
                contentValues.put("cardNoA", cardNo);
                contentValues.put("invPeriod", table.invPeriods[i]);
                contentValues.put("invoiceTime", table.invoiceTimes[i]);
                contentValues.put("invNum", table.invNums[i]);
                contentValues.put("cardType", table.cardTypes[i]);
                contentValues.put("year", table.years[i]);
                contentValues.put("month", table.months[i]);
                contentValues.put("date", table.days[i]);
                contentValues.put("day", table.weekdays[i]);
                contentValues.put("invoiceTime", table.invoiceTimes[i]);
                // Year 100 becomes 2011, and month 3 and day 5 are padded to 03 and 05, so invDate
                // is a zero-padded yyyy/MM/dd string that sorts by date as text for the order by
                // invDate queries. A non-numeric year, month or day throws out of insertInvoices,
                // since this conversion sits outside any try.
                String year = table.years[i];
                String month = table.months[i];
                String day = table.days[i];
                // The year is stored in the ROC calendar; 1911 converts it to the Gregorian year.
                contentValues.put("invDate", Integer.toString(Integer.parseInt(year) + 1911) + "/" + String.format("%02d", Integer.parseInt(month)) + "/" + String.format("%02d", Integer.parseInt(day)));
                contentValues.put("unixTime", table.unixTimes[i]);
                contentValues.put("sellerName", table.sellerNames[i]);
                contentValues.put("amount", table.amounts[i]);
                contentValues.put("sellerBan", table.sellerBans[i]);
                contentValues.put("sellerAddress", table.sellerAddresses[i]);
                contentValues.put("invStatus", table.invStatuses[i]);
                contentValues.put("sys_date", InvoiceApp.currentTimestamp);

                String currency = table.currencies[i];
                // flag2 holds USD only for USD rows and is empty otherwise, including when the
                // currency is null.
                if (currency != null && currency.equals("USD")) {
                    contentValues.put("flag2", table.currencies[i]);
                } else {
                    contentValues.put("flag2", "");
                }
                // A failed insert is printed and the loop moves on to the next row.
                try {
                    ((SQLiteDatabase) this.database).insert(InvoiceApp.CARRIER_TABLE_NAME, null, contentValues);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the check result into the row with the given _id: previousStates into state, values
     * into state_msg and results into msg_money. The values are quoted into the SQL text and the
     * statement runs on this.database, so openDatabase must have succeeded first, as
     * processUnsentInvoices calls it before its loop.
     */
    public void updateInvoiceState(int id, ChangeTracker result) {
        StringBuilder sb = new StringBuilder();
        sb.append("update ");
        sb.append(InvoiceApp.CARRIER_TABLE_NAME);
        sb.append(" set ");
        sb.append("state='");
        sb.append((String) result.previousStates);
        sb.append("'");
        sb.append(",state_msg='");
        sb.append((String) result.values);
        sb.append("'");
        sb.append(",msg_money='");
        sb.append((String) result.results);
        sb.append("'");
        sb.append(" where _id='");
        sb.append(id);
        sb.append("'");

        ((SQLiteDatabase) this.database).execSQL(sb.toString());
    }

    /**
     * Finds the newest stored invoice by invDate that has no jsonCode yet and builds detail
     * request parameters from its invNum, invDate, sellerName and amount plus the saved card
     * number and password. It then posts the runnable held in dirOrTask. Rows get jsonCode through
     * saveJsonCode, after which they no longer match this query.
     */
    public void retryPendingUploads() {
        boolean adRemoved = InvoiceApp.adRemoved;
        Context context2 = this.context;
        new CoroutineOwner(context2);

        SharedPreferences sharedPreferences = context2.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        openDatabase();
        new ContentValues();

        try {
            // limit 1 yields at most one row, so the loop runs once or not at all and the delay
            // passed to postDelayed is 0 ms.
            Cursor rawQuery = ((SQLiteDatabase) this.database).rawQuery("select * from invoice_carrier where jsonCode is NULL order by invDate desc limit 1", null);
            rawQuery.moveToFirst();
            // new Handler() uses the calling thread's Looper; on a thread without one it throws,
            // and the catch below prints the exception.
            for (int i = 0; i < rawQuery.getCount(); i++) {
                String invNum = rawQuery.getString(rawQuery.getColumnIndexOrThrow("invNum"));
                String invDate = rawQuery.getString(rawQuery.getColumnIndexOrThrow("invDate"));
                String sellerName = rawQuery.getString(rawQuery.getColumnIndexOrThrow("sellerName"));
                String amount = rawQuery.getString(rawQuery.getColumnIndexOrThrow("amount"));
                String cardNo = sharedPreferences.getString("cardNo", "");
                String passwd = sharedPreferences.getString("passwd", "");
                // Only the params of the last row handled remain in credentials.
                this.credentials = InvoiceHelper.buildInvoiceDetailParams(this.context, cardNo, passwd, invNum, invDate, sellerName, amount);
                // Requests are spaced two seconds apart.
                new Handler().postDelayed((MultiTaskRunnable) this.dirOrTask, i * 2000);
                rawQuery.moveToNext();
            }
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a detail JSON reply on every row whose invNum matches the number parsed out of that
     * JSON; null or empty input does nothing. Both values are bound as SQL arguments.
     */
    public void saveJsonCode(String jsonString) {
        boolean adRemoved = InvoiceApp.adRemoved;
        if (!(jsonString == null || "".equals(jsonString))) {
            String[] args = {jsonString, InvoiceUtils.parseInvoice(jsonString).invNum};
            openDatabase();
            try {
                ((SQLiteDatabase) this.database).execSQL("update " + InvoiceApp.CARRIER_TABLE_NAME + " set " + "jsonCode=? where invNum=?", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
