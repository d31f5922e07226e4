/*
 * Shows an array of labels as list rows through each row layout's text1 view, and marks a row
 * checked in the list when the shared params' checked-item flag at that position is true.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import android.widget.ListView;

public final class CheckedItemAdapter extends ArrayAdapter {
    public final ListView listView;
    public final AlertParams params;

    public CheckedItemAdapter(AlertParams alertParams, ContextThemeWrapper contextThemeWrapper, int resource, CharSequence[] items, ListView recycleListView) {
        super(contextThemeWrapper, resource, android.R.id.text1, items);
        this.params = alertParams;
        this.listView = recycleListView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null flag array checks nothing; rows are only ever set checked here, never cleared.
        View itemView = super.getView(position, convertView, parent);
        boolean[] checked = this.params.mCheckedItems;
        if (checked != null && checked[position]) {
            this.listView.setItemChecked(position, true);
        }
        return itemView;
    }
}
