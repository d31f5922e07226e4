/*
 * Answers search-box input either by rebuilding a carrier's invoice list from a database query or
 * by forwarding the text to another fragment. In the query path, onQueryTextChange resets the
 * session's running totals and reads every matching invoice_carrier row into a FieldRow. It sums
 * USD and other amounts separately, then publishes the list through the static
 * CarrierIndexFragment.results and refreshes the adapter and view.
 */
package unnamed;

import android.database.Cursor;
import android.widget.SearchView;

import java.util.ArrayList;

/**
 * Type 0 expects a CarrierIndexFragment target and filters its carrier invoices here; any other type
 * expects an InvoiceSearchFragment and delegates to it.
 */
public final class InvoiceSearchListener implements SearchView.OnQueryTextListener {
    public final int type;
    public final androidx.fragment.app.Fragment target;

    public InvoiceSearchListener(androidx.fragment.app.Fragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // For type 0, submit adds nothing because each change already re-runs the query. Returning
        // true tells SearchView the submit was handled, so no default action runs.
        switch (this.type) {
            case 0:
                break;
            default:
                ((InvoiceSearchFragment) this.target).searchInvoices(query);
                break;
        }
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        String sql;
        switch (this.type) {
            case 0:
                CarrierIndexFragment registry = (CarrierIndexFragment) this.target;
                CarrierSession session = registry.session;
                // Only an exact match of this one literal is swapped for a fixed replacement; no
                // other text is normalised.
                if (newText.equals("7-11")) {
                    newText = "統一超商";
                }
                // the card number and search pattern are passed as bound arguments
                sql = "select * from invoice_carrier where cardNoA=?" + " and (sellerName like ?" + " or sellerAddress like ?" + " or amount like ?" + " or jsonCode like ?" + ")" + " order by msg_money desc, invDate desc, invoiceTime desc";
                // Wrapping the text in % makes each column a substring match; for example, 12
                // becomes %12% and matches any seller name or address containing 12. Any % or _
                // the user types also acts as a LIKE wildcard.
                String pattern = "%" + newText + "%";
                String[] queryArgs = {String.valueOf(session.cardNo), pattern, pattern, pattern, pattern};
                // Totals are zeroed before the query so they reflect only the current filter. If
                // the query throws partway, they keep the counts reached so far.
                session.count = 0;
                session.totalMoney = 0;
                session.resetCounters();
                ArrayList arrayList = new ArrayList();
                try (Cursor cursor = session.database.rawQuery(sql, queryArgs)) {
                    // The loop runs getCount times and advances with moveToNext after each row, so
                    // an empty result leaves the list empty.
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        FieldRow fieldRow = new FieldRow();
                        String invNum = cursor.getString(cursor.getColumnIndexOrThrow("invNum"));
                        String invDate = cursor.getString(cursor.getColumnIndexOrThrow("invDate"));
                        String sellerName = cursor.getString(cursor.getColumnIndexOrThrow("sellerName"));
                        cursor.getString(cursor.getColumnIndexOrThrow("jsonCode"));
                        cursor.getString(cursor.getColumnIndexOrThrow("invStatus"));
                        String invPeriod = cursor.getString(cursor.getColumnIndexOrThrow("invPeriod"));
                        cursor.getString(cursor.getColumnIndexOrThrow("sellerBan"));
                        cursor.getString(cursor.getColumnIndexOrThrow("sellerAddress"));
                        cursor.getString(cursor.getColumnIndexOrThrow("invoiceTime"));
                        String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
                        cursor.getString(cursor.getColumnIndexOrThrow("state_msg"));
                        float amount = cursor.getFloat(cursor.getColumnIndexOrThrow("amount"));
                        int day = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
                        cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        String currency = cursor.getString(cursor.getColumnIndexOrThrow("flag2"));
                        fieldRow.note = invNum;
                        fieldRow.label = invDate;
                        fieldRow.value = sellerName;
                        fieldRow.hint = invPeriod;
                        fieldRow.summary = state;
                        fieldRow.weight = amount;
                        fieldRow.count = day;
                        fieldRow.detail = currency;
                        // Rows flagged USD are tallied in usdCount and usdTotal as floats. Every
                        // other row, including one with a null flag, goes to count and totalMoney,
                        // which truncates to int after each addition; for example, 10 plus 2.7
                        // gives 12.
                        if (currency != null && currency.equals("USD")) {
                            session.usdCount++;
                            session.usdTotal += cursor.getFloat(cursor.getColumnIndexOrThrow("amount"));
                            boolean adRemoved = InvoiceApp.adRemoved;
                        } else {
                            session.count++;
                            session.totalMoney = (int) (session.totalMoney + fieldRow.weight);
                        }
                        arrayList.add(fieldRow);
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is published even when the query failed, possibly only partly filled,
                // before the adapter and view refresh.
                CarrierIndexFragment.results = arrayList;
                registry.adapter.notifyDataSetChanged();
                registry.refreshView();
                break;
            default:
                ((InvoiceSearchFragment) this.target).searchInvoices(newText);
                break;
        }
        return true;
    }
}
