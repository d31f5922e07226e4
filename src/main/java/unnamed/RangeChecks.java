/*
 * Static helpers: index checks, a null-safe equality test, an async Handler factory and a parser.
 * The parser fills SortableTable's parallel arrays row by row from the details array.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

import org.json.JSONArray;
import org.json.JSONObject;

/** Range/equality checks and the carrier invoice list JSON parser (columns named for their JSON keys, years/months/days ROC invDate, weekdays its day, unixTimes its time; statusCode = code, message = msg). */
public final class RangeChecks {
    /**
     * Bounds are checked before order, so (5, 12, 10) throws IndexOutOfBoundsException and (3, 2,
     * 10) throws IllegalArgumentException. fromIndex equal to toIndex is allowed.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * The Handler's messages are asynchronous, so they are not held back by the looper's sync
     * barriers.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return HandlerCompat.createAsync(looper);
    }

    public static SortableTable parseSortableTable(String json) {
        SortableTable table;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray details = obj.optJSONArray("details");
            // A missing details array builds the table with size 0 instead of failing.
            table = new SortableTable(details == null ? 0 : details.length());
            // code, msg and currency fall back to null when absent, while every other field falls
            // back to an empty string.
            table.statusCode = obj.optString("code", null);
            table.message = obj.optString("msg", null);
            for (int i = 0; i < table.size; i++) {
                JSONObject row = details.getJSONObject(i);
                JSONObject invDate = row.getJSONObject("invDate");
                table.invNums[i] = row.optString("invNum");
                table.amounts[i] = row.optString("amount");
                table.sellerNames[i] = row.optString("sellerName");
                table.years[i] = invDate.optString("year");
                table.months[i] = invDate.optString("month");
                table.days[i] = invDate.optString("date");
                table.weekdays[i] = invDate.optString("day");
                table.invoiceTimes[i] = row.optString("invoiceTime");
                table.invPeriods[i] = row.optString("invPeriod");
                table.cardNos[i] = row.optString("cardNo");
                table.cardTypes[i] = row.optString("cardType");
                table.unixTimes[i] = invDate.optString("time");
                table.sellerBans[i] = row.optString("sellerBan");
                table.sellerAddresses[i] = row.optString("sellerAddress");
                table.invStatuses[i] = row.optString("invStatus");
                table.currencies[i] = row.optString("currency", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            table = new SortableTable(0);
        }
        return table;
    }

    public static SortableTable parseCarrierList(String json) {
        return parseSortableTable(json);
    }
}
