/*
 * Runs one member-screen action per click, picked by the fixed action code. Backup and restore
 * post a form with the stored member_check_code to the API URL and hand the reply to callbacks
 * that okhttp runs off the UI thread. Sign-in, sign-out and sharing go through the member screen's
 * Google client and settings. The remaining actions open screens or the popup menu.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import invoice.cof.tw.R;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.member;
import invoice.cof.tw.webview;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Click handler of the member screen. Codes: 0 restore, 1 member login, 2 home, 3 more, 4 forum,
 * 5 Google login, 6 share, 7 Google logout, 8 upload.
 */
public final class MemberClickListener implements View.OnClickListener {
    public final member activity;
    public final int action;

    public MemberClickListener(member activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        member member = this.activity;
        switch (action) {
            case 0: {
                // Restore: the server returns the backed-up lines, InvoiceRestoreTask inserts them.
                Toast.makeText(member, "開始還原", Toast.LENGTH_SHORT).show();
                FormBody formBody = new FormBody.Builder()
                        .add("p", "restore_invoice")
                        .add("member_check_code", member.helper.getValue("member_check_code"))
                        .build();
                Request request = new Request.Builder()
                        .url(member.getString(R.string.api_url))
                        .method("POST", formBody)
                        .build();
                // activityHolder must be set before the call is enqueued, because both kind 30
                // callbacks of RestoreContext cast it to MemberTask to reach this screen. They
                // post InvoiceRestoreTask to its UI thread, with 0 on failure and with 1 after
                // storing the reply in restoreReply.
                RestoreContext restoreContext = new RestoreContext(member, 30);
                restoreContext.activityHolder = new MemberTask(member);
                new OkHttpClient().newCall(request).enqueue(restoreContext);
                return;
            }
            case 1: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The check code is appended as a query parameter, so the page gets the same
                // member code that the API calls send.
                bundle.putString("url", member.getString(R.string.member_url) + "?member_check_code=" + member.helper.getValue("member_check_code"));
                intent.putExtras(bundle);
                intent.setClass(member, webview.class);
                member.startActivity(intent);
                return;
            }
            case 2:
                member.startActivity(new Intent(member, invoice_2.class));
                return;
            case 3: {
                PopupMenu popupMenu = new PopupMenu(member, view);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                // Kind 3 makes MenuItemClickListener use this screen itself as the Context for the
                // chosen item.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(member, 3));
                popupMenu.show();
                return;
            }
            case 4: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("btnOn", "forum");
                intent.putExtras(bundle);
                intent.setClass(member, webview.class);
                member.startActivity(intent);
                return;
            }
            case 5:
                // The sign-in result comes back to this screen's onActivityResult under request
                // code 1235.
                member.startActivityForResult(member.googleSignInClient.getSignInIntent(), 1235);
                return;
            case 6:
                member.settings.handleMenuAction(member, "share");
                return;
            case 7:
                // Sign-out finishes asynchronously, and MemberCallback runs when it completes.
                member.googleSignInClient.signOut().addOnCompleteListener(new MemberCallback(member));
                return;
            default: {
                // Upload: the saved invoices as CSV text; the server's msg is shown in txt_memo_net.
                Toast.makeText(member, "開始備份", Toast.LENGTH_SHORT).show();
                // The CSV is built on the click thread before the request is queued, and it is
                // sent whole as the content field.
                String csv = new InvoiceActivity().exportInvoicesCsv(member);
                FormBody formBody = new FormBody.Builder()
                        .add("p", "upload_invoice")
                        .add("member_check_code", member.helper.getValue("member_check_code"))
                        .add("content", csv)
                        .build();
                Request request = new Request.Builder()
                        .url(member.getString(R.string.api_url))
                        .method("POST", formBody)
                        .build();
                // FcmTokenCallback receives the upload reply on okhttp's background thread.
                new OkHttpClient().newCall(request).enqueue(new FcmTokenCallback(member));
                return;
            }
        }
    }
}
