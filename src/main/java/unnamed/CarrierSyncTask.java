/*
 * Runs one network request per thread start and returns the reply body to the main thread under
 * the key "value". Callers fill the public fields before starting the thread;
 * CarrierScreenClickListener, for instance, sets the context, screen, keys, values and a timeout
 * and leaves url null.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;

/** Posts a form on its own thread and hands the reply to MessageHandler kind 6: an invoice detail query to url (what 10), or with no url the carrier login check (what 20). */
public final class CarrierSyncTask implements Runnable {
    public Context activity;
    public carrier carrierScreen;
    public FileSaver prefs;
    public String url;
    public String[] keys;
    public String[] values;
    public String recordId;
    public int timeout;
    public boolean usePost = true;
    public boolean showDetail = true;
    public Bitmap bitmap;
    public InvoiceDbHelper dbHelper;
    public SQLiteDatabase database;
    public InvoiceUtils parser = new InvoiceUtils(14);
    public InvoiceUtils utils = new InvoiceUtils(14);

    @Override
    public final void run() {
        // The handler is bound to the main looper, so the reply is handled on the UI thread while
        // this method runs on the worker.
        MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 6);
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        if (this.url != null) {
            message.what = 10;
            bundle.putString("value", InvoiceUtils.postForm(this.url, this.keys, this.values).body);
        } else {
            message.what = 20;
            try {
                // The barcode is sized from the carrier dimension resources and assigned before
                // the message is sent.
                int width = (int) this.activity.getResources().getDimension(R.dimen.carrier_w_sdk33);
                int height = (int) this.activity.getResources().getDimension(R.dimen.carrier_h_sdk33);
                this.bitmap = new BarcodeEncoder().encodeBitmap(this.carrierScreen.cardNumber, BarcodeFormat.CODE_39, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("value", InvoiceUtils.postForm(this.activity.getString(R.string.carrier_list_url), this.keys, this.values).body);
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
