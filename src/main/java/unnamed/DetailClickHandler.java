/*
 * Performs one of two actions for a dialog button, chosen by the action code. Code 0 sends the
 * String in the helper's holder field through a share chooser. Any other code builds a Google Maps
 * query URL from the String in the helper's context field and opens it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

/**
 * Buttons of AppHelper.showShareDialog: 0 shares the detail text, 1 opens the seller's address in Google Maps.
 */
public final class DetailClickHandler implements DialogInterface.OnClickListener {
    public final AppHelper helper;
    public final int action;

    public DetailClickHandler(AppHelper helper, int action) {
        this.helper = helper;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = (Context) AppHelper.appContext;
        switch (this.action) {
            case 0:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // holder must be a String or null, or the cast throws ClassCastException.
                share.putExtra(Intent.EXTRA_TEXT, (String) this.helper.holder);
                context.startActivity(Intent.createChooser(share, "分享:發票詳細內容"));
                return;
            default:
                // URLEncoder.encode without a charset uses the platform default encoding.
                String url = Strings.concat("https://maps.google.com.tw/?q=", URLEncoder.encode((String) this.helper.context));
                Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // The Maps app is targeted by class name first; if that launch throws, for
                    // example because the app is not installed, the same URL goes to any app that
                    // can view it.
                    map.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    context.startActivity(map);
                } catch (Exception e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return;
        }
    }
}
