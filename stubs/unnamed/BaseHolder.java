package unnamed;

/** Stand-in for the library base class of InvoiceBaseHolder. */
public class BaseHolder {
}
