package unnamed;

/** Stand-in for androidx.webkit's JavaScriptReplyProxy base. */
public abstract class JsReplyProxyBase {
}
