/*
 * Uploads, in one request per start, every PF300 measurement not yet marked as synced, and marks
 * them synced only when the platform answers with status 0. upload builds the batch on the main
 * thread from a database query, signs it with a fresh nonce and hands it to IotUploader. The
 * Disposable it keeps tells later starts that a batch is in flight and lets onDestroy cancel it.
 * Every path ends in stopSelf: sync off, nothing pending, success or failure.
 */
package net.quamedor.equipment.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;
import net.quamedor.equipment.network.IotUploader;
import net.quamedor.equipment.utils.DesUtils;

/**
 * 后台上传服务：由 UploadReceiver 以前台服务启动。同步开启时，把尚未同步的 PF300 记录批量上传至
 * 物联网平台，成功后标记为已同步；结束后服务自行停止。
 */
public class UploadService extends Service {
    private static final String TAG = "UploadService";
    private static final String CHANNEL_ID = "upload";

    private Disposable uploading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.uploading_data_msg), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.uploading_data_msg))
                .build());
        // A start while a batch is on its way adds nothing: that batch already holds every unsynced record.
        if (uploading == null || uploading.isDisposed()) {
            upload();
        }
        return START_NOT_STICKY;
    }

    private void upload() {
        // With sync off, the service stops without touching the database or the network.
        if (!PreferencesUtils.getBoolean(this, "STATE_ENABLE_SYNC_KEY", false)) {
            stopSelf();
            return;
        }
        PF300DataDao dao = ((HKApplication) getApplication()).getDaoSession().getPF300DataDao();
        List<MeasureRecord> records = dao.queryBuilder().where(PF300DataDao.Properties.IsSynced.eq(false)).list();
        if (records.isEmpty()) {
            stopSelf();
            return;
        }
        // Stays empty if the package lookup fails, and the batch is still sent.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Date now = new Date();
        // The nonce is the current time in the unseparated date style, followed by a zero-padded
        // random number from 0 to 9999; e.g. 42 becomes "0042", so the part after the timestamp is
        // always four digits.
        String nonce = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                + String.format(Locale.CHINA, "%04d", new SecureRandom().nextInt(10000));
        UploadPF300DataListWrapper wrapper = new UploadPF300DataListWrapper();
        wrapper.setVersion("V1.0");
        wrapper.setChannel("YOUR_CHANNEL_ID");
        wrapper.setNonce(nonce);
        // The sign is DesUtils.encrypt over the channel, the nonce and a fixed suffix, so it
        // changes with each nonce.
        wrapper.setSign(DesUtils.encrypt("YOUR_CHANNEL_ID" + nonce + "hkmr", "YOUR_SIGN_KEY"));
        List<UploadPF300Data> dataList = new ArrayList<>();
        for (MeasureRecord record : records) {
            UploadPF300Data item = new UploadPF300Data();
            // Every item is filled with the same Date now, the one the nonce was also built from.
            item.fill(record, "", "", versionName, Build.VERSION.RELEASE, "", now);
            dataList.add(item);
        }
        wrapper.setDataList(dataList);

        uploading = IotUploader.getInstance().uploadBatch(wrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respData -> {
                    // The null check comes before comparing the boxed status, which would
                    // otherwise throw on unboxing. Any other status leaves every record unsynced
                    // for the next start.
                    if (respData.getStatus() != null && respData.getStatus() == 0) {
                        for (MeasureRecord record : records) {
                            record.setSynced(true);
                        }
                        // updateInTx writes all flags in one transaction, so either the whole
                        // batch is marked or none of it is.
                        dao.updateInTx(records);
                    } else {
                        Log.e(TAG, "sync batch data: " + respData.getMsg());
                    }
                    stopSelf();
                }, throwable -> {
                    Log.e(TAG, "sync batch data err: " + throwable.getMessage());
                    stopSelf();
                });
    }

    @Override
    public void onDestroy() {
        if (uploading != null) {
            uploading.dispose();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
