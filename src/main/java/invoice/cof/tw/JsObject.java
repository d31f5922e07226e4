/*
 * Exposes Java methods to pages loaded in a WebView through @JavascriptInterface, so scripts can
 * read the app version, the device's ANDROID_ID and a stored member check code, clear that code,
 * open a share chooser and fetch prebuilt HTML. Most of the work is in getDetail, which reads two
 * draw periods held in static InvoiceApp fields and emits, for each, a framed prize table followed
 * by a quick table of digits. Those static fields must be filled before getDetail runs, since it
 * indexes and slices them without checks. getMemberChecksum and logout share one private
 * preferences file and key.
 */
package invoice.cof.tw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import unnamed.InvoiceApp;
import unnamed.InvoiceHelper;

//此為提供網頁呼叫Java function的實體
public class JsObject {
	final String TAG = getClass().getSimpleName();
	
	WebView mWebView;
	Context this_context;
	
	InvoiceApp my_var = new InvoiceApp();
	/**
	 * The context is kept for every call that needs the platform: the content resolver,
	 * preferences, toasts and starting the share chooser.
	 */
	public JsObject(Context context) {
		this_context = context;
	}

	
	@JavascriptInterface
	public String get_app_ver(){
		//版本編號
		return InvoiceApp.versionName;
	}
	
