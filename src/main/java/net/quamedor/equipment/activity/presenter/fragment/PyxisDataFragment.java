/*
 * Lets the user query locally stored PyxisData records by a required time range plus optional name
 * and place, list them newest first with a trailing one-hour average per row, and then act on
 * whichever rows are selected in the adapter. The selected rows can be printed on a Bluetooth
 * printer, exported as CSV, text or PNG, marked deleted locally with a Bluetooth notice to the
 * instrument, or uploaded to a server if not yet synced. mAllPyxisDataList holds the current
 * results and is shared by the select-all checkbox, deletion and the average calculation.
 * mPyxisDataDao is only assigned in onViewCreated, so every database action depends on the view
 * having been created first. The stored unit and data-type preferences decide both which header
 * columns are visible and which columns the exported files contain.
 */
package net.quamedor.equipment.activity.presenter.fragment;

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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import io.reactivex.disposables.CompositeDisposable;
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

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Fragment whose actions all read their input from mAdapter.getSelectData(), so a search (or the
 * debug test data) has to fill the list before print, export, delete or sync can do anything.
 */
public class PyxisDataFragment extends Fragment {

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
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    /**
     * Created in onViewCreated with a true flag; it owns the selection state that every action
     * reads.
     */
    private PyxisDataAdapter mAdapter;
    /**
     * Start and end pickers built by initTimePickerView; they write formatted text into
     * txtStartTime and txtEndTime, and searchLocalDb parses that text back.
     */
    private TimePickerView mStartTime;
    private TimePickerView mEndTime;
    /**
     * Obtained from the application's DaoSession in onViewCreated; it stays null until then, so
     * the search and delete paths depend on that setup having run.
     */
    private PyxisDataDao mPyxisDataDao;

    /**
     * Current search results in descending time order, which calcLastHourAvg relies on; select-all
     * and deletion change this list and then hand it back to the adapter.
     */
    private List<PyxisData> mAllPyxisDataList = new ArrayList<>();

    /**
     * Created lazily by the first sync and reused afterwards; onDestroy dismisses it if one
     * exists.
     */
    private ProgressDialog mUploadDataDialog;

