package unnamed;

import android.view.View;

import invoice.cof.tw.get_invoice;

/** Buttons of the start screen; 6 is btn_go, which opens the invoice screen. */
public final class IndexedClickListener implements View.OnClickListener {
    public final get_invoice activity;
    public final int index;

    public IndexedClickListener(get_invoice activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 6:
                this.activity.startInvoiceScreen();
                break;
        }
    }
}
