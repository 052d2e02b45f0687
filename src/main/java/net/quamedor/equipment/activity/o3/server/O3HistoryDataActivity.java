/*
 * Searches locally stored O3 measurements, either single readings (O3Data) or averaged periods
 * (O3AvgData), and lists them in one RecyclerView. The label held in mDataType picks the adapter,
 * the DAO query, the table columns, the print call and the export converter, so almost every
 * action first branches on it. A search fills one adapter, and the checkbox or row taps mark
 * entries selected. Later actions read that selection: playback returns it to the caller, printing
 * goes through a Bluetooth printer, export writes CSV, PNG or text, the total dialog summarises
 * it, and soft delete flags rows. Switching the data type empties both adapters, so the user must
 * search again before acting.
 */
package net.quamedor.equipment.activity.o3.server;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.TimePickerView;
import com.example.zhouwei.library.CustomPopWindow;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.O3SelectFileActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.adapter.O3AvgDataAdapter;
import net.quamedor.equipment.adapter.O3DataAdapter;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3AvgDataDao;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.SelectFileTypeO3Dialog;
import net.quamedor.equipment.ui.SelectO3PrintItemDialog;
import net.quamedor.equipment.ui.SelectO3UnitDialog;
import net.quamedor.equipment.ui.SelectPrintTotalO3Dialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 臭氧服务端历史数据列表
 */
public class O3HistoryDataActivity extends O3ServerBaseActivity {

