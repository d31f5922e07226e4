/*
 * Dispatches clicks on the host fragment's menu entries by the index fixed at construction.
 * Indexes 0 to 3 each start a different invoice activity. Index 4 opens a popup menu whose item
 * clicks go to a MenuItemClickListener bound to the same host. Any other index adds an
 * InvoiceSearchFragment to the frame_buttom container of the host activity, with the activity cast
 * chosen by comparing the host's menuType against three activity names.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import invoice.cof.tw.R;
import invoice.cof.tw.e_invoice;
import invoice.cof.tw.e_invoice_list;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.kotlin.e_invoiceKotlin;

public final class MenuClickListener implements View.OnClickListener {
    public final int index;
    public final EInvoiceMenuFragment host;

    public MenuClickListener(EInvoiceMenuFragment host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.index) {
            case 0:
                intent = new Intent(this.host.activity, invoice_2.class);
                this.host.startActivity(intent);
                return;
            case 1:
                intent = new Intent(this.host.activity, e_invoice.class);
                this.host.startActivity(intent);
                return;
            case 2:
                intent = new Intent(this.host.activity, e_invoiceKotlin.class);
                this.host.startActivity(intent);
                return;
            case 3:
                intent = new Intent(this.host.activity, e_invoice_list.class);
                this.host.startActivity(intent);
                return;
            case 4:
                // The popup is anchored to the clicked view, so it opens next to that entry.
                PopupMenu popupMenu = new PopupMenu(this.host.activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(host, 1));
                popupMenu.show();
                return;
            default:
                // These three checks are independent rather than else-if, but menuType can equal
                // at most one name, so at most one fragment is added. A menuType matching none of
                // them adds nothing.
                if (this.host.menuType.equals("e_invoice_list")) {
                    // The cast relies on menuType naming the real activity class; a mismatch
                    // throws ClassCastException.
                    e_invoice_list listActivity = (e_invoice_list) this.host.getActivity();
                    InvoiceSearchFragment searchFragment = new InvoiceSearchFragment();
                    androidx.fragment.app.FragmentManager fragmentManager = listActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Tagging with f_buttom and pushing a back-stack entry named after the
                    // fragment class lets Back remove the search fragment again.
                    transaction.add(R.id.frame_buttom, searchFragment, "f_buttom");
                    transaction.addToBackStack(InvoiceSearchFragment.class.getSimpleName());
                    // commit schedules the transaction to run later on the main thread rather than
                    // applying it immediately.
                    transaction.commit();
                }

                if (this.host.menuType.equals("e_invoice")) {
                    e_invoice invoiceActivity = (e_invoice) this.host.getActivity();
                    InvoiceSearchFragment searchFragment = new InvoiceSearchFragment();
                    androidx.fragment.app.FragmentManager fragmentManager = invoiceActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.frame_buttom, searchFragment, "f_buttom");
                    transaction.addToBackStack(InvoiceSearchFragment.class.getSimpleName());
                    transaction.commit();
                }

                if (this.host.menuType.equals("e_invoiceKotlin")) {
                    e_invoiceKotlin kotlinActivity = (e_invoiceKotlin) this.host.getActivity();
                    InvoiceSearchFragment searchFragment = new InvoiceSearchFragment();
                    androidx.fragment.app.FragmentManager fragmentManager = kotlinActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.frame_buttom, searchFragment, "f_buttom");
                    transaction.addToBackStack(InvoiceSearchFragment.class.getSimpleName());
                    transaction.commit();
                }
                return;
        }
    }
}
