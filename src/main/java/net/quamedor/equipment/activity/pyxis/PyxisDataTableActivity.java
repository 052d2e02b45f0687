/*
 * Lists stored benzene, toluene, ethylbenzene and xylene readings, filtered by name, place and a
 * time range, and lets the user select rows to export, print or soft-delete. search() fills
 * dataList from the greenDAO table, and the adapter's selection then feeds export, printing and
 * deletion. Connectivity callbacks fetch the server's available dates once into availableDates,
 * and the two-step sync date picker limits its choices to them before starting
 * SyncPyxisDataService. The sync button is disabled while offline, until dates are loaded, and
 * from a sync start until the service's local broadcast arrives. Unit preferences decide both the
 * visible table columns and the printed units.
 */
package net.quamedor.equipment.activity.pyxis;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import cn.com.norvotro.utils.FileExportUtils;
import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.TimePickerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.adapter.PyxisDataAdapter;
import net.quamedor.equipment.base.PermissionRequestCodes;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.service.SyncPyxisDataService;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.PopupMenu;
import net.quamedor.equipment.ui.PyxisDataUnitDialog;
import net.quamedor.equipment.ui.SelectFileTypeDialog;
import net.quamedor.equipment.utils.QrCodeUtils;

import com.androidstudy.networkmanager.Tovuti;

import org.greenrobot.greendao.query.QueryBuilder;

