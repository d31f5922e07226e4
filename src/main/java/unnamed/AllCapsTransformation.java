/*
 * Displays any non-null text upper-cased using the locale held in the public field, and ignores
 * focus changes.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformation implements TransformationMethod {
   public Locale locale;

   @Override
   public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
   }

   @Override
   public final CharSequence getTransformation(CharSequence charSequence, View view) {
      // Null input yields null, and the result is a plain String, so any spans in the source text
      // are lost.
      return charSequence != null?charSequence.toString().toUpperCase(this.locale):null;
   }
}
