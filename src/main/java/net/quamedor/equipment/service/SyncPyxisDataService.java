/*
 * Runs each requested day through one RxJava chain. The dates are fetched one at a time, in their
 * given order, on the io scheduler; each day's response is grouped into measurement records, and
 * each day's list is stored on the main thread as soon as it arrives. The chain's Disposable is
 * the only shared state: it tells a new start whether a sync is running and lets onDestroy cancel
 * it. A preference read at each start chooses between the test API and the local one.
 */
package net.quamedor.equipment.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.norvotro.utils.PreferenceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.entry.DayContinuousData;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.utils.ReportUtils;

/**
 * Pyxis 数据同步服务：由 PyxisDataTableActivity 以前台服务启动，逐日读取仪器在所选日期
 * （extra_selected_date_str_arr）的测量数据，每次测量合为一条 BTEX 记录，本机尚无的（按测量时间）
 * 存入本地数据库；结束后（成功或失败）发出 action_pyxis_sync_data 本地广播并自行停止。
 */
public class SyncPyxisDataService extends Service {
    private static final String TAG = "SyncPyxisDataService";
    private static final String CHANNEL_ID = "sync_pyxis";

    private Disposable syncing;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.syncing_pyxis_data), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(2, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.syncing_pyxis_data))
                .build());
        // A start with no dates, or one that arrives while a sync is still running, fetches
        // nothing. It broadcasts and stops only when nothing is running, because a running sync
        // does that itself when it ends.
        String[] dates = intent == null ? null : intent.getStringArrayExtra("extra_selected_date_str_arr");
        if (dates == null || dates.length == 0 || (syncing != null && !syncing.isDisposed())) {
            if (syncing == null || syncing.isDisposed()) finish();
            return START_NOT_STICKY;
        }
        EquipmentApi api = PreferenceUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ?
                RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        // concatMap waits for one day to finish before requesting the next, so stored lists keep
        // date order. An error on any day ends the whole chain, and days stored before it stay
        // stored.
        syncing = Observable.fromIterable(Arrays.asList(dates))
                .concatMap(api::getDayContinuousData)
                .map(this::toPyxisData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::store, throwable -> {
                    Log.e(TAG, "sync pyxis data err: " + throwable.getMessage());
                    finish();
                }, this::finish);
        return START_NOT_STICKY;
    }

    /**
     * 同一测量（idmeasure）的各气体记录合为一条；采样名称、地点、参考信息取当前设置，空为“/”
     */
    private List<PyxisData> toPyxisData(DayContinuousData day) throws Exception {
        List<PyxisData> list = new ArrayList<>();
        // A day whose status isn't OK (case ignored), or that has no records, yields an empty list
        // and stores nothing.
        if (!"OK".equalsIgnoreCase(day.getStatus()) || day.getValues().getRecords() == null) return list;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        PyxisData data = null;
        // Records are merged only while consecutive ones share a measure ID; e.g. IDs 7, 7, 8, 7
        // give three entries, the last 7 starting a new one.
        for (DayContinuousData.Record record : day.getValues().getRecords()) {
            if (data == null || !String.valueOf(record.getMeasureId()).equals(data.getMeasureId())) {
                data = new PyxisData();
                data.setMeasureId(String.valueOf(record.getMeasureId()));
                data.setMeasureTime(format.parse(record.getDateTime()));
                data.setSamplingName(setting("sampling_name"));
                data.setSamplingPlace(setting("sampling_place"));
                data.setSamplingUserInfo(setting("sampling_user_info"));
                list.add(data);
            }
            // The concentration is rounded first, and each mg value is derived from that rounded
            // figure. Ethylbenzene and Xylene share one helper, and any other compound name is
            // skipped.
            double v = ReportUtils.roundTo3Digits(record.getConcentration());
            switch (record.getCompound()) {
                case "Benzene":
                    data.setBenzene(v);
                    data.setBenzeneMg(ReportUtils.roundAndScaleBy3487(v));
                    break;
                case "Toluene":
                    data.setToluene(v);
                    data.setTolueneMg(ReportUtils.roundAndScaleBy4113(v));
                    break;
                case "Ethylbenzene":
                    data.setEthylbenzene(v);
                    data.setEthylbenzeneMg(ReportUtils.roundAndScaleBy4739(v));
                    break;
                case "Xylene":
                    data.setXylene(v);
                    data.setXyleneMg(ReportUtils.roundAndScaleBy4739(v));
                    break;
            }
        }
        return list;
    }

    private String setting(String key) {
        String value = PreferenceUtils.getString(this, key);
        // An empty setting is stored as "/", so these fields never hold empty text.
        return value.isEmpty() ? "/" : value;
    }

    /**
     * Runs on the main thread once per day. An entry is inserted only when no stored row has the
     * same Time value.
     */
    private void store(List<PyxisData> list) {
        PyxisDataDao dao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        for (PyxisData data : list) {
            if (dao.queryBuilder().where(PyxisDataDao.Properties.Time.eq(data.getTime())).count() == 0) {
                dao.insert(data);
            }
        }
    }

    private void finish() {
        // The same broadcast is sent on success, on error and on an empty start, so a listener
        // can't tell these cases apart from it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_pyxis_sync_data"));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Disposing stops any fetch still under way, so no store runs after the service is gone.
        if (syncing != null) {
            syncing.dispose();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
