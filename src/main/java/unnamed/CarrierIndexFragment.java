/*
 * Builds its view in code: a search box, a centred summary line and a RecyclerView, backed by the
 * carrier table opened through InvoiceDbHelper. Searches go through an InvoiceSearchListener (kind
 * 0) built with this fragment, and refreshView then publishes the results and totals. The database
 * opened in onCreateView is closed in onDestroyView.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Carrier invoice index: a search box, the totals and a list of the card's stored carrier invoices. */
public class CarrierIndexFragment extends Fragment {
    /**
     * These lists are static, so every instance sees the same ones. refreshView makes carriers
     * refer to the results list itself rather than to a copy.
     */
    public static ArrayList carriers = new ArrayList();
    public static ArrayList results = new ArrayList();
    public CarrierRecyclerAdapter adapter;
    public CarrierSession session;
    public TextView summaryView;
    public InvoiceDbHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        session = new CarrierSession();
        // An unset card number reads as an empty string.
        session.cardNo = context.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE).getString("cardNo", "");
        // If the database cannot be opened, the error is only printed and session.database stays
        // null.
        try {
            dbHelper = new InvoiceDbHelper(context, InvoiceApp.CARRIER_TABLE_NAME);
            session.database = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        SearchView searchView = new SearchView(context);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("店名/地址/金額/品名");
        InvoiceSearchListener listener = new InvoiceSearchListener(this, 0);
        searchView.setOnQueryTextListener(listener);
        layout.addView(searchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        summaryView = new TextView(context);
        summaryView.setGravity(Gravity.CENTER);
        layout.addView(summaryView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CarrierRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        layout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty search lists every invoice of the card.
        listener.onQueryTextChange("");
        return layout;
    }

    public final void refreshView() {
        carriers = results;
        // For example, 12 invoices totalling 3400 read "12筆 金額:3400". The USD part is appended
        // only when usdCount is above 0.
        String text = session.count + "筆 金額:" + session.totalMoney;
        if (session.usdCount > 0) {
            text = text + "  USD " + session.usdCount + "筆 金額:" + session.usdTotal;
        }
        summaryView.setText(text);
        // Rebinds the whole list, because any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Each close is guarded by a null check, so a failed open in onCreateView does not
            // fail here.
            if (session.database != null) {
                session.database.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
