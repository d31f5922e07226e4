package unnamed;

import android.app.Activity;

/** Owner of a dialog whose button closes the activity that showed it. */
public final class DialogOwner {
    public Activity activity;
}
