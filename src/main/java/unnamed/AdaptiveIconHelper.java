/*
 * Static wrappers that layer two drawables into an AdaptiveIconDrawable, the first as background
 * and the second as foreground, or wrap a bitmap as an adaptive Icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIconHelper {
   public static Drawable createAdaptiveDrawable(Drawable oldIcon, Drawable newIcon) {
      return new AdaptiveIconDrawable(oldIcon, newIcon);
   }

   public static Icon createAdaptiveIcon(Bitmap bitmap) {
      return Icon.createWithAdaptiveBitmap(bitmap);
   }
}
