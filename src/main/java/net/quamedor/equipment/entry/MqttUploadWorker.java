/*
 * Runs as a WorkManager Worker. Each run builds a StatusDataCollector on the stored context and
 * hands every StatusData it delivers to the MqttManager singleton for upload.
 */
package net.quamedor.equipment.entry;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.annotation.NonNull;

import net.quamedor.equipment.entry.mqtt.StatusData;
import net.quamedor.equipment.entry.mqtt.StatusDataCollector;
import net.quamedor.equipment.utils.MqttManager;

/**
 * MqttUploadWorker类负责将状态数据上传到MQTT服务器。
 * <p>
 * 该类继承自Worker类，通过重写doWork方法实现定时上传状态数据的功能：
 * 收集状态数据，并交给MqttManager上传。
 * </p>
 */
public class MqttUploadWorker extends Worker {
    private final static String TAG = "MqttUploadWorker";
    private final Context context;

    public MqttUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "定时上传任务执行");
        // uploadStatus is the callback, so every StatusData the collector delivers is handed to
        // MqttManager for upload.
        new StatusDataCollector(context).collect(this::uploadStatus);
        // Success is returned unconditionally once collect returns, so WorkManager sees no failure
        // or retry from this worker, whatever happens to the upload.
        return ListenableWorker.Result.success();
    }

    private void uploadStatus(StatusData statusData) {
        // Looks up the MqttManager instance on each call.
        MqttManager.getInstance(context).uploadStatus(statusData);
    }
}
