/*
 * Drives a calibration screen for up to four peaks. The user picks a date, then a measurement of
 * that day, sees its trace on a line chart, edits each peak's retention windows and concentration,
 * and submits them. Each request is sent through DataUtils.writeValueFotContent under a name such
 * as "getDayMeasures()". Replies come back on either a Bluetooth event listener or a
 * PyxisMethodReceiver callback, and both dispatch on that same name, so request and reply names
 * must match exactly. Dates and measurements come from the device when mIsTest is true and from
 * the local database otherwise. Calibration runs as a chain: running-state check, trial
 * integration, result dialog, device-status check, then submission, with mCurrChromaFile,
 * mCurrDataMethod and mCalibrateValue carrying state between the steps.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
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
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.CalibrateInfo;
import net.quamedor.equipment.entry.ChromaData;
import net.quamedor.equipment.entry.ChromaFileBean;
import net.quamedor.equipment.entry.DateBean;
import net.quamedor.equipment.entry.DayMeasures;
import net.quamedor.equipment.entry.MeasureIdBean;
import net.quamedor.equipment.entry.MethodNameBean;
import net.quamedor.equipment.entry.PeakIntegration;
import net.quamedor.equipment.entry.PeakIntegrationResp;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.UploadCalibrate;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.receiver.PyxisMethodReceiver;
import net.quamedor.equipment.ui.CalibrateValueDialog;
import net.quamedor.equipment.ui.PyxisSingleMarkerView;
import net.quamedor.equipment.ui.VerticalTextXAxisRenderer;
import net.quamedor.equipment.utils.BlueToothExtKt;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.JsonUtil2;

/**
 * 北京 服务器的 标定页面
 */
public class BjServerCalibrateFragment extends Fragment {
    /**
     * Shared spinner. Each request method shows it, the Bluetooth handler dismisses it for its
     * replies, and the receiver callback dismisses it on any reply whatever its name.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * True sends date and measurement queries to the device; false reads them from the local
     * database. It is read from the same preference key as mAPI, with an explicit false default.
     */
    private boolean mIsTest;

    /**
     * Delivers replies for most request names to onDataReceiverCallBack; torn down in onDestroy.
     */
    private PyxisMethodReceiver pyxisMethodReceiver;
    private AbsPyxisDataManager mAPI;
    /**
     * DAO handles used only by the local date and measurement lookups. They are set in
     * onViewCreated from the application's DAO session and are null before that.
     */
    private MeasureDateDao mMeasureDateDao;
    private PyxisDataDao mPyxisDataDao;

