/*
 * Turns device reading packets into a live five-line concentration chart, numeric labels and
 * stored database rows. DataReceiver calls onPf200GfDataReceiverCallBack with a JSON string, which
 * fastjson parses into a Pf200GfData. pf200GfData2PyxisData then adds one Entry per compound to
 * the matching history list and, if that line is visible, to the chart data set labelled "0" to
 * "4". It also writes a PyxisData row through greenDAO. The history lists are shared with the
 * toggle and selection handlers: hiding a line removes only its data set, and showing it again
 * rebuilds the set from the list. initChart in onViewCreated must run before any packet arrives,
 * and onResume sets the unit used by the packets that follow.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bradania.library.develop.utils.other.ResourceUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.PyxisDataTableActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.Pf200GfData;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.ui.PyxisMarkerView_Dark;
import net.quamedor.equipment.utils.DataUtils;

/**
 * Fragment that also acts as the DataReceiver callback; only the PF200GF JSON callback does any
 * work, and the other callbacks are empty.
 */
public class Pf200GfPyxisFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {

    @BindView(R.id.chart)
    PyxisLineChart mChart;

    @BindView(R.id.tv_benzene)
    TextView tvBenzene;

    @BindView(R.id.tv_toluene)
    TextView tvToluene;

    @BindView(R.id.tv_ethylbenzene)
    TextView tvEthylbenzene;

    @BindView(R.id.tv_xylene)
    TextView tvXylene;

    @BindView(R.id.tv_ortho_xylene)
    TextView tvOrthoXylene;

    @BindView(R.id.tv_latest_date)
    TextView tvLatestDate;

    @BindView(R.id.tv_latest_time)
    TextView tvLatestTime;

    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;

    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;

    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;

    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;

    @BindView(R.id.tv_benzene_unit)
    TextView tvBenzeneUnit;

    @BindView(R.id.tv_toluene_unit)
    TextView tvTolueneUnit;

    @BindView(R.id.tv_ethylbenzene_unit)
    TextView tvEthylbenzeneUnit;

    @BindView(R.id.tv_xylene_unit)
    TextView tvXyleneUnit;

    @BindView(R.id.tv_ortho_xylene_unit)
    TextView tvOrthoXyleneUnit;

    @BindView(R.id.tv_y_unit_left)
    TextView tvYUnitLeft;

    @BindView(R.id.fl_benzene)
    FrameLayout flBenzene;

    @BindView(R.id.fl_toluene)
    FrameLayout flToluene;

    @BindView(R.id.fl_ethylbenzene)
    FrameLayout flEthylbenzene;

    @BindView(R.id.fl_xylene)
    FrameLayout flXylene;

    /**
     * mDateTimeFormat must match the device timestamp string exactly, because every parse in
     * pf200GfData2PyxisData rethrows ParseException as an unchecked exception.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mHourMinFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private SimpleDateFormat mMinSecFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    private long mXAxisRefTimeStamp = 0;

    //记录每次软件启动时的时间戳
    List<Long> mXAxisRefTimeStampList = new ArrayList<>();

    private long mTimeOffset;

    private DataReceiver mReceiver;
    private PyxisDataDao mPyxisDataDao;

    /**
     * Line colours picked by data set index modulo 4, so set 4 (ortho-xylene) reuses the colour of
     * set 0.
     */
    private final int[] colors = new int[]{
            ResourceUtils.getColor(R.color.blue_chart),
            ResourceUtils.getColor(R.color.green_chart),
            ResourceUtils.getColor(R.color.purple_chart),
            ResourceUtils.getColor(R.color.red_chart)
    };

    /**
     * True while the matching line's data set is removed from the chart; each click on its frame
     * flips it.
     */
    private boolean mHideBenzene;
    private boolean mHideToluene;
    private boolean mHideEthylbenzene;
    private boolean mHideXylene;

    /**
     * Full history for each compound, filled even while its line is hidden, so all five lists
     * always have the same length and one position means the same reading in each.
     */
    private List<Entry> mBenzeneEntryList = new ArrayList<>();
    private List<Entry> mTolueneEntryList = new ArrayList<>();
    private List<Entry> mEthylbenzeneEntryList = new ArrayList<>();
    private List<Entry> mDimethylbenzeneEntryList = new ArrayList<>();
    private List<Entry> mOrthoXylene = new ArrayList<>();

    private List<Integer> mMeasureIdList = new ArrayList<>();
    private int mHighlightDataMeasureId;
    private String mHighlightDataTime;

