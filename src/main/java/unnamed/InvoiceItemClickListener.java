/*
 * Opens an invoice detail in the e_invoice_list activity when a list row is tapped, passing the
 * string in column 0 of the matching cursor row.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import invoice.cof.tw.e_invoice_list;

public final class InvoiceItemClickListener implements AdapterView.OnItemClickListener {
   public final e_invoice_list activity;
   public final Cursor cursor;
   public final int mode;

   public InvoiceItemClickListener(e_invoice_list activity, Cursor cursor, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.cursor = cursor;
   }

   /**
    * Every mode value, 0 and 1 included, does the same thing: it opens the detail for column 0
    * of the tapped row.
    */
   @Override
   public final void onItemClick(AdapterView parent, View view, int itemPosition, long id) {
      switch (this.mode) {
         case 0:
         case 1:
            // The tapped position is used directly as the cursor position, so list rows must line
            // up one to one with cursor rows, and the cursor must be moved before getString reads
            // from it.
            this.cursor.moveToPosition(itemPosition);
            this.activity.showInvoiceDetail(this.cursor.getString(0));
            return;
         default:
            this.cursor.moveToPosition(itemPosition);
            this.activity.showInvoiceDetail(this.cursor.getString(0));
      }
   }
}