public class PyxisDataTableActivity extends AppCompatActivity {

    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;
    @BindView(R.id.txt_start_time)
    CustomFontTextView txtStartTime;
    @BindView(R.id.txt_end_time)
    CustomFontTextView txtEndTime;
    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;
    @BindView(R.id.txt_action)
    CustomFontTextView txtAction;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.txt_sync)
    CustomFontTextView txtSync;
    /**
     * Both pickers are built in initTimePickers and only write formatted text into
     * txtStartTime/txtEndTime; search() parses that text back, so both sides must use the same
     * DateStyle.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;

    private PyxisDataAdapter adapter;
    private PyxisDataDao dao;
    /**
     * Rows from the latest search, excluding soft-deleted ones; the select-all checkbox and the
     * delete dialog both change this list in place.
     */
    private List<PyxisData> dataList = new ArrayList<>();
    private List<Date> dateList = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private CompositeDisposable disposables;
    private EquipmentApi apiService;
    /**
     * Stays null until a fetch returns at least one record, and onNetworkChanged uses null to
     * decide whether to fetch again. The sync range loop breaks at the first date after the end,
     * so it expects ascending order.
     */
    private Calendar[] availableDates;
    /**
     * Mirrors the latest isConnected value from the network monitor.
     */
    private boolean syncEnabled;
    /**
     * Only the receiver from the latest sync start is kept; onStop unregisters it and onRestart
     * registers it again, so it survives a stop and restart.
     */
    private BroadcastReceiver syncReceiver;

    @OnClick({R.id.txt_search, R.id.txt_sync, R.id.txt_search_file, R.id.txt_generate, R.id.txt_first_time_mark, R.id.img_name, R.id.txt_name,
            R.id.img_place, R.id.txt_place, R.id.txt_action, R.id.txt_start_time, R.id.txt_end_time, R.id.txt_print})
    public void click(View v) {
        // One handler serves every bound view; the ids in @OnClick and the cases here must be kept
        // in step.
        switch (v.getId()) {
            case R.id.txt_search:
                search();
                break;
            case R.id.txt_sync:
                // A null start date makes the picker ask for the start date first; the chosen day
                // then opens a second picker for the end date.
                showSyncDatePicker(null);
                break;
            case R.id.txt_search_file:
                startActivity(new Intent(this, SelectFileActivity.class)
                        .putExtra("extra_type", "btex"));
                break;
            case R.id.txt_generate:
                stopIfUnneeded();
                break;
            case R.id.txt_first_time_mark:
                onFirstTimeMark();
                break;
            case R.id.img_name:
                txtName.setText(null);
                break;
            case R.id.txt_name:
                // Type 0 asks for a name and type 1 for a place; applySelectedItem uses the same 1
                // to route the result to txtPlace.
                SelectNameOrPlaceActivity.startFromActivity(this, 0, false);
                break;
            case R.id.img_place:
                txtPlace.setText(null);
                break;
            case R.id.txt_place:
                SelectNameOrPlaceActivity.startFromActivity(this, 1, false);
                break;
            case R.id.txt_action:
                showPopupMenu();
                break;
            case R.id.txt_start_time:
                // The isShowing checks stop a repeated tap from showing the same picker twice.
                if (!startTimePicker.isShowing()) {
                    startTimePicker.show();
                }
                break;
            case R.id.txt_end_time:
                if (!endTimePicker.isShowing()) {
                    endTimePicker.show();
                }
                break;
            case R.id.txt_print:
                printSelectedData();
                break;
            default:
                break;
        }
    }

    private void onFirstTimeMark() {
    }

    private void stopIfUnneeded() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 未获得存储权限时，需要说明理由则先弹框提示，否则直接申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                dialog.setButtonMode(CommonDialog.MODE_BOTH);
                dialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();
                        ActivityCompat.requestPermissions(PyxisDataTableActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PermissionRequestCodes.STORAGE_RESULT_IGNORED);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                    }
                });
                dialog.show();
            } else {
                // This path also asks for READ_EXTERNAL_STORAGE and uses request code 1, while the
                // rationale path asks for write only, with PermissionRequestCodes.STORAGE_RESULT_IGNORED.
                ActivityCompat.requestPermissions(PyxisDataTableActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            // Export needs storage permission and at least one selected row; without a selection
            // only a toast appears.
            if (adapter.getSelectData().isEmpty()) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_generate));
                return;
            }
            new SelectFileTypeDialog(PyxisDataTableActivity.this, new SelectFileTypeDialog.OnFileTypeSelectedListener() {
                @Override
                public void onFileTypeSelected(String type, String fileName) {
                    // Each exported file name gets the "_btex" suffix whichever format is picked.
                    fileName += "_btex";
                    // Codes from SelectFileTypeDialog: "1" writes .xls, "2" writes .xlsx and "0"
                    // writes a GB2312-encoded text file of JSON records.
                    switch (type) {
                        case "1":
                            exportTableFile(fileName, false);
                            break;
                        case "2":
                            exportTableFile(fileName, true);
                            break;
                        case "0":
                            exportGb2312Table(fileName);
                        default:
                            break;
                    }
                }
            }).show();
        }

    }

    /**
     * Reads the text the picker returned; an mType of 1 fills the place field and every other
     * value, including the default 0 when the extra is missing, fills the name field.
     */
    private void applySelectedItem(Intent data) {
        final String context = data.getStringExtra("context");
        int type = data.getIntExtra("mType", 0);
        if (1 != type)
            txtName.setText(context);
        else
            txtPlace.setText(context);
    }

    /**
     * The button stays disabled from the start of the fetch and is re-enabled only when the server
     * returns at least one date.
     */
    private void loadAllDates() {
        txtSync.setEnabled(false);
        disposables.add(apiService.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allDates -> {
                    // An empty result leaves availableDates null and the button disabled, so the
                    // next connection callback fetches again.
                    if (allDates.getValues().getRecords().isEmpty()) {
                        return;
                    }
                    txtSync.setEnabled(true);
                    // Fills the array from the end: record i goes to slot size-1-i, giving records
                    // [A, B, C] the order [C, B, A]. If the server lists dates newest first, the
                    // array ends up oldest first, which the range scans in showSyncDatePicker
                    // depend on.
                    availableDates = new Calendar[allDates.getValues().getRecords().size()];
                    for (int index = 0; index < allDates.getValues().getRecords().size(); index++) {
                        // Each "datam" string is parsed with the yyyy-MM-dd format, so every
                        // Calendar is at local midnight of that day.
                        Date date = dateFormat.parse(allDates.getValues().getRecords().get(index).getDatam());
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        availableDates[allDates.getValues().getRecords().size() - index - 1] = c;
                    }
                }, PyxisDataTableActivity::handleLoadError));
    }

    /**
     * Only logs the failure type and message; availableDates and the sync button keep their
     * current state.
     */
    private static void handleLoadError(Throwable e) throws Exception {
        Log.e("getAllDates", e.getClass().getSimpleName() + ", " + e.getMessage());
        if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
            //网络中断或超时
        } else if (e instanceof UnknownHostException) {
            //找不到服务器
        }
    }

    /**
     * Deletion is a soft delete: rows are flagged and written back, and search() filters on Delete
     * == false, so they disappear from later results but stay in the database.
     */
    private void showDeleteDialog() {
        if (adapter.getSelectData().isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_generate));
            return;
        }

        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(ResourceHelper.getStringRes(R.string.text_dialog_delete_data_confirm));
        dialog.setButtonMode(CommonDialog.MODE_BOTH);
        dialog.setSubmitListener(new CommonDialog.SubmitListener() {
            @Override
            public void onSubmit(CommonDialog dialog) {
                // The flags are set before updateInTx so the batch update writes the new value in
                // one transaction.
                for (PyxisData data : adapter.getSelectData()) {
                    data.setDelete(true);
                }
                dao.updateInTx(adapter.getSelectData());
                // The in-memory list is trimmed separately because the adapter shows dataList,
                // which the database update does not refresh.
                for (PyxisData data : adapter.getSelectData()) {
                    dataList.remove(data);
                }
                adapter.notifyDataSetChanged();
                dialog.dismissDialog();
            }

            @Override
            public void onCancel(CommonDialog dialog) {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Prints at once when the printer manager is connected; otherwise it looks through connected
     * SPP devices for a printer. If no SPP manager exists, or no connected device passes
     * isPrinterDevice, nothing is printed.
     */
    private void printSelectedData() {
        PrinterManager printerManager = PrinterManager.getInstance(this);
        if (printerManager.isConnected()) {
            sendToPrinter();
        } else {
            final cn.com.heaton.blelibrary.spp.BtManager sppManager = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
            if (sppManager == null) {
                Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                return;
            }
            for (final cn.com.heaton.blelibrary.spp.BtDevice device : sppManager.getConnectedDevices()) {
                if (QrCodeUtils.isPrinterDevice(device.getName())) {
                    if (!printerManager.isConnected()) {
                        // Connecting runs on the application executor, off the main thread; the
                        // user has to tap print again once the connection is up.
                        HKApplication.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                PrinterManager.getInstance(PyxisDataTableActivity.this).connectDevice(device.getBluetoothDevice());
                            }
                        });
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
                        return;
                    } else {
                        sendToPrinter();
                        break;
                    }
                }
            }
        }
    }

    private void sendToPrinter() {
        if (adapter.getSelectData().isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_send));
            return;
        }
        // Copies the selection so the printer receives a list that later changes to the adapter's
        // selection cannot alter.
        List<PyxisData> list = new ArrayList<>(adapter.getSelectData());
        if (list.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_not_conform_to_the_requirements_of_the_data));
            return;
        }
        // These keys and defaults (ppm on, mg/m³ off, time on) must match those used for the
        // column headers in onCreate and the popup's display setting.
        boolean showPpmOfData = PreferenceUtils.getBoolean(this, "PYXIS_UNIT_PPM_KEY", true);
        boolean showMgM3OfData = PreferenceUtils.getBoolean(this, "PYXIS_UNIT_MG_M3_KEY", false);
        boolean printTime = PreferenceUtils.getBoolean(this, "PYXIS_PRINT_DATA_TIME_KEY", true);
        PrinterManager.getInstance(this).printPyxisList(list, showPpmOfData, showMgM3OfData, printTime);
    }

    /**
     * Called twice per sync: first with null to pick the start, then with that start to pick the
     * end. The end picker's listener starts the service.
     */
    private void showSyncDatePicker(final Calendar firstTime) {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                final Calendar secondTime = Calendar.getInstance();
                // Both picked days get the time 01:01:01, later than the midnight Calendars in
                // availableDates. So the start day's own entry counts as before firstTime, and the
                // end day's entry does not count as after secondTime.
                secondTime.set(year, monthOfYear, dayOfMonth, 1, 1, 1);
                if (null != firstTime) {
                    // 禁止同步按钮点击，阻止再次触发同步
                    txtSync.setEnabled(false);

                    // Any receiver from an earlier sync is unregistered before being replaced, so
                    // only one listener re-enables the button.
                    if (null != syncReceiver) LocalBroadcastManager.getInstance(PyxisDataTableActivity.this).unregisterReceiver(syncReceiver);
                    syncReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // 收到同步广播后恢复点击
                            txtSync.setEnabled(true);
                        }
                    };
                    LocalBroadcastManager.getInstance(PyxisDataTableActivity.this).registerReceiver(syncReceiver,
                            new IntentFilter("action_pyxis_sync_data"));

                    List<String> list = new ArrayList<>();

                    // The start day is added by hand because the loop below skips it. Example:
                    // dates D1, D3, D5 with start D3 and end D5: D1 and D3 fall before D3 01:01:01
                    // and are skipped, D5 is not after D5 01:01:01, so the list is [D3, D5].
                    list.add(dateFormat.format(firstTime.getTime()));

                    for (Calendar calendar : availableDates) {
                        if (calendar.before(firstTime)) continue;
                        if (calendar.after(secondTime)) break;
                        list.add(dateFormat.format(calendar.getTime()));
                    }

                    // The service receives the start and end as yyyy-MM-dd strings plus every
                    // available day in between as a String array.
                    ContextCompat.startForegroundService(PyxisDataTableActivity.this,
                            new Intent(PyxisDataTableActivity.this, SyncPyxisDataService.class)
                            .putExtra("extra_start_time", dateFormat.format(firstTime.getTime()))
                            .putExtra("extra_end_time", dateFormat.format(secondTime.getTime()))
                            .putExtra("extra_selected_date_str_arr", list.toArray(new String[0])));
                } else {
                    // The first pick becomes the start date of the second picker.
                    showSyncDatePicker(secondTime);
                }
            }
        };
        DatePickerDialog tpd = null;
        if (null != firstTime) {
            tpd = DatePickerDialog.newInstance(listener, firstTime);
            bk:
            {
                // Looks for the first date after the start; since the start is 01:01:01 on an
                // available day, the entry just before it is that day. Example: [D1, D3, D5] with
                // start D3 finds D5 at index 2 and offers [D3, D5].
                for (int index = 0; index < availableDates.length; index++) {
                    if (availableDates[index].after(firstTime)) {
                        tpd.setSelectableDays(Arrays.copyOfRange(availableDates, index - 1, availableDates.length));
                        break bk;
                    }
                }
                // When no later date exists, meaning the start is the last available day, only the
                // start itself can be chosen as the end.
                if (null == tpd.getSelectableDays()) tpd.setSelectableDays(new Calendar[]{firstTime});
            }
        } else {
            tpd = DatePickerDialog.newInstance(listener);
            // The first picker offers every date the server reported.
            tpd.setSelectableDays(availableDates);
        }
        tpd.setVersion(DatePickerDialog.Version.VERSION_1);
        tpd.setTitle(null == firstTime ? "请选择起始日期" : "请选择截止日期");
        tpd.setLocale(Locale.CHINA);

        tpd.setCancelText("取消");
        tpd.setOkText("确定");

        tpd.show(getSupportFragmentManager(), "");
    }

    /**
     * The menu is shown before the listeners are attached, which works because clicks only happen
     * after it appears.
     */
    private void showPopupMenu() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_pyxis_data_menu, null);
        final PopupMenu menu = new PopupMenu.Builder(this)
                .setContentView(popView)
                .build()
                .showAsDropDown(txtAction, 0, 20);
        final View.OnClickListener popupClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed first, so the dialog that follows opens over the table and
                // not over the menu.
                if (null != menu) menu.dismiss();
                switch (v.getId()) {
                    case R.id.txt_data_display_setting:
                        new PyxisDataUnitDialog(PyxisDataTableActivity.this, new PyxisDataUnitDialog.OnUnitConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Refreshes the rows, then sets the header columns from the same
                                // two preferences so the headers line up with the adapter's cells.
                                adapter.changeDataDisplaySetting();
                                boolean showPpmOfData = PreferenceUtils.getBoolean(PyxisDataTableActivity.this,
                                        "PYXIS_UNIT_PPM_KEY", true);
                                boolean showMgM3OfData = PreferenceUtils.getBoolean(PyxisDataTableActivity.this,
                                        "PYXIS_UNIT_MG_M3_KEY", false);
                                findViewById(R.id.tv_col_benzene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);
                                findViewById(R.id.tv_col_toluene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);
                                findViewById(R.id.tv_col_ethylbenzene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);
                                findViewById(R.id.tv_col_xylene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);

                                findViewById(R.id.tv_col_benzene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
                                findViewById(R.id.tv_col_toluene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
                                findViewById(R.id.tv_col_ethylbenzene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
                                findViewById(R.id.tv_col_xylene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
                            }
                        }).show();
                        break;
                    case R.id.txt_delete:
                        showDeleteDialog();
                    default:
                        break;
                }
            }
        };
        popView.findViewById(R.id.txt_delete).setOnClickListener(popupClick);
        popView.findViewById(R.id.txt_data_display_setting).setOnClickListener(popupClick);
    }

    /**
     * Both time fields must be set and the start must not be later than the end; any missing field
     * produces a toast and the method returns.
     */
    public void search() {
        String startTimeStr = txtStartTime.getText().toString().trim();
        String endTimeStr = txtEndTime.getText().toString().trim();

        if (TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_first_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && !TextUtils.isEmpty(startTimeStr)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_second_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeStr) && TextUtils.isEmpty(startTimeStr)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_time));
            return;
        }
        // Parses with the same YYYY_MM_DD_HH_MM style the pickers use to write the fields.
        Date firstDate = DateUtils.parseDate(startTimeStr, DateStyle.YYYY_MM_DD_HH_MM);
        Date lastDate = DateUtils.parseDate(endTimeStr, DateStyle.YYYY_MM_DD_HH_MM);
        if (firstDate.getTime() > lastDate.getTime()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        setSearching(false);
        String name = txtName.getText().toString();
        String place = txtPlace.getText().toString();
        QueryBuilder<PyxisData> queryBuilder = dao.queryBuilder();
        if (!(TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr))) {
            // greenDAO's between is inclusive, so rows stamped exactly at either bound are
            // included.
            queryBuilder = queryBuilder.where(PyxisDataDao.Properties.Time.between(firstDate, lastDate));
        }
        if (!TextUtils.isEmpty(name)) {
            queryBuilder = queryBuilder.where(PyxisDataDao.Properties.Name.eq(name));
        }
        if (!TextUtils.isEmpty(place)) {
            queryBuilder = queryBuilder.where(PyxisDataDao.Properties.Place.eq(place));
        }
        // Soft-deleted rows are excluded and results come newest first.
        List<PyxisData> list = queryBuilder.where(PyxisDataDao.Properties.Delete.eq(false))
                .orderDesc(PyxisDataDao.Properties.Time).build().list();
        dataList.clear();
        adapter.clearList();
        if (null != list) {
            // Clears any earlier check state so a new search starts with nothing selected.
            for (PyxisData data : list) data.setChecked(false);
            dataList.addAll(list);
        }
        setSearching(true);
        adapter.setData(dataList);
        if (dataList.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_temporarily_no_data));
        } else {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_search_success));
        }
    }

    /**
     * false shows the "searching" label and disables the button; true restores the normal label.
     */
    private void setSearching(boolean searching) {
        txtSearch.setEnabled(searching);
        if (searching) txtSearch.setText(getString(R.string.text_search));
        else txtSearch.setText(getString(R.string.text_searching));
    }

    /**
     * Serial numbers start at 1 and follow the selection order. Only the .xls writer returns a
     * result that is shown to the user.
     */
    private void exportTableFile(String fileName, boolean isXlsx) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < adapter.getSelectData().size(); i++) {
            PyxisData pyxisData = adapter.getSelectData().get(i);
            list.add(buildExportRecord(pyxisData, String.valueOf(i + 1)));
        }
        if (isXlsx) {
            FileExportUtils.writeXlsx(list, fileName);
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
        } else {
            boolean result = FileExportUtils.writeXls(list, fileName);
            if (result) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
            } else {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_failed_to_generate_file));
            }
        }
    }

    /**
     * Builds the same records as the table export but writes them as one JSON array in GB2312
     * text.
     */
    private void exportGb2312Table(String fileName) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < adapter.getSelectData().size(); i++) {
            PyxisData pyxisData = adapter.getSelectData().get(i);
            jsonArray.put(buildExportRecord(pyxisData, String.valueOf(i + 1)));
        }
        FileExportUtils.writeText(jsonArray, fileName, "GB2312");
        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
    }

    /**
     * Only the ppm values are exported, each under its header plus the localised ppm label,
     * whatever the display preferences are. A JSONException is logged and the partly filled record
     * is still returned.
     */
    private JSONObject buildExportRecord(PyxisData pyxisData, String serialNumber) {
        JSONObject record = new JSONObject();
        try {
            record.put(EquipmentConfig.BtexExportHeader.SERIAL_NUMBER_HEADER, serialNumber);
            record.put(EquipmentConfig.BtexExportHeader.NAME_HEADER, pyxisData.getName());
            record.put(EquipmentConfig.BtexExportHeader.PLACE_HEADER, pyxisData.getPlace());
            record.put(EquipmentConfig.BtexExportHeader.USER_INFO_HEADER, pyxisData.getUserInfo());
            record.put(EquipmentConfig.BtexExportHeader.DATE_HEADER, DateUtils.formatDate(pyxisData.getTime(), DateStyle.YYYY_MM_DD));
            record.put(EquipmentConfig.BtexExportHeader.DATA_TIME_HEADER, DateUtils.formatDate(pyxisData.getTime(), DateStyle.HH_MM_SS));
            record.putNumber(EquipmentConfig.BtexExportHeader.BENZENE_HEADER + " " + ResourceHelper.getStringRes(R.string.text_ppm), pyxisData.getBenzene());
            record.putNumber(EquipmentConfig.BtexExportHeader.TOLUENE_HEADER + " " + ResourceHelper.getStringRes(R.string.text_ppm), pyxisData.getToluene());
            record.putNumber(EquipmentConfig.BtexExportHeader.ETHYLBENZENE_HEADER + " " + ResourceHelper.getStringRes(R.string.text_ppm), pyxisData.getEthylbenzene());
            record.putNumber(EquipmentConfig.BtexExportHeader.XYLENE_HEADER + " " + ResourceHelper.getStringRes(R.string.text_ppm), pyxisData.getXylene());
        } catch (JSONException e) {
            LogUtils.error("list to jsonArray", e);
        }
        return record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_SELECT_NAME with RESULT_NAME_SELECTED is handled. A cancelled pick or any
        // other result leaves the fields unchanged.
        if (SelectNameOrPlaceActivity.REQUEST_SELECT_NAME != requestCode)
            return;
        else if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode)
            return;
        applySelectedItem(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this table is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_data_table);
        // Must run before any bound view is used, including by initTimePickers and the column
        // setup below.
        ButterKnife.bind(this);
        RecyclerView recyclerView = findViewById(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new PyxisDataAdapter(this);
        recyclerView.setAdapter(adapter);
        new FastScrollerBuilder(recyclerView).setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.fast_scroll_thumb)).build();

        initTimePickers();
        boolean showPpmOfData = PreferenceUtils.getBoolean(PyxisDataTableActivity.this,
                "PYXIS_UNIT_PPM_KEY", true);
        boolean showMgM3OfData = PreferenceUtils.getBoolean(PyxisDataTableActivity.this,
                "PYXIS_UNIT_MG_M3_KEY", false);
        // Column headers start out in the state given by the unit preferences, with the same
        // defaults used for printing.
        findViewById(R.id.tv_col_benzene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_ppm).setVisibility(showPpmOfData ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_col_benzene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_toluene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_ethylbenzene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_col_xylene_mg_m3).setVisibility(showMgM3OfData ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("sdf", "dsf:" + dataList.size());
                // With no results there is nothing to change; otherwise every row's check state
                // follows the checkbox and the adapter is given the list again to redraw.
                if (dataList.isEmpty()) return;
                for (PyxisData data : dataList) {
                    data.setChecked(isChecked);
                }
                adapter.setData(dataList);
            }
        });
        // Registers the connectivity callback that drives the sync button and the first date
        // fetch; onStop stops it and onRestart registers it again.
        Tovuti.from(this).monitor(this::onNetworkChanged);

        dao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        // A true "PYXIS_ENABLE_TEST_API_KEY" flag selects the Retrofit API; otherwise the local
        // API is used.
        apiService = PreferenceUtils.getFlag(this, "PYXIS_ENABLE_TEST_API_KEY") ? RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        // A CompositeDisposable that is cleared in onStop but never disposed, so fetches after a
        // restart can still be added.
        disposables = new CompositeDisposable();

    }

    /**
     * Only isConnected controls sync. Dates are fetched once; after that a reconnect just re-enables
     * the button. A null availableDates means no fetch has yielded any dates yet.
     */
    private void onNetworkChanged(int connectionType, boolean isConnected, boolean isFast) {
        syncEnabled = isConnected;
        if (syncEnabled) {
            if (null == availableDates) {
                loadAllDates();
            } else {
                txtSync.setEnabled(true);
            }
        } else {
            txtSync.setEnabled(false);
        }
    }

    /**
     * Both pickers span 19 years back to 1 year ahead and open at the current time.
     */
    private void initTimePickers() {
        Date now = new Date();
        int year = DateUtils.getYear(now);
        int month = DateUtils.getMonth(now);
        int date = DateUtils.getDay(now);

        startTimePicker = new TimePickerView(this, TimePickerView.Type.ALL, false);
        startTimePicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_first_time));
        startTimePicker.setCyclic(false);
        startTimePicker.setCancelable(true);
        // The range uses year numbers, so this year in the range gives its earliest and latest
        // selectable years.
        startTimePicker.setRange(year - 19, year + 1);
        startTimePicker.setTime(now, false);
        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Stored as text in the same style search() parses.
                String str = DateUtils.formatDate(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(str);
            }
        });

        endTimePicker = new TimePickerView(this, TimePickerView.Type.ALL, false);
        endTimePicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_second_time));
        endTimePicker.setCyclic(false);
        endTimePicker.setCancelable(true);
        endTimePicker.setRange(year - 19, year + 1);
        endTimePicker.setTime(now, true);

        endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                String str = DateUtils.formatDate(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtEndTime.setText(str);
                //设置截止时间
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the monitoring that onStop stopped; the callback re-checks connectivity and
        // refetches dates if none were loaded.
        Tovuti.from(this).monitor(this::onNetworkChanged);
        // Registers the existing receiver again so a sync that finished while the activity was
        // stopped can still re-enable the button when its broadcast arrives.
        if (null != syncReceiver) LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver,
                new IntentFilter("action_pyxis_sync_data"));
    }

    @Override
    protected void onStop() {
        // clear() disposes pending fetches but keeps the container usable, unlike dispose(), so
        // loadAllDates can add to it again after a restart.
        if (!disposables.isDisposed()) disposables.clear();
        Tovuti.from(this).stop();
        // Unregisters the receiver but keeps the reference, so onRestart can register the same
        // receiver again.
        if (null != syncReceiver) LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        super.onStop();
    }
}
