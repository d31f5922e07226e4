package unnamed;

/** Parsed e-invoice detail JSON (InvoiceUtils.parseInvoiceDetail): validity, date, total, plain and HTML texts. */
public final class InvoiceSummary {
    public boolean valid;
    public String invDate;
    public String invoiceTime;
    public String sellerAddress;
    public int total;
    public String summaryText;
    public String htmlText;
}
