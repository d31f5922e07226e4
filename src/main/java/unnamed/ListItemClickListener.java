/*
 * Serves two lists, chosen by the constructor: the holder constructor sets up carrier-list mode
 * and the fragment constructor sets up search-result mode, and neither keeps kind. In carrier
 * mode, a tap builds detail request parameters from the saved card credentials and the tapped row
 * of InvoiceApp.appConfig, then runs a mode-10 CarrierListLoader on a new thread. In search mode,
 * it opens the fragment's detail view for the row's _id.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Row tap on a list: in InvoiceSearchFragment's result list it opens the tapped invoice's detail;
 * in the carrier list (CarrierViewHolder) it loads the carrier invoice detail.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final InvoiceSearchFragment fragment;
    public final Cursor cursor;
    public final CarrierViewHolder holder;

    public ListItemClickListener(int kind, InvoiceSearchFragment fragment, Cursor cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
        this.holder = null;
    }

    public ListItemClickListener(CarrierViewHolder holder, int kind) {
        this.fragment = null;
        this.cursor = null;
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.holder != null) {
            // Carrier list row: the invoice detail, from files/detail/ or a carrierInvDetail request.
            SortableTable table = InvoiceApp.appConfig;
            invoice.cof.tw.carrier activity = (invoice.cof.tw.carrier) this.holder.activity;
            FileSaver prefs = (FileSaver) this.holder.prefs;
            // Row data comes from the table's parallel arrays at position, so each must be long
            // enough. The ROC year becomes Gregorian and month and day are zero-padded: "113", "1"
            // and "5" give "2024/01/05".
            String invDate = (Integer.parseInt(table.years[position]) + 1911) + "/" + String.format("%02d", Integer.parseInt(table.months[position])) + "/" + String.format("%02d", Integer.parseInt(table.days[position]));
            // The card number and password come from saved preferences and are empty strings if
            // never stored.
            CarrierCredentials params = InvoiceHelper.buildInvoiceDetailParams(activity, prefs.getValue("cardNo"), prefs.getValue("passwd"), table.invNums[position], invDate, table.sellerNames[position], table.amounts[position]);
            CarrierListLoader loader = new CarrierListLoader(activity, (invoice.cof.tw.carrier) this.holder.carrierActivity);
            loader.mode = 10;
            loader.names = (String[]) params.names;
            loader.values = (String[]) params.values;
            loader.holder = this.holder;
            loader.listView = (android.widget.ListView) this.holder.listView;
            // The loader runs on its own thread, so the tap handler returns at once.
            new Thread(loader).start();
            return;
        }
        // If neither holder nor fragment is set, the tap does nothing.
        if (this.fragment != null) {
            // The cursor is moved to the tapped row before _id is read; without an _id column,
            // getColumnIndexOrThrow throws.
            this.cursor.moveToPosition(position);
            this.fragment.showInvoiceDetail(this.cursor.getString(this.cursor.getColumnIndexOrThrow("_id")), true);
        }
    }
}
