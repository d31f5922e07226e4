/*
 * Implements TextWatcher for the carrier screen. The constructor keeps neither argument and each
 * callback returns at once, so text changes in a field carrying this watcher start no work here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import invoice.cof.tw.carrier;

/** Text watcher of the carrier screen; action 1 watches the card-number field. */
public final class CarrierTextWatcher implements TextWatcher {
    public CarrierTextWatcher(carrier activity, int action) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
