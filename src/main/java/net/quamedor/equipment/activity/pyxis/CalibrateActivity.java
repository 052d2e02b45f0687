/*
 * Lets the user pick a day that has records on the device, pick one measurement of that day, plot
 * its trace, and edit the start, top, end, width and concentration values of four peak slots
 * before sending them as a calibration. Slot i uses the views whose ids end in _i, held at index i
 * of the parallel view arrays, and a peak id from the device picks that same index. Every device
 * call goes through the EquipmentApi chosen in onCreate, runs on the io scheduler, delivers on the
 * main thread and is held in one CompositeDisposable that onDestroy disposes. The Calibrate button
 * starts a chain: a device state check, peak integration of the checked slots, a result dialog, a
 * second state check on accept, then the upload. Picking a date loads that day's measurements and
 * the calibration of the method recorded for it, and picking a measurement loads its trace;
 * selectedMeasureId, activeMethodId and peakIntegrationResp carry state between these steps.
 */
package net.quamedor.equipment.activity.pyxis;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.entry.ActiveMethod;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.CalibrateInfo;
import net.quamedor.equipment.entry.ChromaData;
import net.quamedor.equipment.entry.DayMeasures;
import net.quamedor.equipment.entry.PeakIntegration;
import net.quamedor.equipment.entry.PeakIntegrationResp;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.UploadCalibrate;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.ui.CalibrateValueDialog;
import net.quamedor.equipment.ui.LimitLineLabelRenderer;
import net.quamedor.equipment.ui.PyxisSingleMarkerView;

import com.androidstudy.networkmanager.Tovuti;

/**
 * <h3>CalibrateActivity</h3>
 * <p>Pyxis 标定页</p>
 */
public class CalibrateActivity extends AppCompatActivity {

