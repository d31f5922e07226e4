package unnamed;

/** Stand-in for the default CoroutineContext.Element operations and JobSupport.invokeOnCompletion. */
public final class ContextOps {
    public static final SessionParams EMPTY = new SessionParams() {
    };

    public static ContextEntry getElement(ContextElement element, EntryKey key) {
        return element.getKey() == key ? element : null;
    }

    public static SessionParams minusElementKey(ContextElement element, EntryKey key) {
        return element.getKey() == key ? EMPTY : element;
    }

    public static SessionParams plusContext(ContextElement element, SessionParams context) {
        if (context == EMPTY) {
            return element;
        }
        if (context instanceof ContextEntry && ((ContextEntry) context).getKey() == element.getKey()) {
            return context;
        }
        // Throws for two different keys, where the library plus would build a combined context
        // holding both.
        throw new UnsupportedOperationException("combined contexts are not supported");
    }

    public static Object attachHandler(JobImpl job, boolean onCancelling, Object handler) {
        job.handlers.add(handler);
        return handler;
    }
}
