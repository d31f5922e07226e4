/*
 * Turns an incoming Firebase Cloud Messaging push into a system notification that opens the
 * webview activity when tapped. The optional data keys url and url_chrome are first read into the
 * url and urlChrome fields. Then, only when the message carries a notification part, its title and
 * body are shown in a notification whose tap passes those values to webview as extras. Token
 * refreshes are only logged.
 */
package invoice.cof.tw;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public final String logTag = getClass().getSimpleName();

    public String url = null;
    public String urlChrome = null;

    @Override

    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(logTag, "From: " + remoteMessage.getFrom());
        // Cleared on every message so values from an earlier push do not carry over when this
        // message's data lacks the keys.
        url = null;
        urlChrome = null;

        if (remoteMessage.getData().size() > 0) {
            Log.d(logTag, "Message data payload: " + remoteMessage.getData());

            try {
                url = remoteMessage.getData().get("url");
            } catch (Exception ignored) {
            }

            try {
                urlChrome = remoteMessage.getData().get("url_chrome");
            } catch (Exception ignored) {
            }
        }

        // FCM delivers notification messages here only while the app is in the foreground. A
        // message with data but no notification part just updates the fields and shows nothing.
        if (remoteMessage.getNotification() != null) {
            Log.d(logTag, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            String title = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();


            Intent webviewIntent = new Intent(this, webview.class);
            Bundle b = new Bundle();

            // Only the exact string "1" sets the url_chrome extra; any other value, or none,
            // leaves it out.
            if (urlChrome != null && urlChrome.equals("1")) {
                b.putString("url_chrome", "1");
            }

            // The bundle is attached only when url is present, so a url_chrome flag without a url
            // does not reach webview.
            if (url != null) {
                b.putString("url", url);
                webviewIntent.putExtras(b);
            }

            // If a webview is already in the task, the activities above it are closed so it ends
            // up on top.
            webviewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent;

            // On API 31 and up every PendingIntent must state its mutability, so this one is
            // immutable. Below that, FLAG_ONE_SHOT also lets the tap fire only once. Extras are
            // ignored when intents are matched, so FLAG_UPDATE_CURRENT puts this message's extras
            // into a matching PendingIntent that is still alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, webviewIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, webviewIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setAutoCancel(true);
            // Default audio stream; content type sonification, usage notification
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose id already exists keeps the settings the user chose for
                // it, so this can run on every message.
                notificationManager.createNotificationChannel(channel);
            }

            Notification notification = notificationBuilder.build();

            // With the fixed id 0, each new push replaces the previous notification instead of
            // adding another.
            notificationManager.notify(0,
                    notification);
        }


    }

    @Override
    public final void onNewToken(String token) {
        // The new token is only logged; it is not stored or sent anywhere here.
        Log.d(logTag, "Refreshed token");
    }
}
