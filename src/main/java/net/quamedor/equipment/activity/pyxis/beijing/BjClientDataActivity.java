/*
 * Shows locally stored analyzer measurement records in a scrollable table, lets the user filter
 * them by time range, name and place, and acts on the rows the user selects. A search loads
 * matching rows from the greenDAO table into mAllPyxisDataList, computes each row's last-hour
 * averages and hands the list to PyxisDataAdapter. The adapter's selection then drives the
 * actions: file export, Bluetooth printing, deletion, batch upload and the three calculation
 * dialogs. Column visibility and exported columns follow unit and data-type preferences. The unit
 * fields are shared by onCreate, the display-settings callback and the calculation callbacks.
 * Until a search or the debug test-data action fills the adapter, the selection is empty and the
 * actions stop with a prompt.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;


import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.adapter.PyxisDataAdapter;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.entry.UploadPyxisData;
import net.quamedor.equipment.entry.UploadPyxisDataListWrapper;
import net.quamedor.equipment.network.PyxisIotDataManager;
import net.quamedor.equipment.ui.BjDegreeAccuracyCalcDialog;
import net.quamedor.equipment.ui.BjDetectLimitCalcDialog;
import net.quamedor.equipment.ui.BjRepeatCalcDialog;
import net.quamedor.equipment.ui.BjSelectDetectLimitTypeDialog;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.PyxisDataUnitDialog;
import net.quamedor.equipment.ui.PyxisPrintDialog;
import net.quamedor.equipment.ui.ScrollControlHorizontalScrollView;
import net.quamedor.equipment.ui.SelectFileTypeDialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.DataUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 北京项目 本地历史数据
 */
