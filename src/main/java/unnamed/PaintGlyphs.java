/*
 * Reports whether the Paint's typeface has a glyph for the string.
 */
package unnamed;

import android.graphics.Paint;

public abstract class PaintGlyphs {

  public static boolean hasGlyph(Paint paint, String string) {
    return paint.hasGlyph(string);
  }

}
