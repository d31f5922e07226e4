/*
 * Single-method interface for anything that yields a value on request.
 */
package unnamed;

public interface ValueSupplier {
    Object getValue();
}
