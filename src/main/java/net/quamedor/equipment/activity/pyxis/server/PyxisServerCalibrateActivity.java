/*
 * Runs the calibration screen for a Pyxis device. The user picks a day and then a measurement,
 * which loads its chromatogram into a line chart and fills four peak slots with retention-time
 * windows and a concentration. Checking a slot draws its window lines on the chart. The calibrate
 * button checks the device state, sends the checked windows for integration, shows the result in a
 * dialog and, on accept, uploads the new calibration for the measurement's method. The current
 * chroma file, method, last integration result and the per-slot field arrays are the state these
 * steps share. Requests go through mAPI on an io thread, are handled on the main thread and are
 * held in one CompositeDisposable, while device state is polled through mHandler.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.androidstudy.networkmanager.Tovuti;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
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
import com.bradania.library.develop.utils.ui.ToastUtils;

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
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.CalibrateInfo;
import net.quamedor.equipment.entry.ChromaData;
import net.quamedor.equipment.entry.DayMeasures;
import net.quamedor.equipment.entry.PeakIntegration;
import net.quamedor.equipment.entry.PeakIntegrationResp;
import net.quamedor.equipment.entry.UploadCalibrate;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.ui.CalibrateValueDialog;
import net.quamedor.equipment.ui.PyxisSingleMarkerView;
import net.quamedor.equipment.ui.VerticalTextXAxisRenderer;

public class PyxisServerCalibrateActivity extends PyxisServerBaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.tv_selected_measure)
    TextView tvSelectedMeasure;
    @BindView(R.id.tv_highlight_data)
    TextView tvHighlightData;
    @BindView(R.id.btn_calibrate)
    CustomFontTextView btnCalibrate;
    @BindView(R.id.tv_device_state)
    TextView tvDeviceState;

    /**
     * One zoom toggle per peak slot 0–3. Each view's String tag ("zoom_in" or "zoom_out") is its
     * state, and zooming to one slot resets every other slot to "zoom_in", so at most one shows
     * "zoom_out".
     */
    private ImageView[] mIvZoomArr = new ImageView[4];
    /**
     * Slot checkboxes decide which peaks get limit lines on the chart and which peaks
     * updateCalibrateInfo sends; the calibrate button is enabled only while at least one is
     * checked.
     */
    private CheckBox[] mCbNameArr = new CheckBox[4];

    /**
     * All six field arrays are indexed by peak id 0–3 and hold times in seconds (up to three
     * decimals as written by getCalibrateInfo); values are converted to and from the server's
     * millisecond integers by multiplying or dividing by 1000, e.g. 12.5 s is sent as 12500.
     */
    private EditText[] mEtPbsArr = new EditText[4];           // rtstart
    private EditText[] mEtPbsWidthArr = new EditText[4];      // rtstartth
    private EditText[] mEtPmpArr = new EditText[4];           // rtheight
    private EditText[] mEtPbeArr = new EditText[4];           // rtend
    private EditText[] mEtPmpWidthArr = new EditText[4];      // rtheightth
    private EditText[] mEtConcArr = new EditText[4];          // concentration

    /**
     * Days that have data, rebuilt by getAllDatesLocal or getAllDates; the date picker offers only
     * these days.
     */
    private List<Calendar> mAvailableCalList = new ArrayList<>();
    /**
     * Filled only by getAllDates, from the same response that fills mAvailableCalList.
     */
    private List<AllDates.Record> mRecordList;
    /**
     * Measures of the chosen day when mIsTest is true; a record's position is the item index in
     * the measure dialog, which the choice callback uses to pick the record.
     */
    private List<DayMeasures.Record> mMeasureRecordList = new ArrayList<>();

    /**
     * Measures of the chosen day read from the local database, used when mIsTest is false, indexed
     * the same way as the dialog items.
     */
    private final List<PyxisData> mPyxisDataList = new ArrayList<>();
    /**
     * Null until the first date is picked; afterwards it holds the last picked day so the picker
     * reopens on it and picking the same day again reloads nothing.
     */
    private Calendar mSelectedCal;

    // View State Record
    private String lastEditTextStr = "";
    /**
     * Empty until a measure is loaded; the zoom and checkbox handlers do nothing while it is
     * empty, and it names the chromatogram in updateCalibrateInfo and acceptCalibrate.
     */
    private String mCurrChromaFile = "";
    /**
     * Method of the chosen measure; used to load the current calibration values and to name the
     * method that acceptCalibrate updates.
     */
    private String mCurrDataMethod = "";
    /**
     * Last integration result with status OK from updateCalibrateInfo; shown by the dialog, then
     * its peaks are rewritten and uploaded by acceptCalibrate.
     */
    private PeakIntegrationResp mCalibrateValue;
    private boolean isWifiConnected = true;
    /**
     * Index preselected in the measure dialog; -1 preselects nothing, and it is reset to -1
     * whenever a new day's list arrives so an old index cannot point into the new list.
     */
    private int mLastSelectMeasureIndex = -1;
    /**
     * Kept between calibrations so showCalibrateValueDialog can reuse it; acceptCalibrate
     * dismisses it on success.
     */
    private CalibrateValueDialog mCalibrateValueDialog;

    /**
     * Chosen once in onCreate; every request on this screen goes through it.
     */
    private AbsPyxisDataManager mAPI;
    /**
     * Holds every subscription so onDestroy can cancel all requests still running.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Created with the activity, so it posts to the main thread; it queues the next getRTValues
     * poll and is cleared in onDestroy.
     */
    private final Handler mHandler = new Handler();

    /**
     * Data access objects taken from the application's DAO session in onCreate; they back the
     * local date and measure lookups.
     */
    private MeasureDateDao mMeasureDateDao;
    private PyxisDataDao mPyxisDataDao;

    /**
     * Only the day's measure list and the way a measure's chromatogram is found depend on this
     * flag; the list of available days is read from the local database either way.
     */
    private boolean mIsTest = true; // Set false to get data from local database

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyxis_server_calibrate);

        // Binding has to follow setContentView, because ButterKnife looks up the @BindView ids in
        // the inflated layout and the bound fields stay null before this call.
        ButterKnife.bind(this);

        // The title view is not a bound field, so it is looked up by id here.
        CustomFontTextView title = (CustomFontTextView) findViewById(R.id.txt_base_title);
        title.setText(R.string.chip_calibrate);
        btnBack.setVisibility(View.VISIBLE);

        // The preference is read once, so switching between the test and the real data manager
        // takes effect only when the screen is created again.
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY")
                ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();

        mCompositeDisposable = new CompositeDisposable();

        // Chart and view setup run before any request is made, because the responses write into
        // the EditText arrays filled by initViewEvent and add data to the empty LineData set by
        // initChart.
        initChart();
        initViewEvent();

        // Both DAOs come from the application's shared session; they are needed by
        // getAllDatesLocal and getDayMeasuresLocal.
        mMeasureDateDao = ((HKApplication) getApplication()).getDaoSession().getMeasureDateDao();
        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();

        // Each connectivity change updates the status text and enables the date view only while
        // connected; on every change to connected a getRTValues poll is started.
        Tovuti.from(this).monitor((connectionType, isConnected, isFast) -> {
            isWifiConnected = isConnected;
            tvWifiState.setText(getString(isConnected ? R.string.text_connected : R.string.text_un_connected));
            tvDate.setEnabled(isConnected);
            if (isConnected) {
                getRTValues();
            }
        });
    }

    /**
     * The chart starts with an empty LineData so getChromaData can add and replace its "chroma"
     * data set, and the legend is replaced by an empty custom list so no legend entry is drawn.
     */
    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setData(new LineData());
        mChart.setPinchZoom(true);
        mChart.setDrawGridBackground(false);
        mChart.getLegend().setCustom(new LegendEntry[0]);

        // The marker view is tied to the chart so it can draw the highlighted point's value inside
        // the chart area.
        PyxisSingleMarkerView mv = new PyxisSingleMarkerView(this, R.layout.pyxis_single_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Shows the tapped point as seconds and millivolts, e.g. an entry at x 12.5, y 340
                // shows "12.5s 340.0".
                tvHighlightData.setText(e.getX() + "s " + e.getY());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // After a fling gesture the highlight and its text are cleared, so a fling leaves no point
        // marked.
        mChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(new Highlight[]{});
                    tvHighlightData.setText("");
                }
            }
        });

        initXY(mChart);
    }

    /**
     * Sets up both axes: the X axis is drawn by VerticalTextXAxisRenderer, built from the chart's
     * view port and left-axis transformer, and times are labelled in seconds, values in
     * millivolts.
     */
    private void initXY(LineChart lineChart) {
        XAxis xAxis = lineChart.getXAxis();
        lineChart.setXAxisRenderer(
                new VerticalTextXAxisRenderer(lineChart.getViewPortHandler(), xAxis, lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisLineWidth(2f);
        // With granularity on, the default step of 1 keeps zoomed-in labels at least one unit
        // apart, so the whole-number format does not print the same label twice.
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            // Whole numbers with grouping in the default locale's symbols, e.g. 1234.6 is labelled
            // "1,235s" in an English locale.
            DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + "s";
            }
        });

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setTextColor(Color.GRAY);
        yAxis.setAxisLineWidth(0.5f);
        // Values are in millivolts because getChromaData multiplies the device's volts by 1000.
        yAxis.setValueFormatter(new ValueFormatter() {
            DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + " mV";
            }
        });
        // Only the left axis is shown; the X renderer above also uses the left axis transformer.
        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Wires up the four peak slots and the click handlers. Views are found by runtime names with
     * suffix 0–3 (iv_zoom_, cb_name_, et_pbs_, et_pbs_width_, et_pmp_, et_pmp_width_, et_pbe_,
     * et_conc_), so the layout must define every one of these ids for all four slots.
     */
    private void initViewEvent() {
        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            // getIdentifier turns the generated name into an id at runtime, so renaming an id in
            // the layout breaks this lookup without a compile error.
            ImageView iv = findViewById(getResources().getIdentifier("iv_zoom_" + i, "id", getPackageName()));
            mIvZoomArr[i] = iv;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == getResources().getIdentifier("iv_zoom_" + finalI, "id", getPackageName())) {
                        // With no chromatogram loaded there is nothing to zoom into, so the tap is
                        // ignored.
                        if (mCurrChromaFile.isEmpty()) {
                            return;
                        }
                        // Each zoom view needs a String tag set in the layout, starting at
                        // "zoom_in"; the tag flips between the two values on each tap.
                        if (v.getTag().equals("zoom_in")) {
                            v.setTag("zoom_out");
                            ((ImageView) v).setImageResource(R.drawable.ic_zoom_out);
                            // Every other slot's toggle is set back to "zoom_in" so only the slot
                            // just zoomed shows the zoom-out icon.
                            for (int i = 0; i < 4; i++) {
                                if (i == finalI) {
                                    continue;
                                }
                                if (!mIvZoomArr[i].getTag().equals("zoom_in")) {
                                    mIvZoomArr[i].setTag("zoom_in");
                                    mIvZoomArr[i].setImageResource(R.drawable.ic_zoom_in);
                                }
                            }
                            // The window runs from PBS minus the PBS width to PBE plus the PMP
                            // width, padded by 15 s each side. Example: PBS 30, PBS width 2, PBE
                            // 60, PMP width 3 gives start 30 − 2 − 15 = 13 and end 60 + 3 + 15 =
                            // 78, a 65 s span. The fields must hold parseable numbers.
                            float start = Float.parseFloat(mEtPbsArr[finalI].getText().toString())
                                    - Float.parseFloat(mEtPbsWidthArr[finalI].getText().toString()) - 15;
                            float end = Float.parseFloat(mEtPbeArr[finalI].getText().toString())
                                    + Float.parseFloat(mEtPmpWidthArr[finalI].getText().toString()) + 15;
                            // Setting the maximum and minimum visible range to the same span
                            // forces the zoom to exactly that span; the chart then scrolls its
                            // left edge to start over 800 ms.
                            mChart.setVisibleXRangeMaximum(end - start);
                            mChart.setVisibleXRangeMinimum(end - start);
                            mChart.moveViewToAnimated(start, 0, YAxis.AxisDependency.LEFT, 800);
                        } else {
                            v.setTag("zoom_in");
                            ((ImageView) v).setImageResource(R.drawable.ic_zoom_in);
                            // fitScreen resets zoom and scroll so the whole curve is visible
                            // again.
                            mChart.fitScreen();
                        }
                    }
                }
            });
        }
        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            CheckBox cbName = findViewById(getResources().getIdentifier("cb_name_" + i, "id", getPackageName()));
            mCbNameArr[i] = cbName;
            cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Without a chromatogram the box is forced back to unchecked. That re-enters
                    // this listener once with isChecked false, where unchecking an already
                    // unchecked box fires nothing more, so the loop ends there and the button
                    // state is left as it was.
                    if (mCurrChromaFile.isEmpty()) {
                        buttonView.setChecked(false);
                        return;
                    }
                    // All five window fields are parsed on every change, so each must hold a
                    // number; an empty or non-numeric field makes Float.parseFloat throw here.
                    float pbs = Float.parseFloat(mEtPbsArr[finalI].getText().toString());
                    float startWidth = Float.parseFloat(mEtPbsWidthArr[finalI].getText().toString());
                    float pmp = Float.parseFloat(mEtPmpArr[finalI].getText().toString());
                    float endWidth = Float.parseFloat(mEtPmpWidthArr[finalI].getText().toString());
                    float pbe = Float.parseFloat(mEtPbeArr[finalI].getText().toString());
                    // 渲染该峰位的起止线
                    if (isChecked) {
                        // Six vertical lines mark the slot: PBS ± PBS width in red, PMP ± PMP
                        // width in blue, and PBE ± the PMP width in dark green. Example: PBS 30
                        // with width 2 puts the PBS lines at 28 and 32.
                        LimitLine llPbsStart = new LimitLine(pbs - startWidth);
                        llPbsStart.setLabel("PBS Start");
                        llPbsStart.setTextColor(getResources().getColor(R.color.color_red));
                        llPbsStart.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbsStart.setLineColor(getResources().getColor(R.color.color_red));

                        LimitLine llPbsEnd = new LimitLine(pbs + startWidth);
                        llPbsEnd.setLabel("PBS End");
                        llPbsEnd.setTextColor(getResources().getColor(R.color.color_red));
                        llPbsEnd.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbsEnd.setLineColor(getResources().getColor(R.color.color_red));

                        LimitLine llPmpStart = new LimitLine(pmp - endWidth);
                        llPmpStart.setLabel("PMP Start");
                        llPmpStart.setTextColor(getResources().getColor(R.color.color_FF0958E4));
                        llPmpStart.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                        llPmpStart.setLineColor(getResources().getColor(R.color.color_FF0958E4));

                        LimitLine llPmpEnd = new LimitLine(pmp + endWidth);
                        llPmpEnd.setLabel("PMP End");
                        llPmpEnd.setTextColor(getResources().getColor(R.color.color_FF0958E4));
                        llPmpEnd.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                        llPmpEnd.setLineColor(getResources().getColor(R.color.color_FF0958E4));

                        LimitLine llPbeStart = new LimitLine(pbe - endWidth);
                        llPbeStart.setLabel("PBE Start");
                        llPbeStart.setTextColor(getResources().getColor(R.color.color_green_dark));
                        llPbeStart.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbeStart.setLineColor(getResources().getColor(R.color.color_green_dark));

                        LimitLine llPbeEnd = new LimitLine(pbe + endWidth);
                        llPbeEnd.setLabel("PBE End");
                        llPbeEnd.setTextColor(getResources().getColor(R.color.color_green_dark));
                        llPbeEnd.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbeEnd.setLineColor(getResources().getColor(R.color.color_green_dark));

                        // All six lines get the same dashed style and the same slot-specific
                        // offset before being added to the X axis.
                        LimitLine[] llList = {llPbsStart, llPbsEnd, llPmpStart, llPmpEnd, llPbeStart, llPbeEnd};
                        for (LimitLine ll : llList) {
                            // The offset (0, 0.1, 0.2 or 0.3 dp for slots 0–3) differs per slot,
                            // so it works as a tag for which slot a line belongs to. The library
                            // stores the offset already converted to pixels, which is why removal
                            // compares against convertDpToPixel of the same value.
                            ll.setXOffset(((float) finalI) / 10);
                            ll.enableDashedLine(16, 16, 0);
                            mChart.getXAxis().addLimitLine(ll);
                        }
                    } else {
                        // 把已经存在该峰位对应起止线都清除掉
                        final List<LimitLine> linesToRemove = new ArrayList<>();
                        // Matching lines are collected first and removed afterwards, because
                        // getLimitLines returns the axis's own list and removing from it while
                        // iterating would throw ConcurrentModificationException.
                        for (LimitLine line : mChart.getXAxis().getLimitLines()) {
                            if (line.getXOffset() == Utils.convertDpToPixel(((float) finalI) / 10)) {
                                linesToRemove.add(line);
                            }
                        }
                        for (LimitLine line : linesToRemove) {
                            mChart.getXAxis().removeLimitLine(line);
                        }
                    }
                    // Limit-line changes are only drawn after the chart is invalidated.
                    mChart.invalidate();

                    // The button follows the boxes: e.g. unchecking the last checked box disables
                    // calibrate, and checking any one enables it.
                    boolean isAtLeastOneChecked = false;
                    for (CheckBox cb : mCbNameArr) {
                        if (cb.isChecked()) {
                            isAtLeastOneChecked = true;
                            break;
                        }
                    }
                    btnCalibrate.setEnabled(isAtLeastOneChecked);
                }
            });

            // On Done the focus moves to the calibrate button, an emptied field gets back the text
            // it had when focused, and the lines of the edited slot are redrawn from the new
            // values.
            TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        v.clearFocus();
                        btnCalibrate.requestFocus();
                        if (v.getText().length() == 0) {
                            v.setText(lastEditTextStr);
                        }

                        // 重新绘制一遍该组数据和其对应的起止线
                        for (int i = 0; i < 4; i++) {
                            if (!mCbNameArr[i].isChecked()) {
                                continue;
                            }
                            // Only the five window fields move lines, so a change to the
                            // concentration field leads to no redraw; the first checked slot that
                            // owns the edited field is redrawn and the loop stops.
                            if (v.getId() == mEtPbsArr[i].getId() ||
                                    v.getId() == mEtPbsWidthArr[i].getId() ||
                                    v.getId() == mEtPmpArr[i].getId() ||
                                    v.getId() == mEtPmpWidthArr[i].getId() ||
                                    v.getId() == mEtPbeArr[i].getId()) {
                                // Unchecking then checking runs the checkbox listener twice: the
                                // first call removes the slot's old lines by their offset tag, the
                                // second adds new ones from the current text.
                                mCbNameArr[i].setChecked(false);
                                mCbNameArr[i].setChecked(true);
                                break;
                            }
                        }
                    }
                    // Returning false leaves the action unconsumed, so the framework's default
                    // Done handling still runs after this code.
                    return false;
                }
            };
            // On focus, the current text is saved for restoring an emptied field, and the whole
            // text is selected after a 500 ms delay so typing replaces it.
            View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastEditTextStr = ((EditText) v).getText().toString();
                        new Handler().postDelayed(((EditText) v)::selectAll, 500);
                    }
                }
            };

            // Six fields per slot are resolved by their generated names, e.g. slot 2 uses et_pbs_2
            // and et_pmp_width_2, and all share the same focus and Done handlers.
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
            etPbs.setOnEditorActionListener(onEditorActionListener);
            etPbsWidth.setOnEditorActionListener(onEditorActionListener);
            etPmp.setOnEditorActionListener(onEditorActionListener);
            etPmpWidth.setOnEditorActionListener(onEditorActionListener);
            etPbe.setOnEditorActionListener(onEditorActionListener);
            etConc.setOnEditorActionListener(onEditorActionListener);

            // Fields are stored by slot index, which is the peak id that getCalibrateInfo,
            // updateCalibrateInfo and acceptCalibrate use to address them.
            mEtPbsArr[i] = etPbs;
            mEtPbsWidthArr[i] = etPbsWidth;
            mEtPmpArr[i] = etPmp;
            mEtPmpWidthArr[i] = etPmpWidth;
            mEtPbeArr[i] = etPbe;
            mEtConcArr[i] = etConc;
        }

        // One listener serves back, date, measure selection and calibrate, dispatching on the
        // clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        onBackPressed();
                        break;
                    case R.id.tv_date: {
                        // Tapping the date reads the available days from the local database and
                        // opens the picker when there are any.
                        getAllDatesLocal();
                    }
                    break;
                    case R.id.tv_selected_measure: {
                        // Each item shows the part of the measure's time stamp after the first
                        // space; a stamp with no space makes the split index 1 out of range.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                                PyxisServerCalibrateActivity.this, android.R.layout.select_dialog_singlechoice);
                        if (mIsTest) {
                            for (DayMeasures.Record record : mMeasureRecordList) {
                                arrayAdapter.add(record.getDateaddit().split(" ")[1]);
                            }
                        } else {
                            for (PyxisData data : mPyxisDataList) {
                                arrayAdapter.add(data.getMeasureTime().split(" ")[1]);
                            }
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(PyxisServerCalibrateActivity.this);
                        builder.setTitle("请选择");
                        // The last chosen index is preselected; -1 preselects nothing.
                        builder.setSingleChoiceItems(arrayAdapter, mLastSelectMeasureIndex, (dialog, which) -> {
                            mLastSelectMeasureIndex = which;
                            tvSelectedMeasure.setText(arrayAdapter.getItem(which));
                            // In test mode the record already names its chroma file, so the curve
                            // is loaded at once; the local record only carries a measure id, so
                            // getSingleMeasure first asks for the chroma file and then loads the
                            // curve.
                            if (mIsTest) {
                                mCurrDataMethod = mMeasureRecordList.get(which).getMethod();
                                mCurrChromaFile = mMeasureRecordList.get(which).getChromfile();
                                getChromaData(mCurrChromaFile);
                            } else {
                                mCurrDataMethod = mPyxisDataList.get(which).getMethod();
                                getSingleMeasure(Long.parseLong(mPyxisDataList.get(which).getMeasureId()));
                            }
                            // Loads the method's current calibration values, which refills the
                            // fields and unchecks all slot boxes once the reply arrives.
                            getCalibrateInfo(mCurrDataMethod);
                            dialog.dismiss();
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                        builder.show();
                        break;
                    }
                    // Calibration starts with a fresh device-state check; the integration request
                    // is sent only if the device is not running.
                    case R.id.btn_calibrate: {
                        ToastUtils.showTextToastGCST("标定中……");
                        checkRunningState();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        btnBack.setOnClickListener(onClickListener);
        tvDate.setOnClickListener(onClickListener);
        tvSelectedMeasure.setOnClickListener(onClickListener);
        btnCalibrate.setOnClickListener(onClickListener);
    }

    /**
     * Opens a date picker limited to the days in mAvailableCalList; a newly picked day disables
     * the measure view and loads that day's measures from the API or the local database, depending
     * on mIsTest.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (mSelectedCal == null) {
                    mSelectedCal = Calendar.getInstance();
                    // 设为一年后，保证首次选择的日期总与之不同
                    mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
                }
                // Re-picking the day already chosen leaves the measure list and its enabled state
                // as they are.
                if (mSelectedCal.get(Calendar.YEAR) == year &&
                        mSelectedCal.get(Calendar.MONTH) == monthOfYear &&
                        mSelectedCal.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                    // do nothing
                } else {
                    // The measure view stays disabled until a day's list has loaded and re-enabled
                    // it.
                    tvSelectedMeasure.setEnabled(false);
                    mSelectedCal.set(year, monthOfYear, dayOfMonth);
                    // monthOfYear is 0-based, so it is shifted by one and both parts are
                    // zero-padded to two digits, e.g. month index 2 and day 5 give "03" and "05"
                    // in the yyyy-MM-dd text.
                    String month = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                    String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    String date = year + "-" + month + "-" + day;
                    tvDate.setText(date);
                    if (mIsTest) {
                        getDayMeasures(date);
                    } else {
                        getDayMeasuresLocal(date);
                    }
                }
            }
        };
        DatePickerDialog dpd;
        // The picker reopens on the last picked day, or on today before any pick.
        if (mSelectedCal != null) {
            dpd = DatePickerDialog.newInstance(listener, mSelectedCal);
        } else {
            dpd = DatePickerDialog.newInstance(listener);
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        // Only days with data can be selected.
        dpd.setSelectableDays(mAvailableCalList.toArray(new Calendar[0]));
        dpd.setLocale(Locale.getDefault());
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getSupportFragmentManager(), "");
    }

    /********************************************** 以下全部为请求接口 ******************************************************/

    // 随时刷新设备状态
    private void getRTValues() {
        // Polls the device state and writes a readable label: a non-OK reply shows its
        // description, while an OK reply maps eReady and eRunning to their labels and any other
        // value to "other". The next poll is queued 4 s after each successful reply; an error only
        // logs, and no further poll is queued until the connectivity callback starts one on the
        // next connect.
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (!data.getStatus().equals("OK")) {
                        tvDeviceState.setText(data.getDesc());
                    } else {
                        switch (data.getValues().getStatus()) {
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
                    mHandler.postDelayed(this::getRTValues, 4000); // 逻辑：上一次请求结束后再轮询下一次
                }, throwable -> {
                    Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                    } else if (throwable instanceof UnknownHostException) {
                    }
                }));
    }

    // Get All Dates（最近一年），从本地数据库读取
    private void getAllDatesLocal() {
        // Reads the last year's measure days from the local database on the main thread, with the
        // date view disabled while it reads. Each date string must match yyyy-MM-dd; a string that
        // does not parse throws, the catch shows an error toast, and mAvailableCalList keeps only
        // the days parsed before it.
        tvDate.setEnabled(false);
        try {
            final List<MeasureDate> dateList = PyxisDbManager.getLatestYearMeasureDateList(mMeasureDateDao);
            tvDate.setEnabled(true);
            if (dateList == null || dateList.isEmpty()) {
                ToastUtils.showTextToastGCST(getString(R.string.text_temporarily_no_data));
            } else {
                mAvailableCalList.clear();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                for (MeasureDate measureDate : dateList) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(formatter.parse(measureDate.getDate()));
                    mAvailableCalList.add(c);
                }
                // The picker is shown only when at least one day was parsed.
                if (!mAvailableCalList.isEmpty()) {
                    showDatePicker();
                }
            }
        } catch (Exception e) {
            tvDate.setEnabled(true);
            Log.e("getAllDates", e.getClass().getSimpleName() + ", " + e.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    // Get All Dates 请求
    private void getAllDates() {
        // Remote variant of getAllDatesLocal: the day records are kept in mRecordList, their
        // yyyy-MM-dd dates become the selectable days, and the date view is re-enabled on success
        // or on error.
        tvDate.setEnabled(false);
        mCompositeDisposable.add(mAPI.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mRecordList = data.getValues().getRecord();
                    mAvailableCalList.clear();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    for (AllDates.Record record : mRecordList) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(formatter.parse(record.getDatam()));
                        mAvailableCalList.add(c);
                    }
                    if (!mAvailableCalList.isEmpty()) {
                        showDatePicker();
                    }
                    tvDate.setEnabled(true);
                }, throwable -> {
                    tvDate.setEnabled(true);
                    Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    // Connection, timeout and unknown-host errors show the same request-error
                    // toast; other errors are only logged.
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    // Get Active Method 获取当前激活的 Method
    private void getActiveMethod() {
        // Asks the device for its active method, stores it as the current method and loads that
        // method's calibration values.
        mCompositeDisposable.add(mAPI.getActiveMethod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mCurrDataMethod = data.getValues().getActiveMethodFile();
                    getCalibrateInfo(mCurrDataMethod);
                }, throwable -> {
                    Log.e("getActiveMethod", throwable.getMessage() + "");
                }));
    }

    // Get Calibrate Info
    private void getCalibrateInfo(String method) {
        // Fills the slot fields from the method's calibration. Times arrive in milliseconds and
        // are shown in seconds with at most three decimals, formatted with a dot so
        // Float.parseFloat reads them back; e.g. "12345" becomes "12.345" and "12000" becomes
        // "12". Each peak id must be 0–3, because it indexes the field arrays.
        mCompositeDisposable.add(mAPI.getCalibrateInfo(method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    DecimalFormat numFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                    for (CalibrateInfo.Peak peak : data.getValues().getMethod().getModule().getPeak()) {
                        float pbs = Float.parseFloat(peak.getCalibration().getRtstart()) / 1000;
                        float startWidth = Float.parseFloat(peak.getCalibration().getRtstartth()) / 1000;
                        float pmp = Float.parseFloat(peak.getCalibration().getRtheight()) / 1000;
                        float peakWidth = Float.parseFloat(peak.getCalibration().getRtheightth()) / 1000;
                        float pbe = Float.parseFloat(peak.getCalibration().getRtend()) / 1000;
                        // Concentration is taken from the method's single calibration point and
                        // shown unscaled.
                        float conc = Float.parseFloat(peak.getCalibration().getCalibpoints().getPointc().getConcentration());

                        int id = Integer.parseInt(peak.getId());
                        mEtPbsArr[id].setText(numFormat.format(pbs));
                        mEtPbsWidthArr[id].setText(numFormat.format(startWidth));
                        mEtPmpArr[id].setText(numFormat.format(pmp));
                        mEtPmpWidthArr[id].setText(numFormat.format(peakWidth));
                        mEtPbeArr[id].setText(numFormat.format(pbe));
                        mEtConcArr[id].setText(numFormat.format(conc));
                    }
                    // Unchecking every slot removes the lines drawn from the old values and,
                    // through the checkbox listener, disables the calibrate button; with no
                    // chromatogram loaded the listener returns early instead.
                    for (CheckBox cb : mCbNameArr) {
                        cb.setChecked(false);
                    }
                }, throwable -> {
                    Log.e("getCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    // Get Local Day Measures
    private void getDayMeasuresLocal(String date) {
        // Replaces the local measure list for the date and enables the measure view. An empty or
        // null result returns early, leaving the previous list in place and the measure view
        // disabled by onDateSet.
        try {
            List<PyxisData> list = PyxisDbManager.getDataByDate(mPyxisDataDao, date, false);
            if (list == null || list.isEmpty()) {
                return;
            }
            mPyxisDataList.clear();
            mPyxisDataList.addAll(list);
            tvSelectedMeasure.setEnabled(true);
            mLastSelectMeasureIndex = -1;
        } catch (Exception e) {
            Log.e("getDayMeasuresLocal", e.getClass().getSimpleName() + ", " + e.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    // Get Day Measures
    private void getDayMeasures(String value) {
        // Replaces the measure list with the API's records for the date, enables the measure view
        // and clears the previous selection index.
        mCompositeDisposable.add(mAPI.GetDayMeasuresExt(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mMeasureRecordList.clear();
                    mMeasureRecordList.addAll(data.getValues().getRecord());
                    tvSelectedMeasure.setEnabled(true);
                    mLastSelectMeasureIndex = -1;
                }, throwable -> {
                    Log.e("getDayMeasures", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    // Get Single Measure displayed single measure
    private void getSingleMeasure(long measureID) {
        // Looks up the measure's group and takes the chroma file of its first record, then loads
        // that curve; an empty record list throws inside the handler and is reported through the
        // error path.
        mCompositeDisposable.add(mAPI.GetGroupMeasure(measureID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mCurrChromaFile = data.getValues().getRecord().get(0).getChromfile();
                    getChromaData(mCurrChromaFile);
                }, throwable -> {
                    Log.e("GetSingleMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    // Get Chroma Data
    private void getChromaData(String chromFile) {
        // Replaces the chart's "chroma" data set with the new curve. Example: a record with time
        // "12500" and value "0.34" becomes the entry (12.5, 340). The old set is found by label,
        // ignoring case, and removed first so curves never stack.
        mCompositeDisposable.add(mAPI.getChromaData(chromFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (mChart.getData().getDataSetByLabel("chroma", true) != null) {
                        mChart.getData().removeDataSet(mChart.getData().getDataSetByLabel("chroma", true));
                    }
                    ArrayList<Entry> values = new ArrayList<>();
                    for (ChromaData.Record dat : data.getValues().getRecord()) {
                        float xVal = Float.parseFloat(dat.getTime()) / 1000;      // ms -> s
                        float yVal = Float.parseFloat(dat.getValue()) * 1000;     // V -> mV
                        values.add(new Entry(xVal, yVal));
                    }
                    LineDataSet set = new LineDataSet(values, "chroma");
                    set.setLineWidth(2f);
                    set.setDrawCircleHole(false);
                    set.setCircleRadius(2);
                    set.setColor(Color.BLACK);
                    set.setCircleColor(Color.BLACK);
                    set.setHighLightColor(Color.BLACK);
                    set.setDrawValues(false);
                    mChart.getData().addDataSet(set);
                    // Zoom is reset before the new data is shown; notifyDataChanged recomputes the
                    // data's bounds and notifyDataSetChanged updates the axes, and both are needed
                    // before the 800 ms animation.
                    mChart.fitScreen();
                    mChart.getData().notifyDataChanged();
                    mChart.notifyDataSetChanged();
                    mChart.animateX(800);
                }, throwable -> {
                    Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Reads the device state once before calibrating: a non-OK reply shows its description, a
     * running device offers to stop it, and any other state goes on to updateCalibrateInfo.
     */
    private void checkRunningState() {
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (!data.getStatus().equals("OK")) {
                        ToastUtils.showTextToastLongTime("设备状态异常，请检查。错误信息：" + data.getDesc());
                    } else {
                        if (data.getValues().getStatus().equals("eRunning")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("修改失败");
                            builder.setMessage("设备正在运行中，无法修改标定。是否停止设备？");
                            builder.setPositiveButton("停止设备", (dialog, which) -> stopDevice());
                            builder.setNegativeButton("取消", null).create().show();
                        } else {
                            updateCalibrateInfo();
                        }
                    }
                }, throwable -> {
                    Log.e("checkState", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Asks the device to stop. Success only shows a toast; the user has to press calibrate again
     * once the polled state shows ready.
     */
    private void stopDevice() {
        mCompositeDisposable.add(mAPI.switchDevice(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getStatus().equals("OK")) {
                        ToastUtils.showTextToastLongTime("正在停止设备，请待设备状态变为“准备”后再次点击“标定”按钮");
                    }
                }, throwable -> {
                    Log.e("stopDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    // Update Calibrate Info
    private void updateCalibrateInfo() {
        // Builds one integration request peak per checked slot, converting seconds to whole
        // milliseconds with truncation, e.g. 12.5 becomes 12500, and passes id, PBS, PBE, PMP, PBS
        // width and PMP width in that order. Any failed check returns before anything is sent.
        List<PeakIntegration.Peak> peakList = new ArrayList<>();
        for (CheckBox cb : mCbNameArr) {
            if (cb.isChecked()) {
                int id = -1;
                switch (cb.getId()) {
                    case R.id.cb_name_0:
                        id = 0;
                        break;
                    case R.id.cb_name_1:
                        id = 1;
                        break;
                    case R.id.cb_name_2:
                        id = 2;
                        break;
                    case R.id.cb_name_3:
                        id = 3;
                        break;
                }
                // A checked box with an id other than the four slot ids ends the whole request.
                if (id == -1) {
                    return;
                }
                // A zero concentration in any checked slot aborts the whole request, even when the
                // other slots are valid.
                if (Float.parseFloat(mEtConcArr[id].getText().toString()) == 0) {
                    ToastUtils.showTextToastLongTime("修改失败：浓度不可为 0。");
                    return;
                }
                peakList.add(new PeakIntegration.Peak(
                        id,
                        (int) (Float.parseFloat(mEtPbsArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPbeArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPmpArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPbsWidthArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPmpWidthArr[id].getText().toString()) * 1000)));
            }
        }
        // The peaks are serialized with Gson and sent with the current chroma file; an OK reply is
        // stored and shown, while any other status shows nothing.
        PeakIntegration peak = new PeakIntegration(peakList);
        Gson gson = new Gson();
        String peakStr = gson.toJson(peak);
        mCompositeDisposable.add(mAPI.updateCalibrateInfo(mCurrChromaFile, peakStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getStatus().equals("OK")) {
                        mCalibrateValue = data;
                        showCalibrateValueDialog();
                    }
                }, throwable -> {
                    Log.e("updateCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Shows the integration result. A new dialog is made when none exists or when the existing one
     * is still showing; otherwise the hidden dialog is reused with the new result. Discard reloads
     * the method's calibration, which restores the fields and unchecks the slots, and accept
     * re-checks the device before uploading.
     */
    private void showCalibrateValueDialog() {
        if (mCalibrateValue == null) {
            return;
        }
        if (mCalibrateValueDialog == null || mCalibrateValueDialog.isShowing()) {
            mCalibrateValueDialog = new CalibrateValueDialog(this, mCalibrateValue,
                    new CalibrateValueDialog.CalibrateListener() {
                        @Override
                        public void onDiscard() {
                            getCalibrateInfo(mCurrDataMethod);
                        }

                        @Override
                        public void onAccept() {
                            checkDeviceStatus();
                        }
                    });
            mCalibrateValueDialog.show();
        } else {
            mCalibrateValueDialog.setResult(mCalibrateValue);
            mCalibrateValueDialog.show();
        }
    }

    // Accept Calibrate 之前先再检查一遍设备状态
    private void checkDeviceStatus() {
        // Accepting requires the device to be exactly eReady, a stricter test than
        // checkRunningState, which only rejects eRunning; any other state or a non-OK reply shows
        // a failure toast.
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getStatus().equals("OK")) {
                        if (data.getValues().getStatus().equals("eReady")) {
                            // 提交标定
                            acceptCalibrate();
                        } else {
                            ToastUtils.showTextToastLongTime("修改失败。设备当前并非装备状态");
                        }
                    } else {
                        ToastUtils.showTextToastLongTime("修改失败：" + data.getDesc());
                    }
                }, throwable -> {
                    Log.e("checkDeviceStatus", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    // Accept Calibrate
    private void acceptCalibrate() {
        // Any peak with zero area blocks the upload and nothing is sent.
        for (PeakIntegrationResp.Peak peak : mCalibrateValue.getValues().getPeak()) {
            if (peak.getArea() == 0) {
                ToastUtils.showTextToastLongTime("无法提交标定：峰面积不可为 0。");
                return;
            }
        }
        UploadCalibrate uploadCalibrate = new UploadCalibrate();
        uploadCalibrate.setPeak(new ArrayList<UploadCalibrate.Peak>() {{
        }});
        // Each returned peak is rewritten from the current field values of its id in milliseconds,
        // so the uploaded windows are what the fields hold at accept time, and each gets one
        // calibration point with its area and the field's concentration.
        for (PeakIntegrationResp.Peak peak : mCalibrateValue.getValues().getPeak()) {
            final int id = peak.getId();
            peak.setRtstart((int) (Float.parseFloat(mEtPbsArr[id].getText().toString()) * 1000));
            peak.setRtstartth((int) (Float.parseFloat(mEtPbsWidthArr[id].getText().toString()) * 1000));
            peak.setRtheight((int) (Float.parseFloat(mEtPmpArr[id].getText().toString()) * 1000));
            peak.setRtheightth((int) (Float.parseFloat(mEtPmpWidthArr[id].getText().toString()) * 1000));
            peak.setRtend((int) (Float.parseFloat(mEtPbeArr[id].getText().toString()) * 1000));
            peak.setRtendth((int) (Float.parseFloat(mEtPbsWidthArr[id].getText().toString()) * 1000));
            UploadCalibrate.Calibration.Calibpoints.Pointc pointc = new UploadCalibrate.Calibration.Calibpoints.Pointc();
            // Each peak carries exactly one calibration point, with id 0.
            pointc.setId(0);
            // Formatted with a fixed locale, so the decimal separator is always a dot whatever
            // the device setting.
            pointc.setAreacalib(String.format(Locale.US, "%.2f", peak.getArea()));
            pointc.setConcentration(Float.parseFloat(mEtConcArr[peak.getId()].getText().toString()));
            UploadCalibrate.Calibration.Calibpoints calibpoints = new UploadCalibrate.Calibration.Calibpoints();
            calibpoints.setPointc(new ArrayList<UploadCalibrate.Calibration.Calibpoints.Pointc>() {{
            }});
            calibpoints.getPointc().add(pointc);
            UploadCalibrate.Calibration calibration = new UploadCalibrate.Calibration();
            calibration.setRtstart(peak.getRtstart());
            calibration.setRtstartth(peak.getRtstartth());
            calibration.setRtheight(peak.getRtheight());
            calibration.setRtheightth(peak.getRtheightth());
            calibration.setRtend(peak.getRtend());
            calibration.setRtendth(peak.getRtendth());
            calibration.setCalibpoints(calibpoints);
            UploadCalibrate.Peak uploadPeak = new UploadCalibrate.Peak();
            uploadPeak.setId(peak.getId());
            uploadPeak.setCalibration(calibration);
            uploadCalibrate.getPeak().add(uploadPeak);
        }
        Gson gson = new Gson();
        String peakStr = gson.toJson(uploadCalibrate);
        // Uploads the new calibration for the current method and chroma file; on OK the result
        // dialog is closed, and on any other status its description is shown.
        mCompositeDisposable.add(mAPI.acceptCalibrate(mCurrDataMethod, mCurrChromaFile, peakStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getStatus().equals("OK")) {
                        if (mCalibrateValueDialog != null && mCalibrateValueDialog.isShowing()) {
                            mCalibrateValueDialog.dismiss();
                        }
                        ToastUtils.showTextToastLongTime("修改成功");
                    } else {
                        ToastUtils.showTextToastLongTime("修改失败：" + data.getDesc());
                    }
                }, throwable -> {
                    Log.e("acceptCalibrate", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels requests that are still running, and a queued getRTValues is removed.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mHandler.removeCallbacksAndMessages(null);
        // Stops the connectivity monitor started in onCreate, so no further connectivity callbacks
        // update the views or start polls.
        Tovuti.from(this).stop();
        super.onDestroy();
    }
}
