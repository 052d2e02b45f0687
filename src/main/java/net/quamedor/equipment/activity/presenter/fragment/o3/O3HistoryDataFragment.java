/*
 * Lets the user filter saved O3Data records from the greenDAO database by time range, name and
 * place, and shows them in a RecyclerView through O3DataAdapter_Dark. It then acts on the rows the
 * adapter reports as selected. The click handler routes each action: search fills mO3DataList and
 * hands it to the adapter, playback broadcasts the selection and switches MainActivity's tab, and
 * generate exports CSV, TXT or PNG files. The popup menu prints over Bluetooth or soft-deletes.
 * mO3DataList is shared by the search, the select-all checkbox, delete and the debug test data.
 * onViewCreated must run before any click, because it creates the adapter, both pickers and the
 * DAO that these paths use.
 */
package net.quamedor.equipment.activity.presenter.fragment.o3;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.O3SelectFileActivity;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.adapter.O3DataAdapter_Dark;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.SelectFileTypeO3Dialog;
import net.quamedor.equipment.ui.SelectO3PrintUnitDialog;
import net.quamedor.equipment.ui.SelectO3UnitDialog;
import net.quamedor.equipment.ui.SelectPrintTotalO3Dialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class O3HistoryDataFragment extends Fragment {

    /**
     * Select-all toggle. Its listener writes the same select flag onto every record in
     * mO3DataList.
     */
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    /**
     * Holds the range start as text in DateStyle.YYYY_MM_DD_HH_MM. searchLocalDb parses it back
     * with that same style, so the picker and the search must use one format.
     */
    @BindView(R.id.txt_start_time)
    CustomFontTextView txtStartTime;
    @BindView(R.id.txt_end_time)
    CustomFontTextView txtEndTime;
    /**
     * Name filter. Empty text means the query gets no name condition, and img_name clears it.
     */
    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;

    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;

    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;

    /**
     * Records currently loaded. Each search or the debug test data replaces them, and delete
     * shrinks them. The adapter is given this same list through setData.
     */
    private List<O3Data> mO3DataList = new ArrayList<>();

    DecimalFormat mNumberFormat = new DecimalFormat("#0.000");
    private SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Created in initTimePickerView. click() calls isShowing()/show() on them, so they must exist
     * before the first click.
     */
    private TimePickerView mStartTime;
    private TimePickerView mEndTime;

    private O3DataAdapter_Dark mAdapter;
    /**
     * Extra key under which doPlayback puts the selected records as a Parcelable list.
     * EXTRA_CONCENTRATION_UNIT below carries the chosen unit string in the same broadcast.
     */
    public static final String EXTRA_PLAYBACK_DATA = "EXTRA_PLAYBACK_DATA";

    public static final String EXTRA_CONCENTRATION_UNIT = "EXTRA_CONCENTRATION_UNIT";


    /**
     * Taken from the application's DaoSession in onViewCreated. searchLocalDb queries through it
     * and markDeleteData writes through it.
     */
    private O3DataDao mO3DataDao;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_o3_history_data, container, false);
        // ButterKnife fills the @BindView fields and wires the @OnClick handler against this view.
        // Those fields stay null until this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv_data);
        rv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        // Kept in mAdapter because every action reads the current selection through its
        // getSelectData().
        rv.setAdapter(mAdapter = new O3DataAdapter_Dark(requireActivity()));
        // 实现fast scroll
        new FastScrollerBuilder(rv).setThumbDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.fast_scroll_thumb)).build();
        initTimePickerView();
        // Checking or unchecking marks every loaded record the same way and passes the list back
        // to the adapter so the rows redraw. With no records loaded it returns and does nothing.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mO3DataList.isEmpty()){
                    return;
                }
                for (O3Data mO3Data : mO3DataList) {
                    mO3Data.setSelect(isChecked);
                }
                mAdapter.setData(mO3DataList);
            }
        });
        // The cast requires the host application to be an HKApplication.
        mO3DataDao = ((HKApplication) requireActivity().getApplication()).getDaoSession().getO3DataDao();
    }

    /**
     * One handler for every listed view id, dispatched on view.getId(). Views not in this id list
     * never reach it.
     */
    @OnClick({R.id.img_name, R.id.img_place, R.id.txt_operation, R.id.txt_name, R.id.txt_place, R.id.txt_search, R.id.txt_start_time, R.id.txt_end_time, R.id.txt_first_time_mark, R.id.txt_search_file, R.id.txt_playback, R.id.txt_generate, R.id.txt_amount})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.txt_start_time:
                if (!mStartTime.isShowing()) {
                    mStartTime.show();
                }
                break;
            case R.id.txt_first_time_mark:
                // Replaces the list with generated records, but only in debug builds.
                addTestData();
                break;
            case R.id.txt_search_file:
                // Opens O3SelectFileActivity with the extra_type extra set to "03".
                Intent searchFile = new Intent(requireActivity(), O3SelectFileActivity.class)
                        .putExtra("extra_type", "03");
                startActivity(searchFile);
                break;
            case R.id.txt_end_time:
                if (!mEndTime.isShowing()) {
                    mEndTime.show();
                }
                break;
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.txt_name:
                // The second argument selects the mode: 0 here, 1 for place. The result returns
                // through onActivityResult, and doSelectNameOrPlaceCallBack fills a field
                // according to the returned mType.
                SelectNameOrPlaceActivity.actionStartForResult(this, 0, false);
                break;
            case R.id.txt_place:
                SelectNameOrPlaceActivity.actionStartForResult(this, 1, false);
                break;
            case R.id.txt_search:
                searchLocalDb();
                break;
            case R.id.img_name:
                // Clearing the text drops the name condition from the next search. img_place does
                // the same for place.
                txtName.setText(null);
                break;
            case R.id.img_place:
                txtPlace.setText(null);
                break;
            case R.id.txt_amount:
                // With nothing selected, only a toast is shown and no dialog opens.
                if (mAdapter.getSelectData().isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_amount));
                    return;
                }
                List<O3Data> listData = mAdapter.getSelectData();
                Collections.reverse(listData);
                for (O3Data data : listData) {
                }
                SelectPrintTotalO3Dialog mPrintDialog = new SelectPrintTotalO3Dialog(requireActivity(), (mType, mFile) -> {

                });
                mPrintDialog.setRecords(listData);
                mPrintDialog.show();
                break;
            case R.id.txt_generate:
                generateFile();
                break;
            case R.id.txt_playback:
                doPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Requires a selection. After the user picks a unit, it broadcasts the action
     * o3_data_found_playback with the selected records and the unit, then switches MainActivity to
     * tab index 1. Cancelling the dialog does nothing.
     */
    private void doPlayback() {
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_playback));
            return;
        }
        new SelectO3UnitDialog(requireActivity(), new SelectO3UnitDialog.OnO3UnitSelectListener() {
            @Override
            public void onUnitSelected(String unit) {
                Intent br = new Intent("o3_data_found_playback");
                // The cast succeeds only if getSelectData returns an ArrayList. Any other List
                // type would throw ClassCastException here.
                br.putParcelableArrayListExtra(EXTRA_PLAYBACK_DATA, (ArrayList<? extends Parcelable>) mAdapter.getSelectData());
                br.putExtra(EXTRA_CONCENTRATION_UNIT, unit);
                // The broadcast goes out before the tab switch. The following line casts the host
                // activity, so it must be a MainActivity.
                requireActivity().sendBroadcast(br);

                ((MainActivity) requireActivity()).setTabIndex(1);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Prints straight away when PrintfManager already holds a connection. Otherwise it looks
     * through BtManager's connected devices for the first name that ComUtils.isPrintDevice
     * accepts, starts opening that printer in the background and asks the user to connect. The
     * user then has to choose print again once the link is up. A null BtManager gives a long
     * toast. If no device matches, the method simply returns.
     */
    private void printCheck() {
        if (PrintfManager.getInstance(requireActivity()).isConnect()) {
            // 打印
            printData();
        } else {
            BtManager mBtManager = BtManager.getBtManagerNullable();
            if (mBtManager == null) {
                Toast.makeText(requireActivity(), getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                return;
            }
            for (BtDevice device : mBtManager.getConnectedDevices()) {
                if (ComUtils.isPrintDevice(device.getName())) {
                    // 寻找正确的连接设备
                    if (!PrintfManager.getInstance(requireActivity()).isConnect()) {
                        // openPrinter runs on the application's cached thread pool, not the UI
                        // thread. This method does not wait for it, so the connection is not open
                        // yet when the toast below appears.
                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                PrintfManager.getInstance(requireActivity()).openPrinter(device.getBluetoothDevice());
                            }
                        });
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                        return;
                    } else {
                        // 打印
                        printData();
                    }
                    return;
                }
            }
        }
    }

    private void printData() {
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_send));
            return;
        }
        // The selection is copied into a new list, so changes to the adapter's selection while the
        // unit dialog is open do not alter what gets printed.
        final List<O3Data> dataList = new ArrayList<>(mAdapter.getSelectData());
        if (dataList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
            return;
        }
        new SelectO3PrintUnitDialog(requireActivity(), new SelectO3PrintUnitDialog.OnPrintUnitSelectListener() {
            @Override
            public void onUnitsSelected(List<String> units) {
                // Each flag is true only when its exact unit string (μg/m3 or nmol/mol) is among
                // the chosen units. printO3List receives both flags, so choosing both prints both
                // columns.
                boolean isUg_M3 = units.contains("\u03bcg/m3");
                boolean isNmol_Mol = units.contains("nmol/mol");
                PrintfManager.getInstance(requireActivity()).printO3List(dataList, isUg_M3, isNmol_Mol);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Soft delete. After confirmation, each selected record gets delete=true, all of them are
     * written back in one updateInTx transaction, and they are then removed from mO3DataList. The
     * rows stay in the table, but searchLocalDb filters on Delete == false, so no later search
     * returns them. It refuses to run unless ComUtils.isO3ServerConnected() is true.
     */
    private void markDeleteData() {
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
            return;
        }
        if (!ComUtils.isO3ServerConnected()) {
            ToastUtils.showTextToastGCST("请连接便携式臭氧设备后删除数据");
            return;
        }
        CommonDialog commonDialog = new CommonDialog(requireActivity());
        commonDialog.setMessage(ResourceUtils.getString(R.string.text_dialog_delete_data_confirm));
        commonDialog.setType(CommonDialog.MODE_BOTH);
        commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
            @Override
            public void onSubmit(CommonDialog mDialog) {
                for (O3Data data : mAdapter.getSelectData()) {
                    data.setDelete(true);
                }
                // The flags are persisted in one transaction before the records leave mO3DataList,
                // while the selection is still read from the adapter.
                mO3DataDao.updateInTx(mAdapter.getSelectData());
                for (O3Data data : mAdapter.getSelectData()) {
                    mO3DataList.remove(data);
                }
                mAdapter.notifyDataSetChanged();
                mDialog.dismissLoading();
            }

            @Override
            public void onCancel(CommonDialog mDialog) {
                mDialog.dismissLoading();
            }
        });
        commonDialog.show();
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE. Without it, the method only asks for the permission and
     * returns, so the user must tap generate again after granting. If a rationale should be shown,
     * a dialog comes first and the request uses EventConstConfig.CODE_FOR_CAMERA_PERMISSION.
     * Otherwise it requests write and read storage together with request code 1.
     */
    private void generateFile() {
        // 权限还查看失败的情况，这里再申请一次权限
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 被拒绝过这个权限，会提示什么
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 提示用户允许权限，简易弹窗
                CommonDialog mCommonDialog = new CommonDialog(requireActivity());
                mCommonDialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                mCommonDialog.setType(CommonDialog.MODE_BOTH);
                mCommonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog mDialog) {
                        mDialog.dismissLoading();
                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EventConstConfig.CODE_FOR_CAMERA_PERMISSION);
                    }

                    @Override
                    public void onCancel(CommonDialog mDialog) {
                        mDialog.dismissLoading();
                    }
                });
                mCommonDialog.show();
            } else {
                // 还没有申请过权限，直接申请
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
            return;
        }
        // The selection is checked only after permission is granted, so the user sees the
        // permission prompt even with nothing selected.
        if (mAdapter.getSelectData().isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_generate));
            return;
        }
        SelectFileTypeO3Dialog mFileDialog = new SelectFileTypeO3Dialog(requireActivity(), new SelectFileTypeO3Dialog.OnFileTypeConfirmListener() {
            @Override
            public void onConfirm(String mType, String mFile, List<String> unitList) {
                // Appends a fixed suffix to the user's name, so "report" becomes "report_o3" for
                // every file type.
                String finalName = mFile + "_o3";
                // "0": CSV, "1": TXT, "2": PNG
                switch (mType) {
                    case "0":
                        dealWithCSV(finalName, unitList);
                        break;
                    case "1":
                        dealWithPngOrTxt(finalName, unitList, false);
                        break;
                    case "2":
                        dealWithPngOrTxt(finalName, unitList, true);
                        break;
                    default:
                        break;
                }
            }
        });
        mFileDialog.show();
    }

    /**
     * 处理csv类型文件
     */
    private void dealWithCSV(String fileName, List<String> unit) {
        // Builds one JSON object per selected record, in selection order, and converts the array
        // to a CSV file written with GB2312 encoding under the given name.
        JSONArray SumDataJsonArray = new JSONArray();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            // Serial numbers start at 1: the first selected record becomes "1" and the tenth
            // becomes "10".
            JSONObject jsonObject = entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), unit);
            SumDataJsonArray.put(jsonObject);
        }
        FileConversionUtils.makeJSONArray2CSV(SumDataJsonArray, fileName, "GB2312");
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
    }

    /**
     * 处理PNG/TXT类型文件
     *
     * @param isPng true生成图片类型
     */
    private void dealWithPngOrTxt(String fileName, List<String> unit, boolean isPng) {
        // Builds the same per-record JSON as the CSV path, but in a List. For PNG the success
        // toast is shown directly, while for TXT the toast follows the boolean that makeJSON2TEXT
        // returns.
        List<JSONObject> SumDataJsonArray = new ArrayList<>();
        for (int i = 0; i < mAdapter.getSelectData().size(); i++) {
            JSONObject jsonObject = entryToJSONObject(mAdapter.getSelectData().get(i), String.valueOf(i + 1), unit);
            SumDataJsonArray.add(jsonObject);
        }
        if (isPng) {
            FileConversionUtils.makeJSON2PNG(SumDataJsonArray, fileName);
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
        } else {
            boolean isSuccess = FileConversionUtils.makeJSON2TEXT(SumDataJsonArray, fileName);
            if (isSuccess) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_success_to_generate_file));
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_failed_to_generate_file));
            }
        }
    }

    /**
     * Flattens one record into keyed fields: serial number, name, place and user info, then date
     * and time as two separately formatted parts of getTime(). The concentrations are added only
     * for the units requested, followed by temperature and pressure. A JSONException is logged and
     * the partly filled object is still returned, so one bad field does not stop the export.
     */
    private JSONObject entryToJSONObject(O3Data mO3Data, String number, List<String> unit) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.O3Data.SERIAL_NUMBER_KEY, number);
            jsonObject.put(Constants.O3Data.NAME_KEY, mO3Data.getName());
            jsonObject.put(Constants.O3Data.PLACE_KEY, mO3Data.getPlace());
            jsonObject.put(Constants.O3Data.USER_INFO_KEY, mO3Data.getUserInfo());
            jsonObject.put(Constants.O3Data.DATE_KEY, DateUtil.DateToString(mO3Data.getTime(), DateStyle.YYYY_MM_DD));
            jsonObject.put(Constants.O3Data.TIME_KEY, DateUtil.DateToString(mO3Data.getTime(), DateStyle.HH_MM_SS));
            // Exact string match. A unit list holding only "nmol/mol" leaves the μg/m3 column out
            // entirely.
            if (unit.contains("\u03bcg/m3")) {
                jsonObject.put(Constants.O3Data.CONCENTRATION_UG_M3, mO3Data.getConcentrationUg_M3());
            }
            if (unit.contains("nmol/mol")) {
                jsonObject.put(Constants.O3Data.CONCENTRATION_NMOL_MOL, mO3Data.getConcentrationNmol_Mol());
            }
            // The key is the constant plus a space plus a localized unit label from resources, so
            // column names change with the app language.
            jsonObject.put(Constants.O3Data.AIR_CHAMBER_TEMPERATURE + " " + ResourceUtils.getString(R.string.text_normal_C), mO3Data.getTemperature());
            jsonObject.put(Constants.O3Data.AIR_CHAMBER_PRESSURE + " " + ResourceUtils.getString(R.string.text_kpa), mO3Data.getPressure());
        } catch (JSONException e) {
            WqzLogUtils.e("list to jsonArray", e);
        }
        return jsonObject;
    }


    private void initTimePickerView() {
        Date mDate = new Date();
        int mThisYear = DateUtil.getYear(mDate);
        // If the current year is Y, mYear is Y+1, so both pickers span years Y-19 through Y+1.
        int mYear = mThisYear + 1;
        int mMonth = DateUtil.getMonth(mDate);
        int mDay = DateUtil.getDay(mDate);
        mStartTime = new TimePickerView(requireActivity(), TimePickerView.Type.ALL, false);
        mStartTime.setTitle(ResourceUtils.getString(R.string.text_please_select_first_time));
        mStartTime.setCyclic(false);
        // 可以取消掉弹窗
        mStartTime.setCancelable(true);
        mStartTime.setRange(mYear - 20, mYear);
        // The start picker opens on the current moment. The second argument to setTime is false
        // here and true for the end picker.
        mStartTime.setTime(mDate, false);
        mStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar mCal = Calendar.getInstance();
                mCal.setTime(date);
                // The chosen moment is kept only as this text. searchLocalDb reads and parses it,
                // so a format change here must be matched there.
                String mTime = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(mTime);
            }
        });

        mEndTime = new TimePickerView(requireActivity(), TimePickerView.Type.ALL, false);
        mEndTime.setTitle(ResourceUtils.getString(R.string.text_please_select_second_time));
        mEndTime.setCyclic(false);
        // 可以取消掉弹窗
        mEndTime.setCancelable(true);
        mEndTime.setRange(mYear - 20, mYear);
        mEndTime.setTime(mDate, true);
        mEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar mCal = Calendar.getInstance();
                mCal.setTime(date);
                String mTime = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtEndTime.setText(mTime);
            }
        });
    }

    /**
     * 根据条件删选本地数据库
     */

    public void searchLocalDb() {
        // Exactly one filled range field gives a toast naming the missing one, and both empty
        // gives a general toast. A search therefore always has a full time range.
        String stime = txtStartTime.getText().toString().trim();
        String etime = txtEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(stime) && !TextUtils.isEmpty(etime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_first_time));
            return;
        }
        if (TextUtils.isEmpty(etime) && !TextUtils.isEmpty(stime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_second_time));
            return;
        }
        // 如果都为空
        if (TextUtils.isEmpty(etime) && TextUtils.isEmpty(stime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_time));
            return;
        }
        // Parsed with the same style the pickers write. A start after the end aborts, but equal
        // instants are allowed.
        Date mFirstTime = DateUtil.StringToDate(stime, DateStyle.YYYY_MM_DD_HH_MM);
        Date mEndTime = DateUtil.StringToDate(etime, DateStyle.YYYY_MM_DD_HH_MM);
        if (mFirstTime.getTime() > mEndTime.getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        // 查询本地数据库
        enableSearchButton(false);
        String mName = txtName.getText().toString();
        String mPlace = txtPlace.getText().toString();
        // Conditions combine with AND. The time range uses greenDAO's between, which is inclusive
        // at both ends; name and place equality are added only when those fields are non-empty;
        // and Delete == false is always added, so records soft-deleted by markDeleteData are left
        // out.
        QueryBuilder<O3Data> mQuery = mO3DataDao.queryBuilder();
        if (!TextUtils.isEmpty(stime) && !TextUtils.isEmpty(etime)) {
            // 设置时间范围
            WhereCondition mWhereT = O3DataDao.Properties.Time.between(DateUtil.StringToDate(stime, DateStyle.YYYY_MM_DD_HH_MM), DateUtil.StringToDate(etime, DateStyle.YYYY_MM_DD_HH_MM));
            mQuery = mQuery.where(mWhereT);
        }
        if (!TextUtils.isEmpty(mName)) {
            WhereCondition mWhereN = O3DataDao.Properties.Name.eq(mName);
            mQuery = mQuery.where(mWhereN);
        }
        if (!TextUtils.isEmpty(mPlace)) {
            WhereCondition mWhereP = O3DataDao.Properties.Place.eq(mPlace);
            mQuery = mQuery.where(mWhereP);
        }
        WhereCondition mWhereD = O3DataDao.Properties.Delete.eq(false);
        List<O3Data> mList = mQuery.where(mWhereD)
                // 按时间倒序排列
                .orderDesc(O3DataDao.Properties.Time)
                .build()
                .list();
        // Old results and adapter contents are cleared first. Every returned record gets
        // select=false so an earlier select-all does not carry over, while the checkbox itself is
        // left as it was.
        mO3DataList.clear();
        mAdapter.clearList();
        if (mList != null) {
            for (O3Data mO3Data : mList) {
                mO3Data.setSelect(false);
            }
            mO3DataList.addAll(mList);
        }
        // The query runs synchronously on this thread, so the disabled "searching" state and the
        // re-enable both happen within this one call.
        enableSearchButton(true);
        mAdapter.setData(mO3DataList);
        if (mO3DataList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_temporarily_no_data));
        } else {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_search_success));
        }
    }

    /**
     * Disables the search view and shows the searching label while a query runs; enabling it
     * restores the normal label.
     */
    private void enableSearchButton(boolean enabled) {
        txtSearch.setEnabled(enabled);
        if (enabled) {
            txtSearch.setText(getString(R.string.text_search));
        } else {
            txtSearch.setText(getString(R.string.text_searching));
        }
    }

    private void showPopMenu() {
        // Inflates the operation menu and shows it as a drop-down 20 units below txtOperation.
        View contentView = LayoutInflater.from(requireActivity()).inflate(R.layout.pop_o3_data_menu_dark, null);
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(requireActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);
        // Each menu item first dismisses the popup and then runs its action: delete goes through
        // markDeleteData and print through printCheck.
        View.OnClickListener mClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_delete:
                        // 删除功能，标记它的状态为true即可
                        markDeleteData();
                        break;
                    case R.id.txt_print:
                        printCheck();
                        break;
                    default:
                        break;
                }
            }
        };
        // 处理popWindow 显示内容
        contentView.findViewById(R.id.txt_print).setOnClickListener(mClick);
        contentView.findViewById(R.id.txt_delete).setOnClickListener(mClick);
    }

    /**
     * 增加测试用例
     */
    private void addTestData() {
        // Release builds return at once, so test data can only appear in debug builds.
        if (!BuildConfig.DEBUG) {
            return;
        }
        // 添加30条数据
        List<O3Data> mList = new ArrayList<>();
        // Each of the 30 records takes the current time with its seconds set to 30 - i. The first
        // lands on second 30 and the last on second 1, all within the current minute.
        Calendar c = Calendar.getInstance();
        Random r = new Random();
        for (int i = 0; i < 30; i++) {
            O3Data mO3Data = new O3Data();
            Date time = c.getTime();
            time.setSeconds((30 - i));
            mO3Data.setTime(time);
            mO3Data.setName("name1");
            mO3Data.setPlace("place2");
            mO3Data.setUserInfo("user 3");
            // nextFloat is in [0,1). Concentrations therefore fall in [0,10) rounded to one
            // decimal, temperature in [40,45) to two, pressure in [50,150) to three, and flow in
            // [2,3) to three. The nmol/mol value is derived from the μg/m3 value.
            mO3Data.setConcentration(DataUtils.roundNum(r.nextFloat() * 10, 1));
            mO3Data.setConcentrationUg_M3(DataUtils.roundNum(r.nextFloat() * 10, 1));
            mO3Data.setConcentrationNmol_Mol(DataUtils.roundNum(DataUtils.o3Ug_M3ToNmol_Mol(mO3Data.getConcentrationUg_M3()), 1));
            mO3Data.setConcentrationUnit("\u03bcg/m3");
            mO3Data.setTemperature(DataUtils.roundNum(r.nextFloat() * 5 + 40, 2));
            mO3Data.setPressure(DataUtils.roundNum(r.nextFloat() * 100 + 50, 3));
            mO3Data.setFlowQuantity(DataUtils.roundNum(r.nextFloat() + 2, 3));
            mList.add(mO3Data);
        }
        // These records exist only in memory and are never inserted through the DAO, so the next
        // search replaces them.
        mO3DataList.clear();
        mO3DataList.addAll(mList);
        mAdapter.setData(mList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on REQUEST_SELECT_NAME and RESULT_NAME_SELECTED. Which text field
        // gets filled is decided afterwards from the intent's mType extra.
        if (requestCode == SelectNameOrPlaceActivity.REQUEST_SELECT_NAME) {
            // 处理回调数据
            if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED == resultCode) {
                doSelectNameOrPlaceCallBack(data);
            }
        }
    }

    private void doSelectNameOrPlaceCallBack(Intent data) {
        // Reads the chosen text from the context extra. An mType of 1 fills place; any other value
        // fills name, including a missing extra, which defaults to 0.
        String mContext = data.getStringExtra("context");
        int mType = data.getIntExtra("mType", 0);
        if (1 != mType) {
            // 填入name
            txtName.setText(mContext);
        } else {
            // 填入place
            txtPlace.setText(mContext);
        }
    }

}
