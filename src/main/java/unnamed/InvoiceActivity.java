/*
 * Reads and writes rows of an invoice table in a local SQLite database and turns them into HTML,
 * plain text, CSV and remote detail requests. Each method that touches the table first calls
 * openDatabase, which lazily fills the helper and database fields; most then call closeDatabase
 * before returning, so each call works on a fresh connection, while updateShopDate leaves both
 * open for the next openDatabase to reuse. queryInvoiceDetail posts a row's fields to a web
 * service when no response is stored, saves the reply in flag5, then reads the row again to build
 * its report.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import invoice.cof.tw.R;
import invoice.cof.tw.member;

public final class InvoiceActivity extends Activity
{
	/**
	 * Both are null until openDatabase runs and again after closeDatabase; the methods below use
	 * them without null checks, so each must follow openDatabase.
	 */
	public SQLiteDatabase database;
	public InvoiceDbHelper dbHelper;

	public InvoiceActivity()
	{
		this.dbHelper = null;
		this.database = null;
	}

	/**
	 * Closes the database before its helper and nulls each field so the next openDatabase builds
	 * new ones. Exceptions are printed and swallowed; if the first close throws, the helper is
	 * left set.
	 */
	public final void closeDatabase() {
		try {
		    if (this.database != null) {
				this.database.close();
				this.database = null;
		    }
		    if (this.dbHelper != null) {
				this.dbHelper.close();
				this.dbHelper = null;
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * Runs the caller's complete SQL with no bound arguments and copies the first row into a new
	 * record. loaded becomes true only when every column read succeeds, so a failed query or a
	 * missing row leaves it false. A stored flag5 response is parsed afterwards, setting
	 * detailText and detailData only when the parse yields HTML text.
	 */
	public final InvoiceRecord loadInvoice(FragmentActivity activity, String query) {
		boolean b = InvoiceApp.adRemoved;
		InvoiceRecord record = new InvoiceRecord();
		openDatabase(activity);

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);
			cursor.moveToFirst();

			record.abc = cursor.getString(cursor.getColumnIndexOrThrow("abc"));
			record.num = cursor.getString(cursor.getColumnIndexOrThrow("num"));
			record.yearMonth = cursor.getString(cursor.getColumnIndexOrThrow("year_month"));
			record.state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
			record.stateMsg = cursor.getString(cursor.getColumnIndexOrThrow("state_msg"));
			record.randNum = cursor.getString(cursor.getColumnIndexOrThrow("rand_num"));
			record.qrContent = cursor.getString(cursor.getColumnIndexOrThrow("qr_content"));
			record.shopMoney = cursor.getString(cursor.getColumnIndexOrThrow("shop_money"));
			
			cursor.getString(cursor.getColumnIndexOrThrow("shop_content"));
			
			record.shopDate = cursor.getString(cursor.getColumnIndexOrThrow("shop_date"));
			record.sysDate = cursor.getString(cursor.getColumnIndexOrThrow("sys_date"));
			record.flag5 = cursor.getString(cursor.getColumnIndexOrThrow("flag5"));
			
			record.loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (record.flag5 != null) {
			InvoiceSummary summary = InvoiceUtils.parseInvoiceDetail(record.flag5);
		    if (summary.htmlText != null) {
			  record.detailText = summary.summaryText;
			  record.detailData = record.flag5;
			}
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		closeDatabase();
		return record;
	}

	/**
	 * Each of the helper and the handle is created only while its field is null, so repeated calls
	 * reuse one connection. A failure is printed and leaves the field null, and the caller's later
	 * query then throws inside its own try.
	 */
	public final void openDatabase(Context context) {
		try {
			if (dbHelper == null) {
				boolean b = InvoiceApp.adRemoved;
				dbHelper = new InvoiceDbHelper(context, "invoice");
			}
			if (database == null) {
				database = dbHelper.getReadableDatabase();
			}

		}catch(Exception e){
			e.printStackTrace(); 
		}
	}

	/**
	 * Returns a record whose content is an HTML report for the invoice with the given number and
	 * period. The record comes back empty when the first read, the request or the update fails, or
	 * when the shop date had to be filled from the period; a failed second read gives a fixed
	 * error text instead.
	 */
	public final InvoiceRecord queryInvoiceDetail(Context context, String invoiceNumber, String yearMonth) {
		InvoiceRecord record = new InvoiceRecord();
		boolean b = InvoiceApp.adRemoved;
		String query = "select * from invoice where num=? and year_month=? limit 0,1";
		String[] whereArgs = new String[] {invoiceNumber, yearMonth};
		
		String url = context.getString(R.string.einvoice_url);
		String error = null;
		boolean isError = true;
		boolean usedPeriodDate;
		
		String content = null;
		Cursor cursor = null;

		String[] arrKey = new String[11];
		String[] arrValue = new String[11];
		
		openDatabase(context);
		
		try {
			cursor = database.rawQuery(query, whereArgs);
			cursor.moveToFirst();
			String _id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
			
			String rand_num = cursor.getString(cursor.getColumnIndexOrThrow("rand_num"));
			String flag5 = cursor.getString(cursor.getColumnIndexOrThrow("flag5"));
			
			int shop_money = 0;
			shop_money = cursor.getInt(cursor.getColumnIndexOrThrow("shop_money"));

			arrKey[0] = "version";
			arrValue[0] = "0.3";

			arrKey[1] = "type";
			arrValue[1] = "Barcode";
			
			arrKey[2] = "invNum";
			
			StringBuilder sb = new StringBuilder();
			
			arrValue[2] = sb.append(cursor.getString(cursor.getColumnIndexOrThrow("abc"))).append(cursor.getString(cursor.getColumnIndexOrThrow("num"))).toString();

			arrKey[3] = "action";
			arrValue[3] = "qryInvDetail";
			
			arrKey[4] = "generation";
			arrValue[4] = "V2";
			
			arrKey[5] = "invTerm";
			arrValue[5] = cursor.getString(cursor.getColumnIndexOrThrow("year_month"));

			try {
				arrKey[6] = "invDate";
				String shop_date_tw = cursor.getString(cursor.getColumnIndexOrThrow("shop_date"));
				
				// shop_date holds a three-digit ROC year, month and day, e.g. "1030215": 103 +
				// 1911 = 2014, giving "2014/02/15". A null, short or non-numeric value throws and
				// takes the catch below.
				int iTWYear = Integer.parseInt(shop_date_tw.substring(0, 3));
				//民國年轉西元年
				iTWYear += 1911;
				StringBuilder sb1 = new StringBuilder();
				
				sb1.append(Integer.toString(iTWYear)).append("/");
				sb1.append(shop_date_tw.substring(3, 5)).append("/");
				sb1.append(shop_date_tw.substring(5, 7));
				
				arrValue[6] = sb1.toString();
				
				usedPeriodDate = false;
			} 
			catch (Exception e) {
				// With no usable shop date, the period with day 01 is sent instead. For example,
				// "10302" becomes "2014/02/01". usedPeriodDate marks this fallback, so the date from the
				// response is stored later.
				String yearMonth3 = cursor.getString(cursor.getColumnIndexOrThrow("year_month"));

				StringBuffer buffer = new StringBuffer(yearMonth3);
				arrValue[6] = InvoiceHelper.rocToGregorian(buffer.toString() + "01");

				boolean b3 = InvoiceApp.adRemoved;
				usedPeriodDate = true;
			}
			
			arrKey[7] = "sellerID";
			arrValue[7] = "0000000350";
			
			arrKey[8] = "randomNumber";
			arrValue[8] = cursor.getString(cursor.getColumnIndexOrThrow("rand_num"));

			arrKey[9] = "appID";
			arrValue[9] = context.getString(R.string.einvoice_appID);
			
			arrKey[10] = "UUID";
			
			arrValue[10] = InvoiceApp.deviceId;

			// The form is posted only when no response is stored yet and a random number exists;
			// otherwise content stays null and isError stays true.
			if ((flag5 == null) && (rand_num != null)) {
				content = InvoiceUtils.postForm(url, arrKey, arrValue).body;
			}

			if (content != null) {
				InvoiceSummary summary = InvoiceUtils.parseInvoiceDetail(content);
				// An invalid parse is not treated as a failure: isError becomes false, the
				// pending-detail message is kept in error for the report, and nothing is written
				// to the row.
				if (!summary.valid) {
					isError = false;
					error = "商家尚未上傳消費明細,請稍後再試(一般商家上傳消費明細到財政部主機約需2小時至週的時間)";
				} else {
					ContentValues values = new ContentValues();
					values.put("flag5", content);
					// The request sent day 01, so the reply's date replaces shop_date. An
					// eight-character date from 2014 on, such as "20140215", becomes ROC form:
					// 2014 - 1911 = 103, giving "1030215"; an earlier year or another length keeps
					// the reply's text.
					if (usedPeriodDate) {
						String date = summary.invDate;
						boolean wrongLength = false;
						
						try {
							int length = date.length();
							wrongLength = false;
							if (length != 8) {
								wrongLength = true;
							}
						} catch (Exception e) {
							wrongLength = false;
							e.printStackTrace();
						}
						// The year is parsed even when the length is wrong, so a null date or one
						// shorter than four characters throws here and reaches the outer catch.
						int shop_year = Integer.parseInt(date.substring(0, 4));
						boolean keepDate = shop_year < 2014;
						
						if (wrongLength)
							keepDate = true;
					
						if (!keepDate) {
							//西元年轉民國年
							shop_year -= 1911;
							date = shop_year + date.substring(4, date.length());
						}
						values.put("shop_date", date);
					}
					// The reply's total fills shop_money only when the stored amount is zero or
					// negative.
					if (shop_money <= 0) {
						values.put("shop_money", Integer.valueOf(summary.total));
					}
					database.update("invoice", values, "_id=" + _id, null);
					isError = false;
				}
			} else {
				isError = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			error = e.toString();
			// Any failure in the first read or the request returns an empty record. The finally
			// block closes the cursor and the database first.
			return record;
		} finally {
			if (cursor != null) cursor.close();
			closeDatabase();
		}

		//無消費日期時,更新後直接返回
		if (usedPeriodDate)
			return record;
		
		// The second read reopens the connection so the report sees any flag5, shop_date and
		// shop_money values just written.
		openDatabase(context);

		String flag5 = null;

		String rand_num = null, state = null, state_msg = null, shop_date = null, sysdate = null, year_month = null;
		// On success the cursor stays open on the row, because the report below reads more columns
		// from it; it is closed only at the end.
		try {
			cursor = this.database.rawQuery(query, whereArgs);
			cursor.moveToFirst();
			cursor.getString(cursor.getColumnIndexOrThrow("_id"));
			cursor.getString(cursor.getColumnIndexOrThrow("abc"));
			
			cursor.getString(cursor.getColumnIndexOrThrow("num"));
			
			year_month = cursor.getString(cursor.getColumnIndexOrThrow("year_month"));
			
			rand_num = cursor.getString(cursor.getColumnIndexOrThrow("rand_num"));
			
			state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
			state_msg = cursor.getString(cursor.getColumnIndexOrThrow("state_msg"));
			
			shop_date = cursor.getString(cursor.getColumnIndexOrThrow("shop_date"));
			
			sysdate = cursor.getString(cursor.getColumnIndexOrThrow("sys_date"));
			flag5 = cursor.getString(cursor.getColumnIndexOrThrow("flag5"));
		}catch(Exception e){
			e.printStackTrace();
			
			boolean b2 = InvoiceApp.adRemoved;
			record.content = "sqlite異常!";
			if (cursor != null) cursor.close();
			closeDatabase();
			
			return record;
		}
		
		// The report is a left-aligned HTML div with status, period, full number, random code,
		// shop date, scan date and, when set, the total.
		content = StringUtils.merge("<div style='text-align:left'>", state, " ", state_msg, "<br>");
		
		content = new StringBuilder(content).append("對獎月份:").append(year_month).append("<br>").toString().concat("號　　碼:");
		content = new StringBuilder(content).append(cursor.getString(cursor.getColumnIndexOrThrow("abc"))).toString();
		content = new StringBuilder(content).append(cursor.getString(cursor.getColumnIndexOrThrow("num"))).toString();

		//月份與號碼後加入換行
		content = content + "<br>";
		
		content = StringUtils.appendField(content, "隨機　碼:", rand_num, "<br>");
		content = StringUtils.appendField(content, "消費日期:", shop_date, "<br>");
		content = StringUtils.appendField(content, "掃描日期:", sysdate, "<br>");
		

		if(cursor.getString(cursor.getColumnIndexOrThrow("shop_money")) != null){
			content = StringBuilderHelper.newBuilder(content, "總　　計:").append(cursor.getString(cursor.getColumnIndexOrThrow("shop_money"))).append("元<br>").toString();
		}

		content = content + "</div>";
		
		// A stored response adds its issue date and time, the parsed HTML and the seller address,
		// only when the parse yields HTML text.
		if (flag5 != null) {
			InvoiceSummary summary = InvoiceUtils.parseInvoiceDetail(cursor.getString(cursor.getColumnIndexOrThrow("flag5")));

			if (summary.htmlText != null) {
				
				StringBuilder builder = StringBuilderHelper.newBuilder(content, "開立時間:").append(summary.invDate).append(" ");
				content = StringUtils.appendAndBuild(summary.invoiceTime, "<br>", builder);

				content = content + summary.htmlText;
				
				record.detailData = flag5;
				record.address = summary.sellerAddress;
			}
		}
		
		if(cursor.getString(cursor.getColumnIndexOrThrow("shop_money")) != null){
			content = StringBuilderHelper.newBuilder(content, "<table width=100% border=1><tr bgcolor=#666666><th>總計:").append(cursor.getString(cursor.getColumnIndexOrThrow("shop_money"))).append("元</td></tr></table>").toString();
		}

		// error can be non-null here only from the not-yet-uploaded path, since every failure that
		// sets it returns earlier.
		if (!isError) {
			if ((error != null) && (!"".equals(error))) {
				content = content + error;
			}
		}
		// The is_code_show preference defaults to "2", so the raw barcode content is appended
		// unless the setting holds another value.
		String is_code_show = context.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE).getString("is_code_show", "2");
		
		if (is_code_show.equals("2"))
		{	
			content = StringBuilderHelper.newBuilder(content, "<br><br>【條碼內容】\n").append(cursor.getString(cursor.getColumnIndexOrThrow("qr_content"))).toString();
		}

		boolean varoid = InvoiceApp.adRemoved;
		cursor.close();
		closeDatabase();
		
		record.content = content;
		
		return record;
	}

	/**
	 * Builds CSV from all rows, highest _id first: a header, then per row the full number, random
	 * code, formatted shop date, amount and period. An empty table yields an empty string with no
	 * header, since the header is written only when the first row is reached.
	 */
	public final String exportInvoicesCsv(member context) {
		String content = "";

		openDatabase(context);

		Cursor cursor = null;
		try {
			cursor = this.database.rawQuery("select * from invoice order by _id desc", null);
			cursor.moveToFirst();
			int i = 0;
			
			while (i < cursor.getCount()) {
				if (i == 0)
					content = "號碼,隨機碼,消費日期,金額,期數\n";
				// A null abc, num or rand_num is written as the text "null" by concatenation,
				// while the three later columns are left blank when null or empty.
				content = content + cursor.getString(cursor.getColumnIndexOrThrow("abc")) + cursor.getString(cursor.getColumnIndexOrThrow("num"));
				content = content + "," + cursor.getString(cursor.getColumnIndexOrThrow("rand_num"));
				
				if (cursor.getString(cursor.getColumnIndexOrThrow("shop_date")) != null && !"".equals(cursor.getString(cursor.getColumnIndexOrThrow("shop_date")))) {
					content = content + "," + DateFormatter.formatDate(cursor.getString(cursor.getColumnIndexOrThrow("shop_date")));
				} else {
					content = content + ",";
				}
				
				if ((cursor.getString(cursor.getColumnIndexOrThrow("shop_money")) != null) && (!"".equals(cursor.getString(cursor.getColumnIndexOrThrow("shop_money"))))) {
					content = content + "," + cursor.getString(cursor.getColumnIndexOrThrow("shop_money"));
				} else {
					content = content + ",";
				}
				
				if ((cursor.getString(cursor.getColumnIndexOrThrow("year_month")) != null) && (!"".equals(cursor.getString(cursor.getColumnIndexOrThrow("year_month"))))) {
					content = content + "," + cursor.getString(cursor.getColumnIndexOrThrow("year_month"));
				} else {
					content = content + ",";
				}

				content += "\n";
				
				cursor.moveToNext();
				i++;
			}
			cursor.close();
		}
		catch (Exception e) {
			// A failure mid-loop returns the lines built so far; closeDatabase still runs in
			// finally.
			e.printStackTrace();
		}finally {
			closeDatabase();
		}
		return content;
	}
	
	/**
	 * True only when the first row for the number and period has a non-empty shop_date; a missing
	 * row makes the read throw, which is caught, giving false.
	 */
	public final boolean hasShopDate(Context context, String invoiceNumber, String yearMonth) {
		boolean b = InvoiceApp.adRemoved;
		openDatabase(context);

		String shop_date = null;
		Cursor cursor = null;
		try {
			cursor = this.database.rawQuery("select * from invoice where num=? and year_month=? limit 0,1", new String[] {invoiceNumber, yearMonth});
			cursor.moveToFirst();
			shop_date = cursor.getString(cursor.getColumnIndexOrThrow("shop_date"));
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			closeDatabase();
		}

		if ((shop_date != null) && (!"".equals(shop_date))) {
			return true;
		}

		return false;
	}

	/**
	 * Builds plain text for a record filled by loadInvoice, or returns null unless its loaded flag
	 * is set. With is_code_show at its default "2", the barcode content and raw response are
	 * appended.
	 */
	public final String formatInvoiceText(InvoiceRecord record, FragmentActivity activity) {
		if (record.loaded) {
			String date = null;
			try {
				// Inserting at 3 and then 6 turns "1030215" into "103/0215" and then "103/02/15";
				// a null shop date throws here and date stays null.
				StringBuffer sb = new StringBuffer(record.shopDate);
				sb.insert(3, "/");
				sb.insert(6, "/");
				date = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String str = record.state +" "+ record.stateMsg;
			str = StringBuilderHelper.newBuilder(str, "\n對獎月份:").append(record.yearMonth).toString();
			str = str.concat("\n號　　碼:");
			str = new StringBuilder(str).append(record.abc).toString();
			str = new StringBuilder(str).append(record.num).toString();
			str = StringBuilderHelper.newBuilder(str, "\n隨機　碼:").append(record.randNum).toString();
			str = StringUtils.appendLabel(str, "\n消費日期:", date);
			str = StringBuilderHelper.newBuilder(str, "\n掃描日期:").append(record.sysDate).toString();

			if (record.shopMoney != null) {
				StringBuilder builder = StringBuilderHelper.newBuilder(str, "\n總　　計:");
				str = StringUtils.appendAndBuild(record.shopMoney, "元", builder);
			}
			
			str = str.concat("\n");
			str = StringBuilderHelper.newBuilder(str, "\n【明細】\n").append(record.detailText).toString();

			String is_code_show = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE).getString("is_code_show", "2");
		
			if (is_code_show.equals("2"))
			{	
				str = StringBuilderHelper.newBuilder(str, "\n\n【條碼內容】\n").append(record.qrContent).toString();
				str = StringBuilderHelper.newBuilder(str, "\n\n【回傳碼】\n").append(record.flag5).toString();
			}

			return str;
		}

		return null;
	}

	/**
	 * Sets shop_date and year_month on every row matching the upper-cased prefix and the number,
	 * and leaves the connection open for the next openDatabase to reuse.
	 */
	public final void updateShopDate(Context context, String abc, String num, String shop_date, String year_month) {
		
		String where = "abc=? and num=?";
		String[] whereArgs = new String[] {abc.toUpperCase(), num};
		
		boolean b = InvoiceApp.adRemoved;
		openDatabase(context);
		ContentValues values = new ContentValues();
		values.put("shop_date", shop_date);
		values.put("year_month", year_month);
   
		try {
			this.database.update("invoice", values, where, whereArgs);
		} catch (Exception e) {
			boolean b2 = InvoiceApp.adRemoved;
			e.printStackTrace();
		}
	}
}