    /**
     * ButterKnife.bind in onCreate injects the fields below, so they are null before that call.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;
    @BindView(R.id.txt_start_time)
    CustomFontTextView txtStartTime;
    @BindView(R.id.txt_end_time)
    CustomFontTextView txtEndTime;
    @BindView(R.id.txt_data_type)
    CustomFontTextView txtDataType;
    @BindView(R.id.tv_col_time)
    TextView tvColTime;
    @BindView(R.id.tv_col_temperature)
    TextView tvColTemperature;
    /**
     * Select-all toggle; it acts only on the adapter that matches the current mDataType.
     */
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_col_pressure)
    TextView tvColPressure;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    /**
     * Raw-reading adapter, attached while mDataType is "原始数据"; changeDataType swaps it with
     * mAvgDataAdapter.
     */
    private O3DataAdapter mAdapter;
    private O3AvgDataAdapter mAvgDataAdapter;
    /**
     * Both pickers are built in initTimePickerView and only write formatted text into txtStartTime
     * and txtEndTime; the searches parse that text back.
     */
    private TimePickerView mStartTime, mEndTime;
    /**
     * Result-intent key under which doPlayback returns the concentration unit the user chose.
     */
    public static final String EXTRA_CONCENTRATION_UNIT = "EXTRA_CONCENTRATION_UNIT";
    /**
     * Result-intent key under which doPlayback returns the selected O3Data records.
     */
    public static final String EXTRA_PLAYBACK_DATA = "EXTRA_PLAYBACK_DATA";
    /**
     * Both DAOs come from the application's DaoSession in onCreate and are only used after a
     * click.
     */
    private O3DataDao mO3DataDao;
    private O3AvgDataDao mO3AvgDataDao;
    /**
     * One of the four labels offered in changeDataType. Every branch compares it by exact string
     * equality, so those labels and the ones tested here must stay identical; "原始数据" means raw
     * readings and any other label means averaged data.
     */
    private String mDataType = "原始数据";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the list is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_o3_history_data);
        ButterKnife.bind(this);
        txtBaseTitle.setText(ResourceUtils.getString(R.string.text_history_data));
        btnBack.setVisibility(View.VISIBLE);
        // Shows the starting type, raw readings, in the header.
        txtDataType.setText(getString(R.string.data_type, mDataType));
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new O3DataAdapter(this);
        mAvgDataAdapter = new O3AvgDataAdapter();
        // Starts with the raw adapter because mDataType starts as the raw label.
        rvData.setAdapter(mAdapter);
        new FastScrollerBuilder(rvData).setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.fast_scroll_thumb)).build();
        // Must run after ButterKnife.bind, because the picker callbacks write into bound text
        // views.
        initTimePickerView();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mDataType.equals("原始数据")) {
                    // Nothing loaded yet, so toggling has nothing to mark.
                    if (mAdapter.getAllData().isEmpty()) {
                        return;
                    }
                    // Marks every loaded row, not only the visible ones, then redraws the whole
                    // list so the row checkboxes match.
                    for (O3Data entity : mAdapter.getAllData()) {
                        entity.setSelect(isChecked);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (mAvgDataAdapter.getAllData().isEmpty()) {
                        return;
                    }
                    for (O3AvgData entity : mAvgDataAdapter.getAllData()) {
                        entity.setSelect(isChecked);
                    }
                    mAvgDataAdapter.notifyDataSetChanged();
                }
            }
        });
        // HKApplication must be the app's Application class, or this cast throws
        // ClassCastException.
        mO3DataDao = ((HKApplication) getApplication()).getDaoSession().getO3DataDao();
        mO3AvgDataDao = ((HKApplication) getApplication()).getDaoSession().getO3AvgDataDao();
    }

    @OnClick({R.id.txt_first_time_mark, R.id.btn_back, R.id.txt_name, R.id.txt_place, R.id.txt_operation, R.id.txt_data_type,
            R.id.txt_start_time, R.id.txt_end_time, R.id.txt_search, R.id.txt_search_file, R.id.txt_playback, R.id.img_name,
            R.id.img_place, R.id.txt_generate, R.id.txt_amount})
    public void click(View v) {
        // One handler for every clickable view; the view id picks the action.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.txt_name:
                // Opens the name/place picker with 0 for the name field and 1 for the place field;
                // the picked text comes back through onActivityResult.
                SelectNameOrPlaceActivity.actionStartForResult(this, 0, false);
                break;
            case R.id.txt_place:
                SelectNameOrPlaceActivity.actionStartForResult(this, 1, false);
                break;
            case R.id.img_name:
                // An empty name field drops the name filter from the next search, because the
                // searches skip empty filters.
                txtName.setText(null);
                break;
            case R.id.img_place:
                txtPlace.setText(null);
                break;
            case R.id.txt_data_type:
                changeDataType();
                break;
            case R.id.txt_start_time:
                // Checks isShowing so a second tap does not open the picker again while it is
                // already showing.
                if (!mStartTime.isShowing()) {
                    mStartTime.show();
                }
                break;
            case R.id.txt_end_time:
                if (!mEndTime.isShowing()) {
                    mEndTime.show();
                }
                break;
            case R.id.txt_search:
                // The search matches the current type; averaged types all share
                // searchLocalAvgData, which maps the label to a type code.
                if (mDataType.equals("原始数据")) {
                    searchLocalData();
                } else {
                    searchLocalAvgData();
                }
                break;
            case R.id.txt_playback:
                doPlayback();
                break;
            case R.id.txt_generate:
                generateFile();
                break;
            case R.id.txt_amount:
                // Totals work only on raw readings.
                if (!mDataType.equals("原始数据")) {
                    ToastUtils.showTextToastGCST("合计仅适用于原始数据类型");
                    return;
                }
                if (mAdapter.getSelectData().isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_amount));
                } else {
                    List<O3Data> list = mAdapter.getSelectData();
                    // Reverses the selected list in place before it goes to the dialog.
                    // searchLocalData sorts newest first, so if the selection keeps row order the
                    // dialog receives the oldest reading first.
                    Collections.reverse(list);
                    for (O3Data data : list) {
                    }
                    SelectPrintTotalO3Dialog mPrintDialog = new SelectPrintTotalO3Dialog(this, (mType, fileName) -> {
                    });
                    mPrintDialog.setRecords(list);
                    mPrintDialog.show();
                }
                break;
            case R.id.txt_search_file:
                // Opens the file browser with "03" under extra_type and does not wait for a
                // result.
                Intent intent = new Intent(this, O3SelectFileActivity.class).putExtra("extra_type", "03");
                startActivity(intent);
                break;
            case R.id.txt_first_time_mark:
                // The hidden test-data trigger works only in debug builds; release builds return
                // here.
                if (!BuildConfig.DEBUG)
                    return;
                if (mDataType.equals("原始数据")) {
                    addTestData();
                } else {
                    addTestO3AvgData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a single-choice dialog of the four data types with the current one preselected.
     * currIndex must follow the order of the addAll call; for example "1小时均值" sits at index 2.
     */
    private void changeDataType() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll("原始数据", "分钟均值", "1小时均值", "8小时均值");
        int currIndex;
        switch (mDataType) {
            case "分钟均值":
                currIndex = 1;
                break;
            case "1小时均值":
                currIndex = 2;
                break;
            case "8小时均值":
                currIndex = 3;
                break;
            case "原始数据":
            default:
                currIndex = 0;
                break;
        }
        new AlertDialog.Builder(this).setTitle("请选择数据类型").setSingleChoiceItems(arrayAdapter, currIndex, (dialog, which) -> {
            // Picking the type already active returns at once, which leaves the dialog open and
            // the loaded rows untouched.
            if (mDataType.equals(arrayAdapter.getItem(which))) {
                return;
            }
            mDataType = arrayAdapter.getItem(which);
            txtDataType.setText(getString(R.string.data_type, mDataType));
            // Raw rows show temperature and pressure columns; averaged rows have neither, matching
            // the fields the averaged exporter writes.
            if (mDataType.equals("原始数据")) {
                tvColTime.setText("时间");
                tvColTemperature.setVisibility(View.VISIBLE);
                tvColPressure.setVisibility(View.VISIBLE);
                rvData.setAdapter(mAdapter);
            } else {
                tvColTime.setText("时间段");
                tvColTemperature.setVisibility(View.GONE);
                tvColPressure.setVisibility(View.GONE);
                rvData.setAdapter(mAvgDataAdapter);
            }
            // Empties both adapters so no selection from the previous type stays behind for print,
            // export or playback.
            mAdapter.clearList();
            mAvgDataAdapter.clearList();
            dialog.dismiss();
        }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Returns the selected raw readings and a chosen concentration unit to the activity that
     * started this one, then closes.
     */
    private void doPlayback() {
        if (!mDataType.equals("原始数据")) {
            ToastUtils.showTextToastGCST("回放仅适用于原始数据类型");
            return;
        }
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_playback));
        } else {
            new SelectO3UnitDialog(this, new SelectO3UnitDialog.OnO3UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    // Reuses the launching intent as the result, so the caller gets back its own
                    // extras together with the playback data.
                    Intent intent = getIntent();
                    // The cast requires getSelectData to return an ArrayList; any other List type
                    // throws ClassCastException here.
                    intent.putParcelableArrayListExtra(EXTRA_PLAYBACK_DATA, (ArrayList<? extends Parcelable>) mAdapter.getSelectData());
                    intent.putExtra(EXTRA_CONCENTRATION_UNIT, unit);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * Prints right away if PrintfManager already has a connection. Otherwise it looks through the
     * connected Bluetooth SPP devices for the first one whose name passes ComUtils.isPrintDevice
     * and stops after that device. If BtManager is null the user gets a toast; if no device
     * matches, the method ends without a message.
     */
    private void printCheck() {
        if (PrintfManager.getInstance(this).isConnect()) {
            printData();
            return;
        }
        final BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }
        for (BtDevice device : btManager.getConnectedDevices()) {
            if (ComUtils.isPrintDevice(device.getName())) {
                if (!PrintfManager.getInstance(this).isConnect()) {
                    // Opens the printer on a pooled background thread so the Bluetooth connect
                    // stays off the UI thread. Printing does not continue on its own; the toast
                    // asks the user to connect, and a later tap finds the printer connected and
                    // prints.
                    HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrintfManager.getInstance(O3HistoryDataActivity.this).openPrinter(device.getBluetoothDevice());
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

    /**
     * The selected fields dialog opens only when the current adapter has a selection; its boolean
     * flag is true for averaged data.
     */
    private void printData() {
        if (mDataType.equals("原始数据")) {
            if (mAdapter.getSelectData().isEmpty()) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_print));
            } else {
                new SelectO3PrintItemDialog(this, false, new SelectO3PrintItemDialog.OnSelectListener() {
                    @Override
                    public void onSelectItems(boolean mUnitUg_M3, boolean mUnitNmol_Mol, boolean mName, boolean mPlace,
                                              boolean mUserInfo, boolean mTemperature, boolean mPressure, boolean mLocation) {
                        PrintfManager.getInstance(O3HistoryDataActivity.this)
                                .printO3List(mAdapter.getSelectData(), mUnitUg_M3, mUnitNmol_Mol, mName, mPlace, mUserInfo, mTemperature, mPressure, mLocation);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        } else {
            if (mAvgDataAdapter.getSelectData().isEmpty()) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_print));
            } else {
                new SelectO3PrintItemDialog(this, true, new SelectO3PrintItemDialog.OnSelectListener() {
                    @Override
                    public void onSelectItems(boolean mUnitUg_M3, boolean mUnitNmol_Mol, boolean mName, boolean mPlace,
                                              boolean mUserInfo, boolean mTemperature, boolean mPressure, boolean mLocation) {
                        // The averaged print call gets no temperature or pressure flags, since
                        // averaged records carry no such columns.
                        PrintfManager.getInstance(O3HistoryDataActivity.this)
                                .printO3AvgList(mAvgDataAdapter.getSelectData(), mUnitUg_M3, mUnitNmol_Mol, mName, mPlace, mUserInfo, mLocation);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        }
    }

    /**
     * Soft delete: raw records get their delete flag set, and the change is saved in one
     * transaction. Searches keep only rows whose Delete is false, so flagged rows drop out at the
     * next search; until then they stay in the list, which is only redrawn.
     */
    private void markDeleteData() {
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
        } else {
            final CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage(ResourceUtils.getString(R.string.text_dialog_delete_data_confirm));
            commonDialog.setType(CommonDialog.MODE_BOTH);
            commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    for (O3Data entry : mAdapter.getSelectData()) {
                        entry.setDelete(true);
                    }
                    // Saves the same selected entities that were just flagged, so the delete flag
                    // is written to the database rather than living only in memory.
                    mO3DataDao.updateInTx(mAdapter.getSelectData());
                    mAdapter.notifyDataSetChanged();
                    dialog.dismissLoading();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissLoading();
                }
            });
            commonDialog.show();
        }
    }

    /**
     * Exports the selection only when write-storage permission is already held. In both
     * permission-request branches the method returns without exporting, so the user must tap
     * generate again after granting.
     */
    private void generateFile() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissLoading();
                        ActivityCompat.requestPermissions(O3HistoryDataActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EventConstConfig.CODE_FOR_CAMERA_PERMISSION);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissLoading();
                    }
                });
                commonDialog.show();
            } else {
                // This request asks for both write and read storage with request code 1; the
                // rationale path asks for write only.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            // Checks the adapter matching the current type; an empty selection stops the export
            // before the file-type dialog opens.
            if (mDataType.equals("原始数据")) {
                if (mAdapter.getSelectData().isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
                    return;
                }
            } else {
                if (mAvgDataAdapter.getSelectData().isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
                    return;
                }
            }
            SelectFileTypeO3Dialog mFileDialog = new SelectFileTypeO3Dialog(this, new SelectFileTypeO3Dialog.OnFileTypeConfirmListener() {
                @Override
                public void onConfirm(String mType, String mName, List<String> unitList) {
                    // Adds the "_o3" suffix to the user's name, so "site" becomes "site_o3".
                    String fileName = mName + "_o3";
                    generateFile(fileName, unitList, mType);
                }
            });
            mFileDialog.show();
        }
    }

    /**
     * The type code picks the format: "0" writes CSV in GB2312, "2" writes PNG, and any other code
     * writes text. Rows are numbered from 1 in selection order, so the third selected record gets
     * serial "3". Only the text writer reports success or failure; the CSV and PNG paths always
     * show the success toast.
     */
    private void generateFile(String fileName, List<String> unitList, String type) {
        if (type.equals("0")) {
            JSONArray jsonArray = new JSONArray();
            if (mDataType.equals("原始数据")) {
                for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                    jsonArray.put(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), unitList));
                }
            } else {
                for (int i = 0; i < mAvgDataAdapter.getSelectData().size(); i++) {
                    jsonArray.put(entryToJSONObject(mAvgDataAdapter.getSelectData().get(i), String.valueOf(i + 1), unitList));
                }
            }
            // The CSV path builds a JSONArray, while PNG and text take a List of JSONObject, which
            // is why the two branches collect rows differently.
            FileConversionUtils.makeJSONArray2CSV(jsonArray, fileName, "GB2312");
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
        } else {
            List<JSONObject> jsonObjectList = new ArrayList<>();
            if (mDataType.equals("原始数据")) {
                for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
                    jsonObjectList.add(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), unitList));
                }
            } else {
                for (int i = 0; i < mAvgDataAdapter.getSelectData().size(); i++) {
                    jsonObjectList.add(entryToJSONObject(mAvgDataAdapter.getSelectData().get(i), String.valueOf(i + 1), unitList));
                }
            }
            if (type.equals("2")) {
                FileConversionUtils.makeJSON2PNG(jsonObjectList, fileName);
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
            } else {
                boolean isSuccess = FileConversionUtils.makeJSON2TEXT(jsonObjectList, fileName);
                if (isSuccess) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_failed_to_generate_file));
                }
            }
        }
    }

    /**
     * Writes raw readings only, in the same way as the "0" branch of generateFile.
     */
    private void dealWithCSV(String fileName, List<String> unitList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            jsonArray.put(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), unitList));
        }
        FileConversionUtils.makeJSONArray2CSV(jsonArray, fileName, "GB2312");
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
    }

    /**
     * Raw-only form of the PNG/text branch of generateFile; pngFlag picks PNG, otherwise text with
     * its success check.
     */
    private void dealWithPngOrTxt(String fileName, List<String> unitList, boolean pngFlag) {
        List<JSONObject> jsonObjectList = new ArrayList<>();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            jsonObjectList.add(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), unitList));
        }
        if (pngFlag) {
            FileConversionUtils.makeJSON2PNG(jsonObjectList, fileName);
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
        } else {
            boolean isSuccess = FileConversionUtils.makeJSON2TEXT(jsonObjectList, fileName);
            if (isSuccess) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_failed_to_generate_file));
            }
        }
    }

    /**
     * Flattens one raw reading into an export row. The timestamp is split into separate date and
     * time columns. A concentration column is added only when unitList holds exactly "μg/m3" or
     * "nmol/mol". The temperature and pressure keys carry their unit from resources. If a put
     * fails, the error is logged and the row holds only the keys written up to that point.
     */
    private JSONObject entryToJSONObject(O3Data entry, String serialNumber, List<String> unitList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.O3Data.SERIAL_NUMBER_KEY, serialNumber); // 编号
            jsonObject.put(Constants.O3Data.NAME_KEY, entry.getName());
            jsonObject.put(Constants.O3Data.PLACE_KEY, entry.getPlace());
            jsonObject.put(Constants.O3Data.USER_INFO_KEY, entry.getUserInfo());
            jsonObject.put(Constants.O3Data.DATE_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD));
            jsonObject.put(Constants.O3Data.TIME_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.HH_MM_SS));
            if (unitList.contains("μg/m3")) {
                jsonObject.put(Constants.O3Data.CONCENTRATION_UG_M3, entry.getConcentrationUg_M3());
            }
            if (unitList.contains("nmol/mol")) {
                jsonObject.put(Constants.O3Data.CONCENTRATION_NMOL_MOL, entry.getConcentrationNmol_Mol());
            }
            jsonObject.put(Constants.O3Data.AIR_CHAMBER_TEMPERATURE + " " + ResourceUtils.getString(R.string.text_normal_C), entry.getTemperature());
            jsonObject.put(Constants.O3Data.AIR_CHAMBER_PRESSURE + " " + ResourceUtils.getString(R.string.text_kpa), entry.getPressure());
        } catch (JSONException e) {
            WqzLogUtils.e("list to jsonArray", e);
        }
        return jsonObject;
    }

    /**
     * Flattens one averaged record. The end time is computed from the start time and the type: MIN
     * adds 59 s, ONE_HOUR adds 59 min 59 s, and EIGHT_HOUR adds 7 h 59 min 59 s. For example, an
     * EIGHT_HOUR start at 08:00:00 ends at 15:59:59. A type outside these three gets neither an
     * end time nor concentration columns, because the switch has no default.
     */
    private JSONObject entryToJSONObject(O3AvgData entry, String serialNumber, List<String> unitList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.O3Data.SERIAL_NUMBER_KEY, serialNumber); // 编号
            jsonObject.put(Constants.O3Data.NAME_KEY, entry.getName());
            jsonObject.put(Constants.O3Data.PLACE_KEY, entry.getPlace());
            jsonObject.put(Constants.O3Data.USER_INFO_KEY, entry.getUserInfo());
            jsonObject.put("开始时间", DateUtil.DateToString(entry.getStartTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            switch (entry.getType()) {
                case "MIN":
                    // The column names include the period label, so each export holds only the
                    // columns for the type being viewed.
                    jsonObject.put("结束时间", DateUtil.DateToString(new Date(entry.getStartTime().getTime() + TimeUnit.SECONDS.toMillis(59)), DateStyle.YYYY_MM_DD_HH_MM_SS));
                    if (unitList.contains("μg/m3")) {
                        jsonObject.put("分钟均值μg/m3", entry.getConcentrationUg_M3());
                    }
                    if (unitList.contains("nmol/mol")) {
                        jsonObject.put("分钟均值nmol/mol", entry.getConcentrationNmol_Mol());
                    }
                    break;
                case "ONE_HOUR":
                    jsonObject.put("结束时间", DateUtil.DateToString(new Date(entry.getStartTime().getTime() + TimeUnit.SECONDS.toMillis(59) + TimeUnit.MINUTES.toMillis(59)), DateStyle.YYYY_MM_DD_HH_MM_SS));
                    if (unitList.contains("μg/m3")) {
                        jsonObject.put("1小时均值μg/m3", entry.getConcentrationUg_M3());
                    }
                    if (unitList.contains("nmol/mol")) {
                        jsonObject.put("1小时均值nmol/mol", entry.getConcentrationNmol_Mol());
                    }
                    break;
                case "EIGHT_HOUR":
                    jsonObject.put("结束时间", DateUtil.DateToString(new Date(entry.getStartTime().getTime() + TimeUnit.SECONDS.toMillis(59) + TimeUnit.MINUTES.toMillis(59) + TimeUnit.HOURS.toMillis(7)), DateStyle.YYYY_MM_DD_HH_MM_SS));
                    if (unitList.contains("μg/m3")) {
                        jsonObject.put("8小时均值μg/m3", entry.getConcentrationUg_M3());
                    }
                    if (unitList.contains("nmol/mol")) {
                        jsonObject.put("8小时均值nmol/mol", entry.getConcentrationNmol_Mol());
                    }
                    break;
            }
        } catch (JSONException e) {
            WqzLogUtils.e("list to jsonArray", e);
        }
        return jsonObject;
    }

    private SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Both pickers allow years from twenty-one years back up to next year. With a current year of
     * Y, year is Y+1 and the range is Y-19 to Y+1.
     */
    private void initTimePickerView() {
        Date date = new Date();
        int year = DateUtil.getYear(date) + 1;
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);

        mStartTime = new TimePickerView(this, TimePickerView.Type.ALL, false);
        mStartTime.setTitle(ResourceUtils.getString(R.string.text_please_select_first_time));
        mStartTime.setCyclic(false);
        mStartTime.setCancelable(true);
        mStartTime.setRange(year - 20, year);
        mStartTime.setTime(date, false);
        mStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Formats the pick to minute precision in the same style that searchLocalData and
                // searchLocalAvgData parse, so the two styles must stay equal.
                String time = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(time);
            }
        });

        mEndTime = new TimePickerView(this, TimePickerView.Type.ALL, false);
        mEndTime.setTitle(ResourceUtils.getString(R.string.text_please_select_second_time));
        mEndTime.setCyclic(false);
        mEndTime.setCancelable(true);
        mEndTime.setRange(year - 20, year);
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

    DecimalFormat mNumberFormat = new DecimalFormat("#0.000");

    /**
     * Queries raw readings that fall between the two picker times, are not deleted, and match the
     * name and place if those are set, sorted newest first. Both times must be set and start must
     * not be later than end, so the time filter always applies.
     */
    public void searchLocalData() {
        String startTimeStr = txtStartTime.getText().toString().trim();
        String endTimeStr = txtEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_first_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && !TextUtils.isEmpty(startTimeStr)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_second_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && TextUtils.isEmpty(startTimeStr)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_time));
            return;
        }
        // Both strings are parsed with the picker's minute style; start equal to end passes, so a
        // single-minute window is allowed.
        if (DateUtil.StringToDate(startTimeStr, DateStyle.YYYY_MM_DD_HH_MM).getTime() > DateUtil.StringToDate(endTimeStr, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        enableSearchButton(false);
        String model = txtName.getText().toString();
        String place = txtPlace.getText().toString();
        QueryBuilder<O3Data> qb = mO3DataDao.queryBuilder();
        if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            // The range is inclusive at both ends but the bounds have no seconds. With an end of
            // 10:30, a reading at 10:30:20 falls outside because the bound parses as 10:30:00.
            WhereCondition condition = O3DataDao.Properties.Time.between(DateUtil.StringToDate(startTimeStr, DateStyle.YYYY_MM_DD_HH_MM), DateUtil.StringToDate(endTimeStr, DateStyle.YYYY_MM_DD_HH_MM));
            qb = qb.where(condition);
        }
        // Name and place must match exactly; an empty field adds no condition.
        if (!TextUtils.isEmpty(model)) { // 名称不为空
            WhereCondition condition = O3DataDao.Properties.Name.eq(model);
            qb = qb.where(condition);
        }
        if (!TextUtils.isEmpty(place)) { // 地点不为空
            WhereCondition condition = O3DataDao.Properties.Place.eq(place);
            qb = qb.where(condition);
        }
        // Rows flagged by markDeleteData are left out here.
        List<O3Data> mList = qb.where(O3DataDao.Properties.Delete.eq(false)).orderDesc(O3DataDao.Properties.Time).build().list();
        mAdapter.clearList();
        enableSearchButton(true);
        // Raw search shows the success toast even when nothing matched, and setData then gets an
        // empty list.
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_search_success));
        // Clears the selection flag on each loaded entity, so the list starts with nothing
        // selected.
        for (O3Data entry : mList) {
            entry.setSelect(false);
        }
        mAdapter.setData(mList);
    }

    /**
     * Like searchLocalData, but it queries O3AvgData by start time and also filters by the type
     * code mapped from mDataType.
     */
    public void searchLocalAvgData() {
        String startTimeStr = txtStartTime.getText().toString().trim();
        String endTimeStr = txtEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_first_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && !TextUtils.isEmpty(startTimeStr)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_second_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && TextUtils.isEmpty(startTimeStr)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_time));
            return;
        }
        if (DateUtil.StringToDate(startTimeStr, DateStyle.YYYY_MM_DD_HH_MM).getTime() > DateUtil.StringToDate(endTimeStr, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        enableSearchButton(false);
        String model = txtName.getText().toString();
        String place = txtPlace.getText().toString();
        QueryBuilder<O3AvgData> qb = mO3AvgDataDao.queryBuilder();
        String type;
        // Maps the label to the stored type code; any label other than the hour ones, which in
        // practice is the minute label, maps to "MIN".
        switch (mDataType) {
            case "8小时均值":
                type = "EIGHT_HOUR";
                break;
            case "1小时均值":
                type = "ONE_HOUR";
                break;
            default:
                type = "MIN";
                break; // 分钟均值
        }
        // QueryBuilder.where adds the condition to the same builder, so the result needs no
        // reassignment.
        qb.where(O3AvgDataDao.Properties.Type.eq(type));
        if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            WhereCondition condition = O3AvgDataDao.Properties.StartTime.between(DateUtil.StringToDate(startTimeStr, DateStyle.YYYY_MM_DD_HH_MM), DateUtil.StringToDate(endTimeStr, DateStyle.YYYY_MM_DD_HH_MM));
            qb = qb.where(condition);
        }
        if (!TextUtils.isEmpty(model)) { // 名称不为空
            WhereCondition condition = O3AvgDataDao.Properties.Name.eq(model);
            qb = qb.where(condition);
        }
        if (!TextUtils.isEmpty(place)) { // 地点不为空
            WhereCondition condition = O3AvgDataDao.Properties.Place.eq(place);
            qb = qb.where(condition);
        }
        List<O3AvgData> mList = qb.where(O3AvgDataDao.Properties.Delete.eq(false)).orderDesc(O3AvgDataDao.Properties.StartTime).build().list();
        mAvgDataAdapter.clearList();
        enableSearchButton(true);
        // Empty results show a no-data toast, and the already cleared adapter is redrawn so old
        // rows disappear.
        if (mList == null || mList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_temporarily_no_data));
            mAvgDataAdapter.notifyDataSetChanged();
            return;
        }
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_search_success));
        for (O3AvgData entry : mList) {
            entry.setSelect(false);
        }
        mAvgDataAdapter.setData(mList);
    }

    /**
     * Disables the search view and swaps its label while a query runs, and restores both
     * afterwards.
     */
    private void enableSearchButton(boolean enable) {
        txtSearch.setEnabled(enable);
        if (enable) {
            txtSearch.setText(getString(R.string.text_search));
        } else {
            txtSearch.setText(getString(R.string.text_searching));
        }
    }

    private void showPopMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_o3_data_menu, null);
        // Opens the operation menu just below txtOperation, 20 px lower; the builder both creates
        // and shows it.
        final CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).create().showAsDropDown(txtOperation, 0, 20);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the menu before running the action, so the printer dialogs do not open
                // under it.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_print:
                        printCheck();
                        break;
                    default:
                        break;
                }
            }
        };
        // Print is the only menu item wired to the listener.
        contentView.findViewById(R.id.txt_print).setOnClickListener(listener);
    }

    /**
     * Debug-only: fills the raw list with 30 random readings in the current minute, with seconds
     * 30 down to 1. They go only into the adapter and are never saved.
     */
    private void addTestData() {
        if (!BuildConfig.DEBUG)
            return;
        List<O3Data> mList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        Random r = new Random();
        for (int i = 0; i < 30; i++) {
            O3Data entity = new O3Data();
            Date d = c.getTime();
            d.setSeconds(30 - i);
            entity.setTime(d);
            entity.setName("name1");
            entity.setPlace("place2");
            entity.setUserInfo("user 3");
            entity.setConcentration(DataUtils.roundNum(r.nextFloat() * 10, 1));
            entity.setConcentrationUg_M3(DataUtils.roundNum(r.nextFloat() * 10, 1));
            // The nmol/mol value is derived from the random μg/m3 value, so the two columns are
            // consistent.
            entity.setConcentrationNmol_Mol(DataUtils.roundNum(DataUtils.o3Ug_M3ToNmol_Mol(entity.getConcentrationUg_M3()), 1));
            entity.setConcentrationUnit("μg/m3");
            entity.setTemperature(DataUtils.roundNum(40 + r.nextFloat() * 5, 2));
            entity.setPressure(DataUtils.roundNum(50 + r.nextFloat() * 100, 3));
            entity.setFlowQuantity(DataUtils.roundNum(2.00f + r.nextFloat(), 3));
            mList.add(entity);
        }
        mAdapter.setData(mList);
    }

    /**
     * Debug-only: fills the averaged list with random records for the current type; they are never
     * saved.
     */
    private void addTestO3AvgData() {
        if (!BuildConfig.DEBUG)
            return;
        List<O3AvgData> mList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        Random r = new Random();
        for (int i = 0; i < 30; i++) {
            O3AvgData entity = new O3AvgData();
            Date d = c.getTime();
            switch (mDataType) {
                case "分钟均值":
                    entity.setType("MIN");
                    // Minute records get minutes 30 down to 1 of the current hour.
                    d.setMinutes(30 - i);
                    break;
                case "1小时均值":
                    entity.setType("ONE_HOUR");
                    // Date fields are lenient, so hour values above 23 roll into the next day; for
                    // example 30 becomes 06:00 on the following day.
                    d.setHours(30 - i);
                    d.setMinutes(0);
                    d.setSeconds(0);
                    break;
                case "8小时均值":
                    entity.setType("EIGHT_HOUR");
                    // Hours run 16 down to 0 for the first seventeen passes; later passes are
                    // skipped below, so no negative hour is kept.
                    d.setHours(16 - i);
                    d.setMinutes(0);
                    d.setSeconds(0);
                    break;
            }
            entity.setStartTime(d);
            entity.setName("name1");
            entity.setPlace("place2");
            entity.setUserInfo("user 3");
            entity.setConcentrationUg_M3(DataUtils.roundNum(r.nextFloat() * 10, 1));
            entity.setConcentrationNmol_Mol(DataUtils.roundNum(DataUtils.o3Ug_M3ToNmol_Mol(entity
                    .getConcentrationUg_M3()), 1));
            // Keeps only the first 17 eight-hour records, i from 0 to 16.
            if (mDataType.equals("8小时均值") && i >= 17) {
                continue;
            }
            mList.add(entity);
        }
        mAvgDataAdapter.setData(mList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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

    /**
     * The returned mType picks the target field: 1 fills place, and any other value, including a
     * missing extra read as 0, fills name.
     */
    private void doSelectNameOrPlaceCallBack(Intent intent) {
        String context = intent.getStringExtra("context");
        int mType = intent.getIntExtra("mType", 0);
        if (1 != mType) {
            txtName.setText(context);
        } else {
            txtPlace.setText(context);
        }
    }
}
