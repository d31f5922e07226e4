/*
 * Handles the end of an invoice restore for the member reached through host.activityHolder, cast
 * to MemberTask. Both branches build an AlertDialog on the member's activityRef. The restore
 * branch opens the "invoice" database through a new CoroutineOwner, looks up each reply record in
 * the invoice table by its first field, and hands the records that are missing to
 * owner.insertRecord. It then shows the status and message pair and closes the helper and the
 * database after the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import invoice.cof.tw.member;

import org.json.JSONObject;

/**
 * Runs one restore step. Kind 0 reports a failed request; any other kind parses
 * memberContext.restoreReply, inserts the invoice rows not yet stored and shows the result in a
 * dialog.
 */
public final class InvoiceRestoreTask implements Runnable
{
	/**
	 * 0 selects the failure report in run; any other value selects the restore.
	 */
	public final int kind;
	public final RestoreContext host;

	public InvoiceRestoreTask(RestoreContext host, int kind) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0:
			{
				// The restore request failed: drop the response and report a network error
				member hostActivity = ((MemberTask) host.activityHolder).activity;
		        // Clearing restoreReply means a later default-kind run on this member finds no
		        // response and inserts nothing.
		        hostActivity.restoreReply = null;
		        member remoteActivity = hostActivity.activityRef;
		        // Only this branch points the shared AppContextHolder.appContext at the activity.
		        AppContextHolder.appContext = remoteActivity;
		        AlertDialog.Builder builder = new AlertDialog.Builder(remoteActivity);
		        builder.setMessage("網路錯誤,還原失敗!")
		                .setPositiveButton("關閉", new DismissClickListener(17));
		        // A failure in show() is printed and swallowed, so run still returns normally.
		        try { builder.show(); } catch (Exception e) { e.printStackTrace(); }
			} break;

			default:
			{
				boolean adFlag = InvoiceApp.adRemoved;
		        MemberTask memberTask = (MemberTask) host.activityHolder;
		        member memberContext = memberTask.activity;
		        String restoreReply = memberContext.restoreReply;
		        member activityContext = memberContext.activityRef;
		        CoroutineOwner owner = new CoroutineOwner(27, false);

		        InvoiceDbHelper invoiceDbHelper = null;
		        try {
		            // Reuses a helper the owner already holds, or else opens one on "invoice".
		            // Setup errors are only printed; if database stays null, each rawQuery below
		            // throws, is caught, and the record counts as existing, so nothing is
		            // inserted.
		            invoiceDbHelper = (InvoiceDbHelper) owner.dbHelper;
		            if (invoiceDbHelper == null) {
		                invoiceDbHelper = new InvoiceDbHelper(activityContext, "invoice");
		                owner.dbHelper = invoiceDbHelper;
		            }
		            if (owner.database == null) {
		                owner.database = invoiceDbHelper.getReadableDatabase();
		            }
		        } catch (Exception ex) {
		            ex.printStackTrace();
		        }

		        boolean adFlag2 = InvoiceApp.adRemoved;
		        // out[0] is the status and out[1] the message. With a null or empty restoreReply
		        // both keep their defaults, "error" and null.
		        String[] out = new String[2];
		        out[0] = "error";

		        // Each line of the response content is one record; only records not yet stored are inserted
		        if (restoreReply != null && !"".equals(restoreReply)) {
		            try {
		                JSONObject obj = new JSONObject(restoreReply);
		                // A reply without a "msg" or "content" key throws JSONException, which is
		                // handled by the catch below.
		                if (!obj.getString("msg").equals("ok")) {
		                    out[0] = "error";
		                    out[1] = obj.getString("msg");
		                } else {
		                    int insertedCount = 0;
		                    // Records are separated by newlines and fields by commas; parts[0] is
		                    // the invoice code used for the lookup.
		                    String[] lines = obj.getString("content").split("\n");
		                    int idx = 0;
		                    while (idx < lines.length) {
		                        String line = lines[idx];
		                        String[] parts = line.split(",");
		                        boolean adFlag3 = InvoiceApp.adRemoved;
		                        String code = parts[0];
		                        boolean adFlag4 = InvoiceApp.adRemoved;
		                        int codeLen = code.length();
		                        boolean exists;
		                        // A code shorter than 10 characters counts as existing and is
		                        // skipped. An empty content yields one empty line, which is
		                        // skipped the same way and gives a count of 0.
		                        if (codeLen < 10) {
		                            exists = true;
		                        } else {
		                            // The lookup uses only the first 10 characters: "AB12345678X"
		                            // is looked up as abc "AB" and num "12345678".
		                            String abc = code.substring(0, 2);
		                            String num = code.substring(2, 10);
		                            String query = "select * from invoice where abc = ? and num = ?";
		                            try {
		                                Cursor cursor = ((SQLiteDatabase) owner.database).rawQuery(query,
		                                        new String[] {abc, num});
		                                exists = cursor.getCount() > 0;
		                                cursor.close();
		                            } catch (Exception qEx) {
		                                qEx.printStackTrace();
		                                // A failed lookup counts as existing, so it never leads to
		                                // an insert.
		                                exists = true;
		                            }
		                        }

		                        if (!exists) {
		                            // Receives every comma-separated field of the line, not just
		                            // the code.
		                            owner.insertRecord(parts);
		                            insertedCount++;
		                        }

		                        idx++;
		                    }

		                    out[0] = "ok";
		                    // The message carries insertedCount: three lines with one already
		                    // stored give 2.
		                    out[1] = "共還原" + insertedCount + "筆記錄";
		                }
		            } catch (Exception ex) {
		                out[0] = "error";
		                out[1] = "錯誤";
		                ex.printStackTrace();
		            }
		        }

		        member dialogContext = memberContext.activityRef;
		        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialogContext);
		        dialogBuilder.setMessage(out[1])
		                .setPositiveButton("關閉", new DialogClickListener(out, 6));
		        try { dialogBuilder.show(); } catch (Exception ex2) { ex2.printStackTrace(); }

		        // Runs as soon as show() returns, not when the dialog is dismissed; errors while
		        // closing are ignored.
		        try {
		            if (invoiceDbHelper != null) {
		                invoiceDbHelper.close();
		            }
		            SQLiteDatabase db = (SQLiteDatabase) owner.database;
		            if (db != null) {
		                db.close();
		            }
		        } catch (Exception exClose) {
		        }
			} break;
		}
	}
}
