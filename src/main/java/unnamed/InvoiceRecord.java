package unnamed;

/** One saved invoice row of table "invoice" with its detail texts. */
public final class InvoiceRecord {
    public String abc;
    public String num;
    public String yearMonth;
    public String state;
    public String stateMsg;
    public String randNum;
    public String qrContent;
    public String shopMoney;
    public String shopDate;
    public String sysDate;
    public String flag5;
    public boolean loaded;
    public String detailText;
    public String detailData;
    public String content;
    public String address;
}
