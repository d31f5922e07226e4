package unnamed;

/** Result of a network request (InvoiceUtils.postForm): success flag, reply body, and the carrier list cache state. */
public class HttpResult {
    public boolean success;
    public String body;
    public String content;
    public String message;
    public boolean loaded;
    public boolean needsOnline;
}
