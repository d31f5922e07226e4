/*
 * Handles clicks for every button on the invoice_2 screen, with the actionKind given per button at
 * construction selecting the branch. Digit keys pass their digit to the owner's onDigitEntered and
 * then play that key's sound, and the clear key resets currentInput, entryCount and both edit
 * fields. Other kinds open a dialog or popup menu, launch activities through the static
 * invoice_2.instance context, start a background update, or reload the screen. Any actionKind
 * outside 0 to 18 lands in the default branch and behaves as the digit 8 key.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.kotlin.e_invoiceKotlin;
import invoice.cof.tw.preferences;
import invoice.cof.tw.webview;

import java.util.Date;

/*
  Click listener for the invoice_2 screen, dispatching on an int "actionKind".
*/
public final class InvoiceActionListener implements View.OnClickListener {

    public final int actionKind;
    public final invoice_2 owner;

    public InvoiceActionListener(invoice_2 owner, int actionKind) {
        this.actionKind = actionKind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        invoice_2 o = owner;
        switch (actionKind) {
            case 0: { // digit "9"
                o.onDigitEntered("9");
                o.playKeySound("9");
                break;
            }
            case 1: { // digit "0"
                o.onDigitEntered("0");
                o.playKeySound("0");
                break;
            }
            case 2: { // clear
                // currentInput is emptied before the fields are set because the second field is
                // filled from it, not from a literal.
                o.currentInput = "";
                o.entryCount = 0;
                o.inputEdit.setText("");
                o.inputEdit2.setText(o.currentInput);
                o.playKeySound("\u522a\u9664");
                break;
            }
            case 3: { // month picker
                // Three choices: the owner's first two mode labels and the static quarter label;
                // the picked index goes to a DialogClickListener of kind 5 on the owner.
                String[] options = new String[]{o.modeLabels[0], o.modeLabels[1], invoice_2.modeLabelQuarter};
                DialogClickListener modeListener = new DialogClickListener(o, 5);
                AlertDialog.Builder builder = new AlertDialog.Builder(o);
                builder.setTitle(R.string.mon_title).setItems(options, modeListener);

                DismissClickListener cancelListener = new DismissClickListener(14);
                builder.setNegativeButton("\u53d6\u6d88", cancelListener); // "取消"
                // If show() throws, a short toast is shown in place of the dialog and the key
                // sound below still plays.
                try {
                    builder.show();
                } catch (Exception ex) {
                    Toast.makeText(invoice_2.instance, "\u8df3\u51fa\u8996\u7a97\u7570\u5e38!", Toast.LENGTH_SHORT).show();
                }
                o.playKeySound("月份");
                break;
            }
            case 4: { // other page in webview
                Intent intent1 = new Intent();
                intent1.setClass(invoice_2.instance, webview.class);
                Bundle extras1 = new Bundle();
                // Only this branch adds the btnOn extra alongside the url.
                extras1.putString("url", "https://invoice.example/other.php");
                extras1.putString("btnOn", "other");
                intent1.putExtras(extras1);
                o.startActivity(intent1);
                break;
            }
            case 5: { // home: the first press only records the time; later presses more than 2 s apart reload the screen
                // A stored 0 is getLong's default and means no press was recorded yet. Example:
                // saved 10000 and now 11500 gives diff 1500, so nothing happens and the saved time
                // stays; now 12500 gives 2500 > 2000, so the time is stored and the screen
                // reloads.
                long curTime = new Date().getTime();
                long savedTime = o.appPref.preferences.getLong("btn_home_time", 0);
                if (savedTime != 0) {
                    long diff = curTime - savedTime;
                    if (diff > 2000) {
                        o.appPref.editor.putLong("btn_home_time", curTime);
                        // commit() writes synchronously, so the new time is saved before the
                        // activity is finished below.
                        o.appPref.editor.commit();
                        Intent intent2 = new Intent(invoice_2.instance, invoice_2.class);
                        o.startActivity(intent2);
                        o.finish();
                    }
                } else {
                    o.appPref.editor.putLong("btn_home_time", curTime);
                    o.appPref.editor.commit();
                }
                break;
            }
            case 6: { // local invoice page
                Intent intent3 = new Intent();
                intent3.setClass(invoice_2.instance, webview.class);
                Bundle extras2 = new Bundle();
                if (InvoiceApp.adRemoved) ;
                extras2.putString("url", "file:///android_asset/invoice.html");
                intent3.putExtras(extras2);
                o.startActivity(intent3);
                break;
            }
            case 7: { // e-invoice screen
                Intent intent4 = new Intent(invoice_2.instance, e_invoiceKotlin.class);
                o.startActivity(intent4);
                break;
            }
            case 8: { // carriers
                Intent intent5 = new Intent();
                intent5.setClass(invoice_2.instance, carrier.class);
                Bundle extras3 = new Bundle();
                intent5.putExtras(extras3);
                o.startActivity(intent5);
                break;
            }
            case 9: { // popup menu
                // The menu is anchored to the clicked view, and item clicks go to a
                // MenuItemClickListener of kind 2 on the owner.
                PopupMenu popupMenu = new PopupMenu(invoice_2.instance, v);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                MenuItemClickListener clickListener = new MenuItemClickListener(o, 2);
                popupMenu.setOnMenuItemClickListener(clickListener);
                popupMenu.show();
                break;
            }
            case 10: { // update in a background thread
                UpdateTask updTask = new UpdateTask(o);
                // taskType is set before start(), so the new thread is guaranteed to see 3 when it
                // runs.
                updTask.taskType = 3;
                new Thread(updTask).start();
                // The sound plays at once, without waiting for the update thread to finish.
                o.playKeySound("更新");
                break;
            }
            case 11: { // settings
                Intent intent6 = new Intent();
                intent6.setClass(invoice_2.instance, preferences.class);
                Bundle extras4 = new Bundle();
                intent6.putExtras(extras4);
                o.startActivity(intent6);
                o.playKeySound("\u8a2d\u5b9a");
                break;
            }
            case 12: { // digit "1"
                o.onDigitEntered("1");
                o.playKeySound("1");
                break;
            }
            case 13: { // digit "2"
                o.onDigitEntered("2");
                o.playKeySound("2");
                break;
            }
            case 14: { // digit "3"
                o.onDigitEntered("3");
                o.playKeySound("3");
                break;
            }
            case 15: { // digit "4"
                o.onDigitEntered("4");
                o.playKeySound("4");
                break;
            }
            case 16: { // digit "5"
                o.onDigitEntered("5");
                o.playKeySound("5");
                break;
            }
            case 17: { // digit "6"
                o.onDigitEntered("6");
                o.playKeySound("6");
                break;
            }
            case 18: { // digit "7"
                o.onDigitEntered("7");
                o.playKeySound("7");
                break;
            }
            default: { // digit "8"
                o.onDigitEntered("8");
                o.playKeySound("8");
                break;
            }
        }
    }
}
