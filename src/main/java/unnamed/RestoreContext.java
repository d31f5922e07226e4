package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Holder of a member restore task (kind 30), and the reply callback of a carrier invoice detail request (kind 29). */
public final class RestoreContext implements Callback {
    public final int kind;
    public Object owner;
    public Object activityHolder;
    public Object target;

    public RestoreContext(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        e.printStackTrace();
        if (this.kind == 30) {
            ((MemberTask) this.activityHolder).activity.runOnUiThread(new InvoiceRestoreTask(this, 0));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        if (this.kind == 30) {
            // Member restore: the reply is kept on the member screen and imported on the UI thread.
            MemberTask memberTask = (MemberTask) this.activityHolder;
            memberTask.activity.restoreReply = body;
            memberTask.activity.runOnUiThread(new InvoiceRestoreTask(this, 1));
            return;
        }
        new CarrierSyncManager((Context) ((CoroutineOwner) this.owner).context).saveJsonCode(body);
    }
}
