/*
 * Caches the five child views of one carrier_recy_item row so RecyclerView can rebind them without
 * repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import invoice.cof.tw.R;

/** Row views of R.layout.carrier_recy_item. */
public final class InvoiceViewHolder extends RecyclerView.ViewHolder {
    public final ImageView statusView;
    public final TextView noteView;
    public final TextView dateView;
    public final TextView priceView;
    public final TextView valueView;

    public InvoiceViewHolder(View view) {
        super(view);
        // Each id must exist in the row with the cast type; a missing id gives null, and a wrong
        // type throws ClassCastException.
        statusView = (ImageView) view.findViewById(R.id.img_state);
        noteView = (TextView) view.findViewById(R.id.txt_note);
        dateView = (TextView) view.findViewById(R.id.txt_date);
        priceView = (TextView) view.findViewById(R.id.txt_price);
        valueView = (TextView) view.findViewById(R.id.txt_value);
    }
}
