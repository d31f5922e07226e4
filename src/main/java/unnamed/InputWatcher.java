/*
 * Watches one of e_invoice's input fields, chosen by field, and acts only after each edit. When
 * the letter field reaches two characters, or the number field eight, focus jumps to the next
 * field. Every edit ends by refreshing the activity's button state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import invoice.cof.tw.e_invoice;

/**
 * Text watcher of e_invoice's fields: 0 letters (2), 1 number (8), 2 random code; a full field moves on to the next.
 */
public final class InputWatcher implements TextWatcher {
    public final e_invoice activity;
    public final int field;

    public InputWatcher(e_invoice activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.field) {
            case 0:
                // Focus moves only if this field still has it, so setting the text while another
                // field is focused does not pull focus away.
                if (s.length() == 2 && this.activity.txt_abc.hasFocus()) {
                    this.activity.edt_num.requestFocus();
                }
                break;
            case 1:
                if (s.length() == 8 && this.activity.edt_num.hasFocus()) {
                    this.activity.edt_rand.requestFocus();
                }
                break;
            // The random-code field, and any other field value, moves no focus and only triggers
            // the refresh below.
            default:
                break;
        }
        this.activity.updateButtonState();
    }
}
