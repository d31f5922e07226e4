/*
 * Shows the delete menu as a full screen of five buttons. Each button gets a
 * DeleteMenuClickListener with its own index from 0 to 4, and that listener decides the action. In
 * onResume the screen closes itself once InvoiceApp.dataLoaded is true, so setting that flag
 * elsewhere ends the flow.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import unnamed.DeleteMenuClickListener;
import unnamed.InvoiceApp;

public class e_invoice_del extends Activity{
	public e_invoice_del activity;
	public final String target="carrier";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the instance before inflating, since the view and listeners are built from it.
		activity = this;
		
		LayoutInflater factory = LayoutInflater.from(activity);
		View rootView = factory.inflate(R.layout.e_invoice_del, null);

		Button buttonOfDelOld = rootView.findViewById(R.id.btn_del_old);
		Button buttonOfDelList = rootView.findViewById(R.id.btn_del_all);
		Button buttonOfReturn = rootView.findViewById(R.id.btn_e_invoice);
		Button buttonViewDetail = rootView.findViewById(R.id.btn_index);
		Button selBtn = rootView.findViewById(R.id.btn_list);
		// The index passed to DeleteMenuClickListener selects the action. Here 0 is list, 1 is
		// index, 2 is return, 3 is delete old and 4 is delete all. A button moved to another index
		// changes what it does.
		selBtn.setOnClickListener(new DeleteMenuClickListener(this,0));				
		buttonViewDetail.setOnClickListener(new DeleteMenuClickListener(this,1));
		buttonOfReturn.setOnClickListener(new DeleteMenuClickListener(this,2));
		buttonOfDelOld.setOnClickListener(new DeleteMenuClickListener(this,3));
		buttonOfDelList.setOnClickListener(new DeleteMenuClickListener(this,4));
		
		
		this.setContentView(rootView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every return to the screen, not only the first time it appears.
		if (InvoiceApp.dataLoaded) this.finish();
	}
}
