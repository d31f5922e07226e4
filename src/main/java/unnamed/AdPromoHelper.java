package unnamed;

/** Holds the ad-removed flag that table code reads; it mirrors InvoiceApp.adRemoved. */
public final class AdPromoHelper {
    public static boolean adRemoved;
}
