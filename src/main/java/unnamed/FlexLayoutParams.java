/*
 * Margin layout params carrying extra order and weight values. Only the width-and-height
 * constructor sets them, to -1 and 0; the other constructors leave both at Java's default of 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexLayoutParams extends ViewGroup.MarginLayoutParams {
   public int order;
   public int weight;

   public FlexLayoutParams(int width, int height) {
      super(width, height);
      this.order = -1;
      this.weight = 0;
   }

   public FlexLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public FlexLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public FlexLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
   }
}
