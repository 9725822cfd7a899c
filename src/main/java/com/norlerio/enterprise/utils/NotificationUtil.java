/*
 * Runs the given callback at once when this app's notifications are allowed; otherwise it sends
 * the user to the system screen where they can be turned on.
 */
package com.norlerio.enterprise.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {

    /**
     * When notifications are already allowed, onEnabled runs; otherwise the system's notification
     * settings for this app are opened.
     */
    public static void OpenNotificationSetting(Activity activity, Runnable onEnabled) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            onEnabled.run();
            return;
        }
        Intent intent;
        // From Android 8.0, the per-app notification screen is opened with a package extra; older
        // versions get the app details screen through a package URI. onEnabled does not run on
        // this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
