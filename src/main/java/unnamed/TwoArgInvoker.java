package unnamed;

/**
 * Callback taking two objects and returning a single result object.
 */
public interface TwoArgInvoker extends FunctionMarker {
    Object invoke(Object first, Object second);
}
