/*
 * Drives a member screen's login state. As an OkHttp callback, a successful response is parsed as
 * member JSON, its fields are saved through the owner's helper, and the owner's startup runnable
 * is scheduled. As a task-completion listener, the stored check code is cleared and the buttons
 * are reset to the logged-out layout.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import invoice.cof.tw.member;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONObject;

public final class MemberCallback implements OnCompleteListener, Callback {
    public final member owner;

    public MemberCallback(member member) {
        this.owner = member;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            Headers headers = response.headers();
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                System.out.println(headers.name(i) + ": " + headers.value(i));
                boolean adRemoved = InvoiceApp.adRemoved;
            }
            // The body can only be read once, so it is pulled into a string before parsing.
            String body = response.body().string();
            member member = this.owner;
            boolean adRemoved = InvoiceApp.adRemoved;
            try {
                // If any of the four keys is missing, getString throws, the catch below only
                // prints it, and nothing is stored.
                JSONObject json = new JSONObject(body);
                String cname = json.getString("cname");
                String email = json.getString("email");
                String checkCode = json.getString("check_code");
                String picUrl = json.getString("pic_url");
                json.getString("email");
                // The owner's check code is set even when it is empty, before the check below.
                member.memberCheckCode = json.getString("check_code");
                // An empty check code is treated as not logged in, so nothing is persisted or
                // scheduled.
                if (checkCode != null && !"".equals(checkCode)) {
                    member.helper.putString("member_cname", cname);
                    member.helper.putString("member_email", email);
                    member.helper.putString("member_check_code", checkCode);
                    member.helper.putString("member_pic_url", picUrl);
                    // A 200 ms delay posts the startup runnable through the owner's handler rather
                    // than running it here.
                    member.handler.postDelayed(member.startupRunnable, 200L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean adRemovedAfter = InvoiceApp.adRemoved;
            return;
        }
        // Non-2xx responses skip parsing and go to the shared error reporter with this prefix.
        ResponseErrors.report(response, "Unexpected code ");
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        boolean adRemoved = InvoiceApp.adRemoved;
    }

    @Override
    public void onComplete(Task task) {
        member member = this.owner;
        // Storing null drops the saved check code so the next startup is not treated as logged in.
        member.helper.putString("member_check_code", null);
        member.googleLoginButton.setVisibility(View.VISIBLE);
        // The label shows a not-logged-in text while only the Google login button stays visible.
        member.companyNameText.setText("未登入");
        member.googleLogoutButton.setVisibility(View.GONE);
        member.memberLoginButton.setVisibility(View.GONE);
    }
}
