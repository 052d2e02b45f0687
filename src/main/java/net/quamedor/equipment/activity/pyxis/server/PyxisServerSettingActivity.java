/*
 * Shows and edits a measuring device's settings over its network API, while also storing a few
 * local options in shared preferences. onCreate restores the checkboxes and the connection choice,
 * picks the API client, and then starts four independent reads: running state, device clock,
 * measure mode and active method. Each RxJava call runs on the io scheduler, delivers its result
 * on the main thread and is added to one CompositeDisposable, which onDestroy disposes. Changing
 * the active method is a chain: fetch the method list, let the user pick one, activate it, then
 * restart the device app.
 */
package net.quamedor.equipment.activity.pyxis.server;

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
import butterknife.OnLongClick;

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
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.ui.ManagePasswordDialog;
import net.quamedor.equipment.utils.DataUtils;

/**
 * The base class is extended and its members are not used here; all views are bound by ButterKnife
 * in onCreate, so no bound field may be touched before ButterKnife.bind runs.
 */
public class PyxisServerSettingActivity extends PyxisServerBaseActivity {
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_modify_method)
    CustomFontTextView txtModifyMethod;
    @BindView(R.id.txt_curr_method)
    CustomFontTextView txtCurrMethod;
    @BindView(R.id.txt_modify_time)
    CustomFontTextView txtModifyTime;
    @BindView(R.id.txt_curr_time)
    CustomFontTextView txtCurrTime;
    @BindView(R.id.txt_device_running_warning)
    CustomFontTextView txtDeviceRunningWarning;
    @BindView(R.id.rg_measure_mode)
    RadioGroup rgMeasureMode;
    @BindView(R.id.rg_connect_method)
    RadioGroup rgConnectMethod;
    @BindView(R.id.cb_print_longitude_and_latitude)
    CheckBox cbPrintLongitudeAndLatitude;
    @BindView(R.id.cb_enable_sync)
    CheckBox cbEnableSync;
    @BindView(R.id.cb_show_avg_data)
    CheckBox cbShowAvgData;
    @BindView(R.id.cb_enable_pyxis_test_api)
    CheckBox cbEnablePyxisTestApi;
    /**
     * Built on the first showProgressDialog call and reused afterwards; it stays null if the
     * measure mode is never changed, which is why onDestroy checks it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds every network subscription made by this screen so that one dispose call in onDestroy
     * cancels them all.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Chosen once in onCreate; every read and write to the device goes through it.
     */
    private AbsPyxisDataManager mAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_server_setting);
        ButterKnife.bind(this);
        txtBaseTitle.setText(ResourceUtils.getString(R.string.text_pyxis_setting));
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // Each local option reads its stored value before its listener is attached, so restoring
        // the state does not write it back.
        cbPrintLongitudeAndLatitude.setChecked(PreferencesUtils.getBoolean(this, "PYXIS_PRINT_LONGITUDE_AND_LATITUDE_KEY", false));
        cbPrintLongitudeAndLatitude.setOnCheckedChangeListener((buttonView, isChecked) -> PreferencesUtils.putBoolean(this, "PYXIS_PRINT_LONGITUDE_AND_LATITUDE_KEY", isChecked));
        boolean isSync = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
        cbEnableSync.setChecked(isSync);
        cbEnableSync.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesUtils.putBoolean(this, "PYXIS_ENABLE_SYNC_KEY", isChecked);
            // Besides storing the flag, the new state is pushed out through DataUtils as the text
            // "true" or "false".
            DataUtils.sendBlueToothData("getEnableSync", isChecked ? "true" : "false");
        });
        // Unlike the other options, average data defaults to shown when nothing has been stored
        // yet.
        boolean isShowAvgData = PreferencesUtils.getBoolean(this, "PYXIS_SHOW_AVG_DATA_KEY", true);
        cbShowAvgData.setChecked(isShowAvgData);
        cbShowAvgData.setOnCheckedChangeListener((buttonView, isChecked) -> PreferencesUtils.putBoolean(this, "PYXIS_SHOW_AVG_DATA_KEY", isChecked));
        // The test API toggle is visible only in debug builds, but its stored value is read in
        // every build.
        if (BuildConfig.DEBUG) cbEnablePyxisTestApi.setVisibility(View.VISIBLE);
        cbEnablePyxisTestApi.setChecked(PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false));
        cbEnablePyxisTestApi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesUtils.putBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", isChecked);
            // The toggle only stores the flag; the client below is picked from it once, so the
            // change takes effect on the next start.
            ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
        });
        // With the flag set, calls go to TestPyxisDataManager; otherwise they go to
        // PyxisDataManager.
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();
        // Must be created before the get calls below, because each one adds its subscription to
        // it.
        mCompositeDisposable = new CompositeDisposable();

        // The connection choice is visible only in debug builds, yet the radio group is checked
        // and wired in every build.
        if (BuildConfig.DEBUG) {
            findViewById(R.id.layout_connect_method).setVisibility(View.VISIBLE);
        }
        // Wi-Fi is shown only when the stored base URL equals the Wi-Fi address exactly; any other
        // stored value shows wired. The check happens before the listener is attached, so it does
        // not rewrite the preference.
        rgConnectMethod.check(PreferencesUtils.getString(this, "PYXIS_BASE_URL_KEY").equals("http://192.168.137.1/") ? R.id.rb_wifi : R.id.rb_wired);
        rgConnectMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_wifi) {
                    // Each choice both stores the base URL and switches PyxisDataManager's base
                    // URL straight away, so later requests from that client use the new address.
                    PreferencesUtils.putString(PyxisServerSettingActivity.this, "PYXIS_BASE_URL_KEY", "http://192.168.137.1/");
                    PyxisDataManager.changeApiBaseUrl("http://192.168.137.1/");
                } else {
                    PreferencesUtils.putString(PyxisServerSettingActivity.this, "PYXIS_BASE_URL_KEY", "http://192.168.68.3/");
                    PyxisDataManager.changeApiBaseUrl("http://192.168.68.3/");
                }
            }
        });

        // The four reads run in parallel and finish in any order; each one updates only its own
        // views.
        getRTValues();
        getDeviceTime();
        getMeasureMode();
        getActiveMethod();
    }

    /**
     * ButterKnife routes clicks from these five views to this single handler, which tells them
     * apart by view id.
     */
    @OnClick({R.id.btn_back, R.id.txt_modify_method, R.id.txt_modify_time, R.id.btn_basic_info, R.id.btn_advance_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_modify_method:
                // Only loads the list here; the picking dialog appears when the list arrives.
                getMethodList();
                break;
            // Braces scope the dialog variables to this case; both dialog buttons capture
            // alertDialog so they can close it.
            case R.id.txt_modify_time: {
                final View dialogView = View.inflate(this, R.layout.dialog_date_time_picker, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
                        TimePicker timePicker = dialogView.findViewById(R.id.time_picker);
                        // DatePicker months start at zero, so one is added; picking March gives
                        // getMonth 2 and sends 3.
                        setDeviceTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
                break;
            }

            case R.id.btn_basic_info:
                startActivity(new Intent(this, PyxisServerSettingBasicInfoActivity.class));
                break;
            case R.id.btn_advance_setting:
                startActivity(new Intent(this, PyxisServerSettingAdvanceActivity.class));
                break;
        }
    }

    /**
     * Shows the device clock, or a failure text when the status is not ok or the call fails.
     */
    private void getDeviceTime() {
        mCompositeDisposable.add(mAPI.getDeviceTime().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceTime -> {
                    if (deviceTime.getStatus().equalsIgnoreCase("ok")) {
                        DeviceTime.Values v = deviceTime.getValues();
                        // Values below ten get a leading zero, so month 3 becomes "03" and 12
                        // stays "12"; the year is used as given.
                        String month = (v.getMonth() > 9 ? "" : "0") + v.getMonth();
                        String day = (v.getDay() > 9 ? "" : "0") + v.getDay();
                        String hour = (v.getHour() > 9 ? "" : "0") + v.getHour();
                        String min = (v.getMinute() > 9 ? "" : "0") + v.getMinute();
                        txtCurrTime.setText(v.getYear() + "-" + month + "-" + day + " " + hour + ":" + min);
                    } else {
                        txtCurrTime.setText(getString(R.string.loading_fail));
                    }
                }, throwable -> {
                    txtCurrTime.setText(getString(R.string.loading_fail));
                    Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                }));
    }

    /**
     * On success, the stored mode decides the checked button: "m" in any case means manual, and
     * any other value means auto.
     */
    private void getMeasureMode() {
        mCompositeDisposable.add(mAPI.getMeasureMode().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(measureModeData -> {
                    String mode = measureModeData.getValues().getMeasuremode().toLowerCase();
                    rgMeasureMode.check(mode.equals("m") ? R.id.rb_measure_mode_manual : R.id.rb_measure_mode_auto);
                    // The listener is attached only after the initial check, so showing the
                    // device's current mode does not send it back as a change. If this call fails,
                    // no listener is attached and the mode cannot be changed from this screen.
                    rgMeasureMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // The auto button sends "A" and any other checked id sends "M".
                            setMeasureMode(checkedId == R.id.rb_measure_mode_auto ? "A" : "M");
                        }
                    });
                }, throwable -> {
                    Log.e("getMeasureMode", throwable.toString());
                }));
    }

    /**
     * Sends the mode behind a non-cancelable spinner; both the result and the error path dismiss
     * it, so the screen is not left blocked.
     */
    private void setMeasureMode(String mode) {
        showProgressDialog();
        mCompositeDisposable.add(mAPI.setMeasureMode(mode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
                    // The spinner is closed first, whatever the status turns out to be.
                    mProgressDialog.dismiss();
                    if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                        ToastUtils.showTextToast(getString(R.string.text_setting_success));
                    } else {
                        ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                    }
                }, throwable -> {
                    mProgressDialog.dismiss();
                    ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, throwable.toString()));
                    Log.e("setMeasureMode", throwable.toString());
                }));
    }

    /**
     * Reads the device's running state, which decides which controls may be used.
     */
    private void getRTValues() {
        mCompositeDisposable.add(mAPI.getRTValues().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtValues -> {
                    if (rtValues.getStatus().equalsIgnoreCase("ok")) {
                        // Only "eReady" allows changing the method and hides the running warning.
                        switch (rtValues.getValues().getStatus()) {
                            case "eReady":
                                txtModifyMethod.setEnabled(true);
                                txtModifyMethod.setClickable(true);
                                txtDeviceRunningWarning.setVisibility(View.GONE);
                                break;
                            // "eRunning" and any unknown state are treated alike: method change is
                            // locked and the warning shown.
                            case "eRunning":
                            default:
                                txtModifyMethod.setEnabled(false);
                                txtModifyMethod.setClickable(false);
                                txtDeviceRunningWarning.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        // A non-ok status locks the time, measure mode and method controls.
                        txtModifyTime.setEnabled(false);
                        txtModifyTime.setClickable(false);
                        rgMeasureMode.setEnabled(false);
                        // Disabling the RadioGroup does not disable its buttons, so each child
                        // button is disabled as well.
                        for (int i = 0; i < rgMeasureMode.getChildCount(); i++) {
                            rgMeasureMode.getChildAt(i).setEnabled(false);
                        }
                        txtModifyMethod.setEnabled(false);
                        txtModifyMethod.setClickable(false);
                        ToastUtils.showTextToastLongTime(getString(R.string.loading_fail));
                    }
                }, throwable -> {
                    Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    // Connection refusals, timeouts and unknown hosts get a message about reaching
                    // the device; any other error gets the generic failure text. Both paths then
                    // lock the same controls as a non-ok status.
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

    /**
     * Shows the active method's file name, or a failure text when the status is not ok or the call
     * fails.
     */
    private void getActiveMethod() {
        mCompositeDisposable.add(mAPI.getActiveMethod().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activeMethod -> {
                    if (activeMethod.getStatus().toLowerCase().equals("ok")) {
                        txtCurrMethod.setText(activeMethod.getValues().getActiveMethodFile());
                    } else {
                        txtCurrMethod.setText(getString(R.string.loading_fail));
                    }
                }, throwable -> {
                    txtCurrMethod.setText(getString(R.string.loading_fail));
                    Log.e("getActiveMethod", "" + throwable.getMessage());
                }));
    }

    /**
     * Expects the month to start at one, as passed from the picker dialog.
     */
    private void setDeviceTime(int year, int month, int day, int hour, int minute) {
        // Locale.US keeps the numbers in ASCII digits whatever the device locale is; 14:05 on 3
        // March 2024 becomes {"Hour":14,"Minute":5,"Day":3,"Month":3,"Year":2024}.
        String params = String.format(Locale.US, "{\"Hour\":%d,\"Minute\":%d,\"Day\":%d,\"Month\":%d,\"Year\":%d}",
                hour, minute, day, month, year);
        Log.i("setDeviceTime", params);
        mCompositeDisposable.add(mAPI.setDeviceTime(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
                    if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                        ToastUtils.showTextToast(getString(R.string.text_setting_success));
                        // On success the shown time is set from the picked values without another
                        // read, so 5 past 14 appears as "14:5".
                        txtCurrTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    } else {
                        ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                    }
                }, throwable -> {
                    ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, throwable.getMessage()));
                    Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                }));
    }

    /**
     * Requests the method list with the stored token, or -1 when none is stored, and the argument
     * "A".
     */
    private void getMethodList() {
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pyxisMethodList -> {
                    // A non-ok status shows the device's description and stops without opening a
                    // dialog.
                    if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
                        ToastUtils.showTextToast(pyxisMethodList.getDesc());
                        return;
                    }
                    // Only the names are kept; the tapped position in the dialog indexes this same
                    // list.
                    List<String> methodList = new ArrayList<>();
                    for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                        methodList.add(method.getName());
                    }
                    // Tapping an entry starts activating that method by name; cancel just closes
                    // the dialog.
                    new AlertDialog.Builder(this)
                            .setTitle("请选择方法")
                            .setAdapter(new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, methodList), (dialog, which) -> setActiveMethod(methodList.get(which)))
                            .setNegativeButton(R.string.text_dialog_cancel, (dialog, which) -> dialog.dismiss())
                            .show();
                }, throwable -> {
                    // Only connection-type errors are shown to the user; other errors are only
                    // logged.
                    Log.e("getMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Activation is followed by a device app restart, and the shown method is updated only after
     * that restart reports ok.
     */
    private void setActiveMethod(String name) {
        mCompositeDisposable.add(mAPI.setActiveMethod(name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
                    if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                        // The chosen name is handed to the restart so it can be shown once the
                        // restart succeeds.
                        restartDevice(name);
                    } else {
                        ToastUtils.showTextToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                    }
                }, throwable -> {
                    Log.e("setActiveMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                    }
                }));
    }

    /**
     * Restarts the app on the device so the newly activated method takes effect.
     */
    private void restartDevice(String methodName) {
        mCompositeDisposable.add(mAPI.restartApp().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
                    if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                        // On failure the old method name stays on screen.
                        txtCurrMethod.setText(methodName);
                        ToastUtils.showTextToastLongTime(getString(R.string.text_setting_success));
                    } else {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                    }
                }, throwable -> {
                    Log.e("restartDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending results from reaching views of a destroyed screen.
        mCompositeDisposable.dispose();
        // The dialog exists only if the measure mode was changed during this visit.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows the single spinner used while the measure mode is written, creating it on first use.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.updating_msg));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be dismissed by the user, only by the measure mode result or by
            // onDestroy.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * A long press on the title opens a password dialog that can reveal the advanced settings
     * button.
     */
    @OnLongClick({R.id.txt_base_title})
    public void onLongClick(View v) {
        if (v.getId() == R.id.txt_base_title) {
            new ManagePasswordDialog(this, passwordValue -> {
                // Either of two fixed values reveals the button for the rest of this screen's
                // life; any other value shows an error toast and changes nothing.
                if (passwordValue.equals("123456") || passwordValue.equals("12345678")) {
                    findViewById(R.id.btn_advance_setting).setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showTextToast("密码错误");
                }
            }).show();
        }
    }
}
