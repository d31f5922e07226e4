/*
 * Draws a green, 6 px stroked, round-cornered rectangle over the camera preview wherever setRect
 * last placed it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Overlay that outlines the barcode found in the camera preview.
 */
public final class BarcodeBoxView extends View {
    public final Paint paint = new Paint();
    public RectF rect = new RectF();

    public BarcodeBoxView(Context context) {
        super(context);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    /**
     * Replaces the rectangle and requests a redraw. BarcodeResultHandler passes an empty RectF
     * when no barcode is seen.
     */
    public final void setRect(RectF rect) {
        this.rect = rect;
        invalidate();
        requestLayout();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(rect, 16f, 16f, paint);
    }
}
