// Stand-in for androidx.webkit JavaScriptReplyProxyImpl peer-creating Callable.
package unnamed;

import java.util.concurrent.Callable;

public class PeerCreator implements Callable<Object> {
    public PeerCreator(Object boundary, int kind) {
    }

    @Override
    public Object call() {
        // This always throws, where the library's Callable builds the proxy.
        throw new UnsupportedOperationException("JavaScriptReplyProxy");
    }
}