    @BindView(R.id.tv_device_state)
    TextView tvDeviceState;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_selected_measure)
    TextView tvSelectedMeasure;
    @BindView(R.id.tv_highlight_data)
    TextView tvHighlightData;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.btn_calibrate)
    CustomFontTextView btnCalibrate;

    private CalibrateValueDialog mCalibrateValueDialog;

    /**
     * Raw date records from the getAllDates() reply; mAvailableCalList is rebuilt from them.
     */
    private List<AllDates.Record> mRecordList; // 可获取的日期
    /**
     * Last date confirmed in the picker. It is null until the first pick, then serves as the
     * picker's initial date and as the test that skips reloading an unchanged day.
     */
    private Calendar mSelectedCal;

    /**
     * Per-peak views. Index 0 to 3 equals the peak id in device replies and the x-offset tag of
     * the limit lines. All arrays are filled in initViewEvent from layout ids ending in that
     * index.
     */
    private ImageView[] mIvZoomArr = new ImageView[4];
    private CheckBox[] mCbNameArr = new CheckBox[4];
    private EditText[] mEtPbsArr = new EditText[4];
    private EditText[] mEtPbsWidthArr = new EditText[4];
    private EditText[] mEtPmpArr = new EditText[4];
    private EditText[] mEtPbeArr = new EditText[4];
    private EditText[] mEtPmpWidthArr = new EditText[4];
    private EditText[] mEtConcArr = new EditText[4];

    /**
     * Rebuilt on each date reply or local read and handed to the picker as the only selectable
     * days.
     */
    private List<Calendar> mAvailableCalList = new ArrayList<>(); // 可用于获取的日期
    /**
     * Measurements of the chosen day on the device path. When mIsTest is true, a dialog row's
     * position indexes this list.
     */
    private List<DayMeasures.Record> mMeasureRecordList = new ArrayList<>();
    /**
     * Local-path counterpart of mMeasureRecordList, indexed the same way when mIsTest is false.
     */
    private final List<PyxisData> mPyxisDataList = new ArrayList<>();

    /**
     * Trial integration result from the updateCalibrateInfo() reply. The result dialog reads it,
     * and acceptCalibrate writes the edited retention values back into its peaks.
     */
    private PeakIntegrationResp mCalibrateValue;
    /**
     * Text of the field that last gained focus, put back if the user confirms an empty field.
     */
    private String lastEditTextStr = "";
    /**
     * Empty until a trace is selected, and while empty the zoom buttons and peak checkboxes do
     * nothing. The device path stores the record's chroma file here; the local path stores the
     * returnMsg of the getSingleMeasure() reply.
     */
    private String mCurrChromaFile = "";
    /**
     * Method name of the selected measurement. It is used to fetch and re-fetch calibration info
     * and is sent in acceptCalibrate.
     */
    private String mCurrDataMethod = "";
    private boolean isWifiConnected = true;

    /**
     * Checked row of the measurement dialog. -1 shows no row checked and is restored whenever a
     * new day's list arrives.
     */
    private int mLastSelectMeasureIndex = -1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bj_activity_pyxis_server_calibrate, container, false);
        // ButterKnife fills the @BindView fields from this layout, so they are null until this
        // line runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Receives replies to getAllDates(), getSingleMeasure() and getCalibrateInfo(methodName);
        // other names fall through the switch. The lambda returns null as the callback's result.
        BlueToothExtKt.receiveBluetoothEvent(this, "TAG_BLUETOOTH", bluetoothEvent -> {
            String receiveData = bluetoothEvent.getReceiveData();
            // The length check keeps substring(1, length - 1) in range. A two-character payload
            // yields an empty body that matches no case.
            if (receiveData != null && !receiveData.isEmpty() && receiveData.length() >= 2) {
                // Drops the first and last character and splits the body on '|'. split[0] is the
                // request name and split[1] the JSON reply, so the JSON itself must contain no
                // '|'.
                String[] split = receiveData.substring(1, receiveData.length() - 1).split("\\|");
                switch (split[0]) {
                    case "getAllDates()":
                        // A 200 reply carries date strings in yyyy-MM-dd form, and each one
                        // becomes a Calendar for the picker.
                        BluetoothResultData<List<AllDates.Record>> bluetoothResultDataGetAllDates = new Gson().fromJson(split[1], new TypeToken<BluetoothResultData<List<AllDates.Record>>>() {
                        }.getType());
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        if (bluetoothResultDataGetAllDates.getReturnCode() == 200) {
                            mRecordList = bluetoothResultDataGetAllDates.getR();
                            mAvailableCalList.clear();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            for (AllDates.Record record : mRecordList) {
                                Calendar c = Calendar.getInstance();
                                try {
                                    c.setTime(formatter.parse(record.getDatam()));
                                } catch (ParseException e) {
                                    // An unparsable date ends the whole handler with an unchecked
                                    // exception, before tvDate is re-enabled.
                                    throw new RuntimeException(e);
                                }
                                mAvailableCalList.add(c);
                            }
                            // With no dates the picker is not shown and no message appears; tvDate
                            // is re-enabled in both branches.
                            if (!mAvailableCalList.isEmpty()) {
                                showDatePicker();
                            }
                            tvDate.setEnabled(true);
                        } else {
                            tvDate.setEnabled(true);
                            ToastUtils.showTextToast(bluetoothResultDataGetAllDates.getReturnMsg());
                        }
                        break;
                    case "getSingleMeasure()":
                        // Reply to the local-path measurement request, carrying the trace points
                        // and the chroma file name.
                        BluetoothResultData<List<ChromaData.Record>> getSingleMeasure = new Gson().fromJson(split[1], new TypeToken<BluetoothResultData<List<ChromaData.Record>>>() {
                        }.getType());
                        if (getSingleMeasure.getReturnCode() == 200) {
                            // returnMsg names the chroma file. Storing it unlocks zoom and the
                            // checkboxes, and updateCalibrateInfo later sends it.
                            mCurrChromaFile = getSingleMeasure.getReturnMsg();
                            // Removes any earlier trace labelled "chroma" (case ignored) so the
                            // chart holds one trace. initChart set an empty LineData, so getData()
                            // is non-null here.
                            if (mChart.getData().getDataSetByLabel("chroma", true) != null) {
                                mChart.getData().removeDataSet(mChart.getData().getDataSetByLabel("chroma", true));
                            }
                            List<Entry> values = new ArrayList<>();
                            for (ChromaData.Record record : getSingleMeasure.getR()) {
                                // Time arrives in milliseconds and becomes seconds on the x axis,
                                // and the value is multiplied by 1000 to match the mV y labels.
                                // For example, time "12500" and value "0.0034" give Entry(12.5,
                                // 3.4).
                                float time = Float.parseFloat(record.getTime());
                                float yValue = Float.parseFloat(record.getValue()) * 1000;
                                values.add(new Entry(time / 1000, yValue));
                            }
                            // Black 2 px line with small solid circles and no value labels, so
                            // only the marker and highlight text show numbers.
                            LineDataSet set = new LineDataSet(values, "chroma");
                            set.setLineWidth(2f);
                            set.setDrawCircleHole(false);
                            set.setCircleRadius(2f);
                            set.setColor(Color.BLACK);
                            set.setCircleColor(Color.BLACK);
                            set.setHighLightColor(Color.BLACK);
                            set.setDrawValues(false);
                            mChart.getData().addDataSet(set);
                            // fitScreen drops any zoom left from a previous trace. Both notify
                            // calls are then needed so the data and the chart recompute their
                            // bounds before drawing.
                            mChart.fitScreen();

                            mChart.getData().notifyDataChanged();
                            mChart.notifyDataSetChanged();
                            // Draws the new trace from left to right over 800 ms.
                            mChart.animateX(800);

                            // The spinner is dismissed on both branches so a failed fetch does not
                            // leave it showing.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        } else {
                            ToastUtils.showTextToast(getSingleMeasure.getReturnMsg());
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }
                        break;
                    case "getCalibrateInfo(methodName)":
                        // Fills each returned peak's edit fields from its stored calibration.
                        BluetoothResultData<List<CalibrateInfo.Peak>> getCalibrateInfo = new Gson().fromJson(split[1], new TypeToken<BluetoothResultData<List<CalibrateInfo.Peak>>>() {
                        }.getType());
                        if (getCalibrateInfo.getReturnCode() == 200) {
                            // US symbols force a dot decimal separator, which Float.parseFloat
                            // reads back later. Up to three decimals are kept, so 12500 ms becomes
                            // "12.5".
                            DecimalFormat numFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                            for (CalibrateInfo.Peak peak : getCalibrateInfo.getR()) {
                                // Retention values arrive in milliseconds and are shown in
                                // seconds, matching the chart's x axis.
                                float pbs = Float.parseFloat(peak.getCalibration().getRtstart()) / 1000;
                                float pbsWidth = Float.parseFloat(peak.getCalibration().getRtstartth()) / 1000;
                                float pmp = Float.parseFloat(peak.getCalibration().getRtheight()) / 1000;
                                float pmpWidth = Float.parseFloat(peak.getCalibration().getRtheightth()) / 1000;
                                float pbe = Float.parseFloat(peak.getCalibration().getRtend()) / 1000;
                                // Concentration is taken from the single calibration point pointc
                                // and shown unscaled.
                                float conc = Float.parseFloat(peak.getCalibration().getCalibpoints().getPointc().getConcentration());
                                // The peak id is used directly as the array index, so it must be 0
                                // to 3; a larger id throws ArrayIndexOutOfBoundsException.
                                int id = Integer.parseInt(peak.getId());
                                mEtPbsArr[id].setText(numFormat.format(pbs));
                                mEtPbsWidthArr[id].setText(numFormat.format(pbsWidth));
                                mEtPmpArr[id].setText(numFormat.format(pmp));
                                mEtPmpWidthArr[id].setText(numFormat.format(pmpWidth));
                                mEtPbeArr[id].setText(numFormat.format(pbe));
                                mEtConcArr[id].setText(numFormat.format(conc));
                            }
                            // Unchecking every peak runs the checkbox listener, which removes that
                            // peak's limit lines and disables the calibrate button while the
                            // fields hold freshly loaded values.
                            for (CheckBox checkBox : mCbNameArr) {
                                checkBox.setChecked(false);
                            }
                        } else {
                            ToastUtils.showTextToast(getCalibrateInfo.getReturnMsg());
                        }
                        break;
                }
            }
            return null;
        });

        // Cancelable spinner, so the user can dismiss it if a reply never comes.
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage(getString(R.string.loading_msg));
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(true);
        // Every non-Bluetooth reply arrives here by request name, and the spinner is dismissed
        // first for any of them.
        pyxisMethodReceiver = new PyxisMethodReceiver(getActivity(), new PyxisMethodReceiver.PyxisDataReceiverCallBack() {
            @Override
            public void onDataReceiverCallBack(String requestName, String jsonData) {
                Log.d("DataReceiverCallBack---", requestName);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (requestName) {
                    case "getRTValues()":
                        // Any getRTValues() reply, even a failing one, marks the link as connected
                        // and enables the date field.
                        tvWifiState.setText(getString(R.string.text_connected));
                        tvDate.setEnabled(true);
                        BluetoothResultData bluetoothResultData = JsonUtil2.stringToBean(jsonData, BluetoothResultData.class);
                        if (bluetoothResultData.getReturnCode() == 200) {
                            // Maps the device state in returnMsg to a label. Code 500 shows the
                            // message itself as the state; other codes only toast it.
                            switch (bluetoothResultData.getReturnMsg()) {
                                case "eRunning":
                                    tvDeviceState.setText("设备状态：运行中");
                                    break;
                                case "eReady":
                                    tvDeviceState.setText("设备状态：准备");
                                    break;
                                default:
                                    tvDeviceState.setText("设备状态：其他");
                            }
                        } else if(bluetoothResultData.getReturnCode() == 500) {
                            tvDeviceState.setText(bluetoothResultData.getReturnMsg());
                        } else {
                            ToastUtils.showTextToast(bluetoothResultData.getReturnMsg());
                        }
                        break;
                    case "getDayMeasures()":
                        // On success, replaces the device-path list, enables the measure selector
                        // and clears the dialog selection. On failure the selector stays disabled,
                        // because showDatePicker disabled it before the request.
                        BluetoothResultData<List<DayMeasures.Record>> getDayMeasures = new Gson().fromJson(jsonData, new TypeToken<BluetoothResultData<List<DayMeasures.Record>>>() {
                        }.getType());
                        if (getDayMeasures.getReturnCode() == 200) {
                            mMeasureRecordList.clear();
                            mMeasureRecordList.addAll(getDayMeasures.getR());
                            tvSelectedMeasure.setEnabled(true);
                            mLastSelectMeasureIndex = -1;
                        } else {
                            ToastUtils.showTextToast(getDayMeasures.getReturnMsg());
                        }
                        break;
                    case "checkRunningState()":
                        // First step of calibration. r.status must be "OK"; otherwise r.desc is
                        // shown and the chain stops.
                        BluetoothResultData<RtValues> checkRunningState = new Gson().fromJson(jsonData, new TypeToken<BluetoothResultData<RtValues>>() {
                        }.getType());
                        if (checkRunningState.getReturnCode() == 200) {
                            if (!checkRunningState.getR().getStatus().equals("OK")) {
                                ToastUtils.showTextToastLongTime("设备状态异常，请检查。错误信息：" + checkRunningState.getR().getDesc());
                            } else {
                                // A running device must be stopped before calibrating, and a
                                // dialog offers stopDevice. Any other state goes straight to
                                // updateCalibrateInfo.
                                if (checkRunningState.getR().getValues().getStatus().equals("eRunning")) {
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("修改失败")
                                            .setMessage("设备正在运行中，无法修改标定。是否停止设备？")
                                            .setPositiveButton("停止设备", (dialog, which) -> stopDevice())
                                            .setNegativeButton("取消", null)
                                            .create()
                                            .show();
                                } else {
                                    updateCalibrateInfo();
                                }
                            }
                        } else {
                            ToastUtils.showTextToast(checkRunningState.getReturnMsg());
                        }
                        break;
                    // Replies to getChromaData() are accepted and ignored here.
                    case "getChromaData()":
                        break;
                    case "updateCalibrateInfo()":
                        // Keeps the trial result and shows it; the user's choice in that dialog
                        // drives the next step.
                        BluetoothResultData<PeakIntegrationResp> updateCalibrateInfo = new Gson().fromJson(jsonData, new TypeToken<BluetoothResultData<PeakIntegrationResp>>() {
                        }.getType());
                        if (updateCalibrateInfo.getReturnCode() == 200) {
                            mCalibrateValue = updateCalibrateInfo.getR();
                            showCalibrateValueDialog();
                        } else {
                            ToastUtils.showTextToast(updateCalibrateInfo.getReturnMsg());
                        }
                        break;
                    case "checkDeviceStatus()":
                        // Second device check, made after the user accepts the trial result. Only
                        // an "OK" status with state "eReady" lets acceptCalibrate send the
                        // calibration.
                        BluetoothResultData<RtValues> checkDeviceStatus = new Gson().fromJson(jsonData, new TypeToken<BluetoothResultData<RtValues>>() {
                        }.getType());
                        if (checkDeviceStatus.getReturnCode() == 200) {
                            if (checkDeviceStatus.getR().getStatus().equals("OK")) {
                                if (checkDeviceStatus.getR().getValues().getStatus().equals("eReady")) {
                                    // 给设备发送标定
                                    acceptCalibrate();
                                } else {
                                    ToastUtils.showTextToastLongTime("修改失败。设备当前并非准备状态");
                                }
                            } else {
                                ToastUtils.showTextToastLongTime("修改失败：" + checkDeviceStatus.getR().getDesc());
                            }
                        } else {
                            ToastUtils.showTextToast(checkDeviceStatus.getReturnMsg());
                        }
                        break;
                    case "acceptCalibrate()":
                        // With return code 200 and r.status "OK", the result dialog closes. Any
                        // other status keeps the dialog open and shows r.desc.
                        BluetoothResultData<BasePyxisData> acceptCalibrate = new Gson().fromJson(jsonData, new TypeToken<BluetoothResultData<PeakIntegrationResp>>() {
                        }.getType());
                        if (acceptCalibrate.getReturnCode() == 200) {
                            if (acceptCalibrate.getR().getStatus().equals("OK")) {
                                if (mCalibrateValueDialog != null && mCalibrateValueDialog.isShowing()) {
                                    mCalibrateValueDialog.dismiss();
                                }
                                ToastUtils.showTextToastLongTime("修改成功");
                            } else {
                                ToastUtils.showTextToastLongTime("修改失败：" + acceptCalibrate.getR().getDesc());
                            }
                        } else {
                            ToastUtils.showTextToast(acceptCalibrate.getReturnMsg());
                        }
                        break;
                    case "stopDevice()":
                        // Shows returnMsg whatever the return code.
                        BluetoothResultData stopDevice = JsonUtil2.stringToBean(jsonData, BluetoothResultData.class);
                        ToastUtils.showTextToast(stopDevice.getReturnMsg());
                        break;
                }
            }

            @Override
            public void onDataReceiverCallBackUpView() {

            }

            @Override
            public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int syncStatus) {

            }
        });
        mAPI = PreferencesUtils.getBoolean(getContext(), "PYXIS_ENABLE_TEST_API_KEY")
                ? TestPyxisDataManager.getInstance()
                : PyxisDataManager.getInstance();

        // Must run before any getSingleMeasure() reply, because that handler uses mChart.getData()
        // without a null check.
        initChart();
        initViewEvent(view);


        // DAO handles come from the application's DAO session. getAllDatesLocal and
        // getDayMeasuresLocal use them.
        mMeasureDateDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getMeasureDateDao();
        mPyxisDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();

        // Initial device status query, whose reply enables tvDate and fills the state labels.
        getRTValues();

        mIsTest = PreferencesUtils.getBoolean(getContext(), "PYXIS_ENABLE_TEST_API_KEY", false);
    }

    /**
     * Starts the chart with an empty LineData so handlers can add and remove the "chroma" set
     * directly. An empty custom legend hides the legend entries, and the marker, tap and fling
     * handling is wired here.
     */
    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setData(new LineData());
        mChart.setPinchZoom(true);
        mChart.setDrawGridBackground(false);
        Legend legend = mChart.getLegend();
        legend.setCustom(new LegendEntry[0]);
        PyxisSingleMarkerView mv = new PyxisSingleMarkerView(getContext(), R.layout.pyxis_single_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Shows the tapped point as seconds and value, for example "12.5s 3.4".
                tvHighlightData.setText(e.getX() + "s " + e.getY());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        mChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                // A fling clears the highlight and its text, so a stale point is not shown after
                // the view moves.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(new Highlight[0]);
                    tvHighlightData.setText("");
                }
            }
        });
        initXY(mChart);
    }

    /**
     * Puts the x axis at the bottom with a vertical-text renderer and second labels, and the left
     * y axis in mV; the right y axis is hidden.
     */
    private void initXY(LineChart chart) {
        // region X Axis
        XAxis xAxis = chart.getXAxis();
        VerticalTextXAxisRenderer customRenderer = new VerticalTextXAxisRenderer(
                chart.getViewPortHandler(), xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT));
        chart.setXAxisRenderer(customRenderer);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Avoid clipping the first and last labels at the x axis boundaries.
        xAxis.setAvoidFirstLastClipping(true);
        //是否绘制纵向网格线
        xAxis.setDrawGridLines(false);
        //x 轴文字颜色
        xAxis.setTextColor(Color.GRAY);
        //x轴线宽
        xAxis.setAxisLineWidth(2f);
        //设置标签显示间隔
        xAxis.setGranularityEnabled(true);
        //设置x轴的显示格式
        xAxis.setValueFormatter(new ValueFormatter() {
            // Rounds to whole numbers with default-locale grouping, so 1234.6 becomes "1,235s"
            // where ',' is the grouping sign.
            DecimalFormat format = new DecimalFormat("###,###,###,##0");
            @Override
            public String getFormattedValue(float value) {
                // x轴值单位秒
                return format.format(value) + "s";
            }
        });
        // endregion

        // region Y Axis
        YAxis yAxis = chart.getAxisLeft();
        //Y 轴文字颜色
        yAxis.setTextColor(Color.GRAY);
        //Y轴线宽
        yAxis.setAxisLineWidth(0.5f);

        // Y轴数值格式
        yAxis.setValueFormatter(new ValueFormatter() {
            // Same whole-number format for the y axis, so 87.2 becomes "87 mV".
            DecimalFormat format = new DecimalFormat("###,###,###,##0");
            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + " mV";
            }
        });
        // endregion

        //隐藏右Y轴
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
    }

    /**
     * Builds view ids at run time from names such as "et_pbs_" + i, attaches listeners and fills
     * the four-slot arrays. The layout must define eight such ids for each index 0 to 3;
     * getIdentifier returns 0 for a missing name, and findViewById then returns null.
     */
    private void initViewEvent(View view) {
        for (int i = 0; i < 4; i++) {
            ImageView iv = view.findViewById(getResources().getIdentifier("iv_zoom_" + i, "id", getActivity().getPackageName()));
            mIvZoomArr[i] = iv;
            // Effectively final copy of the loop index for the listener.
            final int finalI = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == getResources().getIdentifier("iv_zoom_" + finalI, "id", getActivity().getPackageName())) {
                        // Nothing to zoom before a trace is selected.
                        if (mCurrChromaFile.isEmpty()) {
                            return;
                        }
                        // The tag holds the icon state, "zoom_in" or "zoom_out". It must already
                        // be set in the layout, since getTag() is compared without a null check.
                        if (v.getTag().equals("zoom_in")) {
                            v.setTag("zoom_out");
                            ((ImageView) v).setImageResource(R.drawable.ic_zoom_out);
                            // Only one peak is zoomed at a time, so every other button is reset to
                            // the zoom-in state.
                            for (int i = 0; i < 4; i++) {
                                if (i == finalI) continue;
                                if (!mIvZoomArr[i].getTag().equals("zoom_in")) {
                                    mIvZoomArr[i].setTag("zoom_in");
                                    mIvZoomArr[i].setImageResource(R.drawable.ic_zoom_in);
                                }
                            }
                            // The window runs from PBS minus its width to PBE plus the PMP width,
                            // padded by 15 s on each side. For example, PBS 10, width 1, PBE 30
                            // and PMP width 2 give start -6 and end 47, a 53 s window.
                            float start = Float.parseFloat(mEtPbsArr[finalI].getText().toString()) - Float.parseFloat(mEtPbsWidthArr[finalI].getText().toString());
                            float end = Float.parseFloat(mEtPbeArr[finalI].getText().toString()) + Float.parseFloat(mEtPmpWidthArr[finalI].getText().toString());
                            start -= 15;
                            end += 15;
                            // Setting both maximum and minimum visible range to the window width
                            // fixes the zoom at exactly that span, then the view scrolls to its
                            // start over 800 ms.
                            mChart.setVisibleXRangeMaximum(end - start);
                            mChart.setVisibleXRangeMinimum(end - start);
                            mChart.moveViewToAnimated(start, 0, YAxis.AxisDependency.LEFT, 800);
                        } else {
                            v.setTag("zoom_in");
                            ((ImageView) v).setImageResource(R.drawable.ic_zoom_in);
                            // Zoom out resets the viewport to the full trace.
                            mChart.fitScreen();
                        }
                    }
                }
            });

            int finalI1 = i;
            CheckBox cbName = view.findViewById(getResources().getIdentifier("cb_name_" + i, "id", getActivity().getPackageName()));
            mCbNameArr[i] = cbName;
            // Checking shows six dashed limit lines for the peak and unchecking removes them. The
            // calibrate button stays enabled only while at least one peak is checked.
            cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Before a trace exists any check is undone. setChecked(false) re-enters this
                    // listener with isChecked false and returns here again.
                    if (mCurrChromaFile.isEmpty()) {
                        buttonView.setChecked(false);
                        return;
                    }
                    // All five retention fields must hold parseable numbers here, or
                    // NumberFormatException is thrown.
                    float pbs = Float.parseFloat(mEtPbsArr[finalI1].getText().toString());
                    float pbsWidth = Float.parseFloat(mEtPbsWidthArr[finalI1].getText().toString());
                    float pmp = Float.parseFloat(mEtPmpArr[finalI1].getText().toString());
                    float pmpWidth = Float.parseFloat(mEtPmpWidthArr[finalI1].getText().toString());
                    float pbe = Float.parseFloat(mEtPbeArr[finalI1].getText().toString());
                    if (isChecked) {
                        // Red PBS lines at pbs minus and plus pbsWidth, so 10 and 1 give lines at
                        // 9 and 11.
                        LimitLine llPbsStart = new LimitLine(pbs - pbsWidth);
                        llPbsStart.setLabel("PBS Start");
                        llPbsStart.setTextColor(getResources().getColor(R.color.color_red));
                        llPbsStart.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbsStart.setLineColor(getResources().getColor(R.color.color_red));
                        LimitLine llPbsEnd = new LimitLine(pbs + pbsWidth);
                        llPbsEnd.setLabel("PBS End");
                        llPbsEnd.setTextColor(getResources().getColor(R.color.color_red));
                        llPbsEnd.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbsEnd.setLineColor(getResources().getColor(R.color.color_red));

                        // Blue PMP lines at pmp minus and plus pmpWidth, labelled at the top so
                        // they do not overlap the bottom labels.
                        LimitLine llPmpStart = new LimitLine(pmp - pmpWidth);
                        llPmpStart.setLabel("PMP Start");
                        llPmpStart.setTextColor(getResources().getColor(R.color.color_FF0958E4));
                        llPmpStart.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                        llPmpStart.setLineColor(getResources().getColor(R.color.color_FF0958E4));
                        LimitLine llPmpEnd = new LimitLine(pmp + pmpWidth);
                        llPmpEnd.setLabel("PMP End");
                        llPmpEnd.setTextColor(getResources().getColor(R.color.color_FF0958E4));
                        llPmpEnd.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                        llPmpEnd.setLineColor(getResources().getColor(R.color.color_FF0958E4));

                        // Green PBE lines also use the PMP width, since the panel has no separate
                        // PBE width field.
                        LimitLine llPbeStart = new LimitLine(pbe - pmpWidth);
                        llPbeStart.setLabel("PBE Start");
                        llPbeStart.setTextColor(getResources().getColor(R.color.color_green_dark));
                        llPbeStart.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbeStart.setLineColor(getResources().getColor(R.color.color_green_dark));
                        LimitLine llPbeEnd = new LimitLine(pbe + pmpWidth);
                        llPbeEnd.setLabel("PBE End");
                        llPbeEnd.setTextColor(getResources().getColor(R.color.color_green_dark));
                        llPbeEnd.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                        llPbeEnd.setLineColor(getResources().getColor(R.color.color_green_dark));

                        // 以 X 偏移区分各峰的标记线，取消勾选时据此移除
                        for (LimitLine ll : new LimitLine[]{llPbsStart, llPbsEnd, llPmpStart, llPmpEnd, llPbeStart, llPbeEnd}) {
                            // Peak i gets an x offset of i/10 dp, so peak 3 gets 0.3 and peak 0
                            // none.
                            ll.setXOffset((float) finalI1 / 10);
                            ll.enableDashedLine(16, 16, 0);
                            mChart.getXAxis().addLimitLine(ll);
                        }
                    } else {
                        List<LimitLine> linesToRemove = new ArrayList<>();
                        for (LimitLine existLine : mChart.getXAxis().getLimitLines()) {
                            // setXOffset stores its value converted from dp to pixels, so the same
                            // conversion is applied before comparing. Exact float equality holds
                            // because both sides come from the same computation.
                            if (existLine.getXOffset() == Utils.convertDpToPixel((float) finalI1 / 10)) {
                                linesToRemove.add(existLine);
                            }
                        }
                        // Lines are removed only after the scan, so the limit-line list is not
                        // changed while it is being iterated.
                        for (LimitLine lineToRemove : linesToRemove) {
                            mChart.getXAxis().removeLimitLine(lineToRemove);
                        }
                    }
                    // Redraws the chart with the changed limit lines.
                    mChart.invalidate();

                    // Scans all four boxes, not only this one, so the button reflects the combined
                    // state.
                    boolean isAtLeastOneChecked = false;
                    for (CheckBox checkBox : mCbNameArr) {
                        if (checkBox.isChecked()) {
                            isAtLeastOneChecked = true;
                            break;
                        }
                    }
                    btnCalibrate.setEnabled(isAtLeastOneChecked);
                }
            });

            // Shared by the six fields of this peak; the Done key commits the edit.
            TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        v.clearFocus();
                        // Moving focus to the calibrate button ends editing, so the focus listener
                        // fires again on the next field tap.
                        btnCalibrate.requestFocus();

                        // An emptied field gets back the value it had on gaining focus, so later
                        // parseFloat calls do not meet empty text.
                        if (v.getText().length() == 0) {
                            v.setText(lastEditTextStr);
                        }

                        // 重新勾选以刷新对应峰的标记线
                        for (int i = 0; i < 4; i++) {
                            // Finds the checked peak that owns the edited field. Toggling its
                            // checkbox off and on removes its limit lines and redraws them at the
                            // new values. The concentration field is left out because it draws no
                            // line.
                            if (mCbNameArr[i].isChecked() && (
                                    v.getId() == mEtPbsArr[i].getId()
                                            || v.getId() == mEtPbsWidthArr[i].getId()
                                            || v.getId() == mEtPmpArr[i].getId()
                                            || v.getId() == mEtPmpWidthArr[i].getId()
                                            || v.getId() == mEtPbeArr[i].getId()
                            )) {
                                mCbNameArr[i].setChecked(false);
                                mCbNameArr[i].setChecked(true);
                                break;
                            }
                        }
                    }
                    // Returning false leaves the Done action to the default handling as well.
                    return false;
                }
            };
            View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Saved before any change, so onEditorAction can restore it.
                        lastEditTextStr = ((EditText) v).getText().toString();
                        // All text is selected 500 ms later on a Handler bound to the current
                        // looper, so typing replaces the old value.
                        new Handler().postDelayed(((EditText) v)::selectAll, 500);
                    }
                }
            };

            EditText etPbs = view.findViewById(getResources().getIdentifier("et_pbs_" + i, "id", getActivity().getPackageName()));
            EditText etPbsWidth = view.findViewById(getResources().getIdentifier("et_pbs_width_" + i, "id", getActivity().getPackageName()));
            EditText etPmp = view.findViewById(getResources().getIdentifier("et_pmp_" + i, "id", getActivity().getPackageName()));
            EditText etPmpWidth = view.findViewById(getResources().getIdentifier("et_pmp_width_" + i, "id", getActivity().getPackageName()));
            EditText etPbe = view.findViewById(getResources().getIdentifier("et_pbe_" + i, "id", getActivity().getPackageName()));
            EditText etConc = view.findViewById(getResources().getIdentifier("et_conc_" + i, "id", getActivity().getPackageName()));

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

            // Stored last; the listeners above read the arrays only when they fire, by which time
            // every slot is filled.
            mEtPbsArr[i] = etPbs;
            mEtPbsWidthArr[i] = etPbsWidth;
            mEtPmpArr[i] = etPmp;
            mEtPmpWidthArr[i] = etPmpWidth;
            mEtPbeArr[i] = etPbe;
            mEtConcArr[i] = etConc;
        }

        // One listener serves the date field, the measurement selector and the calibrate button,
        // and tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_date:
                        // The device path sends getAllDates() and waits for the Bluetooth reply;
                        // the local path reads the database immediately.
                        if (mIsTest) {
                            getAllDates();
                        } else {
                            getAllDatesLocal();
                        }
                        break;
                    case R.id.tv_selected_measure:
                        // Each row is the time part of a measurement timestamp, the text after the
                        // first space, so a timestamp without a space throws here.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
                        if (mIsTest) {
                            for (DayMeasures.Record record : mMeasureRecordList) {
                                arrayAdapter.add(record.getDateaddit().split(" ")[1]);
                            }
                        } else {
                            for (PyxisData pyxisData : mPyxisDataList) {
                                arrayAdapter.add(pyxisData.getMeasureTime().split(" ")[1]);
                            }
                        }

                        new AlertDialog.Builder(getActivity())
                                .setTitle("请选择")
                                .setSingleChoiceItems(arrayAdapter, mLastSelectMeasureIndex, (dialog1, which) -> {
                                    mLastSelectMeasureIndex = which;
                                    tvSelectedMeasure.setText(arrayAdapter.getItem(which));
                                    // On the device path, the method and chroma file are kept and
                                    // chroma data is requested. On the local path, the stored
                                    // measurement is requested by its id, and its reply sets the
                                    // chroma file.
                                    if (mIsTest) {
                                        mCurrDataMethod = mMeasureRecordList.get(which).getMethod();
                                        mCurrChromaFile = mMeasureRecordList.get(which).getChromfile();
                                        getChromaData(mCurrChromaFile);
                                    } else {
                                        mCurrDataMethod = mPyxisDataList.get(which).getMethod();
                                        getSingleMeasure(Long.parseLong(mPyxisDataList.get(which).getMeasureId()));
                                    }
                                    // Calibration info for the method is requested on both paths;
                                    // its reply fills the peak fields and unchecks every peak.
                                    getCalibrateInfo(mCurrDataMethod);
                                    dialog1.dismiss();
                                })
                                .setNegativeButton("取消", (dialog1, which) -> {
                                    dialog1.dismiss();
                                })
                                .show();
                        break;
                    case R.id.btn_calibrate:
                        // 先检测设备状态，再获取标定所要数据
                        ToastUtils.showTextToastGCST("标定中……");
                        // Only starts the check; the chain continues in the checkRunningState()
                        // reply.
                        checkRunningState();

                        break;
                }
            }
        };
        tvDate.setOnClickListener(onClickListener);
        tvSelectedMeasure.setOnClickListener(onClickListener);
        btnCalibrate.setOnClickListener(onClickListener);
    }

    /**
     * Shows a date picker limited to mAvailableCalList and loads that day's measurements when the
     * chosen date differs from the last one.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (mSelectedCal == null) {
                    // With no earlier pick, the sentinel is set one year ahead of today, so a
                    // picked day counts as new unless it is exactly that date.
                    mSelectedCal = Calendar.getInstance();
                    mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
                }
                if (mSelectedCal.get(Calendar.YEAR) != year
                        || mSelectedCal.get(Calendar.MONTH) != monthOfYear
                        || mSelectedCal.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
                    // Disabled until the new day's list arrives, so the dialog cannot open on the
                    // previous day's measurements.
                    tvSelectedMeasure.setEnabled(false);
                    mSelectedCal.set(year, monthOfYear, dayOfMonth);
                    // The picker's month is zero-based, so 1 is added, and both parts are
                    // zero-padded; month index 2 and day 7 give "03" and "07".
                    String month = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                    String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    // month is reused for the full yyyy-MM-dd string, the same format the date
                    // records use.
                    month = year + "-" + month + "-" + day;

                    tvDate.setText(month);
                    if (mIsTest) {
                        getDayMeasures(month);
                    } else {
                        getDayMeasuresLocal(month);
                    }
                }
            }
        };
        DatePickerDialog dpd;
        // Reopens on the last chosen date when there is one.
        if (mSelectedCal != null) {
            dpd = DatePickerDialog.newInstance(listener, mSelectedCal);
        } else {
            dpd = DatePickerDialog.newInstance(listener);
        }

        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        // Only the days in mAvailableCalList can be chosen.
        dpd.setSelectableDays(mAvailableCalList.toArray(new Calendar[0]));
        dpd.setLocale(Locale.getDefault());
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getChildFragmentManager(), "");
    }

    /// <获取设备实时状态>
    private void getRTValues() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // The empty string is the request body for queries that take no parameters.
        DataUtils.writeValueFotContent("getRTValues()", "");
    }

    /**
     * Reads dates from the local database on the calling thread and opens the picker. tvDate is
     * disabled during the read and re-enabled both after it and in the catch.
     */
    private void getAllDatesLocal() {
        tvDate.setEnabled(false);
        try {
            List<MeasureDate> dateList = PyxisDbManager.getLatestYearMeasureDateList(mMeasureDateDao);
            tvDate.setEnabled(true);

            // With no dates, a toast replaces the picker.
            if (dateList == null || dateList.isEmpty()) {
                ToastUtils.showTextToastGCST(getString(R.string.text_temporarily_no_data));
                return;
            }

            mAvailableCalList.clear();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (MeasureDate measureDate : dateList) {
                Calendar c = Calendar.getInstance();
                // A parse failure here falls into the catch below and is reported by toast.
                c.setTime(formatter.parse(measureDate.getDate()));
                mAvailableCalList.add(c);
            }
            if (!mAvailableCalList.isEmpty()) {
                showDatePicker();
            }
        } catch (Exception e) {
            tvDate.setEnabled(true);
            Log.e("getAllDates", e.getClass().getSimpleName() + ", " + e.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    private void getAllDates() {
        // Disabled until the reply; the Bluetooth handler re-enables it on both success and
        // failure.
        tvDate.setEnabled(false);
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        DataUtils.writeValueFotContent("getAllDates()", "");
    }

    /// <获取标定所需数据>
    private void getCalibrateInfo(String methodName) {
        MethodNameBean methodNameBean = new MethodNameBean();
        methodNameBean.setMethodName(methodName);
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // The method name is wrapped in a MethodNameBean and serialized to JSON as the request
        // body.
        DataUtils.writeValueFotContent("getCalibrateInfo(methodName)", JsonUtil2.beanToString(methodNameBean));
    }

    /// <获取当天记录本地>
    private void getDayMeasuresLocal(String formatedData) {
        try {
            // A null or empty result keeps the previous list and leaves the measure selector
            // disabled.
            List<PyxisData> dataList = PyxisDbManager.getDataByDate(mPyxisDataDao, formatedData, false);
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            mPyxisDataList.clear();
            mPyxisDataList.addAll(dataList);
            tvSelectedMeasure.setEnabled(true);
            mLastSelectMeasureIndex = -1;
        } catch (Exception e) {
            Log.e("getDayMeasuresLocal", e.getClass().getSimpleName() + ", " + e.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    /// <获取当天记录>
    private void getDayMeasures(String formatedData) {
        DateBean dateBean = new DateBean();
        dateBean.setDate(formatedData);
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // The chosen yyyy-MM-dd string goes in a DateBean, and the reply comes to the receiver
        // callback.
        DataUtils.writeValueFotContent("getDayMeasures()", JsonUtil2.beanToString(dateBean));
    }

    /// <获取某次色谱数据>
    private void getSingleMeasure(long measureId) {
        MeasureIdBean measureIdBean = new MeasureIdBean();
        measureIdBean.setMeasureId(measureId);
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // The reply arrives on the Bluetooth listener under the same name.
        DataUtils.writeValueFotContent("getSingleMeasure()", JsonUtil2.beanToString(measureIdBean));
    }

    /// <获取色谱数据>
    private void getChromaData(String chromaFile) {
        ChromaFileBean chromaFileBean = new ChromaFileBean();
        chromaFileBean.setChromaFile(chromaFile);
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // The reply to getChromaData() reaches the receiver callback, which takes no action on it.
        DataUtils.writeValueFotContent("getChromaData()", JsonUtil2.beanToString(chromaFileBean));
    }

    /// <检测设备状态>
    private void checkRunningState() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        DataUtils.writeValueFotContent("checkRunningState()", "");
    }

    /// <停止运行>
    private void stopDevice() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        DataUtils.writeValueFotContent("stopDevice()", "");
    }

    /// <更新标定>
    private void updateCalibrateInfo() {
        // Builds the trial integration request from every checked peak. Field values in seconds
        // become integer milliseconds by truncation, so "12.5" gives 12500.
        List<PeakIntegration.Peak> peakList = new ArrayList<>();
        for (CheckBox cb : mCbNameArr) {
            if (cb.isChecked()) {
                int id = -1;
                // Maps the checkbox view id to the peak index; an unknown id aborts without
                // sending.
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
                if (id == -1) {
                    return;
                }
                // A zero concentration aborts the whole request, so nothing is sent even for the
                // other peaks.
                if (Float.parseFloat(mEtConcArr[id].getText().toString()) == 0) {
                    ToastUtils.showTextToastLongTime("修改失败：浓度不可为 0。");
                    return;
                }
                // Argument order is id, PBS, PBE, PMP, PBS width, PMP width.
                peakList.add(new PeakIntegration.Peak(
                        id,
                        (int) (Float.parseFloat(mEtPbsArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPbeArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPmpArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPbsWidthArr[id].getText().toString()) * 1000),
                        (int) (Float.parseFloat(mEtPmpWidthArr[id].getText().toString()) * 1000)
                ));
            }
        }
        PeakIntegration peak = new PeakIntegration(peakList);
        // The peaks are serialized to JSON and stored as a string inside the chroma file bean, so
        // the body holds JSON within JSON.
        String s = new Gson().toJson(peak);
        ChromaFileBean chromaFileBean = new ChromaFileBean();
        chromaFileBean.setChromaFile(mCurrChromaFile);
        chromaFileBean.setPeakString(s);
        DataUtils.writeValueFotContent("updateCalibrateInfo()", JsonUtil2.beanToString(chromaFileBean));
    }

    /// <显示标定结果>
    private void showCalibrateValueDialog() {
        // Nothing to show before a successful updateCalibrateInfo() reply.
        if (mCalibrateValue == null) {
            return;
        }
        // A hidden dialog is reused with the new result. If none exists, or the current one is
        // still showing, a new dialog is built and replaces the reference.
        if (mCalibrateValueDialog != null && !mCalibrateValueDialog.isShowing()) {
            mCalibrateValueDialog.setResult(mCalibrateValue);
            mCalibrateValueDialog.show();
        } else {
            mCalibrateValueDialog = new CalibrateValueDialog(getActivity(), mCalibrateValue, new CalibrateValueDialog.CalibrateListener() {
                @Override
                public void onDiscard() {
                    // Discarding re-fetches calibration info, which resets the fields and unchecks
                    // every peak.
                    getCalibrateInfo(mCurrDataMethod);
                }

                @Override
                public void onAccept() {
                    // 检测设备状态，成功后再提交标定
                    checkDeviceStatus();
                }
            });
            mCalibrateValueDialog.show();
        }
    }

    /// <检测设备状态>
    private void checkDeviceStatus() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        DataUtils.writeValueFotContent("checkDeviceStatus()", "");
    }

    /// <提交标定>
    private void acceptCalibrate() {
        // A zero peak area blocks submission before anything is built.
        for (PeakIntegrationResp.Peak peak : mCalibrateValue.getValues().getPeak()) {
            if (peak.getArea() == 0) {
                ToastUtils.showTextToastLongTime("无法提交标定：峰面积不可为 0。");
                return;
            }
        }

        UploadCalibrate uploadCalibrate = new UploadCalibrate();
        uploadCalibrate.setPeak(new ArrayList<UploadCalibrate.Peak>());

        // Each peak from the trial result takes the current field values as integer milliseconds,
        // so edits made after the trial are what is sent. The peak id indexes the field arrays and
        // must be 0 to 3.
        for (PeakIntegrationResp.Peak peak : mCalibrateValue.getValues().getPeak()) {
            int id = peak.getId();
            peak.setRtstart((int) (Float.parseFloat(mEtPbsArr[id].getText().toString()) * 1000));
            peak.setRtstartth((int) (Float.parseFloat(mEtPbsWidthArr[id].getText().toString()) * 1000));
            peak.setRtheight((int) (Float.parseFloat(mEtPmpArr[id].getText().toString()) * 1000));
            peak.setRtheightth((int) (Float.parseFloat(mEtPmpWidthArr[id].getText().toString()) * 1000));
            peak.setRtend((int) (Float.parseFloat(mEtPbeArr[id].getText().toString()) * 1000));
            // The end width is taken from the PBS width field, as the panel has no separate end
            // width field.
            peak.setRtendth((int) (Float.parseFloat(mEtPbsWidthArr[id].getText().toString()) * 1000));

            UploadCalibrate.Calibration.Calibpoints.Pointc pointc = new UploadCalibrate.Calibration.Calibpoints.Pointc();
            // Each peak gets a single calibration point with id 0.
            pointc.setId(0);
            // The area is written with two decimals and a dot separator, so 1234.567 becomes
            // "1234.57".
            pointc.setAreacalib(String.format(Locale.US, "%.2f", peak.getArea()));
            pointc.setConcentration(Float.parseFloat(mEtConcArr[peak.getId()].getText().toString()));

            UploadCalibrate.Calibration.Calibpoints calibpoints = new UploadCalibrate.Calibration.Calibpoints();
            calibpoints.setPointc(new ArrayList<UploadCalibrate.Calibration.Calibpoints.Pointc>());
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
        // The upload is serialized to JSON and nested as a string in the bean, the same layout
        // updateCalibrateInfo uses.
        String s = new Gson().toJson(uploadCalibrate);

        ChromaFileBean chromaFileBean = new ChromaFileBean();
        // Here the chroma file slot carries the method name, while updateCalibrateInfo puts the
        // chroma file there.
        chromaFileBean.setChromaFile(mCurrDataMethod);
        chromaFileBean.setPeakString(s);
        DataUtils.writeValueFotContent("acceptCalibrate()", JsonUtil2.beanToString(chromaFileBean));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the reply receiver created in onViewCreated.
        pyxisMethodReceiver.destroyBroadCast();
    }
}
