/*
 * Wraps a JsReplyProxyBoundaryInterface in the JsReplyProxyBase type and keeps it unchanged in
 * proxy.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyProxyHolder extends JsReplyProxyBase {
    public final JsReplyProxyBoundaryInterface proxy;

    public JsReplyProxyHolder(JsReplyProxyBoundaryInterface proxy) {
        this.proxy = proxy;
    }
}
