package unnamed;

import invoice.cof.tw.invoice_2;

/** Downloads the winning numbers for invoice_2 on its own thread and reports to its MessageHandler (kind 2): 4 updated, and for the reload button (taskType 3) 3 already newest or 5 failed. */
public final class UpdateTask implements Runnable {
    public final invoice_2 host;
    public int taskType;

    public UpdateTask(invoice_2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        String oldVersion = InvoiceApp.dbVersion;
        if (!this.host.downloadDataIfNeeded()) {
            if (this.taskType == 3) {
                this.host.messageHandler.sendEmptyMessage(5);
            }
        } else if (oldVersion != null && oldVersion.equals(InvoiceApp.dbVersion)) {
            if (this.taskType == 3) {
                this.host.messageHandler.sendEmptyMessage(3);
            }
        } else {
            this.host.messageHandler.sendEmptyMessage(4);
        }
    }
}
