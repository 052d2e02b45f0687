/*
 * Lets the user search locally stored benzene, toluene, ethylbenzene and xylene measurements by
 * time range, name and place, show them in a table, and act on the rows ticked in the adapter. The
 * actions are delete, export to CSV, text or PNG, print on a Bluetooth printer, and sync to a
 * remote platform over HTTP or MQTT. mAllPyxisDataList holds the current search result, newest
 * first, and calcLastHourAvg fills each row's one-hour averages from it after every search or
 * delete. Column visibility and export columns come from the same preference keys. A search has to
 * run first, since the list starts empty and every action reads the selection.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.net.JSONArray;
import cn.com.norvotro.net.JSONException;
import cn.com.norvotro.net.JSONObject;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.TimePickerView;
import com.androidstudy.networkmanager.Tovuti;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.adapter.PyxisDataAdapter;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.UploadPyxisData;
import net.quamedor.equipment.entry.UploadPyxisDataListWrapper;
import net.quamedor.equipment.network.PyxisIotDataManager;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.PyxisDataUnitDialog;
import net.quamedor.equipment.ui.PyxisPrintDialog;
import net.quamedor.equipment.ui.SelectFileTypeDialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.DataUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PyxisServerDataTableActivity extends PyxisServerBaseActivity {
    /**
     * ButterKnife fills these view fields during ButterKnife.bind in onCreate, so they are null
     * until that call has run.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_start_time)
    CustomFontTextView txtStartTime;
    @BindView(R.id.txt_end_time)
    CustomFontTextView txtEndTime;
    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;
    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;
    @BindView(R.id.txt_action)
    CustomFontTextView txtAction;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    /**
     * Both pickers are built in initTimePickerView during onCreate; click() calls isShowing/show
     * on them, so that setup must come before any click can arrive.
     */
    private TimePickerView mStartTime, mEndTime;
    /**
     * Written by the Tovuti monitor registered in onCreate on every connectivity change it
     * reports, and left at its last value after onStop stops the monitor.
     */
    private boolean mIsWifiConnected;
    /**
     * Fetched from the application's DaoSession at the end of onCreate; the search, delete,
     * drone-upload and HTTP-sync paths all go through it.
     */
    private PyxisDataDao mPyxisDataDao;
    /**
     * Current search result in descending time order. The select-all checkbox, delete and the
     * one-hour averages all work on this list, and searchLocalDb clears and refills it in place
     * rather than replacing it.
     */
    private List<PyxisData> mAllPyxisDataList = new ArrayList<>();
    private PyxisDataAdapter mAdapter;
    /**
     * Created on the first drone upload and then reused for later ones; onDestroy disconnects it,
     * unregisters its resources and sets it back to null.
     */
    private MqttAndroidClient mMqttClient;
    /**
     * Cursor for the drone upload chain: deliveryComplete reads the list and index from these
     * fields because its callback is registered once, when the client is created.
     */
    private List<PyxisData> mDroneUploadList;
    private int mDroneUploadIndex;

    /**
     * Built on the first HTTP sync and reused for later ones; it is non-cancelable, so only the
     * success or error handler of the upload dismisses it.
     */
    private ProgressDialog mUploadDataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is shown, so the screen does not sleep during
        // long uploads or printing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_data_table);
        // Must run before any bound field is touched; the title and back button are set on the
        // next lines.
        ButterKnife.bind(this);

        txtBaseTitle.setText(ResourceUtils.getString(R.string.data_table));
        btnBack.setVisibility(View.VISIBLE);
        RecyclerView rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        // The adapter is assigned inline so that every later method works through this single
        // instance and its selection state.
        rvData.setAdapter(mAdapter = new PyxisDataAdapter(this));
        FastScrollerBuilder builder = new FastScrollerBuilder(rvData);
        builder.setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.fast_scroll_thumb));
        builder.build();

        // The pickers must exist before the start and end time fields can be clicked.
        initTimePickerView();

        // 设置数据表头可见性
        String pyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        // Default unit depends on the stored model string. With nothing stored the version is
        // "PB150", so the default display unit is "PPM"; any other version string gives "PPB".
        String defaultUnit = pyxisVersion.equals("PB150") ? "PPM" : "PPB";
        String displayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", defaultUnit);
        boolean showEquipmentSerialNum = PreferencesUtils.getBoolean(this, "PYXIS_DATA_SHOW_EQUIPMENT_SERIAL_NUM_KEY", true);
        boolean showMethod = PreferencesUtils.getBoolean(this, "PYXIS_DATA_SHOW_METHOD_KEY", true);
        boolean showLocation = PreferencesUtils.getBoolean(this, "PYXIS_DATA_SHOW_LAT_AND_LON_KEY", true);
        findViewById(R.id.tv_col_equipment_serial_number).setVisibility(showEquipmentSerialNum ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_method).setVisibility(showMethod ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_lat_and_lon).setVisibility(showLocation ? View.VISIBLE : View.GONE);
        // Each unit flag falls back to whether it matches the display unit, and an explicitly
        // stored boolean overrides that, so several units can show at once. Example: display unit
        // "PPB" and no unit keys stored gives showPpb true and the other two false.
        boolean showPpb = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPB_KEY", displayUnit.equals("PPB"));
        boolean showPpm = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPM_KEY", displayUnit.equals("PPM"));
        boolean showMg_m3 = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_MG_M3_KEY", displayUnit.equals("MG_M3"));
        // Any data-type value other than "REAL_TIME" selects the last-hour-average columns
        // instead, so the raw group and the average group are never visible together. Example:
        // showPpb true with a stored type that is not "REAL_TIME" shows only the four
        // *_ppb_last_hour_avg headers.
        boolean showRealTimeData = PreferencesUtils.getString(this, "PYXIS_DATA_TYPE_KEY", "REAL_TIME").equals("REAL_TIME");
        findViewById(R.id.tv_col_benzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_benzene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_benzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_benzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_benzene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_benzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);

        // The sync-state column shows only when sync is switched on, and it is off when the key
        // has never been stored.
        boolean isEnableSync = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
        findViewById(R.id.tv_col_sync_state).setVisibility(isEnableSync ? View.VISIBLE : View.GONE);

        // Select-all: sets every row of the current result to the checkbox state and hands the
        // list back to the adapter. With no search result the change is ignored, so ticking the
        // box on an empty table selects nothing later.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mAllPyxisDataList.isEmpty()) {
                    return;
                }
                for (PyxisData data : mAllPyxisDataList) {
                    data.setSelect(b);
                }
                mAdapter.setData(mAllPyxisDataList);
            }
        });

        // Keeps mIsWifiConnected in step with connectivity; onStop stops this monitor.
        Tovuti.from(this).monitor((connectionType, isConnected, isFast) -> {
            mIsWifiConnected = isConnected;
        });

        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
    }

    @OnClick({R.id.btn_back, R.id.img_name, R.id.img_place,
            R.id.txt_search, R.id.txt_action, R.id.txt_start_time,
            R.id.txt_end_time, R.id.txt_name, R.id.txt_place,
            R.id.txt_generate, R.id.txt_print, R.id.txt_delete,
            R.id.txt_first_time_mark, R.id.txt_search_file})
    public void click(View view) {
        // img_name and img_place clear the filter text, and searchLocalDb skips a filter whose
        // text is empty. txt_name and txt_place open SelectNameOrPlaceActivity with type 0 or 1,
        // and the choice comes back through onActivityResult.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_name:
                txtName.setText(null);
                break;
            case R.id.img_place:
                txtPlace.setText(null);
                break;
            case R.id.txt_delete:
                markDeleteData();
                break;
            case R.id.txt_first_time_mark:
                addTestData();
                break;
            case R.id.txt_generate:
                generateFile();
                break;
            case R.id.txt_print:
                printCheck();
                break;
            case R.id.txt_search:
                searchLocalDb();
                break;
            case R.id.txt_start_time:
                // The isShowing guard stops a second tap from showing the same picker again while
                // it is already open.
                if (!mStartTime.isShowing())
                    mStartTime.show();
                break;
            case R.id.txt_end_time:
                if (!mEndTime.isShowing())
                    mEndTime.show();
                break;
            case R.id.txt_name:
                SelectNameOrPlaceActivity.actionStartForResult(this, 0, false);
                break;
            case R.id.txt_place:
                SelectNameOrPlaceActivity.actionStartForResult(this, 1, false);
                break;
            case R.id.txt_action:
                showPopMenu();
                break;
            case R.id.txt_search_file:
                // Opens the file browser with extra_type "btex", which matches the "_btex" suffix
                // that generateFile appends to exported names.
                Intent intent = new Intent(this, PyxisServerSelectFileActivity.class).putExtra("extra_type", "btex");
                startActivity(intent);
                break;
        }
    }

    /**
     * Printing needs a connected PrintfManager. If it is not connected, this looks through the
     * connected Bluetooth devices for one whose name ComUtils accepts as a printer. If it finds
     * one, it opens that printer on the shared thread pool and tells the user to connect, and
     * nothing is printed during this call, so the user has to tap print again once the connection
     * is up.
     */
    private void printCheck() {
        if (PrintfManager.getInstance(this).isConnect()) {
            printData();
            return;
        }
        // 是否连接了打印机
        BtManager btManager = BtManager.getBtManagerNullable();
        boolean isConnectedPrinter = false;
        // With no Bluetooth manager there is no device list to search, so the same connect-printer
        // message is shown and the method ends.
        if (btManager == null) {
            Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }
        List<BtDevice> devices = btManager.getConnectedDevices();
        for (final BtDevice device : devices) {
            if (ComUtils.isPrintDevice(device.getName())) {
                isConnectedPrinter = true;
                // Rechecked inside the loop: the else branch prints straight away only if the
                // connection came up after the check at the top of the method.
                if (!PrintfManager.getInstance(this).isConnect()) {
                    // openPrinter runs off the main thread on the application's cached pool, and
                    // this method returns without waiting for it.
                    HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrintfManager.getInstance(PyxisServerDataTableActivity.this).openPrinter(device.getBluetoothDevice());
                        }
                    });
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                    return;
                } else {
                    printData();
                    return;
                }
            }
        }
        // Reached only when no connected device matched, because every match returns from inside
        // the loop.
        if (!isConnectedPrinter) {
            Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prints a snapshot of the selection through PyxisPrintDialog. The dialog is told whether
     * exactly one record is selected, and its callback turns the chosen unit string into exactly
     * one unit flag.
     */
    private void printData() {
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_send));
            return;
        }

        // Copying the selection means the dialog callback prints the rows selected now, even if
        // the selection changes before the user confirms.
        List<PyxisData> dataList = new ArrayList<>(mAdapter.getSelectData());
        if (dataList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
            return;
        }

        PyxisPrintDialog dialog = new PyxisPrintDialog(this, dataList.size() == 1, (unit, printDeviceNo, printMethod, printAvg, printLocation) -> {
            final boolean showPpb = unit.equals("PPB");
            final boolean showPpm = unit.equals("PPM");
            final boolean showMg_m3 = unit.equals("MG_M3");
            // One "average" choice in the dialog means two things. With several rows it prints the
            // average over those rows; with one row it prints that row's last-hour average.
            // Example: 3 rows with printAvg gives printAvgValue true and printLastHourAvg false.
            final boolean printAvgValue = dataList.size() > 1 && printAvg;
            final boolean printLastHourAvg = dataList.size() == 1 && printAvg;
            PrintfManager.getInstance(this).printPyxisList(dataList, showPpb, showPpm, showMg_m3, printDeviceNo, printMethod, printAvgValue, printLastHourAvg, printLocation, false);
        });
        dialog.show();
    }

    /**
     * Deletes the selected rows after the user confirms. Their measure times are collected first,
     * each row is flagged, removed from the in-memory result and deleted from the database in one
     * transaction, and then the remaining averages are recomputed.
     */
    private void markDeleteData() {
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_delete));
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(ResourceUtils.getString(R.string.text_dialog_delete_data_confirm));
        commonDialog.setType(CommonDialog.MODE_BOTH);
        commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
            @Override
            public void onSubmit(CommonDialog commonDialog) {
                List<String> measureTimeList = new ArrayList<>();
                List<PyxisData> selected = mAdapter.getSelectData();
                for (PyxisData data : selected) {
                    // Collected before the rows leave the database, because the Bluetooth message
                    // below needs these measure times.
                    measureTimeList.add(data.getMeasureTime());
                    data.setDelete(true);
                    // Removing from mAllPyxisDataList changes which neighbours fall inside each
                    // row's one-hour window, which is why calcLastHourAvg runs again below.
                    mAllPyxisDataList.remove(data);
                }
                mPyxisDataDao.deleteInTx(selected);
                // false keeps the selection on the remaining rows instead of clearing it the way a
                // new search does.
                calcLastHourAvg(mAllPyxisDataList, false);
                mAdapter.notifyDataSetChanged();
                // The deleted measure times go out as a JSON string array under the command
                // "updateDeletedData" through DataUtils.sendBlueToothData.
                DataUtils.sendBlueToothData("updateDeletedData", new Gson().toJson(measureTimeList));
                commonDialog.dismissLoading();
            }

            @Override
            public void onCancel(CommonDialog commonDialog) {
                commonDialog.dismissLoading();
            }
        });
        commonDialog.show();
    }

    /**
     * Export needs write-storage permission. Without it, this call only requests the permission,
     * with an explanation dialog first when Android reports a rationale should be shown, and then
     * ends; a file is generated only on a call made while the permission is already granted.
     */
    private void generateFile() {
        if (ContextCompat.checkSelfPermission(PyxisServerDataTableActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(PyxisServerDataTableActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                        // This request asks for write access alone and uses
                        // EventConstConfig.CODE_FOR_CAMERA_PERMISSION, while the direct request
                        // below asks for write and read with request code 1.
                        ActivityCompat.requestPermissions(PyxisServerDataTableActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EventConstConfig.CODE_FOR_CAMERA_PERMISSION);
                    }

                    @Override
                    public void onCancel(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                    }
                });
                commonDialog.show();
            }else {
                ActivityCompat.requestPermissions(PyxisServerDataTableActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }else {
            if (mAdapter.getSelectData().isEmpty()) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
                return;
            }
            SelectFileTypeDialog mFileDialog = new SelectFileTypeDialog(this, new SelectFileTypeDialog.OnFileTypeSelectedListener() {
                @Override
                public void onFileTypeSelected(String mType, String fileName) {
                    // The chosen name gets "_btex" appended, so "survey" becomes "survey_btex".
                    // Type "0" writes CSV, "1" text and "2" PNG; any other type value writes
                    // nothing.
                    String finalName = fileName + "_btex";
                    switch (mType) {
                        case "0":
                            dealWithCSV(finalName);
                            break;
                        case "1":
                            dealWithPngOrTxt(finalName, false);
                            break;
                        case "2":
                            dealWithPngOrTxt(finalName, true);
                            break;
                    }
                }
            });
            mFileDialog.show();
        }
    }

    /**
     * One JSON object per selected row, numbered from 1 in selection order, converted to a CSV
     * file in GB2312 encoding. The success message is shown without any result being checked.
     */
    private void dealWithCSV(String name) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            array.put(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1)));
        }
        FileConversionUtils.makeJSONArray2CSV(array, name, "GB2312");
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
    }

    /**
     * mFlag true writes a PNG and false writes a text file; only the text writer returns a result,
     * so only that path can report failure.
     */
    private void dealWithPngOrTxt(String name, boolean mFlag) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            objects.add(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1)));
        }
        if (mFlag) {
            FileConversionUtils.makeJSON2PNG(objects, name);
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
        } else {
            boolean success = FileConversionUtils.makeJSON2TEXT(objects, name);
            if (success) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_failed_to_generate_file));
            }
        }
    }

    /**
     * Builds one export row. It rereads the display preferences on every call, with the same
     * defaults onCreate uses for the table header, so the exported columns match the visible
     * table. Keys are added in the order row index, optional equipment serial number, name, place,
     * user info, optional method, date, time, concentrations, and optional latitude and longitude.
     */
    private JSONObject entryToJSONObject(PyxisData entry, String index) {
        JSONObject object = new JSONObject();
        String pyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        String displayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", pyxisVersion.equals("PB150") ? "PPM" : "PPB");
        final boolean showPpb = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPB_KEY", displayUnit.equals("PPB"));
        final boolean showPpm = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPM_KEY", displayUnit.equals("PPM"));
        final boolean showMg_m3 = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_MG_M3_KEY", displayUnit.equals("MG_M3"));
        String dataType = PreferencesUtils.getString(this, "PYXIS_DATA_TYPE_KEY", "REAL_TIME");
        boolean showEquipmentSerialNum = PreferencesUtils.getBoolean(this, "PYXIS_DATA_SHOW_EQUIPMENT_SERIAL_NUM_KEY", true);
        boolean showMethod = PreferencesUtils.getBoolean(this, "PYXIS_DATA_SHOW_METHOD_KEY", true);
        boolean showLatAndLon = PreferencesUtils.getBoolean(this, "PYXIS_DATA_SHOW_LAT_AND_LON_KEY", true);

        // On a JSONException the error is logged and the object is returned with only the keys put
        // before the failure.
        try {
            object.put(Constants.PyxisData.SERIAL_NUMBER_KEY, index);
            if (showEquipmentSerialNum) {
                object.put(Constants.PyxisData.EQUIPMENT_SERIAL_NUMBER_KEY, entry.getEquipmentSerialNumber());
            }
            object.put(Constants.PyxisData.NAME_KEY, entry.getName());
            object.put(Constants.PyxisData.PLACE_KEY, entry.getPlace());
            object.put(Constants.PyxisData.USER_INFO_KEY, entry.getUserInfo());
            if (showMethod) {
                object.put(Constants.PyxisData.METHOD_KEY, entry.getMethod());
            }
            // Date and time of the single stored timestamp go into two separate columns.
            object.put(Constants.PyxisData.DATE_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD));
            object.put(Constants.PyxisData.TIME_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.HH_MM_SS));
            // Same choice as the table header: "REAL_TIME" exports raw values, and any other
            // stored type exports the one-hour averages that calcLastHourAvg wrote into each row.
            if (dataType.equals("REAL_TIME")) {
                if (showPpm) {
                    // Each column key is the compound constant, a space and the localized unit
                    // label, and every value is passed through DataUtils.round. Within each group
                    // the order is always ppm, then ppb, then mg/m3.
                    object.put(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getBenzeneConc()));
                    object.put(Constants.PyxisData.TOLUENE + " " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getTolueneConc()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + " " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getEthylbenzeneConc()));
                    object.put(Constants.PyxisData.XYLENE + " " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getXyleneConc()));
                }
                if (showPpb) {
                    object.put(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getBenzeneConcPpb()));
                    object.put(Constants.PyxisData.TOLUENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getTolueneConcPpb()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getEthylbenzeneConcPpb()));
                    object.put(Constants.PyxisData.XYLENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getXyleneConcPpb()));
                }
                if (showMg_m3) {
                    object.put(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getBenzeneConcMgM3()));
                    object.put(Constants.PyxisData.TOLUENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getTolueneConcMgM3()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getEthylbenzeneConcMgM3()));
                    object.put(Constants.PyxisData.XYLENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getXyleneConcMgM3()));
                }
            } else {
                if (showPpm) {
                    // The average columns add the Chinese label "（1h均值）" between compound and
                    // unit, so their keys never collide with the raw-value keys.
                    object.put(Constants.PyxisData.BENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getBenzeneConcLastHourAvg()));
                    object.put(Constants.PyxisData.TOLUENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getTolueneConcLastHourAvg()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getEthylbenzeneConcLastHourAvg()));
                    object.put(Constants.PyxisData.XYLENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppm), DataUtils.round(entry.getXyleneConcLastHourAvg()));
                }
                if (showPpb) {
                    object.put(Constants.PyxisData.BENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getBenzeneConcPpbLastHourAvg()));
                    object.put(Constants.PyxisData.TOLUENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getTolueneConcPpbLastHourAvg()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getEthylbenzeneConcPpbLastHourAvg()));
                    object.put(Constants.PyxisData.XYLENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getXyleneConcPpbLastHourAvg()));
                }
                if (showMg_m3) {
                    object.put(Constants.PyxisData.BENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getBenzeneConcMgM3LastHourAvg()));
                    object.put(Constants.PyxisData.TOLUENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getTolueneConcMgM3LastHourAvg()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getEthylbenzeneConcMgM3LastHourAvg()));
                    object.put(Constants.PyxisData.XYLENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getXyleneConcMgM3LastHourAvg()));
                }
            }
            if (showLatAndLon) {
                object.put(Constants.PyxisData.LATITUDE_KEY, entry.getLatitude());
                object.put(Constants.PyxisData.LONGITUDE_KEY, entry.getLongitude());
            }
        } catch (JSONException e) {
            WqzLogUtils.e("list to jsonArray", e);
        }
        return object;
    }

    /**
     * 配置时间选择器
     */
    private void initTimePickerView() {
        // The year passed to setRange is one past the current year, so with current year N both
        // pickers accept years N-1 to N+1.
        Date date = new Date();
        int year = DateUtil.getYear(date) + 1;
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);
        // 开始时间
        mStartTime = new TimePickerView(this, TimePickerView.Type.ALL,false);
        mStartTime.setTitle(ResourceUtils.getString(R.string.text_please_select_first_time));
        mStartTime.setCyclic(false);
        mStartTime.setCancelable(true);
        mStartTime.setRange(year - 2, year);
        mStartTime.setTime(date,false);
        mStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // The picked date is written to the field in YYYY_MM_DD_HH_MM form, and
                // searchLocalDb parses the field back with the same style, so the two formats must
                // stay identical.
                String time = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(time);
            }
        });

        // 结束时间
        mEndTime = new TimePickerView(this, TimePickerView.Type.ALL,false);
        mEndTime.setTitle(ResourceUtils.getString(R.string.text_please_select_second_time));
        mEndTime.setCyclic(false);
        mEndTime.setCancelable(true);
        mEndTime.setRange(year - 2, year);
        mEndTime.setTime(date,true);
        mEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                String time = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtEndTime.setText(time);
            }
        });
    }

    /**
     * 查询本地数据库
     */
    public void searchLocalDb() {
        // Validates the time range, then queries the database and rebuilds the table. Both times
        // are required: a missing start, a missing end or both missing each show their own
        // message. A start later than the end is rejected, while equal times pass.
        String startTime = txtStartTime.getText().toString().trim();
        String endTime = txtEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_first_time));
            return;
        }

        if (TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_second_time));
            return;
        }

        if (TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_time));
            return;
        }

        // The times carry only minutes. Example: an end of 12:30 parses to 12:30:00, so a reading
        // taken at 12:30:45 falls outside the range.
        if (DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM).getTime() >
                DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }

        enableSearchButton(false);

        String name = txtName.getText().toString();
        String place = txtPlace.getText().toString();

        QueryBuilder<PyxisData> builder = mPyxisDataDao.queryBuilder();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // SQL BETWEEN includes both ends, so readings stamped exactly at the start or end
            // minute are returned.
            WhereCondition date = PyxisDataDao.Properties.Time.between(
                    DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM),
                    DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM));
            builder = builder.where(date);
        }
        if (!TextUtils.isEmpty(name)) {
            // Name and place filters match exactly; an empty field adds no condition.
            WhereCondition nameWhere = PyxisDataDao.Properties.Name.eq(name);
            builder = builder.where(nameWhere);
        }
        if (!TextUtils.isEmpty(place)) {
            WhereCondition placeWhere = PyxisDataDao.Properties.Place.eq(place);
            builder = builder.where(placeWhere);
        }
        // Rows flagged as deleted are left out. The descending time order is required by
        // calcLastHourAvg, whose window scan runs forward through older rows.
        List<PyxisData> mList = builder.where(PyxisDataDao.Properties.Delete.eq(false))
                .orderDesc(PyxisDataDao.Properties.Time).build().list();

        // Both the field list and the adapter are emptied before refilling, so a search with no
        // results leaves an empty table.
        mAllPyxisDataList.clear();
        mAdapter.clearList();
        if (mList != null) {
            mAllPyxisDataList.addAll(mList);
            // true clears every row's selection, so a new search never keeps ticks from the
            // previous result.
            calcLastHourAvg(mAllPyxisDataList, true);
        }

        enableSearchButton(true);
        mAdapter.setData(mAllPyxisDataList);

        if (mAllPyxisDataList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_temporarily_no_data));
        } else {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_search_success));
        }
    }

    /**
     * For each row, averages all rows from it onward whose time is at most one hour (3,600,000 ms)
     * earlier, including the row itself, so the count is never zero. The list must be sorted
     * newest first: the scan stops at the first row more than an hour older. Example: rows at
     * 10:00, 9:40, 9:10 and 8:55 give 0, 20, 50 and 65 minutes, so the 10:00 row averages the
     * first three and count is 3.
     */
    private void calcLastHourAvg(List<PyxisData> dataList, boolean resetSelectState) {
        for (int i = 0; i < dataList.size(); i++) {
            PyxisData data = dataList.get(i);
            if (resetSelectState) {
                data.setSelect(false);
            }
            int j = i;
            double totalBenzeneConc = 0f;
            double totalTolueneConc = 0f;
            double totalEthylbenzeneConc = 0f;
            double totalXyleneConc = 0f;
            double totalBenzeneConcPpb = 0f;
            double totalTolueneConcPpb = 0f;
            double totalEthylbenzeneConcPpb = 0f;
            double totalXyleneConcPpb = 0f;
            double totalBenzeneConcMgM3 = 0f;
            double totalTolueneConcMgM3 = 0f;
            double totalEthylbenzeneConcMgM3 = 0f;
            double totalXyleneConcMgM3 = 0f;
            final long endTimeEpoch = data.getTime().getTime();
            final long oneHourEpoch = 60 * 60 * 1000;
            // The comparison is inclusive, so a row exactly 60 minutes older still counts. A row
            // out of order would end the window early.
            while (j < dataList.size() && (endTimeEpoch - dataList.get(j).getTime().getTime() <= oneHourEpoch)) {
                totalBenzeneConc += dataList.get(j).getBenzeneConc();
                totalTolueneConc += dataList.get(j).getTolueneConc();
                totalEthylbenzeneConc += dataList.get(j).getEthylbenzeneConc();
                totalXyleneConc += dataList.get(j).getXyleneConc();

                totalBenzeneConcPpb += dataList.get(j).getBenzeneConcPpb();
                totalTolueneConcPpb += dataList.get(j).getTolueneConcPpb();
                totalEthylbenzeneConcPpb += dataList.get(j).getEthylbenzeneConcPpb();
                totalXyleneConcPpb += dataList.get(j).getXyleneConcPpb();

                totalBenzeneConcMgM3 += dataList.get(j).getBenzeneConcMgM3();
                totalTolueneConcMgM3 += dataList.get(j).getTolueneConcMgM3();
                totalEthylbenzeneConcMgM3 += dataList.get(j).getEthylbenzeneConcMgM3();
                totalXyleneConcMgM3 += dataList.get(j).getXyleneConcMgM3();
                j ++;
            }
            // j starts at i and the row at i always passes the check with a difference of 0, so
            // count is at least 1.
            int count = j - i;
            data.setLastHourAvgData(
                    totalBenzeneConc / count, totalTolueneConc / count,
                    totalEthylbenzeneConc / count, totalXyleneConc / count,
                    totalBenzeneConcPpb / count, totalTolueneConcPpb / count,
                    totalEthylbenzeneConcPpb / count, totalXyleneConcPpb / count,
                    totalBenzeneConcMgM3 / count, totalTolueneConcMgM3 / count,
                    totalEthylbenzeneConcMgM3 / count, totalXyleneConcMgM3 / count
            );
        }
    }

    /**
     * Disabling the button and switching its label to "searching" marks a search in progress;
     * searchLocalDb turns both back before it returns.
     */
    private void enableSearchButton(boolean isEnable) {
        txtSearch.setEnabled(isEnable);
        if (isEnable) {
            txtSearch.setText(getString(R.string.text_search));
        } else {
            txtSearch.setText(getString(R.string.text_searching));
        }
    }

    /**
     * Shows the action menu as a non-focusable popup 20 pixels below the action button. Each item
     * closes the popup first and then opens the display-setting dialog or starts a sync.
     */
    private void showPopMenu() {
        final View contentView = LayoutInflater.from(this)
                .inflate(R.layout.pop_pyxis_data_menu, null);
        final CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create();

        mCustomPopWindow.getPopupWindow().setFocusable(false);
        // 在弹出位置给个偏移量（x,y）
        mCustomPopWindow.showAsDropDown(txtAction,0,20);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }

                switch (v.getId()) {
                    case R.id.txt_data_display_setting:
                        // After the display-setting dialog is confirmed, the adapter refreshes its
                        // cells and the header columns are reapplied from the stored preferences
                        // so headers and cells stay aligned.
                        PyxisDataUnitDialog dialog = new PyxisDataUnitDialog(PyxisServerDataTableActivity.this, () -> {
                            mAdapter.changeDataDisplaySetting();
                            boolean showEquipmentSerialNum = PreferencesUtils.getBoolean(PyxisServerDataTableActivity.this, "PYXIS_DATA_SHOW_EQUIPMENT_SERIAL_NUM_KEY", true);
                            boolean showMethod = PreferencesUtils.getBoolean(PyxisServerDataTableActivity.this, "PYXIS_DATA_SHOW_METHOD_KEY", true);
                            boolean showLocation = PreferencesUtils.getBoolean(PyxisServerDataTableActivity.this, "PYXIS_DATA_SHOW_LAT_AND_LON_KEY", true);
                            findViewById(R.id.tv_col_equipment_serial_number).setVisibility(showEquipmentSerialNum ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_method).setVisibility(showMethod ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_lat_and_lon).setVisibility(showLocation ? View.VISIBLE : View.GONE);
                            // Here missing unit keys fall back to fixed values, ppb and ppm shown
                            // and mg/m3 hidden, and are not derived from the display unit the way
                            // onCreate derives them.
                            final boolean showPpb = PreferencesUtils.getBoolean(PyxisServerDataTableActivity.this, "PYXIS_UNIT_PPB_KEY", true);
                            final boolean showPpm = PreferencesUtils.getBoolean(PyxisServerDataTableActivity.this, "PYXIS_UNIT_PPM_KEY", true);
                            final boolean showMg_m3 = PreferencesUtils.getBoolean(PyxisServerDataTableActivity.this, "PYXIS_UNIT_MG_M3_KEY", false);
                            boolean showRealTimeData = PreferencesUtils.getString(PyxisServerDataTableActivity.this, "PYXIS_DATA_TYPE_KEY", "REAL_TIME").equals("REAL_TIME");
                            findViewById(R.id.tv_col_benzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_toluene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_ethylbenzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_xylene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_benzene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_toluene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_ethylbenzene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_xylene_ppm).setVisibility(showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_benzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_toluene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_ethylbenzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_xylene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_benzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_toluene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_ethylbenzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_xylene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_benzene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_toluene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_ethylbenzene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_xylene_ppm_last_hour_avg).setVisibility(!showRealTimeData && showPpm ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_benzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_toluene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_ethylbenzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_xylene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                        });
                        dialog.show();
                        break;
                    case R.id.txt_sync:
                        syncData();
                        break;
                    default:
                        break;
                }
            }
        };

        contentView.findViewById(R.id.txt_data_display_setting).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_sync).setOnClickListener(listener);
    }

    /**
     * Uploads the selected rows. Any platform value other than "DRONE", including the default
     * "HUAN_KONG", takes the HTTP batch path.
     */
    private void syncData() {
        // DRONE 平台走 MQTT 单条消息
        // HUAN_KONG 平台走 HTTP 批量数据

        List<PyxisData> selectedList = mAdapter.getSelectData();
        if (selectedList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_sync));
            return;
        }

        String syncPlatform = PreferencesUtils.getString(this, "PYXIS_SYNC_PLATFORM_KEY", "HUAN_KONG");
        if (syncPlatform.equals("DRONE")) {
            // The drone path sends every selected row in selection order, starting at index 0,
            // whether or not it is already synced.
            uploadDataToDronePlatform(selectedList, 0);
        } else {
            // Stays an empty string if the package lookup fails, and the upload still goes ahead
            // with that value.
            String versionName = "";
            PackageInfo pInfo;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final Date uploadTime = new Date();
            // Order id is the upload time without separators followed by a zero-padded random
            // number from 0 to 9999. Example: a random value of 42 appends "0042".
            String orderId = DateUtil.DateToString(uploadTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
            UploadPyxisDataListWrapper dataListWrapper = new UploadPyxisDataListWrapper();
            // The signature is the app id, order id and suffix joined together and DES-encrypted;
            // because the order id is in it, every batch carries a different signature.
            final String key = "YOUR_APP_ID" + orderId + "YOUR_APP_SIGN_SUFFIX";
            String secret = DesUtils.encrypt(key, "YOUR_DES_KEY");
            dataListWrapper.setProtocolVersion("V1.0");
            dataListWrapper.setAppId("YOUR_APP_ID");
            dataListWrapper.setOrderId(orderId);
            dataListWrapper.setAppScript(secret);
            List<UploadPyxisData> uploadList = new ArrayList<>();
            for (PyxisData data : selectedList) {
                // Only rows not yet synced are uploaded. If every selected row is synced the user
                // is told so and no request is made.
                if (!data.getIsSynced()) {
                    UploadPyxisData uploadData = new UploadPyxisData();
                    uploadData.generateData(data, "", "", versionName, Build.VERSION.RELEASE, uploadTime);
                    uploadList.add(uploadData);
                }
            }

            if (uploadList.isEmpty()) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_all_selected_data_are_synced));
                return;
            }

            dataListWrapper.setList(uploadList);

            if (mUploadDataDialog == null) {
                mUploadDataDialog = new ProgressDialog(this);
                mUploadDataDialog.setMessage(getString(R.string.uploading_data_msg));
                mUploadDataDialog.setIndeterminate(true);
                mUploadDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mUploadDataDialog.setCancelable(false);
            }
            mUploadDataDialog.show();
            // The request runs on the IO scheduler and its result comes back on the main thread,
            // where the dialog and adapter can be touched.
            PyxisIotDataManager.getInstance().uploadBatchData(dataListWrapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(respData -> {
                        mUploadDataDialog.dismiss();
                        // Status 0 marks every selected row as synced, including rows left out of
                        // the batch because they were already synced, and saves them in one
                        // transaction. Any other status leaves the rows unsynced and shows the
                        // server message.
                        if (respData.getStatus() == 0) {
                            ToastUtils.showTextToast("同步成功");
                            for (PyxisData data : selectedList) {
                                data.setIsSynced(true);
                            }
                            PyxisDataDao dataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
                            dataDao.updateInTx(selectedList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showTextToastGCST("同步失败：" + respData.getMsg());
                            Log.e("sync batch data", "" + respData.getMsg());
                        }
                    }, (throwable -> {
                        mUploadDataDialog.dismiss();
                        ToastUtils.showTextToastGCST("同步失败：" + throwable.getMessage());
                        Log.e("sync batch data err", "" + throwable.getMessage());
                    }));
        }
    }

    /**
     * Sends one row per MQTT message and moves on only after the broker confirms delivery. The
     * first call creates the client, connects, and publishes from onSuccess; later calls find the
     * client and publish directly. A new call replaces the list and index fields, so a running
     * chain continues from the new list.
     */
    private void uploadDataToDronePlatform(List<PyxisData> dataList, final int index) {
        // the MQTT callback is registered only once, so it reads the item being sent from these fields
        mDroneUploadList = dataList;
        mDroneUploadIndex = index;
        try {
            if (mMqttClient == null) {
                // Broker URI comes from preferences; the client id carries the current time in
                // milliseconds, so every new client gets a different id.
                mMqttClient = new MqttAndroidClient(this, PreferencesUtils.getString(this, "PYXIS_DRONE_MQTT_URI_KEY", "tcp://203.0.113.10:1883"), "mqttId" + System.currentTimeMillis());
                mMqttClient.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                    }
                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        Log.i("MQTT", "delivered");
                        final PyxisData data = mDroneUploadList.get(mDroneUploadIndex);
                        data.setIsSynced(true);
                        mPyxisDataDao.insertOrReplace(data);
                        if (mDroneUploadIndex < mDroneUploadList.size() - 1) {
                            uploadDataToDronePlatform(mDroneUploadList, mDroneUploadIndex + 1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                MqttConnectOptions options = new MqttConnectOptions();
                options.setUserName("YOUR_MQTT_USERNAME");
                options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
                // Automatic reconnect and MQTT 3.1.1 are set here, before the single connect call.
                options.setAutomaticReconnect(true);
                options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
                mMqttClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.i("MQTT", "connect success");
                        try {
                            final PyxisData data = dataList.get(index);
                            // Locale.US keeps a dot as the decimal separator whatever the device
                            // locale, so the payload stays valid JSON. Values are written with
                            // three decimals, from the ppm getters and the mg/m3 getters.
                            String json = String.format(Locale.US, "{\"benzeneConc\": %.3f,\"tolueneConc\": %.3f,\"ethylbenzeneConc\": %.3f,\"xyleneConc\": %.3f,\"benzeneConcUgM3\": %.3f,\"tolueneConcUgM3\": %.3f,\"ethylbenzeneConcUgM3\": %.3f,\"xyleneConcUgM3\": %.3f}", data.getBenzeneConc(), data.getTolueneConc(), data.getEthylbenzeneConc(), data.getXyleneConc(), data.getBenzeneConcMgM3(), data.getTolueneConcMgM3(), data.getEthylbenzeneConcMgM3(), data.getXyleneConcMgM3());
                            mMqttClient.publish("topic", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            Log.i("MQTT", "1st sync failed: " + e.getMessage());
                            ToastUtils.showTextToastLongTime("同步失败1st：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                        // If the connect fails nothing is published. The client field stays set,
                        // so a later sync goes straight to the publish branch.
                        Log.i("MQTT", "connect failed: " + e.getMessage());
                        ToastUtils.showTextToastLongTime("同步失败fail：" + e.getMessage());
                    }
                });
            } else {
                final PyxisData data = dataList.get(index);
                String json = String.format(Locale.US, "{\"benzeneConc\": %.3f,\"tolueneConc\": %.3f,\"ethylbenzeneConc\": %.3f,\"xyleneConc\": %.3f,\"benzeneConcUgM3\": %.3f,\"tolueneConcUgM3\": %.3f,\"ethylbenzeneConcUgM3\": %.3f,\"xyleneConcUgM3\": %.3f}", data.getBenzeneConc(), data.getTolueneConc(), data.getEthylbenzeneConc(), data.getXyleneConc(), data.getBenzeneConcMgM3(), data.getTolueneConcMgM3(), data.getEthylbenzeneConcMgM3(), data.getXyleneConcMgM3());
                mMqttClient.publish("topic", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            Log.i("MQTT", "sync failed: " + e.getMessage());
            ToastUtils.showTextToastLongTime("同步失败try：" + e.getMessage());
        }
    }

    /**
     * 补数据
     */
    private void addTestData() {
        // Debug builds only. The rows are handed to the adapter alone: they are not written to the
        // database and do not replace mAllPyxisDataList.
        if (!BuildConfig.DEBUG) {
            return;
        }
        List<PyxisData> list = new ArrayList<>();
        // testcode
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (int i=0;i<30;i++){
            PyxisData pyxisData = new PyxisData();
            pyxisData.setEquipmentSerialNumber("PYB010621");
            // Rows are 1,260,000 ms, or 21 minutes, apart. Row 0's window holds rows 0 to 2 (0, 21
            // and 42 minutes), and row 3 at 63 minutes falls outside, so row 0's benzene average
            // is (0.111 + 1.111 + 2.111) / 3 = 1.111.
            pyxisData.setTime(new Date(c.getTimeInMillis() -1260000*i));
            pyxisData.setMeasureTime(dateTimeFormat.format(pyxisData.getTime()));
            pyxisData.setName("name1");
            pyxisData.setPlace("place2");
            pyxisData.setUserInfo("user 3");
            pyxisData.setMethod("method");
            pyxisData.setBenzeneConc(i + 0.111f);
            pyxisData.setTolueneConc(i + 0.222f);
            pyxisData.setEthylbenzeneConc(i + 0.333f);
            pyxisData.setXyleneConc(i + 0.444f);
            pyxisData.setBenzeneConcPpb(i + 111f);
            pyxisData.setTolueneConcPpb(i + 222f);
            pyxisData.setEthylbenzeneConcPpb(i + 333f);
            pyxisData.setXyleneConcPpb(i + 444f);
            // mg/m3 values are derived from the ppm values through DataUtils, so the three units
            // stay consistent with one another.
            pyxisData.setBenzeneConcMgM3(DataUtils.benzenePpmToMg_M3D(pyxisData.getBenzeneConc()));
            pyxisData.setTolueneConcMgM3(DataUtils.toluenePpmToMg_M3D(pyxisData.getTolueneConc()));
            pyxisData.setEthylbenzeneConcMgM3(DataUtils.ethylbenzenePpmToMg_M3D(pyxisData.getEthylbenzeneConc()));
            pyxisData.setXyleneConcMgM3(DataUtils.xylenePpmToMg_M3D(pyxisData.getXyleneConc()));
            pyxisData.setIsSynced(true);
            pyxisData.setLatitude(65.1);
            pyxisData.setLongitude(32.1);
            list.add(pyxisData);
        }
        calcLastHourAvg(list, false);
        mAdapter.setData(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME:
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                    break;
                }
                doSelectNameOrPlaceCallBack(data);
                break;
        }
    }

    /**
     * The selected text arrives in the "context" extra. mType 1 fills the place field; any other
     * value, including the default 0 when the extra is missing, fills the name field.
     */
    private void doSelectNameOrPlaceCallBack(Intent data) {
        String context = data.getStringExtra("context");
        int type = data.getIntExtra("mType", 0);
        if (1 != type) {
            txtName.setText(context);
        } else {
            txtPlace.setText(context);
        }
    }

    @Override
    protected void onStop() {
        // Stops the connectivity monitor that onCreate started before the activity stops.
        Tovuti.from(this).stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A failed disconnect is only logged, so unregisterResources and clearing the field still
        // run; the next drone upload then builds a fresh client.
        if (mMqttClient != null) {
            try {
                mMqttClient.disconnect();
            } catch (Exception e) {
                Log.e("MQTT disconnect", "" + e.getMessage());
            }
            mMqttClient.unregisterResources();
            mMqttClient = null;
        }
        super.onDestroy();
    }
}
