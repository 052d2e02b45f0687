/*
 * Posts and cancels status-bar notifications through the system NotificationManager, reached via
 * UtilsBase's getContext(). Posting builds the notification with generateNotification, then hands
 * it over under a tag and an id; the id-only methods pass a null tag. A notification is identified
 * by its tag and id together, so one posted with a tag is cancelled only by the same tag and id.
 */
package com.bradania.library.develop.utils.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bradania.library.develop.utils.UtilsBase;

public class NotifyManager extends UtilsBase {

    /**
     * Removes every notification this app has posted, whatever its tag or id.
     */
    public static void cancelAllNotification() {
        NotificationManager mNM = (NotificationManager) getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancelAll();
    }

    public static void cancelNotificationByTagAndId(String tagIdentifier, int idIdentifier) {
        NotificationManager mNM = (NotificationManager) getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(tagIdentifier, idIdentifier);
    }

    public static void cancelNotificationById(int idIdentifier) {
        cancelNotificationByTagAndId(null, idIdentifier);
    }

    public static void postNotificationByIdAndTag(String tagIdentifier, int idIdentifier, int
            smallIconResId,
                                                  String title, String content, PendingIntent intent) {
        Notification notification = generateNotification(smallIconResId, title, content, intent);
        NotificationManager mNM = (NotificationManager) getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same tag and id replaces the earlier notification instead of
        // adding a second one.
        mNM.notify(tagIdentifier, idIdentifier, notification);
    }

    public static void postNotificationById(int idIdentifier, int smallIconResId, String title, String
            content, PendingIntent intent) {
        postNotificationByIdAndTag(null, idIdentifier, smallIconResId, title, content, intent);
    }

    /**
     * Null or empty title and content fall back to the name field of the app's ApplicationInfo.
     * The notification cancels itself when tapped. It vibrates with the pattern {0, 500}, which
     * means no delay and then 500 ms of vibration, and it plays the default notification sound.
     */
    public static Notification generateNotification(int smallIconResId, String title, String content,
                                                    PendingIntent intent) {
        String realTitle = TextUtils.isEmpty(title)
                ? getContext().getApplicationInfo().name : title;
        String realContent = TextUtils.isEmpty(content)
                ? getContext().getApplicationInfo().name : content;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                .setSmallIcon(smallIconResId)
                .setContentTitle(realTitle)
                .setContentText(realContent)
                .setAutoCancel(true)
                .setVibrate(new long[]{0, 500})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(intent);
        Notification notification = builder.build();
        return notification;
    }
}
