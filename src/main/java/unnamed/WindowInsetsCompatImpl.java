/*
 * Base window-insets implementation that reports no insets. Inset getters return Insets.NONE or
 * the system window insets, the flags are false, the cutout is null, and the setters and
 * applyToView do nothing. The source, consumed and stable accessors return the wrapped
 * WindowInsetsCompat, and inset returns a shared CONSUMED instance built once when the class
 * loads.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import androidx.core.graphics.Insets;
import androidx.core.util.ObjectsCompat;

public class WindowInsetsCompatImpl {
   public static final WindowInsetsCompat CONSUMED;
   public final WindowInsetsCompat insets;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      // The builder is chosen by SDK level: 30 and up, 29, or older. The built insets then go
      // through getSource, getConsumed and getStable on each successive mImpl.
      CONSUMED = (sdkInt >= 30 ? new WindowInsetsImplApi30() : sdkInt >= 29 ? new WindowInsetsImplApi29() : new WindowInsetsImplApi20())
            .build().mImpl.getSource().mImpl.getConsumed().mImpl.getStable();
   }

   public WindowInsetsCompatImpl(WindowInsetsCompat insets) {
      this.insets = insets;
   }

   public WindowInsetsCompat getSource() {
      return this.insets;
   }

   public WindowInsetsCompat getConsumed() {
      return this.insets;
   }

   public WindowInsetsCompat getStable() {
      return this.insets;
   }

   public void applyToView(View view) {
   }

   public DisplayCutout getDisplayCutout() {
      return null;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WindowInsetsCompatImpl)) {
         return false;
      } else {
         WindowInsetsCompatImpl that = (WindowInsetsCompatImpl)other;
         // Equality checks the same five values that hashCode hashes, so overriding any of those
         // getters changes both methods consistently.
         if (this.isRound() != that.isRound()) {
            return false;
         } else if (this.isConsumed() != that.isConsumed()) {
            return false;
         } else if (!ObjectsCompat.equals(this.getSystemWindowInsets(), that.getSystemWindowInsets())) {
            return false;
         } else if (!ObjectsCompat.equals(this.getTappableElementInsets(), that.getTappableElementInsets())) {
            return false;
         } else {
            return ObjectsCompat.equals(this.getDisplayCutout(), that.getDisplayCutout());
         }
      }
   }

   public Insets getInsetsForType(int typeMask) {
      return Insets.NONE;
   }

   /**
    * Gesture, mandatory gesture and stable insets all fall back to getSystemWindowInsets, so
    * overriding that one getter changes all four results.
    */
   public Insets getSystemGestureInsets() {
      return this.getSystemWindowInsets();
   }

   public Insets getTappableElementInsets() {
      return Insets.NONE;
   }

   @Override
   public int hashCode() {
      return ObjectsCompat.hash(this.isRound(), this.isConsumed(), this.getSystemWindowInsets(), this.getTappableElementInsets(), this.getDisplayCutout());
   }

   public Insets getMandatorySystemGestureInsets() {
      return this.getSystemWindowInsets();
   }

   public Insets getSystemWindowInsets() {
      return Insets.NONE;
   }

   public Insets getStableInsets() {
      return this.getSystemWindowInsets();
   }

   public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
      return CONSUMED;
   }

   public boolean isConsumed() {
      return false;
   }

   public boolean isRound() {
      return false;
   }

   public void setInsetsArray(Insets[] insetsArray) {
   }

   public void setRootInsets(WindowInsetsCompat rootInsets) {
   }

   public void setStableInsetsValue(Insets stableInsets) {
   }
}
