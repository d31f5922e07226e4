package unnamed;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import android.widget.ListView;

/**
 * List adapter for alert items that marks rows as checked from params.mCheckedItems while their
 * views are built.
 */
public final class CheckedItemAdapter extends ArrayAdapter {
    public final ListView listView;
    public final AlertParams params;

    public CheckedItemAdapter(AlertParams alertParams, ContextThemeWrapper contextThemeWrapper, int i, CharSequence[] items, ListView recycleListView) {
        super(contextThemeWrapper, i, android.R.id.text1, items);
        this.params = alertParams;
        this.listView = recycleListView;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = super.getView(i, view, viewGroup);
        boolean[] checked = this.params.mCheckedItems;
        // This only sets checks and never clears them. A null array means no rows are preselected.
        if (checked != null && checked[i]) {
            this.listView.setItemChecked(i, true);
        }
        return itemView;
    }
}