    /**
     * Holds the upload subscription so that onDestroy can clear it and the result callbacks stop
     * touching the dismissed dialog or the adapter.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pyxis_data, container, false);
        // Binding must happen before onViewCreated, because that method attaches a listener to
        // checkBox and later handlers use the bound text views.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        mDisposables.clear();
        if (mUploadDataDialog != null) {
            mUploadDataDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvData = view.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter gets its data only through setData, from a search, from select-all or from
        // addTestData.
        mAdapter = new PyxisDataAdapter(getActivity(), true);
        rvData.setAdapter(mAdapter);
        new FastScrollerBuilder(rvData)
                .setThumbDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fast_scroll_thumb))
                .build();

        // Runs before any click can reach txt_start_time or txt_end_time, whose handlers call
        // show() on the pickers without a null check.
        initTimePickerView();

        // 单位配置设定
        boolean showPpb = PreferencesUtils.getBoolean(getActivity(), "PYXIS_UNIT_PPB_KEY", true);
        // The same three preferences are read again in entryToJSONObject and after the
        // display-setting dialog, so the visible headers and the exported columns follow one rule:
        // real-time columns or one-hour-average columns, each split into ppb and mg/m3 by the two
        // unit flags.
        boolean showMg_m3 = PreferencesUtils.getBoolean(getActivity(), "PYXIS_UNIT_MG_M3_KEY", false);
        boolean showRealTimeData = PreferencesUtils.getString(getActivity(), "PYXIS_DATA_TYPE_KEY", "REAL_TIME").equals("REAL_TIME");

        // 实时数据表头 显示/隐藏
        getActivity().findViewById(R.id.tv_col_benzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        // These header views are looked up through getActivity(), so they are in the activity's
        // layout rather than in this fragment's inflated view. Example: real-time mode with only
        // ppb enabled shows the four ppb columns and hides all twelve others.
        getActivity().findViewById(R.id.tv_col_toluene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_ethylbenzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_xylene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_benzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_toluene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_ethylbenzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_xylene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);

        // 1小时均值表头 显示/隐藏
        getActivity().findViewById(R.id.tv_col_benzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        // Mirror of the block above: these average columns appear only when the data type is not
        // "REAL_TIME".
        getActivity().findViewById(R.id.tv_col_toluene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_ethylbenzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_xylene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_benzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_toluene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_ethylbenzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tv_col_xylene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);

        // Select-all toggle: it sets the flag on every row of the current results and pushes the
        // list back to the adapter; rows added only by addTestData are not in mAllPyxisDataList
        // and are replaced by this refresh.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // With no search results there is nothing to mark, so the check change has no
                // effect on the rows.
                if (mAllPyxisDataList.isEmpty()) {
                    return;
                }
                // 改变条目选择状态
                for (PyxisData data : mAllPyxisDataList) {
                    data.setSelect(isChecked);
                }
                mAdapter.setData(mAllPyxisDataList);
            }
        });

        // Must be assigned before the first search or delete; both use this DAO without a null
        // check.
        mPyxisDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();
    }

    @OnClick({R.id.txt_name, R.id.txt_place, R.id.txt_start_time, R.id.txt_end_time,
            R.id.txt_search, R.id.txt_operation, R.id.txt_generate, R.id.txt_search_file,
            R.id.img_name, R.id.img_place, R.id.txt_first_time_mark, R.id.txt_print})
    public void click(View view) {
        // Name and place pickers reuse one activity, told apart by the type argument 0 or 1, and
        // doSelectNameOrPlaceCallBack reads the same value back as "mType". The image buttons
        // clear a filter so the search skips it.
        switch (view.getId()) {
            case R.id.txt_name:
                SelectNameOrPlaceActivity.actionStartForResult(this, 0, false);
                break;
            case R.id.img_name:
                txtName.setText(null);
                break;
            case R.id.txt_place:
                SelectNameOrPlaceActivity.actionStartForResult(this, 1, false);
                break;
            case R.id.img_place:
                txtPlace.setText(null);
                break;
            case R.id.txt_start_time:
                // The isShowing checks keep repeated taps from opening a picker that is already on
                // screen.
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
                searchLocalDb();
                break;
            case R.id.txt_operation:
                // 操作的popMenu
                showPopMenu();
                break;
            case R.id.txt_generate:
                generateFile();
                break;
            case R.id.txt_first_time_mark:
                addTestData();
                break;
            case R.id.txt_search_file:
                // The "btex" extra is the same suffix generateFile appends to file names.
                Intent intent = new Intent(getActivity(), SelectFileActivity.class).putExtra("extra_type", "btex");
                startActivity(intent);
                break;
            case R.id.txt_print:
                printCheck();
                break;
        }
    }

    /**
     * Prints right away when PrintfManager reports a connection. Otherwise it finds the first
     * connected Bluetooth device that ComUtils.isPrintDevice accepts and opens the printer on a
     * pool thread; that tap only starts the connection and shows a prompt, so printing needs
     * another tap once it is connected.
     */
    private void printCheck() {
        if (PrintfManager.getInstance(getActivity()).isConnect()) {
            printData();
        } else {
            // With no BtManager instance there is nothing to scan, so the user is only asked to
            // connect a printer.
            BtManager btManager = BtManager.getBtManagerNullable();
            if (btManager == null) {
                Toast.makeText(getActivity(), getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                return;
            }
            // If no connected device passes isPrintDevice, the loop ends and nothing is shown.
            for (BtDevice device : btManager.getConnectedDevices()) {
                if (ComUtils.isPrintDevice(device.getName())) {
                    if (!PrintfManager.getInstance(getActivity()).isConnect()) {
                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // openPrinter runs on the application's cached thread pool rather
                                // than the UI thread; the captured device is the one matched in
                                // the loop.
                                PrintfManager.getInstance(getActivity()).openPrinter(device.getBluetoothDevice());
                            }
                        });
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                    } else {
                        printData();
                    }
                    // Only the first matching print device is used.
                    break;
                }
            }
        }
    }

    /**
     * Copies the selection so that the dialog callback works on a fixed list even if the selection
     * changes while the dialog is open.
     */
    private void printData() {
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_send));
            return;
        }
        List<PyxisData> dataList = new ArrayList<>(mAdapter.getSelectData());
        if (dataList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
            return;
        }

        // The dialog receives whether exactly one row is selected. The chosen unit string picks
        // one of three unit flags, and printAvg means different things depending on the count:
        // with several rows it asks for an average over the list, with one row it asks for that
        // row's one-hour average. Example: three rows and printAvg true give printAvgValue true
        // and printLastHourAvg false.
        PyxisPrintDialog dialog = new PyxisPrintDialog(getActivity(), dataList.size() == 1, (unit, printDeviceNo, printMethod, printAvg, printLocation) -> {
            boolean showPpb = unit.equals("PPB");
            boolean showPpm = unit.equals("PPM");
            boolean showMg_m3 = unit.equals("MG_M3");
            boolean printAvgValue = dataList.size() > 1 && printAvg;
            boolean printLastHourAvg = dataList.size() == 1 && printAvg;
            PrintfManager.getInstance(getActivity()).printPyxisList(dataList, showPpb, showPpm, showMg_m3, printDeviceNo, printMethod, printAvgValue, printLastHourAvg, printLocation, false);
        });
        dialog.show();
    }

    /**
     * 标记删除本地选中的条目
     */
    private void markDeleteData() {
        // Deleting is blocked without a selection or without a connection to the instrument's
        // server, because the instrument is notified of the deletion at the end.
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_delete));
            return;
        }
        if (!ComUtils.isPyxisServerConnected()) {
            ToastUtils.showTextToastGCST("请连接便携式苯系物分析仪后删除数据");
            return;
        }

        // Nothing changes until the confirmation dialog's submit.
        final CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage(ResourceUtils.getString(R.string.text_dialog_delete_data_confirm));
        commonDialog.setType(CommonDialog.MODE_BOTH);
        commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
            @Override
            public void onSubmit(CommonDialog commonDialog) {
                List<String> measureTimeList = new ArrayList<>();
                // Each selected row's measure time is collected, the row is flagged deleted and
                // removed from the shared results, so the average pass below only sees rows that
                // remain.
                for (PyxisData data : mAdapter.getSelectData()) {
                    measureTimeList.add(data.getMeasureTime());
                    data.setDelete(true);
                    mAllPyxisDataList.remove(data);
                }
                // The rows are deleted from the database in one transaction, not just flagged; the
                // Delete flag set above only lives on the in-memory objects.
                mPyxisDataDao.deleteInTx(mAdapter.getSelectData());
                // Recomputes the one-hour averages because removed rows may have fallen inside
                // other rows' windows; false keeps the selection flags of the remaining rows.
                calcLastHourAvg(mAllPyxisDataList, false);
                mAdapter.notifyDataSetChanged();
                // Tells the instrument which records went away, as a JSON array of their
                // measure-time strings under the "updateDeletedData" command.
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
     * Needs external-storage write permission. Without it the method asks for permission and
     * returns, so the user has to tap generate again after granting. A rationale dialog comes
     * first only when the system says one should be shown.
     */
    private void generateFile() {
        // 生成文件 权限检查
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // After the rationale, only write permission is requested, using
            // EventConstConfig.CODE_FOR_CAMERA_PERMISSION as the request code. The direct path
            // requests write and read with code 1.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final CommonDialog commonDialog = new CommonDialog(getActivity());
                commonDialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EventConstConfig.CODE_FOR_CAMERA_PERMISSION);
                    }

                    @Override
                    public void onCancel(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                    }
                });
                commonDialog.show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
            return;
        }

        // 生成文件
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
            return;
        }
        // The dialog's type codes map as "0" to CSV, "1" to text and "2" to PNG; any other code
        // does nothing. Every name gets "_btex" appended, so "report" becomes "report_btex".
        SelectFileTypeDialog mFileDialog = new SelectFileTypeDialog(getActivity(), new SelectFileTypeDialog.OnFileTypeSelectedListener() {
            @Override
            public void onFileTypeSelected(String fileType, String fileName) {
                String finalName = fileName + "_btex";
                switch (fileType) {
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

    /**
     * 生成csv
     *
     * @param name
     */
    private void dealWithCSV(String name) {
        // Rows get a 1-based serial number in selection order, so the first selected row is "1".
        // The CSV is written in GB2312 encoding, and success is reported without checking a
        // result.
        JSONArray array = new JSONArray();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            array.put(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1)));
        }
        FileConversionUtils.makeJSONArray2CSV(array, name, "GB2312");
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
    }

    /**
     * @param name  文件名
     * @param asPng true  png
     *              false text
     */
    private void dealWithPngOrTxt(String name, boolean asPng) {
        // Builds the same per-row objects as the CSV path. Only the text writer returns a success
        // flag, so only the text path can show a failure message.
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            objects.add(entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1)));
        }
        if (asPng) {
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
     * Builds one export row. The date and time come from the entry's Date in two separate columns,
     * and the concentration columns follow the same preferences as the table headers. Each key is
     * the compound name plus the unit label, with "（1h均值）" inserted in average mode.
     */
    private JSONObject entryToJSONObject(PyxisData entry, String index) {
        JSONObject object = new JSONObject();

        // 单位配置设定
        boolean showPpb = PreferencesUtils.getBoolean(getActivity(), "PYXIS_UNIT_PPB_KEY", true);
        // The preferences are read again for every row, so a display-setting change applies to the
        // next export without a refresh.
        boolean showMg_m3 = PreferencesUtils.getBoolean(getActivity(), "PYXIS_UNIT_MG_M3_KEY", false);
        String dataType = PreferencesUtils.getString(getActivity(), "PYXIS_DATA_TYPE_KEY", "REAL_TIME");

        try {
            object.put(Constants.PyxisData.SERIAL_NUMBER_KEY, index);
            object.put(Constants.PyxisData.NAME_KEY, entry.getName());
            object.put(Constants.PyxisData.PLACE_KEY, entry.getPlace());
            object.put(Constants.PyxisData.USER_INFO_KEY, entry.getUserInfo());
            // The date and time columns use the DateStyle formats YYYY_MM_DD and HH_MM_SS.
            object.put(Constants.PyxisData.DATE_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD));
            object.put(Constants.PyxisData.TIME_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.HH_MM_SS));

            // 实时数据表格 显示/隐藏
            if (dataType.equals("REAL_TIME")) {
                // Real-time mode writes the measured concentrations, rounded through
                // DataUtils.round.
                if (showPpb) {
                    object.put(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getBenzeneConc()));
                    object.put(Constants.PyxisData.TOLUENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getTolueneConc()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getEthylbenzeneConc()));
                    object.put(Constants.PyxisData.XYLENE + " " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getXyleneConc()));
                }
                if (showMg_m3) {
                    object.put(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getBenzeneConcMgM3()));
                    object.put(Constants.PyxisData.TOLUENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getTolueneConcMgM3()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getEthylbenzeneConcMgM3()));
                    object.put(Constants.PyxisData.XYLENE + " " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getXyleneConcMgM3()));
                }
            } else {
                // 1小时均值 表格 显示/隐藏
                if (showPpb) {
                    // Average mode writes the values calcLastHourAvg stored on the entry, so they
                    // reflect the rows that were in the list when it last ran.
                    object.put(Constants.PyxisData.BENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getBenzeneConcLastHourAvg()));
                    object.put(Constants.PyxisData.TOLUENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getTolueneConcLastHourAvg()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getEthylbenzeneConcLastHourAvg()));
                    object.put(Constants.PyxisData.XYLENE + "（1h均值） " + ResourceUtils.getString(R.string.text_ppb), DataUtils.round(entry.getXyleneConcLastHourAvg()));
                }
                if (showMg_m3) {
                    object.put(Constants.PyxisData.BENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getBenzeneConcMgM3LastHourAvg()));
                    object.put(Constants.PyxisData.TOLUENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getTolueneConcMgM3LastHourAvg()));
                    object.put(Constants.PyxisData.ETHYLBENZENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getEthylbenzeneConcMgM3LastHourAvg()));
                    object.put(Constants.PyxisData.XYLENE + "（1h均值） " + ResourceUtils.getString(R.string.text_mg_m3), DataUtils.round(entry.getXyleneConcMgM3LastHourAvg()));
                }
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the object is still returned with whatever keys
            // were added before the failure.
            WqzLogUtils.e("list to jsonArray", e);
        }
        return object;
    }

    private void initTimePickerView() {
        Date date = new Date();
        // year is the current year plus one, so both pickers cover from last year to next year.
        // Example: with a current year Y the range is Y-1 through Y+1.
        int year = DateUtil.getYear(date) + 1;
        DateUtil.getMonth(date);
        DateUtil.getDay(date);

        mStartTime = new TimePickerView(getActivity(), TimePickerView.Type.ALL, false);
        mStartTime.setTitle(ResourceUtils.getString(R.string.text_please_select_first_time));
        mStartTime.setCyclic(false);
        mStartTime.setCancelable(true);
        mStartTime.setRange(year - 2, year);
        mStartTime.setTime(date, false);
        mStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // This format must match the one searchLocalDb uses to parse txtStartTime; a
                // different style there would break the parse.
                String time = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(time);
            }
        });
        mEndTime = new TimePickerView(getActivity(), TimePickerView.Type.ALL, false);
        mEndTime.setTitle(ResourceUtils.getString(R.string.text_please_select_second_time));
        mEndTime.setCyclic(false);
        mEndTime.setCancelable(true);
        mEndTime.setRange(year - 2, year);
        mEndTime.setTime(date, true);
        mEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // The same format as the start picker, so both fields can be compared after
                // parsing.
                String time = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtEndTime.setText(time);
            }
        });
    }

    /**
     * Needs both times: a missing start, a missing end or both missing each get their own prompt,
     * and a start later than the end is rejected. Equal times pass and select only records at that
     * minute.
     */
    public void searchLocalDb() {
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
        if (DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM).getTime() > DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }

        // The button is disabled and relabelled for the query, then restored. The query runs
        // synchronously on the calling thread.
        enableSearchButton(false);

        // 查询本地数据
        String name = txtName.getText().toString();
        // Empty name or place text means no filter on that column; an exact match is required
        // otherwise.
        String place = txtPlace.getText().toString();
        QueryBuilder<PyxisData> builder = mPyxisDataDao.queryBuilder();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // greenDAO's between condition includes both end points.
            builder = builder.where(PyxisDataDao.Properties.Time.between(DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM), DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM)));
        }
        if (!TextUtils.isEmpty(name)) {
            builder = builder.where(PyxisDataDao.Properties.Name.eq(name));
        }
        if (!TextUtils.isEmpty(place)) {
            builder = builder.where(PyxisDataDao.Properties.Place.eq(place));
        }

        // Rows flagged deleted are excluded, and the newest-first order is required by
        // calcLastHourAvg's backward window.
        List<PyxisData> mList = builder.where(PyxisDataDao.Properties.Delete.eq(false))
                .orderDesc(PyxisDataDao.Properties.Time)
                .build().list();
        mAllPyxisDataList.clear();
        // The old results and the adapter's list are cleared before the new rows are added, so a
        // search with no hits leaves an empty table.
        mAdapter.clearList();

        if (mList != null) {
            mAllPyxisDataList.addAll(mList);
            // true clears every row's selection, so actions never run on rows that were selected
            // in an earlier search.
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
     * For each row it averages that row and the older rows after it in the list whose time lies
     * within 3,600,000 ms (one hour) before it. It assumes newest-first order: the window stops at
     * the first row more than an hour older. The row itself always counts, so count is at least 1
     * in that order.
     */
    private void calcLastHourAvg(List<PyxisData> dataList, boolean resetSelectState) {
        // 先计算数据的1小时均值
        for (int i = 0; i < dataList.size(); i++) {
            // resetSelectState is true only after a fresh search; deletion and test data keep the
            // current selection.
            PyxisData data = dataList.get(i);
            if (resetSelectState) {
                data.setSelect(false);
            }
            // 从当前条目向前累加时间差在1小时内的数据
            int j = i;
            // All eight sums are filled from the same window, so ppb and mg/m3 averages always
            // cover the same rows.
            double totalBenzeneConc = 0d;
            double totalTolueneConc = 0d;
            double totalEthylbenzeneConc = 0d;
            double totalXyleneConc = 0d;
            double totalBenzeneConcMgM3 = 0d;
            double totalTolueneConcMgM3 = 0d;
            double totalEthylbenzeneConcMgM3 = 0d;
            double totalXyleneConcMgM3 = 0d;
            long endTimeEpoch = data.getTime().getTime();
            // Worked example with addTestData's rows 21 minutes apart: for row 0 the offsets are
            // 0, 21 and 42 minutes, and 63 minutes stops the loop, so count is 3. With benzene
            // values 0.111, 1.111 and 2.111 the average is 1.111. The last row has count 1 and
            // averages to its own value.
            while (j < dataList.size() && endTimeEpoch - dataList.get(j).getTime().getTime() <= 3600000) {
                totalBenzeneConc += dataList.get(j).getBenzeneConc();
                totalTolueneConc += dataList.get(j).getTolueneConc();
                totalEthylbenzeneConc += dataList.get(j).getEthylbenzeneConc();
                totalXyleneConc += dataList.get(j).getXyleneConc();
                totalBenzeneConcMgM3 += dataList.get(j).getBenzeneConcMgM3();
                totalTolueneConcMgM3 += dataList.get(j).getTolueneConcMgM3();
                totalEthylbenzeneConcMgM3 += dataList.get(j).getEthylbenzeneConcMgM3();
                totalXyleneConcMgM3 += dataList.get(j).getXyleneConcMgM3();
                j++;
            }
            // j - i is the number of rows taken into the window, starting from row i.
            int count = j - i;
            data.setLastHourAvgData(totalBenzeneConc / count, totalTolueneConc / count, totalEthylbenzeneConc / count, totalXyleneConc / count, totalBenzeneConcMgM3 / count, totalTolueneConcMgM3 / count, totalEthylbenzeneConcMgM3 / count, totalXyleneConcMgM3 / count);
        }
    }

    /**
     * 设置搜索按钮是否可用
     *
     * @param isEnable
     */
    private void enableSearchButton(boolean isEnable) {
        // Disabling the button keeps a second search from starting while the label reads
        // "searching".
        txtSearch.setEnabled(isEnable);
        if (isEnable) {
            txtSearch.setText(getString(R.string.text_search));
        } else {
            txtSearch.setText(getString(R.string.text_searching));
        }
    }

    /**
     * The popup menu is dismissed as soon as any of its three items is tapped, before that item's
     * action runs.
     */
    private void showPopMenu() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_pyxis_data_menu_dark, null);
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_sync:
                        syncData();
                        break;
                    case R.id.txt_delete:
                        // 删除本地数据
                        if (PreferencesUtils.getString(getActivity(), "PYXIS_DATA_TYPE_KEY", "REAL_TIME").equals("REAL_TIME")) {
                            markDeleteData();
                        } else {
                            ToastUtils.showTextToastGCST("仅可在显示实时测量值时删除数据");
                        }
                        break;
                    case R.id.txt_data_display_setting:
                        // After the unit dialog confirms, the adapter updates its rows and the
                        // same header visibility rules as in onViewCreated are applied again from
                        // the newly saved preferences.
                        new PyxisDataUnitDialog(getActivity(), () -> {
                            mAdapter.changeDataDisplaySetting();
                            // 单位配置设定
                            boolean showPpb = PreferencesUtils.getBoolean(getActivity(), "PYXIS_UNIT_PPB_KEY", true);
                            boolean showMg_m3 = PreferencesUtils.getBoolean(getActivity(), "PYXIS_UNIT_MG_M3_KEY", false);
                            boolean showRealTimeData = PreferencesUtils.getString(getActivity(), "PYXIS_DATA_TYPE_KEY", "REAL_TIME").equals("REAL_TIME");

                            // 实时数据表头 显示/隐藏
                            getActivity().findViewById(R.id.tv_col_benzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_toluene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_ethylbenzene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_xylene_ppb).setVisibility(showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_benzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_toluene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_ethylbenzene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_xylene_mg_m3).setVisibility(showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);

                            // 1小时均值表头 显示/隐藏
                            getActivity().findViewById(R.id.tv_col_benzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_toluene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_ethylbenzene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_xylene_ppb_last_hour_avg).setVisibility(!showRealTimeData && showPpb ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_benzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_toluene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_ethylbenzene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                            getActivity().findViewById(R.id.tv_col_xylene_mg_m3_last_hour_avg).setVisibility(!showRealTimeData && showMg_m3 ? View.VISIBLE : View.GONE);
                        }).show();
                        break;
                }
            }
        };
        contentView.findViewById(R.id.txt_sync).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_delete).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_data_display_setting).setOnClickListener(listener);
    }

    /**
     * Builds a batch of the selected rows that are not yet synced and uploads it on the io
     * scheduler, handling the result on the main thread. On success every selected row is marked
     * synced and saved.
     */
    private void syncData() {
        List<PyxisData> selectedList = mAdapter.getSelectData();
        if (selectedList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_sync));
            return;
        }

        // If the package lookup fails the version name stays an empty string and the upload goes
        // ahead anyway.
        String versionName = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Date uploadTime = new Date();
        // orderId is the upload time without separators followed by a four-digit zero-padded
        // random number from 0 to 9999. Example: a draw of 42 appends "0042".
        String orderId = DateUtil.DateToString(uploadTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + String.format(Locale.CHINA, "%04d", new SecureRandom().nextInt(10000));
        // appScript carries the DES-encrypted concatenation of app id, orderId and the app-script
        // value, so it changes with every orderId.
        String secret = DesUtils.encrypt("YOUR_APP_ID" + orderId + "YOUR_APP_SCRIPT", "YOUR_DES_KEY");
        UploadPyxisDataListWrapper dataListWrapper = new UploadPyxisDataListWrapper();
        dataListWrapper.setProtocolVersion("V1.0");
        dataListWrapper.setAppId("YOUR_APP_ID");
        dataListWrapper.setOrderId(orderId);
        dataListWrapper.setAppScript(secret);
        List<UploadPyxisData> uploadList = new ArrayList<>();
        UploadPyxisData uploadData;
        for (PyxisData data : selectedList) {
            // 上传同步状态为“未同步“的数据
            if (!data.getIsSynced()) {
                uploadData = new UploadPyxisData();
                // All rows share the same uploadTime, and the two empty strings are passed as they
                // stand.
                uploadData.generateData(data, "", "", versionName, Build.VERSION.RELEASE, uploadTime);
                uploadList.add(uploadData);
            }
        }
        // If every selected row is already synced, nothing is sent and no dialog appears.
        if (uploadList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_all_selected_data_are_synced));
            return;
        }

        dataListWrapper.setList(uploadList);
        // The dialog is not cancelable, so it stays up until one of the two callbacks dismisses
        // it.
        if (mUploadDataDialog == null) {
            mUploadDataDialog = new ProgressDialog(getActivity());
            mUploadDataDialog.setMessage(getString(R.string.uploading_data_msg));
            mUploadDataDialog.setIndeterminate(true);
            mUploadDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mUploadDataDialog.setCancelable(false);
        }
        mUploadDataDialog.show();

        mDisposables.add(PyxisIotDataManager.getInstance().uploadBatchData(dataListWrapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(respData -> {
            mUploadDataDialog.dismiss();
            // Only status 0 counts as success; any other status shows the server's message and
            // leaves the rows unsynced.
            if (respData.getStatus() == 0) {
                ToastUtils.showTextToast("同步成功");
                // 修改同步状态
                for (PyxisData data1 : selectedList) {
                    // Rows that were already synced and skipped in the upload are set again here;
                    // setting true twice has no further effect.
                    data1.setIsSynced(true);
                }
                // The DAO is fetched again from the application session and the selected rows are
                // written back in one transaction, so the synced flag survives a new search.
                PyxisDataDao dataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();
                dataDao.updateInTx(selectedList);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showTextToastGCST("同步失败：" + respData.getMsg());
                Log.e("sync batch data", "" + respData.getMsg());
            }
        }, throwable -> {
            mUploadDataDialog.dismiss();
            ToastUtils.showTextToastGCST("同步失败：" + throwable.getMessage());
            Log.e("sync batch data err", "" + throwable.getMessage());
        }));
    }

    /**
     * Debug-only test data: 30 rows spaced 1,260,000 ms (21 minutes) apart going back from now, so
     * they are already newest first. They go only to the adapter and are not saved or added to
     * mAllPyxisDataList.
     */
    private void addTestData() {
        if (!BuildConfig.DEBUG) {
            return;
        }

        List<PyxisData> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (int i = 0; i < 30; i++) {
            PyxisData pyxisData = new PyxisData();
            pyxisData.setEquipmentSerialNumber("PYB010621");
            // Row i is i times 21 minutes older than now; for example, row 3 is 63 minutes back.
            pyxisData.setTime(new Date(c.getTimeInMillis() - 1260000 * i));
            pyxisData.setMeasureTime(dateTimeFormat.format(pyxisData.getTime()));
            pyxisData.setName("name" + 1);
            pyxisData.setPlace("place" + 2);
            pyxisData.setUserInfo("user " + 3);
            // Each ppb value is its index plus a fixed fraction, so the one-hour averages are easy
            // to check by hand. The mg/m3 values are derived from them through DataUtils.
            pyxisData.setBenzeneConc(i + 0.111f);
            pyxisData.setTolueneConc(i + 0.222f);
            pyxisData.setEthylbenzeneConc(i + 0.333f);
            pyxisData.setXyleneConc(i + 0.444f);
            pyxisData.setBenzeneConcMgM3(DataUtils.benzenePpmToMg_M3D(pyxisData.getBenzeneConc()));
            pyxisData.setTolueneConcMgM3(DataUtils.toluenePpmToMg_M3D(pyxisData.getTolueneConc()));
            pyxisData.setEthylbenzeneConcMgM3(DataUtils.ethylbenzenePpmToMg_M3D(pyxisData.getEthylbenzeneConc()));
            pyxisData.setXyleneConcMgM3(DataUtils.xylenePpmToMg_M3D(pyxisData.getXyleneConc()));
            pyxisData.setIsSynced(true);
            list.add(pyxisData);
        }

        // false keeps the fresh rows unselected, as created.
        calcLastHourAvg(list, false);
        mAdapter.setData(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the name/place picker are handled, and only with RESULT_NAME_SELECTED;
        // a cancel leaves both fields as they were.
        if (requestCode == SelectNameOrPlaceActivity.REQUEST_SELECT_NAME) {
            if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                return;
            }
            doSelectNameOrPlaceCallBack(data);
        }
    }

    private void doSelectNameOrPlaceCallBack(Intent data) {
        String context = data.getStringExtra("context");
        // Type 1 fills the place field; any other value, including the default 0 when the extra is
        // missing, fills the name field.
        int type = data.getIntExtra("mType", 0);
        if (1 != type) {
            txtName.setText(context);
        } else {
            txtPlace.setText(context);
        }
    }
}
