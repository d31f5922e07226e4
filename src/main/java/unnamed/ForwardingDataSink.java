/*
 * Base for sinks that wrap another DataSink and pass close, flush, timeout and write to it
 * unchanged. Subclasses can override the non-final methods to intercept data. timeout is final, so
 * the wrapped sink's timeout always applies.
 */
package unnamed;

import okhttp3.internal.http2.StreamResetException;

import java.util.Objects;

public abstract class ForwardingDataSink implements DataSink {
    public final DataSink delegate;

    public ForwardingDataSink(DataSink sink) {
        // A null sink is rejected at construction with NullPointerException, so the forwarding
        // calls always have a delegate.
        Objects.requireNonNull(sink);
        this.delegate = sink;
    }

    @Override // unnamed.DataSink
    public void close() {
        this.delegate.close();
    }

    @Override // unnamed.DataSink
    public void flush() throws StreamResetException {
        this.delegate.flush();
    }

    @Override // unnamed.DataSink
    public final SinkTimeout timeout() {
        return this.delegate.timeout();
    }

    @Override // unnamed.DataSink
    public void write(long byteCount, DataBuffer buffer) {
        this.delegate.write(byteCount, buffer);
    }

    public final String toString() {
        // For example, a subclass named MySink wrapping sink X prints "MySink(X)".
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }
}
