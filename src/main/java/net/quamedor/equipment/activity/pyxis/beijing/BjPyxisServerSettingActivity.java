/*
 * Settings screen for a measuring device reached over HTTP. On creation it restores local toggles
 * from PreferencesUtils, picks the test or production data manager once, and starts four
 * independent requests: running status, device time, measure mode and active method. Their results
 * fill the labels. Every request goes through mAPI, subscribes on the io scheduler, delivers on
 * the main thread and is added to mCompositeDisposable, which onDestroy disposes. Changing the
 * method is a chain: getMethodList shows a picker, setActiveMethod sends the choice, and only on
 * an ok status does restartDevice call restartApp and then update the label. getRTValues gates the
 * editing controls, disabling them when the device is not ready or the request fails.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerBaseActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingBasicInfoActivity;
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.utils.DataUtils;

/**
 * Screen built on PyxisServerBaseActivity. The view fields below are injected by ButterKnife.bind
 * in onCreate, so they stay null until that call has run.
 */
public class BjPyxisServerSettingActivity extends PyxisServerBaseActivity {
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_curr_time)
    CustomFontTextView txtCurrTime;
    @BindView(R.id.txt_curr_method)
    CustomFontTextView txtCurrMethod;
    @BindView(R.id.rg_measure_mode)
    RadioGroup rgMeasureMode;
    @BindView(R.id.cb_enable_pyxis_test_api)
    CheckBox cbEnablePyxisTestApi;
    @BindView(R.id.cb_print_longitude_and_latitude)
    CheckBox cbPrintLongitudeAndLatitude;
    @BindView(R.id.cb_show_avg_data)
    CheckBox cbShowAvgData;
    @BindView(R.id.cb_enable_sync)
    CheckBox cbEnableSync;
    @BindView(R.id.txt_device_running_warning)
    CustomFontTextView txtDeviceRunningWarning;
    @BindView(R.id.txt_modify_time)
    CustomFontTextView txtModifyTime;
    @BindView(R.id.rg_connect_method)
    RadioGroup rgConnectMethod;
    @BindView(R.id.txt_modify_method)
    CustomFontTextView txtModifyMethod;

    /**
     * Chosen once in onCreate from the test-API preference. Toggling that checkbox later does not
     * swap it, which is why the checkbox only shows a restart-needed toast.
     */
    private AbsPyxisDataManager mAPI;                   // api
    /**
     * Collects the subscription of every request started by this screen, so a single dispose in
     * onDestroy cancels all pending callbacks.
     */
    private CompositeDisposable mCompositeDisposable;    // rxjava集合

    /**
     * Created lazily by showProgressDialog and then reused. Only setMeasureMode shows it, and both
     * of that request's callbacks dismiss it.
     */
    private ProgressDialog mProgressDialog;             // 进度弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown, so the screen does not
        // sleep while device requests are pending.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bj_pyxis_server_setting);
        // Must follow setContentView so the ids resolve in the inflated layout, and must precede
        // every use of the bound fields below.
        ButterKnife.bind(this);

        // 标题
        txtBaseTitle.setText(ResourceUtils.getString(R.string.text_pyxis_setting));
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // 配置项
        cbPrintLongitudeAndLatitude.setChecked(PreferencesUtils.getBoolean  // 打印经纬度
                (this, "PYXIS_PRINT_LONGITUDE_AND_LATITUDE_KEY", false));
        // Each checkbox gets its stored value through setChecked before its listener is attached.
        // Restoring the state therefore neither writes the preference back nor, for sync, sends
        // anything.
        cbPrintLongitudeAndLatitude.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesUtils.putBoolean(this, "PYXIS_PRINT_LONGITUDE_AND_LATITUDE_KEY", isChecked);
        });
        boolean isSync = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
        cbEnableSync.setChecked(isSync);
        cbEnableSync.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesUtils.putBoolean(this, "PYXIS_ENABLE_SYNC_KEY", isChecked);
            // Besides storing the flag, a sync change is pushed through
            // DataUtils.sendBlueToothData as the string true or false under the name
            // getEnableSync.
            DataUtils.sendBlueToothData("getEnableSync", isChecked ? "true" : "false");
        });
        // Unlike the other toggles, this one defaults to true when the key has never been stored.
        boolean isShowAvgData = PreferencesUtils.getBoolean(this, "PYXIS_SHOW_AVG_DATA_KEY", true);    // 显示平均值
        cbShowAvgData.setChecked(isShowAvgData);
        cbShowAvgData.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesUtils.putBoolean(this, "PYXIS_SHOW_AVG_DATA_KEY", isChecked);
        });
        // The test-API checkbox is shown only in debug builds, yet its stored value is still read
        // below in every build and decides which data manager is used.
        if (BuildConfig.DEBUG) {
            cbEnablePyxisTestApi.setVisibility(View.VISIBLE);
        }
        cbEnablePyxisTestApi.setChecked(PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false));
        cbEnablePyxisTestApi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesUtils.putBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", isChecked);
            ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
        });
        // 选择测试或正式接口
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ?
                TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();
        // Must exist before the four loads at the end of onCreate, because each of them adds its
        // subscription to it.
        mCompositeDisposable = new CompositeDisposable();
        // 连接方式
        if (BuildConfig.DEBUG) {
            // The connect-method choice is shown only in debug builds. In other builds the stored
            // base URL is still read to set the radio, but nobody can change it.
            findViewById(R.id.layout_connect_method).setVisibility(View.VISIBLE);
        }
        // The radio is derived from the stored base URL. Only an exact match with the wifi address
        // selects rb_wifi, and any other stored string selects rb_wired. The check happens before
        // the listener exists, so it writes nothing.
        rgConnectMethod.check(PreferencesUtils.getString(this, "PYXIS_BASE_URL_KEY").equals("http://192.168.137.1/") ? R.id.rb_wifi : R.id.rb_wired);
        rgConnectMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice stores the matching base URL, so the radio shows it the next time
                // the screen opens. It also passes that URL straight away to
                // PyxisDataManager.changeApiBaseUrl.
                if(checkedId == R.id.rb_wifi) {
                    PreferencesUtils.putString(BjPyxisServerSettingActivity.this, "PYXIS_BASE_URL_KEY", "http://192.168.137.1/");
                    PyxisDataManager.changeApiBaseUrl("http://192.168.137.1/");
                } else {
                    PreferencesUtils.putString(BjPyxisServerSettingActivity.this, "PYXIS_BASE_URL_KEY", "http://192.168.68.3/");
                    PyxisDataManager.changeApiBaseUrl("http://192.168.68.3/");
                }
            }
        });
        // 获取数据
        getRTValues();
        // The four loads run concurrently and independently. Their order here does not decide the
        // order in which their results reach the views.
        getDeviceTime();
        getMeasureMode();
        getActiveMethod();
    }

    /**
     * Click routing bound by ButterKnife. The time and method entries open dialogs, while the two
     * buttons open other screens.
     */
    @OnClick({R.id.btn_back, R.id.txt_modify_time, R.id.txt_modify_method, R.id.btn_basic_info, R.id.btn_advance_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_basic_info:
                startActivity(new Intent(this, PyxisServerSettingBasicInfoActivity.class));
                break;
            case R.id.btn_advance_setting:
                startActivity(new Intent(this, BjPyxisServerSettingAdvanceActivity.class));
                break;
            case R.id.txt_modify_time: {
                // A fresh picker dialog is inflated on each click. Cancel only dismisses it;
                // confirm reads both pickers, hands the values to setDeviceTime and then
                // dismisses.
                View dialogView = View.inflate(this, R.layout.dialog_date_time_picker, null);
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
                        // DatePicker months are zero-based, so the +1 gives 1 to 12; for example,
                        // March goes from 2 to 3. getCurrentHour returns the 24-hour value, 0 to
                        // 23.
                        setDeviceTime(datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute());
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
            }
            break;
            case R.id.txt_modify_method: {
                // Starts the method-change chain. Nothing changes until the user picks an entry
                // from the list this request returns.
                getMethodList();
            }
            break;
            default:
        }
    }

    // 获取设备当前时间
    private void getDeviceTime() {
        mCompositeDisposable.add(mAPI.getDeviceTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceTime -> {
                            // The status is compared case-insensitively. Any other status, or a
                            // failed request, leaves loading_fail in the label instead of a time.
                            if (deviceTime.getStatus().equalsIgnoreCase("ok")) {
                                DeviceTime.Values v = deviceTime.getValues();
                                // Month, day, hour and minute are padded to two digits. For
                                // example, month 3, day 7, hour 9 and minute 5 give -03-07 09:05
                                // after the year.
                                String month = (v.getMonth() > 9 ? "" : "0") + v.getMonth();
                                String day = (v.getDay() > 9 ? "" : "0") + v.getDay();
                                String hour = (v.getHour() > 9 ? "" : "0") + v.getHour();
                                String min = (v.getMinute() > 9 ? "" : "0") + v.getMinute();
                                txtCurrTime.setText(v.getYear() + "-" + month + "-" + day + " " + hour + ":" + min);
                            } else {
                                txtCurrTime.setText(getString(R.string.loading_fail));
                            }
                        },
                        throwable -> {
                            txtCurrTime.setText(getString(R.string.loading_fail));
                            Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                        }));
    }

    // 获取设备测量模式
    private void getMeasureMode() {
        mCompositeDisposable.add(mAPI.getMeasureMode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(measureModeData -> {
                            // The mode is lower-cased before comparing, so M or m selects manual
                            // and any other value selects automatic.
                            String mode = measureModeData.getValues().getMeasuremode().toLowerCase();
                            rgMeasureMode.check(mode.equals("m") ? R.id.rb_measure_mode_manual : R.id.rb_measure_mode_auto);
                            // The listener is attached only after the initial check, so showing
                            // the device's current mode does not send it back. It is attached only
                            // on success, so after a failed load, switching the radio sends
                            // nothing.
                            rgMeasureMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    // Maps the radio back to the device codes: the automatic
                                    // button sends A, and any other checked id sends M.
                                    setMeasureMode(checkedId == R.id.rb_measure_mode_auto ? "A" : "M");
                                }
                            });
                        },
                        throwable -> Log.e("getMeasureMode", throwable.toString())));
    }

    // 设置设备测量模式
    private void setMeasureMode(String mode) {
        // The dialog is non-cancelable and stays up until the success or error callback below
        // dismisses it, or until onDestroy does.
        showProgressDialog();
        mCompositeDisposable.add(mAPI.setMeasureMode(mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
                            mProgressDialog.dismiss();
                            if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                ToastUtils.showTextToast(getString(R.string.text_setting_success));
                            } else {
                                ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                            }
                        },
                        throwable -> {
                            mProgressDialog.dismiss();
                            ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, throwable.toString()));
                            Log.e("setMeasureMode", throwable.toString());
                        }));
    }

    // 获取设备当前状态
    private void getRTValues() {
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtValues -> {
                            if (rtValues.getStatus().equalsIgnoreCase("ok")) {
                                // Only eReady enables changing the method and hides the running
                                // warning. eRunning and every other status value disable it and
                                // show the warning.
                                switch (rtValues.getValues().getStatus()) {
                                    case "eReady":
                                        txtModifyMethod.setEnabled(true);
                                        txtModifyMethod.setClickable(true);
                                        txtDeviceRunningWarning.setVisibility(View.GONE);
                                        break;
                                    case "eRunning":
                                    default:
                                        txtModifyMethod.setEnabled(false);
                                        txtModifyMethod.setClickable(false);
                                        txtDeviceRunningWarning.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else {
                                // A non-ok status disables time editing, the measure-mode radios
                                // and method changing. Each radio child is disabled separately
                                // because disabling a RadioGroup does not disable its children.
                                txtModifyTime.setEnabled(false);
                                txtModifyTime.setClickable(false);
                                rgMeasureMode.setEnabled(false);
                                for (int i = 0; i < rgMeasureMode.getChildCount(); i++) {
                                    rgMeasureMode.getChildAt(i).setEnabled(false);
                                }
                                txtModifyMethod.setEnabled(false);
                                txtModifyMethod.setClickable(false);
                                ToastUtils.showTextToastLongTime(getString(R.string.loading_fail));
                            }
                        },
                        throwable -> {
                            Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            // Connection, timeout and unknown-host failures get the device-request
                            // message, and every other error gets loading_fail. In both cases the
                            // same controls are disabled as for a non-ok status.
                            if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            } else {
                                ToastUtils.showTextToastLongTime(getString(R.string.loading_fail));
                            }
                            txtModifyTime.setEnabled(false);
                            txtModifyTime.setClickable(false);
                            rgMeasureMode.setEnabled(false);
                            for (int i = 0; i < rgMeasureMode.getChildCount(); i++) {
                                rgMeasureMode.getChildAt(i).setEnabled(false);
                            }
                            txtModifyMethod.setEnabled(false);
                            txtModifyMethod.setClickable(false);
                        }));
    }

    // 获取当前方法名
    private void getActiveMethod() {
        mCompositeDisposable.add(mAPI.getActiveMethod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        activeMethod -> {
                            // Lower-casing before the comparison makes this the same
                            // case-insensitive ok check the other callbacks use. The label then
                            // shows the active method file name.
                            if (activeMethod.getStatus().toLowerCase().equals("ok")) {
                                txtCurrMethod.setText(activeMethod.getValues().getActiveMethodFile());
                            } else {
                                txtCurrMethod.setText(getString(R.string.loading_fail));
                            }
                        },
                        throwable -> {
                            txtCurrMethod.setText(getString(R.string.loading_fail));
                            Log.e("getActiveMethod", throwable.getMessage() + "");
                        }));
    }

    // 设置设备时间
    private void setDeviceTime(int year, int month, int day, int hour, int minute) {
        // Locale.US keeps the digits ASCII whatever the device locale is. For example, 9:05 on day
        // 7 of month 3 gives {"Hour":9,"Minute":5,"Day":7,"Month":3,"Year":...}.
        String params = String.format(Locale.US, "{\"Hour\":%d,\"Minute\":%d,\"Day\":%d,\"Month\":%d,\"Year\":%d}", hour, minute, day, month, year);
        Log.i("setDeviceTime", params);
        mCompositeDisposable.add(mAPI.setDeviceTime(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                ToastUtils.showTextToast(getString(R.string.text_setting_success));
                                // On ok, the label is rebuilt from the arguments without
                                // re-reading the device, and without padding, so minute 5 appears
                                // as :5.
                                txtCurrTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                            } else {
                                ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                            }
                        },
                        throwable -> {
                            ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, throwable.getMessage()));
                            Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                        }));
    }

    // 获取方法列表
    private void getMethodList() {
        // The stored token defaults to -1 when none has been saved. The second argument, A, is
        // passed unchanged to getMethodList.
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pyxisMethodList -> {
                            // A non-ok status shows the device's description text and opens no
                            // picker.
                            if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
                                ToastUtils.showTextToast(pyxisMethodList.getDesc());
                                return;
                            }
                            // Names are kept in response order, so the index the dialog reports
                            // maps straight back to this list in the click handler.
                            List<String> methodList = new ArrayList<>();
                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                methodList.add(method.getName());
                            }
                            new AlertDialog.Builder(this)
                                    .setTitle("请选择方法")
                                    .setAdapter(new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, methodList), (dialog, which) -> {
                                        // Choosing an item closes the dialog, since AlertDialog
                                        // dismisses on adapter clicks. It then sends the chosen
                                        // name.
                                        setActiveMethod(methodList.get(which));
                                    })
                                    .setNegativeButton(R.string.text_dialog_cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        },
                        throwable -> {
                            Log.e("getMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            // Only network-level failures produce a toast. Any other error is
                            // logged and the click does nothing visible.
                            if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        }));
    }

    // 设置方法
    private void setActiveMethod(String name) {
        mCompositeDisposable.add(mAPI.setActiveMethod(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
                            if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                // The method label is not updated here. It changes only after
                                // restartDevice gets an ok status, so a failed restart leaves the
                                // old name shown.
                                restartDevice(name);
                            } else {
                                ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                            }
                        },
                        throwable -> {
                            Log.e("setActiveMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }));
    }

    // 重启设备
    private void restartDevice(String methodName) {
        mCompositeDisposable.add(mAPI.restartApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                // This is the only place the method label changes after a user
                                // choice, using the name passed down through setActiveMethod.
                                txtCurrMethod.setText(methodName);
                                ToastUtils.showTextToastLongTime(getString(R.string.text_setting_success));
                            } else {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                            }
                        },
                        throwable -> {
                            Log.e("restartDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }));
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending request callbacks from touching views of a destroyed
        // activity. Dismissing the dialog avoids leaking its window.
        mCompositeDisposable.dispose();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    // 显示进度对话框
    private void showProgressDialog() {
        // Built once with its message and spinner style. Later calls only show the same instance
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.updating_msg));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot close it while a request is in flight; only the
            // request callbacks or onDestroy dismiss it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.show();
        }
    }
}
