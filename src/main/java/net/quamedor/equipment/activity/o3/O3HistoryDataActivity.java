/*
 * Lets the user look up stored ozone readings by time range, name and place, then act on the rows
 * they select. They can export those rows to a file, print them on a Bluetooth printer,
 * soft-delete them, or send them back to the screen that opened this one for playback. onCreate
 * sets up the list, both time pickers, the select-all box and the DAO. The pickers write formatted
 * text into the start and end views, and search() parses that text back, fills the shared dataList
 * and hands it to the adapter. Every action then works on the adapter's current selection. Name
 * and place values come back from SelectNameOrPlaceActivity through onActivityResult.
 */
package net.quamedor.equipment.activity.o3;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.FileUtils;
import cn.com.heaton.blelibrary.spp.BluetoothSPP;
import cn.com.heaton.blelibrary.spp.SppDevice;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.TimePickerView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.adapter.O3DataAdapter;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.Keys.O3Export;
import net.quamedor.equipment.base.RequestCode;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.ui.CommonDialog;
import com.example.zhouwei.library.CustomPopWindow;
import net.quamedor.equipment.ui.SelectFileTypeDialog;
import net.quamedor.equipment.ui.SelectFileTypeO3Dialog;
import net.quamedor.equipment.ui.SelectO3PrintUnitDialog;
import net.quamedor.equipment.ui.SelectO3UnitDialog;
import net.quamedor.equipment.ui.SelectPrintTotalO3Dialog;
import net.quamedor.equipment.utils.QrCodeUtils;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 臭氧联机界面历史数据查询
 */
public class O3HistoryDataActivity extends AppCompatActivity {

    /**
     * Intent extra key under which startPlayback returns the selected records, as a parcelable
     * list, to the activity that launched this one.
     */
    public static final String PLAYBACK_DATA_EXTRA_KEY = "EXTRA_PLAYBACK_DATA";
    /**
     * Extra key for the concentration unit picked in SelectO3UnitDialog, returned alongside the
     * playback records.
     */
    public static final String CONCENTRATION_UNIT_EXTRA_KEY = "EXTRA_CONCENTRATION_UNIT";

    /**
     * greenDAO access to the O3Data table, assigned at the end of onCreate; search and
     * deleteSelected both depend on it being set.
     */
    private O3DataDao dao;

    /**
     * Select-all box; initListeners makes each toggle copy its state onto the checked flag of
     * every row in dataList.
     */
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;
    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    /**
     * Holds the start time as YYYY_MM_DD_HH_MM text; search() parses this same text, so the picker
     * format and the parse format must stay identical.
     */
    @BindView(R.id.txt_start_time)
    CustomFontTextView txtStartTime;
    @BindView(R.id.txt_end_time)
    CustomFontTextView txtEndTime;

    /**
     * Built in initTimePickers; the click handler only calls show() on them when isShowing() is
     * false.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    private O3DataAdapter adapter;
    /**
     * Rows from the last search, newest first; shared by search, the select-all listener and
     * deleteSelected, which removes deleted rows from it.
     */
    private List<O3Data> dataList = new ArrayList<>();
    /**
     * Three-decimal pattern: 1.5 formats as "1.500" and 0.1234 as "0.123".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.000");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Butter Knife routes taps on every listed id to click(), and each id has its own case in the
     * switch.
     */
    @OnClick({
            R.id.txt_start_time,
            R.id.txt_end_time,
            R.id.txt_name,
            R.id.txt_place,
            R.id.txt_operation,
            R.id.txt_generate,
            R.id.txt_search_file,
            R.id.img_name,
            R.id.img_place,
            R.id.txt_playback,
            R.id.txt_first_time_mark,
            R.id.txt_amount,
            R.id.txt_search
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.txt_search:
                search();
                break;
            case R.id.txt_search_file:
                // Opens the file browser and passes the string "03" under "extra_type" for
                // SelectFileActivity to read.
                startActivity(new Intent(this, SelectFileActivity.class).putExtra("extra_type", "03"));
                break;
            case R.id.txt_start_time:
                // The isShowing check keeps a quick double tap from calling show() on a picker
                // that is already open.
                if (!startTimePicker.isShowing()) {
                    startTimePicker.show();
                }
                break;
            case R.id.txt_end_time:
                if (!endTimePicker.isShowing()) {
                    endTimePicker.show();
                }
                break;
            case R.id.txt_generate:
                generateFile();
                break;
            case R.id.txt_first_time_mark:
                markFirstTime();
                break;
            case R.id.txt_amount:
                // Totals need at least one selected row; with none, a toast explains and no dialog
                // opens.
                if (adapter.getSelectData().isEmpty()) {
                    ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_your_data_for_your_amount));
                    return;
                }
                List<O3Data> dataList = adapter.getSelectData();
                // Reverses the selected rows before they go to the dialog. search() sorts newest
                // first, so the dialog receives them oldest first.
                Collections.reverse(dataList);
                for (O3Data datum : dataList) {
                }

