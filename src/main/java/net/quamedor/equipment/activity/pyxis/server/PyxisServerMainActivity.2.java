package net.quamedor.equipment.activity.pyxis.server;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import com.androidstudy.networkmanager.Tovuti;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.utils.Gps;

import org.eclipse.paho.android.service.MqttAndroidClient;

public class PyxisServerMainActivity extends PyxisServerBaseActivity {
    @BindView(R.id.tv_sync_status)
    TextView tvSyncStatus;
    @BindView(R.id.block_benzene)
    PyxisDataBlockView blockBenzene;
    @BindView(R.id.block_toluene)
    PyxisDataBlockView blockToluene;
    @BindView(R.id.block_ethylbenzene)
    PyxisDataBlockView blockEthylbenzene;
    @BindView(R.id.block_xylene)
    PyxisDataBlockView blockXylene;
    @BindView(R.id.block_benzene_last_hour_avg)
    PyxisDataBlockView blockBenzeneLastHourAvg;
    @BindView(R.id.block_toluene_last_hour_avg)
    PyxisDataBlockView blockTolueneLastHourAvg;
    @BindView(R.id.block_ethylbenzene_last_hour_avg)
    PyxisDataBlockView blockEthylbenzeneLastHourAvg;
    @BindView(R.id.block_xylene_last_hour_avg)
    PyxisDataBlockView blockXyleneLastHourAvg;
    @BindView(R.id.tv_y_unit_left)
    TextView tvYUnitLeft;

    private PyxisDataDao mPyxisDataDao;
    private ChromaDataDao mChromaDataDao;
    private MeasureDateDao mPyxisMeasureDateDao;
    private AppService mLocationService;
    private CompositeDisposable mCompositeDisposable;

    private boolean mIsRunning;
    private boolean mIsForeground = false;


    private final Handler mTimerHandler = new Handler();


    private boolean mIsConnected = false;


