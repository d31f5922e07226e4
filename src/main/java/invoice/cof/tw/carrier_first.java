/*
 * Starts the carrier flow after preparing shared prize data. On creation it clears
 * InvoiceApp.dataLoaded. If no prize text is loaded yet, it may rebuild it from the synced data
 * string saved in preferences. Failing that, it loads the bundled resource strings. On start it
 * opens carrier and closes itself, so this screen only passes through.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.InvoiceApp;
import unnamed.InvoiceUtils;

public class carrier_first extends Activity {
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);		 		 

		 // Cleared here so screens that finish themselves in onResume when the flag is set stay
		 // open in the new flow.
		 InvoiceApp.dataLoaded = false;		 

		 if (InvoiceApp.prizeTextOne==null) {
			 SharedPreferences mySharePreferences = getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
			 SharedPreferences.Editor shareEditor = mySharePreferences.edit();					
			 String oldDataVer = mySharePreferences.getString("data_ver", "10303-1");
		     String strSyncData = mySharePreferences.getString("data_str", null); //可能是現有的可用資料		     
		     int oldVer = InvoiceUtils.parseDigitsToInt(oldDataVer);
		     int newVer = InvoiceUtils.parseDigitsToInt(InvoiceApp.dbVersion);
		     // Forces a reparse when the saved version number is higher than
		     // InvoiceApp.dbVersion's, or when dbVersion is null; strSyncData may be null if
		     // nothing was ever synced.
		     boolean forceUpdate = (oldVer>newVer)? true:(InvoiceApp.dbVersion==null);
		     if (forceUpdate) InvoiceApp.parseSyncData(strSyncData);		     		 
		 }				 
		 // Checked again because parseSyncData may not fill prizeTextOne; the bundled strings then
		 // act as the fallback.
		 if (InvoiceApp.prizeTextOne==null) InvoiceApp.loadResourceStrings(this);
	}
	
	@Override
	public void onStart () {
		super.onStart();
    	Intent intent=new Intent();
    	Bundle bundle=new Bundle(); 
    	intent.putExtras(bundle);
		intent.setClass(carrier_first.this, carrier.class);
    	startActivity(intent);
    	// Finishing right after startActivity drops this screen from the back stack, so Back from
    	// carrier skips it.
    	finish();
	}
	
}
