package unnamed;

import android.view.View;
import android.widget.Button;

import invoice.cof.tw.e_invoice;

/**
 * Flash button of e_invoice (code 2): each click switches the scanner's torch on or off.
 */
public final class TorchClickListener implements View.OnClickListener {
    public final e_invoice activity;
    public boolean torchOn;

    public TorchClickListener(e_invoice activity, Button button, int code) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        torchOn = !torchOn;
        if (torchOn) {
            this.activity.barcodeView.setTorchOn();
        } else {
            this.activity.barcodeView.setTorchOff();
        }
    }
}
