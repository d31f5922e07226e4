// Stand-in for a library CharSequence marker type checked by InvoiceUtils.matchesSequenceType.
package unnamed;

public interface SequenceType {
}
