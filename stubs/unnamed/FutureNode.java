package unnamed;

/** Stand-in for AbstractFuture: holds the value slot that FutureSettler fills. */
public class FutureNode {
    public volatile Object value;
}
