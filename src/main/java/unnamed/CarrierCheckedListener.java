/*
 * Reacts to the carrier screen's check boxes. Only action 2 does anything: it raises brightness or
 * restores it, and records the choice in InvoiceApp.adShown.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

import invoice.cof.tw.carrier;

/** Check-box handler of the carrier screen; action 2 is the full-brightness box. */
public final class CarrierCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final carrier activity;
    public final int action;

    public CarrierCheckedListener(carrier activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 2:
                // The flag follows the box even when brightness cannot be raised yet.
                InvoiceApp.adShown = isChecked;
                if (isChecked) {
                    // Writing the brightness setting needs WRITE_SETTINGS; the answer comes back
                    // to onActivityResult as request 9487.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 9487);
                    } else {
                        // Below Android M no permission prompt is needed, so brightness is raised
                        // at once; the same happens when writing is already allowed.
                        activity.raiseBrightness();
                    }
                } else {
                    // Unchecking always restores brightness, with no permission check.
                    activity.restoreBrightness();
                }
                return;
            default:
                return;
        }
    }
}
