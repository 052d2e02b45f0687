/*
 * A fragment for linear calibration: the user picks stored measurements, enters a known
 * concentration for each, and fits a least-squares line from signal to concentration, saved per
 * gas. At startup it asks for the active method name and catches the reply in a broadcast receiver
 * callback; that name is the key for the calibration record that is read and written. After a gas
 * is chosen, a time-range query fills the measured list. Confirming an entry adds it to the
 * selected list, which is kept sorted by signal and feeds both the chart's fit line and the final
 * regression that is saved.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;

import com.android.commonweight.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.LinearCalMeasuredAdapter;
import net.quamedor.equipment.adapter.LinearCalSelectedAdapter;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.receiver.PyxisMethodReceiver;
import net.quamedor.equipment.ui.LinearCalCalculateDialog;
import net.quamedor.equipment.ui.LinearCalSelectDialog;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.JsonUtil2;

import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BjLinearCalibrateFragment extends Fragment {
    /**
     * Labels that refreshChart uses to find, remove and rebuild the fit line and point sets on
     * each redraw, so only one of each is ever in the chart.
     */
    static final String DATA_SET_LINE = "line";
    static final String DATA_SET_SCATTER = "scatter";

    @BindView(R.id.combined_chart)
    CombinedChart combinedChart;

    private LinearCalMeasuredAdapter mLinearCalMeasuredAdapter;

    @BindView(R.id.rv_measured_data)
    RecyclerView rvOriginData;

    private LinearCalSelectedAdapter mLinearCalSelectedAdapter;

    @BindView(R.id.rv_selected_data)
    RecyclerView rvSelectedData;


    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.tv_choose_gas)
    TextView tvChooseGas;

    /**
     * Row holding the current calibration text; it starts hidden here and is shown once a gas is
     * chosen or a calibration is saved.
     */
    private LinearLayoutCompat calibrateValue;
    @BindView(R.id.tv_curr_calibrate_value)
    TextView tvCurrCalibrateValue;

    private TimePickerView mStartTime;
    private TimePickerView mEndTime;

    private ProgressDialog mLoadingDialog;

    private PyxisDataDao mPyxisDataDao;
    private PyxisLinearCalibDataDao mPyxisLinearCalibDataDao;
    /**
     * Empty until a gas is chosen, which blocks the time pickers and search. Otherwise it holds
     * benzene, toluene, ethylbenzene or xylene, the key that calcSimpleReg switches on.
     */
    private String mGasType = "";

    /**
     * When true, search takes synthetic data from searchTest instead of the database.
     */
    private boolean mIsTest;
    /**
     * Shared by reference with mLinearCalSelectedAdapter, so changes here show once that adapter
     * is notified. It is kept sorted by ascending signal, and refreshChart relies on that order
     * for the ends of the line.
     */
    private List<LinearCalSelectedAdapter.SelectedItem> mSelectedList = new ArrayList<>();
    /**
     * Key for the calibration record. It stays "/" until a successful active-method reply replaces
     * it, so without one the calibration is read and saved under "/".
     */
    private String mCurrMethodName = "/";

    private PyxisMethodReceiver pyxisMethodReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binding must happen before onViewCreated touches combinedChart, the
        // RecyclerViews or the TextViews.
        View rootView = inflater.inflate(R.layout.bj_activity_linear_calibrate, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One cancelable spinner is shared by the method query; any receiver callback dismisses
        // it.
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage(getString(R.string.loading_msg));
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(true);

        calibrateValue = view.findViewById(R.id.ll_curr_calibrate_value);

        // Receiver callbacks deliver replies to commands sent through DataUtils; only the
        // active-method reply is acted on here.
        pyxisMethodReceiver = new PyxisMethodReceiver(getActivity(), new
                PyxisMethodReceiver.PyxisDataReceiverCallBack() {
                    @Override
                    public void onUpdateBlueToothStatus(BtDeviceEnum deviceEnum, int connect) {

                    }

                    @Override
                    public void onDataReceiverCallBackUpView() {

                    }


                    @Override
                    public void onDataReceiverCallBack(String action, String backInfo) {
                        Log.d("DataReceiverCallBack---", action);
                        // Any incoming action hides the spinner, even one this switch ignores, so
                        // an unrelated broadcast can end the loading state early.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        switch (action) {
                            case "getActiveMethodClient()":
                                // A return code of 200 makes the returned message the method name;
                                // any other code shows that message as a toast and leaves
                                // mCurrMethodName as it was.
                                BluetoothResultData bluetoothResultData = JsonUtil2.stringToBean(backInfo, BluetoothResultData.class);
                                if (bluetoothResultData.getReturnCode() == 200) {
                                    mCurrMethodName = bluetoothResultData.getReturnMsg();
                                } else {
                                    ToastUtils.showTextToast(bluetoothResultData.getReturnMsg());
                                }
                                break;
                        }
                    }
                });

        int temperatureUnit = -1;
        // The default display unit depends on the stored device version: "PB150" or a missing
        // value gives PPM, any other version gives PPB. An explicit display-unit preference
        // overrides this.
        String defaultUnitName = PreferencesUtils.getString(getActivity(), "PYXIS_VERSION_KEY", "PB150");
        if (defaultUnitName.equals("PB150")) {
            defaultUnitName = "PPM";
        } else {
            defaultUnitName = "PPB";
        }
        String unitName = PreferencesUtils.getString(getActivity(), "PYXIS_DISPLAY_UNIT_KEY", defaultUnitName);
        switch (unitName) {
            case "PPB":
                temperatureUnit = 1;
                //单位
                break;
            case "PPM":
                temperatureUnit = 0;
                //单位
                break;
            case "MG_M3":
                temperatureUnit = 2;
                //单位
                break;
        }
        // Maps the unit code to the concentration column header; an unknown unit string leaves the
        // code at -1, and the header keeps its layout text.
        switch (temperatureUnit) {
            //ppm
            case 0:
                ((TextView) view.findViewById(R.id.tv_col_title_conc)).setText("浓度" + "（" + getString(R.string.text_ppm) + "）");
                break;
            //ppb
            case 1:
                ((TextView) view.findViewById(R.id.tv_col_title_conc)).setText("浓度" + "（" + getString(R.string.text_ppb) + "）");
                break;
            //mg/m³
            case 2:
                ((TextView) view.findViewById(R.id.tv_col_title_conc)).setText("浓度" + "（" + getString(R.string.text_mg_m3_badge) + "）");
                break;
        }
        rvOriginData.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping a measured row opens an input dialog for the known concentration. Only on
        // confirm is the row marked selected and the point added, so cancelling leaves both lists
        // unchanged.
        mLinearCalMeasuredAdapter = new LinearCalMeasuredAdapter(getContext(), (time, signalValue, index) -> {
            // 弹框输入浓度标
            new LinearCalSelectDialog(getActivity(), signalValue, new LinearCalSelectDialog.OnConfirmListener() {
                @Override
                public void onConfirm(double inputValue) {
                    mLinearCalMeasuredAdapter.setSelect(index);

                    mSelectedList.add(new LinearCalSelectedAdapter.SelectedItem(time, signalValue, inputValue));
                    // Re-sorting after each insert keeps the list ordered by signal. For example,
                    // adding signals 3, 1 and 2 leaves the order 1, 2, 3.
                    Collections.sort(mSelectedList, (o1, o2) -> Double.compare(o1.getSignalValue(), o2.getSignalValue()));
                    mLinearCalSelectedAdapter.notifyDataSetChanged();

                    refreshChart();
                }
            }).show();
        });
        rvOriginData.setAdapter(mLinearCalMeasuredAdapter);
        rvSelectedData.setLayoutManager(new LinearLayoutManager(getContext()));
        // Removing a selected point also unmarks the matching measured row by its time, then
        // redraws. Removing an element keeps the rest in sorted order, so no re-sort is needed.
        mLinearCalSelectedAdapter = new LinearCalSelectedAdapter(mSelectedList, (time, index) -> {
            mLinearCalMeasuredAdapter.setUnSelect(time);
            mSelectedList.remove(index);

            refreshChart();
        });
        rvSelectedData.setAdapter(mLinearCalSelectedAdapter);


        initChart();
        initTimePickerView();
        // Both DAOs come from the application's shared DaoSession. This assumes the host
        // activity's Application is an HKApplication.
        mPyxisDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();
        mPyxisLinearCalibDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
        //获取当前的方法
        getActiveMethod();
    }

    private void initChart() {
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setNoDataText("无数据");
        combinedChart.setPinchZoom(false);
        // The line is drawn first and the scatter second, so points sit on top of the fit line.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.SCATTER
        });

        // Empty scatter and line data are installed up front so getLineData() and getScatterData()
        // in refreshChart are never null, even before any point is picked.
        CombinedData combinedData = new CombinedData();
        combinedData.setData(new ScatterData());
        combinedData.setData(new LineData());

        combinedChart.setData(combinedData);

        // An empty custom legend array hides the legend entries.
        combinedChart.getLegend().setCustom(new LegendEntry[]{});

        initXY(combinedChart);
    }


    private void initXY(CombinedChart mCurrentChart) {
        //获取x轴数据配置
        XAxis xAxis = mCurrentChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);//设置垂直分割线
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisLineWidth(2);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(0.2f);
        // Both axes start at 0, so signals or concentrations below zero are not shown. The 0.2
        // granularity stops labels from closing in further when values span a small range.
        xAxis.setAxisMinimum(0);
        xAxis.setSpaceMax(0.1f);
        xAxis.setLabelCount(3);

        //初始化左边y轴
        YAxis yAxisLeft = mCurrentChart.getAxisLeft();
        yAxisLeft.setTextColor(Color.GRAY);
        yAxisLeft.setAxisLineWidth(2);
        yAxisLeft.setGranularityEnabled(true);
        yAxisLeft.setGranularity(0.2f);
        yAxisLeft.setAxisMinimum(0);
        yAxisLeft.setSpaceMax(0.1f);
        yAxisLeft.setLabelCount(3);

        //初始化右边y轴
        YAxis yAxisRight = mCurrentChart.getAxisRight();
        yAxisRight.setEnabled(false);
    }

    private void initTimePickerView() {
        Date date = new Date();
        // The upper bound is one year past the current year Y. The start picker allows Y-1 through
        // Y+1 and the end picker allows Y through Y+1.
        int year = DateUtil.getYear(date) + 1;
        DateUtil.getMonth(date);
        DateUtil.getDay(date);
        //时间选择器
        mStartTime = new TimePickerView(getContext(), TimePickerView.Type.ALL, false);
        mStartTime.setTitle(ResourceUtils.getString(R.string.text_please_select_first_time));
        //设置是否循环
        mStartTime.setCyclic(false);
        //设置是否可取消
        mStartTime.setCancelable(true);
        //设置时间范围
        mStartTime.setRange(year - 2, year);
        //设置默认时间
        mStartTime.setTime(date, false);
        //设置选择回调
        mStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d) {
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                // The picked time is shown in YYYY_MM_DD_HH_MM style, and search parses the label
                // text back in that same style, so the two must stay in step.
                String str = DateUtil.DateToString(d, DateStyle.YYYY_MM_DD_HH_MM);
                tvStartTime.setText(str);
            }
        });

        //时间选择器
        mEndTime = new TimePickerView(getContext(), TimePickerView.Type.ALL, false);
        mEndTime.setTitle(ResourceUtils.getString(R.string.text_please_select_second_time));
        //设置是否循环
        mEndTime.setCyclic(false);
        //设置是否可取消
        mEndTime.setCancelable(true);
        //设置时间范围
        mEndTime.setRange(year - 1, year);
        //设置默认时间
        mEndTime.setTime(date, true);
        //设置选择回调
        mEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d) {
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                String str = DateUtil.DateToString(d, DateStyle.YYYY_MM_DD_HH_MM);
                tvEndTime.setText(str);
            }
        });
    }

    /**
     * 刷新图表
     */
    private void refreshChart() {
        // The match ignores case. Removing the old line first means that with fewer than two
        // points, or with an undefined slope, no stale line remains.
        ILineDataSet lineDataSet = combinedChart.getData().getLineData().getDataSetByLabel(DATA_SET_LINE, true);
        if (lineDataSet != null) {
            combinedChart.getData()
                    .getLineData().removeDataSet(lineDataSet);
        }
        if (mSelectedList.size() > 1) {
            SimpleRegression simpleRegression = new SimpleRegression();
            for (LinearCalSelectedAdapter.SelectedItem selectedItem : mSelectedList) {
                simpleRegression.addData(selectedItem.getSignalValue(), selectedItem.getInputValue());
            }
            // SimpleRegression gives NaN for the slope when every selected signal is equal, and
            // then no line is drawn while the points are still plotted.
            if (!Double.isNaN(simpleRegression.getSlope())) {
                float slope = Utils.decimalPointFloat(simpleRegression.getSlope(), 3);
                float intercept = Utils.decimalPointFloat(simpleRegression.getIntercept(), 3);
                List<Entry> calibList = new ArrayList<>();

                // The line reaches one signal unit past the lowest and highest points, clamped at
                // 0 on the left; the list must be sorted by signal. Points (2,4) and (3,6) give
                // slope 2, intercept 0 and a line from (1,2) to (4,8).
                float startX = Math.max((float) mSelectedList.get(0).getSignalValue() - 1, 0);
                float endX = (float) (mSelectedList.get(mSelectedList.size() - 1).getSignalValue() + 1);
                // Line endpoints use the slope and intercept after they pass through
                // decimalPointFloat with precision 3, the same treatment calcSimpleReg gives
                // before saving.
                calibList.add(new Entry(startX, startX * slope + intercept));
                calibList.add(new Entry(endX, endX * slope + intercept));
                LineDataSet lineSet = new LineDataSet(calibList, DATA_SET_LINE);
                lineSet.setColors(new int[]{Color.GREEN});
                lineSet.setDrawCircles(false);
                lineSet.setDrawValues(false);

                combinedChart.getData().getLineData().addDataSet(lineSet);

            }
        }
        IScatterDataSet scatterDataSet = combinedChart.getData()
                .getScatterData().getDataSetByLabel(DATA_SET_SCATTER, true);

        if (scatterDataSet != null) {
            combinedChart.getData()
                    .getScatterData().removeDataSet(scatterDataSet);
        }

        // The scatter set is rebuilt even when the list is empty, so clearing the selection leaves
        // an empty point set, not old points.
        List<Entry> scatterList = new ArrayList<>();
        for (LinearCalSelectedAdapter.SelectedItem selectedItem : mSelectedList) {
            scatterList.add(new Entry((float) selectedItem.getSignalValue(), (float) selectedItem.getInputValue()));
        }
        ScatterDataSet scatterSet = new ScatterDataSet(scatterList, DATA_SET_SCATTER);
        scatterSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterSet.setColors(new int[]{Color.BLUE});
        scatterSet.setScatterShapeSize(12f);
        scatterSet.setHighLightColor(Color.BLACK);
        scatterSet.setDrawValues(false);

        combinedChart.getData().getScatterData().addDataSet(scatterSet);

        // The data and the chart are both notified so axis bounds are recomputed. fitScreen resets
        // any zoom before the 800 ms x-axis animation replays.
        combinedChart.getData().notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.fitScreen();
        combinedChart.animateX(800);
    }

    /**
     * 获取当前的方法
     */
    private void getActiveMethod() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // Sends the command named getActiveMethodClient(); the reply is handled by the receiver
        // callback case with the same action string.
        DataUtils.writeValueFotContent("getActiveMethodClient()", "");
    }

    @OnClick({R.id.ll_start_time, R.id.ll_end_time, R.id.tv_choose_gas, R.id.tv_search, R.id.tv_calculate, R.id.test})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_time:
                // The time pickers open only after a gas is chosen, since choosing a gas later
                // clears the measured list anyway.
                if (mGasType.isEmpty()) {
                    ToastUtils.showTextToastGCST("请选择气体类型");
                    return;
                }
                if (!mStartTime.isShowing()) {
                    mStartTime.show();
                }
                break;
            case R.id.ll_end_time:
                if (mGasType.isEmpty()) {
                    ToastUtils.showTextToastGCST("请选择气体类型");
                    return;
                }
                if (!mEndTime.isShowing()) {
                    mEndTime.show();
                }
                break;
            case R.id.tv_choose_gas:
                chooseGas();
                break;
            case R.id.tv_search:
                if (mIsTest) {
                    searchTest();
                } else {
                    search();
                }
                break;
            case R.id.tv_calculate:
                calcSimpleReg();
                break;
        }
    }

    /**
     * 选择气体
     */
    private void chooseGas() {
        // The index picked here maps to the gas key and to the label shown in tvChooseGas, in the
        // same order.
        String[] gasArr = new String[]{"苯", "甲苯", "乙苯", "二甲苯"};
        new AlertDialog.Builder(getContext())
                .setTitle("选择气体类型")
                .setItems(gasArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // These defaults are all replaced, since the dialog only offers indices 0
                        // to 3.
                        float slope = 1f;
                        float intercept = 0f;
                        float r = 0f;

                        // If the current method has no stored record, a freshly initialized one
                        // supplies the values shown, and nothing is saved here.
                        PyxisLinearCalibData calibData = PyxisDbManager.getLinearCalibDataByMethodName(mPyxisLinearCalibDataDao, mCurrMethodName);
                        if (calibData == null) {
                            calibData = new PyxisLinearCalibData();
                            calibData.init(mCurrMethodName);
                        }
                        switch (which) {
                            case 0:
                                mGasType = "benzene";
                                slope = calibData.getBenzeneSlope();
                                intercept = calibData.getBenzeneIntercept();
                                r = calibData.getBenzeneR();
                                break;
                            case 1:
                                mGasType = "toluene";
                                slope = calibData.getTolueneSlope();
                                intercept = calibData.getTolueneIntercept();
                                r = calibData.getTolueneR();
                                break;
                            case 2:
                                mGasType = "ethylbenzene";
                                slope = calibData.getEthylbenzeneSlope();
                                intercept = calibData.getEthylbenzeneIntercept();
                                r = calibData.getEthylbenzeneR();
                                break;
                            case 3:
                                mGasType = "xylene";
                                slope = calibData.getXyleneSlope();
                                intercept = calibData.getXyleneIntercept();
                                r = calibData.getXyleneR();
                                break;
                        }
                        tvChooseGas.setText(gasArr[which]);

                        calibrateValue.setVisibility(View.VISIBLE);
                        // An r of exactly 0 is read as not yet calibrated. A saved fit whose
                        // correlation comes out as 0 would also show as uncalibrated.
                        if (r == 0f) {
                            tvCurrCalibrateValue.setText("未标定");
                        } else {
                            tvCurrCalibrateValue.setText(getString(R.string.linear_calibrate_value, slope, intercept, r));
                        }

                        // Measured rows, selected points and the chart all belong to the previous
                        // gas, so they are cleared and the chart is redrawn empty.
                        mLinearCalMeasuredAdapter.clear();

                        mSelectedList.clear();
                        mLinearCalSelectedAdapter.notifyDataSetChanged();

                        refreshChart();
                    }
                }).show();
    }

    /**
     * 搜索
     */
    private void search() {
        // Validation order: gas first, then each time label. If only one label is filled, the
        // toast names the missing one, and a start after the end is rejected. Equal times pass.
        if (mGasType.isEmpty()) {
            ToastUtils.showTextToastGCST("请选择气体类型");
            return;
        }
        String startTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_first_time));
            return;
        } else if (TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_second_time));
            return;
        } else if (TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_time));
            return;
        }
        // Parsing assumes the labels hold the picker's format; both are filled only through the
        // picker callbacks.
        Date startDate = DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM);
        Date endDate = DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM);
        if (startDate.getTime() > endDate.getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        // The button is disabled and relabelled around the query, then restored on both the empty
        // and the found path.
        tvSearch.setEnabled(false);
        tvSearch.setText(getString(R.string.text_searching));
        QueryBuilder<PyxisData> history = mPyxisDataDao.queryBuilder();
        // After validation both times are always set, so the range is always applied. greenDAO's
        // between bounds both ends, so rows at exactly the start or end minute are included.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            WhereCondition whereCondition = PyxisDataDao.Properties.Time.between(
                    DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM),
                    DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM));
            history = history.where(whereCondition);
        }
        // Soft-deleted rows are left out, and newest rows come first. An empty result only shows a
        // toast and leaves the previous list in the adapter.
        List<PyxisData> list = history
                .where(PyxisDataDao.Properties.Delete.eq(false))
                .orderDesc(PyxisDataDao.Properties.Time)
                .build().list();

        if (list.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_temporarily_no_data));
        } else {
            mLinearCalMeasuredAdapter.setData(list, mGasType);
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_search_success));
        }
        tvSearch.setEnabled(true);
        tvSearch.setText(getString(R.string.text_search));
    }

    /**
     * 计算参数
     */
    private void calcSimpleReg() {
        if (mSelectedList.isEmpty()) {
            ToastUtils.showTextToastGCST("请至少选择 1 条数据");
            return;
        }
        SimpleRegression simpleRegression = new SimpleRegression();
        boolean isAllInputValueEqual = true;
        boolean isAllSignalValueEqual = true;
        // Signal is the regression's x and entered concentration its y, as in refreshChart. The
        // input check stops testing after the first mismatch, while the signal check runs for
        // every item.
        for (LinearCalSelectedAdapter.SelectedItem selectedItem : mSelectedList) {
            if (isAllInputValueEqual) {
                if (mSelectedList.get(0).getInputValue() != selectedItem.getInputValue()) {
                    isAllInputValueEqual = false;
                }
            }
            if (mSelectedList.get(0).getSignalValue() != selectedItem.getSignalValue()) {
                isAllSignalValueEqual = false;
            }
            simpleRegression.addData(selectedItem.getSignalValue(), selectedItem.getInputValue());
        }
        // With one point, or when every entered concentration or every signal is the same, the
        // origin is added so the line passes through (0,0). One point at signal 2 and
        // concentration 4 gives slope 2 and intercept 0. Points (2,5) and (4,5) with the origin give slope 1.25 and intercept
        // about 0.833 instead of a flat line.
        if (isAllInputValueEqual || isAllSignalValueEqual || mSelectedList.size() == 1) {
            simpleRegression.addData(0, 0);
        }
        // Slope, intercept and r pass through decimalPointFloat with precision 3. The same values
        // are shown, stored and put into the current-value text.
        float slope = Utils.decimalPointFloat(simpleRegression.getSlope(), 3);
        float intercept = Utils.decimalPointFloat(simpleRegression.getIntercept(), 3);
        // r covers every point added to the regression, including the origin when one is added, so
        // a single-point calibration reports r from those two points.
        float r = Utils.decimalPointFloat(simpleRegression.getR(), 3);
        new LinearCalCalculateDialog(getContext(), slope, intercept, r, new LinearCalCalculateDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The record is re-read at confirm time, so values for other gases already stored
                // for this method are kept and only the current gas's three fields change.
                PyxisLinearCalibData calibData = PyxisDbManager.getLinearCalibDataByMethodName(mPyxisLinearCalibDataDao, mCurrMethodName);
                if (calibData == null) {
                    calibData = new PyxisLinearCalibData();
                    calibData.init(mCurrMethodName);
                }
                // An empty or unknown mGasType matches no case, and the record is then written
                // back without changes.
                switch (mGasType) {
                    case "benzene":
                        calibData.setBenzeneSlope(slope);
                        calibData.setBenzeneIntercept(intercept);
                        calibData.setBenzeneR(r);
                        break;
                    case "toluene":
                        calibData.setTolueneSlope(slope);
                        calibData.setTolueneIntercept(intercept);
                        calibData.setTolueneR(r);
                        break;
                    case "ethylbenzene":
                        calibData.setEthylbenzeneSlope(slope);
                        calibData.setEthylbenzeneIntercept(intercept);
                        calibData.setEthylbenzeneR(r);
                        break;
                    case "xylene":
                        calibData.setXyleneSlope(slope);
                        calibData.setXyleneIntercept(intercept);
                        calibData.setXyleneR(r);
                        break;
                }
                // insertOrReplace writes the whole record, creating it the first time a method is
                // calibrated.
                mPyxisLinearCalibDataDao.insertOrReplace(calibData);
                calibrateValue.setVisibility(View.VISIBLE);
                tvCurrCalibrateValue.setText(getString(R.string.linear_calibrate_value, slope, intercept, r));

                ToastUtils.showTextToastGCST("标定成功");
            }
        }).show();
    }

    /**
     * 测试
     */
    private void searchTest() {
        List<PyxisData> list = new ArrayList<>();
        // Produces 20 synthetic benzene rows dated this hour at minutes 0 through 19, with
        // concentration i/5 + 0.123, for example 0.123 at i=0 and 2.123 at i=10. They always load
        // as benzene, whatever gas is chosen.
        for (int i = 0; i < 20; i++) {
            PyxisData data = new PyxisData();
            Calendar cal = Calendar.getInstance();
            Date t = cal.getTime();
            t.setMinutes(i);
            data.setTime(t);
            data.setBenzeneConc(i / 5f + 0.123);
            data.setBenzeneConcMgM3(DataUtils.benzenePpmToMg_M3D(i / 5f + 0.123));
            data.setBenzeneIntercept(0.01f);
            data.setBenzeneSlope(1.1f);
            list.add(data);
        }
        mLinearCalMeasuredAdapter.setData(list, "benzene");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the broadcast receiver created in onViewCreated. This assumes the view was
        // created, since the receiver is assigned only there.
        pyxisMethodReceiver.destroyBroadCast();
    }
}
