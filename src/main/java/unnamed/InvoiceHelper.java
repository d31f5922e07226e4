/*
 * Collects helpers for carrier invoice queries: ROC and month-boundary date strings, name/value
 * arrays for requests, sorting and run removal on numeric strings, a sync-data download and a
 * usage counter with a rating prompt. As an OkHttp Callback it posts each outcome to a
 * MessageHandler, what=1 for a reply and an empty what=2 for a failure, with kind choosing where
 * that handler lives.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.format.Time;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class InvoiceHelper implements Callback {
    
    /**
     * Kind 0 expects a CarrierCredentials carrying a MessageHandler, the other callback kinds a
     * CallbackHolder, and countAndShowRatingDialog an InvoiceApp; a wrong type fails its cast at
     * runtime.
     */
    public final Object payload;
    public final int kind;

    public InvoiceHelper() {
        this.kind = 2;
        this.payload = new InvoiceApp();
    }

    public InvoiceHelper(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    //民國年日期轉西元年 yyyy/MM/dd
    public static String rocToGregorian(String date) {
        // Needs at least seven characters with the ROC year first: "1120315" gives 112+1911=2023
        // and ends with day "15"; shorter text throws StringIndexOutOfBoundsException.
        final String year = Integer.toString(Integer.parseInt(date.substring(0, 3)) + 1911);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("/");
        HtmlBuilder.appendSubstring(date, 3, 5, sb, "/");
        sb.append(date.substring(5, 7));
        return sb.toString();
    }

    //取前n個月的一日，目前月份為0
    public static String getMonthStart(final int beforeNumMonth) {
        final Time t = new Time();
        t.setToNow();
        String year;
        // Time.month is 0-based, so num is the 1-based target month: in March (2) with 1 it is 2;
        // with 4 it is -1, and the else branch gives 13+(2-4)=11, November of last year. Only one
        // year is crossed, so beforeNumMonth must stay at most month+12.
        int num = t.month - beforeNumMonth + 1;
        if (num > 0) {
            year = Integer.toString(t.year);
        } else {
            year = Integer.toString(t.year - 1);
            num = 13 + (t.month - beforeNumMonth);
        }
        year = StringHelper.concat(year, "/", (num >= 10) ? StringHelper.withPrefix(num, "") : StringHelper.withPrefix(num, "0"), "/01");
        return year;
    }

    public static String getCarrierListFileName(final int n) {
        final String date = getDateMonthsAgo(n);
        StringBuilder sb = new StringBuilder();
        // Cuts yyyy and MM from the date, so 2023/02/28 names "202302_carrier_list.json".
        sb.append(date.substring(0, 4));
        sb.append(date.substring(5, 7));
        sb.append("_carrier_list.json");
        return sb.toString();
    }

    //取前n個月的最後一日
    public static String getDateMonthsAgo(int n) {
        String date;
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        final Calendar calendar = Calendar.getInstance();
        // Shifts by 1-n months; day 0 then rolls the lenient default Calendar back to the previous
        // month's last day. On 2023-03-15, n=1 gives 2023/02/28, n=2 gives 2023/01/31 and n=0
        // gives 2023/03/31.
        calendar.add(Calendar.MONTH, (n - 1) * -1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        date = simpleDateFormat.format(calendar.getTime());
        return date;
    }

    public static CarrierCredentials buildCarrierInvoiceParams(final Context context, final String carrierId, final String encrypt) {
        final CarrierCredentials params = new CarrierCredentials();
        // Value i is sent under key i, so both arrays keep twelve entries in the same order;
        // timeStamp is now in seconds plus 600, and the dates are read from InvoiceApp statics at
        // call time.
        final String[] list = {
            "0.5",
            "3J0002",
            carrierId,
            "2147483647",
            "carrierInvChk",
            Long.toString(System.currentTimeMillis() / 1000L + 600L) + "",
            InvoiceApp.monthStartDate,
            InvoiceApp.todaySlashDate,

            "N",
            InvoiceApp.deviceId,
            context.getString(invoice.cof.tw.R.string.einvoice_appID),
            encrypt
        };

        final String[] key = {
            "version",
            "cardType",
            "cardNo",
            "expTimeStamp",
            "action",
            "timeStamp",
            "startDate",
            "endDate",
            "onlyWinningInv",
            "uuid",
            "appID",
            "cardEncrypt"

        };
        //上傳資料

        params.names = key;
        params.values = list;
        return params;

    }

    public static CarrierCredentials buildInvoiceDetailParams(final Context context, final String carrierId, final String encrypt, final String invNum, final String invDate, final String invId, final String invoiceRandomNumber) {
        final CarrierCredentials params = new CarrierCredentials();
        final String[] list = new String[13];

        final String stamp = Long.toString(System.currentTimeMillis() / 1000L + 20 * 60L) + "";

        list[0] = "0.5";
        list[1] = "3J0002";
        list[2] = carrierId;
        list[3] = "2147483647";
        list[4] = "carrierInvDetail";
        list[5] = stamp;
        list[6] = invNum;
        list[7] = invDate;
        list[8] = InvoiceApp.deviceId;
        list[9] = invId;
        list[10] = invoiceRandomNumber;
        // A one-character random number is padded to two, "7" becoming "07"; null, empty and
        // longer values are sent as given.
        if (invoiceRandomNumber == null || "".equals(invoiceRandomNumber) || invoiceRandomNumber.length() > 1) {
        } else {
            list[10] = "0" + invoiceRandomNumber;
        }

        list[11] = context.getString(invoice.cof.tw.R.string.einvoice_appID);

        // Thirteen keys matched to list by index, so invId goes out as sellerName and the random
        // number as amount.
        final String[] key = {

            "version",

            "cardType",

            "cardNo",

            "expTimeStamp",
            "action",

            "timeStamp",
            "invNum",
            "invDate",
            "uuid",
            "sellerName",
            "amount",
            "appID",

            "cardEncrypt"

        };
        list[12] = encrypt;
        //上傳資料

        params.names = key;
        params.values = list;
        return params;

    }

    //依數值排序，null 元素不參與比較
    public static void sortDescending(final String[] array) {
        // Every i is compared with every j, swapping when array[i] is smaller, which ends in
        // ascending numeric order: [2,1] swaps only at i=1, j=0, giving [1,2]. Nulls are never
        // swapped so they keep their places; a non-numeric entry throws NumberFormatException.
        for (int i = 0; i < array.length; ++i) {
            for (int j = 0; j < array.length; ++j) {
                if (array[i] != null && array[j] != null && Integer.parseInt(array[i]) < Integer.parseInt(array[j])) {
                    final String s = array[i];
                    array[i] = array[j];
                    array[j] = s;
                }
            }
        }
    }

    //去掉相鄰重複的值，放入新陣列
    public static String[] removeDuplicates(final String[] array) {
        // Eleven slots only, so more than eleven kept values throw ArrayIndexOutOfBoundsException;
        // unused slots stay null.
        final String[] filteredArray = new String[11];
        int size = 0;
        int lastItem = 0;
        // A value is kept only when its successor differs, so for input without nulls each run of
        // equal neighbours keeps one copy.
        for (int i = 0; i < array.length - 1; ++i) {
            if (array[i] != null && array[i + 1] != null) {
                if (!array[i].equals(array[i + 1])) {
                    filteredArray[size] = array[i];
                    ++size;
                }
                lastItem = i + 1;
            }
        }
        // lastItem is the later index of the last non-null pair, e.g. ["1","1","2"] keeps "1" in
        // the loop and "2" here; with no such pair it stays 0, so an empty array throws.
        filteredArray[size] = array[lastItem];
        return filteredArray;
    }

    public boolean downloadAndSave(final Context context) {
        final String text = InvoiceUtils.fetchUrlText(context.getString(invoice.cof.tw.R.string.url_data2));
        // Text of 20 characters or fewer counts as a failed download and nothing is written.
        if (text.length() > 20) {
            // The file is written before parsing, so text that parseSyncData rejects still
            // replaces it while false is returned.
            InvoiceUtils.writeText(text, context.getString(invoice.cof.tw.R.string.my_dir), context.getString(invoice.cof.tw.R.string.file_name));
            if (InvoiceApp.parseSyncData(text)) {
                new FileSaver(context).saveData(text);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        final Message obtainMessage;
        final MessageHandler dataHandler;
        // OkHttp calls onResponse for every HTTP reply, error statuses included, so what=1 means a
        // reply arrived; kind 0 sends the body as a String, other kinds as raw bytes.
        switch (this.kind) {
            default: {
                final byte[] bytes = response.body().bytes();
                dataHandler = ((CallbackHolder) this.payload).handler;
                obtainMessage = dataHandler.obtainMessage();
                obtainMessage.obj = bytes;
                obtainMessage.what = 1;
                dataHandler.sendMessage(obtainMessage);
                return;
            }

            case 0: {
                final MessageHandler handler = (MessageHandler) ((CarrierCredentials) this.payload).values;
                obtainMessage = handler.obtainMessage();
                obtainMessage.obj = response.body().string();
                obtainMessage.what = 1;
                handler.sendMessage(obtainMessage);
                return;
            }
        }

    }

    @Override
    public void onFailure(final Call call, IOException e) {
        // Same routing as onResponse; the exception is dropped and only what=2 is sent.
        switch (kind) {
            default: {
                ((CallbackHolder) this.payload).handler.sendEmptyMessage(2);
                return;
            }
            case 0: {
                MessageHandler carrierList = (MessageHandler) ((CarrierCredentials) this.payload).values;
                carrierList.sendEmptyMessage(2);
                return;
            }
        }

    }

    public void countAndShowRatingDialog(final Context context, final String countKey) {
        InvoiceApp app = (InvoiceApp) this.payload;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("invoice.cof.tw"+"_preferences", Context.MODE_PRIVATE);
        // The count is read, incremented and committed before the dialog check, so every call
        // counts even without a dialog.
        app.userCount = sharedPreferences.getInt(countKey, 0) + 1;
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(countKey, app.userCount);
        edit.commit();
        boolean isRank = sharedPreferences.getBoolean("is_rank", false);
        int count = app.userCount;
        boolean isRemove = InvoiceApp.adRemoved;
        // Past 500 the prompt returns on each call until is_rank is true; the buttons pass codes
        // 2, 1 and 0.
        if (count > 500 && !isRank) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("評價發票小幫手");
            alertDialog.setMessage("若覺得本軟體好用，值得給予我們5顆星的評價嗎?").setPositiveButton("是", new RatingClickListener(context, 2))
                    .setNeutralButton("下次", new RatingClickListener(context, 1))
                    .setNegativeButton("否", new RatingClickListener(context, 0));
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
