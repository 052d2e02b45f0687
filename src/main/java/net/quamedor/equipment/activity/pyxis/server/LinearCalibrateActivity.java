/*
 * Lets the user build a linear calibration for one of four gases and save it under the
 * instrument's active method. The user first picks a gas, which shows that gas's saved slope,
 * intercept and r, then searches stored readings in a time range. Tapping a reading opens a dialog
 * for the reference value; each confirmed pair is added to a list kept sorted by signal. The chart
 * redraws a scatter of these pairs and a fitted line after each change. Calculating runs a
 * least-squares fit and, once confirmed, writes the gas's slope, intercept and r into the row
 * keyed by the active method name.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;

import com.android.commonweight.CustomFontTextView;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.LinearCalMeasuredAdapter;
import net.quamedor.equipment.adapter.LinearCalSelectedAdapter;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.ui.LinearCalCalculateDialog;
import net.quamedor.equipment.ui.LinearCalSelectDialog;
import net.quamedor.equipment.utils.DataUtils;

import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class LinearCalibrateActivity extends PyxisServerBaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.tv_choose_gas)
    TextView tvChooseGas;
    @BindView(R.id.tv_curr_calibrate_value)
    TextView tvCurrCalibrateValue;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_measured_data)
    RecyclerView rvOriginData;
    @BindView(R.id.rv_selected_data)
    RecyclerView rvSelectedData;
    @BindView(R.id.combined_chart)
    CombinedChart combinedChart;

    /**
     * Read once in onCreate from preferences; it picks both the API manager and whether the search
     * button runs the local demo data path.
     */
    private boolean mIsTest;
    private AbsPyxisDataManager mAPI;
    private LinearCalMeasuredAdapter mLinearCalMeasuredAdapter;
    private LinearCalSelectedAdapter mLinearCalSelectedAdapter;

    private TimePickerView mStartTime;
    private TimePickerView mEndTime;
    private PyxisDataDao mPyxisDataDao;
    private PyxisLinearCalibDataDao mPyxisLinearCalibDataDao;
    /**
     * An empty value means no gas has been chosen yet; the time pickers and the real search refuse
     * to run until chooseGas sets one of the four names.
     */
    private String mGasType = ""; // benzene, toluene, ethylbenzene, xylene
    /**
     * Pairs of signal value and entered reference value, kept in ascending signal order by the
     * select callback so refreshChart can take its line ends from the first and last items.
     */
    private List<LinearCalSelectedAdapter.SelectedItem> mSelectedList = new ArrayList<>();
    /**
     * Key for the calibration row in the database. It stays "/" until getActiveMethod succeeds, so
     * reads and saves made before then use "/" as the key.
     */
    private String mCurrMethodName = "/";

    /**
     * Labels for the two chart data sets; refreshChart finds and removes the previous sets by
     * these labels before adding new ones.
     */
    static final String DATA_SET_LINE = "line";
    static final String DATA_SET_SCATTER = "scatter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_linear_calibrate);
        ButterKnife.bind(this);

        // The test flag swaps in the test data manager and, in onClick, the local searchTest
        // instead of the database search.
        mIsTest = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false);
        String pyxisAddress = PreferencesUtils.getString(this, "PYXIS_BASE_URL_KEY", "http://192.168.68.3/");
        mAPI = mIsTest ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance(pyxisAddress);
        txtBaseTitle.setText(ResourceUtils.getString(R.string.linear_calibrate));
        btnBack.setVisibility(View.VISIBLE);

        String pyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        // The unit default depends on the stored model: "PB150" defaults to PPM, any other model
        // to PPB, and a stored display unit overrides both.
        String pyxisDefaultUnit = pyxisVersion.equals("PB150") ? "PPM" : "PPB";
        String pyxisUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", pyxisDefaultUnit);
        // An unrecognised unit matches no case and leaves the concentration column title as the
        // layout defines it.
        switch (pyxisUnit) {
            case "PPM":
                ((TextView)findViewById(R.id.tv_col_title_conc)).setText("浓度（" + getString(R.string.text_ppm) +"）");
                break;
            case "MG_M3":
                ((TextView)findViewById(R.id.tv_col_title_conc)).setText("浓度（" + getString(R.string.text_mg_m3_badge) +"）");
                break;
            case "PPB":
                ((TextView)findViewById(R.id.tv_col_title_conc)).setText("浓度（" + getString(R.string.text_ppb) +"）");
                break;
        }

        rvOriginData.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a measured row asks for the reference value; only on confirm is the row marked,
        // the pair stored and the list re-sorted by signal, so cancelling leaves everything
        // unchanged.
        mLinearCalMeasuredAdapter = new LinearCalMeasuredAdapter(this, new LinearCalMeasuredAdapter.OnDataSelectListener() {
            @Override
            public void onSelect(String time, double signalValue, int pos) {
                new LinearCalSelectDialog(LinearCalibrateActivity.this, signalValue, new LinearCalSelectDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(double inputValue) {
                        mLinearCalMeasuredAdapter.setSelect(pos);
                        mSelectedList.add(new LinearCalSelectedAdapter.SelectedItem(time, signalValue, inputValue));
                        // Sorting after every insert keeps the ascending signal order that
                        // refreshChart depends on for the line's start and end.
                        Collections.sort(mSelectedList, (o1, o2) -> Double.compare(o1.getSignalValue(), o2.getSignalValue()));
                        mLinearCalSelectedAdapter.notifyDataSetChanged();
                        refreshChart();
                    }
                }).show();
            }
        });
        rvOriginData.setAdapter(mLinearCalMeasuredAdapter);

        rvSelectedData.setLayoutManager(new LinearLayoutManager(this));
        // The delete callback unmarks the matching measured row by its time string and removes the
        // pair at the given position from mSelectedList.
        mLinearCalSelectedAdapter = new LinearCalSelectedAdapter(mSelectedList, new LinearCalSelectedAdapter.OnSelectListener() {
            @Override
            public void onDelete(String time, int pos) {
                mLinearCalMeasuredAdapter.setUnSelect(time);
                mSelectedList.remove(pos);
                refreshChart();
            }
        });
        rvSelectedData.setAdapter(mLinearCalSelectedAdapter);

        // The chart must be set up before any refreshChart call, because refreshChart reads the
        // line and scatter data objects created here.
        initChart();
        initTimePickerView();
        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        mPyxisLinearCalibDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
        // The active method name arrives asynchronously; until it does, mCurrMethodName keeps its
        // "/" default.
        getActiveMethod();
    }

    private void initChart() {
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setNoDataText("无数据");
        combinedChart.setPinchZoom(false);
        // Lines are drawn before scatter points so the dots sit on top of the fitted line.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.SCATTER});
        CombinedData combinedData = new CombinedData();
        // Empty scatter and line data are attached up front so getScatterData and getLineData in
        // refreshChart return objects to add sets to.
        combinedData.setData(new ScatterData());
        combinedData.setData(new LineData());
        combinedChart.setData(combinedData);
        // An empty custom entry array means the legend shows no entries.
        combinedChart.getLegend().setCustom(new LegendEntry[]{});
        initXY(combinedChart);
    }

    /**
     * Both axes start at 0 with a 0.2 step and a little headroom at the top end; the right axis is
     * turned off so only the left one shows values.
     */
    private void initXY(CombinedChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisLineWidth(2);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(0.2f);
        xAxis.setAxisMinimum(0);
        xAxis.setSpaceMax(0.1f);
        xAxis.setLabelCount(3);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(Color.GRAY);
        yAxis.setAxisLineWidth(2);
        yAxis.setGranularityEnabled(true);
        yAxis.setGranularity(0.2f);
        yAxis.setAxisMinimum(0);
        yAxis.setSpaceMax(0.1f);
        yAxis.setLabelCount(3);
        chart.getAxisRight().setEnabled(false);
    }

    private void initTimePickerView() {
        Date date = new Date();
        // startYear is one more than the year DateUtil.getYear reports, so with a current year Y
        // the start picker spans Y-1 to Y+1 and the end picker spans Y to Y+1.
        int startYear = DateUtil.getYear(date) + 1;
        int startMonth = DateUtil.getMonth(date);
        int startDay = DateUtil.getDay(date);
        mStartTime = new TimePickerView(this, TimePickerView.Type.ALL, false);
        mStartTime.setTitle(ResourceUtils.getString(R.string.text_please_select_first_time));
        mStartTime.setCyclic(false);
        mStartTime.setCancelable(true);
        mStartTime.setRange(startYear - 2, startYear);
        mStartTime.setTime(date, false);
        // 设置选择回调
        mStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                String start = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                tvStartTime.setText(start);
            }
        });

        mEndTime = new TimePickerView(this, TimePickerView.Type.ALL, false);
        mEndTime.setTitle(ResourceUtils.getString(R.string.text_please_select_second_time));
        mEndTime.setCyclic(false);
        mEndTime.setCancelable(true);
        mEndTime.setRange(startYear - 1, startYear);
        mEndTime.setTime(date, true);
        // 设置选择回调
        mEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                String end = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD_HH_MM);
                tvEndTime.setText(end);
            }
        });
    }

    /**
     * Rebuilds both chart data sets from mSelectedList on every call, replacing the old sets
     * rather than appending, so repeated calls never stack duplicate lines or points.
     */
    private void refreshChart() {
        // 1、先删除现有的点
        // 1.1、删除线
        ILineDataSet iLineDataSet = combinedChart.getData().getLineData().getDataSetByLabel(DATA_SET_LINE, true);
        if (iLineDataSet != null) {
            combinedChart.getData().getLineData().removeDataSet(iLineDataSet);
        }
        // 1.2、删除散点
        IScatterDataSet iScatterDataSet = combinedChart.getData().getScatterData().getDataSetByLabel(DATA_SET_SCATTER, true);
        if (iScatterDataSet != null) {
            combinedChart.getData().getScatterData().removeDataSet(iScatterDataSet);
        }
        // 2、更新线数据
        if (mSelectedList.size() > 1) {
            // 至少有两个点时才拟合线段
            SimpleRegression simpleRegression = new SimpleRegression();
            for (LinearCalSelectedAdapter.SelectedItem selectedItem : mSelectedList) {
                simpleRegression.addData(selectedItem.getSignalValue(), selectedItem.getInputValue());
            }
            // SimpleRegression reports a NaN slope when all x values are equal, which happens if
            // every selected point has the same signal; then only the scatter is drawn.
            if (!Double.isNaN(simpleRegression.getSlope())) {
                float slope = Utils.decimalPointFloat(simpleRegression.getSlope(), 3);
                float intercept = Utils.decimalPointFloat(simpleRegression.getIntercept(), 3);
                List<Entry> entryList = new ArrayList<>();
                // 线比信号值最小值还小 1 时开始，比信号值最大值还大 1 时结束
                float line_max_x = Math.max((float) mSelectedList.get(0).getSignalValue() - 1, 0);
                float line_min_x = (float) (mSelectedList.get(mSelectedList.size() - 1).getSignalValue() + 1);
                Entry entry_o = new Entry(line_max_x, line_max_x * slope + intercept);
                Entry entry_x = new Entry(line_min_x, line_min_x * slope + intercept);
                entryList.add(entry_o);
                entryList.add(entry_x);

                LineDataSet lineDataSet = new LineDataSet(entryList, DATA_SET_LINE);
                lineDataSet.setColors(new int[]{Color.GREEN});
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawValues(false);
                combinedChart.getData().getLineData().addDataSet(lineDataSet);
            }
        }
        // 3、更新散点数据
        List<Entry> entryList = new ArrayList<>();
        for (LinearCalSelectedAdapter.SelectedItem selectedItem : mSelectedList) {
            Entry entry_c = new Entry((float) selectedItem.getSignalValue(), (float) selectedItem.getInputValue());
            entryList.add(entry_c);
        }
        ScatterDataSet scatterDataSet = new ScatterDataSet(entryList, DATA_SET_SCATTER);
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColors(new int[]{Color.BLUE});
        scatterDataSet.setScatterShapeSize(12);
        scatterDataSet.setHighLightColor(Color.BLACK);
        scatterDataSet.setDrawValues(false);
        combinedChart.getData().getScatterData().addDataSet(scatterDataSet);
        // 4、刷新数据
        combinedChart.getData().notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.fitScreen();
        combinedChart.animateX(800);
    }

    @OnClick({R.id.btn_back, R.id.ll_end_time, R.id.ll_start_time, R.id.tv_choose_gas, R.id.tv_calculate, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_end_time:
                // The time pickers are blocked until a gas is chosen, the same rule that search
                // applies.
                if (mGasType.isEmpty()) {
                    ToastUtils.showTextToastGCST("请选择气体类型");
                    return;
                }
                // The isShowing check stops a second tap from opening the same picker again while
                // it is already on screen.
                if (!mEndTime.isShowing()) {
                    mEndTime.show();
                }
                break;
            case R.id.ll_start_time:
                if (mGasType.isEmpty()) {
                    ToastUtils.showTextToastGCST("请选择气体类型");
                    return;
                }
                if (!mStartTime.isShowing()) {
                    mStartTime.show();
                }
                break;
            case R.id.tv_calculate:
                calcSimpleReg();
                break;
            case R.id.tv_choose_gas:
                chooseGas();
                break;
            case R.id.tv_search:
                // In test mode the search ignores the chosen times and gas and loads generated
                // benzene rows.
                if (mIsTest) {
                    searchTest();
                } else {
                    search();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The four dialog items map by index to "benzene", "toluene", "ethylbenzene" and "xylene", the
     * same strings calcSimpleReg switches on when saving.
     */
    private void chooseGas() {
        final String[] sItems = new String[]{"苯", "甲苯", "乙苯", "二甲苯"};
        new AlertDialog.Builder(this)
                .setTitle("选择气体类型")
                .setItems(sItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // 选中苯、甲苯、乙苯、二甲苯其中之一时，在界面查询对应气体的已标定数据，如果存在已标定数据，则在界面显示
                        // 每次执行此方法均需查询一次数据库，不依赖、不缓存上一次查询的数据
                        float slope = 1;
                        float intercept = 0;
                        float r = 0;
                        PyxisLinearCalibData calibData;
                        // With no stored row for the method, a fresh row from init is used only
                        // for display here; nothing is written to the database in this dialog.
                        calibData = PyxisDbManager.getLinearCalibDataByMethodName(mPyxisLinearCalibDataDao, mCurrMethodName);
                        if (calibData == null) {
                            calibData = new PyxisLinearCalibData();
                            calibData.init(mCurrMethodName);
                        }
                        switch (item) {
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
                            default:
                                break;
                        }
                        tvChooseGas.setText(sItems[item]);
                        findViewById(R.id.ll_curr_calibrate_value).setVisibility(View.VISIBLE);
                        // An r of exactly 0 is treated as no calibration for this gas; any other
                        // value shows slope, intercept and r through the format string.
                        if (r == 0) {
                            tvCurrCalibrateValue.setText("未标定");
                        } else {
                            tvCurrCalibrateValue.setText(getString(R.string.linear_calibrate_value, slope, intercept, r));
                        }
                        // Changing gas discards the measured rows, the selected pairs and the
                        // chart, since readings picked for one gas do not apply to another.
                        mLinearCalMeasuredAdapter.clear();
                        mSelectedList.clear();
                        mLinearCalSelectedAdapter.notifyDataSetChanged();
                        refreshChart();
                    }
                })
                .show();
    }

    /**
     * Runs a synchronous greenDAO query on the calling thread and fills the measured list with
     * readings for the chosen gas.
     */
    private void search() {
        if (mGasType.isEmpty()) {
            ToastUtils.showTextToastGCST("请选择气体类型");
            return;
        }
        String endTime = tvEndTime.getText().toString().trim();
        String startTime = tvStartTime.getText().toString().trim();

        // Exactly one of the two times being empty gets a message naming the missing time; both
        // empty gets a general message.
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
        // A start later than the end is rejected; equal times pass and query a single minute
        // boundary.
        if (DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM).getTime() > DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        // The button is disabled and relabelled during the query and restored at the end of this
        // method.
        tvSearch.setEnabled(false);
        tvSearch.setText(getString(R.string.text_searching));

        QueryBuilder<PyxisData> queryBuilder = mPyxisDataDao.queryBuilder();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // between includes both ends, so readings stamped exactly at the start or end minute
            // are returned.
            WhereCondition whereCondition = PyxisDataDao.Properties.Time.between(DateUtil.StringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM), DateUtil.StringToDate(endTime, DateStyle.YYYY_MM_DD_HH_MM));
            queryBuilder = queryBuilder.where(whereCondition);
        }
        // Rows flagged as deleted are skipped and the newest reading comes first.
        List<PyxisData> pyxisData = queryBuilder
                .where(PyxisDataDao.Properties.Delete.eq(false))
                .orderDesc(PyxisDataDao.Properties.Time)
                .build().list();
        // An empty result only shows a message; the measured list keeps whatever it showed before.
        if (pyxisData.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_temporarily_no_data));
        } else {
            mLinearCalMeasuredAdapter.setData(pyxisData, mGasType);
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_search_success));
        }
        tvSearch.setEnabled(true);
        tvSearch.setText(getString(R.string.text_search));
    }

    /**
     * Fits reference value against signal by least squares over all selected pairs and offers to
     * save slope, intercept and r for the chosen gas.
     */
    private void calcSimpleReg() {
        if (mSelectedList.isEmpty()) {
            ToastUtils.showTextToastGCST("请至少选择 1 条数据");
            return;
        }
        SimpleRegression simpleRegression = new SimpleRegression();
        // isAllEqual stops being updated once a differing reference value is found;
        // isAllSignalEqual is checked for every item.
        boolean isAllEqual = true;
        boolean isAllSignalEqual = true;
        for (LinearCalSelectedAdapter.SelectedItem selectedItem : mSelectedList) {
            if (isAllEqual) {
                if (mSelectedList.get(0).getInputValue() != selectedItem.getInputValue()) {
                    isAllEqual = false;
                }
            }
            if (mSelectedList.get(0).getSignalValue() != selectedItem.getSignalValue()) {
                isAllSignalEqual = false;
            }
            simpleRegression.addData(selectedItem.getSignalValue(), selectedItem.getInputValue());
        }
        // A single point, or points whose input values or signal values are all equal, get an
        // extra (0, 0) so the least-squares fit has spread in x and y. For example, the single
        // point (2.0, 1.0) plus (0, 0) gives slope 0.5, intercept 0 and r 1.
        if (isAllEqual || isAllSignalEqual || mSelectedList.size() == 1) {
            // 如果只有 1 条数据，或者输入值都相等，此时最小二乘法需要存在两个点才能计算，所以自动添加一个数据点（0, 0）
            simpleRegression.addData(0, 0);
        }
        // Each result is passed through Utils.decimalPointFloat with 3, so the dialog, the
        // database and the label all use these three-decimal floats.
        float slope = Utils.decimalPointFloat(simpleRegression.getSlope(), 3);
        float intercept = Utils.decimalPointFloat(simpleRegression.getIntercept(), 3);
        float r = Utils.decimalPointFloat(simpleRegression.getR(), 3);

        // Nothing is saved unless the user confirms the dialog.
        new LinearCalCalculateDialog(this, slope, intercept, r, new LinearCalCalculateDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                PyxisLinearCalibData calibData;
                // The row is fetched again at confirm time so the stored values for the other
                // three gases are kept and only the current gas's fields are overwritten.
                calibData = PyxisDbManager.getLinearCalibDataByMethodName(mPyxisLinearCalibDataDao, mCurrMethodName);
                if (calibData == null) {
                    calibData = new PyxisLinearCalibData();
                    calibData.init(mCurrMethodName);
                }
                // An mGasType that matches no case changes no field, yet the row is still written.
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
                    default:
                        break;
                }
                // insertOrReplace creates the row for this method name the first time and
                // overwrites it afterwards.
                mPyxisLinearCalibDataDao.insertOrReplace(calibData);
                findViewById(R.id.ll_curr_calibrate_value).setVisibility(View.VISIBLE);
                tvCurrCalibrateValue.setText(getString(R.string.linear_calibrate_value, slope, intercept, r));
                ToastUtils.showTextToastGCST("标定成功");
                // RESULT_OK is set only after a save, so the caller can tell that a calibration
                // was stored.
                setResult(Activity.RESULT_OK);
            }
        }).show();
    }

    /**
     * Requests the active method on an I/O thread and applies the result on the main thread; on
     * error only a log line is written and mCurrMethodName keeps its previous value.
     */
    private void getActiveMethod() {
        mAPI.getActiveMethod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activeMethod -> {
                            mCurrMethodName = activeMethod.getValues().getActiveMethodFile();
                        },
                        throwable -> Log.e("getActiveMethod", "" + throwable.getMessage()));
    }

    /**
     * Builds 20 generated benzene readings without touching the database, using the current time
     * with the minute set to 0 through 19.
     */
    private void searchTest() {
        List<PyxisData> pyxisDataList = new ArrayList<>();

        for (int i = 0;i < 20; i++) {
            PyxisData pyxisData = new PyxisData();
            Date time = Calendar.getInstance().getTime();
            time.setMinutes(i);
            pyxisData.setTime(time);
            // The concentration rises by 0.2 per row: row 0 is 0.123, row 5 is 1.123 and row 19 is
            // 3.923; i / 5f is float division, so steps are not truncated.
            pyxisData.setBenzeneConc(0.123 + i / 5f);
            pyxisData.setBenzeneConcMgM3(DataUtils.benzenePpmToMg_M3D(0.123 + i / 5f));
            pyxisData.setBenzeneIntercept(0.01f);
            pyxisData.setBenzeneSlope(1.1f);
            pyxisDataList.add(pyxisData);
        }

        // The list is always loaded as benzene, whatever gas is currently selected.
        mLinearCalMeasuredAdapter.setData(pyxisDataList, "benzene");
    }
}
