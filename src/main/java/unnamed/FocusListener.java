package unnamed;

import android.view.View;

import invoice.cof.tw.e_invoice;

/**
 * Focus handler of e_invoice's letter field (code 1): leaving the field refreshes the button state.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final e_invoice activity;

    public FocusListener(e_invoice activity, int code) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.updateButtonState();
        }
    }
}
