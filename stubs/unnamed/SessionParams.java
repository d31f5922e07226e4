package unnamed;

/** Stand-in for kotlin's CoroutineContext. */
public interface SessionParams {
}
