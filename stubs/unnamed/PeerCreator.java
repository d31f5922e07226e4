// Stand-in for androidx.webkit JavaScriptReplyProxyImpl peer-creating Callable.
package unnamed;

import java.util.concurrent.Callable;

public class PeerCreator implements Callable<Object> {
    public final Object boundary;
    public final int kind;

    public PeerCreator(Object boundary, int kind) {
        this.boundary = boundary;
        this.kind = kind;
    }

    @Override
    public Object call() {
        throw new UnsupportedOperationException("JavaScriptReplyProxy");
    }
}