    private Gps mGps;
    private String mOriginUnit = "PPM";
    private String mDisplayUnit = "PPM";
    private AbsPyxisDataManager mAPI;
    private boolean mIsTest = false;
    private MqttAndroidClient mMqttClient;
    private final List<PyxisData> mSyncFailedDataList = new ArrayList<>();
    private MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
    private List<byte[]> bytes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_main);
        ButterKnife.bind(this);

        // Starts with a non-null position of (0.0, 0.0) before any location is received.
        mGps = new Gps(0.0, 0.0);

        PyxisDataManager.isNewNuclear = PreferencesUtils.getBoolean(this, "NUCLEAR_CORE_VERSION", true);
        mOriginUnit = PreferencesUtils.getString(this, "PYXIS_ORIGIN_UNIT_KEY", "PPM");

        String defaultUnit = "PPM";
        String mPyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        // Only the PB150 model defaults to PPM; any other model defaults to PPB. A stored display
        // unit always wins over this default.
        if (!mPyxisVersion.equals("PB150")) defaultUnit = "PPB";
        mDisplayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", defaultUnit);

        // A stored unit other than these three leaves the label and blocks unchanged.
        switch (mDisplayUnit) {
            case "PPM":
                tvYUnitLeft.setText("浓度（" + getString(R.string.text_ppm) + "）");
                blockBenzene.setUnit(R.string.text_ppm);
                blockToluene.setUnit(R.string.text_ppm);
                blockEthylbenzene.setUnit(R.string.text_ppm);
                blockXylene.setUnit(R.string.text_ppm);

                blockBenzeneLastHourAvg.setUnit(R.string.text_ppm);
                blockTolueneLastHourAvg.setUnit(R.string.text_ppm);
                blockEthylbenzeneLastHourAvg.setUnit(R.string.text_ppm);
                blockXyleneLastHourAvg.setUnit(R.string.text_ppm);
                break;
            case "PPB":
                tvYUnitLeft.setText("浓度（" + getString(R.string.text_ppb) + "）");
                blockBenzene.setUnit(R.string.text_ppb);
                blockToluene.setUnit(R.string.text_ppb);
                blockEthylbenzene.setUnit(R.string.text_ppb);
                blockXylene.setUnit(R.string.text_ppb);

                blockBenzeneLastHourAvg.setUnit(R.string.text_ppb);
                blockTolueneLastHourAvg.setUnit(R.string.text_ppb);
                blockEthylbenzeneLastHourAvg.setUnit(R.string.text_ppb);
                blockXyleneLastHourAvg.setUnit(R.string.text_ppb);
                break;
            case "MG_M3":
                tvYUnitLeft.setText("浓度（" + getString(R.string.text_mg_m3_badge) + "）");
                blockBenzene.setUnit(R.string.text_mg_m3_badge);
                blockToluene.setUnit(R.string.text_mg_m3_badge);
                blockEthylbenzene.setUnit(R.string.text_mg_m3_badge);
                blockXylene.setUnit(R.string.text_mg_m3_badge);

                blockBenzeneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                blockTolueneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                blockEthylbenzeneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                blockXyleneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                break;
        }

        initBle();
        initChart();


        mPyxisDataDao = ((HKApplication)getApplication()).getDaoSession().getPyxisDataDao();
        mChromaDataDao = ((HKApplication)getApplication()).getDaoSession().getChromaDataDao();
        mPyxisMeasureDateDao = ((HKApplication)getApplication()).getDaoSession().getMeasureDateDao();

        mIsTest = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false);
        // Only the non-test manager gets its base URL from preferences. The test manager keeps its
        // own.
        mAPI = mIsTest ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();
        if (!mIsTest) {
            String url = PreferencesUtils.getString(this, "PYXIS_BASE_URL_KEY", "http://192.168.68.3/");
            PyxisDataManager.changeApiBaseUrl(url);
        }
        mCompositeDisposable = new CompositeDisposable();
        // Each time the connection state changes, the flag is updated, and regaining a connection
        // triggers a refresh.
        Tovuti.from(this).monitor((connectionType, isConnected, isFast) -> {
            mIsConnected = isConnected;

            if (isConnected) {
                refresh();
            }
        });

        List<String> neededPermissionList = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Permissions are asked for at runtime only on API 23 and later, and only for those not
        // yet granted.
        if (!neededPermissionList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] str = new String[neededPermissionList.size()];
            System.arraycopy(neededPermissionList.toArray(), 0, str, 0, str.length);
            requestPermissions(str, 2323);
        }

        mutableLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null or empty values are ignored, so only a non-empty update reloads the latest
                // measurement.
                if(!TextUtils.isEmpty(s)){
                    getLatestMeasure();

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsForeground = true;
        refresh();

        boolean enableSync = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
        tvSyncStatus.setVisibility(enableSync ? View.VISIBLE : View.GONE);
        if (enableSync) {
            // The label shows a failed state while any unsynced records remain. Otherwise it shows
            // syncing in green.
            if (mSyncFailedDataList.isEmpty()) {
                tvSyncStatus.setText(R.string.syncing);
                tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_3DE600));
            } else {
                tvSyncStatus.setText(R.string.sync_failed);
                tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_E60020));
            }
        }

        // Hourly average blocks are shown unless the preference turns them off. The check runs on
        // every resume, so changes made in settings take effect on return.
        int showAvgData = PreferencesUtils.getBoolean(this, "PYXIS_SHOW_AVG_DATA_KEY", true) ? View.VISIBLE : View.GONE;
        blockBenzeneLastHourAvg.setVisibility(showAvgData);
        blockTolueneLastHourAvg.setVisibility(showAvgData);
        blockEthylbenzeneLastHourAvg.setVisibility(showAvgData);
        blockXyleneLastHourAvg.setVisibility(showAvgData);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered here and removed in onStop, so location updates arrive only
        // while the activity is visible.
        mLocationService = ((HKApplication)getApplication()).locationService;
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();// start
    }

    @Override
    public void onPause() {
        mIsForeground = false;
        // Stops the pending timer step and marks the loop as not running, so nothing is scheduled
        // while the screen is in the background.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mIsRunning = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationService.unregisterListener(mLocationListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }

    @Override
    public void onDestroy() {
        // The field is nulled only when disconnect returns normally. If it throws, the error is
        // logged and teardown goes on.
        if (mMqttClient != null) {
            try {
                mMqttClient.disconnect();
                mMqttClient = null;
            } catch (Exception ex) {
                Log.e("MQTT disconnect", ex.getMessage() + "");
            }
        }

        if (!mCompositeDisposable.isDisposed()) mCompositeDisposable.dispose();
        Tovuti.from(this).stop();

        if (PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1) != -1) {
            // The stored token is read again here, before it is reset below. Moving the reset
            // above this call would make the check fail and skip logout. The result and any error
            // are ignored.
            mAPI.logout(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1)).subscribeOn(Schedulers.io()).subscribe(result -> {

            }, throwable -> {

            });
        }

        // Clears the token in memory and in preferences, whether or not logout was sent, so the
        // next session starts with no token.
        PyxisDataManager.PYXIS_TOKEN = -1;
        PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", -1);

        if (BtManager.getBtManagerNullable() != null) {
            // Each connected device is deleted before the manager itself is destroyed.
            for (BtDevice dev : BtManager.getBtManagerNullable().getConnectedDevices()) {
                BtManager.getBtManagerNullable().delete(dev);
            }
            BtManager.getBtManagerNullable().destroy();
        }
        PrintfManager.getInstance(PyxisServerMainActivity.this).disConnect("");
        super.onDestroy();
    }
    private void initBle() {
        try {
            BtManager
                    .init(PyxisServerMainActivity.this, mBtListener)
                    .setSecure(true);
            // A disabled adapter prompts the user to enable Bluetooth under request code 3. A null
            // adapter falls through to the discoverable branch. Any exception during setup is only
            // printed.
            if (BtManager.getAdapter() != null && !BtManager.getAdapter().isEnabled()) {
                // 蓝牙没用打开则提示
                Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBlueIntent, 3);
            } else {
                // 判断是否可以被查到
                ensureDiscoverable(); // if can't, turn on.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Joins the chunks into one array in list order. An empty list gives a zero-length array. For
     * example, chunks of 3 and 2 bytes give 5 bytes, with the second chunk starting at index 3.
     */
    public byte[] listToByte(List<byte[]> input) {
        byte[] output = new byte[0];
        int index = 0;
        for (byte[] each : input) {
            // Grows the array by the next chunk's length, then copies the chunk in at the running
            // offset. Every chunk reallocates, so the cost grows with the number of chunks.
            output = Arrays.copyOf(output, output.length + each.length);
            System.arraycopy(each, 0, output, index, each.length);
            index += each.length;
        }
        return output;

    }


}
