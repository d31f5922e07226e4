/*
 * Turns a popup menu selection into an action key. It then either opens the finish screen or
 * passes the key on, taking the Context from the host according to kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

/** The "更多" popup menu: item id "menu_<key>" goes to InvoiceApp.handleMenuAction; kind 1 hosts are EInvoiceMenuFragment, the others activities. */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Object host;
    public final int kind;

    public MenuItemClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Context context;
        switch (this.kind) {
            case 1:
                context = ((EInvoiceMenuFragment) this.host).activity;
                break;
            default:
                context = (Context) this.host;
                break;
        }
        // Drops the first five characters of the item's resource entry name, so menu_share gives
        // share. A name shorter than five characters throws.
        String key = context.getResources().getResourceEntryName(item.getItemId()).substring(5);
        if (key.equals("exit")) {
            context.startActivity(new Intent(context, invoice.cof.tw.finish.class));
        } else {
            new InvoiceApp().handleMenuAction(context, key);
        }
        // Returning true marks the selection as handled.
        return true;
    }
}
