package unnamed;

/**
 * Ratios from the analysed camera frame to the preview surface, used to place the barcode box.
 */
public final class BarcodeScaleFactors {
    public float heightScale;
    public float widthScale;
}
