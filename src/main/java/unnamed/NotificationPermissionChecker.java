/*
 * Reports whether this app may post notifications. API 24 and above ask NotificationManager
 * directly; older versions query AppOpsManager by reflection with the app's uid and package name.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotificationPermissionChecker {
    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationPermissionChecker(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final boolean areNotificationsEnabled() {
        // On API 24 and above the system answer is returned as is.
        if (Build.VERSION.SDK_INT >= 24) {
            return this.notificationManager.areNotificationsEnabled();
        }
        Context context = this.context;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            Method method = cls.getMethod(
                    "checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class);
            // OP_POST_NOTIFICATION is a static field, so the object passed to get() is ignored.
            Integer num = (Integer) cls.getDeclaredField(
                    "OP_POST_NOTIFICATION").get(Integer.class);
            int mode = (Integer) method.invoke(appOpsManager, num,
                    Integer.valueOf(uid), packageName);
            // Mode 0 is AppOpsManager.MODE_ALLOWED. Any other mode, such as ignored or errored,
            // counts as disabled.
            return mode == 0;
        } catch (ClassNotFoundException | NoSuchFieldException |
                 NoSuchMethodException | RuntimeException |
                 InvocationTargetException
                 | IllegalAccessException e) {
            // When any reflective lookup or call fails, notifications are reported as enabled.
            return true;
        }
    }
}
