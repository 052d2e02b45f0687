/*
 * Drives a linear calibration of an ozone analyser over a Modbus ASCII serial link. Button clicks
 * in onClick move the screen between idle (0), sampling (1) and zero calibration (3) through
 * switchState. They also send write requests on background threads through sendRequest and start a
 * 5-second timer that polls the concentration. Serial replies are reassembled in mConcatBytes and
 * handled on the UI thread by parseReceivedData, which reads each reply against
 * mCurrentRequestEvent, a single shared field naming the last request sent. Operator-entered
 * (measured, input) pairs in mAddedValueList feed both the chart built by refreshChart and the
 * least-squares fit in calcSimpleReg, whose slope, intercept and r are saved to preferences when
 * the operator confirms.
 */
package net.quamedor.equipment.activity.o3.server;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import android_serialport_api.Device;
import android_serialport_api.SerialPortManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.dradetor.o3modbus.ascii.AsciiMessageRequest;
import net.dradetor.o3modbus.ascii.AsciiMessageResponse;
import net.dradetor.o3modbus.core.ModbusRequest;
import net.dradetor.o3modbus.core.messaging.OutgoingRequestMessage;
import net.dradetor.o3modbus.core.msg.ReadHoldingRegistersRequest;
import net.dradetor.o3modbus.core.msg.ReadResponse;
import net.dradetor.o3modbus.core.msg.WriteRegisterRequest;
import net.dradetor.o3modbus.core.msg.WriteResponse;
import net.dradetor.o3modbus.util.ByteQueue;
import net.dradetor.o3modbus.util.ModbusUtils;
import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.LinearCalAddedAdapter;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.ui.LinearCalAddValueDialog;
import net.quamedor.equipment.ui.LinearCalCalculateDialog;
import net.quamedor.equipment.utils.DataUtils;

import org.apache.commons.math3.stat.regression.SimpleRegression;

