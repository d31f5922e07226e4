/*
 * Sets InvoiceApp.dataLoaded and closes at once, in both onCreate and onResume, so screens that
 * check the flag also close.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.os.Bundle;

import unnamed.InvoiceApp;

public class finish extends Activity {
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 InvoiceApp.dataLoaded = true;
		 this.finish();
	}
	
	@Override
	 public void onResume() {
		 super.onResume();
		 
		 InvoiceApp.dataLoaded = true;
		 this.finish();
	}

}
