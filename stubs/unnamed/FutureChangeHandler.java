package unnamed;

/** Stand-in for the Runnable that HandlerContext posts for a delayed resume. */
public abstract class FutureChangeHandler implements Runnable {
}
