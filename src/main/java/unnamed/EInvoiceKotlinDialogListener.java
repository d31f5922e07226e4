/*
 * Handles a dialog button press for the invoice activity, with the behaviour picked by the action
 * code fixed at construction. Code 0 opens the system settings page for the app. Code 1 looks up
 * the address of the invoice typed into the input field and shows it on a map. Any other value
 * saves the date picker's date to the shop record and reloads the list. The listener reads and
 * writes the activity's fields directly, so the activity's views and invoice database object must
 * exist before the click.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import invoice.cof.tw.kotlin.e_invoiceKotlin;

import java.net.URLEncoder;

public final class EInvoiceKotlinDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 and 1 are special, and every other value takes the
     * date-saving path.
     */
    public final int action;
    public final e_invoiceKotlin activity;

    public EInvoiceKotlinDialogListener(e_invoiceKotlin activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Points the settings screen at this fixed package name rather than one read from
                // the context.
                intent.setData(Uri.fromParts("package", "invoice.cof.tw", null));
                activity.startActivity(intent);
                return;
            case 1:
                Context context = activity.context;
                InvoiceActivity invoiceActivity = new InvoiceActivity();
                activity.hideKeyboard();
                // The lookup uses the typed invoice text and the activity's yearMonth; only the
                // address field of the result is used.
                String address = invoiceActivity.queryInvoiceDetail(context, ((EditText) activity.binding.inputText).getText().toString(), activity.yearMonth).address;
                // Null and empty addresses both fall through to the not-found toast below.
                if (address != null && !"".equals(address)) {
                    Toast.makeText(context, address, Toast.LENGTH_SHORT).show();
                    // The address is URL-encoded so spaces and non-ASCII characters survive as the
                    // q query parameter.
                    String url = Strings.concat("https://maps.google.com.tw/?q=", URLEncoder.encode(address));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                    mapIntent.setData(Uri.parse(url));
                    try {
                        // Pinning the intent to the maps app's class fails if that app is missing;
                        // the catch then retries with a plain view intent for the same URL that
                        // any handler can take.
                        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        context.startActivity(mapIntent);
                        return;
                    } catch (Exception e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return;
                    }
                }
                Toast.makeText(context, "找不到地址", Toast.LENGTH_SHORT).show();
                return;
            default:
                int year = activity.datePicker.getYear();
                int month = activity.datePicker.getMonth();
                String date = DateFormatter.formatDate(year + "-" + month + "-" + activity.datePicker.getDayOfMonth());
                // Stores the year in the ROC calendar, so 2024 becomes 113, and stores the month
                // one-based, since the picker's month starts at 0.
                activity.rocYear = activity.datePicker.getYear() - 1911;
                activity.month = activity.datePicker.getMonth() + 1;
                activity.invoices.updateShopDate(activity.context, ((EditText) activity.requireBinding().codeText).getText().toString(),
                        ((EditText) activity.requireBinding().inputText).getText().toString(), date,
                        DateFormatter.convertDate(date));
                // The database is closed right after the update and before the list reloads.
                activity.invoices.closeDatabase();
                activity.hideKeyboard();
                activity.reloadList();
                boolean adRemoved = InvoiceApp.adRemoved;
                return;
        }
    }
}
