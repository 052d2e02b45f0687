/*
 * On boot it brings up LaunchActivity and starts KeepAliveService. On every broadcast it receives,
 * it first turns off automatic login through LoginBootStore.
 */
package net.quamedor.equipment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import net.quamedor.equipment.activity.LaunchActivity;
import net.quamedor.equipment.entry.MqttUploadWorker;
import net.quamedor.equipment.entry.mqtt.StatusData;
import net.quamedor.equipment.entry.mqtt.StatusDataCollector;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.equipment.utils.MqttManager;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Placed before the action check, so auto-login is disabled for any intent this receiver
        // gets, not only boot completion.
        LoginBootStore.disableAutoLogin(context);

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            //开机启动界面
            Intent activityIntent = new Intent(context, LaunchActivity.class);
            // A receiver's Context is not an Activity, and starting an activity from such a
            // context without FLAG_ACTIVITY_NEW_TASK throws AndroidRuntimeException.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);

            //开启保活前台服务
            Intent intentService = new Intent(context, KeepAliveService.class);
            // From API 26 a background app must use startForegroundService. KeepAliveService must
            // then call startForeground within a few seconds, or the system stops the app with an
            // error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //8.0以上
                context.startForegroundService(intentService);
            } else {
                context.startService(intentService);
            }
        }
    }

    private void startKeepAlive(Context context) {
        Intent intent = new Intent(context, KeepAliveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void scheduleMqttUpload(Context context) {
        PeriodicWorkRequest req = new PeriodicWorkRequest.Builder(
                MqttUploadWorker.class, 60, TimeUnit.SECONDS
        ).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "MqttStatusUploadTask",
                ExistingPeriodicWorkPolicy.REPLACE,
                req
        );
    }

    private void collectStatus(Context context) {
        StatusDataCollector collector = new StatusDataCollector(context);
        collector.collect(data -> uploadStatus(context, data));
    }

    private static void uploadStatus(Context context, StatusData data) {
        MqttManager.getInstance(context).uploadStatus(data);
    }
}
