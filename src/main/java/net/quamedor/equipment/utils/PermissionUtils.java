package net.quamedor.equipment.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import net.quamedor.equipment.R;

/**
 * Runtime permission requests; the answer arrives in the activity's onRequestPermissionsResult.
 */
public class PermissionUtils {

    /**
     * Asks for permission under requestId. When the system wants a reason shown first, a dialog
     * explains it: OK asks, cancel closes the activity if finishActivity is set.
     */
    public static void requestPermission(Activity activity, int requestId, String permission, boolean finishActivity) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.text_permission_required)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (finishActivity) {
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
