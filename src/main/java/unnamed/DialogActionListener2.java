package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import invoice.cof.tw.kotlin.e_invoiceKotlin;

import java.net.URLEncoder;

/**
 * Dialog button handler on e_invoiceKotlin. Action 0 opens app settings, 1 maps the looked-up
 * address, and any other value saves the picked date.
 */
public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final int action;
    public final e_invoiceKotlin activity;

    public DialogActionListener2(e_invoiceKotlin e_invoicekotlin, int i) {
        this.action = i;
        this.activity = e_invoicekotlin;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        e_invoiceKotlin e_invoicekotlin = this.activity;
        switch (i2) {
            case 0:
                int requestCode = e_invoiceKotlin.requestCode;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Points the system app-details screen at this app's own package.
                intent.setData(Uri.fromParts("package", "invoice.cof.tw", null));
                e_invoicekotlin.startActivity(intent);
                return;
            case 1:
                Context context = e_invoicekotlin.context;
                InvoiceActivity invoiceActivity = new InvoiceActivity();
                e_invoicekotlin.hideKeyboard();
                String str = invoiceActivity.queryInvoiceDetail(context, ((EditText) e_invoicekotlin.binding.inputText).getText().toString(), e_invoicekotlin.queryMode).address;
                // A null or empty address falls through to the "找不到地址" (address not found) toast.
                if (str != null && !"".equals(str)) {
                    Toast.makeText(context, str, 0).show();
                    String str2 = Strings.concat("https://maps.google.com.tw/?q=", URLEncoder.encode(str));
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(str2));
                    // Tries the Google Maps app directly. If that launch throws, the same URL goes
                    // to any app that can view it.
                    try {
                        intent2.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        context.startActivity(intent2);
                        return;
                    } catch (Exception unused) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)));
                        return;
                    }
                }
                Toast.makeText(context, "找不到地址", 0).show();
                return;
            default:
                int requestCode2 = e_invoiceKotlin.requestCode;
                DatePicker datePicker = e_invoicekotlin.datePicker;
                int year = datePicker.getYear();
                DatePicker datePicker2 = e_invoicekotlin.datePicker;
                int month = datePicker2.getMonth();
                DatePicker datePicker3 = e_invoicekotlin.datePicker;
                // DatePicker months are zero-based, so this string carries 0 for January, unlike
                // the stored month below.
                String date = DateFormatter.formatDate(year + "-" + month + "-" + datePicker3.getDayOfMonth());
                DatePicker datePicker4 = e_invoicekotlin.datePicker;
                // Converts to the Republic of China year: 2024 becomes 113.
                e_invoicekotlin.rocYear = datePicker4.getYear() - 1911;
                DatePicker datePicker5 = e_invoicekotlin.datePicker;
                // The stored month is one-based: picker month 0 becomes 1.
                e_invoicekotlin.month = datePicker5.getMonth() + 1;
                InvoiceActivity invoices = e_invoicekotlin.invoices;
                invoices.updateShopDate(e_invoicekotlin.context, ((EditText) e_invoicekotlin.requireBinding().codeText).getText().toString(),
                        ((EditText) e_invoicekotlin.requireBinding().inputText).getText().toString(), date,
                        DateFormatter.convertDate(date));
                InvoiceActivity invoices2 = e_invoicekotlin.invoices;
                // The invoice store is closed after the update, before the list reloads.
                invoices2.closeDatabase();
                e_invoicekotlin.hideKeyboard();
                e_invoicekotlin.reloadList();
                boolean adRemoved = InvoiceApp.adRemoved;
                return;
        }
    }
}