public class O3LinearCalibrateActivity extends O3ServerBaseActivity {
    /**
     * Labels that refreshChart uses to find and replace its two data sets, so each refresh swaps
     * the old set rather than stacking a new one on top.
     */
    static final String DATA_SET_SCATTER = "scatter";
    static final String DATA_SET_LINE = "line";
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_curr_calibrate_value)
    TextView tvCurrCalibrateValue;
    @BindView(R.id.rv_measured_data)
    RecyclerView rvLinearCalcData;
    private LinearCalAddedAdapter mLinearCalAddedAdapter;
    @BindView(R.id.combined_chart)
    CombinedChart combinedChart;
    @BindView(R.id.tv_zero_calibrate_conc)
    TextView tvZeroCalibrateConc;
    @BindView(R.id.tv_current_conc)
    TextView tvCurrentConc;
    @BindView(R.id.txt_switch_zero_calibration)
    CustomFontTextView txtSwitchZeroCalibration;
    @BindView(R.id.txt_zero_calibration)
    CustomFontTextView txtZeroCalibration;
    @BindView(R.id.txt_switch_measure)
    CustomFontTextView txtSwitchMeasure;
    @BindView(R.id.txt_add_input)
    CustomFontTextView txtAddInput;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    /**
     * Screen state: -1 before any switchState call, 0 idle, 1 sampling, 3 zero calibration;
     * onDestroy and the add-input button test these values.
     */
    private int mState = -1;
    /**
     * Reloaded from preferences each time sampling or zero calibration starts; it is appended to
     * every displayed reading and decides which register block readConcentration asks for.
     */
    private String mUnit = "μg/m3";
    /**
     * Holds the most recent polling timer; switchState(0) cancels it but leaves the reference in
     * place.
     */
    private Timer mReadO3DataTimer;
    // 以 : 开头的数据包重新开始拼接，其余数据包拼接到已收到的数据之后
    private byte[] mConcatBytes = new byte[0];
    /**
     * Name of the last request handed to sendRequest, written on the sender thread and read on the
     * UI thread; "_void" means nothing is pending. Because there is one field, a reply is always
     * interpreted as the answer to whatever request was sent most recently.
     */
    private String mCurrentRequestEvent = "_void";
    private SerialPortManager mSerialPortManager;
    private boolean mIsSerialPortConnected;
    /**
     * Calibration points shown in the list and chart. After an add with varying values it is
     * sorted by measured value; when the points do not vary, a synthetic (0, 0) sits at index 0.
     * refreshChart relies on the last element having the largest measured value.
     */
    private final List<LinearCalAddedAdapter.AddedValue> mAddedValueList = new ArrayList<>();
    /**
     * Latest reading, used to prefill the add-value dialog; in test flow it is written from the
     * timer thread, otherwise from the UI thread.
     */
    private float mCurrentConcentration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_o3_linear_calibrate);
        ButterKnife.bind(this);

        txtBaseTitle.setText(ResourceUtils.getString(R.string.calibrate));
        btnBack.setVisibility(View.VISIBLE);

        // Only the column header changes here; the unit used for readings is read again when a
        // mode starts.
        boolean enableNMolMolUnit = PreferencesUtils.getString(this, "o3_unit", "μg/m3").equals("nmol/mol");
        if (enableNMolMolUnit) {
            ((TextView) findViewById(R.id.tv_col_title_conc)).setText("浓度（" + getString(R.string.text_nmol_mol) + "）");
        }

        // Shows the saved fit, falling back to slope 1, intercept 0 and r 1 when nothing has been
        // stored yet.
        tvCurrCalibrateValue.setText(getString(R.string.linear_calibrate_value,
                PreferencesUtils.getFloat(this, "o3_linearCalc_slope", 1f),
                PreferencesUtils.getFloat(this, "o3_linearCalc_intercept", 0f),
                PreferencesUtils.getFloat(this, "o3_linearCalc_r", 1f)));

        rvLinearCalcData.setLayoutManager(new LinearLayoutManager(this));
        // Delete callback: after removing the row, it keeps a (0, 0) anchor in the list exactly
        // when the remaining points cannot define a line on their own. Example: [(2,3),(4,5)]
        // minus index 1 leaves [(2,3)], which is not (0,0), so the equality flag stays true and
        // (0,0) is inserted, giving [(0,0),(2,3)].
        mLinearCalAddedAdapter = new LinearCalAddedAdapter(mAddedValueList, index -> {
            mAddedValueList.remove(index);
            boolean isAllInputValueEqual = true;
            // A lone (0, 0) left after a deletion is only the synthetic anchor, so it is dropped
            // and the list becomes empty.
            if (mAddedValueList.size() == 1
                    && (mAddedValueList.get(0).getMeasureValue() == 0.0f)
                    && (mAddedValueList.get(0).getInputValue() == 0.0f)) {
                mAddedValueList.remove(0);
            } else {
                // Compares every row with the first in both values; with a single remaining row
                // the loop is skipped and the flag stays true.
                if (mAddedValueList.size() > 1) {
                    for (LinearCalAddedAdapter.AddedValue addedValue : mAddedValueList) {
                        if ((mAddedValueList.get(0).getMeasureValue() != addedValue.getMeasureValue())
                                || mAddedValueList.get(0).getInputValue() != addedValue.getInputValue()) {
                            isAllInputValueEqual = false;
                            break;
                        }
                    }
                }
                // The anchor gives the regression a second distinct point, so refreshChart can
                // still draw a line.
                if (isAllInputValueEqual) {
                    mAddedValueList.add(0, new LinearCalAddedAdapter.AddedValue(0.0f, 0.0f));
                }
            }

            mLinearCalAddedAdapter.notifyDataSetChanged();
            // 刷新图表数据
            refreshChart();
        });
        rvLinearCalcData.setAdapter(mLinearCalAddedAdapter);

        initChart();
        openPort();
    }

    /**
     * Installs an empty CombinedData holding one ScatterData and one LineData, so refreshChart can
     * always call getScatterData and getLineData without null checks. The draw order puts the line
     * first so the points are painted over it, and an empty custom legend hides the legend
     * entries.
     */
    private void initChart() {
        Description description = combinedChart.getDescription();
        description.setEnabled(false);
        combinedChart.setNoDataText("无数据");
        combinedChart.setPinchZoom(false);
        //设置绘制顺序（摆放图层）
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
        CombinedData mData = new CombinedData();
        mData.setData(new ScatterData());
        mData.setData(new LineData());
        combinedChart.setData(mData);
        // Legend
        Legend legend = combinedChart.getLegend();
        legend.setCustom(new LegendEntry[0]);
        initXY(combinedChart);
    }

    /**
     * 初始化X与 Y轴
     */
    private void initXY(CombinedChart combinedChart) {
        // Both axes start at 0 with a 0.2 step and 0.1 of headroom at the top, and the right axis
        // is disabled so only the left axis is labelled.
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(0.2f);
        xAxis.setAxisMinimum(0f);
        xAxis.setSpaceMax(0.1f);
        xAxis.setLabelCount(3);

        YAxis yAxis1 = combinedChart.getAxisLeft();
        yAxis1.setTextColor(Color.GRAY);
        yAxis1.setAxisLineWidth(2f);
        yAxis1.setGranularityEnabled(true);
        yAxis1.setGranularity(0.2f);
        yAxis1.setAxisMinimum(0f);
        yAxis1.setSpaceMax(0.1f);
        yAxis1.setLabelCount(3);

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Opens /dev/ttyS3 at 115200 baud, 8 data bits, no parity, 1 stop bit, at most once per
     * activity. On either failure path the connected flag stays false, so sendRequest later drops
     * its packets instead of writing.
     */
    private void openPort() {
        if (!mIsSerialPortConnected) {
            Device device = new Device();
            device.dataBits = 8;
            device.stopBits = 1;
            device.parity = 'n';
            device.path = "/dev/ttyS3";
            device.speed = 115200;
            // 打开串口
            try {
                mSerialPortManager = new SerialPortManager(device);
            } catch (Exception e) {
                ToastUtils.showTextToastLongTime("串口连接失败：" + e.getMessage());
                return;
            }

            // The manager can be built without an underlying port, so a null mSerialPort counts as
            // a failed connection.
            if (mSerialPortManager.mSerialPort == null) {
                ToastUtils.showTextToastLongTime("串口连接失败：未找到设备");
                return;
            }

            mIsSerialPortConnected = true;

            // Every non-empty chunk is posted to the UI thread, so mConcatBytes, the state fields
            // and the views are only touched there by the parser.
            mSerialPortManager.setOnDataReceiveListener((bytes, size) -> {
                if (bytes == null || bytes.length <= 0) {
                    return;
                }
                // 串口接收数据
                runOnUiThread(() -> parseReceivedData(bytes));
            });
        }
    }

    /**
     * 刷新图表数据
     */
    private void refreshChart() {
        // Rebuilds both data sets from mAddedValueList on every call: the old line is removed by
        // label with case ignored, a new fit is drawn when there are at least two rows, and then
        // the scatter set is replaced the same way.
        ILineDataSet iLineDataSet = combinedChart.getData().getLineData().getDataSetByLabel(DATA_SET_LINE, true);
        if (iLineDataSet != null) {
            combinedChart.getData().getLineData().removeDataSet(iLineDataSet);
        }

        if (mAddedValueList.size() > 1) {
            // x is the measured value and y the operator input, the same orientation calcSimpleReg
            // uses, so the drawn line matches the computed calibration.
            SimpleRegression simpleRegression = new SimpleRegression();
            for (LinearCalAddedAdapter.AddedValue addedValue : mAddedValueList) {
                simpleRegression.addData(addedValue.getMeasureValue(), addedValue.getInputValue());
            }

            // SimpleRegression returns NaN slope when all x values are equal, for example
            // [(3,1),(3,2)]; in that case only the points are drawn.
            if (!Double.isNaN(simpleRegression.getSlope())) {
                List<Entry> lineEntryList = new ArrayList<>();
                // Slope and intercept pass through the same Utils.decimalPointFloat call with 3
                // places as in calcSimpleReg, so the plotted line uses the values the dialog will
                // show.
                float slope = Utils.decimalPointFloat(simpleRegression.getSlope(), 3);
                float intercept = Utils.decimalPointFloat(simpleRegression.getIntercept(), 3);
                lineEntryList.add(new Entry(0f, intercept));
                // The line runs from x = 0 to one unit past the last measured value. With
                // [(0,0),(2,2.2),(4,4.1)] it ends at x = 5, y = 5 * slope + intercept. This end
                // point assumes the list is sorted by measured value.
                float maxX = mAddedValueList.get(mAddedValueList.size() - 1).getMeasureValue() + 1f;
                lineEntryList.add(new Entry(maxX, maxX * slope + intercept));

                LineDataSet lineDataSet = new LineDataSet(lineEntryList, DATA_SET_LINE);
                lineDataSet.setColors(new int[]{Color.GREEN});// 线的颜色
                lineDataSet.setDrawCircles(false);// 不绘制点
                lineDataSet.setDrawValues(false); // 不显示数字
                combinedChart.getData().getLineData().addDataSet(lineDataSet);
            }
        }

        IScatterDataSet iScatterDataSet = combinedChart.getData().getScatterData().getDataSetByLabel(DATA_SET_SCATTER, true);
        if (iScatterDataSet != null) {
            combinedChart.getData().getScatterData().removeDataSet(iScatterDataSet);
        }
        // Every row, including a synthetic (0,0), is plotted as a point.
        List<Entry> scatterEntryList = new ArrayList<>(0);
        for (LinearCalAddedAdapter.AddedValue addedValue : mAddedValueList) {
            scatterEntryList.add(new Entry(addedValue.getMeasureValue(), addedValue.getInputValue()));
        }
        ScatterDataSet scatterDataSet = new ScatterDataSet(scatterEntryList, DATA_SET_SCATTER);
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE); //点的样式
        scatterDataSet.setColors(new int[]{Color.BLUE});
        scatterDataSet.setScatterShapeSize(12f);// 点的大小
        scatterDataSet.setHighLightColor(Color.BLACK);
        scatterDataSet.setDrawValues(false); // 不显示圈顶上的文字
        combinedChart.getData().getScatterData().addDataSet(scatterDataSet);

        // The data is recomputed first so the chart's axis ranges cover the new entries. fitScreen
        // then resets any zoom before the animation replays.
        combinedChart.getData().notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.fitScreen();
        combinedChart.animateX(800);
    }

    @OnClick({R.id.btn_back, R.id.txt_switch_zero_calibration, R.id.txt_switch_measure, R.id.txt_zero_calibration, R.id.txt_add_input, R.id.tv_calculate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.txt_switch_zero_calibration:
                // Pressing the same button while zero calibrating stops it: the UI goes idle at
                // once, and the off request is sent afterwards.
                if (mState == 3) {
                    switchState(0);
                    // 发送关闭设备的远程方法调用请求
                    sendRequest("writeDeviceOff");
                    tvZeroCalibrateConc.setText("");
                } else {
                    // The UI enters state 3 immediately. On hardware, polling only starts when
                    // parseReceivedData sees the write acknowledged; in test flow it starts here.
                    switchState(3);
                    mUnit = PreferencesUtils.getString(this, "o3_unit", "μg/m3");
                    // Resets the reading to 0 in the unit just loaded, so a value left from the
                    // previous mode is not shown.
                    tvZeroCalibrateConc.setText("0" + mUnit);
                    if (isTestFlow()) {
                        // 测试数据流，创建定时任务
                        createDataFlowTimer();
                    } else {
                        // 发送开启零点标定的远程方法调用请求
                        sendRequest("writeDeviceZeroCalibrate");
                    }
                }

                break;
            case R.id.txt_switch_measure:
                // Same toggle pattern as zero calibration, for sampling (state 1).
                if (mState == 1) {
                    switchState(0);
                    // 发送关闭设备的远程方法调用请求
                    sendRequest("writeDeviceOff");
                    tvCurrentConc.setText("");
                } else {
                    switchState(1);
                    mUnit = PreferencesUtils.getString(this, "o3_unit", "μg/m3");
                    tvCurrentConc.setText("0" + mUnit);
                    if (isTestFlow()) {
                        // 测试数据流，创建定时任务
                        createDataFlowTimer();
                    } else {
                        // 发送开启设备的远程方法调用请求
                        sendRequest("writeDeviceOn");
                    }
                }

                break;
            // The success toast is shown as soon as the request thread starts, not when the device
            // replies; the reply to this write only resets the pending event.
            case R.id.txt_zero_calibration:
                //发送零点校准请求
                sendRequest("writeSettingZeroCalibrate");
                ToastUtils.showTextToastGCST("零点校准成功");

                break;
            case R.id.txt_add_input:
                // Adding values is only allowed while sampling. switchBtnState also disables the
                // button outside state 1, so this is a second guard.
                if (mState != 1) {
                    ToastUtils.showTextToastGCST("请在开始采样后输入数据");
                    return;
                }
                // The dialog is prefilled with the latest reading. Its callback appends the pair
                // and then either inserts a (0,0) anchor or drops an existing one and sorts.
                // Example: [(0,0),(5,5.3)] plus (3,3.1): the flag turns false, (0,0) at index 0 is
                // removed, and sorting gives [(3,3.1),(5,5.3)].
                new LinearCalAddValueDialog(this, mCurrentConcentration, (measuredValue, inputValue) -> {
                    mAddedValueList.add(new LinearCalAddedAdapter.AddedValue(measuredValue, inputValue));
                    boolean isAllInputValueEqual = true;
                    for (LinearCalAddedAdapter.AddedValue addedValue : mAddedValueList) {
                        if ((mAddedValueList.get(0).getMeasureValue() != addedValue.getMeasureValue())
                                && mAddedValueList.get(0).getInputValue() != addedValue.getInputValue()) {
                            isAllInputValueEqual = false;
                            break;
                        }
                    }
                    // With a single row there is nothing to fit against, so the origin is added as
                    // a second point. Example: adding (5,5.3) to an empty list gives
                    // [(0,0),(5,5.3)].
                    if (isAllInputValueEqual || mAddedValueList.size() == 1) {
                        mAddedValueList.add(0, new LinearCalAddedAdapter.AddedValue(0.0f, 0.0f));
                    } else {
                        if (mAddedValueList.get(0).getInputValue() == 0.0f && mAddedValueList.get(0).getMeasureValue() == 0.0f) {
                            mAddedValueList.remove(0);
                        }
                        // 排序
                        Collections.sort(mAddedValueList, (addedValue1, addedValue2) -> Float.compare(addedValue1.getMeasureValue(), addedValue2.getMeasureValue()));

                    }
                    mLinearCalAddedAdapter.notifyDataSetChanged();
                    // 刷新图表数据
                    refreshChart();
                }).show();

                break;
            case R.id.tv_calculate:
                calcSimpleReg();

                break;
            default:

                break;
        }
    }

    /**
     * Fits input = slope * measured + intercept over all rows, then offers the result for saving.
     * Example: a single row (4,5) gets the origin added, giving slope 1.25, intercept 0 and r 1.
     */
    private void calcSimpleReg() {
        if (mAddedValueList.isEmpty()) {
            ToastUtils.showTextToastGCST("请至少添加 1 条数据");
            return;
        }

        SimpleRegression simpleRegression = new SimpleRegression();
        boolean isAllInputValueEqual = true;
        boolean isAllMeasureValueEqual = true;
        for (LinearCalAddedAdapter.AddedValue addedValue : mAddedValueList) {
            // The two flags are tracked separately because the fit breaks down if either column is
            // constant, while the add-value callback only tests both together.
            if (isAllInputValueEqual && mAddedValueList.get(0).getInputValue() != addedValue.getInputValue()) {
                isAllInputValueEqual = false;
            }
            if (isAllMeasureValueEqual && mAddedValueList.get(0).getMeasureValue() != addedValue.getMeasureValue()) {
                isAllMeasureValueEqual = false;
            }
            simpleRegression.addData(addedValue.getMeasureValue(), addedValue.getInputValue());
        }

        // 当输入值或测量值全部相同或只有一个测量值时，在测量值和输入值各添加 0，重新计算拟合方程
        if (isAllInputValueEqual || isAllMeasureValueEqual || mAddedValueList.size() == 1) {
            simpleRegression.addData(0d, 0d);
        }

        float slope = Utils.decimalPointFloat(simpleRegression.getSlope(), 3);
        float intercept = Utils.decimalPointFloat(simpleRegression.getIntercept(), 3);
        float r = Utils.decimalPointFloat(simpleRegression.getR(), 3);

        // Nothing is saved unless the dialog runs its confirm callback. The keys written are the
        // ones onCreate reads, so the new fit is also shown on the next launch.
        new LinearCalCalculateDialog(this, slope, intercept, r, () -> {
            PreferencesUtils.putFloat(O3LinearCalibrateActivity.this, "o3_linearCalc_slope", slope);
            PreferencesUtils.putFloat(O3LinearCalibrateActivity.this, "o3_linearCalc_intercept", intercept);
            PreferencesUtils.putFloat(O3LinearCalibrateActivity.this, "o3_linearCalc_r", r);
            tvCurrCalibrateValue.setText(getString(R.string.linear_calibrate_value,
                    slope,
                    intercept,
                    r));
            ToastUtils.showTextToastGCST("标定计算完成");
        }).show();
    }

    /**
     * 串口接收数据
     *
     * @param bufferData 从串口读到的数据
     */
    private void parseReceivedData(byte[] bufferData) {
        // Frames of this protocol start with ':' and end with CR LF. A chunk starting with ':'
        // replaces the buffer, any other chunk is appended, and parsing waits for a chunk that
        // ends with CR LF. Example: ":A003…" followed by "…\r\n" is parsed as one frame.
        if (bufferData == null) {
            return;
        }

        String temp = new String(bufferData, StandardCharsets.US_ASCII);
        Log.i("parseReceivedData", "result: " + temp);

        if (temp.startsWith(":")) {
            mConcatBytes = bufferData;
        } else {
            mConcatBytes = Util.concatArrays(mConcatBytes, bufferData);
        }

        if (!temp.endsWith("\r\n")) {
            return;
        }

        try {
            // A frame that fails to parse is only logged by the catch block; the buffer keeps its
            // contents until the next chunk starting with ':' replaces it.
            AsciiMessageResponse asciiMessageResponse = AsciiMessageResponse.createAsciiMessageResponse(new ByteQueue(mConcatBytes));
            switch (asciiMessageResponse.getModbusResponse().getFunctionCode()) {
                case ReadResponse.FUNCTION_CODE:
                    // 03 读取
                    Log.i("onDataReceiverCallBack=", "onRead-e: " + mCurrentRequestEvent + ", length: " + bufferData.length);
                    ReadResponse readResponse03 = ((ReadResponse) asciiMessageResponse.getModbusResponse());
                    byte[] responseData03 = readResponse03.getData();
                    // A read reply is used only while the pending event is readConcentration; any
                    // other read reply is ignored.
                    switch (mCurrentRequestEvent) {
                        case "readConcentration":
                            // 解析浓度读取结果
                            mCurrentConcentration = DataUtils.roundNum(ModbusUtils.bytesToBigEndian(responseData03), 1);
                            // The reading goes to the zero-calibration field in state 3 and to the
                            // sampling field in every other state.
                            if (mState == 3) {
                                tvZeroCalibrateConc.setText(mCurrentConcentration + mUnit);
                            } else {
                                tvCurrentConc.setText(mCurrentConcentration + mUnit);
                            }
                            break;
                    }
                    break;
                case WriteResponse.WRITE_REGISTER:
                    // 06 写入
                    Log.i("onDataReceiverCallBack=", "onWrite-e: " + mCurrentRequestEvent + ", length: " + bufferData.length);
                    // Write acknowledgements confirm mode changes; clearing the event to "_void"
                    // stops a repeated reply from being acted on twice.
                    switch (mCurrentRequestEvent) {
                        case "writeDeviceOn":
                            mCurrentRequestEvent = "_void";
                            // Confirms the sampling state (a no-op if onClick already set it) and
                            // starts polling.
                            switchState(1);
                            createDataFlowTimer();
                            break;
                        case "writeDeviceOff":
                            mCurrentRequestEvent = "_void";
                            switchState(0);
                            break;
                        case "writeDeviceZeroCalibrate":
                            // Unlike the other cases the event name is kept here; the first
                            // readConcentration poll replaces it.
                            switchState(3);
                            createDataFlowTimer();
                            break;
                        default:
                            mCurrentRequestEvent = "_void";
                            break;
                    }

                    break;
                default:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换工作状态
     *
     * @param state 工作状态
     */
    private void switchState(int state) {
        // The guard makes repeated calls with the current state no-ops, so acknowledgements that
        // re-assert a state do not reset the buttons or resend the state report.
        if (mState == state) {
            return;
        }

        mState = state;
        // Every real state change is reported through DataUtils.sendBlueToothData under the
        // "readState" key.
        DataUtils.sendBlueToothData("readState", mState + "");
        switch (mState) {
            case 0:
                // 待工作状态
                txtSwitchZeroCalibration.setText("开始零点校准");
                switchBtnState(txtSwitchZeroCalibration, 0);
                switchBtnState(txtZeroCalibration, -1);
                txtSwitchMeasure.setText("开始校准采样");
                switchBtnState(txtSwitchMeasure, 0);
                switchBtnState(txtAddInput, -1);

                // Going idle stops polling; the timer field is not cleared, and
                // createDataFlowTimer replaces it later.
                if (mReadO3DataTimer != null) {
                    // 停止读取臭氧数据
                    mReadO3DataTimer.cancel();
                }
                break;
            case 1:
                // 测量状态
                switchBtnState(txtSwitchZeroCalibration, -1);
                switchBtnState(txtZeroCalibration, -1);
                txtSwitchMeasure.setText("停止校准采样");
                switchBtnState(txtSwitchMeasure, 1);
                switchBtnState(txtAddInput, 0);
                break;
            case 3:
                // 零点校准
                txtSwitchZeroCalibration.setText("停止零点校准");
                switchBtnState(txtSwitchZeroCalibration, 1);
                switchBtnState(txtZeroCalibration, 0);
                switchBtnState(txtSwitchMeasure, -1);
                switchBtnState(txtAddInput, -1);
                break;
            default:

                break;
        }
    }

    /**
     * 给串口发送数据
     */
    private Thread sendRequest(String event) {
        // Each call builds and writes one Modbus ASCII request on a new thread and returns that
        // thread so onDestroy can wait for it. 0xA0 is passed as the first argument of every
        // request.
        Thread thread = new Thread(() -> {
            try {
                int groupCode = 0xA0;
                ModbusRequest modbusRequest = null;
                switch (event) {
                    case "writeDeviceOn":
                        // 开启
                        modbusRequest = new WriteRegisterRequest(groupCode, 0x18, 0x01);
                        break;
                    case "writeDeviceOff":
                        // 关闭
                        modbusRequest = new WriteRegisterRequest(groupCode, 0x18, 0x00);
                        break;
                    case "writeDeviceZeroCalibrate":
                        // 零点校准
                        modbusRequest = new WriteRegisterRequest(groupCode, 0x18, 0x03);
                        break;
                    case "writeSettingZeroCalibrate":
                        // 设置零点校准
                        modbusRequest = new WriteRegisterRequest(groupCode, 0x30, 0x01);
                        break;
                    case "readConcentration":
                        // 臭氧浓度
                        if (mUnit.equals("μg/m3")) {
                            modbusRequest = new ReadHoldingRegistersRequest(groupCode, 0x50, 2); // 0050h
                        } else {
                            modbusRequest = new ReadHoldingRegistersRequest(groupCode, 0x80, 2); // 0080h
                        }
                        break;
                }
                // An event name with no case here sends nothing and clears the pending event.
                if (modbusRequest == null) {
                    mCurrentRequestEvent = "_void";
                    return;
                }

                // The event is recorded before the packet is written, so the reply is matched
                // against it in parseReceivedData.
                mCurrentRequestEvent = event;

                // 给串口发送数据
                OutgoingRequestMessage outgoingRequestMessage = new AsciiMessageRequest(modbusRequest);
                byte[] bytes = outgoingRequestMessage.getMessageData();
                //发送数据到串口
                if (!mIsSerialPortConnected) {
                    mCurrentRequestEvent = "_void";
                    return;
                }
                Log.i("sendRequest", "event: " + event + ", " + new String(bytes));
                mSerialPortManager.sendPacket(bytes);
            } catch (Exception e) {
                Log.e("sendRequest event: " + event, "" + e);
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 定时获取 串口数据流
     */
    private void createDataFlowTimer() {
        // Each call makes a new Timer whose task runs immediately and then every 5000 ms on the
        // timer's own thread.
        mReadO3DataTimer = new Timer();
        //通过定时器，立即开始，每隔5秒，执行定时任务
        mReadO3DataTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Test flow makes random readings in [0, 10) rounded to one decimal and posts them
                // to the UI without any serial traffic.
                if (isTestFlow()) {
                    // 测试数据流
                    mCurrentConcentration = DataUtils.roundNum(new Random().nextFloat() * 10, 1);
                    runOnUiThread(() -> {
                        if (mState == 3) {
                            tvZeroCalibrateConc.setText(mCurrentConcentration + mUnit);
                        } else {
                            tvCurrentConc.setText(mCurrentConcentration + mUnit);
                        }
                    });
                } else {
                    // 发送获取臭氧浓度数据的远程方法调用请求
                    sendRequest("readConcentration");
                }
            }
        }, 0, 5 * 1000);

    }


    /**
     * 切换按钮状态
     *
     * @param btn   控件
     * @param state -1:禁用，0:设置，1:停止
     */
    private void switchBtnState(CustomFontTextView btn, int state) {
        // Maps -1 to grey and disabled, 0 to blue and enabled, and 1 to red and enabled; any other
        // value leaves the button unchanged.
        switch (state) {
            case -1:
                btn.setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c2dp_ffffff_stroke_999999));
                btn.setTextColor(ResourceUtils.getColor(R.color.color_7a7a7a));
                btn.setEnabled(false);

                break;
            case 0:
                btn.setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c2dp_ffffff_stroke_0958e4));
                btn.setTextColor(ResourceUtils.getColor(R.color.color_FF0958E4));
                btn.setEnabled(true);

                break;
            case 1:
                btn.setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
                btn.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
                btn.setEnabled(true);

                break;
            default:

                break;
        }
    }

    /**
     * 是否测试数据流程
     */
    private boolean isTestFlow() {
        // Release builds always take the serial path, because BuildConfig.DEBUG is false there
        // whatever the preference says.
        return BuildConfig.DEBUG && PreferencesUtils.getBoolean(this, "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY", false);
    }

    @Override
    protected void onDestroy() {
        // Leaving while sampling or zero calibrating returns to idle, which cancels polling, and
        // requests the device to switch off before the port is closed.
        if (mState == 1 || mState == 3) {
            switchState(0);
            // 发送关闭设备的远程方法调用请求, and wait for it to be written before the port closes
            try {
                // join waits at most 1000 ms, so teardown continues even if the write has not
                // finished. An interruption is re-flagged on the thread rather than lost.
                sendRequest("writeDeviceOff").join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // The flag is cleared before the port closes, so any sendRequest that runs later drops its
        // packet instead of writing to a closed port.
        mIsSerialPortConnected = false;
        if (mSerialPortManager != null) {
            mSerialPortManager.closeSerialPort();
            mSerialPortManager = null;
        }
        super.onDestroy();
    }
}
