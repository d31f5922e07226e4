/*
 * Loads carrier invoice list JSON on a background thread and posts the text to a MessageHandler
 * bound to the looper of the thread that built the loader. A start method sets the mode, the form
 * names and values and the target views, then runs this object on a new Thread. run() branches on
 * mode: 10 reads a cached detail file or posts the form, 20 posts the form and falls back to the
 * cached carrier_list.json, 30 only posts, and 40 reads a cached file. The text travels in the
 * message bundle under "value", and message.what tells the handler which path produced it; any
 * other mode sends what 0 with no data. run() reads the shared fields, so one instance should run
 * one load at a time.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;

import java.io.File;
import java.util.Date;
import java.util.Objects;

public final class CarrierListLoader implements Runnable {
    public final carrier carrierActivity;
    public HttpResult cacheInfo;
    public CarrierViewHolder holder;
    public ListView listView;
    /**
     * Selects the run() branch (10, 20, 30 or 40); a start method sets it before the thread
     * starts.
     */
    public int mode;
    public String[] names;
    public String[] values;
    public final Context context;
    /**
     * When null, mode 40 reads the default carrier_list.json; startFromCache and startRefresh can
     * overwrite it.
     */
    public String fileName = null;
    public final InvoiceUtils fileHelper;
    public final InvoiceApp constants;
    public final InvoiceUtils decoder;
    public final InvoiceUtils extraHelper;
    public final FileSaver prefs;
    public final InvoicePrizeChecker prizeChecker;
    /**
     * Looper.myLooper() ties the handler to the constructing thread, so messages sent from the
     * worker thread are handled back on that thread.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.myLooper(), 7);

    public CarrierListLoader(Context context, carrier carrierActivity) {
        this.carrierActivity = carrierActivity;
        this.context = context;
        this.fileHelper = new InvoiceUtils(14);
        this.constants = new InvoiceApp();
        this.decoder = new InvoiceUtils(15);
        this.extraHelper = new InvoiceUtils(16);
        this.prefs = new FileSaver(context);
        InvoicePrizeChecker invoicePrizeChecker = new InvoicePrizeChecker(0);
        // The prize checker points at nopaper_list.json in the app files directory and begins
        // marked as not parsed.
        invoicePrizeChecker.rawData = context.getFilesDir().getAbsolutePath() + "/nopaper_list.json";
        invoicePrizeChecker.parsed = false;
        new Date().getTime();
        this.prizeChecker = invoicePrizeChecker;
        context.getFilesDir();
    }

    @Override // java.lang.Runnable
    public final void run() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.what = 0;
        int currentMode = this.mode;
        Context context = this.context;
        if (currentMode != 10) {
            if (currentMode != 20) {
                if (currentMode != 30) {
                    if (currentMode == 40) {
                        // Read the carrier list from the cached file
                        message.what = 40;
                        File filesDir = context.getFilesDir();
                        String defaultPath = filesDir.getAbsolutePath() + "/carrier_list.json";
                        // For example, fileName "a.json" reads <files>/a.json, while a null
                        // fileName reads <files>/carrier_list.json.
                        String path = this.fileName != null ? filesDir.getAbsolutePath() + "/" + this.fileName : defaultPath;
                        String content = InvoiceUtils.readFile(path);
                        boolean adRemoved = InvoiceApp.adRemoved;
                        bundle.putString("value", content);
                        message.setData(bundle);
                    }
                } else {
                    message.what = 30;
                    String url = context.getString(R.string.carrier_list_url);
                    // The response body is forwarded whether or not the post succeeded.
                    bundle.putString("value", InvoiceUtils.postForm(url, this.names, this.values).body);
                    message.setData(bundle);
                }
            } else {
                // Load from the network, falling back to the cached list on failure
                message.what = 20;
                String url = context.getString(R.string.carrier_list_url);
                HttpResult result = InvoiceUtils.postForm(url, this.names, this.values);
                String content = result.body;
                boolean adRemoved = InvoiceApp.adRemoved;
                // After a failed post the cached list replaces the body only if the file exists,
                // and what switches to 40 so the handler sees a cached result. With no cache, the
                // failed body is still sent under what 20.
                if (!result.success) {
                    String cachePath = context.getFilesDir().getAbsolutePath() + "/carrier_list.json";
                    if (InvoiceUtils.fileExists(cachePath)) {
                        content = InvoiceUtils.readFile(cachePath);
                        message.what = 40;
                    }
                }
                bundle.putString("value", content);
                message.setData(bundle);
            }
        } else {
            message.what = 10;
            File filesDir = context.getFilesDir();
            // The detail file name is toFileName(values[7]) followed by values[6], so values must
            // hold at least 8 entries or this throws ArrayIndexOutOfBoundsException.
            String detailName = new StringBuilder(InvoiceUtils.toFileName(this.values[7])).append(this.values[6]).toString();
            String detailPath = filesDir.getAbsolutePath() + "/detail/" + detailName;
            String content;
            // An existing detail file is read instead of posting the form.
            if (InvoiceUtils.fileExists(detailPath)) {
                content = InvoiceUtils.readFile(detailPath);
            } else {
                content = InvoiceUtils.postForm(context.getString(R.string.carrier_list_url), this.names, this.values).body;
                boolean adRemoved = InvoiceApp.adRemoved;
            }
            ResponseStatus status = CarrierJsonParser.parseResult(content);
            boolean adRemoved = InvoiceApp.adRemoved;
            // Data is attached only when parsing succeeds with code "200"; otherwise the message
            // goes out as what 10 with no "value".
            if (!status.failed && status.code.equals("200")) {
                bundle.putString("value", content);
                message.setData(bundle);
            }
        }
        this.handler.sendMessage(message);
    }

    /**
     * Reads a cached list on a new thread (mode 40). A non-null httpResult.content becomes the
     * file name; otherwise the earlier fileName, null by default, is kept. A null httpResult
     * throws NullPointerException before any field changes.
     */
    public final void startFromCache(CarrierViewHolder carrierViewHolder, String[] names, String[] values, HttpResult httpResult) {
        Objects.requireNonNull(httpResult);
        this.cacheInfo = httpResult;
        String cachedName = httpResult.content;
        if (cachedName != null) {
            this.fileName = cachedName;
        }
        boolean adRemoved = InvoiceApp.adRemoved;
        this.mode = 40;
        this.names = names;
        this.values = values;
        this.holder = carrierViewHolder;
        // holder.listView must be a ListView, or the cast throws ClassCastException.
        this.listView = (ListView) carrierViewHolder.listView;
        new Thread(this).start();
    }

    /**
     * Same setup as startFromCache but in mode 20: httpResult.content is ignored, the network is
     * tried first, and the fallback reads the default carrier_list.json.
     */
    public final void startNetworkLoad(CarrierViewHolder carrierViewHolder, String[] names, String[] values, HttpResult httpResult) {
        Objects.requireNonNull(httpResult);
        this.cacheInfo = httpResult;
        this.mode = 20;
        this.names = names;
        this.values = values;
        this.holder = carrierViewHolder;
        this.listView = (ListView) carrierViewHolder.listView;
        new Thread(this).start();
    }

    /**
     * Posts the form on a new thread without setting holder or listView; the stored fileName only
     * matters for a later mode-40 run.
     */
    public final void startRefresh(CarrierSyncManager carrierSyncManager, String[] names, String[] values, String fileName) {
        this.mode = 30;
        this.names = names;
        this.values = values;
        this.fileName = fileName;
        new Thread(this).start();
    }
}
