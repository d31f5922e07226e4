package unnamed;

/** Stand-in for kotlinx.coroutines' job state marker (Incomplete). */
public interface StateMarker {
}
