/*
 * Implements Contract and adds no members or behavior of its own.
 */
package unnamed;

public final class EmptyImplementation implements Contract {}
