/*
 * Runs one network fetch on a new thread and posts the outcome to the main looper through
 * MessageHandler. checkUpdate, startDelayedAsync and show only differ in the code they store
 * before starting a fresh thread on run(), which reads that shared field when it executes. Code 30
 * forwards the last "@"-separated block of the fetched text; any other code saves the text when it
 * parses and reports what 5, or what 15 when it does not.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import invoice.cof.tw.R;
import invoice.cof.tw.get_invoice;

/** Background winning-number download (codes 10, 20) or new-version check (code 30); the result goes to MessageHandler's default kind. */
public final class WinningNumbersDownloader implements Runnable {
    public Context context;
    public int code;
    public get_invoice invoiceActivity;

    public WinningNumbersDownloader(Context context) {
        this.context = context;
    }

    public final void checkUpdate(int code) {
        this.code = code;
        new Thread(this).start();
    }

    public final void startDelayedAsync(int code) {
        this.code = code;
        new Thread(this).start();
    }

    public final void show(int code) {
        this.code = code;
        new Thread(this).start();
    }

    @Override
    public final void run() {
        // Built on the main looper, so whoever handles the message does so on the UI thread, not
        // this worker thread.
        MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 9);
        String text = InvoiceUtils.fetchUrlText(this.context.getString(R.string.url_data2));
        Message message = handler.obtainMessage();
        if (this.code == 30) {
            // Text without any "@" splits into one block, so the whole text becomes the forwarded
            // value.
            String[] blocks = text.split("@");
            Bundle bundle = new Bundle();
            bundle.putString("value", blocks[blocks.length - 1]);
            message.setData(bundle);
            message.what = 30;
        } else if (text.length() > 20 && InvoiceApp.parseSyncData(text)) {
            new FileSaver(this.context).saveData(text);
            message.what = 5;
        } else {
            message.what = 15;
        }
        handler.sendMessage(message);
    }
}
