package unnamed;

import android.view.View;

/**
 * Home button of InvoiceSearchFragment (code 7): closes the search by popping it off the back stack.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final InvoiceSearchFragment fragment;

    public ViewClickListener(InvoiceSearchFragment fragment, int code) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.getSupportFragmentManager().popBackStack();
    }
}
