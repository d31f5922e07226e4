package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import invoice.cof.tw.invoice_2;

/** Touch listener of invoice_2's two number boxes (0 edt, 1 edt2): keeps the soft keyboard hidden, the on-screen keypad is used instead. */
public final class EditTouchListener implements View.OnTouchListener {
    public final invoice_2 host;

    public EditTouchListener(invoice_2 host, int kind) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this.host.getSystemService(invoice_2.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
    }
}
