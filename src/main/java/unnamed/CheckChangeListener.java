/*
 * Reacts to a switch on e_invoice according to the code it was built with. Code 0 ties the
 * embedded scanner's visibility and camera preview to the switch state, and any other code clears
 * the shared static scan counter when the switch turns on.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import invoice.cof.tw.e_invoice;

/**
 * Switch handler of e_invoice: 0 shows or hides the embedded camera, 1 starts continuous scanning afresh.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final e_invoice activity;
    public final int code;

    public CheckChangeListener(e_invoice activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.code) {
            case 0:
                if (isChecked) {
                    this.activity.scannerLayout.setVisibility(View.VISIBLE);
                    // The layout is shown first and the preview resumed after it, the reverse of
                    // the order used when hiding.
                    this.activity.barcodeView.resume();
                } else {
                    this.activity.barcodeView.pause();
                    this.activity.scannerLayout.setVisibility(View.GONE);
                }
                return;
            default:
                if (isChecked) {
                    // Only turning the switch on resets the count; turning it off leaves
                    // e_invoice.scanCount as it was.
                    e_invoice.scanCount = 0;
                }
                return;
        }
    }
}
