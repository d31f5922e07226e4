package unnamed;

/** Stand-in for the library contract interface that EmptyImplementation implements. */
public interface Contract {
}
