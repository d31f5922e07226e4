package unnamed;

import android.view.KeyEvent;
import android.view.View;

import invoice.cof.tw.invoice_2;

/** Key listener of invoice_2's two number boxes (0 edt, 1 edt2): a typed digit goes through the keypad path. */
public final class EditKeyListener implements View.OnKeyListener {
    public final invoice_2 host;

    public EditKeyListener(invoice_2 host, int kind) {
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                String digit = String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                this.host.onDigitEntered(digit);
                this.host.playKeySound(digit);
            }
            return true;
        }
        return false;
    }
}
