package unnamed;

import okhttp3.internal.http2.StreamResetException;

/** Stand-in for okio's Sink. */
public interface DataSink {
    void close();

    void flush() throws StreamResetException;

    SinkTimeout timeout();

    /**
     * The argument order is reversed from okio's Sink.write(source, byteCount).
     */
    void write(long byteCount, DataBuffer buffer);
}