                // The dialog's callback passes the chosen file type and report name to
                // onPrintTotal.
                SelectPrintTotalO3Dialog selectPrintTotalO3Dialog
                        = new SelectPrintTotalO3Dialog(this, new SelectFileTypeDialog.OnFileTypeSelectedListener() {
                    @Override
                    public void onFileTypeSelected(String fileType, String reportName) {
                        onPrintTotal(fileType, reportName);
                    }
                });
                selectPrintTotalO3Dialog.setRecords(dataList);
                selectPrintTotalO3Dialog.show();
                break;
            case R.id.txt_playback:
                startPlayback();
                break;
            case R.id.img_name:
                txtName.setText(null);
                break;
            case R.id.img_place:
                txtPlace.setText(null);
                break;
            case R.id.txt_name:
                SelectNameOrPlaceActivity.start(this, 0, false);
                break;
            case R.id.txt_place:
                SelectNameOrPlaceActivity.start(this, 1, false);
                break;
            case R.id.txt_operation:
                showOperationMenu();
                break;
        }
    }

    private void markFirstTime() {

    }

    private static void onPrintTotal(String fileType, String reportName) {

    }

    /**
     * Needs a selection; the unit dialog then decides the unit, and choosing one closes this
     * screen with the records as the result.
     */
    private void startPlayback() {
        if (adapter.getSelectData().isEmpty()) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_your_data_for_your_playback));
            return;
        }
        new SelectO3UnitDialog(this, new SelectO3UnitDialog.OnO3UnitSelectListener() {
            @Override
            public void onUnitSelected(String unit) {
                // Reuses the launching intent as the result, so any extras the caller sent travel
                // back along with the two added here.
                Intent intent = getIntent();
                // putParcelableArrayListExtra accepts only an ArrayList of Parcelables, so this
                // cast requires the adapter's selection to be an ArrayList of Parcelable O3Data.
                intent.putParcelableArrayListExtra(PLAYBACK_DATA_EXTRA_KEY, (ArrayList<? extends Parcelable>) adapter.getSelectData());
                intent.putExtra(CONCENTRATION_UNIT_EXTRA_KEY, unit);
                // RESULT_OK plus finish() closes this screen and hands the intent to the caller's
                // result handler.
                setResult(RESULT_OK, intent);
                finish();
            }

            // Cancelling the unit dialog leaves this screen open and returns nothing.
            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_SELECT_NAME is handled, and only with RESULT_NAME_SELECTED; any other
        // request or result code leaves both fields unchanged.
        switch (requestCode) {
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME:
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                    return;
                }
                applySelectedResult(data);
                break;
        }
    }

    /**
     * Routes the returned text by "mType": 1 fills the place field, and any other value fills the
     * name field. A missing extra defaults to 0 and so counts as a name. For example, mType 1 with
     * "Lab A" sets txtPlace to "Lab A".
     */
    private void applySelectedResult(Intent data) {
        String context;
        int mType;
        context = data.getStringExtra("context");
        mType = data.getIntExtra("mType", 0);
        if (1 != mType) {
            txtName.setText(context);
        } else {
            txtPlace.setText(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_o3_history_data);
        // Must run before any @BindView field is touched; initTimePickers and initListeners use
        // those fields, so they come after it.
        ButterKnife.bind(this);
        RecyclerView rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new O3DataAdapter(this);
        rvData.setAdapter(adapter);

        // Adds a draggable thumb for scrolling long result lists quickly.
        new FastScrollerBuilder(rvData)
                .setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.fast_scroll_thumb))
                .build();
        initTimePickers();
        initListeners();
        dao = ((HKApplication) getApplication()).getDaoSession().getO3DataDao();
    }

    /**
     * Gives both pickers the same year window. If the current year is Y, maxYear is Y+1 and
     * minYear is Y+1-20 = Y-19, so years Y-19 through Y+1 are offered. Both pickers open on the
     * current moment.
     */
    private void initTimePickers() {
        Date dateTime = new Date();
        int maxYear = DateUtils.getYear(dateTime) + 1;
        int month = DateUtils.getMonth(dateTime);
        int day = DateUtils.getDay(dateTime);
        int minYear = maxYear - 20;

        startTimePicker = new TimePickerView(this, TimePickerView.Type.ALL, false);
        startTimePicker.setTitle(ResourceHelper.getString(R.string.text_please_select_first_time));
        startTimePicker.setCyclic(false);
        startTimePicker.setCancelable(true);
        startTimePicker.setRange(minYear, maxYear);
        startTimePicker.setTime(dateTime, false);
        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Formats the picked date to the minute and drops seconds. search() later
                // re-parses this text, so the bounds it uses always fall on whole minutes.
                String dateString = DateUtils.format(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(dateString);
            }
        });

        endTimePicker = new TimePickerView(this, TimePickerView.Type.ALL, false);
        endTimePicker.setTitle(ResourceHelper.getString(R.string.text_please_select_second_time));
        endTimePicker.setCyclic(false);
        endTimePicker.setCancelable(true);
        endTimePicker.setRange(minYear, maxYear);
        endTimePicker.setTime(dateTime, true);
        endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String dateString = DateUtils.format(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtEndTime.setText(dateString);
            }
        });
    }

    /**
     * Wires the select-all box to the loaded rows; the box only acts on dataList.
     */
    private void initListeners() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Before any search has loaded rows, toggling the box changes nothing in the list.
                if (dataList.isEmpty()) {
                    return;
                }
                for (O3Data data : dataList) {
                    data.setChecked(b);
                }
                // Pushes the updated checked flags back to the adapter so every row redraws with
                // the new state.
                adapter.setData(dataList);
            }
        });
    }

    /**
     * Exporting needs write access to storage. Without it, the user is either shown an explanation
     * first or asked directly. With it, a non-empty selection opens the file-type dialog, and the
     * chosen type decides which exporter runs.
     */
    private void generateFile() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // This is true when the user refused the permission before without blocking further
            // requests; a confirm dialog then explains why, and only Submit goes on to request it.
            boolean isShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isShow) {
                CommonDialog confirmDialog = new CommonDialog(this);
                confirmDialog.setMessage(ResourceHelper.getString(R.string.storage_permissions_remind));
                confirmDialog.setMode(CommonDialog.MODE_BOTH);
                confirmDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.close();
                        // This path asks only for write access, under RequestCode.WRITE_STORAGE.
                        // The direct path below asks for both write and read access, under request
                        // code 1.
                        ActivityCompat.requestPermissions(O3HistoryDataActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                RequestCode.WRITE_STORAGE);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.close();
                    }
                });
                confirmDialog.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);//1 可以随便写,就是个标记而已
            }
        } else {// 有权限
            // The selection is checked only once the permission is held, so the empty-selection
            // toast never shows while access is missing.
            if (adapter.getSelectData().isEmpty()) {
                ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_your_data_for_your_generate));
                return;
            }
            SelectFileTypeO3Dialog dialog = new SelectFileTypeO3Dialog(O3HistoryDataActivity.this,
                    new SelectFileTypeO3Dialog.OnFileTypeConfirmListener() {
                        @Override
                        public void onConfirm(String type, String name, List<String> units) {
                            // Adds a fixed suffix to the name the user typed, so "report" becomes
                            // "report_o3".
                            name += "_o3";
                            // "0" writes a CSV file, "1" a TXT file and "2" a PNG image; any
                            // other type exports nothing.
                            switch (type) {
                                case "0":
                                    exportTextFile(name, units);
                                    break;
                                case "1":
                                    exportFile(name, units, false);
                                    break;
                                case "2":
                                    exportFile(name, units, true);
                                    break;
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Builds one record per selected row with a 1-based index, so the third selected row gets "3".
     * When isXls is true it writes through writeXls and always shows the success toast. Otherwise
     * writeRecords returns a boolean that picks the success or failure toast.
     */
    private void exportFile(String name, List<String> units, boolean isXls) {
        List<JSONObject> jsonArray = new ArrayList<>();
        for (int i = 0; i < adapter.getSelectData().size(); i++) {
            O3Data data = adapter.getSelectData().get(i);
            jsonArray.add(buildExportRecord(data, String.valueOf(i + 1), units));
        }
        if (isXls) {
            FileUtils.writeXls(jsonArray, name);
            ToastUtils.show(ResourceHelper.getString(R.string.text_success_to_generate_file));
        } else {
            if (FileUtils.writeRecords(jsonArray, name)) {
                ToastUtils.show(ResourceHelper.getString(R.string.text_success_to_generate_file));
            } else {
                ToastUtils.show(ResourceHelper.getString(R.string.text_failed_to_generate_file));
            }
        }
    }

    /**
     * Builds the same per-row records as exportFile, collects them in a JSONArray and writes them
     * with GB2312 text encoding; the success toast shows without checking any result.
     */
    private void exportTextFile(String name, List<String> units) {
        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < adapter.getSelectData().size(); i++) {
            O3Data data = adapter.getSelectData().get(i);
            jsonArr.put(buildExportRecord(data, String.valueOf(i + 1), units));
        }
        FileUtils.writeText(jsonArr, name, "GB2312");
        ToastUtils.show(ResourceHelper.getString(R.string.text_success_to_generate_file));
    }

    /**
     * Turns one reading into a keyed record for export. Name, channel, place, date and time
     * columns are always present, and date and time are split from the same timestamp. A
     * concentration column appears only when the user ticked its unit in the export dialog.
     * Temperature and pressure are always added, with a unit label from string resources appended
     * to their keys. If a put throws JSONException, the error is logged and the partly filled
     * object is still returned, so the row is still exported.
     */
    private JSONObject buildExportRecord(O3Data data, String index, List<String> units) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(O3Export.INDEX, index);
            jsonObject.put(O3Export.NAME, data.getName());
            jsonObject.put(O3Export.CHANNEL, data.getChannel());
            jsonObject.put(O3Export.PLACE, data.getPlace());
            jsonObject.put(O3Export.DATE,
                    DateUtils.format(data.getTime(),
                            DateStyle.YYYY_MM_DD));
            jsonObject.put(O3Export.TIME,
                    DateUtils.format(data.getTime(),
                            DateStyle.HH_MM_SS));
            if (units.contains("\u03bcg/m3")) {
                jsonObject.putValue(O3Export.O3_UG_M3, data.getO3());
            }
            if (units.contains("nmol/mol")) {
                jsonObject.putValue(O3Export.O3_NMOL_MOL, data.getConcentrationNmol_Mol());
            }
            jsonObject.putValue(O3Export.TEMPERATURE + " " + ResourceHelper.getString(R.string.text_normal_C), data.getTemperature());
            jsonObject.putValue(O3Export.PRESSURE + " " + ResourceHelper.getString(R.string.text_kpa), data.getPressure());
        } catch (JSONException e) {
            LogUtils.error("list to jsonArray", e);
        }
        return jsonObject;
    }

    /**
     * Printing goes straight to unit selection when the printer manager is already connected.
     * Otherwise it looks through the connected serial devices for the first whose name passes
     * isPrinterDevice, and the loop stops at that device. If it is not yet linked, a connect
     * starts in the background and a toast asks the user to connect; printing does not continue in
     * this call. If no device matches, nothing happens at all.
     */
    private void printData() {
        boolean connected = PrinterManager.getInstance(this).isConnected();
        if (connected) {
            selectUnitsAndPrint();
        } else {
            BluetoothSPP spp = BluetoothSPP.getInstance();
            // A null serial instance means no Bluetooth link is available, so the user is told to
            // connect a printer.
            if (spp == null) {
                Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                return;
            }
            List<SppDevice> connectedDevices = spp.getConnectedDevices();
            for (final SppDevice device : connectedDevices) {
                boolean isPrinter = QrCodeUtils.isPrinterDevice(device.getName());
                if (isPrinter) {
                    if (!PrinterManager.getInstance(this).isConnected()) {
                        Executor executor = HKApplication.getInstance().getExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // connectDevice runs on the application's executor, keeping the
                                // Bluetooth connect off the main thread.
                                PrinterManager.getInstance(O3HistoryDataActivity.this).connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress()));
                            }
                        });
                        ToastUtils.show(ResourceHelper.getString(R.string.text_please_connect_bluetooth_printer));
                        break;
                    } else {
                        selectUnitsAndPrint();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies the selection into a final list before the dialog opens, so the listener prints the
     * rows that were selected at this moment, even if the selection changes while the dialog is
     * up.
     */
    private void selectUnitsAndPrint() {
        if (adapter.getSelectData().isEmpty()) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_your_data_for_your_send));
            return;
        }
        final List<O3Data> list = new ArrayList<>(adapter.getSelectData());
        if (list.isEmpty()) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
            return;
        }
        new SelectO3PrintUnitDialog(this, new SelectO3PrintUnitDialog.OnPrintUnitSelectListener() {
            @Override
            public void onUnitsSelected(List<String> units) {
                // Each flag turns on the matching concentration column in the printout, and both
                // can be on at once.
                boolean showUgM3 = units.contains("\u03bcg/m3");
                boolean showNmol = units.contains("nmol/mol");
                PrinterManager.getInstance(O3HistoryDataActivity.this).printO3List(list, showUgM3, showNmol);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Shows a drop-down under the operation button, 20 px lower than its bottom edge. Both menu
     * items share one listener, which closes the popup before running print or delete.
     */
    private void showOperationMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_o3_data_menu, null);
        final CustomPopWindow menu = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_print:
                        printData();
                        break;
                    case R.id.txt_delete:
                        deleteSelected();
                        break;
                }
            }
        };

        contentView.findViewById(R.id.txt_print).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_delete).setOnClickListener(listener);
    }

    /**
     * Soft-deletes the selection after a confirm dialog. Each row gets its deleted flag set, and
     * updateInTx writes all of them in one transaction, so the rows stay in the database. search()
     * filters on Delete = false, so they never come back. The rows are then dropped from dataList
     * and the adapter is told to redraw.
     */
    private void deleteSelected() {
        if (adapter.getSelectData().isEmpty()) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_your_data_for_your_generate));
            return;
        }
        CommonDialog confirmDialog = new CommonDialog(O3HistoryDataActivity.this);
        confirmDialog.setMessage(ResourceHelper.getString(R.string.text_dialog_delete_data_confirm));
        confirmDialog.setMode(CommonDialog.MODE_BOTH);
        confirmDialog.setSubmitListener(new CommonDialog.SubmitListener() {
            @Override
            public void onSubmit(CommonDialog dialog) {
                for (O3Data data : adapter.getSelectData()) {
                    data.setDeleted(true);
                }
                // Runs before the rows are removed from dataList, while the adapter's selection
                // still holds every row that needs saving.
                dao.updateInTx(adapter.getSelectData());
                for (O3Data data : adapter.getSelectData()) {
                    dataList.remove(data);
                }
                adapter.notifyDataSetChanged();
                dialog.close();
            }

            @Override
            public void onCancel(CommonDialog dialog) {
                dialog.close();
            }
        });
        confirmDialog.show();
    }

    /**
     * Needs both time bounds: a missing start, a missing end, or both missing each get their own
     * toast. A start later than the end is rejected, while equal bounds pass; for example, start
     * and end both at 10:30 on the same day fetch only that minute.
     */
    public void search() {
        String startTimeStr = txtStartTime.getText().toString().trim();
        String endTimeStr = txtEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_first_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && !TextUtils.isEmpty(startTimeStr)) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_second_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && TextUtils.isEmpty(startTimeStr)) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_please_select_time));
            return;
        }
        Date startDate = DateUtils.parse(startTimeStr, DateStyle.YYYY_MM_DD_HH_MM);
        Date endDate = DateUtils.parse(endTimeStr, DateStyle.YYYY_MM_DD_HH_MM);
        if (startDate.getTime() > endDate.getTime()) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        // Disables the search button and shows the "searching" text; the query below runs
        // synchronously, and setSearchingState(true) restores the button afterwards.
        setSearchingState(false);
        final String name = txtName.getText().toString();
        final String place = txtPlace.getText().toString();
        QueryBuilder<O3Data> queryBuilder = dao.queryBuilder();
        // greenDAO's where() adds to the same builder and returns it, so every condition added
        // below is combined with AND into one query.
        QueryBuilder<O3Data> queryBuilder2 = queryBuilder;
        if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            // between is inclusive at both ends, and the end bound is a whole minute, so with an
            // end of 10:30 a reading at 10:30:45 falls outside the range.
            queryBuilder2 = queryBuilder.where(
                    O3DataDao.Properties.Time.between(
                            DateUtils.parse(startTimeStr, DateStyle.YYYY_MM_DD_HH_MM),
                            DateUtils.parse(endTimeStr, DateStyle.YYYY_MM_DD_HH_MM)));
        }
        // Name and place match exactly; an empty field adds no filter, and the clear icons empty
        // these fields.
        if (!TextUtils.isEmpty(name)) {
            queryBuilder2 = queryBuilder2.where(O3DataDao.Properties.Name.eq(name));
        }
        if (!TextUtils.isEmpty(place)) {
            queryBuilder2 = queryBuilder2.where(O3DataDao.Properties.Place.eq(place));
        }
        //列表中的已经删除的数据不显示
        List<O3Data> datas = queryBuilder2.where(O3DataDao.Properties.Delete.eq(false))
                .orderDesc(O3DataDao.Properties.Time)
                .build()
                .list();
        // Clears both the shared list and the adapter before refilling. Each fetched row is
        // unchecked, so a selection from the previous search never carries over.
        dataList.clear();
        adapter.clearList();
        if (datas != null) {
            for (O3Data data : datas) {
                data.setChecked(false);
            }
            dataList.addAll(datas);
        }
        setSearchingState(true);
        adapter.setData(dataList);
        // The toast reports either that nothing matched or that the search succeeded, based on the
        // rows now in dataList.
        if (dataList.isEmpty()) {
            ToastUtils.show(ResourceHelper.getString(R.string.text_temporarily_no_data));
        } else {
            ToastUtils.show(ResourceHelper.getString(R.string.text_search_success));
        }
    }

    /**
     * Passing false shows the "searching" text and disables taps; passing true re-enables the
     * button with its normal label.
     */
    private void setSearchingState(boolean isSearch) {
        txtSearch.setEnabled(isSearch);
        if (isSearch) {
            txtSearch.setText(getString(R.string.text_search));
        } else {
            txtSearch.setText(getString(R.string.text_searching));
        }
    }

}
