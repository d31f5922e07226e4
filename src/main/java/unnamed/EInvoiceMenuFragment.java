/*
 * Shows a row of menu buttons and highlights the one matching the menu type given to newInstance.
 * The type travels as the "param1" argument and is read back in onCreate. onCreateView stores the
 * host activity and a new InvoiceApp, and onViewCreated then uses them. The buttons are looked up
 * in the activity, not in the inflated layout. Each button gets a listener tagged with its own
 * index, and a stored preference decides whether the old e-invoice button stays visible.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import invoice.cof.tw.R;

import java.util.Objects;

public class EInvoiceMenuFragment extends Fragment {
    public Button btnEInvoice;
    public Button btnEInvoiceKotlin;
    /**
     * Compared in onViewCreated against "e_invoice_list", "e_invoice" and "e_invoiceKotlin" to
     * choose which button to highlight.
     */
    public String menuType;
    public Button btnEInvoiceList;
    public FragmentActivity activity;
    public InvoiceApp helper;

    /**
     * Without arguments the type stays "def", which matches none of the compared values, so no
     * button is highlighted.
     */
    public EInvoiceMenuFragment() {
        menuType = "def";
    }

    /**
     * Use this factory rather than the constructor so the type survives in the arguments Bundle
     * and is restored in onCreate.
     */
    public static EInvoiceMenuFragment newInstance(final String menuType) {
        final EInvoiceMenuFragment invoiceMenuFragment = new EInvoiceMenuFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("param1", menuType);
        arguments.putString("param2", "");
        invoiceMenuFragment.setArguments(arguments);
        return invoiceMenuFragment;
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            // The type from the arguments replaces the "def" default.
            this.menuType = this.getArguments().getString("param1");
            this.getArguments().getString("param1");
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.e_invoice_menu_fragment, viewGroup, false);
        this.activity = this.getActivity();
        // A fresh InvoiceApp is created each time the view is built; onViewCreated checks that it
        // is set.
        this.helper = new InvoiceApp();
        return view;
    }
    
    @Override
    public final void onViewCreated(View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // These lookups search the activity's whole view hierarchy, so the ids must exist in the
        // activity, not only in this fragment's layout.
        view = (LinearLayout)this.activity.findViewById(R.id.lay_top_all);
        final Button btnHome      = (Button)this.activity.findViewById(R.id.btn_home);
        this.btnEInvoice          = (Button)this.activity.findViewById(R.id.btn_e_invoice_0);
        this.btnEInvoiceKotlin    = (Button)this.activity.findViewById(R.id.btn_e_invoice_kotlin);
        this.btnEInvoiceList      = (Button)this.activity.findViewById(R.id.btn_e_invoice_list);
        final Button btnSettings  = (Button)this.activity.findViewById(R.id.btn_more);
        final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        // Throws NullPointerException if onCreateView has not assigned the helper first.
        Objects.requireNonNull(this.helper);
        // The old e-invoice button is hidden when the preference is unset, since the default is
        // "off". It is hidden only when the preference is "off"; any other value leaves it
        // visible.
        if (sharedPreferences.getString("e_invoice_old_ver", "off").equals("off")) {
            this.btnEInvoice.setVisibility(View.GONE);
        }
        // The second argument is a distinct index per button, 0 through 5, so one listener class
        // can tell the six buttons apart.
        btnHome.setOnClickListener(new MenuClickListener(this, 0));
        this.btnEInvoice.setOnClickListener(new MenuClickListener(this, 1));
        this.btnEInvoiceKotlin.setOnClickListener(new MenuClickListener(this, 2));
        this.btnEInvoiceList.setOnClickListener(new MenuClickListener(this, 3));
        btnSettings.setOnClickListener(new MenuClickListener(this, 4));
        ((Button)this.activity.findViewById(R.id.top_btn_search)).setOnClickListener(new MenuClickListener(this, 5));
        if (this.menuType.equals("e_invoice_list")) {
            this.btnEInvoiceList.setBackgroundResource(R.drawable.button_menu_a);
        }
        else if (this.menuType.equals("e_invoice")) {
            this.btnEInvoice.setBackgroundResource(R.drawable.button_menu_a);
        }
        else if (this.menuType.equals("e_invoiceKotlin")) {
            this.btnEInvoiceKotlin.setBackgroundResource(R.drawable.button_menu_a);
        }
    }
}
