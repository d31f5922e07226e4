/*
 * Handles a long press on a row of e_invoice_list backed by the given cursor. It moves the cursor
 * to that row, builds the invoice number from the abc and num columns, and asks for confirmation.
 * Only on "是" does it open the activity's database, delete the row using the id from the first
 * column, show a toast and refresh the list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import invoice.cof.tw.e_invoice_list;

/**
 * Long press on an e_invoice_list row: asks, then deletes that invoice and refreshes the list.
 */
public final class InvoiceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final e_invoice_list activity;
    public final Cursor cursor;

    public InvoiceItemLongClickListener(e_invoice_list activity, Cursor cursor, int mode) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int itemPosition, long id) {
        this.cursor.moveToPosition(itemPosition);
        // The id is read before the dialog opens and captured as final, so the delete targets this
        // row even if the cursor moves later.
        final String rowId = this.cursor.getString(0);
        // getColumnIndexOrThrow throws if the cursor has no abc or num column.
        String number = this.cursor.getString(this.cursor.getColumnIndexOrThrow("abc")) + this.cursor.getString(this.cursor.getColumnIndexOrThrow("num"));
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
        dialog.setTitle("刪除提示").setMessage("是否刪除發票 " + number + "?\n※刪除後無法還原!")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.openDb();
                        activity.deleteInvoice(rowId);
                        Toast.makeText(activity, "發票已刪除!", Toast.LENGTH_SHORT).show();
                        activity.refreshList();
                    }
                })
                .setNegativeButton("否", null);
        // Any exception from show is printed rather than passed on, and the press is still
        // reported as handled.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
