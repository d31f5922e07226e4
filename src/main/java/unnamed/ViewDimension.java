package unnamed;

/**
 * One measured preview size (height or width) in pixels, shared with the image analyzer.
 */
public final class ViewDimension {
    public float value;
}
