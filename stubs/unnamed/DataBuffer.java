package unnamed;

/** Stand-in for okio's Buffer. */
public class DataBuffer {
}
