package unnamed;

import invoice.cof.tw.get_invoice;

/** State of the start screen's loading views for MessageHandler kind 8; state 10 shows them. */
public final class ProgressHolder {
    public get_invoice activity;
    public int state;
}
