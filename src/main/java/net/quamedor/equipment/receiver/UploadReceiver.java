/*
 * Starts UploadService for every broadcast it receives, whatever the action. ContextCompat uses
 * startForegroundService from API 26 and startService below it.
 */
package net.quamedor.equipment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import net.quamedor.equipment.service.UploadService;

public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, new Intent(context, UploadService.class));
    }
}
