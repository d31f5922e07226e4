package unnamed;

/** Stand-in for okio's Timeout. */
public class SinkTimeout {
}
