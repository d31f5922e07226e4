/*
 * Fetches the image at R.string.img_url with OkHttp. The asynchronous reply goes to InvoiceHelper
 * kind 1, and handler is the main-thread MessageHandler that prepare creates.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Downloads the winning-numbers picture for sharing; the handler (MessageHandler kind 5) saves it as invoice_num.jpg. */
public final class CallbackHolder {
    public Context context;
    public MessageHandler handler;

    public CallbackHolder(Context context, int kind) {
        this.context = context;
    }

    public final void prepare() {
        this.handler = new MessageHandler(this, Looper.getMainLooper(), 5);
    }

    public final void execute(String code) {
        Request request = new Request.Builder().url(context.getString(invoice.cof.tw.R.string.img_url)).build();
        // enqueue returns at once; the call runs on OkHttp's own threads.
        new OkHttpClient().newCall(request).enqueue(new InvoiceHelper(this, 1));
    }

    public final void start(String code) {
        execute(code);
    }

    public final void execute() {
        // prepare runs first so that handler exists before the reply can arrive.
        prepare();
        execute("41007");
    }

    public final void runAfterPermission() {
        execute();
    }

    public final void register(String code) {
    }

    public final void reportEvent(String code) {
    }

    public final void trackEvent(String code) {
    }
}
