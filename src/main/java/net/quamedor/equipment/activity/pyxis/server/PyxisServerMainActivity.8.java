package net.quamedor.equipment.activity.pyxis.server;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.pyxis.LinearCalibrateData;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.utils.DataUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Activity that relays requests between a Bluetooth client and the Pyxis device API. Replies go
 * back as BluetoothResultData JSON, tagged with a method-name string that the client matches on,
 * so keep those tags unchanged.
 */
public class PyxisServerMainActivity extends PyxisServerBaseActivity {

    @BindView(R.id.tv_curr_method)
    TextView tvCurrMethod;

    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared serializer for Bluetooth replies. Date fields are written in the device's "yyyy-MM-dd
     * HH:mm:ss" form rather than Gson's locale default.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private AbsPyxisDataManager mAPI;
    /**
     * Key for the linear calibration row in setLinearCalibrate. Until something assigns it,
     * calibration is stored under "/".
     */
    private String mCurrMethodName = "/";

    /**
     * Writes data to a new log file under the pyxis_error folder. Any failure is swallowed, so
     * nothing is reported to the caller.
     */
    private void saveError0PyxisData(String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(data);
        try {
            long timestamp = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date = simpleDateFormat.format(new Date());
            // The formatted date has one-second resolution. The millisecond timestamp keeps two
            // writes in the same second from getting the same name.
            String filename = "error-0-" + date + "-" + timestamp + ".log";
            // Nothing is written while external storage is not mounted; the data is then dropped.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/pyxis_error/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // append is false, so an existing file with the same name would be overwritten.
                FileOutputStream fw = new FileOutputStream(path + filename, false);
                PrintStream ps = new PrintStream(fw);
                ps.print(sb.toString());
                ps.close();
                fw.close();
            }
        } catch (Exception ignored) {
        }
    }

    private void getDayContinuousDataLocal(String measureLinearId) {

    }

    /**
     * Collects resultStr plus the device's measure database reply and writes both to an
     * "addEntity-" log file. The request is asynchronous, so this returns before anything is
     * written.
     */
    private void saveGetEntityExceptionPyxisData(String resultStr) {
        StringBuilder sb = new StringBuilder();
        sb.append(resultStr);
        sb.append("\n\n");

        // Built per call with its own OkHttpClient, outside the Rx pipeline, so it is not tracked
        // by mCompositeDisposable.
        Request request = new Request.Builder()
                .url("http://192.168.137.1/?GetMeasureDb=L").build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call newCall = okHttpClient.newCall(request);

        // These callbacks run on an OkHttp thread, not the main thread, so no UI calls belong
        // here.
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On request failure the message goes only into the in-memory builder; no file is
                // written in this path.
                sb.append("req e: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultStr = response.body().string();
                    sb.append(resultStr);

                    long timestamp = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    String date = simpleDateFormat.format(new Date());
                    String filename = "addEntity-" + date + "-" + timestamp + ".log";
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String path = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/pyxis_error/";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        FileOutputStream fw = new FileOutputStream(path + filename, false);
                        PrintStream ps = new PrintStream(fw);
                        ps.print(sb);
                        ps.close();
                        fw.close();
                    }
                } catch (Exception e) {
                    // Text appended here comes after the write attempt, so it does not reach the
                    // file.
                    sb.append("resp e: " + e.getMessage());
                }
            }
        });
    }

    private void getDayContinuousData(String measureLinearId) {

    }

    /**
     * Each setting is written only when the incoming value is non-empty and differs from the
     * stored one. Empty or missing fields keep their old values.
     */
    private void setBasicSetting(String data) {
        BasicSettingData basicSettingData = new Gson().fromJson(data, BasicSettingData.class);

        String oldName = PreferencesUtils.getString(this, "sampling_name");
        if (!TextUtils.isEmpty(basicSettingData.getName()) && !basicSettingData.getName().equals(oldName)) {
            PreferencesUtils.putString(this, "sampling_name", basicSettingData.getName());
        }
        String oldPlace = PreferencesUtils.getString(this, "sampling_place");
        if (!TextUtils.isEmpty(basicSettingData.getPlace()) && !basicSettingData.getPlace().equals(oldPlace)) {
            PreferencesUtils.putString(this, "sampling_place", basicSettingData.getPlace());
        }
        String oldUserInfo = PreferencesUtils.getString(this, "sampling_user_info");
        if (!TextUtils.isEmpty(basicSettingData.getUserInfo()) && !basicSettingData.getUserInfo().equals(oldUserInfo)) {
            PreferencesUtils.putString(this, "sampling_user_info", basicSettingData.getUserInfo());
        }
    }

    /**
     * The calibration row is keyed by mCurrMethodName: an existing row for that method is updated,
     * otherwise a new one is created.
     */
    private void setLinearCalibrate(String data) {
        LinearCalibrateData linearCalibrateData = new Gson().fromJson(data, LinearCalibrateData.class);

        PyxisLinearCalibDataDao linearCalibDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
        PyxisLinearCalibData pyxisData = PyxisDbManager.getLinearCalibDataByMethodName(linearCalibDataDao, mCurrMethodName);
        if (pyxisData == null) {
            pyxisData = new PyxisLinearCalibData();
            pyxisData.init(mCurrMethodName);
        }
        // All twelve coefficients are overwritten from the payload, including ones the payload
        // leaves at their defaults.
        pyxisData.setBenzeneSlope(linearCalibrateData.getBenzeneSlope());
        pyxisData.setBenzeneIntercept(linearCalibrateData.getBenzeneIntercept());
        pyxisData.setBenzeneR(linearCalibrateData.getBenzeneR());
        pyxisData.setTolueneSlope(linearCalibrateData.getTolueneSlope());
        pyxisData.setTolueneIntercept(linearCalibrateData.getTolueneIntercept());
        pyxisData.setTolueneR(linearCalibrateData.getTolueneR());
        pyxisData.setEthylbenzeneSlope(linearCalibrateData.getEthylbenzeneSlope());
        pyxisData.setEthylbenzeneIntercept(linearCalibrateData.getEthylbenzeneIntercept());
        pyxisData.setEthylbenzeneR(linearCalibrateData.getEthylbenzeneR());
        pyxisData.setXyleneSlope(linearCalibrateData.getXyleneSlope());
        pyxisData.setXyleneIntercept(linearCalibrateData.getXyleneIntercept());
        pyxisData.setXyleneR(linearCalibrateData.getXyleneR());

        // insertOrReplace covers both the newly created row and an update of the fetched one.
        linearCalibDataDao.insertOrReplace(pyxisData);
    }

    private final List<PyxisMethodList.Method> mMethodList = new ArrayList<>();

    private void getMethodList(String methodName) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        // When no token is stored, -1L is sent as the token. The device then answers with an
        // "invalid token" description, which the success handler below turns into a re-login.
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pyxisMethodList -> {
                            Log.d("BlueToothRequest444","----");
                            // The description is lower-cased first, so any casing of "invalid
                            // token" matches. The client gets a 400 and is told to retry once the
                            // re-login has had time to finish.
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                DataUtils.sendBlueToothData("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            // The list is cleared before refilling, so it holds only the latest
                            // response and never collects duplicates across calls.
                            mMethodList.clear();
                            mMethodList.addAll(pyxisMethodList.getValues().getMethods());
                            // Only the first method whose name equals methodName is marked active;
                            // the loop stops there. If no name matches, nothing is marked.
                            for (PyxisMethodList.Method method : mMethodList) {
                                if (method.getName().equals(methodName)) {
                                    method.setActive(true);
                                    break;
                                }
                            }
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(mMethodList);
                            DataUtils.writeValueFotContent("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                            Log.i("getMethodList", "" + pyxisMethodList.getValues().getMethods().size());
                        }, t -> {
                            Log.e("getMethodList", t.getClass().getSimpleName() + ", " + t.getMessage());
                            // Only connection, timeout and unknown-host failures produce a toast
                            // and a 400 reply. Other errors are only logged and the client gets no
                            // reply. The same rule holds in the other request handlers below.
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                            }
                        }
                )
        );
    }

    private void getMethodListForClient() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pyxisMethodList -> {
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                ToastUtils.showTextToast("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            // A valid token is not enough: any status other than "ok" (ignoring
                            // case) is passed back with the device's description as the message.
                            if (!pyxisMethodList.getStatus().equalsIgnoreCase("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(pyxisMethodList.getDesc());

                                DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToast(pyxisMethodList.getDesc());
                                return;
                            }
                            // The client receives only method names, not the full Method objects
                            // that getMethodList(String) sends.
                            List<String> methodList = new ArrayList<>();
                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                methodList.add(method.getName());
                            }
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(methodList);
                            DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                        }, t -> {
                            Log.e("getMethodList", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                            }
                        }
                )
        );
    }

    private void getMethodList() {
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pyxisMethodList -> {
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                ToastUtils.showTextToastLongTime("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                // Both the static token and the stored preference are cleared
                                // before login(). Otherwise login()'s stored-token guard would
                                // skip the request.
                                PyxisDataManager.PYXIS_TOKEN = -1L;
                                PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", -1L);
                                login();
                                return;
                            }
                            if (!pyxisMethodList.getStatus().equalsIgnoreCase("ok")) {
                                ToastUtils.showTextToast(pyxisMethodList.getDesc());
                                return;
                            }
                            List<String> methodList = new ArrayList<>();
                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                methodList.add(method.getName());
                            }
                            // Picking an entry starts setActiveMethod, which chains into
                            // restartDevice. The label only changes after both requests succeed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setTitle("请选择方法")
                                    .setAdapter(
                                            new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, methodList),
                                            (dialog, which) -> setActiveMethod(methodList.get(which)))
                                    .setNegativeButton(R.string.text_dialog_cancel, (dialog1, which1) -> dialog1.dismiss());
                            builder.show();
                        }, t -> {
                            Log.e("getMethodList", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        }
                )
        );
    }

    private void deleteMethod(String methodName, int methodPosition) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.deleteMethod(methodName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg("删除成功");
                            DataUtils.writeValueFotContent("deleteMethod()", mGson.toJson(bluetoothResultData));
                        }, t -> {
                            Log.e("deleteMethod", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("deleteMethod()", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            // Failures that are not network errors are still reported, with the
                            // throwable's message appended so the client sees the cause.
                            bluetoothResultData.setReturnCode(400);
                            bluetoothResultData.setReturnMsg("删除失败，请重试：" + t.getMessage());
                            DataUtils.sendBlueToothData("deleteMethod()", mGson.toJson(bluetoothResultData));
                        }
                )
        );
    }

    private void setActiveMethodForClient(String name) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.setActiveMethod(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            // The method is activated first and the device restarted second. The
                            // client's reply is sent only after the restart, from
                            // restartDeviceForClient.
                            restartDeviceForClient(name);
                        }, t -> {
                            Log.e("setActiveMethod", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                            }
                        }
                )
        );
    }

    private void setActiveMethod(String name) {
        mCompositeDisposable.add(mAPI.setActiveMethod(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            restartDevice(name);
                        }, t -> {
                            Log.e("setActiveMethod", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }
                )
        );
    }

    private void restartDeviceForClient(String methodName) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.restartApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            bluetoothResultData.setReturnCode(200);
                            // On success the message carries the method name just activated. The
                            // reply is tagged "setActiveMethod(name)", the same tag as the
                            // activation failure reply.
                            bluetoothResultData.setReturnMsg(methodName);
                            DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                            ToastUtils.showTextToastLongTime(getString(R.string.text_setting_success));
                        }, t -> {
                            Log.e("restartDevice", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }
                )
        );
    }

    private void restartDevice(String methodName) {
        mCompositeDisposable.add(mAPI.restartApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            tvCurrMethod.setText(methodName);
                            ToastUtils.showTextToastLongTime(getString(R.string.text_setting_success));
                        }, t -> {
                            Log.e("restartDevice", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }
                )
        );
    }

    private void getChromaDataTest(String groupChromaId) {
        // Long.parseLong runs before the request is built. A non-numeric id throws here in the
        // caller, not in the error handler.
        mCompositeDisposable.add(mAPI.getGroupChromaData(Long.parseLong(groupChromaId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        chromaData -> {
                            List<ChromaData> chromaDataList = new ArrayList<>();
                            // Every record in one response gets the same timestamp, the moment the
                            // response is handled, so records from one group can be grouped by it.
                            Date dateTime = Calendar.getInstance().getTime();
                            for (net.quamedor.equipment.entry.ChromaData.Record record : chromaData.getValues().getRecord()) {
                                // A non-numeric record time makes Integer.parseInt throw inside
                                // the success handler. RxJava routes that to the error handler
                                // below, which only logs it because it is not a network error.
                                ChromaData data = new ChromaData(dateTime, groupChromaId, Integer.parseInt(record.getTime()), record.getValue(), record.getTemppd(), record.getTempc(), record.getTempp());
                                chromaDataList.add(data);
                            }
                            // Same date format as mGson, so dates in this reply match the other
                            // replies.
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                            DataUtils.sendBlueToothData("getGroupChromaData", gson.toJson(chromaDataList));
                        }, t -> {
                            Log.e("getChromaData", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        }
                )
        );
    }

    /**
     * Unlike login(), this has no stored-token guard, so it always re-requests a token. The
     * Bluetooth paths call it after an "invalid token" reply, while the stale token is still
     * stored.
     */
    private void loginForInvalidToken() {
        mCompositeDisposable.add(mAPI.login()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginResult -> {
                            if (loginResult.getStatus().toLowerCase().equals("ok")) {
                                // The token is narrowed with intValue() before both stores, so the
                                // preference and PYXIS_TOKEN hold the same int-range value.
                                PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                                PyxisDataManager.PYXIS_TOKEN = loginResult.getValues().getToken().intValue();
                                Log.i("loginForInvalidToken", "" + loginResult.getValues().getToken());
                            } else {
                                ToastUtils.showTextToast("登录失败：" + loginResult.getDesc());
                            }
                        }, t -> {
                            Log.i("pyxis login", "" + t.getMessage());
                        }
                )
        );
    }

    // 登录
    private void login() {
        // Runs only when no token is stored; -1L is the "no token" marker. Callers that need a
        // fresh login must reset the preference to -1L first, as getMethodList() does, or this
        // returns without logging in.
        if (PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L) != -1L) return;
        mCompositeDisposable.add(mAPI.login()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginResult -> {
                            if (loginResult.getStatus().toLowerCase().equals("ok")) {
                                PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                                PyxisDataManager.PYXIS_TOKEN = loginResult.getValues().getToken().intValue();
                                Log.i("pyxis login", "" + loginResult.getValues().getToken());
                            } else {
                                ToastUtils.showTextToast("登录失败：" + loginResult.getDesc());
                            }
                        }, t -> {
                            Log.i("pyxis login", "" + t.getMessage());
                        }
                )
        );
    }
}
