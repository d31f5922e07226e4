/*
 * Called for each analysed frame; it holds the screen, the shared scale factors and the box view
 * it updates.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import invoice.cof.tw.kotlin.e_invoiceKotlin;

/**
 * Takes the barcodes found in one frame: outlines the first on the preview and hands its text to the screen.
 */
public final class BarcodeResultHandler {
    public final e_invoiceKotlin host;
    public final BarcodeScaleFactors scaleFactors;
    public final BarcodeBoxView barcodeView;

    public BarcodeResultHandler(e_invoiceKotlin host, BarcodeScaleFactors scaleFactors, BarcodeBoxView barcodeView) {
        this.host = host;
        this.scaleFactors = scaleFactors;
        this.barcodeView = barcodeView;
    }

    public final void onBarcodes(List<Barcode> barcodes) {
        // When no barcode is found, the box is cleared by giving it an empty rectangle.
        if (barcodes == null || barcodes.isEmpty()) {
            barcodeView.setRect(new RectF());
            return;
        }
        Barcode barcode = barcodes.get(0);
        Rect box = barcode.getBoundingBox();
        // Without a bounding box, the previous outline stays on screen while the text is still
        // reported.
        if (box != null) {
            // Converts frame coordinates to preview coordinates: a left edge of 100 with
            // widthScale 1.5 gives 150.
            barcodeView.setRect(new RectF(box.left * scaleFactors.widthScale, box.top * scaleFactors.heightScale,
                    box.right * scaleFactors.widthScale, box.bottom * scaleFactors.heightScale));
        }
        String text = barcode.getRawValue();
        if (text != null) {
            host.onBarcode(text);
        }
    }
}
