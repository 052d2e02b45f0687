/*
 * Shows live GNSS satellite and position data and lets the user set the device clock from the fix
 * time while Beidou satellites take part in the fix. onCreate binds the views, builds two
 * GnssStatus callbacks and a location listener, then asks for location permission; once it is
 * granted, startGnssUpdates registers all three with the GPS provider on the main looper. One
 * callback rebuilds the satellite list and counts, and the other sets the Beidou-used flag that
 * the listener checks before it copies a fix time into the Beidou time view. Pressing the time
 * button parses that view's text, reformats it for the date command and runs it through su on a
 * worker thread.
 */
package net.quamedor.equipment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.annotation.NonNull;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.entry.beidou.LocationData;
import net.quamedor.equipment.entry.beidou.Satellite;
import net.quamedor.equipment.entry.beidou.SatelliteAdapter;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.equipment.utils.LogManager;

/**
 * 北斗时间获取类
 */
public class BeidouTimeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The binding class fills this from btn_back, and its clicks reach onClick, which finishes the
     * activity.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_right_title)
    CustomFontTextView txtRightTitle;
    /**
     * Holds the fix time as yyyy-MM-dd HH:mm:ss.SSS text; onClick reads it back as the source for
     * the clock command, so an empty view means no usable time yet.
     */
    private TextView beidouTimeText;
    private static final String TAG = "GNSSMonitor"; // 日志标签
    /**
     * Both status callbacks compare getConstellationType against this to pick out Beidou entries.
     */
    private static final int BEIDOU_CONSTELLATION = GnssStatus.CONSTELLATION_BEIDOU; // 北斗标识(常量5)
    /**
     * onRequestPermissionsResult matches this code so that only this activity's location request
     * starts updates.
     */
    private static final int REQUEST_LOCATION_PERMISSION=1001;
    private TextView latitudeText, longitudeText, altitudeText, speedText, bearingText, utcTimeText, satelliteCountText;
    private RecyclerView satelliteRecycler;
    private SatelliteAdapter satelliteAdapter;
    private LocationManager locationManager;
    /**
     * Built by createSatelliteCallback; on each status update it rebuilds the satellite list and
     * the visible and used counts.
     */
    private GnssStatus.Callback gnssStatusCallback;
    private GnssStatus.Callback beidouStatusCallback;
    private LocationListener locationListener;
    /**
     * Main-looper handler the callbacks use to post view changes; onDestroy clears its pending
     * posts.
     */
    private Handler handler;
    /**
     * Written by beidouStatusCallback, built in registerLocationCallbacks, and read by
     * onLocationChanged, which uses beidouUsedInFix to decide whether to update the Beidou time.
     */
    private int beidouVisibleCount = 0; // 北斗可见卫星数（收到的北斗星）
    private boolean beidouUsedInFix = false; // 北斗是否有卫星参与定位
    private static final int operationText=24;
    /**
     * Main-thread list of the Beidou satellites from the last status update; the adapter gets a
     * new ArrayList copy each time, so clearing this list does not empty the list already handed
     * over.
     */
    private final List<Satellite> satelliteList = new ArrayList<>();
    /**
     * gnssStatusCallback clears this and refills it with every satellite, of all constellations,
     * from each status update.
     */
    private final CopyOnWriteArrayList<Satellite> satellites = new CopyOnWriteArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmyy.ss", Locale.getDefault());
    private long beidouTimeMillis;

    /**
     * Collects the location permissions not yet granted, then either starts updates at once or
     * asks for them, with the answer arriving in onRequestPermissionsResult. From Android 12 (S),
     * coarse location is asked for together with fine, as the platform expects both in one
     * request; startGnssUpdates still checks only fine.
     */
    private void requestLocationPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        // With nothing missing, monitoring starts at once; on S and later with fine granted but
        // coarse missing, the list holds only coarse and a request goes out instead.
        if (permissionsToRequest.isEmpty()) {
            startGnssUpdates();
        } else {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), REQUEST_LOCATION_PERMISSION);
        }
    }
    /**
     * 更新北斗信息（可见数、是否参与定位）
     */
    private void updateBeidouStatus(GnssStatus status) {
        // The counters are reset before each scan so they reflect only the satellites in this
        // status; for example, 3 Beidou entries with one used in the fix give count 3 and flag
        // true.
        beidouVisibleCount = 0;
        beidouUsedInFix = false;

        for (int i = 0; i < status.getSatelliteCount(); i++) {
            // 统计北斗可见星数
            if (status.getConstellationType(i) == BEIDOU_CONSTELLATION) {
                beidouVisibleCount++;
                // 标记是否有北斗参与定位
                if (status.usedInFix(i)) {
                    beidouUsedInFix = true;
                }
            }
        }

    }
    /**
     * 以ROOT权限执行命令（用于北斗授时）
     */
    private boolean execRootCommand(String command) {
        // Runs one command in a su shell and returns true only when the shell exits with 0; a
        // missing su binary or an interrupt lands in the catch and gives false. The call blocks
        // the calling thread until the shell ends, so the click handler runs it on a worker.
        Process process = null;
        DataOutputStream os = null;
        BufferedReader errorReader = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // The command and an exit line are written to the shell's stdin; without exit the
            // shell would wait for more input and waitFor would not return.
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();

            // stderr is read only after the shell has ended, and its text is logged only when the
            // exit code is nonzero.
            int exitCode = process.waitFor();
            StringBuilder errorMsg = new StringBuilder();
            String line;
            while ((line = errorReader.readLine()) != null) {
                errorMsg.append(line).append("\n");
            }

            if (exitCode != 0) {
                Log.e("RTC_ROOT", "命令执行失败: " + command + "\n错误信息: " + errorMsg.toString());
            }

            return exitCode == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The streams are closed and the process destroyed on every path, including the catch;
            // a failure while closing is only printed.
            try {
                if (os != null) os.close();
                if (errorReader != null) errorReader.close();
                if (process != null) process.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    // 初始化GNSS相关组件
    private void initLocationComponents() {
        // A main-looper handler lets the status callbacks, which may run elsewhere, post view
        // changes to the UI thread.
        handler = new Handler(Looper.getMainLooper());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE); // 初始化LocationManager
        // Replaces the instance from the field initializer, so each onCreate starts with empty
        // location data.
        locationData = new BeidouLocationInfo();
        // Builds gnssStatusCallback now so that startGnssUpdates finds it non-null and registers
        // it.
        createSatelliteCallback();
        // Builds a second status callback, separate from gnssStatusCallback, that only updates
        // the Beidou counters, and locationListener; both must exist before startGnssUpdates
        // registers them once the permission is granted.
        registerLocationCallbacks();
    }

    /**
     * 注册GPS状态回调和位置监听
     */
    @SuppressLint("MissingPermission")
    private void registerLocationCallbacks() {
        // 注册GNSS状态回调
        beidouStatusCallback = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(@NonNull GnssStatus status) {
                // Updates only the Beidou counters; this callback touches no view.
                super.onSatelliteStatusChanged(status);
                // 更新北斗状态
                    updateBeidouStatus(status);
            }
        };


        // startGnssUpdates registers this listener on the main looper, so setting beidouTimeText
        // directly here happens on the UI thread.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // 更新位置信息
                locationData.setLatitude(location.getLatitude());
                locationData.setLongitude(location.getLongitude());
                locationData.setAltitude(location.getAltitude());
                locationData.setSpeed(location.getSpeed());
                locationData.setBearing(location.getBearing());

                // 定位时间
                Date currentTime = new Date(location.getTime());
                // 格式化为可读字符串
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                // No time zone is set on the format, so the fix time in epoch milliseconds is
                // shown in the device's default zone; for example, 0 ms in a UTC+8 zone shows hour
                // 08.
                String formattedUtcTime = utcFormat.format(currentTime);
                locationData.setUtcTime(formattedUtcTime);
                    // The Beidou time changes only while the latest status had a Beidou satellite
                    // used in the fix; otherwise the view keeps its last value, which onClick may
                    // still use.
                    if (beidouUsedInFix) { // 仅北斗参与定位时更新
                        beidouTimeText.setText(formattedUtcTime);
                    // 存储为BeidouLocationInfo中的字符串
                    locationData.setBeidouTime(formattedUtcTime);
                    beidouTimeMillis = location.getTime();
                   }


                // refreshViews is posted rather than called, so it runs on the main looper after
                // this callback returns.
                handler.post(this::refreshViews);
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                Toast.makeText(BeidouTimeActivity.this, "GNSS定位已开启", Toast.LENGTH_SHORT).show();
                // Covers the case where startGnssUpdates returned early with a toast because the
                // GPS provider was off.
                startGnssUpdates();
            }

            private void refreshViews() {
                refreshLocationViews();
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                Toast.makeText(BeidouTimeActivity.this, "请开启GNSS高精度定位", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // 状态变化回调，可选实现
            }
        };
    }


    private boolean isBeidouLocation(Location location) {
        // 方法1：检查定位卫星类型（Android 10+支持）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (location.getExtras() != null) {
                int constellationType = location.getExtras().getInt("constellationType", -1);
                if (constellationType == GnssStatus.CONSTELLATION_BEIDOU) {
                    return true;
                }
            }
        }

        // 方法2：根据参与定位的卫星PRN判断（141-160）
        if (location.getExtras() != null) {
            Object satellites = location.getExtras().get("satellites");
            if (satellites instanceof java.util.ArrayList) {
                try {
                    for (int prn : (java.util.ArrayList<Integer>) satellites) {
                        if (prn >= 141 && prn <= 160) { // 北斗PRN范围
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "判断北斗定位失败", e);
                }
            }
        }

        // 方法3：结合状态回调中的北斗信息（备用）
        return locationData.getBeidouCount() > 0;
    }
    /**
     * 系统时间修改
     */

    public static boolean setSystemTime(String beidouTime) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream os = process.getOutputStream();
            os.write(("date -s " + beidouTime + "\n").getBytes());
            os.flush();
            os.write("hwclock -w\n".getBytes());
            os.flush();
            os.close();
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "修改系统时间失败（需ROOT）", e);
            return false;
        }
    }



    @SuppressLint("MissingPermission")
    private void startGnssUpdates() {
        // Fine location is the only permission checked, since registration below needs it; with
        // only coarse granted, monitoring stays off.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // With GPS off nothing is registered until onProviderEnabled calls back here.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请开启「高精度定位」模式", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only gnssStatusCallback is null-checked; beidouStatusCallback and locationListener are
        // built in initLocationComponents before this method can run.
        if (gnssStatusCallback != null) {
            locationManager.registerGnssStatusCallback(gnssStatusCallback);

        }
        locationManager.registerGnssStatusCallback(beidouStatusCallback);
        // A 1000 ms minimum interval and a 0 m minimum distance deliver a fix about once a second
        // even when the device is standing still.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000,  // 1秒更新一次
                0,     // 无最小距离限制
                locationListener,
                Looper.getMainLooper()
        );

        Toast.makeText(this, "GNSS监测已启动，正在搜索卫星...", Toast.LENGTH_SHORT).show();
    }

    private void refreshLocationViews() {
        // String.format uses the default locale, so the decimal separator follows the device; for
        // example, 39.9042 shows as 39.904200.
        latitudeText.setText(String.format("%.6f", locationData.getLatitude()));
        longitudeText.setText(String.format("%.6f", locationData.getLongitude()));
        altitudeText.setText(String.format("%.1f 米", locationData.getAltitude()));
        speedText.setText(String.format("%.2f 米/秒", locationData.getSpeed()));
        bearingText.setText(String.format("%.1f °", locationData.getBearing()));
        utcTimeText.setText(locationData.getUtcTime());
    }

    private void updateSatelliteCountLabel() {
        int visibleCount = locationData.getVisibleCount();
        int usedCount = locationData.getUsedCount();
        int beidouCount = (locationData instanceof BeidouLocationInfo) ?
                locationData.getBeidouCount() : 0;

        satelliteCountText.setText(String.format(
                "可见：%d 颗 | 可用：%d 颗 | 北斗：%d 颗",
                visibleCount, usedCount, beidouCount
        ));
    }

    private void initView() {
        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_bds_time));
        btnBack.setVisibility(View.VISIBLE);
        txtRightTitle.setVisibility(View.GONE);
        latitudeText = findViewById(R.id.tv_latitude);
        longitudeText = findViewById(R.id.tv_longitude);
        altitudeText = findViewById(R.id.tv_altitude);
        speedText = findViewById(R.id.tv_speed);
        bearingText = findViewById(R.id.tv_bearing);
        utcTimeText = findViewById(R.id.tv_utc_time);
        satelliteCountText = findViewById(R.id.tv_satellite_count);
        satelliteRecycler = findViewById(R.id.rv_satellites);
        beidouTimeText = findViewById(R.id.tv_beidou_time);

        // The adapter starts empty; gnssStatusCallback later replaces its data with the Beidou
        // satellites.
        satelliteRecycler.setLayoutManager(new LinearLayoutManager(this));
        satelliteAdapter = new SatelliteAdapter(this, new ArrayList<>());
        satelliteRecycler.setAdapter(satelliteAdapter);
    }

    @OnClick({R.id.btn_back, R.id.txt_get_bd_time, R.id.txt_right_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_get_bd_time: // 确保与XML中的ID一致
                // The time comes from the view's text, so it is whatever the last Beidou-used fix
                // wrote there.
                String bdTime = beidouTimeText.getText().toString();
                if (TextUtils.isEmpty(bdTime)) {
                    ToastUtils2.showCenteredToast("北斗定位时间未获取");
                    return;
                }
                // Uses the same pattern as utcFormat in onLocationChanged so the text parses back,
                // and both use the default time zone, so the date command gets the wall-clock time
                // that was shown.
                SimpleDateFormat  satelliteTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                // 将卫星时间转换为date脚本所需格式：MMddHHmmyy.ss (月日时分年.秒)
                SimpleDateFormat    dateFormat = new SimpleDateFormat("MMddHHmmyy.ss", Locale.getDefault());

                Date satelliteDate;
                try {
                    satelliteDate = satelliteTimeFormat.parse(bdTime);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                if (satelliteDate == null) return;
                // Output is month, day, hour, minute, two-digit year, a dot, then seconds; the
                // milliseconds from the view text are dropped.
                String dateCommand = dateFormat.format(satelliteDate);

                // The su shell blocks until it ends, so it runs on a worker thread, and the
                // results are shown and logged back on the main thread.
                HKApplication.getInstance().getCachedThreadPool().execute(() -> {
                    // 执行root命令设置系统时间
                    boolean success = execRootCommand("date " + dateCommand);
                    // The toast and the log entry go through runOnUiThread because this lambda
                    // runs on a pool thread; this inside it refers to the activity.
                    runOnUiThread(() -> {
                        if (success) {
                            ToastUtils2.showCenteredToast("系统时间设置成功:"+bdTime);
                            LogManager.addLog(this, LoginBootStore.getAccount(this), "北斗授时成功，时间："+bdTime);
                        } else {
                            ToastUtils2.showCenteredToast("系统时间设置失败:"+bdTime);
                            LogManager.addLog(this, LoginBootStore.getAccount(this), "北斗授时失败，时间："+bdTime);
                        }
                    });



                    boolean res= execRootCommand("date " + dateCommand);
                    runOnUiThread(() -> {
                        if (res) {
                            ToastUtils2.showCenteredToast("系统时间设置成功:"+bdTime);

                        } else {
                            ToastUtils2.showCenteredToast("系统时间设置失败:"+bdTime);
                        }
                    });
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_beidou_time);
        // Binding must come before initView, which sets text and visibility on the bound title
        // views.
        ButterKnife.bind(this);
        initView();
        // The components are built before the permission request because
        // requestLocationPermissions may call startGnssUpdates at once, which registers them.
        initLocationComponents(); // 初始化GNSS组件
        requestLocationPermissions(); // 请求权限并启动监测
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除监听，释放资源
        if (locationManager != null) {
            // Uses the same fine-location check as startGnssUpdates, which registers nothing
            // without it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (gnssStatusCallback != null) {
                locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
            }
            locationManager.unregisterGnssStatusCallback(beidouStatusCallback);
            locationManager.removeUpdates(locationListener);
        }
        if (handler != null) {
            // Drops pending refresh posts so that none run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            boolean allGranted = true;
            // Every result must be granted; an empty grantResults array leaves allGranted true and
            // calls startGnssUpdates, whose own fine-location check then returns early.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                startGnssUpdates();
            } else {
                Toast.makeText(this, "拒绝定位权限将无法使用GNSS监测功能", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Adds a Beidou count and a Beidou time string to LocationData; one instance is shared by the
     * listener, the status callback and the view refresh.
     */
    public static class BeidouLocationInfo extends LocationData {
        private int beidouCount;       // 北斗可见卫星数
        private String beidouTime;

        public int getBeidouCount() { return beidouCount; }
        public String getBeidouTime() { return beidouTime; }


        public void setBeidouCount(int beidouCount) { this.beidouCount = beidouCount; }

        public void setBeidouTime(String beidouTime) { this.beidouTime = beidouTime; }
    }

    /**
     * Created here and again in initLocationComponents; the callbacks registered on the main
     * looper all write to the instance current at the time.
     */
    private BeidouLocationInfo locationData = new BeidouLocationInfo();
    /**
     * 确定北斗卫星具体属于BDS-2/BDS-3的哪个轨道类型
     */
    private String getBdsSatelliteTypeName(int prn) {
        if (prn >= 1 && prn <= 5) return "BDS-2 GEO";
        if (prn >= 6 && prn <= 10) return "BDS-2 IGSO";
        if (prn >= 11 && prn <= 37) return "BDS-2 MEO";
        if (prn >= 38 && prn <= 58) return "BDS-3 MEO";
        if (prn >= 59 && prn <= 63) return "BDS-3 GEO";
        if (prn >= 64 && prn <= 95) return "BDS-3 IGSO";
        if (prn >= 141 && prn <= 177) return "BDS 国际标准";
        if (prn >= 178 && prn <= 192) return "BDS 扩展";
        if (prn >= 200 && prn <= 210) return "BDS 预留";
        return "未知";
    }
    /**
     * Turns a GnssStatus constellation constant into the display name stored on each Satellite;
     * any value not listed gives 未知.
     */
    private String getConstellationName(int constellationType) {
        switch (constellationType) {
            case GnssStatus.CONSTELLATION_GPS: return "GPS";
            case GnssStatus.CONSTELLATION_GLONASS: return "GLONASS";
            case GnssStatus.CONSTELLATION_BEIDOU: return "北斗";
            case GnssStatus.CONSTELLATION_GALILEO: return "GALILEO";
            case GnssStatus.CONSTELLATION_QZSS: return "QZSS";
            case GnssStatus.CONSTELLATION_IRNSS: return "IRNSS";
            case GnssStatus.CONSTELLATION_SBAS: return "SBAS";
            default: return "未知";
        }
    }


    /**
     * Each status update turns every entry into a Satellite, counts those used in the fix, and
     * stores both counts in locationData. Only the Beidou satellites, keyed by svid, reach the
     * list view, and that view update is posted to the main looper.
     */
    private void createSatelliteCallback() {
        gnssStatusCallback = new GnssStatus.Callback() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onSatelliteStatusChanged(@NonNull GnssStatus status) {
                super.onSatelliteStatusChanged(status);
                int visibleCount = status.getSatelliteCount();
                int usedCount = 0;
                // Cleared first so the list mirrors only the current status.
                satellites.clear();
                // Keyed by svid, so when two Beidou entries share an svid, for example one per
                // signal band, only the last one is kept.
                Map<Integer, Satellite> beidouSatellites = new HashMap<>();

                // 遍历所有卫星（包括北斗）
                for (int i = 0; i < visibleCount; i++) {
                    Satellite satellite = new Satellite();
                    float cn0 = status.getCn0DbHz(i);
                    int svid = status.getSvid(i);
                    String satelliteType = getBdsSatelliteTypeName(svid);
                    // 日志中包含卫星类型，便于排查
                    Log.d(TAG, String.format("北斗卫星: PRN=%d, 类型=%s, SNR=%.1f", svid, satelliteType, cn0));
                    satellite.setSvid(status.getSvid(i));
                    int constellationType = status.getConstellationType(i);
                    satellite.setConstellationType(constellationType);
                    satellite.setConstellationName(getConstellationName(constellationType));
                    satellite.setCn0DbHz(status.getCn0DbHz(i));
                    satellite.setElevation(status.getElevationDegrees(i));
                    satellite.setAzimuth(status.getAzimuthDegrees(i));
                    boolean used = status.usedInFix(i);
                    satellite.setUsedInFix(used);
                    if (used) usedCount++;
                    satellites.add(satellite);

                    // 收集北斗卫星
                    if (constellationType == BEIDOU_CONSTELLATION) {
                        beidouSatellites.put(svid, satellite);
                    }
                }

                // 保存卫星数量到定位数据中
                locationData.setVisibleCount(visibleCount);
                locationData.setUsedCount(usedCount);
                // usedCount changes inside the loop, so it is copied into an effectively final
                // variable that the posted lambda can capture.
                int finalVisibleCount = visibleCount;
                int finalUsedCount = usedCount;
                handler.post(() -> {
                    // This label counts all constellations; for example, 20 visible with 12 used
                    // in the fix shows 可见：20 颗 | 可用：12 颗.
                    satelliteCountText.setText(String.format("可见：%d 颗 | 可用：%d 颗", finalVisibleCount, finalUsedCount));
                    satelliteList.clear();
                    satelliteList.addAll(beidouSatellites.values());
                    satelliteAdapter.setData(new ArrayList<>(satelliteList));
                });

                Log.d(TAG, "卫星状态更新：可见" + visibleCount + "颗，可用" + usedCount + "颗");
            }
        };
    }

    /**
     * 北斗时间过期检查，目前始终返回 false
     */
    private boolean isBeidouTimeStale(long currentTime) {
        return false;
    }
}
