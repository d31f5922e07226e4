package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/** Stand-in for androidx.transition's view properties: kind 6 is transition alpha, 7 is clip bounds. */
public class ViewProperty extends Property<View, Object> {
    public final int kind;

    public ViewProperty(String name, int kind, Class type) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Object get(View view) {
        switch (kind) {
            case 6:
                return view.getTransitionAlpha();
            default:
                return view.getClipBounds();
        }
    }

    @Override
    public void set(View view, Object value) {
        switch (kind) {
            case 6:
                view.setTransitionAlpha((Float) value);
                return;
            default:
                view.setClipBounds((Rect) value);
        }
    }
}
