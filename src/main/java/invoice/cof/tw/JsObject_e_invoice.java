/*
 * Bridges a WebView page to one e_invoice instance: getDetail turns its pendingQrContent into
 * HTML, and getContent and getContentOj rebuild its key, then query its appState with the typed
 * number and yearMonth.
 */
package invoice.cof.tw;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import unnamed.InvoiceApp;
import unnamed.InvoiceRecord;

public class JsObject_e_invoice {

	final String TAG = "JsObject_e_invoice";
	e_invoice m_e_invoice;
	
	Context this_context ;
	
	public JsObject_e_invoice(e_invoice cls_invoice,Context context) {
		m_e_invoice = cls_invoice;
		
		this_context = context ;
	}
	
	@JavascriptInterface
	public String getDetail(){
		String pendingQrContent = m_e_invoice.pendingQrContent;
		// Content of exactly two characters, such as "**" alone, skips the table and is returned
		// HTML-escaped; null stays null.
		if(pendingQrContent!=null && pendingQrContent.length() > 2){
			String head_table = pendingQrContent.substring(0,2);
			//以 "**" 開頭者為品項明細，每三欄（項目、數量、金額）為一列
			if((head_table!=null) && (head_table.equals("**"))){
				// After the prefix, fields split on ":" fill cells three per row, so "**tea:1:30"
				// gives one row of three escaped cells.
				String []  strDetailPure = m_e_invoice.pendingQrContent.substring(2).split(":");
				StringBuilder strTableDetail = new StringBuilder();
				
				strTableDetail.append("<table width=100% border=1><tr bgcolor=#FF6600><th>項目</th><th>數量</th><th>金額</th></tr>");
				
				for(int i =0 ; i < strDetailPure.length;i++){
					strTableDetail.append("<td>");
					strTableDetail.append(TextUtils.htmlEncode(strDetailPure[i]));
					strTableDetail.append("</td>");
					if(i%3==2){
						strTableDetail.append("</tr>");
					}
				}
				
				strTableDetail.append("</tr></table>");
				return strTableDetail.toString();
			}
		}
		
		return pendingQrContent == null ? null : TextUtils.htmlEncode(pendingQrContent);
		
	}
	
	@JavascriptInterface
	public String getContent(){
		
		boolean mm = InvoiceApp.adRemoved;
		
		//HTML畫面是此function回傳的內容
		m_e_invoice.buildInvoiceKey();
		// buildInvoiceKey runs first on every call, before the query reads edt_num and
		// yearMonth.
		return m_e_invoice.appState.queryInvoiceDetail(this_context,m_e_invoice.edt_num.getText().toString(),
				m_e_invoice.yearMonth).content;

	}
	
	@JavascriptInterface
	public InvoiceRecord getContentOj(){
		
		m_e_invoice.buildInvoiceKey();
		// Returns the whole record from the same query that getContent uses, instead of only its
		// content.
		return m_e_invoice.appState.queryInvoiceDetail(this_context,m_e_invoice.edt_num.getText().toString(),
				m_e_invoice.yearMonth);

	}
}
