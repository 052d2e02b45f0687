/*
 * Runs as a foreground service whose only work is posting a low-importance notification; it holds
 * no state and can't be bound.
 */
package net.quamedor.equipment.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import net.quamedor.equipment.R;

/**
 * Foreground service that BootCompleteReceiver starts after boot, so that the app's process is
 * kept alive. It only shows its notification.
 */
public class KeepAliveService extends Service {
    private static final String CHANNEL_ID = "keep_alive";
    /**
     * 1001 differs from the IDs 1 and 2 used by UploadService and SyncPyxisDataService, so the
     * notifications don't replace one another.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from Android O. Creating one again with an existing ID adds no
        // second channel, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.text_keep_alive_running))
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // Asks the system to recreate the service after it is killed; such a restart may bring a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
