package unnamed;

/** Stand-in for CoroutineContext.Element. */
public interface ContextEntry extends SessionParams {
    Object fold(Object initial, TwoArgInvoker operation);

    ContextEntry get(EntryKey key);

    EntryKey getKey();

    SessionParams minusKey(EntryKey key);

    SessionParams plus(SessionParams context);
}