	@JavascriptInterface
	public String get_device_id(){
		// Reads the secure-settings ANDROID_ID through the stored context's content resolver and
		// passes it back to the page as is.
		return Settings.Secure.getString(
				this_context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		
	}
	
	@JavascriptInterface
	public String getMemberChecksum(){
		SharedPreferences settings = this_context.getSharedPreferences(
				"invoice.cof.tw_preferences", Context.MODE_PRIVATE);
		
		// The empty-string default is what the page sees when no code was ever stored, and also
		// after logout has removed the key.
		return settings.getString("member_check_code", "");
		
	}
	
	@JavascriptInterface
	public void logout(){
		SharedPreferences settings = this_context.getSharedPreferences(
				"invoice.cof.tw_preferences", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		
		// Putting null into a SharedPreferences editor removes the key, so getMemberChecksum falls
		// back to "" afterwards; commit writes synchronously before the call returns to the page.
		editor.putString("member_check_code", null).commit();
	}
	
	@JavascriptInterface
	public boolean delFavoriteAll(){
		
		return true;
	}
	
	/**
	 * Builds the whole page fragment by string concatenation in two groups of the same shape, the
	 * first from the *One fields and the second from the *Two fields. Preconditions: each
	 * yearMonth string has at least five characters with digits at positions 3 and 4, every number
	 * in supOneNumbers, speOneNumbers and norOneNumbers (and their Two counterparts) has at least
	 * 8 characters, and each norOther array has at least one element.
	 */
	@JavascriptInterface
	public String getDetail(){
		String strBuffer="";
		String [] strFullTable7 = new String[11];
		String [] strFullTable8 = new String[11];		
		
		int intCuts;
		
		// The first three characters are the year and the next two the month; if the month part is
		// "04", iMonth is 4 and the heading reads "3、4" because iMonth-1 is computed as a number
		// before being joined to the string.
		String strYear = InvoiceApp.yearMonthOne.substring(0, 3);
		String strMonthMax = InvoiceApp.yearMonthOne.substring(3, 5);
		
		int iMonth = Integer.parseInt(strMonthMax);
		
		strBuffer += "<div id='invoice_tb1'>";
		strBuffer += "<h2>統一發票"+strYear+"年";		
		strBuffer += iMonth-1 +"、"+iMonth+"月</h2>";
		strBuffer += "<table class='tb_box' border='0' cellpadding='0' cellspacing=0>";
		strBuffer += "<tr>";
		strBuffer += "<td background=images/tb_top_left_1.png width=20 height=20>";
		strBuffer += "</td>";
		strBuffer += "<td background=images/tb_top_1.png></td>";
		strBuffer += "<td background=images/tb_top_right_1.png width=20></td>";
		strBuffer += "</tr>";
		strBuffer += "<td background=images/tb_left_1.png></td>";
		strBuffer += "<td align=left>";          
		
		strBuffer += "<table class=invoice_tb cellpadding=0 cellspacing=0>";         
		strBuffer += "<tr>";
		strBuffer += "<td colspan=2>";
		strBuffer += "<div class=tr_gb>";

		strBuffer += "<table width=100% height=85 border=0 cellpadding=0 cellspacing=0>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l width=80>特別獎</td>";
		strBuffer += "<td class=num>";
		// Each supOneNumbers entry is printed whole, followed by a space.
		for(int bb=0;bb<InvoiceApp.supOneNumbers.length;bb++){
		strBuffer += InvoiceApp.supOneNumbers[bb]+" ";
		}
		strBuffer += "</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td colspan=2 class=txt>8位數號碼相同：1000萬元</td>";
		strBuffer += "</tr>";
		strBuffer += "</table>";
		strBuffer += "</div>";
		strBuffer += "</td>";
		strBuffer += "<td rowspan=3 align=center><img src=images/invoice_128.jpg class='invoice_icon'  /><br />app-site.example</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l width=80>特獎</td>";
		strBuffer += "<td class=num>";
		
		for(int bb=0;bb<InvoiceApp.speOneNumbers.length;bb++){
		strBuffer += InvoiceApp.speOneNumbers[bb]+" ";
		}
		strBuffer += "</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "  <td colspan=2 class=txt>8位數號碼相同：200萬元</td>";
		strBuffer += "  </tr>";
		strBuffer += "<tr>";
		strBuffer += "<td colspan=3>";
		strBuffer += "<div class=tr_gb>";
		strBuffer += "<table width=100% border=0 cellpadding=0 cellspacing=0>";

		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l width=80>頭獎</td>";
		strBuffer += "<td class=num>";
		
		// Each norOneNumbers entry is split so its last three digits stand out: "12345678" gives
		// "12345" in plain text and "678" inside the num_red span.
		for(int bb=0;bb<InvoiceApp.norOneNumbers.length;bb++){
			
			strBuffer += "<p>";
			strBuffer += InvoiceApp.norOneNumbers[bb].substring(0, 5);
			strBuffer += "<span class=num_red>";
			strBuffer += InvoiceApp.norOneNumbers[bb].substring(5, 8);
			strBuffer += "</span></p>";
		}
		strBuffer += "</td>";
		strBuffer += "<td class=txt_r>";
		strBuffer += "<p>頭獎→8位數號碼相同：20萬元</p>";
		strBuffer += "<p>二獎→末7號碼相同者：4萬元</p>";
		strBuffer += "<p>三獎→末6號碼相同者：1萬元</p>";
		strBuffer += "<p>四獎→末5號碼相同者：4千元</p>";
		strBuffer += "<p>五獎→末4號碼相同者：1千元</p>";
		strBuffer += "<p>六獎→末3號碼相同者：2百元</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "</table>";
		strBuffer += "</div>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l>增開<br>六獎</td>";
		strBuffer += "<td class=num>";
		// Only the first entry decides whether the placeholder is shown; once it is non-blank,
		// every entry is printed, blank later ones included.
		if((InvoiceApp.norOtherOneNumbers[0] == null) || ("".equals(InvoiceApp.norOtherOneNumbers[0]))){
			 
			strBuffer += "<font class=txt_l>無</font>";
		}  else{
			for(int bb=0;bb<InvoiceApp.norOtherOneNumbers.length;bb++){
				// No separator follows the last entry, and a line break follows every second one,
				// so three entries a, b, c render as a、b<br>c.
				if((bb+1)==InvoiceApp.norOtherOneNumbers.length)
					strBuffer += "<span class=num_red>"+InvoiceApp.norOtherOneNumbers[bb]+"</span>";
				else
					strBuffer += "<span class=num_red>"+InvoiceApp.norOtherOneNumbers[bb]+"</span>、";
				
				if((bb+1)%2 == 0)
					strBuffer += "<br>";
	        }
		}
		strBuffer += "</td>";
		strBuffer += "<td class=txt_r>末3位號碼相同:200元</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l>兌獎日</td>";
		strBuffer += "  <td colspan=2>";
		// The redemption period is shown as start~end straight from the static date fields.
		strBuffer += InvoiceApp.dateStartOne+"~"+InvoiceApp.dateEndOne;
		strBuffer += "</td>";
		strBuffer += "  </tr>";
		strBuffer += "</table>";
		strBuffer += "</td>";
		strBuffer += "<td background=images/tb_right_1.png></td>";
		strBuffer += "<tr>";
		strBuffer += "<td background=images/tb_bottom_left_1.png height=20></td>";
		strBuffer += "<td background=images/tb_bottom_1.png></td>";
		strBuffer += "<td background=images/tb_bottom_right_1.png></td>";
		strBuffer += "</tr>";
		strBuffer += "</table>";
		strBuffer += "</div>";
		
		//整理號碼
		
		for(int bb=0;bb<InvoiceApp.supOneNumbers.length;bb++)
			strFullTable7[bb]=InvoiceApp.supOneNumbers[bb].substring(5, 6);		
		// strFullTable7 gathers the character at index 5 of each 8-digit number, the first of its
		// last three digits ("12345678" gives "6"); each array's entries start after the lengths
		// of the arrays placed before it.
		for(int bb=0;bb<InvoiceApp.speOneNumbers.length;bb++)
			strFullTable7[bb+InvoiceApp.supOneNumbers.length]=InvoiceApp.speOneNumbers[bb].substring(5, 6);

		for(int bb=0;bb<InvoiceApp.norOneNumbers.length;bb++)
			strFullTable7[bb+InvoiceApp.supOneNumbers.length+InvoiceApp.speOneNumbers.length]=InvoiceApp.norOneNumbers[bb].substring(5, 6);
		
		//把六號碼放進去，空白者略過不佔位置
		intCuts = InvoiceApp.supOneNumbers.length+InvoiceApp.speOneNumbers.length+InvoiceApp.norOneNumbers.length;
		// Extra numbers are added only if the first one is non-blank; each non-blank one adds its
		// first character ("567" gives "5") at intCuts, so blanks take no slot. All the numbers
		// together must fit in the 11 slots.
		if((InvoiceApp.norOtherOneNumbers[0] == null) || ("".equals(InvoiceApp.norOtherOneNumbers[0])))
			 
			;
		else
			for(int bb=0;bb<InvoiceApp.norOtherOneNumbers.length;bb++)
				if(!((InvoiceApp.norOtherOneNumbers[bb] == null) || ("".equals(InvoiceApp.norOtherOneNumbers[bb]))))
					strFullTable7[intCuts++] = InvoiceApp.norOtherOneNumbers[bb].substring(0, 1);
			
		// The collected digits are sorted and de-duplicated before display, so each digit is
		// listed once.
		InvoiceHelper.sortDescending(strFullTable7);						//進行排序
		strFullTable7 = InvoiceHelper.removeDuplicates(strFullTable7);
		
		/**
		 * 8碼位所有號碼
		 */
		for(int bb=0;bb<InvoiceApp.supOneNumbers.length;bb++)
			strFullTable8[bb]=InvoiceApp.supOneNumbers[bb].substring(7, 8);		
		// strFullTable8 repeats the same gathering with the last character, index 7, so "12345678"
		// gives "8".
		for(int bb=0;bb<InvoiceApp.speOneNumbers.length;bb++)
			strFullTable8[bb+InvoiceApp.supOneNumbers.length]=InvoiceApp.speOneNumbers[bb].substring(7, 8);

		for(int bb=0;bb<InvoiceApp.norOneNumbers.length;bb++)
			strFullTable8[bb+InvoiceApp.supOneNumbers.length+InvoiceApp.speOneNumbers.length]=InvoiceApp.norOneNumbers[bb].substring(7, 8);
		
		//把六號碼放進去，空白者略過不佔位置
		intCuts = InvoiceApp.supOneNumbers.length+InvoiceApp.speOneNumbers.length+InvoiceApp.norOneNumbers.length;
		// Unlike the pass for strFullTable7, there is no check on the first entry here; each blank
		// entry is skipped on its own, and each non-blank one adds its third character ("567"
		// gives "7").
		for(int bb=0;bb<InvoiceApp.norOtherOneNumbers.length;bb++){
			if(!((InvoiceApp.norOtherOneNumbers[bb] == null) || ("".equals(InvoiceApp.norOtherOneNumbers[bb]))))
				strFullTable8[intCuts++] = InvoiceApp.norOtherOneNumbers[bb].substring(2, 3);
        }
		
		InvoiceHelper.sortDescending(strFullTable8);						//進行排序
		strFullTable8 = InvoiceHelper.removeDuplicates(strFullTable8);
		
		
		strBuffer += "<table class=number_main><tr><th colspan=2>快速整理</th></tr><tr><td>末三碼百位數</td>            <td class=\"b_red\">";
		// Entries are joined with commas until the first null slot, which ends the loop, so only
		// the leading filled slots are shown.
		for(int aa=0;aa<11;aa++){
			if (strFullTable7[aa] != null){
				if(aa==0){
					strBuffer += strFullTable7[aa];
				}else{
					strBuffer += ","+strFullTable7[aa];
				}
			}else{
				break;
			}				
		}
		strBuffer += "</td></tr> <tr><td>末三碼個位數</td><td class=b_red>";
		for(int aa=0;aa<11;aa++){
			if (strFullTable8[aa] != null){
				if(aa==0){
					strBuffer += strFullTable8[aa];
				}else{
					strBuffer += ","+strFullTable8[aa];
				}
			}else{
				break;
			}				
		}			
		strBuffer += "</td></tr></table>";
		
		//第二組
		strBuffer += "<div id='invoice_tb2'>";
		// The second group repeats the first one's layout and digit summary, driven by
		// yearMonthTwo and the *Two fields.
		strYear = InvoiceApp.yearMonthTwo.substring(0, 3);
		iMonth = Integer.parseInt(InvoiceApp.yearMonthTwo.substring(3, 5));
		strBuffer += "<h2>統一發票" + strYear + "年";
		strBuffer += iMonth-1 +"、"+iMonth+"月</h2>";
		strBuffer += "<table class='tb_box' border='0' cellpadding='0' cellspacing=0>";
		
		strBuffer += "<tr>";
		strBuffer += "<td background=images/tb_top_left_1.png width=20 height=20>";
		strBuffer += "</td>";
		strBuffer += "<td background=images/tb_top_1.png></td>";
		strBuffer += "<td background=images/tb_top_right_1.png width=20></td>";
		strBuffer += "</tr>";
		strBuffer += "<td background=images/tb_left_1.png></td>";
		strBuffer += "<td align=left>";
		strBuffer += "<table class=invoice_tb cellpadding=0 cellspacing=0>";

		
		strBuffer += "<tr>";
		strBuffer += "<td colspan=2>";
		strBuffer += "<div class=tr_gb>";

		strBuffer += "<table width=100% height=85 border=0 cellpadding=0 cellspacing=0>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l width=35%>特別獎</td>";
		strBuffer += "<td class=num>";
		for(int bb=0;bb<InvoiceApp.supTwoNumbers.length;bb++)
		strBuffer += InvoiceApp.supTwoNumbers[bb]+" ";
		strBuffer += "</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td colspan=2 class=txt>8位數號碼相同：1000萬元</td>";
		strBuffer += "</tr>";
		strBuffer += "</table>";
		strBuffer += "</div>";
		strBuffer += "</td>";
		strBuffer += "<td rowspan=3 align=center><img src=images/invoice_128.jpg class='invoice_icon' /><br />app-site.example</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l width=20%>特獎</td>";
		strBuffer += "<td class=num>";
		for(int bb=0;bb<InvoiceApp.speTwoNumbers.length;bb++)
		strBuffer += InvoiceApp.speTwoNumbers[bb]+" ";
		strBuffer += "</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "  <td colspan=2 class=txt>8位數號碼相同：200萬元</td>";
		strBuffer += "  </tr>";
		strBuffer += "<tr>";
		strBuffer += "<td colspan=3>";
		strBuffer += "<div class=tr_gb>";
		strBuffer += "<table width=100% border=0 cellpadding=0 cellspacing=0>";

		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l width=20%>頭獎</td>";
		strBuffer += "<td class=num>";
	
		// Same split as in the first group: the first five characters in plain text, characters 5
		// to 7 in the red span.
		for(int bb=0;bb<InvoiceApp.norTwoNumbers.length;bb++){
			
			strBuffer += "<p>";
			strBuffer += InvoiceApp.norTwoNumbers[bb].substring(0, 5);
			strBuffer += "<span class=num_red>";
			strBuffer += InvoiceApp.norTwoNumbers[bb].substring(5, 8);
			strBuffer += "</span></p>";
		}
		

	
		strBuffer += "</td>";
		strBuffer += "<td class=txt_r>";
		strBuffer += "<p>頭獎→8位號碼相同：20萬元</p>";
		strBuffer += "<p>二獎→末7號碼相同者：4萬元</p>";
		strBuffer += "<p>三獎→末6號碼相同者：1萬元</p>";
		strBuffer += "<p>四獎→末5號碼相同者：4千元</p>";
		strBuffer += "<p>五獎→末4號碼相同者：1千元</p>";
		strBuffer += "<p>六獎→末3號碼相同者：2百元</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "</table>";
		strBuffer += "</div>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l>增開<br>六獎</td>";
		strBuffer += "<td class=num>";
		// As in the first group, the first entry alone decides between the placeholder and the
		// full list.
		if((InvoiceApp.norOtherTwoNumbers[0] == null) || ("".equals(InvoiceApp.norOtherTwoNumbers[0]))){
			 
			strBuffer += "<font class=txt_l>無</font>";
		}  else{
			for(int bb=0;bb<InvoiceApp.norOtherTwoNumbers.length;bb++){
				if((bb+1)==InvoiceApp.norOtherTwoNumbers.length)
					strBuffer += "<span class=num_red>"+InvoiceApp.norOtherTwoNumbers[bb]+"</span>";
				else
					strBuffer += "<span class=num_red>"+InvoiceApp.norOtherTwoNumbers[bb]+"</span>、";
				
				if((bb+1)%2 == 0)
					strBuffer += "<br>";
	        }
		}

		strBuffer += "</td>";
		strBuffer += "<td class=txt_r>末3位號碼相同:200元</td>";
		strBuffer += "</tr>";
		strBuffer += "<tr>";
		strBuffer += "<td class=txt_l>兌獎日</td>";
		strBuffer += "  <td colspan=2>";
		strBuffer += InvoiceApp.dateStartTwo+"~"+InvoiceApp.dateEndTwo;
		strBuffer += "</td>";
		strBuffer += "  </tr>";
		strBuffer += "</table>";
		strBuffer += "</td>";
		strBuffer += "<td background=images/tb_right_1.png></td>";
		strBuffer += "<tr>";
		strBuffer += "<td background=images/tb_bottom_left_1.png height=20></td>";
		strBuffer += "<td background=images/tb_bottom_1.png></td>";
		strBuffer += "<td background=images/tb_bottom_right_1.png></td>";
		strBuffer += "</tr>";
		strBuffer += "</table>";
		strBuffer += "</div>";		
		
		//整理號碼
		strFullTable7 = new String[11];
		strFullTable8 = new String[11];

		for(int bb=0;bb<InvoiceApp.supTwoNumbers.length;bb++)
			strFullTable7[bb]=InvoiceApp.supTwoNumbers[bb].substring(5, 6);		
		for(int bb=0;bb<InvoiceApp.speTwoNumbers.length;bb++)
			strFullTable7[bb+InvoiceApp.supTwoNumbers.length]=InvoiceApp.speTwoNumbers[bb].substring(5, 6);

		for(int bb=0;bb<InvoiceApp.norTwoNumbers.length;bb++)
			strFullTable7[bb+InvoiceApp.supTwoNumbers.length+InvoiceApp.speTwoNumbers.length]=InvoiceApp.norTwoNumbers[bb].substring(5, 6);
		
		//把六號碼放進去，空白者略過不佔位置
		intCuts = InvoiceApp.supTwoNumbers.length+InvoiceApp.speTwoNumbers.length+InvoiceApp.norTwoNumbers.length;
		// In this group both digit tables add extra numbers with only the per-entry blank check,
		// taking the first character here and the third character below.
		for(int bb=0;bb<InvoiceApp.norOtherTwoNumbers.length;bb++){
			if(!((InvoiceApp.norOtherTwoNumbers[bb] == null) || ("".equals(InvoiceApp.norOtherTwoNumbers[bb]))))
				strFullTable7[intCuts++] = InvoiceApp.norOtherTwoNumbers[bb].substring(0, 1);
        }
			

		
		InvoiceHelper.sortDescending(strFullTable7);						//進行排序
		strFullTable7 = InvoiceHelper.removeDuplicates(strFullTable7);
		
		/**
		 * 8碼位所有號碼
		 */
		for(int bb=0;bb<InvoiceApp.supTwoNumbers.length;bb++)
			strFullTable8[bb]=InvoiceApp.supTwoNumbers[bb].substring(7, 8);		
		for(int bb=0;bb<InvoiceApp.speTwoNumbers.length;bb++)
			strFullTable8[bb+InvoiceApp.supTwoNumbers.length]=InvoiceApp.speTwoNumbers[bb].substring(7, 8);

		for(int bb=0;bb<InvoiceApp.norTwoNumbers.length;bb++)
			strFullTable8[bb+InvoiceApp.supTwoNumbers.length+InvoiceApp.speTwoNumbers.length]=InvoiceApp.norTwoNumbers[bb].substring(7, 8);
		
		//把六號碼放進去，空白者略過不佔位置
		intCuts = InvoiceApp.supTwoNumbers.length+InvoiceApp.speTwoNumbers.length+InvoiceApp.norTwoNumbers.length;
		for(int bb=0;bb<InvoiceApp.norOtherTwoNumbers.length;bb++){
			if(!((InvoiceApp.norOtherTwoNumbers[bb] == null) || ("".equals(InvoiceApp.norOtherTwoNumbers[bb]))))
				strFullTable8[intCuts++] = InvoiceApp.norOtherTwoNumbers[bb].substring(2, 3);
        }
		
		InvoiceHelper.sortDescending(strFullTable8);						//進行排序
		strFullTable8 = InvoiceHelper.removeDuplicates(strFullTable8);
		
		
		// Rendering matches the first group's quick table: comma-joined, stopping at the first
		// null.
		strBuffer += "<table class=number_main><tr><th colspan=2>快速整理</th></tr><tr><td>末三碼百位數</td>            <td class=\"b_red\">";
		for(int aa=0;aa<11;aa++){
			if (strFullTable7[aa] != null){
				if(aa==0){
					strBuffer += strFullTable7[aa];
				}else{
					strBuffer += ","+strFullTable7[aa];
				}
			}else{
				break;
			}				
		}
		strBuffer += "</td></tr> <tr><td>末三碼個位數</td><td class=b_red>";
		for(int aa=0;aa<11;aa++){
			if (strFullTable8[aa] != null){
				if(aa==0){
					strBuffer += strFullTable8[aa];
				}else{
					strBuffer += ","+strFullTable8[aa];
				}
			}else{
				break;
			}				
		}			
		strBuffer += "</td></tr></table>";
		return strBuffer;	
		
	}  
	/**
	 * Shows the type label in a long toast, then offers content as plain text through an
	 * ACTION_SEND chooser whose title carries the same label.
	 */
	@JavascriptInterface
    public void setShare(String type, String content) {
    	//分享轉貼
    	Toast.makeText(this_context, type, Toast.LENGTH_LONG).show();
        
        Intent sendIntent = new Intent();
   		sendIntent.setAction(Intent.ACTION_SEND);
   		sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");	
        
        this_context.startActivity(Intent.createChooser(sendIntent, "分享:"+type));  
    }

}
