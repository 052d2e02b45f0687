package net.quamedor.equipment.activity.pyxis.server;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.UploadPyxisData;
import net.quamedor.equipment.entry.UploadPyxisDataListWrapper;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.PyxisIotDataManager;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.DataUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PyxisServerMainActivity extends PyxisServerBaseActivity {
    private String mCurrMethodName = "/"; // 蓝牙指令对应的方法名称
    private SimpleDateFormat mDateTimeDMYFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    
    @BindView(R.id.tv_sync_status)
    TextView tvSyncStatus;
    private CompositeDisposable mCompositeDisposable;
    private AbsPyxisDataManager mAPI;
    private ProgressDialog mUploadSyncFailedDataDialog;

    private MqttAndroidClient mMqttClient;

    private void isNewNuclear() {
        mCompositeDisposable.add(
                mAPI.getVersion()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            if (basePyxisData.getStatus().equals("ok")) {
                                PyxisDataManager.isNewNuclear = true;
                            } else {
                                PyxisDataManager.isNewNuclear = false;
                            }
                        })
        );
    }

    private PyxisDataDao mPyxisDataDao;

    private float mBenzeneSlope = 1.0f;
    private float mBenzeneIntercept = 0;
    private float mBenzeneR = 0.0f;
    private float mTolueneSlope = 1.0f;
    private float mTolueneIntercept = 0;
    private float mTolueneR = 0.0f;
    private float mEthylBenzeneSlope = 1.0f;
    private float mEthylBenzeneIntercept = 0;
    private float mEthylBenzeneR = 0.0f;
    private float mXyleneSlope = 1.0f;
    private float mXyleneIntercept = 0;
    private float mXyleneR = 0.0f;

    /** 同步失败的数据列表 */
    private final List<PyxisData> mSyncFailedDataList = new ArrayList<>();

    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private void loginForClient() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        if (PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1) == -1) {
            mCompositeDisposable.add(mAPI.login().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(loginResult -> {
                if (loginResult.getStatus().toLowerCase().equals("ok")) {
                    PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                    PyxisDataManager.PYXIS_TOKEN = loginResult.getValues().getToken().intValue();
                    bluetoothResultData.setToken(loginResult.getValues().getToken() + "");
                    bluetoothResultData.setReturnCode(200);
                    DataUtils.writeValueFotContent("login()", mGson.toJson(bluetoothResultData));

                    Log.i("pyxis login", "ok");
                } else {
                    bluetoothResultData.setReturnCode(400);
                    bluetoothResultData.setReturnMsg(loginResult.getDesc());
                    DataUtils.sendBlueToothData("login()", mGson.toJson(bluetoothResultData));

                    ToastUtils.showTextToast("登录失败：" + loginResult.getDesc());
                }

            }, throwable -> {
                bluetoothResultData.setReturnCode(400);
                bluetoothResultData.setReturnMsg(throwable.getMessage());
                DataUtils.sendBlueToothData("login()", mGson.toJson(bluetoothResultData));

                Log.i("pyxis login", throwable.getMessage() + "");
            }));
        } else {
            bluetoothResultData.setReturnCode(200);
            bluetoothResultData.setToken(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1) + "");
            DataUtils.writeValueFotContent("login()", mGson.toJson(bluetoothResultData));
        }
    }

    private void uploadData(PyxisData pd) {
        if (!PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // 获取网络连接的信息
        boolean isMobileNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        boolean isWifiNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if ((isMobileNetworkConnected || isWifiNetworkConnected)) {
            if (PreferencesUtils.getString(this, "PYXIS_SYNC_PLATFORM_KEY", "HUAN_KONG").equals("DRONE")) {
                uploadDataToDronePlatform(pd);
            } else {
                UploadPyxisData uploadPyxisData = new UploadPyxisData();

                String appVersion = "";
                try {
                    // 获取packagemanager的实例
                    PackageManager packageManager = getPackageManager();
                    // getPackageName()是你当前类的包名，0代表是获取版本信息
                    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    appVersion = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String systemRelease = Build.VERSION.RELEASE;
                Date testTime = new Date();

                // 获取随机数，用在orderId中
                String randomNum = new SecureRandom().nextInt(10000) + "";

                // 格式化随机数，用在orderId中
                String formatRandomNum = String.format(Locale.CHINA, "%04d", Integer.valueOf(randomNum));
                String orderId = DateUtil.DateToString(testTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + formatRandomNum;

                String origiAppSecret = "YOUR_APP_ID" + orderId + "YOUR_APP_SALT";
                String myAesKey = "YOUR_DES_KEY";
                String appScript = DesUtils.encrypt(origiAppSecret, myAesKey);
                uploadPyxisData.generateData(pd, orderId, appScript, appVersion, systemRelease, testTime);
                PyxisIotDataManager.getInstance().uploadData(uploadPyxisData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(basePyxisData -> {
                    if (basePyxisData.getStatus() == 0) {
                        // 更新本地数据库 同步状态
                        pd.setIsSynced(true);
                        mPyxisDataDao.insertOrReplace(pd);

                        updateSyncText(true);

                        // 如果失败列表不为空，需要同步失败数据
                        if (!mSyncFailedDataList.isEmpty()) {
                            uploadSyncFailedData();
                        }
                    } else {
                        updateSyncText(false);

                        mSyncFailedDataList.add(pd);
                        Log.e("sync data", basePyxisData.getMsg() + "");
                    }
                }, throwable -> {
                    updateSyncText(false);

                    // 上报请求失败，也需要加入失败数据列表
                    mSyncFailedDataList.add(pd);
                    ToastUtils.showTextToastLongTime("同步失败：" + throwable.getMessage());
                    Log.e("sync data err", throwable.getMessage() + "");
                });
            }
        } else {
            ToastUtils.showTextToastLongTime("网络未连接，无法同步");
        }
    }

    private void uploadDataToDronePlatform(PyxisData pd) {

        try {
            if (mMqttClient == null) {
                mMqttClient = new MqttAndroidClient(PyxisServerMainActivity.this, "tcp://203.0.113.1:1883", "mqttId" + System.currentTimeMillis());
                mMqttClient.setCallback(new MqttCallback() {

                    @Override
                    public void connectionLost(Throwable cause) {

                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        // 交付完成
                        Log.i("MQTT", "delivered");

                        // 更新本地数据库 同步状态
                        pd.setIsSynced(true);
                        mPyxisDataDao.insertOrReplaceInTx(pd);

                        updateSyncText(true);
                    }
                });

                MqttConnectOptions options = new MqttConnectOptions();
                options.setUserName("admin");
                options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
                options.setAutomaticReconnect(true);
                options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);

                mMqttClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.i("MQTT", "connect success");

                        updateSyncText(true);

                        try {
                            // 传【分子浓度】和【质量浓度】
                            String json = String.format(Locale.US, "{\"benzeneConc\": %.3f," +
                                    "\"tolueneConc\": %.3f," +
                                    "\"ethylbenzeneConc\": %.3f," +
                                    "\"xyleneConc\": %.3f," +
                                    "\"benzeneConcUgM3\": %.3f," +
                                    "\"tolueneConcUgM3\": %.3f," +
                                    "\"ethylbenzeneConcUgM3\": %.3f," +
                                    "\"xyleneConcUgM3\": %.3f}", pd.getBenzeneConc(), pd.getTolueneConc(), pd.getEthylbenzeneConc(), pd.getXyleneConc(), pd.getBenzeneConcMgM3(), pd.getTolueneConcMgM3(), pd.getEthylbenzeneConcMgM3(), pd.getXyleneConcMgM3());

                            mMqttClient.publish("topic", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            Log.i("MQTT", "1st sync failed: " + e.getMessage());

                            updateSyncText(false);

                            ToastUtils.showTextToastLongTime("同步失败1st：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.i("MQTT", "connect failed: " + exception.getMessage());

                        updateSyncText(false);

                        ToastUtils.showTextToastLongTime("同步失败fail：" + exception.getMessage());
                    }
                });
            } else {
                // 传【分子浓度】和【质量浓度】
                String json = String.format(Locale.US, "{\"benzeneConc\": %.3f," +
                                "\"tolueneConc\": %.3f," +
                                "\"ethylbenzeneConc\": %.3f," +
                                "\"xyleneConc\": %.3f," +
                                "\"benzeneConcUgM3\": %.3f," +
                                "\"tolueneConcUgM3\": %.3f," +
                                "\"ethylbenzeneConcUgM3\": %.3f," +
                                "\"xyleneConcUgM3\": %.3f}"
                        , pd.getBenzeneConc(), pd.getTolueneConc(), pd.getEthylbenzeneConc(), pd.getXyleneConc(), pd.getBenzeneConcMgM3(), pd.getTolueneConcMgM3(), pd.getEthylbenzeneConcMgM3(), pd.getXyleneConcMgM3());
                mMqttClient.publish("topic", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            Log.i("MQTT", "sync failed: " + e.getMessage());

            updateSyncText(false);

            ToastUtils.showTextToastLongTime("同步失败try：" + e.getMessage());
        }
    }

    /**
     * 上传先前同步失败的数据
     */
    private void uploadSyncFailedData() {
        if (mSyncFailedDataList.isEmpty()) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // 获取网络连接的信息
        boolean isMobileNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        boolean isWifiNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if ((isMobileNetworkConnected || isWifiNetworkConnected)) {
            UploadPyxisDataListWrapper uploadPyxisDataListWrapper = new UploadPyxisDataListWrapper();

            // 获取随机数
            String randomNum = new SecureRandom().nextInt(10000) + "";

            // 格式化随机数
            String formatRandomNum = String.format(Locale.CHINA, "%04d", Integer.valueOf(randomNum));

            Date testTime = new Date();
            String orderId = DateUtil.DateToString(testTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + formatRandomNum;

            String origiAppSecret = "YOUR_APP_ID" + orderId + "YOUR_APP_SALT";
            String myAesKey = "YOUR_DES_KEY";
            String appScript = DesUtils.encrypt(origiAppSecret, myAesKey);

            String appVersion = "";
            try {
                // 获取packagemanager的实例
                PackageManager packageManager = getPackageManager();
                // getPackageName()是你当前类的包名，0代表是获取版本信息
                PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                appVersion = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String systemRelease = Build.VERSION.RELEASE;

            UploadPyxisData uploadPyxisData;
            List<UploadPyxisData> uploadPyxisDataList = new ArrayList<>();
            for (PyxisData pd : mSyncFailedDataList) {
                uploadPyxisData = new UploadPyxisData();
                uploadPyxisData.generateData(pd, "", "", appVersion, systemRelease, testTime);
                uploadPyxisDataList.add(uploadPyxisData);
            }
            uploadPyxisDataListWrapper.setProtocolVersion("V1.0");
            uploadPyxisDataListWrapper.setAppId("YOUR_APP_ID");
            uploadPyxisDataListWrapper.setOrderId(orderId);
            uploadPyxisDataListWrapper.setAppScript(appScript);

            uploadPyxisDataListWrapper.setList(uploadPyxisDataList);

            if (mUploadSyncFailedDataDialog == null) {
                mUploadSyncFailedDataDialog = new ProgressDialog(this);
                mUploadSyncFailedDataDialog.setMessage(getString(R.string.uploading_data_msg));
                mUploadSyncFailedDataDialog.setIndeterminate(true);
                // Use a spinner (wait cursor)
                mUploadSyncFailedDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mUploadSyncFailedDataDialog.setCancelable(false);
            }
            mUploadSyncFailedDataDialog.show();

            PyxisIotDataManager.getInstance().uploadSyncFailedData(uploadPyxisDataListWrapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(basePyxisData -> {
                if (mUploadSyncFailedDataDialog != null) {
                    mUploadSyncFailedDataDialog.dismiss();
                }
                if (basePyxisData.getStatus() == 0) {
                    ToastUtils.showTextToast("同步成功");

                    updateSyncText(true);

                    // 更新本地数据库同步状态
                    if (!mSyncFailedDataList.isEmpty()) {
                        for (PyxisData pd : mSyncFailedDataList) {
                            pd.setIsSynced(true);
                        }
                        mPyxisDataDao.updateInTx(mSyncFailedDataList);
                    }
                    mSyncFailedDataList.clear();
                } else {
                    ToastUtils.showTextToastGCST("同步失败：" + basePyxisData.getMsg());
                    Log.e("sync failed data", basePyxisData.getMsg() + "");
                }
            }, throwable -> {
                if (mUploadSyncFailedDataDialog != null) {
                    mUploadSyncFailedDataDialog.dismiss();
                }
                ToastUtils.showTextToastLongTime("同步失败：" + throwable.getMessage());
                Log.e("sync failed data err", throwable.getMessage() + "");
            });
        } else {
            ToastUtils.showTextToastLongTime("网络未连接，无法同步");
        }
    }


    private void updateSyncText(boolean isSuccess) {

        if (isSuccess) {
            tvSyncStatus.setText(R.string.syncing);
            tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_3DE600));
        } else {
            tvSyncStatus.setText(R.string.sync_failed);
            tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_E60020));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    ensureDiscoverable();
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                }
                break;

            case 44:
                if (resultCode == RESULT_OK) {
                    PyxisLinearCalibDataDao pyxisLinearCalibDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
                    PyxisLinearCalibData lcd = PyxisDbManager.getLinearCalibDataByMethodName(pyxisLinearCalibDataDao, mCurrMethodName);
                    if (lcd != null) {
                        mBenzeneSlope = lcd.getBenzeneSlope();
                        mBenzeneIntercept = lcd.getBenzeneIntercept();
                        mBenzeneR = lcd.getBenzeneR();
                        mTolueneSlope = lcd.getTolueneSlope();
                        mTolueneIntercept = lcd.getTolueneIntercept();
                        mTolueneR = lcd.getTolueneR();
                        mEthylBenzeneSlope = lcd.getEthylbenzeneSlope();
                        mEthylBenzeneIntercept = lcd.getEthylbenzeneIntercept();
                        mEthylBenzeneR = lcd.getEthylbenzeneR();
                        mXyleneSlope = lcd.getXyleneSlope();
                        mXyleneIntercept = lcd.getXyleneIntercept();
                        mXyleneR = lcd.getXyleneR();
                    }
                }
                break;
        }
    }

    /**
     * Makes this device discoverable.
     */
    private void ensureDiscoverable() {

        try {
            Method method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", new Class[]{Integer.TYPE, Integer.TYPE});
            method.invoke(BluetoothAdapter.getDefaultAdapter(), new Object[]{Integer.valueOf(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE), Integer.valueOf(0)});
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ensureDiscoverable", e.getMessage() + "");

            if (BluetoothAdapter.getDefaultAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {//如果蓝牙设备不是可被发现的情况
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);//弹出提示框请求使该蓝牙设备可被发现
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);//设置为可发现时间为0
                startActivity(discoverableIntent);
            }
        }
    }

    private Date parseSpatialDate(String rawStringDateTime) throws ParseException {
        if (rawStringDateTime.toLowerCase().endsWith("m")) { // 如"08/04/2020 04:04:31 PM"
            return mDateAATimeFormat.parse(rawStringDateTime);
        } else { // 如"30/04/2020 01:16:27"
            return mDateTimeDMYFormat.parse(rawStringDateTime);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            if (grantResults.length != 2) {
                ToastUtils.showTextToastGCST("获取权限失败，部分功能将无法使用");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

}
