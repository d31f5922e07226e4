/*
 * Turns a button's action code into one step on the invoice-delete screen. Codes 0, 1 and 2 start
 * the invoice list, get_invoice and e_invoice activities. Code 3 asks for confirmation before
 * deleting records of invoices already drawn, and any other code asks before deleting all records.
 * In both dialogs the "yes" button gets a DialogClickListener built from this listener, with code
 * 2 or 3. The "no" button gets a DismissClickListener with code 8 or 9.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import invoice.cof.tw.e_invoice;
import invoice.cof.tw.e_invoice_del;
import invoice.cof.tw.e_invoice_list;
import invoice.cof.tw.get_invoice;

public final class DeleteMenuClickListener implements
View.OnClickListener {
    public final e_invoice_del activity;
    public final int action;

  public DeleteMenuClickListener (e_invoice_del activity, int action) {
      this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
      int lc = action; //按鈕的來源代碼

      // Codes 0 to 2 differ only in the target class. The Intent uses the host's inner activity
      // field as its context, but it is started through the e_invoice_del instance itself.
      if (lc == 0) {
          Intent intent = new Intent();
          intent.setClass(activity.activity, e_invoice_list.class);
          activity.startActivity(intent);
      } else if (lc == 1) {
          Intent intent = new Intent();
          intent.setClass(activity.activity, get_invoice.class);
          activity.startActivity(intent);
      } else if (lc == 2) {
          Intent intent = new Intent();
          intent.setClass(activity.activity, e_invoice.class);
          activity.startActivity(intent);
      }
      else if (lc == 3) {
          //刪除已開獎的發票
          AlertDialog.Builder dialog = new AlertDialog.Builder(
                  activity.activity);

          dialog.setTitle("刪除提示")
                  .setMessage("是否刪除已開獎發票記錄\n只留下未開獎的發票記錄\n※刪除後無法還原!")
                  .setPositiveButton("是",new DialogClickListener(this,2))
                  .setNegativeButton("否",new DismissClickListener(8));
          // If show() throws, the error is only printed, so the click ends with no dialog and no
          // further effect.
          try {
              dialog.show();
          } catch (Exception e) {
              e.printStackTrace();
          }
      } else {
          //刪除所有發票
          AlertDialog.Builder dialog = new AlertDialog.Builder(
                  activity.activity);

          // Every code outside 0 to 3 lands in this branch, including negative ones.
          dialog.setTitle("刪除提示").setMessage("是否刪除所有發票記錄\n※刪除後無法還原!")
                  .setPositiveButton("是",new DialogClickListener(this,3))
                  .setNegativeButton("否",new DismissClickListener(9));
          try {
              dialog.show();
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  }
}