public class BjClientDataActivity extends AppCompatActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_start_time)
    CustomFontTextView txtStartTime;
    @BindView(R.id.txt_end_time)
    CustomFontTextView txtEndTime;
    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    /**
     * Header select-all box. Its listener in onCreate copies its checked state onto every row of
     * mAllPyxisDataList, not only the rows currently visible on screen.
     */
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.txt_calc)
    CustomFontTextView txtCalc;
    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;

    /**
     * Both pickers are built once, in initTimePickerView, before click can show them. Each one
     * only writes its formatted choice into its own text field. The query reads those text fields
     * later, not the pickers.
     */
    private TimePickerView mStartTime;
    private TimePickerView mEndTime;
    private PyxisDataDao mPyxisDataDao;
    /**
     * Rows from the last search, ordered newest first. The select-all box, deletion and the
     * last-hour average pass all work on this list. The adapter gets this same list through
     * setData, so a row removed here also leaves the adapter's data.
     */
    private List<PyxisData> mAllPyxisDataList = new ArrayList<>();
    private PyxisDataAdapter mAdapter;

    /**
     * Outer horizontal scroller around the table. The RecyclerView touch listener turns its
     * scrolling off while a finger is down on the rows.
     */
    private ScrollControlHorizontalScrollView hsvData;

    /**
     * Created lazily on the first sync and reused after that. It is not cancelable, so it stays up
     * until the upload's success or error callback dismisses it.
     */
    private ProgressDialog mUploadDataDialog;

    /**
     * Unit flags read by readUnitSettings. They decide which concentration columns are visible,
     * and the calculation callbacks pass them to DataUtils and PrintfManager.
     */
    private boolean showPpb;
    private boolean showPpm;
    private boolean showMg_m3;
    /**
     * Unit label appended to calculation results and column keys. readUnitSettings sets it from
     * the flags. It stays null until at least one flag reads true.
     */
    private String unit;

    private BasicSettingData settingData;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_client_data);
        // Binding has to follow setContentView, because the @BindView fields and @OnClick targets
        // are looked up in the layout that was just inflated.
        ButterKnife.bind(this);

        CustomFontTextView mTxtBaseTitle = findViewById(R.id.txt_base_title);
        mTxtBaseTitle.setText("历史数据");
        btnBack.setVisibility(View.VISIBLE);

        hsvData = findViewById(R.id.hsv_data);

        RecyclerView mRvData = findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        mRvData.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new PyxisDataAdapter(this);
        mRvData.setAdapter(mAdapter);
        // While a finger is on the list, horizontal scrolling of hsvData is switched off so that a
        // vertical drag does not also move the table sideways. Scrolling is switched back on at
        // ACTION_UP or ACTION_CANCEL.
        mRvData.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hsvData.setScrollEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        hsvData.setScrollEnabled(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still receives
                // it and scrolls normally.
                return false;
            }
        });
        // Adds a draggable scroll thumb to the list, drawn with the fast_scroll_thumb resource, so
        // long result lists can be jumped through quickly.
        new FastScrollerBuilder(mRvData).setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.fast_scroll_thumb)).build();

        // The pickers must exist before any click reaches the start or end time fields, because
        // click calls isShowing on them without a null check.
        initTimePickerView();

        // These defaults (ppb on, ppm and mg/m³ off) differ from the version-based defaults used
        // by the calc gate in click. The fields set here are refreshed when the display dialog
        // later changes the settings.
        readUnitSettings();

        // Exactly one group of twelve columns can be shown: real-time or last-hour average. Within
        // that group, the unit flags choose the sets of four. Example: data type "HOUR" with only
        // ppb on shows the four ppb_last_hour_avg columns and hides the other twenty.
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

        // The sync-state column appears only when syncing is enabled in preferences, which
        // defaults to false.
        boolean isEnableSync = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
        findViewById(R.id.tv_col_sync_state).setVisibility(isEnableSync ? View.VISIBLE : View.GONE);

        // Select-all does nothing when no search has loaded rows. Otherwise it sets every row's
        // select flag and rebinds the adapter, so getSelectData reflects the new state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAllPyxisDataList.isEmpty()) {
                    return;
                }
                for (PyxisData data : mAllPyxisDataList) {
                    data.setSelect(isChecked);
                }
                mAdapter.setData(mAllPyxisDataList);
            }
        });
        // The DAO comes from the application's shared DaoSession. searchLocalDb and markDeleteData
        // both run on the main thread through this one instance.
        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        // Both fields are filled from the same current instant, using two DateUtil styles.
        // searchLocalDb parses both texts with YYYY_MM_DD_HH_MM, so whatever these styles produce
        // must be readable with that pattern for the first search to pass validation.
        Date nowDate = new Date();
        String zeroTime = DateUtil.DateToString(nowDate, DateStyle.YYYY_MM_DD_HH_MM_ZERO);
        String endTime = DateUtil.DateToString(nowDate, DateStyle.YYYY_MM_DD_HH_MM_24);
        txtStartTime.setText(zeroTime);
        txtEndTime.setText(endTime);
    }

    @OnClick({
            R.id.btn_back, R.id.txt_start_time, R.id.txt_name, R.id.txt_place, R.id.txt_first_time_mark, R.id.txt_end_time, R.id.txt_search, R.id.img_name, R.id.img_place,
            R.id.txt_operation, R.id.txt_calc, R.id.txt_generate, R.id.txt_search_file, R.id.txt_print

    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // This control fills the table with generated rows, but only in debug builds, because
            // addTestData returns at once otherwise.
            case R.id.txt_first_time_mark:
                addTestData();
                break;
            case R.id.txt_start_time:
                if (!mStartTime.isShowing()) {
                    mStartTime.show();
                }
                break;
            case R.id.txt_end_time:
                if (!mEndTime.isShowing()) {
                    mEndTime.show();
                }
                break;
            case R.id.txt_name:
                // The second argument tells the selection screen what to pick: 0 for a person
                // name, 1 for a place. The choice comes back through onActivityResult and
                // doSelectNameOrPlaceCallBack.
                SelectNameOrPlaceActivity.actionStartForResult(this, 0, false);
                break;
            case R.id.txt_place:
                SelectNameOrPlaceActivity.actionStartForResult(this, 1, false);
                break;
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.txt_calc:
                // Unit flags that were never saved fall back to PYXIS_DISPLAY_UNIT_KEY, whose own
                // default is PPM for the PB150 version and PPB otherwise. These locals only decide
                // whether the menu opens. The calc exports and prints later use the fields last
                // read from the settings.
                String defaultUnit = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150").equals("PB150") ? "PPM" : "PPB";
                String mUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", defaultUnit);
                boolean showPpb = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPB_KEY", mUnit.equals("PPB"));
                boolean showPpm = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPM_KEY", mUnit.equals("PPM"));
                boolean showMg_m3 = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_MG_M3_KEY", mUnit.equals("MG_M3"));

                // Each unit sets its own bit (ppb 1, ppm 2, mg/m³ 4), so a value of 1, 2 or 4
                // means exactly one unit is on. Example: ppb and mg/m³ both on gives 1|4=5, and no
                // unit on gives 0. Both show the tip and keep the menu closed.
                int unitCount = (showPpb ? 1 : 0) | (showPpm ? 2 : 0) | (showMg_m3 ? 4 : 0);
                if (unitCount != 1 && unitCount != 2 && unitCount != 4) {
                    com.blankj.utilcode.util.ToastUtils.showLong(R.string.calculate_tip);
                    return;
                }
                showCalcPopMenu();
                break;
            case R.id.txt_search:
                searchLocalDb();
                break;
            case R.id.txt_generate:
                generateFile();
                break;
            case R.id.txt_search_file:
                Intent intent = new Intent(this, SelectFileActivity.class).putExtra("extra_type", "pyxis");
                startActivity(intent);
                break;
            case R.id.txt_print:
                printCheck();
                break;
            case R.id.img_name:
                txtName.setText(null);
                break;
            case R.id.img_place:
                txtPlace.setText(null);
                break;
            default:
                break;
        }
    }

    private void printCheck() {
        // If the printer is already linked, printing starts at once. Otherwise the code looks
        // through the Bluetooth devices that are connected for the first one whose name passes
        // ComUtils.isPrintDevice. If no connected device passes that check, the method returns
        // without a message.
        if (PrintfManager.getInstance(this).isConnect()) {
            printData();
        } else {
            BtManager btManager = BtManager.getBtManagerNullable();
            if (btManager == null) {
                Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                return;
            }
            List<BtDevice> deviceList = btManager.getConnectedDevices();
            for (BtDevice device : deviceList) {
                if (ComUtils.isPrintDevice(device.getName())) {
                    if (!PrintfManager.getInstance(this).isConnect()) {
                        // The printer is opened on the application's cached thread pool, off the
                        // UI thread. This call prints nothing: the toast asks the user to connect,
                        // and printing happens on a later tap once isConnect is true.
                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                            @Override public void run() {
                                PrintfManager.getInstance(BjClientDataActivity.this).openPrinter(device.getBluetoothDevice());
                            }
                        });
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                    } else {
                        printData();
                    }
                    return;
                }
            }
        }
    }

    private void printData() {
        // The selection is copied into a new list, so the dialog callback prints the rows that
        // were selected when the dialog opened, even if the selection changes before the user
        // confirms.
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_send));
            return;
        }
        List<PyxisData> dataList = new ArrayList<>(mAdapter.getSelectData());
        if (dataList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
            return;
        }
        // The boolean argument is true only when exactly one row is selected, and tells the dialog
        // that the single-row case applies. The callback receives the unit chosen in the dialog,
        // not the one stored in preferences.
        PyxisPrintDialog dialog = new PyxisPrintDialog(this, dataList.size() == 1, (mUnit, printDeviceNo, printMethod, printAvg, printLocation) -> {

            boolean showPpb = mUnit.equals("PPB");
            boolean showPpm = mUnit.equals("PPM");
            boolean showMg_m3 = mUnit.equals("MG_M3");

            // One printAvg choice means two things depending on the row count. With 3 rows it
            // gives printAvgValue=true and printLastHourAvg=false. With 1 row it gives the
            // reverse. So at most one of the two flags is ever true.
            boolean printAvgValue = dataList.size() > 1 && printAvg;
            boolean printLastHourAvg = dataList.size() == 1 && printAvg;

            PrintfManager.getInstance(this).printPyxisList(dataList, showPpb, showPpm, showMg_m3, printDeviceNo, printMethod, printAvgValue, printLastHourAvg, printLocation, false);
        });
        dialog.show();
    }

    private void markDeleteData() {
        // Deleting needs both a selection and a connected analyzer, because the removal is
        // reported to the analyzer over Bluetooth after the local delete.
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_delete));
            return;
        }
        if (!ComUtils.isPyxisServerConnected()) {
            ToastUtils.showTextToastGCST("请连接便携式苯系物分析仪后删除数据");
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(ResourceUtils.getString(R.string.text_dialog_delete_data_confirm));
        commonDialog.setType(CommonDialog.MODE_BOTH);
        commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
            @Override public void onSubmit(CommonDialog commonDialog) {
                // The measure times are collected before the rows are dropped from
                // mAllPyxisDataList. They are the keys sent to the analyzer afterwards.
                List<String> measureTimeList = new ArrayList<>();
                for (PyxisData data : mAdapter.getSelectData()) {
                    measureTimeList.add(data.getMeasureTime());
                    data.setDelete(true);
                    mAllPyxisDataList.remove(data);
                }
                // Removes the selected rows from the database in one transaction. The in-memory
                // list was already pruned by the loop above.
                mPyxisDataDao.deleteInTx(mAdapter.getSelectData());
                // Averages are recomputed because a deleted row may have been inside the one-hour
                // window of a remaining row. The false argument keeps the user's other selections.
                calcLastHourAvg(mAllPyxisDataList, false);
                mAdapter.notifyDataSetChanged();
                // Sends the deleted measure times as a JSON array of strings under the
                // "updateDeletedData" command.
                DataUtils.sendBlueToothData("updateDeletedData", new Gson().toJson(measureTimeList));
                commonDialog.dismissLoading();
            }

            @Override public void onCancel(CommonDialog commonDialog) {
                commonDialog.dismissLoading();
            }
        });
        commonDialog.show();
    }

    private void generateFile() {
        // Without write permission, no export happens on this call. The app either shows a
        // rationale dialog that then asks for write access, or asks directly for write and read
        // access. Once permission is granted, the user calls generateFile again to reach the
        // file-type dialog.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override public void onSubmit(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                        ActivityCompat.requestPermissions(BjClientDataActivity.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, EventConstConfig.CODE_FOR_CAMERA_PERMISSION);
                    }

                    @Override public void onCancel(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                    }
                });
                commonDialog.show();
            } else {
                // The direct request asks for both storage permissions with request code 1. The
                // rationale path above asks only for write access, under
                // EventConstConfig.CODE_FOR_CAMERA_PERMISSION.
                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
            }
        } else {
            // Permission is checked before the selection. So a user with nothing selected still
            // sees the permission prompt first, and the empty-selection toast only on a later try.
            if (mAdapter.getSelectData().isEmpty()) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
                return;
            }
            SelectFileTypeDialog mFileDialog = new SelectFileTypeDialog(this, new SelectFileTypeDialog.OnFileTypeSelectedListener() {
                @Override
                public void onFileTypeSelected(String mType, String fileName) {
                    // Every general export name gets a "_pyxis" suffix. Example: a dialog name of
                    // "report" becomes "report_pyxis". The type codes map as: "0" CSV, "1" text,
                    // "2" PNG, "3" PDF. Any other code exports nothing.
                    fileName = fileName + '_' + "pyxis";
                    switch (mType) {
                        case "0":
                            dealWithCSV(fileName);
                            break;
                        case "1":
                            dealWithPngOrTxt(fileName, false);
                            break;
                        case "2":
                            dealWithPngOrTxt(fileName, true);
                            break;
                        case "3":
                            dealWithPdf(fileName);
                            break;
                        default:
                            break;
                    }
                }
            });
            mFileDialog.show();
            // The PDF option is turned visible for this screen so that type "3" can be chosen from
            // it.
            mFileDialog.findViewById(R.id.rbtn_pdf).setVisibility(View.VISIBLE);
        }
    }

    private void dealWithCSV(String name) {
        // Rows are numbered from 1 in selection order. They are written as CSV in GB2312 encoding,
        // which keeps the Chinese column labels readable in tools that expect that encoding. The
        // success toast is shown no matter what the writer does.
        JSONArray array = new JSONArray();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            JSONObject jsonObject = entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1));
            array.put(jsonObject);
        }
        FileConversionUtils.makeJSONArray2CSV(array, name, "GB2312");
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
    }

    private void dealWithPdf(String name) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            JSONObject jsonObject = entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1));
            objects.add(jsonObject);
        }
        // makeJSON2PDF returns the written path. An empty or null path is treated as failure, and
        // a non-empty one as success.
        String filePath = FileConversionUtils.makeJSON2PDF(objects, name);

        if (!TextUtils.isEmpty(filePath)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
        } else {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_failed_to_generate_file));
        }
    }

    /**
     * isPng true writes PNG and always reports success. isPng false writes text and reports the
     * boolean that makeJSON2TEXT returns.
     */
    private void dealWithPngOrTxt(String name, boolean isPng) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            JSONObject jsonObject = entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1));
            objects.add(jsonObject);
        }
        boolean success;
        if (isPng) {
            FileConversionUtils.makeJSON2PNG(objects, name);
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
        } else {
            success = FileConversionUtils.makeJSON2TEXT(objects, name);
            if (success) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_failed_to_generate_file));
            }
        }
    }

    private JSONObject entryToJSONObject(PyxisData entry, String index) {
        JSONObject object = new JSONObject();

        // The preferences are read again for every row. Only the ppb and mg/m³ groups are written
        // here, and the ppm flag is not consulted, so a ppm-only display exports date, time and
        // text fields but no concentrations.
        boolean showPpb = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPB_KEY", true);
        boolean showMg_m3 = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_MG_M3_KEY", false);
        String dataType = PreferencesUtils.getString(this, "PYXIS_DATA_TYPE_KEY", "REAL_TIME");


        try {
            object.put(Constants.PyxisData.SERIAL_NUMBER_KEY, index);
            object.put(Constants.PyxisData.NAME_KEY, entry.getName());
            object.put(Constants.PyxisData.PLACE_KEY, entry.getPlace());
            object.put(Constants.PyxisData.USER_INFO_KEY, entry.getUserInfo());
            object.put(Constants.PyxisData.DATE_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD));
            object.put(Constants.PyxisData.TIME_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.HH_MM_SS));
            // The same preference that switches the table columns picks the exported values.
            // Real-time mode exports the stored concentrations. Any other mode exports the
            // last-hour averages, under keys that carry the "（1h均值）" label, so the two modes never
            // share a column key.
            if (dataType.equals("REAL_TIME")) {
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

        } catch (JSONException e) {
            // On a JSON error the object is returned with whatever keys were put before the
            // failure, so the exported row can be missing some columns.
            WqzLogUtils.e("list to jsonArray", e);
        }
        return object;
    }

    private void initTimePickerView() {
        // Both pickers cover the previous, current and next calendar year around today and start
        // on today's date. The start picker passes false and the end picker true as setTime's
        // second argument.
        Date date = new Date();
        int year = DateUtil.getYear(date);
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);
        mStartTime = new TimePickerView(this, TimePickerView.Type.ALL, false);
        mStartTime.setTitle(ResourceUtils.getString(R.string.text_please_select_first_time));
        mStartTime.setCyclic(false);
        mStartTime.setCancelable(true);
        mStartTime.setRange(year - 1, year + 1);//设置范围查询
        mStartTime.setTime(date, false);
        mStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Picked times are written in YYYY_MM_DD_HH_MM, the same pattern searchLocalDb
                // uses to parse them back into dates.
                String time = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(time);
            }
        });

        mEndTime = new TimePickerView(this, TimePickerView.Type.ALL, false);
        mEndTime.setTitle(ResourceUtils.getString(R.string.text_please_select_second_time));
        mEndTime.setCyclic(false);
        mEndTime.setCancelable(true);
        mEndTime.setRange(year - 1, year + 1);//设置范围查询
        mEndTime.setTime(date, true);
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

    public void searchLocalDb() {
        // Validation order matters: a missing start or a missing end gets its own message, both
        // missing gets a third, and only then are the texts parsed. A start equal to the end
        // passes, because only start > end is rejected.
        String mStartTime = txtStartTime.getText().toString().trim();
        String mEndTime = txtEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_first_time));
            return;
        }
        if (TextUtils.isEmpty(mEndTime) && !TextUtils.isEmpty(mStartTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_second_time));
            return;
        }
        if (TextUtils.isEmpty(mEndTime) && TextUtils.isEmpty(mStartTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_time));
            return;
        }

        if (DateUtil.StringToDate(mStartTime, DateStyle.YYYY_MM_DD_HH_MM).getTime() > DateUtil.StringToDate(mEndTime, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }

        enableSearchButton(false);

        String name = txtName.getText().toString();
        String place = txtPlace.getText().toString();

        // Conditions added one after another with where are combined with AND. Time uses greenDAO
        // between, which includes both ends. Name and place must match exactly, and an empty field
        // adds no condition.
        QueryBuilder<PyxisData> queryBuilder = mPyxisDataDao.queryBuilder();
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            WhereCondition dateCondition = PyxisDataDao.Properties.Time.between(
                    DateUtil.StringToDate(mStartTime, DateStyle.YYYY_MM_DD_HH_MM),
                    DateUtil.StringToDate(mEndTime, DateStyle.YYYY_MM_DD_HH_MM));
            queryBuilder = queryBuilder.where(dateCondition);
        }

        if (!TextUtils.isEmpty(name)) {
            WhereCondition nameCondition = PyxisDataDao.Properties.Name.eq(name);
            queryBuilder = queryBuilder.where(nameCondition);
        }

        if (!TextUtils.isEmpty(place)) {
            WhereCondition placeCondition = PyxisDataDao.Properties.Place.eq(place);
            queryBuilder = queryBuilder.where(placeCondition);
        }
        // Rows marked deleted are excluded. Sorting newest first gives calcLastHourAvg a
        // descending list, so its window walks toward higher indexes.
        List<PyxisData> mList = queryBuilder.where(PyxisDataDao.Properties.Delete.eq(false)).orderDesc(PyxisDataDao.Properties.Time).build().list();
        // The previous results are cleared first, so an empty result leaves an empty table instead
        // of stale rows.
        mAllPyxisDataList.clear();
        mAdapter.clearList();

        if (mList != null) {
            mAllPyxisDataList.addAll(mList);
            // Passing true clears every loaded row's select flag, so each search starts with
            // nothing selected.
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

    private void readUnitSettings() {
        // Defaults are ppb on, and ppm and mg/m³ off. These are the same defaults
        // entryToJSONObject uses for ppb and mg/m³.
        showPpb = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPB_KEY", true);
        showPpm = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_PPM_KEY", false);
        showMg_m3 = PreferencesUtils.getBoolean(this, "PYXIS_UNIT_MG_M3_KEY", false);
        // When several flags are on, the later checks overwrite unit, so mg/m³ beats ppm and ppm
        // beats ppb. Example: ppb and ppm on gives "ppm". When none is on, unit keeps its previous
        // value.
        if (showPpb) {
            unit = "ppb";
        }
        if (showPpm) {
            unit = "ppm";
        }
        if (showMg_m3) {
            unit = "mg/m³";
        }
    }

    /**
     * Fills each entry's last-hour averages. j walks from i toward older entries (toward index 0
     * for an oldest-first list, toward the end for a newest-first list) and sums every entry whose
     * time is at most one hour (3,600,000 ms) before entry i's time, with the boundary included.
     * The walk stops at the first entry outside that window or past either end of the list. Entry
     * i always qualifies itself (difference 0), so the count is at least 1 and the divisions never
     * divide by zero.
     */
    private void calcLastHourAvg(List<PyxisData> mList, boolean resetSelectState) {
        // The direction is taken from the two ends of the list. A single row, or a list whose
        // first and last times are equal, counts as oldest first (step -1). That still works,
        // because the window includes the row itself and stops at index 0.
        boolean newestFirst = mList.size() > 1
                && mList.get(0).getTime().getTime() > mList.get(mList.size() - 1).getTime().getTime();
        int step = newestFirst ? 1 : -1;
        // Example, newest first, with times 12:00, 11:30, 11:00, 10:59. For i=0, j takes 0, 1 and
        // 2, since 11:00 is exactly 3,600,000 ms earlier. At j=3 the difference is 3,660,000 ms,
        // so the walk stops and count=|0-3|=3.
        for (int i = 0; i < mList.size(); i++) {
            PyxisData data = mList.get(i);
            if (resetSelectState) {
                data.setSelect(false);
            }
            int j = i;
            double benzeneConcSum = 0, tolueneConcSum = 0, ethylbenzeneConcSum = 0, xyleneConcSum = 0,
                    benzeneConcMg_m3Sum = 0, tolueneConcMg_m3Sum = 0, ethylbenzeneConcMg_m3Sum = 0, xyleneConcMg_m3Sum = 0;
            long measureTime = data.getTime().getTime();
            // The walk assumes the list is sorted by time. It stops at the first row outside the
            // window, so unsorted input would average an arbitrary run of neighbours.
            while (j >= 0 && j < mList.size() && measureTime - mList.get(j).getTime().getTime() <= 60 * 60 * 1000) {
                benzeneConcSum += mList.get(j).getBenzeneConc();
                tolueneConcSum += mList.get(j).getTolueneConc();
                ethylbenzeneConcSum += mList.get(j).getEthylbenzeneConc();
                xyleneConcSum += mList.get(j).getXyleneConc();
                benzeneConcMg_m3Sum += mList.get(j).getBenzeneConcMgM3();
                tolueneConcMg_m3Sum += mList.get(j).getTolueneConcMgM3();
                ethylbenzeneConcMg_m3Sum += mList.get(j).getEthylbenzeneConcMgM3();
                xyleneConcMg_m3Sum += mList.get(j).getXyleneConcMgM3();
                j += step;
            }
            // count is the number of entries summed, and both unit groups are divided by that same
            // count.
            int count = Math.abs(i - j);
            data.setLastHourAvgData(benzeneConcSum / count,
                    tolueneConcSum / count,
                    ethylbenzeneConcSum / count,
                    xyleneConcSum / count,
                    benzeneConcMg_m3Sum / count,
                    tolueneConcMg_m3Sum / count,
                    ethylbenzeneConcMg_m3Sum / count,
                    xyleneConcMg_m3Sum / count
            );
        }
    }

    private void enableSearchButton(boolean isEnable) {
        txtSearch.setEnabled(isEnable);
        if (isEnable) {
            txtSearch.setText(getString(R.string.text_search));
        } else {
            txtSearch.setText(getString(R.string.text_searching));
        }
    }

    private void showPopMenu() {
        // The popup is not focusable, so touches outside it still reach the activity. It drops 20
        // px below the operation button, and each item dismisses it before acting.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pyxis_data_menu, null);
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create();
        mCustomPopWindow.getPopupWindow().setFocusable(false);
        mCustomPopWindow.showAsDropDown(txtOperation, 0, 20);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_data_display_setting:
                        // After the unit dialog saves its choices, this callback refreshes the
                        // adapter and then every column switch. It reloads the unit fields too, so
                        // later exports and calculation results use the new units.
                        PyxisDataUnitDialog pyxisDataUnitDialog = new PyxisDataUnitDialog(BjClientDataActivity.this, () -> {
                            mAdapter.changeDataDisplaySetting();

                            boolean showEquipmentSerialNum = PreferencesUtils.getBoolean(BjClientDataActivity.this, "PYXIS_DATA_SHOW_EQUIPMENT_SERIAL_NUM_KEY", true);
                            boolean showMethod = PreferencesUtils.getBoolean(BjClientDataActivity.this, "PYXIS_DATA_SHOW_METHOD_KEY", true);
                            boolean showLocation = PreferencesUtils.getBoolean(BjClientDataActivity.this, "PYXIS_DATA_SHOW_LAT_AND_LON_KEY", true);
                            findViewById(R.id.tv_col_equipment_serial_number).setVisibility(showEquipmentSerialNum ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_method).setVisibility(showMethod ? View.VISIBLE : View.GONE);
                            findViewById(R.id.tv_col_lat_and_lon).setVisibility(showLocation ? View.VISIBLE : View.GONE);

                            // This updates the unit fields used by the calc exports.
                            readUnitSettings();

                            boolean showRealTimeData = PreferencesUtils.getString(BjClientDataActivity.this, "PYXIS_DATA_TYPE_KEY", "REAL_TIME").equals("REAL_TIME");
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
                        pyxisDataUnitDialog.show();
                        break;
                    case R.id.txt_sync:
                        syncData();
                        break;
                }
            }
        };
        contentView.findViewById(R.id.txt_data_display_setting).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_sync).setOnClickListener(listener);
    }

    private void showCalcPopMenu() {
        // The calculation menu opens only after click's single-unit check. Each of its three items
        // dismisses the popup and then opens its own calculation flow.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_calc_data_menu, null);
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create();
        mCustomPopWindow.getPopupWindow().setFocusable(false);
        mCustomPopWindow.showAsDropDown(txtCalc, 0, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_detect_limit_calc:
                        onDetectLimitCalc();
                        break;
                    case R.id.txt_detect_accuracy_calc:
                        onDegreeAccuracyCalc();
                        break;
                    case R.id.txt_detect_repeat_calc:
                        onRepeatCalc();
                        break;
                }
            }
        };
        contentView.findViewById(R.id.txt_detect_limit_calc).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_detect_accuracy_calc).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_detect_repeat_calc).setOnClickListener(listener);
    }

    ////重复性测试计算
    public void onRepeatCalc() {
        // Repeatability needs at least two selected rows, all from one instrument. Serial numbers
        // are compared with the first selected row's serial number.
        List<PyxisData> dataList = mAdapter.getSelectData();
        if (dataList.size() < 2) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_repeat_calc));
            return;
        }

        for (PyxisData data : dataList) {
            if (!data.getEquipmentSerialNumber().equals(dataList.get(0).getEquipmentSerialNumber())) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_same_device_for_repeat_calc));
                return;
            }
        }

        // Two dialogs run in sequence: the first picks the substance type, and the second receives
        // that type with the current selection. The type string then chooses the column key in
        // every callback.
        BjSelectDetectLimitTypeDialog selectDetectLimitTypeDialog = new BjSelectDetectLimitTypeDialog(this, new BjSelectDetectLimitTypeDialog.OnSelectListener() {
            @Override public void onSelectType(String type) {
                BjRepeatCalcDialog pyxisDetectLimitCalcDialog = new BjRepeatCalcDialog(BjClientDataActivity.this, type, mAdapter.getSelectData(), new BjRepeatCalcDialog.OnSelectListener() {
                    public void onGenerateCsv(String fileName, String result) {
                        // The CSV has one row per selected entry, then a result row and then an
                        // instrument-serial row. The result row carries the result text plus the
                        // unit in its date column.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                            // showPpb, showPpm, showMg_m3 and unit inside these callbacks are the
                            // activity fields loaded in onCreate and refreshed by the display
                            // dialog callback, not the locals computed in click.
                            JSONObject object = DataUtils.detectLimitEntryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), type, showPpb, showPpm, showMg_m3);
                            array.put(object);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DETECT_LIMIT);
                        jsonObject.put(Constants.Data.DATE_KEY, result + " " + unit);
                        jsonObject.put(Constants.Data.TIME_KEY, "");
                        // Types "2" to "5" add an empty column keyed by benzene, toluene,
                        // ethylbenzene or xylene plus the unit. Any other type adds no substance
                        // column.
                        switch (type) {
                            case "2":
                                jsonObject.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                jsonObject.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                jsonObject.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                jsonObject.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        array.put(jsonObject);

                        JSONObject object = new JSONObject();
                        object.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DEVICE_SERIAL_NUMBER_KEY);
                        object.put(Constants.Data.DATE_KEY, mAdapter.getSelectData().get(0).getEquipmentSerialNumber());
                        object.put(Constants.Data.TIME_KEY, "");

                        array.put(object);

                        // Repeatability CSV names are "DL-" plus the given name plus "_pyxis".
                        // Example: "run1" becomes "DL-run1_pyxis". The PNG below uses "DL-" and
                        // the name only.
                        FileConversionUtils.makeJSONArray2CSV(array, "DL" + '-' + fileName + '_' + "pyxis", "GB2312");
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
                    }

                    public void onGeneratePng(String fileName, String result) {
                        List<JSONObject> objects = new ArrayList<>();
                        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                            JSONObject object = DataUtils.detectLimitEntryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), type, showPpb, showPpm, showMg_m3);
                            objects.add(object);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DETECT_LIMIT);
                        jsonObject.put(Constants.Data.DATE_KEY, result + " " + unit);
                        jsonObject.put(Constants.Data.TIME_KEY, "");
                        switch (type) {
                            case "2":
                                jsonObject.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                jsonObject.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                jsonObject.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                jsonObject.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        objects.add(jsonObject);

                        JSONObject object = new JSONObject();
                        object.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DEVICE_SERIAL_NUMBER_KEY);
                        object.put(Constants.Data.DATE_KEY, mAdapter.getSelectData().get(0).getEquipmentSerialNumber());
                        object.put(Constants.Data.TIME_KEY, "");

                        // Unlike the CSV row, the PNG serial row also gets the empty substance
                        // column, so both trailing rows carry the same keys as the result row.
                        switch (type) {
                            case "2":
                                object.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                object.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                object.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                object.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        objects.add(object);
                        FileConversionUtils.makeJSON2PNG(objects, "DL" + '-' + fileName);
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
                    }

                    // "RP" marks a repeatability printout. If the printer is not yet linked, the
                    // first printer-named Bluetooth device is opened in the background and nothing
                    // prints on this tap. If no such device is found, a connect-printer toast
                    // appears.
                    @Override public void onPrint(String result) {
                        if (PrintfManager.getInstance(BjClientDataActivity.this).isConnect()) {
                            PrintfManager.getInstance(BjClientDataActivity.this).printDetectLimitCalcBj(mAdapter.getSelectData(),
                                    "RP", type, result, unit, showPpb, showPpm, showMg_m3);
                        } else {
                            BtManager btManager = BtManager.getBtManagerNullable();
                            if (btManager == null) {
                                Toast.makeText(BjClientDataActivity.this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                                return;
                            }
                            List<BtDevice> deviceList = btManager.getConnectedDevices();
                            for (BtDevice device : deviceList) {
                                if (ComUtils.isPrintDevice(device.getName())) {
                                    if (mAdapter.getSelectData().isEmpty()) {
                                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                                        return;
                                    }
                                    if (!PrintfManager.getInstance(BjClientDataActivity.this).isConnect()) {
                                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                                            @Override public void run() {
                                                PrintfManager.getInstance(BjClientDataActivity.this).openPrinter(device.getBluetoothDevice());
                                            }
                                        });
                                    } else {
                                        PrintfManager.getInstance(BjClientDataActivity.this).printDetectLimitCalcBj(mAdapter.getSelectData(),
                                                "RP", type, result, unit, showPpb, showPpm, showMg_m3);
                                    }
                                    return;
                                }
                            }
                            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                        }
                    }
                });
                pyxisDetectLimitCalcDialog.show();
            }

            @Override public void onCancel() {
            }
        });
        selectDetectLimitTypeDialog.show();
    }

    ////准确度计算
    public void onDegreeAccuracyCalc() {
        // Accuracy has the same checks as repeatability: at least two rows, and one instrument
        // serial across the selection.
        List<PyxisData> dataList = mAdapter.getSelectData();
        if (dataList.size() < 2) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_degree_accuracy_calc));
            return;
        }

        for (PyxisData data : dataList) {
            if (!data.getEquipmentSerialNumber().equals(dataList.get(0).getEquipmentSerialNumber())) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_same_device_for_detect_limit_calc));
                return;
            }
        }

        BjSelectDetectLimitTypeDialog selectDetectLimitTypeDialog = new BjSelectDetectLimitTypeDialog(this, new BjSelectDetectLimitTypeDialog.OnSelectListener() {
            @Override public void onSelectType(String type) {
                // These callbacks build the same rows as the repeatability ones. They differ in
                // the print tag "AC" and in the CSV name, which carries no "_pyxis" suffix.
                BjDegreeAccuracyCalcDialog pyxisDetectLimitCalcDialog = new BjDegreeAccuracyCalcDialog(BjClientDataActivity.this, type, mAdapter.getSelectData(), new BjDegreeAccuracyCalcDialog.OnSelectListener() {
                    public void onGenerateCsv(String fileName, String result) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                            JSONObject object = DataUtils.detectLimitEntryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), type, showPpb, showPpm, showMg_m3);
                            array.put(object);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DETECT_LIMIT);
                        jsonObject.put(Constants.Data.DATE_KEY, result + " " + unit);
                        jsonObject.put(Constants.Data.TIME_KEY, "");
                        switch (type) {
                            case "2":
                                jsonObject.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                jsonObject.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                jsonObject.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                jsonObject.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        array.put(jsonObject);

                        JSONObject object = new JSONObject();
                        object.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DEVICE_SERIAL_NUMBER_KEY);
                        object.put(Constants.Data.DATE_KEY, mAdapter.getSelectData().get(0).getEquipmentSerialNumber());
                        object.put(Constants.Data.TIME_KEY, "");

                        array.put(object);

                        // Example: a given name of "run1" produces "DL-run1", without the suffix
                        // that the repeatability CSV adds.
                        FileConversionUtils.makeJSONArray2CSV(array, "DL" + '-' + fileName, "GB2312");
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
                    }

                    public void onGeneratePng(String fileName, String result) {
                        List<JSONObject> objects = new ArrayList<>();
                        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                            JSONObject object = DataUtils.detectLimitEntryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), type, showPpb, showPpm, showMg_m3);
                            objects.add(object);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DETECT_LIMIT);
                        jsonObject.put(Constants.Data.DATE_KEY, result + " " + unit);
                        jsonObject.put(Constants.Data.TIME_KEY, "");
                        switch (type) {
                            case "2":
                                jsonObject.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                jsonObject.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                jsonObject.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                jsonObject.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        objects.add(jsonObject);

                        JSONObject object = new JSONObject();
                        object.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DEVICE_SERIAL_NUMBER_KEY);
                        object.put(Constants.Data.DATE_KEY, mAdapter.getSelectData().get(0).getEquipmentSerialNumber());
                        object.put(Constants.Data.TIME_KEY, "");

                        switch (type) {
                            case "2":
                                object.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                object.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                object.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                object.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        objects.add(object);
                        FileConversionUtils.makeJSON2PNG(objects, "DL" + '-' + fileName);
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
                    }

                    @Override public void onPrint(String result) {
                        if (PrintfManager.getInstance(BjClientDataActivity.this).isConnect()) {
                            PrintfManager.getInstance(BjClientDataActivity.this).printDetectLimitCalcBj(mAdapter.getSelectData(),
                                    "AC", type, result, unit, showPpb, showPpm, showMg_m3);
                        } else {
                            BtManager btManager = BtManager.getBtManagerNullable();
                            if (btManager == null) {
                                Toast.makeText(BjClientDataActivity.this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                                return;
                            }
                            List<BtDevice> deviceList = btManager.getConnectedDevices();
                            for (BtDevice device : deviceList) {
                                if (ComUtils.isPrintDevice(device.getName())) {
                                    if (mAdapter.getSelectData().isEmpty()) {
                                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                                        return;
                                    }
                                    if (!PrintfManager.getInstance(BjClientDataActivity.this).isConnect()) {
                                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                                            @Override public void run() {
                                                PrintfManager.getInstance(BjClientDataActivity.this).openPrinter(device.getBluetoothDevice());
                                            }
                                        });
                                    } else {
                                        PrintfManager.getInstance(BjClientDataActivity.this).printDetectLimitCalcBj(mAdapter.getSelectData(),
                                                "AC", type, result, unit, showPpb, showPpm, showMg_m3);
                                    }
                                    return;
                                }
                            }
                            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                        }
                    }
                });
                pyxisDetectLimitCalcDialog.show();
            }

            @Override public void onCancel() {
            }
        });
        selectDetectLimitTypeDialog.show();
    }

    /////// 检出限计算
    public void onDetectLimitCalc() {
        // The detection-limit flow has the same two-row, one-instrument checks and the same
        // two-dialog sequence. It prints with the "DL" tag.
        List<PyxisData> dataList = mAdapter.getSelectData();
        if (dataList.size() < 2) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_detect_limit_calc));
            return;
        }

        for (PyxisData data : dataList) {
            if (!data.getEquipmentSerialNumber().equals(dataList.get(0).getEquipmentSerialNumber())) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_same_device_for_detect_limit_calc));
                return;
            }
        }

        BjSelectDetectLimitTypeDialog selectDetectLimitTypeDialog = new BjSelectDetectLimitTypeDialog(this, new BjSelectDetectLimitTypeDialog.OnSelectListener() {
            @Override public void onSelectType(String type) {
                BjDetectLimitCalcDialog pyxisDetectLimitCalcDialog = new BjDetectLimitCalcDialog(BjClientDataActivity.this, type, mAdapter.getSelectData(), new BjDetectLimitCalcDialog.OnSelectListener() {
                    public void onGenerateCsv(String fileName, String result) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                            JSONObject object = DataUtils.detectLimitEntryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), type, showPpb, showPpm, showMg_m3);
                            array.put(object);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DETECT_LIMIT);
                        jsonObject.put(Constants.Data.DATE_KEY, result + " " + unit);
                        jsonObject.put(Constants.Data.TIME_KEY, "");
                        switch (type) {
                            case "2":
                                jsonObject.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                jsonObject.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                jsonObject.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                jsonObject.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        array.put(jsonObject);

                        JSONObject object = new JSONObject();
                        object.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DEVICE_SERIAL_NUMBER_KEY);
                        object.put(Constants.Data.DATE_KEY, mAdapter.getSelectData().get(0).getEquipmentSerialNumber());
                        object.put(Constants.Data.TIME_KEY, "");

                        array.put(object);

                        // The file name is "DL-" plus the given name, with no "_pyxis" suffix.
                        FileConversionUtils.makeJSONArray2CSV(array, "DL" + '-' + fileName, "GB2312");
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
                    }

                    public void onGeneratePng(String fileName, String result) {
                        List<JSONObject> objects = new ArrayList<>();
                        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                            JSONObject object = DataUtils.detectLimitEntryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), type, showPpb, showPpm, showMg_m3);
                            objects.add(object);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DETECT_LIMIT);
                        jsonObject.put(Constants.Data.DATE_KEY, result + " " + unit);
                        jsonObject.put(Constants.Data.TIME_KEY, "");
                        switch (type) {
                            case "2":
                                jsonObject.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                jsonObject.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                jsonObject.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                jsonObject.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        objects.add(jsonObject);

                        JSONObject object = new JSONObject();
                        object.put(Constants.Data.SERIAL_NUMBER_KEY, Constants.Data.DEVICE_SERIAL_NUMBER_KEY);
                        object.put(Constants.Data.DATE_KEY, mAdapter.getSelectData().get(0).getEquipmentSerialNumber());
                        object.put(Constants.Data.TIME_KEY, "");

                        switch (type) {
                            case "2":
                                object.put(Constants.Data.BENZENE + unit, "");
                                break;
                            case "3":
                                object.put(Constants.Data.TOLUENE + unit, "");
                                break;
                            case "4":
                                object.put(Constants.Data.ETHYLBENZENE + unit, "");
                                break;
                            case "5":
                                object.put(Constants.Data.XYLENE + unit, "");
                                break;
                            default:
                                break;
                        }

                        objects.add(object);
                        FileConversionUtils.makeJSON2PNG(objects, "DL" + '-' + fileName);
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
                    }

                    @Override public void onPrint(String result) {
                        if (PrintfManager.getInstance(BjClientDataActivity.this).isConnect()) {
                            // "DL" selects the detection-limit printout. It gets the type, the
                            // result text and the unit fields loaded most recently by
                            // readUnitSettings.
                            PrintfManager.getInstance(BjClientDataActivity.this).printDetectLimitCalcBj(mAdapter.getSelectData(),
                                    "DL", type, result, unit, showPpb, showPpm, showMg_m3);
                        } else {
                            BtManager btManager = BtManager.getBtManagerNullable();
                            if (btManager == null) {
                                Toast.makeText(BjClientDataActivity.this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                                return;
                            }
                            List<BtDevice> deviceList = btManager.getConnectedDevices();
                            for (BtDevice device : deviceList) {
                                if (ComUtils.isPrintDevice(device.getName())) {
                                    if (mAdapter.getSelectData().isEmpty()) {
                                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                                        return;
                                    }
                                    if (!PrintfManager.getInstance(BjClientDataActivity.this).isConnect()) {
                                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                                            @Override public void run() {
                                                PrintfManager.getInstance(BjClientDataActivity.this).openPrinter(device.getBluetoothDevice());
                                            }
                                        });
                                    } else {
                                        PrintfManager.getInstance(BjClientDataActivity.this).printDetectLimitCalcBj(mAdapter.getSelectData(),
                                                "DL", type, result, unit, showPpb, showPpm, showMg_m3);
                                    }
                                    return;
                                }
                            }
                            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                        }
                    }
                });
                pyxisDetectLimitCalcDialog.show();
            }

            @Override public void onCancel() {
            }
        });
        selectDetectLimitTypeDialog.show();
    }

    private void syncData() {
        // This is the adapter's own selection list, held by the upload callbacks. On success,
        // every entry in it is flagged as synced, including entries that were already synced and
        // so left out of the upload.
        List<PyxisData> dataList = mAdapter.getSelectData();
        if (dataList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_sync));
            return;
        }

        // If the package lookup fails, the stack trace is printed and the app version stays empty.
        // The upload still goes ahead.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Date uploadTime = new Date();
        // The order id is the upload time without separators, followed by a four-digit number from
        // 0000 to 9999 padded with zeros. Example: a random value of 42 gives a suffix of "0042".
        String orderId = DateUtil.DateToString(uploadTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                + String.format(Locale.CHINA, "%04d", new SecureRandom().nextInt(10000));
        String securityKey = "YOUR_SECURITY_KEY";
        String appId = "YOUR_APP_ID";
        String appKey = "YOUR_APP_KEY";
        // The request signature is the DES encryption of appId, order id and security key joined
        // together, with appKey as the key. It changes on every call because the order id does.
        String encode = DesUtils.encrypt(appId + orderId + securityKey, appKey);

        UploadPyxisDataListWrapper postPyxisDataList = new UploadPyxisDataListWrapper();
        postPyxisDataList.setProtocolVersion("V1.0");
        postPyxisDataList.setAppId(appId);
        postPyxisDataList.setOrderId(orderId);
        postPyxisDataList.setAppScript(encode);

        List<UploadPyxisData> list = new ArrayList<>();
        // Only rows not yet synced are uploaded, and they all share one uploadTime. If every
        // selected row is already synced, the toast below ends the call before any network work.
        for (PyxisData data : dataList) {
            if (!data.getIsSynced()) {
                UploadPyxisData uploadPyxisData = new UploadPyxisData();
                uploadPyxisData.generateData(data, "", "", version, Build.VERSION.RELEASE, uploadTime);
                list.add(uploadPyxisData);
            }
        }

        if (list.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_all_selected_data_are_synced));
            return;
        }

        postPyxisDataList.setList(list);

        // The dialog is shown before the request starts and dismissed in both the success and the
        // error callbacks.
        if (mUploadDataDialog == null) {
            mUploadDataDialog = new ProgressDialog(this);
            mUploadDataDialog.setMessage(getString(R.string.uploading_data_msg));
            mUploadDataDialog.setIndeterminate(true);
            mUploadDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mUploadDataDialog.setCancelable(false);
        }
        mUploadDataDialog.show();
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the dialog, toasts and adapter can be touched directly in the callbacks.
        PyxisIotDataManager.getInstance()
                .uploadBatchData(postPyxisDataList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respData -> {
                    mUploadDataDialog.dismiss();
                    // Status 0 means success. Any other status shows and logs the server message
                    // and leaves the local synced flags unchanged.
                    if (respData.getStatus() == 0) {
                        ToastUtils.showTextToast("同步成功");
                        // The synced flags are written to the database in one transaction, then
                        // the adapter is refreshed so the sync-state column updates.
                        for (PyxisData data : dataList) {
                            data.setIsSynced(true);
                        }
                        PyxisDataDao pyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
                        pyxisDataDao.updateInTx(dataList);

                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showTextToastGCST("同步失败：" + respData.getMsg());
                        Log.e("sync batch data", "" + respData.getMsg());
                    }
                }, throwable -> {
                    // On a transport error the dialog is dismissed and the message is shown and
                    // logged. No row is marked synced.
                    mUploadDataDialog.dismiss();
                    ToastUtils.showTextToastGCST("同步失败：" + throwable.getMessage());
                    Log.e("sync batch data err", "" + throwable.getMessage());
                });
    }

    private void addTestData() {
        // Test rows are made only in debug builds. They are never written to the database, so a
        // later search replaces them.
        if (!BuildConfig.DEBUG) return;

        List<PyxisData> list = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (int i = 0; i < 30; i++) {
            PyxisData pyxis = new PyxisData();
            pyxis.setEquipmentSerialNumber("PYB010621");
            // The 30 rows are 21 minutes apart, starting now, in ascending time order. Each
            // substance value grows by 1 per row, so the averages show visible change.
            pyxis.setTime(new Date(c.getTimeInMillis() + (1000 * 60 * 21) * i));
            pyxis.setMeasureTime(dateTimeFormat.format(pyxis.getTime()));
            pyxis.setName("name1");
            pyxis.setPlace("place2");
            pyxis.setUserInfo("user 3");
            pyxis.setMethod("method");
            pyxis.setBenzeneConc(0.111f + i);
            pyxis.setTolueneConc(0.222f + i);
            pyxis.setEthylbenzeneConc(0.333f + i);
            pyxis.setXyleneConc(0.444f + i);

            pyxis.setBenzeneConcPpb(111f + i);
            pyxis.setTolueneConcPpb(222f + i);
            pyxis.setEthylbenzeneConcPpb(333f + i);
            pyxis.setXyleneConcPpb(444f + i);

            // The mg/m³ values are derived from the first concentration set through the DataUtils
            // conversions, the same fields calcLastHourAvg sums for mg/m³.
            pyxis.setBenzeneConcMgM3(DataUtils.benzenePpmToMg_M3D(pyxis.getBenzeneConc()));
            pyxis.setTolueneConcMgM3(DataUtils.toluenePpmToMg_M3D(pyxis.getTolueneConc()));
            pyxis.setEthylbenzeneConcMgM3(DataUtils.ethylbenzenePpmToMg_M3D(pyxis.getEthylbenzeneConc()));
            pyxis.setXyleneConcMgM3(DataUtils.xylenePpmToMg_M3D(pyxis.getXyleneConc()));
            pyxis.setIsSynced(true);
            pyxis.setLatitude(65.1);
            pyxis.setLongitude(32.1);
            list.add(pyxis);
        }

        // With ascending times the step is -1. Example: the row at 42 minutes averages itself and
        // the rows at 21 and 0 minutes, so count=3. The row at 63 minutes stops before minute 0
        // (63 minutes back) and also averages three rows.
        calcLastHourAvg(list, false);

        // Only the adapter gets these rows. mAllPyxisDataList keeps its earlier contents, and the
        // select-all box rebinds the adapter to that list.
        mAdapter.setData(list);
    }

    /**
     * Only REQUEST_SELECT_NAME with RESULT_NAME_SELECTED is handled. Any other result leaves name
     * and place unchanged.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME:
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                    return;
                }
                doSelectNameOrPlaceCallBack(data);
                break;
            default:
                break;
        }
    }

    private void doSelectNameOrPlaceCallBack(Intent data) {
        // "context" holds the chosen text, and "mType" says what was chosen. A type of 1 fills the
        // place field. Any other value, including a missing extra read as 0, fills the name field.
        String context = data.getStringExtra("context");
        int type = data.getIntExtra("mType", 0);
        if (1 != type) {
            //选择人员
            txtName.setText(context);
        } else {
            //选择地点
            txtPlace.setText(context);
        }
    }
}