    @BindView(R.id.chart) LineChart mChart;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_selected_measure) TextView tvSelectedMeasure;
    @BindView(R.id.btn_calibrate) CustomFontTextView btnCalibrate;
    @BindView(R.id.tv_highlight_data) TextView tvHighlightData;
    @BindView(R.id.tv_device_state) TextView tvDeviceState;
    @BindView(R.id.tv_wifi_state) TextView tvWifiState;

    /**
     * Last date picked; null until the first pick, after which the picker reopens on it and
     * compares new picks against it.
     */
    private Calendar selectedDate;
    /**
     * Zoom toggle per slot; its tag, "zoom_in" or "zoom_out", records what the next click does, so
     * the layout must give each one a tag because the click handler calls equals on it.
     */
    private ImageView[] zoomViews = new ImageView[4];
    /**
     * A checked slot has its marker lines drawn and is included in a calibration request; the
     * Calibrate button is enabled only while at least one is checked.
     */
    private CheckBox[] checkBoxes = new CheckBox[4];
    /**
     * Parallel per-slot inputs: index i of every array belongs to slot i and to peak id i from the
     * device; the time fields hold seconds.
     */
    private EditText[] pbsEdits = new EditText[4];
    private EditText[] pbsWidthEdits = new EditText[4];
    private EditText[] pmpEdits = new EditText[4];
    private EditText[] pbeEdits = new EditText[4];
    private EditText[] pmpWidthEdits = new EditText[4];
    private EditText[] concEdits = new EditText[4];

    private EquipmentApi api;
    private CompositeDisposable disposables;
    /**
     * Built from allDates in the same order, so index i here and index i in allDates describe the
     * same record; the picker offers only these days.
     */
    private List<Calendar> availableDates = new ArrayList<>();
    private List<AllDates.Record> allDates;
    private List<DayMeasures.Record> dayMeasures = new ArrayList<>();
    /**
     * Empty means no measurement is chosen; zoom clicks then do nothing and any check is undone at
     * once.
     */
    private String selectedMeasureId = "";
    /**
     * Method whose calibration is shown and uploaded; taken from the picked date's record in
     * allDates.
     */
    private String activeMethodId = "";
    private boolean connected = true;
    /**
     * Text of the field that last gained focus, put back if that field is submitted empty. One
     * value is shared by all fields, so only the latest one is kept.
     */
    private String previousEditText = "";
    /**
     * Position pre-checked in the measurement dialog; -1 checks none.
     */
    private int selectedMeasureIndex = -1;

    /**
     * Latest integration result with status OK; submitCalibration reads its areas and writes the
     * edited times back into its peaks.
     */
    private PeakIntegrationResp peakIntegrationResp;
    /**
     * Main-thread handler that carries the state poll; onDestroy removes whatever it still has
     * queued.
     */
    private final Handler pollHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout depends on the Build.DEVICE name; both layouts must hold every id bound here
        // and looked up by name in setupViews.
        setContentView(Build.DEVICE.equals("RD86QE") ?
                R.layout.activity_calibrate_large :
                R.layout.activity_calibrate);
        ButterKnife.bind(this);

        // A stored preference picks between the two api implementations; the choice holds for the
        // life of the activity.
        api = PreferenceUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ?
                RetrofitEquipmentApi.getInstance() :
                LocalEquipmentApi.getInstance();
        disposables = new CompositeDisposable();

        // setupChart must run before any trace arrives, since onChromaData adds its set to the
        // LineData created there.
        setupChart();
        setupViews();
        // Network changes arrive in onWifiStateChanged, which also starts the state poll on
        // connect.
        Tovuti.from(this).monitor(this::onWifiStateChanged);
    }

    /**
     * Prepares the chart once: an empty LineData that traces are later added to, a marker for a
     * picked point, listeners that mirror or clear the picked point in tvHighlightData, and the
     * axis styles.
     */
    private void setupChart() {

        mChart.getDescription().setEnabled(false);

        LineData data = new LineData();
        // The empty data object must exist before onChromaData, which calls getData() and adds to
        // it.
        mChart.setData(data);

        mChart.setPinchZoom(true);
        mChart.setDrawGridBackground(false);
        // An empty custom legend leaves the chart with no legend entries.
        mChart.getLegend().setCustom(new com.github.mikephil.charting.components.LegendEntry[0]);

        // 设置选中时显示数值的标记
        MarkerView markerView = new PyxisSingleMarkerView(this, R.layout.pyxis_single_marker_view);
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Shows x then y of the picked point; an entry at 61.5 and 320 reads "61.5s 320.0".
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 选中谱线
                tvHighlightData.setText(String.format("%ss %s", e.getX(), e.getY()));
            }

            @Override
            public void onNothingSelected() {
                // 未选中
            }
        });

        mChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);

                // 甩一下图表，取消之前的高亮显示
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    // An empty highlight array clears every highlight, and the text is cleared
                    // with it.
                    mChart.highlightValues(new Highlight[0]);
                    tvHighlightData.setText("");
                }
            }
        });

        // 设置 x 轴和 y 轴样式
        configureAxes(mChart);
    }

    /**
     * Wires the four peak slots by looking up views named with the slot suffix, then the date,
     * measurement and Calibrate controls. Each listener captures its own index, so it always acts
     * on its own slot.
     */
    private void setupViews() {
        // Views are found by name, so the layout must hold iv_zoom_0 to iv_zoom_3 and the other
        // suffixed ids; a missing id gives null and the next call on it throws.
        for (int i = 0; i < 4; i++) {
            // Effectively final copy of i for the listeners below.
            int index = i;

            // 放大、缩小
            ImageView ivZoom = findViewById(getResources().getIdentifier("iv_zoom_" + i, "id", getPackageName()));
            zoomViews[i] = ivZoom;
            ivZoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == getResources().getIdentifier("iv_zoom_" + index, "id", getPackageName())) {
                        if (selectedMeasureId.isEmpty()) {
                            // 没有选中测量
                            return;
                        }

                        // zoom_in means the chart is not yet zoomed on this slot, so this click
                        // zooms.
                        if (view.getTag().equals("zoom_in")) {
                            // These fields must hold numbers. An empty or non-numeric value leaves
                            // the chart and the zoom views as they are.
                            float pbs, pbsWidth, pbe, pmpWidth;
                            try {
                                pbs = Float.parseFloat(pbsEdits[index].getText().toString());
                                pbsWidth =  Float.parseFloat(pbsWidthEdits[index].getText().toString());
                                pbe = Float.parseFloat(pbeEdits[index].getText().toString());
                                pmpWidth =  Float.parseFloat(pmpWidthEdits[index].getText().toString());
                            } catch (NumberFormatException e) {
                                return;
                            }

                            // 当前状态是放大，现在需要改为缩小
                            view.setTag("zoom_out");
                            ((ImageView) view).setImageResource(R.drawable.ic_zoom_out);

                            // Only one slot stays zoomed: every other toggle is set back to
                            // zoom_in, so its next click zooms instead of resetting.
                            for (int i = 0; i < 4; i++) {
                                if (i != index) {
                                    if (zoomViews[i].getTag().equals("zoom_in")) {
                                        // 当前 ImageView 的状态已经变成“放大”，无需操作
                                    } else {
                                        // 当前 ImageView 的状态还是“缩小”
                                        zoomViews[i].setTag("zoom_in");
                                        zoomViews[i].setImageResource(R.drawable.ic_zoom_in);
                                    }
                                }
                            }

                            // The window runs from 15 s before the start marker's lower edge to 15
                            // s after the end marker's upper edge. With pbs 60, pbsWidth 2, pbe 90
                            // and pmpWidth 3, start is 43, end is 108 and the window is 65 s wide.
                            float start = pbs - pbsWidth - 15;
                            float end = pbe + pmpWidth + 15;

                            // Equal maximum and minimum fix the visible x width to the window; the
                            // view then slides over 800 ms so start becomes the left edge.
                            mChart.setVisibleXRangeMaximum(end - start);
                            mChart.setVisibleXRangeMinimum(end - start);
                            mChart.moveViewToAnimated(start, 0, YAxis.AxisDependency.LEFT, 800);
                        } else {
                            // 当前状态是缩小，现在需要改为放大
                            view.setTag("zoom_in");
                            ((ImageView) view).setImageResource(R.drawable.ic_zoom_in);

                            // fitScreen resets zoom and pan so the whole trace shows.
                            mChart.fitScreen();
                        }
                    }
                }
            });

            // 显示或隐藏峰的标线
            CheckBox cbName = findViewById(getResources().getIdentifier("cb_name_" + i, "id", getPackageName()));
            checkBoxes[i] = cbName;
            // Draws or removes six dashed limit lines for the slot, then enables Calibrate
            // according to whether any slot is checked.
            cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With no measurement chosen, a check is undone at once; that
                    // setChecked(false) calls this listener again, which lands here and returns.
                    if (selectedMeasureId.isEmpty()) {
                        // 没有选中测量
                        buttonView.setChecked(false);
                        return;
                    }

                    // 获取峰的起点、顶点、终点及宽度
                    float pbs, pbsWidth, pmp, pmpWidth, pbe;
                    try {
                        pbs = Float.parseFloat(pbsEdits[index].getText().toString());
                        pbsWidth =  Float.parseFloat(pbsWidthEdits[index].getText().toString());
                        pmp = Float.parseFloat(pmpEdits[index].getText().toString());
                        pmpWidth =  Float.parseFloat(pmpWidthEdits[index].getText().toString());
                        pbe = Float.parseFloat(pbeEdits[index].getText().toString());
                    } catch (NumberFormatException e) {
                        // A check with unreadable numbers is undone, which calls this listener
                        // again with isChecked false and removes nothing that was not there.
                        if (isChecked) {
                            // 数值无效时无法绘制标线
                            buttonView.setChecked(false);
                            return;
                        }
                        // 取消勾选时不使用这些数值
                        pbs = pbsWidth = pmp = pmpWidth = pbe = 0f;
                    }

                    // Lines mark start ± pbsWidth, top ± pmpWidth and end ± pmpWidth; pbs 60 with
                    // pbsWidth 2 puts PBS Start at 58 and PBS End at 62.
                    if (isChecked) {
                        // 在 X 轴上为峰添加标线
                        LimitLine limitLine1 = new LimitLine(pbs - pbsWidth);
                        limitLine1.setLabel("PBS Start");
                        limitLine1.setTextColor(getResources().getColor(R.color.color_red));
                        limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        limitLine1.setLineColor(getResources().getColor(R.color.color_red));

                        LimitLine limitLine2 = new LimitLine(pbs + pbsWidth);
                        limitLine2.setLabel("PBS End");
                        limitLine2.setTextColor(getResources().getColor(R.color.color_red));
                        limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        limitLine2.setLineColor(getResources().getColor(R.color.color_red));

                        LimitLine limitLine3 = new LimitLine(pmp - pmpWidth);
                        limitLine3.setLabel("PMP Start");
                        limitLine3.setTextColor(getResources().getColor(R.color.color_FF0958E4));
                        limitLine3.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                        limitLine3.setLineColor(getResources().getColor(R.color.color_FF0958E4));

                        LimitLine limitLine4 = new LimitLine(pmp + pmpWidth);
                        limitLine4.setLabel("PMP End");
                        limitLine4.setTextColor(getResources().getColor(R.color.color_FF0958E4));
                        limitLine4.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                        limitLine4.setLineColor(getResources().getColor(R.color.color_FF0958E4));

                        LimitLine limitLine5 = new LimitLine(pbe - pmpWidth);
                        limitLine5.setLabel("PBE Start");
                        limitLine5.setTextColor(getResources().getColor(R.color.color_green_dark));
                        limitLine5.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        limitLine5.setLineColor(getResources().getColor(R.color.color_green_dark));

                        LimitLine limitLine6 = new LimitLine(pbe + pmpWidth);
                        limitLine6.setLabel("PBE End");
                        limitLine6.setTextColor(getResources().getColor(R.color.color_green_dark));
                        limitLine6.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        limitLine6.setLineColor(getResources().getColor(R.color.color_green_dark));

                        // 以 index / 10 标记标线所属的峰，移除时据此查找
                        for (LimitLine limitLine : new LimitLine[] { limitLine1,
                                limitLine2,
                                limitLine3,
                                limitLine4,
                                limitLine5,
                                limitLine6 }) {
                            // setXOffset stores index/10 dp converted to pixels, so slot 2 is
                            // tagged 0.2 dp; the removal branch finds a slot's lines by that tag.
                            // The offset also shifts each label by under half a dp.
                            limitLine.setXOffset(index / 10f);
                            limitLine.enableDashedLine(16f, 16f, 0f);
                            mChart.getXAxis().addLimitLine(limitLine);
                        }
                    } else {
                        // Lines are collected first and removed afterwards, since removing from
                        // the list while iterating it would throw ConcurrentModificationException.
                        List<LimitLine> remove = new ArrayList<>();
                        for (LimitLine limitLine : mChart.getXAxis().getLimitLines()) {
                            // Exact float equality works here because both sides come from the
                            // same conversion of the same value.
                            if (limitLine.getXOffset() == Utils.convertDpToPixel(index / 10f)) {
                                remove.add(limitLine);
                            }
                        }

                        for (LimitLine limitLine : remove) {
                            mChart.getXAxis().removeLimitLine(limitLine);
                        }
                    }

                    // Redraws so added or removed lines show at once.
                    mChart.invalidate();

                    // Unchecking the last checked slot disables Calibrate; any checked slot
                    // enables it.
                    boolean enableButton = false;
                    for (CheckBox checkBox : checkBoxes) {
                        if (checkBox.isChecked()) {
                            enableButton = true;
                            break;
                        }
                    }

                    btnCalibrate.setEnabled(enableButton);
                }
            });

            // Calibration data input
            TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
                // On Done, moves focus to the Calibrate button, refills an empty field, and
                // redraws the lines of a checked slot whose field changed.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // 编辑完成时执行的操作
                        // 1. 失去焦点
                        v.clearFocus();
                        btnCalibrate.requestFocus();
                        // 2. 如果输入为空，则恢复以前的内容
                        if (v.getText().length() == 0) {
                            v.setText(previousEditText);
                        }
                        // 3. 将变动后的值更新到图表中
                        for (int i = 0; i < 4; i++) {
                            if (checkBoxes[i].isChecked()) {
                                // For a checked slot owning this field, unchecking then rechecking
                                // removes the old lines and draws new ones from the edited values;
                                // concentration fields draw no lines, so they are not tested.
                                if (v.getId() == pbsEdits[i].getId() ||
                                        v.getId() == pbsWidthEdits[i].getId() ||
                                        v.getId() == pmpEdits[i].getId() ||
                                        v.getId() == pmpWidthEdits[i].getId() ||
                                        v.getId() == pbeEdits[i].getId()) {
                                    checkBoxes[i].setChecked(false);
                                    checkBoxes[i].setChecked(true);

                                    // Returning false lets the keyboard's default Done handling
                                    // run too.
                                    return false;
                                }
                            }
                        }

                        return false;
                    }
                    return false;
                }
            };

            // Saves a field's text on focus, before any edit, so Done can refill it if it is
            // emptied.
            View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        previousEditText = ((EditText) view).getText().toString();

                        // Selects all text 500 ms after focus, on the main thread, so typing
                        // replaces the old value.
                        new Handler().postDelayed(((EditText) view)::selectAll, 500);
                    }
                }
            };

            // Concentration fields share both listeners, so Done on them also refills empty text,
            // though it redraws nothing.
            EditText etPbs = findViewById(getResources().getIdentifier("et_pbs_" + i, "id", getPackageName()));
            EditText etPbsWidth = findViewById(getResources().getIdentifier("et_pbs_width_" + i, "id", getPackageName()));
            EditText etPmp = findViewById(getResources().getIdentifier("et_pmp_" + i, "id", getPackageName()));
            EditText etPmpWidth = findViewById(getResources().getIdentifier("et_pmp_width_" + i, "id", getPackageName()));
            EditText etPbe = findViewById(getResources().getIdentifier("et_pbe_" + i, "id", getPackageName()));
            EditText etConc = findViewById(getResources().getIdentifier("et_conc_" + i, "id", getPackageName()));

            etPbs.setOnFocusChangeListener(focusChangeListener);
            etPbsWidth.setOnFocusChangeListener(focusChangeListener);
            etPmp.setOnFocusChangeListener(focusChangeListener);
            etPmpWidth.setOnFocusChangeListener(focusChangeListener);
            etPbe.setOnFocusChangeListener(focusChangeListener);
            etConc.setOnFocusChangeListener(focusChangeListener);

            etPbs.setOnEditorActionListener(editorListener);
            etPbsWidth.setOnEditorActionListener(editorListener);
            etPmp.setOnEditorActionListener(editorListener);
            etPmpWidth.setOnEditorActionListener(editorListener);
            etPbe.setOnEditorActionListener(editorListener);
            etConc.setOnEditorActionListener(editorListener);

            // Index i here is the slot that peak id i addresses in onCalibrateInfo and
            // submitCalibration.
            pbsEdits[i] = etPbs;
            pbsWidthEdits[i] = etPbsWidth;
            pmpEdits[i] = etPmp;
            pmpWidthEdits[i] = etPmpWidth;
            pbeEdits[i] = etPbe;
            concEdits[i] = etConc;
        }

        // One click listener for the date field, the measurement field and the Calibrate button,
        // told apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // The picker opens only after onAllDates has fetched and parsed the date list.
                    case R.id.tv_date:
                        loadAllDates();
                        break;
                    case R.id.tv_selected_measure: {
                        ArrayAdapter<String> arrayAdapter =
                                new ArrayAdapter<String>(CalibrateActivity.this,
                                        android.R.layout.select_dialog_singlechoice);

                        for (DayMeasures.Record measure : dayMeasures) {
                            // Only the part of each datetime after its first space is listed; a
                            // value "D T" lists "T".
                            String[] strings = measure.getDatetime().split(" ");
                            arrayAdapter.add(strings[1]);
                        }

                        // A single-choice dialog of the day's measurements; picking one records
                        // its index and id, loads its trace and closes.
                        new AlertDialog.Builder(CalibrateActivity.this)
                                .setTitle("请选择")
                                .setSingleChoiceItems(arrayAdapter,
                                        selectedMeasureIndex,
                                        (dialog, which) -> {
                                            selectedMeasureIndex = which;

                                            tvSelectedMeasure.setText(arrayAdapter.getItem(which));

                                            // The adapter was filled in dayMeasures order, so the
                                            // chosen position indexes dayMeasures directly.
                                            selectedMeasureId = dayMeasures.get(which).getId();
                                            loadChromaData(selectedMeasureId);

                                            dialog.dismiss();
                                        })
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .show();
                        break;
                    }
                    // Calibrate first reads the device state; handleCheckState decides whether to
                    // go on.
                    case R.id.btn_calibrate:
                        ToastUtils2.showCenteredToast("标定中……");
                        checkState();
                        break;
                }
            }
        };

        tvDate.setOnClickListener(onClickListener);
        tvSelectedMeasure.setOnClickListener(onClickListener);
        btnCalibrate.setOnClickListener(onClickListener);
    }

    /**
     * Formats x labels as whole seconds with the default locale's grouping, so 1234.6 shows
     * "1,235s", and y labels as whole numbers followed by " mV"; the right axis is hidden.
     */
    private void configureAxes(LineChart mChart) {

        XAxis x = mChart.getXAxis();
        x.setValueFormatter(new ValueFormatter() {
            DecimalFormat dfThousands = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return dfThousands.format(value) + "s";
            }
        });

        // x 轴
        mChart.setXAxisRenderer(new LimitLineLabelRenderer(
                mChart.getViewPortHandler(),
                x,
                mChart.getTransformer(YAxis.AxisDependency.LEFT)));
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps the first and last x labels inside the chart.
        x.setAvoidFirstLastClipping(true);
        x.setDrawGridLines(false);
        x.setTextColor(Color.GRAY);
        x.setAxisLineWidth(2f);
        // Keeps x labels at least one granularity step apart.
        x.setGranularityEnabled(true);

        // Y 轴
        YAxis y = mChart.getAxisLeft();
        y.setTextColor(Color.GRAY);
        y.setAxisLineWidth(0.5f);
        y.setValueFormatter(new ValueFormatter() {

            DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value) + " mV";
            }
        });

        YAxis y2 = mChart.getAxisRight();
        y2.setEnabled(false);
    }

    /**
     * Fetches the measurements of a yyyy-MM-dd date; onDayMeasures replaces dayMeasures.
     */
    private void loadDayMeasures(String date) {
        disposables.add(api.getDayMeasuresOfDate(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDayMeasures, this::onDayMeasuresError));
    }

    /**
     * The date field stays disabled until a reply or error arrives, so repeated taps do not stack
     * requests; both handlers enable it again.
     */
    private void loadAllDates() {
        tvDate.setEnabled(false);
        disposables.add(api.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAllDates, this::onAllDatesError));
    }

    /**
     * Reads the device's active method; onActiveMethod stores it and loads its calibration.
     */
    private void loadActiveMethod() {
        disposables.add(api.getActiveMethod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onActiveMethod, CalibrateActivity::onActiveMethodError));
    }

    /**
     * Fetches a method's peak settings; onCalibrateInfo fills the slot fields and clears all
     * checks.
     */
    private void loadCalibrateInfo(String methodId) {
        disposables.add(api.getCalibrateInfo(methodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCalibrateInfo, this::onCalibrateInfoError));
    }

    /**
     * Fetches one measurement's trace; onChromaData replaces the plotted set.
     */
    private void loadChromaData(String measureId) {
        disposables.add(api.getChromaData(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChromaData, this::onChromaDataError));
    }

    /**
     * One poll step; a successful reply schedules the next through updateDeviceState.
     */
    private void loadRtValues() {
        disposables.add(api.getRtValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDeviceState, CalibrateActivity::onRtValuesError));
    }

    private void refreshDeviceState() {
        loadRtValues();
    }

    /**
     * Poll errors are only logged, with no toast and no next step scheduled, so polling pauses
     * until onWifiStateChanged reports a connection again.
     */
    private static void onRtValuesError(Throwable throwable) throws Exception {
        Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        // 轮询设备状态失败时不弹出提示
        if (throwable instanceof ConnectException ) {
        } else if (throwable instanceof SocketTimeoutException) {
        } else if (throwable instanceof UnknownHostException) {
        }
    }

    /**
     * A non-OK status shows the device's desc; with OK, eReady and eRunning each get their own
     * text and any other state a generic one.
     */
    private void updateDeviceState(RtValues rtValues) throws Exception {
        if (!rtValues.getStatus().equals("OK")) {
            // 设备异常
            tvDeviceState.setText(rtValues.getDesc());
        } else {
            String state = rtValues.getValues().getState();
            switch (state) {
                case "eReady":
                    tvDeviceState.setText("设备状态：准备");
                    break;
                case "eRunning":
                    tvDeviceState.setText("设备状态：运行中");
                    break;
                default:
                    tvDeviceState.setText("设备状态：其他");
                    break;
            }
        }

        // Scheduled after every successful reply, so the next poll runs four seconds after each
        // answer.
        pollHandler.postDelayed(this::refreshDeviceState, 4000);
    }

    /**
     * Records and shows the network state and allows date picking only while connected; a connect
     * also starts a poll chain.
     */
    private void onWifiStateChanged(int connectionType, boolean connect, boolean isFast) {
        connected = connect;

        tvWifiState.setText(getString(connect ? R.string.text_connected :
                R.string.text_un_connected));
        tvDate.setEnabled(connect);

        if (connect) {
            loadRtValues();
        }
    }

    /**
     * Parses each record's yyyy-MM-dd date into availableDates in allDates order, so
     * showDatePicker can read a day's method from allDates by the same index. An empty list opens
     * no picker. A ParseException thrown here is passed by RxJava to onAllDatesError.
     */
    private void onAllDates(AllDates result) throws Exception {
        allDates = result.getValues().getRecord();

        // Cleared first so a second fetch does not repeat days.
        availableDates.clear();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (AllDates.Record record : allDates) {
            Calendar calendar = Calendar.getInstance();
            Date date = dateFormat.parse(record.getDatam());
            calendar.setTime(date);
            availableDates.add(calendar);
        }

        if (!availableDates.isEmpty()) {
            showDatePicker();
        }

        tvDate.setEnabled(true);
    }

    /**
     * Only logs; appending "" turns a null message into the text "null" before Log.e gets it.
     */
    private static void onActiveMethodError(Throwable throwable) throws Exception {
        Log.e("getActiveMethod", throwable.getMessage() + "");
    }

    /**
     * Enables the date field again; connect, timeout and unknown-host errors show one shared
     * toast, and any other error is only logged.
     */
    private void onAllDatesError(Throwable throwable) throws Exception {
        tvDate.setEnabled(true);

        Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Stores the active method file as activeMethodId and loads that method's calibration.
     */
    private void onActiveMethod(ActiveMethod activeMethod) throws Exception {
        activeMethodId = activeMethod.getValues().getActiveMethodFile();
        loadCalibrateInfo(activeMethodId);
    }

    /**
     * Fills each peak's slot from the method's calibration: times arrive in milliseconds and show
     * in seconds with at most three decimals, so rtstart "61500" shows "61.5". The peak id picks
     * the slot, so it must be 0 to 3. All checks are then cleared.
     */
    private void onCalibrateInfo(CalibrateInfo calibrateInfo) throws Exception {
        // Locale.US keeps a dot separator, so Float.parseFloat can read the fields back.
        DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));

        for (CalibrateInfo.Peak peak : calibrateInfo.getValues().getMethod().getModule().getPeak()) {
            float pbs = Float.parseFloat(peak.getCalibration().getRtstart()) / 1000f;
            float pbsWidth = Float.parseFloat(peak.getCalibration().getRtstartth()) / 1000f;
            float pmp = Float.parseFloat(peak.getCalibration().getRtheight()) / 1000f;
            float pmpWidth = Float.parseFloat(peak.getCalibration().getRtheightth()) / 1000f;
            float pbe = Float.parseFloat(peak.getCalibration().getRtend()) / 1000f;
            // Concentration comes from the pointc entry and is shown unscaled.
            float conc = Float.parseFloat(peak.getCalibration().getCalibpoints().getPointc().getConcentration());
            int id = Integer.parseInt(peak.getId());

            pbsEdits[id].setText(decimalFormat.format(pbs));
            pbsWidthEdits[id].setText(decimalFormat.format(pbsWidth));
            pmpEdits[id].setText(decimalFormat.format(pmp));
            pmpWidthEdits[id].setText(decimalFormat.format(pmpWidth));
            pbeEdits[id].setText(decimalFormat.format(pbe));
            concEdits[id].setText(decimalFormat.format(conc));
        }

        // 清空选中项
        for (CheckBox checkBox : checkBoxes) {
            // Each uncheck runs the slot listener, which removes that slot's lines and finally
            // disables Calibrate.
            checkBox.setChecked(false);
        }
    }

    /**
     * Same handling as onAllDatesError without re-enabling anything, logged under
     * getCalibrateInfo.
     */
    private void onCalibrateInfoError(Throwable throwable) throws Exception {
        Log.e("getCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Replaces the set labelled chroma with the new trace: x is time divided by 1000 and y is the
     * value times 1000, so a record with time "61500" and value "0.32" plots at about 61.5, 320.
     */
    private void onChromaData(ChromaData result) throws Exception {
        // Removing by label keeps a single trace on the chart; the true flag ignores case in the
        // label match.
        if (mChart.getData().getDataSetByLabel("chroma", true) != null) {
            mChart.getData().removeDataSet(mChart.getData()
                    .getDataSetByLabel("chroma", true));
        }

        ArrayList<Entry> values = new ArrayList<>();

        for (ChromaData.Record record : result.getValues().getRecord()) {
            values.add(new Entry(Float.parseFloat(record.getTime()) / 1000f,
                    Float.parseFloat(record.getValue()) * 1000f));
        }

        LineDataSet set1 = new LineDataSet(values, "chroma");
        set1.setLineWidth(2.0f);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(2.0f);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);
        set1.setHighLightColor(Color.BLACK);
        set1.setDrawValues(false);

        mChart.getData().addDataSet(set1);

        // Clears any zoom left from the previous trace.
        mChart.fitScreen();

        // let the chart know it's data has changed
        mChart.getData().notifyDataChanged();
        // Both are needed: the data recomputes its ranges, then the chart recomputes its axes and
        // offsets.
        mChart.notifyDataSetChanged();

        mChart.animateX(800);
    }

    private void onChromaDataError(Throwable throwable) throws Exception {
        Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Replaces the list, enables the measurement picker and resets the pre-checked index, since
     * old positions no longer match.
     */
    private void onDayMeasures(DayMeasures result) throws Exception {
        dayMeasures.clear();
        dayMeasures.addAll(result.getValues().getRecords());
        tvSelectedMeasure.setEnabled(true);

        // 清空已选中的测量索引
        selectedMeasureIndex = -1;
    }

    /**
     * Same handling as onCalibrateInfoError, logged under getDayMeasures.
     */
    private void onDayMeasuresError(Throwable throwable) throws Exception {
        Log.e("getDayMeasures", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Keeps an OK integration result and shows it in the dialog; any other status is dropped
     * without a message.
     */
    private void onCalibrateValueDetect(PeakIntegrationResp peakIntegrationResp) throws Exception {
        if (peakIntegrationResp.getStatus().equals("OK")) {
            this.peakIntegrationResp = peakIntegrationResp;
            showCalibrateDialog();
        }
    }

    /**
     * Same handling as onCalibrateInfoError, logged under updateCalibrateInfo.
     */
    private void onUpdateCalibrateInfoError(Throwable throwable) throws Exception {
        Log.e("updateCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Builds one peak per checked slot, with times converted from seconds to whole milliseconds,
     * so 61.5 becomes 61500 and 61.2345 truncates to 61234, then asks the device to integrate them
     * on the selected measurement. A zero concentration in any checked slot cancels the whole
     * request with a toast.
     */
    private void requestCalibration() {
        List<PeakIntegration.Peak> peaks = new ArrayList<>();

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                int index;
                // The checkbox id gives the slot; an unknown id ends the method without sending
                // anything.
                switch (checkBox.getId()) {
                    case R.id.cb_name_0:
                        index = 0;
                        break;
                    case R.id.cb_name_1:
                        index = 1;
                        break;
                    case R.id.cb_name_2:
                        index = 2;
                        break;
                    case R.id.cb_name_3:
                        index = 3;
                        break;
                    default:
                        index = -1;
                        break;
                }

                if (index == -1)
                    return;

                float conc = Float.parseFloat(concEdits[index].getText().toString());
                if (conc == 0) {
                    ToastUtils2.showLongToast("修改失败：浓度不可为 0。");
                    return;
                }

                // Arguments go in the order index, pbs, pbe, pmp, pbs width, pmp width, which must
                // match the Peak constructor.
                peaks.add(new PeakIntegration.Peak(
                        index,
                        (int) (1000f * Float.parseFloat(pbsEdits[index].getText().toString())),
                        (int) (1000f * Float.parseFloat(pbeEdits[index].getText().toString())),
                        (int) (1000f * Float.parseFloat(pmpEdits[index].getText().toString())),
                        (int) (1000f * Float.parseFloat(pbsWidthEdits[index].getText().toString())),
                        (int) (1000f * Float.parseFloat(pmpWidthEdits[index].getText().toString()))
                ));
            }
        }

        PeakIntegration peakIntegration = new PeakIntegration(peaks);
        Gson gson = new Gson();
        String json = gson.toJson(peakIntegration);

        // The request text is the measurement id, a colon, then the JSON.
        disposables.add(api.getPeakIntegration(selectedMeasureId + ":" + json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCalibrateValueDetect, this::onUpdateCalibrateInfoError));
    }

    /**
     * Second state check, made after the user accepts the dialog, so the upload starts only if the
     * device is still ready at that moment.
     */
    private void checkDeviceStatus() {
        disposables.add(api.getRtValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckDeviceStatus, this::onCheckDeviceStatusError));
    }

    /**
     * Only OK with eReady reaches submitCalibration; any other state or status shows a toast.
     */
    private void onCheckDeviceStatus(RtValues rtValues) throws Exception {
        if (rtValues.getStatus().equals("OK")) {
            if (rtValues.getValues().getState().equals("eReady")) {
                // 检查结果：可以修改
                submitCalibration();
            } else {
                // 检查结果：当前非准备状态，不可以修改
                ToastUtils2.showLongToast("修改失败。设备当前并非装备状态");
            }
        } else {
            // 检查结果：请求失败
            ToastUtils2.showLongToast("修改失败：" + rtValues.getDesc());
        }
    }

    /**
     * Same handling as onCalibrateInfoError, logged under checkDeviceStatus.
     */
    private void onCheckDeviceStatusError(Throwable throwable) throws Exception {
        Log.e("checkDeviceStatus", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Uploads the accepted integration as the method's calibration. A zero area on any peak blocks
     * the whole upload. Each peak's times are reread from its slot's fields, converted to
     * milliseconds and written into the response peak, then copied into the upload, with the area
     * and the slot's concentration forming a single calibration point.
     */
    private void submitCalibration() {
        // 检查是否有峰面积为零
        boolean fail = false;
        // peakIntegrationResp is set before the dialog that leads here can open.
        for (PeakIntegrationResp.Peak peak : peakIntegrationResp.getValues().getPeak()) {
            if (peak.getArea() == 0f) {
                fail = true;
                break;
            }
        }

        if (fail) {
            // 峰面积不可为 0
            ToastUtils2.showLongToast("无法提交标定：峰面积不可为 0。");
            return;
        }

        UploadCalibrate uploadCalibrate = new UploadCalibrate();
        uploadCalibrate.setPeaks(new ArrayList<>());

        for (PeakIntegrationResp.Peak peak : peakIntegrationResp.getValues().getPeak()) {
            // The peak id is the slot index, tying each result back to the fields it came from.
            int index = peak.getId();
            // 将编辑框中的值（秒）换算为毫秒写回 peak
            peak.setRtstart((int) (Float.parseFloat(pbsEdits[index].getText().toString()) * 1000));
            peak.setRtstartth((int) (Float.parseFloat(pbsWidthEdits[index].getText().toString()) * 1000));
            peak.setRtheight((int) (Float.parseFloat(pmpEdits[index].getText().toString()) * 1000));
            peak.setRtheightth((int) (Float.parseFloat(pmpWidthEdits[index].getText().toString()) * 1000));
            peak.setRtend((int) (Float.parseFloat(pbeEdits[index].getText().toString()) * 1000));
            peak.setRtendth((int) (Float.parseFloat(pbsWidthEdits[index].getText().toString()) * 1000));

            // One point per peak at index 0; its area is formatted to two decimals, so 1234.567
            // gives "1234.57".
            UploadCalibrate.Calibration.Calibpoints.Pointc pointc = new UploadCalibrate.Calibration.Calibpoints.Pointc();
            pointc.setIndex(0);
            // Area text always uses a dot as its decimal separator, whatever the device locale.
            pointc.setArea(String.format(Locale.US, "%.2f", peak.getArea()));
            // Concentration is sent as the raw field text.
            pointc.setConc(concEdits[peak.getId()].getText().toString());

            UploadCalibrate.Calibration.Calibpoints calibpoints = new UploadCalibrate.Calibration.Calibpoints();
            calibpoints.setPoints(new ArrayList<>());
            calibpoints.getPoints().add(pointc);

            UploadCalibrate.Calibration calibration = new UploadCalibrate.Calibration();
            calibration.setRtstart(peak.getRtstart());
            calibration.setRtstartth(peak.getRtstartth());
            calibration.setRtheight(peak.getRtheight());
            calibration.setRtheightth(peak.getRtheightth());
            calibration.setRtend(peak.getRtend());
            calibration.setRtendth(peak.getRtendth());
            calibration.setCalibpoints(calibpoints);

            UploadCalibrate.Peak p = new UploadCalibrate.Peak();
            p.setId(peak.getId());
            p.setCalibration(calibration);

            uploadCalibrate.getPeaks().add(p);
        }

        // Convert to JSON using Gson.
        Gson gson = new Gson();
        String json = gson.toJson(uploadCalibrate);

        // Prefixed with activeMethodId, the method taken from the picked date.
        disposables.add(api.setPeaksCalib(activeMethodId + ":" + json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCalibrateResult, this::onCalibrateError));
    }

    /**
     * Same handling as onCalibrateInfoError, logged under acceptCalibrate.
     */
    private void onCalibrateError(Throwable throwable) throws Exception {
        Log.e("acceptCalibrate", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * On OK closes the result dialog if it is showing and confirms; otherwise shows the device's
     * desc.
     */
    private void onCalibrateResult(BasePyxisData result) throws Exception {
        if (result.getStatus().equals("OK")) {
            if (valueDialog != null && valueDialog.isShowing()) {
                valueDialog.dismiss();
            }

            ToastUtils2.showLongToast("修改成功");
        } else {
            ToastUtils2.showLongToast("修改失败：" + result.getDesc());
        }
    }

    // 当前正使用的标定对话框
    private CalibrateValueDialog valueDialog;

    /**
     * Reuses the dialog when it exists and is hidden, giving it the new result; otherwise builds a
     * new one whose accept runs checkDeviceStatus and whose discard reloads the stored
     * calibration.
     */
    private void showCalibrateDialog() {
        if (peakIntegrationResp == null)
            return;

        if (valueDialog != null && !valueDialog.isShowing()) {
            valueDialog.setResult(peakIntegrationResp);
            valueDialog.show();
        } else {
            valueDialog = new CalibrateValueDialog(this, peakIntegrationResp, new CalibrateValueDialog.CalibrateListener() {
                @Override
                public void onAccept() {
                    // 接受
                    checkDeviceStatus();
                }

                // Reloading puts the method's stored values back into the fields and clears every
                // check.
                @Override
                public void onDiscard() {
                    // 放弃
                    loadCalibrateInfo(activeMethodId);
                }
            });
            valueDialog.show();
        }
    }

    /**
     * Opens a picker limited to availableDates. Picking a day other than the last one clears the
     * measurement choice and checks, shows the day as yyyy-MM-dd, reads that day's method from
     * allDates, and loads the day's measurements and that method's calibration. Picking the same
     * day again changes nothing.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (selectedDate == null) {
                    // A date one year ahead makes the first pick differ from selectedDate unless
                    // the picked day is exactly one year from today, so the change branch runs.
                    selectedDate = Calendar.getInstance();
                    selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 1);
                }

                if (selectedDate.get(Calendar.YEAR) != year ||
                        selectedDate.get(Calendar.MONTH) != monthOfYear ||
                        selectedDate.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
                    // 选择了其他天
                    tvSelectedMeasure.setEnabled(false);
                    for (CheckBox checkBox : checkBoxes) {
                        checkBox.setChecked(false);
                    }
                    selectedMeasureId = "";
                    selectedMeasureIndex = -1;
                    tvSelectedMeasure.setText("");
                    selectedDate.set(year, monthOfYear, dayOfMonth);

                    // Month is zero-based, so it is incremented before padding; monthOfYear 2 with
                    // dayOfMonth 5 gives year-03-05.
                    String date = String.valueOf(year)
                            + '-' +
                            ((monthOfYear + 1 < 10) ? "0" : "") + (monthOfYear + 1)
                            + '-' +
                            ((dayOfMonth < 10) ? "0" : "") + dayOfMonth;
                    tvDate.setText(date);

                    // Find the method of the selected date and request the measures of that day
                    int index = 0;
                    // Finds the picked day in availableDates; if none matches, index stays 0 and
                    // the first record's method is used.
                    for (int i = 0; i < availableDates.size(); i++) {
                        if ((selectedDate.get(Calendar.DAY_OF_MONTH) == availableDates.get(i).get(Calendar.DAY_OF_MONTH))
                                && (selectedDate.get(Calendar.MONTH) == availableDates.get(i).get(Calendar.MONTH))
                                && (selectedDate.get(Calendar.YEAR) == availableDates.get(i).get(Calendar.YEAR))) {
                            index = i;
                            break;
                        }
                    }

                    activeMethodId = allDates.get(index).getMethod();

                    loadDayMeasures(date);

                    // 读取标定
                    loadCalibrateInfo(activeMethodId);
                }
            }
        };

        DatePickerDialog dpd;
        // Reopens on the last picked day when there is one.
        if (selectedDate != null) {
            dpd = DatePickerDialog.newInstance(listener,
                    selectedDate);
        } else {
            dpd = DatePickerDialog.newInstance(listener);
        }

        dpd.setVersion(DatePickerDialog.Version.VERSION_1);

        // Only days with records can be picked.
        dpd.setSelectableDays(availableDates.toArray(new Calendar[0]));

        dpd.setLocale(Locale.getDefault());
        dpd.setCancelText("取消");
        dpd.setOkText("确定");

        dpd.show(getSupportFragmentManager(), "");
    }

    /**
     * Disposes pending requests so no callback reaches destroyed views, stops network monitoring
     * and drops queued polls.
     */
    @Override
    protected void onDestroy() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }

        Tovuti.from(this).stop();
        // A null token removes every pending callback, so refreshDeviceState does not run after
        // destroy.
        pollHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Asks the device to stop measuring; the result handler tells the user to wait for the ready
     * state and press Calibrate again.
     */
    private void stopDevice() {
        disposables.add(api.setMeasuring(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CalibrateActivity::onStopDeviceResult, this::onStopDeviceError));
    }

    /**
     * A non-OK result shows nothing.
     */
    private static void onStopDeviceResult(BasePyxisData result) throws Exception {
        if (result.getStatus().equals("OK")) {
            ToastUtils2.showLongToast("正在停止设备，请待设备状态变为“准备”后再次点击“标定”按钮");
        }
    }

    /**
     * Same handling as onCalibrateInfoError, logged under stopDevice.
     */
    private void onStopDeviceError(Throwable throwable) throws Exception {
        Log.e("stopDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Positive-button callback of the stop dialog; its arguments are unused.
     */
    private void onStopDeviceConfirmed(DialogInterface dialogInterface, int i) {
        stopDevice();
    }

    /**
     * First step of the Calibrate chain; handleCheckState reads the reply.
     */
    private void checkState() {
        disposables.add(api.getRtValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCheckState, this::onCheckStateError));
    }

    /**
     * Same handling as onCalibrateInfoError, logged under checkState.
     */
    private void onCheckStateError(Throwable throwable) throws Exception {
        Log.e("checkState", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException ) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * A non-OK status shows the device's desc. eRunning offers to stop the device instead of
     * calibrating; eReady and every other state go straight to requestCalibration.
     */
    private void handleCheckState(RtValues rtValues) throws Exception {
        if (!rtValues.getStatus().equals("OK")) {
            // 设备异常
            ToastUtils2.showLongToast("设备状态异常，请检查。错误信息：" + rtValues.getDesc());
        } else {
            String state = rtValues.getValues().getState();
            switch (state) {
                case "eReady":
                    requestCalibration();
                    break;
                // Stopping does not retry the calibration; the user presses Calibrate again once
                // the device is ready.
                case "eRunning": {
                    new AlertDialog.Builder(this)
                            .setTitle("修改失败")
                            .setMessage("设备正在运行中，无法修改标定。是否停止设备？")
                            .setPositiveButton("停止设备", this::onStopDeviceConfirmed)
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                    break;
                }
                default:
                    requestCalibration();
                    break;
            }
        }
    }
}
