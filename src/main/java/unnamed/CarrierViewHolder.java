/*
 * Holds loosely typed references to a carrier screen's views and helpers and casts them to
 * concrete types when used. loadInvoices reads the stored card number and password, builds the
 * carrier query parameters, shows the month range in summaryView, and starts a CarrierListLoader.
 * The loader reads the list file from the cache when it exists and from the network otherwise.
 * showPanel attaches the panel once and then runs the carrier sync steps.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import invoice.cof.tw.carrier;

import java.io.File;
import java.util.Objects;

public final class CarrierViewHolder {
    public KeyEvent.Callback activity;
    /**
     * The Object fields are cast where used: prefs to FileSaver, loader to InvoiceHelper,
     * cacheHolder to HttpResult, self to CarrierViewHolder and listAdapter to CarrierSyncManager;
     * a wrong type throws ClassCastException.
     */
    public Object cacheHolder;
    public Object cardInfo;
    public KeyEvent.Callback carrierActivity;
    public View contentParent;
    public View listView;
    public Object listAdapter;
    public Object loader;
    public Object prefs;
    public Object resultHolder;
    public Object self;
    public View panel = null;
    public TextView titleView = null;
    public TextView summaryView = null;

    public void loadInvoices() {
        ((ListView) this.listView).setVisibility(View.VISIBLE);
        FileSaver fileSaver = (FileSaver) this.prefs;
        String cardNo = fileSaver.readValue("cardNo");
        String password = fileSaver.readValue("passwd");
        InvoiceHelper invoiceHelper = (InvoiceHelper) this.loader;
        Context context = (carrier) this.activity;
        Objects.requireNonNull(invoiceHelper);
        CarrierCredentials loadResult = InvoiceHelper.buildCarrierInvoiceParams(context, cardNo, password);
        // Displays the prefix followed by values[6]~values[7]; the same values[7] is shown in a
        // toast at the end.
        this.summaryView.setText("本月:" + ((String[]) loadResult.values)[6] + "~" + ((String[]) loadResult.values)[7]);
        String carrierListFileName = InvoiceHelper.getCarrierListFileName(0);
        CarrierListLoader carrierListLoader = new CarrierListLoader(context, (carrier) this.carrierActivity);
        String listPath = context.getFilesDir().getAbsolutePath() + "/" + carrierListFileName;
        HttpResult httpResult = (HttpResult) this.cacheHolder;
        Objects.requireNonNull(httpResult);
        // Resets the shared HttpResult: content receives the list file name, which startFromCache
        // uses as the file to read, and success is cleared.
        httpResult.content = carrierListFileName;
        httpResult.success = false;
        // The file's existence picks the path: a cached read (mode 40) or a network load with
        // cache fallback (mode 20).
        boolean exists = new File(listPath).exists();
        CarrierViewHolder carrierViewHolder = (CarrierViewHolder) this.self;
        String[] names = (String[]) loadResult.names;
        if (exists) {
            carrierListLoader.startFromCache(carrierViewHolder, names, (String[]) loadResult.values, httpResult);
        } else {
            carrierListLoader.startNetworkLoad(carrierViewHolder, names, (String[]) loadResult.values, httpResult);
        }
        Toast.makeText(context, "" + ((String[]) loadResult.values)[7], Toast.LENGTH_SHORT).show();
    }

    public void showPanel() {
        LinearLayout linearLayout = (LinearLayout) this.panel;
        // Returns early when there is no panel or it already has a parent. Repeated calls
        // therefore neither add it twice, which addView would reject with IllegalStateException,
        // nor rerun the sync steps.
        if (linearLayout == null || linearLayout.getParent() != null) {
            return;
        }
        ViewGroup parent = (LinearLayout) this.contentParent;
        parent.addView((LinearLayout) this.panel, InvoiceApp.matchParent, InvoiceApp.matchParent);
        ((CarrierSyncManager) this.listAdapter).syncCarrierLists();
        // A new CarrierSyncManager, separate from the listAdapter instance, runs
        // cacheMonthlyLists, processUnsentInvoices and retryPendingUploads in that order.
        CarrierSyncManager carrierSyncManager = new CarrierSyncManager((carrier) this.activity);
        carrierSyncManager.cacheMonthlyLists();
        carrierSyncManager.processUnsentInvoices();
        carrierSyncManager.retryPendingUploads();
    }
}
