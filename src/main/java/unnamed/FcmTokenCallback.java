/*
 * Serves as both an OkHttp callback for a token request and a completion listener for the FCM
 * token task, writing results into the shared member object. On a successful HTTP reply it prints
 * every header, keeps the body as member.pendingToken and then posts follow-up work to the main
 * thread. A failed reply goes to ErrorHelper.fail, and a failed FCM task is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import invoice.cof.tw.member;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

public final class FcmTokenCallback implements Callback, OnCompleteListener {

    public final member member;

    public FcmTokenCallback(member member) {
        this.member = member;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            Headers headers = response.headers();
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                System.out.println(headers.name(i) + ": " + headers.value(i));
            }
            member.pendingToken = response.body().string();
            // The network callback runs off the main thread, so the follow-up runnable is posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(this, 23));
            return;
        }
        ErrorHelper.fail(response, "Unexpected code ");
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            Log.w(member.logTag, "Fetching FCM registration token failed", task.getException());
        } else {
            member.fcmToken = (String) task.getResult();
        }
    }
}
