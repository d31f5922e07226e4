package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Waits delay ms after a scan, then counts the use and shows the rating prompt on the owner's UI thread.
 */
public final class RatingRunnable implements Runnable {
    public int delay;
    public Activity owner;

    public RatingRunnable(Context context) {
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new InvoiceHelper().countAndShowRatingDialog(owner, "usr_count");
            }
        });
    }
}
