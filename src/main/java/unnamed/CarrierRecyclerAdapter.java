/*
 * Renders rows of the static CarrierIndexFragment.carriers list, each cast to FieldRow, as
 * inflated carrier_recy_item views. Each bind reads its row by position directly from that shared
 * list, picks a status background, and then fills the note, date, price and value text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import invoice.cof.tw.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Binds each row of CarrierIndexFragment.carriers to a list item.
 */
public final class CarrierRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   @Override
   public final int getItemCount() {
      ArrayList carriers = CarrierIndexFragment.carriers;
      int count;
      // A null list counts as empty.
      if (carriers != null) {
         count = carriers.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      InvoiceViewHolder viewHolder = (InvoiceViewHolder)holder;
      // Summary must hold at least three characters or substring throws; its first three
      // characters are compared with a fixed marker.
      String text = ((FieldRow)CarrierIndexFragment.carriers.get(position)).summary.substring(0, 3);
      if (text.equals("\u203b\u4e2d\u734e")) {
         text = ((FieldRow)CarrierIndexFragment.carriers.get(position)).hint;
         // Marked rows use state_10 when hint equals either InvoiceApp year-month field, and
         // state_10_2 otherwise.
         if (!text.equals(InvoiceApp.yearMonthOne) && !text.equals(InvoiceApp.yearMonthTwo)) {
            viewHolder.statusView.setBackgroundResource(R.drawable.state_10_2);
         } else {
            viewHolder.statusView.setBackgroundResource(R.drawable.state_10);
         }
      } else {
         String summary = ((FieldRow)CarrierIndexFragment.carriers.get(position)).summary;
         // For other rows, the first fixed text gives state_2, the second gives state_1, and any
         // other summary gives state_3.
         if (!summary.equals("\u5df2\u904e\u671f")) {
            if (!summary.equals("\u672a\u4e2d\u734e")) {
               viewHolder.statusView.setBackgroundResource(R.drawable.state_3);
            } else {
               viewHolder.statusView.setBackgroundResource(R.drawable.state_1);
            }
         } else {
            viewHolder.statusView.setBackgroundResource(R.drawable.state_2);
         }
      }

      viewHolder.noteView.setText(((FieldRow)CarrierIndexFragment.carriers.get(position)).note);
      text = ((FieldRow)CarrierIndexFragment.carriers.get(position)).label;
      // Labels over five characters drop their first five, so a nine-character label keeps its
      // last four.
      if (text.length() > 5) {
         text = text.substring(5);
      }

      String count = Integer.toString(((FieldRow)CarrierIndexFragment.carriers.get(position)).count);
      // The date line appends InvoiceUtils.weekdayName of the count's decimal string and a closing
      // parenthesis to the builder that HtmlBuilder.builderOf makes from the trimmed label and an
      // opening parenthesis.
      StringBuilder builder = HtmlBuilder.builderOf(text, "(");
      builder.append(InvoiceUtils.weekdayName(count));
      builder.append(")");
      viewHolder.dateView.setText(builder.toString());
      // USD rows join the currency code and the raw weight; other rows format weight to at most
      // one decimal place.
      if (((FieldRow)CarrierIndexFragment.carriers.get(position)).detail != null && ((FieldRow)CarrierIndexFragment.carriers.get(position)).detail.equals("USD")) {
         text = ((FieldRow)CarrierIndexFragment.carriers.get(position)).detail + ((FieldRow)CarrierIndexFragment.carriers.get(position)).weight + "\u5143";
      } else {
         text = (new DecimalFormat("0.#")).format(((FieldRow)CarrierIndexFragment.carriers.get(position)).weight) + "\u5143";
      }

      viewHolder.priceView.setText(text);
      viewHolder.valueView.setText(((FieldRow)CarrierIndexFragment.carriers.get(position)).value);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carrier_recy_item, parent, false);
      return new InvoiceViewHolder(view);
   }
}
