/*
 * Each e_invoice button gets its own instance, and code selects the branch. The listener works
 * only through e_invoice's public fields and methods.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import invoice.cof.tw.e_invoice;
import invoice.cof.tw.preferences;

/**
 * Button handler of e_invoice; code picks the button: 0 help, 1 clear, 2 detail, 3 scan, 4 settings, 5 check, 6 save, 7/8 previous/next period.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final e_invoice activity;
    public final int code;

    public ButtonClickListener(e_invoice activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        e_invoice invoice = this.activity;
        switch (this.code) {
            // Codes 0 and 2 both open help.
            case 0:
            case 2:
                invoice.showHelp();
                return;
            case 1:
                invoice.txt_abc.setText("");
                invoice.edt_num.setText("");
                invoice.edt_rand.setText("");
                invoice.txt_msg.setText("");
                invoice.txt_abc.requestFocus();
                return;
            case 3:
                invoice.startScan();
                return;
            case 4:
                Intent intent = new Intent();
                intent.setClass(invoice, preferences.class);
                invoice.startActivity(intent);
                return;
            case 5:
                // hasPeriod is set before the key is built, as in the save and period branches.
                invoice.hasPeriod = true;
                invoice.buildInvoiceKey();
                // The prize check runs only for an 8-digit number, and qrContent is copied into
                // rawContent first.
                if (invoice.edt_num.getText().toString().length() == 8) {
                    invoice.rawContent = invoice.qrContent;
                    invoice.checkPrize();
                }
                return;
            case 6:
                invoice.hasPeriod = true;
                invoice.buildInvoiceKey();
                if (invoice.edt_num.getText().toString().length() == 8) {
                    invoice.rawContent = invoice.qrContent;
                    invoice.checkPrize();
                }
                // The invoice is saved whatever the number's length.
                invoice.saveInvoice(invoice.qrContent);
                return;
            case 7:
                invoice.hasPeriod = true;
                // The period moves back two months: month 1 minus 2 is -1, which wraps to month 11
                // of the previous year.
                invoice.periodMonth -= 2;
                if (invoice.periodMonth < 1) {
                    invoice.periodMonth += 12;
                    invoice.rocYear--;
                }
                invoice.updateMonthLabel();
                return;
            // Code 8, and any unlisted code, moves to the next period.
            default:
                invoice.hasPeriod = true;
                invoice.periodMonth += 2;
                // Month 11 plus 2 is 13, which wraps to month 1 of the next year.
                if (invoice.periodMonth > 12) {
                    invoice.periodMonth -= 12;
                    invoice.rocYear++;
                }
                invoice.updateMonthLabel();
                return;
        }
    }
}
