/*
 * Static one-call wrappers around newer platform APIs: binding a service with an executor, setting
 * or clearing a notification delegate, enabling TLS session tickets, and saving CoordinatorLayout
 * attribute data.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import invoice.cof.tw.R;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public abstract class CompatHelper {
    public static boolean bindServiceWithExecutor(Context context, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        // Forwards the arguments in the order Context.bindService expects: intent, flags,
        // executor, then connection.
        return context.bindService(intent, flags, executor, serviceConnection);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // Passing null removes any delegate set earlier, for example by
        // useGmsNotificationDelegate.
        notificationManager.setNotificationDelegate(null);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray) {
        // Uses coordinatorLayoutStyle as the default style attribute and 0 as the default style
        // resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, R.attr.coordinatorLayoutStyle, 0);
    }

    public static void useGmsNotificationDelegate(NotificationManager notificationManager) {
        // The delegate is set to the package name "com.google.android.gms".
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }
}
