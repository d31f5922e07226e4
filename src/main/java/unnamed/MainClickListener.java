/*
 * Runs one action of the invoice list screen per click, picked by the code fixed at construction
 * and applied directly to the activity's own fields and methods.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import invoice.cof.tw.e_invoice_del;
import invoice.cof.tw.e_invoice_list;
import invoice.cof.tw.member;

/**
 * Button handler of e_invoice_list: 0 delete menu, 1 all, 2 winners, 3 this period, 4 help, 5/6 previous/next period, 7 member.
 */
public final class MainClickListener implements View.OnClickListener {
    public final e_invoice_list activity;
    public final int code;

    public MainClickListener(e_invoice_list activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        e_invoice_list list = this.activity;
        switch (this.code) {
            case 0:
                list.startActivity(new Intent(list, e_invoice_del.class));
                return;
            case 1:
                list.showAllItems();
                return;
            case 2:
                // Opens the database before setting the winners heading and listing the winning
                // invoices.
                list.openDb();
                list.txtProgMsg.setText("【中獎記錄】");
                list.showWinningDocument();
                return;
            case 3:
                list.refreshMonthText();
                list.showMonthItems();
                return;
            case 4:
                AlertDialog.Builder dialog = new AlertDialog.Builder(list);
                dialog.setTitle("說明").setMessage("點選發票可查看明細,長按可刪除該張發票。\n[上期]/[下期]切換期別,[全部]列出所有發票,[中獎]列出中獎發票。")
                        .setPositiveButton("關閉", null);
                // A failure to show the help dialog is printed and dropped, so it does not escape
                // the click.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 5:
                // Below 2 wraps to the prior year: finalMonth 2 becomes 0, so it is set to 12 and
                // rawYear drops by one.
                list.finalMonth -= 2;
                if (list.finalMonth < 2) {
                    list.finalMonth = 12;
                    list.rawYear--;
                }
                // The heading is refreshed before the list is reloaded for the new period.
                list.refreshMonthText();
                list.showMonthItems();
                return;
            case 6:
                // Above 12 wraps forward: finalMonth 12 becomes 14, so it is set to 2 and rawYear
                // rises by one.
                list.finalMonth += 2;
                if (list.finalMonth > 12) {
                    list.finalMonth = 2;
                    list.rawYear++;
                }
                list.refreshMonthText();
                list.showMonthItems();
                return;
            // Any unmatched code, not only 7, opens the member screen.
            default:
                list.startActivity(new Intent(list, member.class));
                return;
        }
    }
}
