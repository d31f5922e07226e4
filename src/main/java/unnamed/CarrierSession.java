package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Search state of the carrier index: card number, open database and the running totals. */
public final class CarrierSession {
    public String cardNo;
    public SQLiteDatabase database;
    public int count;
    public int totalMoney;
    public int usdCount;
    public float usdTotal;

    public final void resetCounters() {
        usdCount = 0;
        usdTotal = 0;
    }
}
