package unnamed;

/** Stand-in for the EMPTY marker object of Value. */
public final class EmptyMarker {
}
