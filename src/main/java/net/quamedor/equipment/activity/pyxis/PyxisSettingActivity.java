/*
 * Shows a device's clock and active method, and lets the user change both through an EquipmentApi
 * picked in onCreate from a stored flag. onCreate starts three reads: run state, device time and
 * active method. Each request runs on the io scheduler and delivers on the main thread, and all of
 * them are held in one CompositeDisposable that onDestroy disposes. Replies go to matching
 * on...Loaded or on...Error handlers, which write the views. A tap on the time field opens a date
 * and time dialog that ends in setDeviceTime. A tap on the method field fetches the method list,
 * shows a chooser and ends in setActiveMethod; the run-state reply decides whether that field can
 * be tapped.
 */
package net.quamedor.equipment.activity.pyxis;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.ActiveMethod;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;

/**
 * pyxis 配置界面
 */

public class PyxisSettingActivity extends AppCompatActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_curr_time)
    CustomFontTextView txtCurrTime;
    @BindView(R.id.txt_modify_time)
    CustomFontTextView txtModifyTime;
    @BindView(R.id.txt_curr_method)
    CustomFontTextView txtCurrMethod;
    @BindView(R.id.txt_modify_method)
    CustomFontTextView txtModifyMethod;
    @BindView(R.id.txt_device_running_warning)
    CustomFontTextView txtDeviceRunningWarning;

    /**
     * Set once in onCreate, and every read and write on this page goes through it.
     */
    private EquipmentApi apiService;
    /**
     * Holds every request started here so onDestroy can cancel whatever is still pending.
     */
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_setting);
        // Must run before any bound field is used; the view fields are null until then.
        ButterKnife.bind(this);
        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_pyxis_setting));
        btnBack.setVisibility(View.VISIBLE);
        // When the stored flag reads true, requests go to RetrofitEquipmentApi, otherwise to
        // LocalEquipmentApi.
        apiService = PreferenceUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY")
                ? RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        disposables = new CompositeDisposable();

        // The three requests are independent and their replies may arrive in any order. The
        // run-state reply is the one that can disable the two modify fields.
        loadRtValues();
        loadDeviceTime();
        loadActiveMethod();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so no handler writes to the views of a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * One handler serves all three clickable views and tells them apart by view id.
     */
    @OnClick({R.id.btn_back, R.id.txt_modify_time, R.id.txt_modify_method})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_modify_time:
                final View dialogView = View.inflate(this, R.layout.dialog_date_time_picker, null);
                // Created before the button listeners are attached so both anonymous listeners can
                // capture it as a final local.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

                        int year = datePicker.getYear();
                        // DatePicker months are zero-based, so picking the fourth month reads 3
                        // and is sent as 4.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        // TimePicker reports the hour as 0 to 23 whatever the display mode, so the
                        // device always gets a 24-hour value.
                        int hour = timePicker.getCurrentHour();
                        int minute = timePicker.getCurrentMinute();
                        // The dialog closes at once; the outcome is reported later by
                        // onDeviceTimeSet or onDeviceTimeSetError.
                        setDeviceTime(year, month, day, hour, minute);
                        dialog.dismiss();
                    }
                });
                dialog.setView(dialogView);
                dialog.show();
                break;
            case R.id.txt_modify_method:
                // The list is fetched fresh on every tap, and the chooser appears only after the
                // reply.
                loadMethodList();
                break;
        }
    }

    private void loadDeviceTime() {
        disposables.add(apiService.getDeviceTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceTime -> onDeviceTimeLoaded(deviceTime),
                        e -> onDeviceTimeError(e))
        );
    }

    private void loadActiveMethod() {
        disposables.add(apiService.getActiveMethod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activeMethod -> onActiveMethodLoaded(activeMethod),
                        e -> onActiveMethodError(e))
        );
    }

    private void loadRtValues() {
        disposables.add(apiService.getRtValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtValues -> onRtValuesLoaded(rtValues),
                        e -> onRtValuesError(e))
        );
    }

    private void loadMethodList() {
        // Sends the token saved in preferences, or -1 when none is stored.
        disposables.add(apiService.getMethodList(PreferenceUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pyxisMethodList -> onMethodListLoaded(pyxisMethodList),
                        e -> onMethodListError(e))
        );
    }

    /**
     * The name is captured so the success handler can show it without reading the device again.
     */
    private void setActiveMethod(final String method) {
        disposables.add(apiService.setActiveMethod(method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> onActiveMethodSet(method, basePyxisData),
                        e -> onActiveMethodSetError(e))
        );
    }

    private void setDeviceTime(final int year, final int month, final int day,
                               final int hour, final int minute) {
        // Builds the JSON body by hand; hour 9, minute 5, day 3, month 4 and year 2000 give
        // {"Hour":9,"Minute":5,"Day":3,"Month":4,"Year":2000}. Locale.US keeps the digits ASCII
        // whatever the device locale.
        final String time = String.format(Locale.US,
                "{\"Hour\":%d,\"Minute\":%d,\"Day\":%d,\"Month\":%d,\"Year\":%d}",
                hour, minute, day, month, year);
        Log.i("setDeviceTime", time);
        disposables.add(apiService.setDeviceTime(time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> onDeviceTimeSet(year, month, day, hour, minute, basePyxisData),
                        e -> onDeviceTimeSetError(e))
        );
    }

    private void onDeviceTimeLoaded(DeviceTime deviceTime) throws Exception {
        // Matches the status regardless of case, so "OK" and "ok" both count as success.
        if (deviceTime.getStatus().toLowerCase().equals("ok")) {
            DeviceTime.Values values = deviceTime.getValues();
            // Pads to two digits: month 7 becomes "07", while 12 stays "12". The year is left as
            // it comes.
            String month = (values.getMonth() > 9 ? "" : "0") + values.getMonth();
            String day = (values.getDay() > 9 ? "" : "0") + values.getDay();
            String hour = (values.getHour() > 9 ? "" : "0") + values.getHour();
            String minute = (values.getMinute() > 9 ? "" : "0") + values.getMinute();
            txtCurrTime.setText(values.getYear() + "-" + month + "-" + day + " " + hour + ":" + minute);
        } else {
            txtCurrTime.setText(getString(R.string.loading_fail));
        }
    }

    private void onDeviceTimeError(Throwable e) throws Exception {
        txtCurrTime.setText(getString(R.string.loading_fail));
        // Logs the exception type with the message because the message alone may be null.
        Log.e("getDeviceTime", e.getClass().getSimpleName() + ", " + e.getMessage());
    }

    private void onActiveMethodLoaded(ActiveMethod activeMethod) throws Exception {
        if (activeMethod.getStatus().toLowerCase().equals("ok")) {
            // Shows the method file name exactly as the device reports it.
            txtCurrMethod.setText(activeMethod.getValues().getActiveMethodFile());
        } else {
            txtCurrMethod.setText(getString(R.string.loading_fail));
        }
    }

    private void onActiveMethodError(Throwable e) throws Exception {
        txtCurrMethod.setText(getString(R.string.loading_fail));
        // Appending "" turns a null message into the text "null".
        Log.e("getActiveMethod", e.getMessage() + "");
    }

    private void onRtValuesLoaded(RtValues rtValues) throws Exception {
        if (rtValues.getStatus().toLowerCase().equals("ok")) {
            String status = rtValues.getValues().getRunState();
            // Only "eReady" unlocks method changes; "eRunning" and every other state falls through
            // to the locked branch.
            switch (status) {
                case "eReady":
                    txtModifyMethod.setEnabled(true);
                    txtModifyMethod.setClickable(true);
                    // Hides the running warning so it appears only while changes are blocked.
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
            // An unsuccessful status locks both modify fields, while the run-state branches above
            // only ever touch the method field.
            txtModifyMethod.setEnabled(false);
            txtModifyTime.setEnabled(false);
            txtModifyMethod.setClickable(false);
            txtModifyTime.setClickable(false);
            ToastUtils2.showLongToast(getString(R.string.loading_fail));
        }
    }

    private void onRtValuesError(Throwable e) throws Exception {
        Log.e("getRTValues", e.getClass().getSimpleName() + ", " + e.getMessage());
        // Connection, timeout and unknown-host failures get the device-unreachable message; any
        // other error gets the generic loading failure.
        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else {
            ToastUtils2.showLongToast(getString(R.string.loading_fail));
        }
        // Any error locks both modify fields, so nothing can be changed until the page is opened
        // again.
        txtModifyMethod.setEnabled(false);
        txtModifyTime.setEnabled(false);
        txtModifyMethod.setClickable(false);
        txtModifyTime.setClickable(false);
    }

    private void onDeviceTimeSet(int year, int month, int day,
                                 int hour, int minute, BasePyxisData basePyxisData) throws Exception {
        if (basePyxisData.getStatus().toLowerCase().equals("ok")) {
            ToastUtils2.showShortToast(getString(R.string.text_setting_success));
            // Shows the values that were sent, without padding, so month 3 reads "3" here rather
            // than the "03" that onDeviceTimeLoaded would show.
            txtCurrTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
        } else {
            // The device's description is placed into the failure text.
            ToastUtils2.showShortToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
        }
    }

    private void onDeviceTimeSetError(Throwable e) throws Exception {
        // Transport errors use the same failure text, filled with the exception message.
        ToastUtils2.showShortToast(getString(R.string.text_setting_fail_param, e.getMessage()));
        Log.e("getDeviceTime", e.getClass().getSimpleName() + ", " + e.getMessage());
    }

    private void onActiveMethodSet(String method, BasePyxisData basePyxisData) throws Exception {
        if (basePyxisData.getStatus().toLowerCase().equals("ok")) {
            // Shows the chosen name directly instead of reading the active method back from the
            // device.
            txtCurrMethod.setText(method);
            ToastUtils2.showLongToast(getString(R.string.text_setting_success));
        } else {
            ToastUtils2.showShortToast(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
        }
    }

    private void onActiveMethodSetError(Throwable e) throws Exception {
        Log.e("setActiveMethod", e.getClass().getSimpleName() + ", " + e.getMessage());
        // Only network failures show a toast; any other error is only logged.
        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    private void onMethodListLoaded(PyxisMethodList pyxisMethodList) throws Exception {
        // On a non-ok status the device's description is shown and no chooser opens.
        if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
            ToastUtils2.showShortToast(pyxisMethodList.getDesc());
            return;
        }
        // Names are copied in list order, so the dialog's position argument indexes straight into
        // this list. An empty list gives a chooser with no entries.
        final List<String> methodList = new ArrayList<>();
        List<PyxisMethodList.Method> tmpMethodList = pyxisMethodList.getValues().getMethods();
        for (PyxisMethodList.Method tmpMethod : tmpMethodList) {
            methodList.add(tmpMethod.getName());
        }
        new AlertDialog.Builder(this)
                .setTitle("请选择方法")
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, methodList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing an entry sends the set request for that name at once; there is
                        // no separate confirm step.
                        setActiveMethod(methodList.get(which));
                    }
                })
                .setNegativeButton(R.string.text_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void onMethodListError(Throwable e) throws Exception {
        Log.e("getMethodList", e.getClass().getSimpleName() + ", " + e.getMessage());
        // As in onActiveMethodSetError, only network failures reach the user, and other errors are
        // only logged.
        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }
}
