package unnamed;

/** Stand-in for AbstractFuture.Failure's message-only Throwable. */
public final class InternalThrowable extends Throwable {
    public InternalThrowable(String message, int unused) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
