/*
 * A click listener that runs one of many behaviours of the webview activity, chosen by an integer
 * action code. The behaviours include opening another activity, showing a popup menu, switching
 * the embedded WebView between the local asset page and a remote page, reloading, starting a share
 * that needs storage permission, and opening a comment form dialog. It reads and writes the host's
 * fields directly: activity, webView, currentUrl, ready, formView, postDialog, memberCheckCode and
 * the menu buttons. Case 7 builds the form and attaches new instances of this listener with codes
 * 12 and 13 to its two submit buttons; both codes end in submitForm.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import invoice.cof.tw.R;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.member;
import invoice.cof.tw.webview;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; codes 12 and anything the switch does not list, such as 13,
     * all call submitForm.
     */
    public final int action;
    public final webview host;

    public ActionClickListener(webview host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        webview webview = host;
        switch (action) {
            case 0: {
                // Starts invoice_2 and then finishes the host, so going back does not return to
                // this screen.
                host.startActivity(new Intent(webview.activity, invoice_2.class));
                webview.finish();
                break;
            }
            case 1: {
                PopupMenu popup = new PopupMenu(webview.activity, view);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                // Item clicks in the popup go to a MenuItemClickListener bound to the same host
                // with code 5.
                popup.setOnMenuItemClickListener(new MenuItemClickListener(webview, 5));
                popup.show();
                break;
            }
            case 2: {
                webview.loadForumPage();
                break;
            }
            // Cases 3 and 4 load the same local asset page and set the forum button to GONE. They
            // differ only in the ready flag and which button is highlighted; updateMenuButtons
            // runs before the highlight, so the highlight is set last.
            case 3:
                webview.ready = true;
                webview.updateMenuButtons();
                webview.numButton.setBackgroundResource(R.drawable.button_menu_a);
                final String menuUrl = "file:///android_asset/invoice.html";
                // currentUrl is kept equal to the URL just handed to the WebView.
                webview.currentUrl = menuUrl;
                webview.webView.loadUrl(menuUrl);
                // The forum start button takes no space on the local page.
                webview.btn_forum_start.setVisibility(View.GONE);
                break;
            case 4:
                webview.ready = false;
                webview.updateMenuButtons();
                webview.num2Button.setBackgroundResource(R.drawable.button_menu_a);
                final String num2Url = "file:///android_asset/invoice.html";
                webview.currentUrl = num2Url;
                webview.webView.loadUrl(num2Url);
                webview.btn_forum_start.setVisibility(View.GONE);
                break;
            // Loads the remote page and leaves ready and the forum button visibility as they were.
            case 5:
                webview.updateMenuButtons();
                webview.otherButton.setBackgroundResource(R.drawable.button_menu_a);
                final String otherUrl = "https://app.example/other.php";
                webview.currentUrl = otherUrl;
                webview.webView.loadUrl(otherUrl);
                break;
            case 6:
                // Sharing starts only once storage permission is granted.
                Toast.makeText(webview.activity, "開始分享統一發票中獎號碼!", Toast.LENGTH_LONG).show();
                // Same sequence as case 11; each branch ends in its own break, so control never
                // falls into case 7.
                if (webview.checkStoragePermission()) {
                    // The holder is built with code 14, and prepare() is called before
                    // start("41007"), in that order.
                    CallbackHolder holder = new CallbackHolder(webview.activity, 14);
                    holder.prepare();
                    holder.start("41007");
                    break;
                } else {
                    Toast.makeText(webview.activity, "需同意檔案存取權限!", Toast.LENGTH_LONG).show();
                    break;
                }
            case 7: {
                // The inflated form is kept on the host rather than in a local, so it outlives
                // this call.
                webview.formView = LayoutInflater.from(webview.activity).inflate(R.layout.content_forum_form, null);
                LinearLayout formLayout = (LinearLayout) webview.formView.findViewById(R.id.lay_main);
                EditText cName = (EditText) webview.formView.findViewById(R.id.edt_cname);
                SharedPreferences sp = webview.activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
                String check = sp.getString("member_cname", "");
                // An empty or missing stored name counts as logged out and opens the member
                // activity, yet the dialog below is still built and shown. memberCheckCode is only
                // set when a name exists.
                if (check == null || "".equals(check)) {
                    Toast.makeText(webview, "需登入會員才可留言", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(webview, member.class);
                    webview.startActivity(intent);
                } else {
                    cName.setText(sp.getString("member_cname", ""));
                    webview.memberCheckCode = sp.getString("member_check_code", "");
                }
                ((EditText) webview.formView.findViewById(R.id.edt_email)).setText(sp.getString("member_email", ""));
                AlertDialog.Builder builder = new AlertDialog.Builder(webview.activity);
                builder.setView(formLayout);
                builder.setTitle("我要留言").create();
                builder.setPositiveButton("會員中心", new DialogClickListener(webview, 8)).setNegativeButton("取消", new DismissClickListener(23));
                builder.create();
                // If show() throws, the error is printed, postDialog keeps its old value, and the
                // submit buttons below are still wired.
                try {
                    webview.postDialog = builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both buttons are found in formView, the tree whose lay_main child became the
                // dialog's content.
                Button btnSubmit = (Button) webview.formView.findViewById(R.id.btn_submit);
                btnSubmit.setOnClickListener(new ActionClickListener(webview, 12));
                Button btnSubmit2 = (Button) webview.formView.findViewById(R.id.btn_submit2);
                btnSubmit2.setOnClickListener(new ActionClickListener(webview, 13));
                break;
            }
            // Reloads by loading the WebView's own current URL. When that URL is the local asset
            // page, a WinningNumbersDownloader is also shown with 10.
            case 8:
                webview.webView.loadUrl(webview.webView.getUrl().toString());
                if (webview.webView.getUrl().toString().contains("file:///android_asset/invoice.html")) {
                    new WinningNumbersDownloader(webview.activity).show(10);
                    break;
                }
                break;
            case 9:
                webview.loadInvoiceData();
                break;
            // Same as case 8, but does nothing when the WebView has no URL yet.
            case 10:
                if (webview.webView.getUrl() != null) {
                    webview.webView.loadUrl(webview.webView.getUrl().toString());
                    if (webview.webView.getUrl().toString().contains("file:///android_asset/invoice.html")) {
                        new WinningNumbersDownloader(webview.activity).show(10);
                        break;
                    }
                }
                break;
            case 11:
                Toast.makeText(webview.activity, "開始分享統一發票中獎號碼!", Toast.LENGTH_LONG).show();
                if (webview.checkStoragePermission()) {
                    CallbackHolder holder = new CallbackHolder(webview.activity, 14);
                    holder.prepare();
                    holder.start("41007");
                    break;
                } else {
                    Toast.makeText(webview.activity, "需同意檔案存取權限!", Toast.LENGTH_LONG).show();
                    break;
                }
            case 12:
                webview.submitForm();
                break;
            default:
                webview.submitForm();
                break;
        }
    }
}