    private Calendar[] mAvailableCalList;
    private Calendar mSelectedCal;
    private Date mLatestMeasureDate;
    private Date mLatestMeasureDateEnd;
    private boolean mIsRunning;
    private final Handler mTimerHandler = new Handler();
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - mLatestMeasureDateEnd.getTime() - mTimeOffset > 0) {
                getContext();
            }

            // Reposts itself every second until onPause removes the callback.
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Chosen in onResume from preferences (default true); when false, new chart points and labels
     * are converted to ppm.
     */
    private boolean mEnableMgM3Unit = true;

    /**
     * Three fixed decimals, e.g. 0.1 gives "0.100" and 12.34567 gives "12.346".
     */
    DecimalFormat df = new DecimalFormat("#0.000");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pyxis_pf200gf_dark, container,
                false);
        // Binds the @BindView fields and @OnClick methods to this layout; all view fields are null
        // before this.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so the five empty data sets exist before the receiver can deliver data.
        initChart();

        mPyxisDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();
        // Registers this fragment as the callback; onDestroy releases it through destroyBroadCast.
        mReceiver = new DataReceiver(getActivity(), this);
        txtSamplingName.setText(PreferencesUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(getActivity(), "sampling_place"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The assignment inside the condition stores the preference and branches on it in one
        // step. Only the unit badges change here; entries already on the chart keep the unit they
        // were made in.
        if (mEnableMgM3Unit = PreferencesUtils.getBoolean(getActivity(), "PYXIS_ENABLE_UNIT_MG_M3_KEY", true)) {
            tvYUnitLeft.setText("浓度（" + getString(R.string.text_mg_m3_badge) + "）");
            tvBenzeneUnit.setText(R.string.text_mg_m3_badge);
            tvTolueneUnit.setText(R.string.text_mg_m3_badge);
            tvEthylbenzeneUnit.setText(R.string.text_mg_m3_badge);
            tvXyleneUnit.setText(R.string.text_mg_m3_badge);
            tvOrthoXyleneUnit.setText(R.string.text_mg_m3_badge);
        } else {
            tvYUnitLeft.setText("浓度（" + getString(R.string.text_ppm) + "）");
            tvBenzeneUnit.setText(R.string.text_ppm);
            tvTolueneUnit.setText(R.string.text_ppm);
            tvEthylbenzeneUnit.setText(R.string.text_ppm);
            tvXyleneUnit.setText(R.string.text_ppm);
            tvOrthoXyleneUnit.setText(R.string.text_ppm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the DataReceiver created in onViewCreated.
        mReceiver.destroyBroadCast();
    }

    /**
     * Builds an empty LineData with five labelled data sets and sets up the axes, the marker and
     * the touch listeners used by the rest of the class.
     */
    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);
        mChart.setData(new LineData());

        // Sets get labels "0" to "4"; every later lookup uses the label, not the position, because
        // hiding and re-showing a line changes its position in the list.
        for (int i = 0; i < 5; i++) {
            mChart.getData().addDataSet(createDataSet(null, i));
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // X values are millisecond offsets from mXAxisRefTimeStamp, so adding it back
                // turns them into wall-clock time; an offset of 5000 from a 10:00:00 reference
                // shows as "10:00".
                return mHourMinFormat.format(new Date((long) value + mXAxisRefTimeStamp));
            }
        });

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize(13f);

        mChart.getAxisRight().setEnabled(false);
        // Keeps the y axis from dropping below zero even when every value is zero.
        yAxis.setAxisMinimum(0);

        // An empty custom legend stops the chart from drawing its own legend entries.
        mChart.getLegend().setCustom(new LegendEntry[]{});

        // Marker popup; onHide clears the highlight so the marker disappears.
        PyxisMarkerView_Dark mv = new PyxisMarkerView_Dark(getActivity(), R.layout.pyxis_marker_view_dark, new PyxisMarkerView_Dark.OnClickListener() {
            @Override
            public void onHide() {
                mChart.highlightValues(null);
            }

            @Override
            public void onCheckDetail() {
                if (mHighlightDataMeasureId != 0 && mHighlightDataTime != null && !mHighlightDataTime.isEmpty()) {
                }
            }
        });
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        // Refreshes the chart's cached state after the data sets are added, before the first draw.
        mChart.notifyDataSetChanged();

        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // removeDataSet turns markers off, so selecting a point turns them back on.
                if (!mChart.isDrawMarkersEnabled()) {
                    mChart.setDrawMarkers(true);
                }

                // The label of the touched set tells which history list to search; the position
                // found there is used for all five lists.
                String label = mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
                int index = -1;
                switch (label) {
                    case "0":
                        index = mBenzeneEntryList.indexOf(e);
                        break;

                    case "1":
                        index = mTolueneEntryList.indexOf(e);
                        break;

                    case "2":
                        index = mEthylbenzeneEntryList.indexOf(e);
                        break;

                    case "3":
                        index = mDimethylbenzeneEntryList.indexOf(e);
                        break;
                    case "4":
                        index = mOrthoXylene.indexOf(e);
                        break;
                }

                // A point that is not in its list gives no tooltip.
                if (index == -1) {
                    return;
                }

                ((PyxisMarkerView_Dark) mChart.getMarker()).updatePosition(index, mBenzeneEntryList.size());
                // Keeps the selected time for the marker's detail action, formatted like the x
                // axis but with seconds.
                mHighlightDataTime = mTimeFormat.format(new Date((long) e.getX() + mXAxisRefTimeStamp));
                // Replaces the selected entry's data with a multi-line text holding all five
                // values at the same position. The numeric value of the previous data is kept, so
                // selecting the same point again rebuilds the same text.
                e.setData(new HighlightData("时间：" + mHighlightDataTime + "\n" +
                        "苯：" + df.format(((HighlightData) mBenzeneEntryList.get(index).getData()).getValue()) + "\n" +
                        "甲苯：" + df.format(((HighlightData) mTolueneEntryList.get(index).getData()).getValue()) + "\n" +
                        "乙苯：" + df.format(((HighlightData) mEthylbenzeneEntryList.get(index).getData()).getValue()) + "\n" +
                        "间对二甲苯：" + df.format(((HighlightData) mDimethylbenzeneEntryList.get(index).getData()).getValue()) + "\n" +
                        "邻二甲苯：" + df.format(((HighlightData) mOrthoXylene.get(index).getData()).getValue()), ((HighlightData) e.getData()).getValue()));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // A fling clears the highlight so the marker does not stay over a point that has scrolled
        // away.
        mChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(null);
                }
            }
        });
    }

    /**
     * Creates a styled line set; yVals is null for the initial empty sets, and the label is the
     * index as text so it can be found again by getDataSetByLabel.
     */
    private LineDataSet createDataSet(List<Entry> yVals, int index) {

        LineDataSet set = new LineDataSet(yVals, "" + index);
        // Colour comes from the index, so a line that is re-added gets the same colour it had
        // before.
        int color = colors[index % colors.length];

        Log.i("dfsdf", "" + color);

        set.setColor(color);
        set.setFillColor(color);
        set.setCircleHoleColor(color);
        set.setCircleColor(Color.WHITE);
        set.setDrawCircleHole(true);
        set.setCircleHoleRadius(3f);
        set.setCircleRadius(4f);
        set.setHighLightColor(color);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setLineWidth(2f);
        set.setFillAlpha(65);
        set.setDrawValues(false);
        return set;
    }

    private void refresh() {
        new Handler().postDelayed(() -> {}, 1000);
    }

    //---------------------------onclick的方法---------------------------
    @OnClick(R.id.btn_device_selfcheck)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_right_button:
                Intent intent = new Intent(getActivity(), PyxisDataTableActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The four frames toggle sets 0 to 3; ortho-xylene has no toggle here and always stays on the
     * chart.
     */
    @OnClick({R.id.fl_benzene, R.id.fl_toluene, R.id.fl_ethylbenzene, R.id.fl_xylene})
    public void onClick(View v) {
        boolean isHide = false;
        int index = -1;
        switch (v.getId()) {
            case R.id.fl_benzene:
                mHideBenzene = !mHideBenzene;
                isHide = mHideBenzene;
                index = 0;
                break;

            case R.id.fl_toluene:
                mHideToluene = !mHideToluene;
                isHide = mHideToluene;
                index = 1;
                break;

            case R.id.fl_ethylbenzene:
                mHideEthylbenzene = !mHideEthylbenzene;
                isHide = mHideEthylbenzene;
                index = 2;
                break;

            case R.id.fl_xylene:
                mHideXylene = !mHideXylene;
                isHide = mHideXylene;
                index = 3;
                break;
            default:
                break;
        }

        // Hiding removes the data set and clears the frame's highlight border; showing rebuilds
        // the set from the full history and restores the border.
        if (isHide) {
            removeDataSet(index);
            v.setBackground(null);
        } else {
            addDataSet(index);
            v.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_border_blue_242a4c));
        }
    }

    /**
     * Re-creates a removed line from its history list, including readings that arrived while it
     * was hidden.
     */
    private void addDataSet(int index) {
        LineData data = mChart.getData();
        List<Entry> values;
        switch (index) {
            // Any unknown index falls through to case 0 and uses the benzene list.
            default:
            case 0:
                values = mBenzeneEntryList;
                break;
            case 1:
                values = mTolueneEntryList;
                break;
            case 2:
                values = mEthylbenzeneEntryList;
                break;
            case 3:
                values = mDimethylbenzeneEntryList;
                break;
            case 4:
                values = mOrthoXylene;
                break;
        }

        // The data set gets a copy of the list holding the same Entry objects, so later addEntry
        // calls on the set do not add a second copy of a point to the history list.
        List<Entry> newList = new ArrayList<>(values);
        data.addDataSet(createDataSet(newList, index));

        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Finds the set by its label with case ignored and detaches it, leaving the history list as it
     * is.
     */
    private void removeDataSet(int index) {
        LineData data = mChart.getData();
        ILineDataSet set = data.getDataSetByLabel("" + index, true);
        data.removeDataSet(set);
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        // Turns markers off so a marker tied to the removed set is not drawn; the next selection
        // turns them back on.
        mChart.setDrawMarkers(false);
        mChart.invalidate();
    }

    @Override
    public void onPause() {
        // Stops the once-a-second timer so it does not keep running while the fragment is paused.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mIsRunning = false;

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int connectStatus) {
    }

    @Override
    public void onUpdateSetting() {
    }

    @Override
    public void onDataReceiverCallBack(SourceModuleBean sourceModuleBean) {

    }

    @Override
    public void onDataReceiverCallBackUpView() {

    }

    @Override
    public void onPf200GfDataReceiverCallBack(String dataJson) {
        // Empty or null payloads are dropped before parsing.
        if (TextUtils.isEmpty(dataJson)) return;

        Pf200GfData pf200GfData = JSON.parseObject(dataJson, Pf200GfData.class);

        pf200GfData2PyxisData(pf200GfData);
    }

    @Override
    public void onSmokeDetectorDataReceiverCallBack(SmokeDetectorData smokeDetectorData) {

    }

    @Override
    public void onDataPlayBackCallBack(List<PF300Data> pf300DataList) {

    }

    /**
     * Handles one parsed reading. Every compound except benzene must be non-null, because only
     * benzene is checked before the others are read.
     */
    private void pf200GfData2PyxisData(Pf200GfData pf200GfData) {

        // Shows the paired state as soon as any packet arrives, even one with no benzene value.
        txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));

        // Stops here when the packet has no benzene value, so nothing is plotted or saved for it.
        if (pf200GfData.getBenzene() == null) { //无数据时不作处理
            return;
        }

        txtTime.setText(pf200GfData.getTimeStamp());
        // Clears any highlight before entries are added, so the marker does not point at data that
        // has changed.
        mChart.highlightValues(new Highlight[0]);
        LineData chartData = mChart.getData();

        // A null result means the user has hidden that line; the entry then goes only into the
        // history list.
        ILineDataSet benzeneSet = chartData.getDataSetByLabel("0", true);
        ILineDataSet tolueneSet = chartData.getDataSetByLabel("1", true);
        ILineDataSet ethylbenzeneSet = chartData.getDataSetByLabel("2", true);
        ILineDataSet dimethylbenzeneSet = chartData.getDataSetByLabel("3", true);
        ILineDataSet orthoXyleneSet = chartData.getDataSetByLabel("4", true);

        long currLoopSecond = 0L;

        //如果首次启动程序，以最新通信的时间戳作为参考点
        try {
            // A zero value means no reference yet: the first packet's time becomes the reference
            // and is appended to the list. Later packets take the last reference in the list.
            if (mXAxisRefTimeStamp == 0) {
                mXAxisRefTimeStamp = mDateTimeFormat.parse(pf200GfData.getTimeStamp()).getTime();
                mXAxisRefTimeStampList.add(mXAxisRefTimeStamp);
            } else
                mXAxisRefTimeStamp = mXAxisRefTimeStampList.get(mXAxisRefTimeStampList.size() - 1);

            // X offset in milliseconds; a packet 90 s after the reference gives 90000.
            currLoopSecond = mDateTimeFormat.parse(pf200GfData.getTimeStamp()).getTime() - mXAxisRefTimeStamp;
        } catch (ParseException e) {
            // A timestamp that cannot be parsed ends the handler with an unchecked exception.
            throw new RuntimeException(e);
        }


        // Y is rounded half-up to three decimals, e.g. 0.0125 becomes 0.013, and 0.12345 becomes
        // 0.123. In ppm mode the rounded Y and the unrounded tooltip value are both converted; in
        // mg/m³ mode the tooltip value is the raw result.
        Entry benzeneEntry = new Entry(currLoopSecond, BigDecimal.valueOf(pf200GfData.getBenzene().getResult()).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue(), new HighlightData("", DataUtils.to3DigitsD(pf200GfData.getBenzene().getResult())));
        if (!mEnableMgM3Unit) {
            benzeneEntry.setY(DataUtils.benzeneMg_M3ToPpmF(benzeneEntry.getY()));
            benzeneEntry.setData(new HighlightData("", DataUtils.benzeneMg_M3ToPpmF(pf200GfData.getBenzene().getResult())));
        } else {
            benzeneEntry.setData(new HighlightData("", pf200GfData.getBenzene().getResult()));
        }
        mBenzeneEntryList.add(benzeneEntry);
        // Added to the set only when it exists, so the list and the visible set hold the same
        // Entry object.
        if (benzeneSet != null) benzeneSet.addEntry(benzeneEntry);

        Entry toluneEntry = new Entry(currLoopSecond, BigDecimal.valueOf(pf200GfData.getMethylbenzene().getResult()).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue(), new HighlightData("", DataUtils.to3DigitsD(pf200GfData.getMethylbenzene().getResult())));
        if (!mEnableMgM3Unit) {
            toluneEntry.setY(DataUtils.tolueneMg_M3ToPpmF(toluneEntry.getY()));
            toluneEntry.setData(new HighlightData("", DataUtils.tolueneMg_M3ToPpmF(pf200GfData.getMethylbenzene().getResult())));
        } else {
            toluneEntry.setData(new HighlightData("", pf200GfData.getMethylbenzene().getResult()));
        }
        mTolueneEntryList.add(toluneEntry);
        if (tolueneSet != null) tolueneSet.addEntry(toluneEntry);


        Entry ethylbenzeneEntry = new Entry(currLoopSecond, BigDecimal.valueOf(pf200GfData.getEthylbenzene().getResult()).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue(), new HighlightData("", DataUtils.to3DigitsD(pf200GfData.getEthylbenzene().getResult())));
        if (!mEnableMgM3Unit) {
            ethylbenzeneEntry.setY(DataUtils.ethylbenzeneMg_M3ToPpmF(ethylbenzeneEntry.getY()));
            ethylbenzeneEntry.setData(new HighlightData("", DataUtils.ethylbenzeneMg_M3ToPpmF(pf200GfData.getEthylbenzene().getResult())));
        } else {
            ethylbenzeneEntry.setData(new HighlightData("", pf200GfData.getEthylbenzene().getResult()));
        }
        mEthylbenzeneEntryList.add(ethylbenzeneEntry);
        if (ethylbenzeneSet != null) ethylbenzeneSet.addEntry(ethylbenzeneEntry);


        Entry dimethylbenzeneEntry = new Entry(currLoopSecond, BigDecimal.valueOf(pf200GfData.getDimethylbenzene().getResult()).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue(), new HighlightData("", DataUtils.to3DigitsD(pf200GfData.getDimethylbenzene().getResult())));
        if (!mEnableMgM3Unit) {
            dimethylbenzeneEntry.setY(DataUtils.dimethylbenzeneMg_M3ToPpmF(dimethylbenzeneEntry.getY()));
            dimethylbenzeneEntry.setData(new HighlightData("", DataUtils.dimethylbenzeneMg_M3ToPpmF(pf200GfData.getDimethylbenzene().getResult())));
        } else {
            dimethylbenzeneEntry.setData(new HighlightData("", pf200GfData.getDimethylbenzene().getResult()));
        }
        mDimethylbenzeneEntryList.add(dimethylbenzeneEntry);
        if (dimethylbenzeneSet != null) dimethylbenzeneSet.addEntry(dimethylbenzeneEntry);


        // Same steps as the other compounds, with the conversion call shown here for ppm mode.
        Entry orthoXyleneEntry = new Entry(currLoopSecond, BigDecimal.valueOf(pf200GfData.getOrthoxylene().getResult()).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue(), new HighlightData("", DataUtils.to3DigitsD(pf200GfData.getOrthoxylene().getResult())));
        if (!mEnableMgM3Unit) {
            orthoXyleneEntry.setY(DataUtils.dimethylbenzeneMg_M3ToPpmF(orthoXyleneEntry.getY()));
            orthoXyleneEntry.setData(new HighlightData("", DataUtils.dimethylbenzeneMg_M3ToPpmF(pf200GfData.getOrthoxylene().getResult())));
        } else {
            orthoXyleneEntry.setData(new HighlightData("", pf200GfData.getOrthoxylene().getResult()));
        }
        mOrthoXylene.add(orthoXyleneEntry);
        if (orthoXyleneSet != null) orthoXyleneSet.addEntry(orthoXyleneEntry);

        // Recomputes each set's bounds after addEntry so the axes take in the new points before
        // the chart is refreshed.
        for (ILineDataSet set : chartData.getDataSets()) {
            set.calcMinMax();
        }
        chartData.notifyDataChanged();
        mChart.notifyDataSetChanged();
        // Resets any zoom or pan so the whole history fits the view, then animates it in along x
        // over 800 ms.
        mChart.fitScreen();
        mChart.animateX(800);

        // The stored row uses the device timestamp, not the receive time.
        PyxisData data = new PyxisData();
        try {
            data.setTime(mDateTimeFormat.parse(pf200GfData.getTimeStamp()));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        String name = PreferencesUtils.getString(getActivity(), "sampling_name");
        // Empty preference values are saved as "/".
        if (name.isEmpty()) name = "/";

        String place = PreferencesUtils.getString(getActivity(), "sampling_place");
        if (place.isEmpty()) place = "/";

        data.setName(name);
        data.setPlace(place);

        String sampling_user_info = PreferencesUtils.getString(getActivity(), "sampling_user_info");
        if (sampling_user_info.isEmpty()) sampling_user_info = "/";
        data.setUserInfo(sampling_user_info);


        // Both ppm and mg/m³ are stored for every compound, whatever unit is on screen.
        data.setBenzeneConc(DataUtils.benzeneMg_M3ToPpmD(pf200GfData.getBenzene().getResult()));
        data.setBenzeneConcMgM3(pf200GfData.getBenzene().getResult());

        data.setTolueneConc(DataUtils.tolueneMg_M3ToPpmD(pf200GfData.getMethylbenzene().getResult()));
        data.setTolueneConcMgM3(pf200GfData.getMethylbenzene().getResult());

        data.setEthylbenzeneConc(DataUtils.ethylbenzeneMg_M3ToPpmD(pf200GfData.getEthylbenzene().getResult()));
        data.setEthylbenzeneConcMgM3(pf200GfData.getEthylbenzene().getResult());

        data.setDimethylbenzeneConc(DataUtils.dimethylbenzeneMg_M3ToPpmD(pf200GfData.getDimethylbenzene().getResult()));
        data.setDimethylbenzeneConcMgM3(pf200GfData.getDimethylbenzene().getResult());

        data.setOrthoXyleneConc(DataUtils.orthoXyleneMg_M3ToPpmD(pf200GfData.getOrthoxylene().getResult()));
        data.setOrthoXyleneConcMgM3(pf200GfData.getOrthoxylene().getResult());


        tvLatestDate.setText(mDateFormat.format(data.getTime()));
        tvLatestTime.setText(mTimeFormat.format(data.getTime()));

        // Labels show the unit picked in onResume, using the three-decimal format.
        if (mEnableMgM3Unit) {
            tvBenzene.setText(df.format(data.getBenzeneConcMgM3()));
            tvToluene.setText(df.format(data.getTolueneConcMgM3()));
            tvEthylbenzene.setText(df.format(data.getEthylbenzeneConcMgM3()));
            tvXylene.setText(df.format(data.getDimethylbenzeneConcMgM3()));
            tvOrthoXylene.setText(df.format(data.getOrthoXyleneConcMgM3()));
        } else {
            tvBenzene.setText(df.format(data.getBenzeneConc()));
            tvToluene.setText(df.format(data.getTolueneConc()));
            tvEthylbenzene.setText(df.format(data.getEthylbenzeneConc()));
            tvXylene.setText(df.format(data.getDimethylbenzeneConc()));
            tvOrthoXylene.setText(df.format(data.getOrthoXyleneConc()));
        }
        //add PyxisData
        mPyxisDataDao.insert(data);
    }
}
