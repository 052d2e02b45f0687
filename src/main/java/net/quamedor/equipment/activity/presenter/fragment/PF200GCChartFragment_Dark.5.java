package net.quamedor.equipment.activity.presenter.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import com.android.commonweight.CustomFontTextView;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.SceneGalleryActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.SelectPF300ChartUnitDialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack{

    @BindView(R.id.chart)
    LineChart mLineChart;

    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.right_draw)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;
    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;
    @BindView(R.id.txt_total_hydrocarbon)
    TextView txtTotalHydrocarbon;
    @BindView(R.id.txt_methane)
    TextView txtMethane;
    @BindView(R.id.txt_un_methane)
    TextView txtUnMethane;
    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;
    @BindView(R.id.txt_total_hydrocarbon_unit)
    CustomFontTextView txtTotalHydrocarbonUnit;
    @BindView(R.id.txt_methane_unit)
    CustomFontTextView txtMethaneUnit;
    @BindView(R.id.txt_un_methane_unit)
    CustomFontTextView txtUnMethaneUnit;
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;

    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;

    private boolean mRecordFlag = true;
    private boolean mPrinterFlag = false;
    private boolean mUndilutedValueFlag = false;
    private CustomPopWindow mCustomPopWindow;

    private List<PF300Data> mPF300DataList = new ArrayList<>();
    private List<LimitInfo> mLimitInfoList = new ArrayList<>();
    private LimitInfo mLimitInfo;
    private LimitInfoDao mLimitInfoDao;

    private String mAnalysisType = "";
    private String mMeasureType = "";

    private String mDisplayUnit = "";
    private boolean mEnableDilutionRatio = false;

    private void handleLogic(View view) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open popup is dismissed before the click is handled, whichever item was
                // tapped.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_display_unit:
                        SelectPF300ChartUnitDialog dialog = new SelectPF300ChartUnitDialog(getActivity(), mDisplayUnit, new SelectPF300ChartUnitDialog.OnSelectListener() {
                            @Override
                            public void onSelectUnit(String unit) {
                                // Null, empty or unchanged units are ignored, so nothing is saved,
                                // posted or redrawn.
                                if (unit == null || unit.isEmpty() || mDisplayUnit.equals(unit)) {
                                    return;
                                }
                                String[] stringList = DataUtils.displayUnitByPF300(unit);

                                mDisplayUnit = unit;
                                tvPf300Unit.setText(mDisplayUnit);
                                ToastUtils.showTextToast("单位切换为" + unit);

                                // The unit is saved under "PF300_UNIT_KEY" and posted with event
                                // code 1120 so other listeners switch too.
                                PreferencesUtils.putString(getActivity(), "PF300_UNIT_KEY", unit);
                                EventBus.getDefault().post(new EventMessage<String>(1120, unit));

                                // With no records, the readouts show zeros in the new unit.
                                // Otherwise they show "----" until new values arrive. Index 0, 1
                                // and 2 of stringList are the units for total hydrocarbon, methane
                                // and non-methane.
                                if (mPF300DataList.isEmpty()) {
                                    txtTotalHydrocarbon.setText("000.00");
                                    txtTotalHydrocarbonUnit.setText(stringList[0]);

                                    txtMethane.setText("000.00");
                                    txtMethaneUnit.setText(stringList[1]);

                                    txtUnMethane.setText("000.00");
                                    txtUnMethaneUnit.setText(stringList[2]);
                                } else {
                                    txtTotalHydrocarbon.setText("----");
                                    txtTotalHydrocarbonUnit.setText(stringList[0]);

                                    txtMethane.setText("----");
                                    txtMethaneUnit.setText(stringList[1]);

                                    txtUnMethane.setText("----");
                                    txtUnMethaneUnit.setText(stringList[2]);

                                    // Only the hydrocarbon chart is redrawn with the new unit. For
                                    // any other chart type, the readouts keep showing "----".
                                    int id = rgChartType.getCheckedRadioButtonId();
                                    if (id == R.id.rb_hydrocarbon) {
                                        mLineChart.getAxisLeft().setAxisMinimum(0f);
                                        LineData mLineData = mLineChart.getData();
                                        // Each data set that already holds points is emptied and
                                        // given one placeholder at (0,0). Empty sets stay empty.
                                        for (ILineDataSet set : mLineData.getDataSets()) {
                                            if (set.getEntryCount()>0) {
                                                set.clear();
                                                mLineData.addEntry(new Entry(0,0),mLineData.getIndexOfDataSet(set));
                                            }
                                        }
                                        mLineChart.highlightValues(null);
                                        List<PF300Data> tempList;
                                        if (mAnalysisType.equals("2")
                                                && mMeasureType.equals("0")) {
                                            // This runs only when the list is non-empty, so size -
                                            // 1 is at least 0. For analysis type "2" with measure
                                            // type "0", the last record is left out of the redraw.
                                            tempList = mPF300DataList.subList(0, mPF300DataList.size() - 1);
                                        } else {
                                            tempList = mPF300DataList;
                                        }

                                        for (PF300Data pf300Data : tempList) {
                                            PF300DisplayData next = getDisplayData(pf300Data);

                                            // All three entries of one record share this label:
                                            // total hydrocarbon, methane, non-methane and time,
                                            // joined by commas in that order.
                                            String list = String.format("%s,%s,%s,%s",
                                                    next.getTotalHydrocarbonStr(),
                                                    next.getMethaneStr(),
                                                    next.getUnMethaneStr(),
                                                    DateUtil.DateToString(pf300Data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                                            ILineDataSet set0 = mLineData.getDataSetByIndex(0);
                                            // The x value is the set's current entry count, so
                                            // points stay consecutive. After the placeholder, the
                                            // first record lands at x = 1 and the third at x = 3.
                                            // In a set that started empty, the first record lands
                                            // at x = 0.
                                            Entry entry0 = new Entry((float) set0.getEntryCount(), next.getTotalHydrocarbon());
                                            entry0.setData(list);
                                            mLineData.addEntry(entry0, 0);

                                            ILineDataSet set1 = mLineData.getDataSetByIndex(1);
                                            Entry entry1 = new Entry((float) set1.getEntryCount(), next.getMethane());
                                            entry1.setData(list);
                                            mLineData.addEntry(entry1, 1);

                                            ILineDataSet set2 = mLineData.getDataSetByIndex(2);
                                            Entry entry2 = new Entry((float) set2.getEntryCount(), next.getUnMethane());
                                            entry2.setData(list);
                                            mLineData.addEntry(entry2, 2);
                                        }

                                        if(!txtErrorMessage.getText().toString().isEmpty()){
                                            txtErrorMessage.setVisibility(View.VISIBLE);
                                        }

                                        // Min and max are recomputed on each set because the sets
                                        // were cleared and refilled in place.
                                        mLineData.getDataSetByIndex(0).calcMinMax();
                                        mLineData.getDataSetByIndex(1).calcMinMax();
                                        mLineData.getDataSetByIndex(2).calcMinMax();
                                        // Scrolls so the last record's index is in view. With 10
                                        // records, that is x = 9.
                                        mLineChart.moveViewToX(mPF300DataList.size() - 1);
                                        if (mPF300DataList.isEmpty()) {
                                            mLineChart.getXAxis().setSpaceMax(1f);
                                        } else {
                                            // Trailing x-axis space is removed only when some is
                                            // set.
                                            if(mLineChart.getXAxis().getSpaceMax()>0){
                                                mLineChart.getXAxis().setSpaceMax(0f);
                                            }
                                        }
                                        mLineChart.animateX(800);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.txt_undiluted_value:
                        switchUndilutedValue();
                        break;
                    case R.id.txt_time_printer:
                        // The cast unboxes the tag, so the save flag tag must be set on
                        // txtOperation before any click arrives. Real-time printing can only be
                        // toggled while saving is on.
                        boolean task_saved = (boolean) txtOperation.getTag(R.id.save_data_flag);
                        if (task_saved) {
                            onClickForTimePrinter();
                        }
                        break;
                    case R.id.txt_scene_photo:
                        startActivity(new Intent(getActivity(), SceneGalleryActivity.class));
                        break;
                    case R.id.txt_clear:
                        // The chart values and the record list are cleared together, so entry x
                        // values and list indexes start from zero in step. Lines, axes, zoom and
                        // the error message are then rebuilt.
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        ((LineData)mLineChart.getData()).notifyDataChanged();

                        onClickForClear();
                        onClearLimit(true);
                        initLines();
                        initXY();
                        mLineChart.fitScreen();
                        initErrorMsg();
                        break;

                    /**
                     * 查看限值
                     * */
                    case R.id.txt_limit:
                        if (!mDrawerLayout.isDrawerVisible(mRelativeLayout)) {
                            mDrawerLayout.openDrawer(mRelativeLayout);
                        }
                        // With no limit chosen, the radio matching the analysis type is checked
                        // and then cleared. Any change listener sees that mode, and the group is
                        // left with nothing checked.
                        if (mLimitInfo == null) {
                            switch (mAnalysisType) {
                                case "1":
                                    rgAnalyseMode.check(R.id.rb_methane);
                                    break;
                                case "0":
                                    rgAnalyseMode.check(R.id.rb_total_hydrocarbon);
                                    break;
                                case "2":
                                    rgAnalyseMode.check(R.id.rb_un_methane);
                                    break;
                                default:
                                    break;
                            }
                            rgAnalyseMode.clearCheck();
                            resetLimitPopUpOptions(true);
                        }

                        // The DAO is fetched once from the application's session and reused.
                        if (mLimitInfoDao == null) {
                            mLimitInfoDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getLimitInfoDao();
                        }

                        QueryBuilder<LimitInfo> limitInfoQueryBuilder = mLimitInfoDao.queryBuilder();
                        // The limit list is reloaded from the database, in ascending id order,
                        // each time the limit drawer is opened.
                        mLimitInfoList = limitInfoQueryBuilder.orderAsc(LimitInfoDao.Properties.Id).build().list();
                        break;
                    default:
                        break;
                }
            }
        };
        view.findViewById(R.id.txt_clear).setOnClickListener(onClickListener);
        view.findViewById(R.id.txt_display_unit).setOnClickListener(onClickListener);
        view.findViewById(R.id.txt_scene_photo).setOnClickListener(onClickListener);
        CustomFontTextView limitInfo = view.findViewById(R.id.txt_limit);
        limitInfo.setOnClickListener(onClickListener);

        // The limit item is highlighted with a check mark only while a limit is selected.
        if (mLimitInfo != null) {
            limitInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
            limitInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
            limitInfo.setCompoundDrawablePadding(Math.round(Util.dip2px(getActivity(), 6f)));
        } else {
            limitInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            limitInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        CustomFontTextView txtTimePrinter = view.findViewById(R.id.txt_time_printer);
        txtTimePrinter.setOnClickListener(onClickListener);

        // Both tags must already be on txtOperation when this runs, or unboxing the null tag
        // throws.
        boolean time_printer_flag = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        boolean task_saved = (boolean) txtOperation.getTag(R.id.save_data_flag);
        // The printer item shows as active only when saving is on and real-time printing is on. It
        // is greyed when saving is off.
        if (task_saved) {
            if (time_printer_flag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                txtTimePrinter.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtTimePrinter.setCompoundDrawablePadding(Math.round(Util.dip2px(getActivity(), 6f)));
            } else {
                imgTimePrint.setImageResource(R.drawable.ic_print_gray);
                txtTimePrinter.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            txtTimePrinter.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The undiluted-value item gets a click listener only when the dilution ratio is enabled.
        if (mEnableDilutionRatio) {
            CustomFontTextView txtUndilutedValue = view.findViewById(R.id.txt_undiluted_value);
            txtUndilutedValue.setOnClickListener(onClickListener);

            if (mUndilutedValueFlag) {
                txtUndilutedValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                txtUndilutedValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtUndilutedValue.setCompoundDrawablePadding(Math.round(Util.dip2px(getActivity(), 6f)));
            } else {
                txtUndilutedValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txtUndilutedValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Readouts use the current display unit and the undiluted flag. The last argument is 5 for
     * "VOL%" and 3 for every other unit.
     */
    private PF300DisplayData getDisplayData(PF300Data pf300Data){
        return new PF300DisplayData(pf300Data,
                DataUtils.displayUnitByPF300(mDisplayUnit),
                mUndilutedValueFlag,
                StringUtils.isEquals(mDisplayUnit, "VOL%")?5:3);
    }

    /**
     * Sets the save state, posts it with event code 1301 and persists it when attached to an
     * activity. It also stores the state on txtOperation, where the time-printer click reads it.
     */
    private void updateRecord(boolean isRecord) {
        mRecordFlag = isRecord;
        EventBus.getDefault().post(new EventMessage<>(1301, mRecordFlag));
        if (getActivity() != null) {
            PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", mRecordFlag);
        }
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
        if (isRecord) {
            txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save_2_line));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
        } else {
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save_2_line));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
        }
    }

    private void onClickForClear() {
        if (mPF300DataList != null) {
            mPF300DataList.clear();
        }
    }

    /**
     * Toggles real-time printing. When the printer is already connected, the flag flips at once.
     * Otherwise a printer is looked for among the connected Bluetooth devices.
     */
    private void onClickForTimePrinter() {
        if (PrintfManager.getInstance(getActivity()).isConnect()) {
            mPrinterFlag = !mPrinterFlag;
            txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
            // The save flag is written back next to the printer flag, so both tags stay set on
            // txtOperation.
            txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
            imgTimePrint.setImageResource(R.drawable.ic_print_blue);

            // The new flag is posted with event code 1311 and persisted under
            // "STATE_ENABLE_REALTIME_PRINT_KEY".
            EventBus.getDefault().post(new EventMessage<>(1311, mPrinterFlag));
            if (getActivity() != null) {
                PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", mPrinterFlag);
            }
            return;
        }
        // With no Bluetooth manager there is nothing to search, so the user is asked to connect a
        // printer.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            Toast.makeText(getActivity(), getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }

        boolean isConnectPrinter = false;
        for (final BtDevice device : btManager.getConnectedDevices()) {
            //有一个是打印机即可
            if (ComUtils.isPrintDevice(device.getName())) {
                if (!PrintfManager.getInstance(getActivity()).isConnect()) {
                    // The printer is opened on a pooled thread. The flag below flips without
                    // waiting for that to finish.
                    HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrintfManager.getInstance(getActivity()).openPrinter(device.getBluetoothDevice());
                        }
                    });
                }
                isConnectPrinter = true;
                mPrinterFlag = !mPrinterFlag;
                txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
                txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);

                EventBus.getDefault().post(new EventMessage<>(1311, mPrinterFlag));
                if (getActivity() != null) {
                    PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", mPrinterFlag);
                }
            }
            Log.i("device", "设备地址：" + device.getAddress());
        }
        // The toast appears only when none of the connected devices is a printer.
        if (!isConnectPrinter)
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
    }
}
