/*
 * Loads one measurement method from the connected device over Bluetooth and shows its general,
 * step-ramp and PID settings in edit fields, a step list and a line chart, then writes the edited
 * method back. onCreate wires the views and a PyxisMethodReceiver, whose callback dispatches each
 * device reply by the same key string that was sent with the request. At the end, onCreate asks
 * for either the default method (new) or a named method (edit). A load reply replaces mMethod, and
 * showMethod copies it into the views and into mStepList, which the adapter edits in place and
 * updateChart plots. Saving sends a name check first when the name changed, then setMethod
 * validates the fields, copies them into mMethod and sends it as JSON; the save reply closes the
 * screen. The pickers, resets, chart and save all dereference mMethod, so they rely on a load
 * reply having arrived first.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.PyxisMethodStepAdapter;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.CheckNameBean;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.pyxis.PyxisMethod;
import net.quamedor.equipment.entry.pyxis.SetMethodWrapper;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.receiver.PyxisMethodReceiver;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.PyxisMarkerView;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.JsonUtil2;

public class BjClientEditMethodActivity extends AppCompatActivity {

    /**
     * Intent flag, false by default, for creating a method. It decides the title, whether the copy
     * button shows, which load request is sent, whether the loaded name is shown, what the name
     * resets to, whether calibrated is set to "0", and the result set after saving.
     */
    public static final String EXTRA_IS_NEW = "EXTRA_IS_NEW";
    /**
     * Intent extra naming the method to load when EXTRA_IS_NEW is false.
     */
    public static final String EXTRA_NAME = "EXTRA_NAME";
    /**
     * Intent flag, true by default. When false, the inputs are disabled, the add and save buttons
     * are hidden, back leaves without a confirmation, and the adapter is built read-only.
     */
    public static final String EXTRA_IS_EDITABLE = "EXTRA_IS_EDITABLE";

    /**
     * Label of the single chart dataset; updateChart finds the previous set by this label and
     * replaces it on every redraw.
     */
    private static final String CHART_DATASET_LABEL = "step";

    /**
     * Shown only for new methods; it starts the flow that copies an existing non-calibrated method
     * into this screen.
     */
    @BindView(R.id.btn_copy_method)
    CustomFontTextView btnCopyMethod;

    @BindView(R.id.et_name)
    BackButtonClearFocusEditText etName;
    /**
     * Besides opening the unit picker, this button takes focus when Done is pressed in any field,
     * so the edited field loses focus and gets validated.
     */
    @BindView(R.id.btn_measure_unit)
    CustomFontTextView btnMeasureUnit;
    @BindView(R.id.et_total_cycle_time)
    BackButtonClearFocusEditText etTotalCycleTime;
    @BindView(R.id.et_injection_time)
    BackButtonClearFocusEditText etInjectionTime;
    @BindView(R.id.et_base_temp)
    BackButtonClearFocusEditText etBaseTemp;
    @BindView(R.id.et_manifold_temp)
    BackButtonClearFocusEditText etManifoldTemp;
    @BindView(R.id.et_desorption_temp)
    BackButtonClearFocusEditText etDesorptionTemp;
    @BindView(R.id.et_preheat_time)
    BackButtonClearFocusEditText etPreheatTime;
    @BindView(R.id.et_cleaning_time)
    BackButtonClearFocusEditText etCleaningTime;
    @BindView(R.id.et_sampling_volume)
    BackButtonClearFocusEditText etSamplingVolume;
    @BindView(R.id.et_ramp_stabilization)
    BackButtonClearFocusEditText etRampStabilization;

    @BindView(R.id.btn_add_step)
    CustomFontTextView btnAddStep;
    @BindView(R.id.btn_save)
    CustomFontTextView btnSave;

    @BindView(R.id.rv_step)
    RecyclerView rvStep;

    @BindView(R.id.et_pid_sampling_delay)
    BackButtonClearFocusEditText etPidSamplingDelay;
    @BindView(R.id.et_sampling_duration)
    BackButtonClearFocusEditText etSamplingDuration;
    @BindView(R.id.btn_sampling_rate)
    CustomFontTextView btnSamplingRate;
    @BindView(R.id.btn_pid_gain)
    CustomFontTextView btnPidGain;

    @BindView(R.id.step_chart)
    LineChart stepChart;

    /**
     * Holds the login subscription; it is disposed in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Picked in onCreate: the test manager when the PYXIS_ENABLE_TEST_API_KEY preference is true,
     * otherwise the real one.
     */
    private AbsPyxisDataManager mAPI;
    /**
     * Delivers device replies to the callback built in onCreate; torn down in onDestroy.
     */
    private PyxisMethodReceiver pyxisMethodReceiver;

    /**
     * Shown at start and before each request, and dismissed on every device reply whatever its key
     * or result.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * The method being edited, replaced by each load reply. The pickers write into it at once,
     * while the edit fields are copied into it only by setMethod after validation.
     */
    private PyxisMethod.Method mMethod;

    private PyxisMethodStepAdapter mStepAdapter;
    /**
     * Working list of steps. showMethod hands this same instance to the adapter, and the adapter
     * callbacks, the add button and updateChart all change or read it in place; setMethod stores
     * it back into mMethod.
     */
    private final List<PyxisMethod.Stepramp> mStepList = new ArrayList<>();

    //是否是修改方法名，若是，需改后在返回页面刷新列表
    private boolean changeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must run before anything below touches the bound
        // fields.
        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_bj_client_edit_method);

        // Binds the @BindView fields and @OnClick handler; it has to follow setContentView so the
        // ids resolve.
        ButterKnife.bind(this);

        // Only onDataReceiverCallBack does any work. The key is the request name this class passed
        // to DataUtils, and message is the JSON reply.
        pyxisMethodReceiver = new PyxisMethodReceiver(this, new PyxisMethodReceiver.PyxisDataReceiverCallBack() {
            @Override
            public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int bluetoothState) {

            }

            @Override
            public void onDataReceiverCallBackUpView() {

            }

            @Override
            public void onDataReceiverCallBack(String key, String message) {
                Log.d("DataReceiverCallBack---", key);
                // Any reply ends the current wait, so the spinner is closed before the reply is
                // examined.
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                switch (key) {
                    // Replies to the default-method and named-method loads are handled the same
                    // way: return code 200 replaces mMethod and refreshes every view through
                    // showMethod; any other code shows the device's message.
                    case "getDefaultMethod()":
                    case "getDefaultMethod(name)":
                        BluetoothResultData<PyxisMethod.Method> bluetoothMethodData = new Gson().fromJson(message,
                                new TypeToken<BluetoothResultData<PyxisMethod.Method>>() {
                                }.getType());
                        if(bluetoothMethodData.getReturnCode() == 200){
                            mMethod = bluetoothMethodData.getR();
                            showMethod();
                        }else {
                            ToastUtils.showTextToast(bluetoothMethodData.getReturnMsg());
                        }
                        break;
                    // Save reply. On 200 it shows "added" or "modified", and sets RESULT_OK only
                    // for a new method or a rename, the cases where the caller's list changes,
                    // before closing.
                    case "setMethod(m)":
                        BluetoothResultData bluetoothSaveData = new Gson()
                                .fromJson(message, BluetoothResultData.class);
                        if (bluetoothSaveData.getReturnCode() == 200) {
                            ToastUtils.showTextToastLongTime(getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? "添加成功" : "修改成功");
                            if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false) || changeName)
                                setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showTextToastLongTime(bluetoothSaveData.getReturnMsg());
                        }
                        break;
                    // Name-check reply, sent by getMethodListToCheckName. A 200 proceeds to save
                    // with renaming; other codes only close the spinner.
                    case "getMethodList(token,type)":
                        BluetoothResultData bluetoothCheckNameData = new Gson()
                                .fromJson(message, BluetoothResultData.class);
                        if (bluetoothCheckNameData.getReturnCode() == 200) {
                            setMethod(true);
                        }
                        break;
                    // Reply with the names of non-calibrated methods. Picking one writes its name
                    // on the copy button and loads it through getMethod. Its reply then arrives
                    // under "getDefaultMethod(name)" and replaces mMethod, while showMethod leaves
                    // the name field alone because the screen is in new mode.
                    case "getMethodList(token,N)": {
                        BluetoothResultData<List<String>> bluetoothMethodListData = new Gson()
                                .fromJson(message, new TypeToken<BluetoothResultData<List<String>>>() {
                                }.getType());
                        final List<String> list = bluetoothMethodListData.getR();

                        if (bluetoothMethodListData.getReturnCode() == 200) {
                            new AlertDialog.Builder(BjClientEditMethodActivity.this)
                                    .setTitle("请选择方法")
                                    .setAdapter(new ArrayAdapter<>(BjClientEditMethodActivity.this, android.R.layout.select_dialog_singlechoice, list),
                                            (dialog, which) -> {
                                                btnCopyMethod.setText(list.get(which));
                                                getMethod(list.get(which));
                                            })
                                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                    .show();
                        } else {
                            ToastUtils.showTextToast(bluetoothMethodListData.getReturnMsg());
                        }
                        break;
                    }
                }
            }
        });

        // Title reads "new method" or "edit method" depending on EXTRA_IS_NEW.
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText((getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? "新增" : "编辑") + "方法");

        // The copy button is gone in edit mode, so only new methods can start from an existing
        // one.
        btnCopyMethod.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? View.VISIBLE : View.GONE);

        //初始化加载框
        mLoadingDialog = new ProgressDialog(this);
        // The spinner is shown right away because onCreate ends by sending a load request. It is
        // cancellable, so the user can dismiss it if no reply comes.
        mLoadingDialog.setMessage(getString(R.string.loading_msg));
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();


        // On Done, focus moves to the unit button and the field clears its own focus; the
        // resulting focus change runs the validation listener below.
        TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnMeasureUnit.requestFocus();
                //隐藏软件盘并丢失编辑框焦点，触发onfocuschange
                v.clearFocus();
                return true;
            }
            return false;
        };

        // Read-only mode disables every input and picker and hides the add and save buttons. The
        // step adapter gets the same flag further down.
        if (!getIntent().getBooleanExtra(EXTRA_IS_EDITABLE, true)) {
            etName.setEnabled(false);
            etTotalCycleTime.setEnabled(false);
            etInjectionTime.setEnabled(false);
            etBaseTemp.setEnabled(false);
            etManifoldTemp.setEnabled(false);
            etDesorptionTemp.setEnabled(false);
            etPreheatTime.setEnabled(false);
            etCleaningTime.setEnabled(false);
            etSamplingVolume.setEnabled(false);
            etSamplingVolume.setEnabled(false);
            etRampStabilization.setEnabled(false);
            etPidSamplingDelay.setEnabled(false);
            etSamplingDuration.setEnabled(false);
            btnCopyMethod.setEnabled(false);
            btnMeasureUnit.setEnabled(false);
            btnPidGain.setEnabled(false);
            btnSamplingRate.setEnabled(false);
            btnAddStep.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
        }

        // 处理编辑框回车失焦
        etName.setOnEditorActionListener(onEditorActionListener);
        etTotalCycleTime.setOnEditorActionListener(onEditorActionListener);
        etInjectionTime.setOnEditorActionListener(onEditorActionListener);
        etBaseTemp.setOnEditorActionListener(onEditorActionListener);
        etManifoldTemp.setOnEditorActionListener(onEditorActionListener);
        etDesorptionTemp.setOnEditorActionListener(onEditorActionListener);
        etPreheatTime.setOnEditorActionListener(onEditorActionListener);
        etCleaningTime.setOnEditorActionListener(onEditorActionListener);
        etSamplingVolume.setOnEditorActionListener(onEditorActionListener);
        etRampStabilization.setOnEditorActionListener(onEditorActionListener);
        etPidSamplingDelay.setOnEditorActionListener(onEditorActionListener);
        etSamplingDuration.setOnEditorActionListener(onEditorActionListener);

        /**
         * 数值编辑框失焦后限值
         */
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            // Validation runs only when a field loses focus, so a value can be typed freely until
            // the user leaves the field.
            if (hasFocus) {//获取焦点
                return;
            }
            //输入内容为空
            EditText et = (EditText) v;
            // An empty field is not allowed; resetEditText puts back the value last loaded into or
            // saved in mMethod.
            if (et.getText() == null || et.getText().length() == 0) {
                ToastUtils.showTextToastLongTime("该值不可为空");
                resetEditText(et);
                return;
            }
            // Only the name field skips integer parsing, since its text is checked against a
            // pattern instead of a range.
            int value = et.getId() == R.id.et_name ? 0 : Integer.parseInt(et.getText().toString());

            // Every numeric case returns when the value is inside its inclusive range and breaks
            // otherwise, so falling out of the switch means out of range. For example, a total
            // cycle time of 150 is outside 200..700, so the field reverts.
            switch (v.getId()) {
                case R.id.et_name:
                    // Names may contain only ASCII letters, digits and underscore; a bad name
                    // reverts without the "out of limit" toast, because this case returns in
                    // either branch.
                    if (!et.getText().toString().matches("^[a-zA-Z0-9_]+$")) {
                        ToastUtils.showTextToastLongTime("名称仅可使用英文字母、数字及下划线");
                        resetEditText(et);
                    }
                    return;
                case R.id.et_total_cycle_time:
                    if (value >= 200 && value <= 700)
                        return;
                    break;
                case R.id.et_injection_time:
                    if (value >= 10 && value <= 40)
                        return;
                    break;
                case R.id.et_base_temp:
                    if (value >= 30 && value <= 80)
                        return;
                    break;
                case R.id.et_manifold_temp:
                    if (value >= 30 && value <= 120)
                        return;
                    break;
                case R.id.et_desorption_temp:
                    if (value >= 90 && value <= 120)
                        return;
                    break;
                case R.id.et_preheat_time:
                    if (value >= 2 && value <= 20)
                        return;
                    break;
                case R.id.et_cleaning_time:
                    if (value >= 120 && value <= 300)
                        return;
                    break;
                case R.id.et_sampling_volume:
                    if (value >= 50 && value <= 3000)
                        return;
                    break;
                case R.id.et_ramp_stabilization:
                    if (value >= 50 && value <= 400)
                        return;
                    break;
                case R.id.et_pid_sampling_delay:
                    // The PID sampling delay range starts at 0, so zero is accepted here.
                    if (value >= 0 && value <= 120)
                        return;
                    break;
                case R.id.et_sampling_duration:
                    if (value >= 300 && value <= 600)
                        return;
                    break;

            }
            // Reached only through a break above, that is, a numeric value outside its range.
            ToastUtils.showTextToastLongTime("超出限值");
            resetEditText(et);
        };


        etName.setOnFocusChangeListener(onFocusChangeListener);
        etTotalCycleTime.setOnFocusChangeListener(onFocusChangeListener);
        etInjectionTime.setOnFocusChangeListener(onFocusChangeListener);
        etBaseTemp.setOnFocusChangeListener(onFocusChangeListener);
        etManifoldTemp.setOnFocusChangeListener(onFocusChangeListener);
        etDesorptionTemp.setOnFocusChangeListener(onFocusChangeListener);
        etPreheatTime.setOnFocusChangeListener(onFocusChangeListener);
        etCleaningTime.setOnFocusChangeListener(onFocusChangeListener);
        etSamplingVolume.setOnFocusChangeListener(onFocusChangeListener);
        etRampStabilization.setOnFocusChangeListener(onFocusChangeListener);
        etPidSamplingDelay.setOnFocusChangeListener(onFocusChangeListener);
        etSamplingDuration.setOnFocusChangeListener(onFocusChangeListener);

        rvStep.setLayoutManager(new LinearLayoutManager(this));
        // Adapter callbacks change mStepList in place, notify the adapter for each touched row and
        // redraw the chart.
        mStepAdapter = new PyxisMethodStepAdapter(new PyxisMethodStepAdapter.OnEditListener() {
            @Override
            public void onEditTime(int position, String newTime) {
                // Stores the new duration, refreshes the row and redraws the step curve.
                mStepList.get(position).setDuration(newTime);
                mStepAdapter.notifyItemChanged(position);
                updateChart();
            }

            @Override
            public void onEditEndTemp(int position, String newEndTemp) {
                // An end temperature below the step's start is rejected; notifying the row redraws
                // it with the old value. An accepted value is also pushed into the next step's
                // start, and the next step's end is raised if it is now lower. Example: steps
                // (40→60), (60→80); setting step 0's end to 90 gives (40→90), (90→90), while 70
                // gives (40→70), (70→80).
                if (Integer.parseInt(newEndTemp) < Integer.parseInt(mStepList.get(position).getStartTemp())) {
                    mStepAdapter.notifyItemChanged(position);
                    ToastUtils.showTextToastLongTime("结束温度需不低于开始温度");
                } else {
                    mStepList.get(position).setEndTemp(newEndTemp);
                    mStepAdapter.notifyItemChanged(position);
                    //数据联动
                    if (position != mStepList.size() - 1) {
                        mStepList.get(position + 1).setStartTemp(newEndTemp);
                        if (Integer.parseInt(newEndTemp) > Integer.parseInt(mStepList.get(position + 1).getEndTemp()))
                            mStepList.get(position + 1).setEndTemp(newEndTemp);
                        mStepAdapter.notifyItemChanged(position + 1);
                    }
                    updateChart();
                }
            }

            @Override
            public void onDelete(int position) {
                //删除时将下一步的开始温度重置为本步开始温度
                if (position != mStepList.size() - 1) {
                    mStepList.get(position + 1).setStartTemp(mStepList.get(position).getStartTemp());
                    mStepAdapter.notifyItemChanged(position + 1);
                }
                mStepList.remove(position);
                mStepAdapter.notifyItemRemoved(position);
                updateChart();
            }
        }, getIntent().getBooleanExtra(EXTRA_IS_EDITABLE, true));
        rvStep.setAdapter(mStepAdapter);

        // The chart must be set up before any reply arrives, because updateChart works on the
        // LineData that initChart installs.
        initChart();

        // Chooses the test or real data manager from a stored preference; login uses it.
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();
        mCompositeDisposable = new CompositeDisposable();

        // The first load request. Its reply comes through the receiver callback, which fills
        // mMethod and the views.
        if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false))
            getDefaultMethod();
        else
            getMethod(getIntent().getStringExtra(EXTRA_NAME));
    }

    private void initChart() {
        // Installs an empty LineData so that updateChart's getData is never null, and sets up the
        // axes, marker and touch handlers.
        stepChart.getDescription().setEnabled(false);
        stepChart.setNoDataText("无数据");
        stepChart.setPinchZoom(true);
        stepChart.setData(new LineData());
        XAxis xAxis = stepChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(2f);

        YAxis yAxis = stepChart.getAxisLeft();
        YAxis yAxisRight = stepChart.getAxisRight();
        yAxisRight.setEnabled(false);

        // Starting minimum only; updateChart resets it to the first step's start temperature on
        // each redraw.
        yAxis.setAxisMinimum(0f);

        // An empty custom legend leaves no legend entries drawn.
        stepChart.getLegend().setCustom(new LegendEntry[]{});

        final PyxisMarkerView mv = new PyxisMarkerView(this, R.layout.pyxis_marker_view);
        mv.setChartView(stepChart);
        stepChart.setMarker(mv);

        stepChart.notifyDataSetChanged();
        stepChart.invalidate();

        stepChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Every selected point except those at x = 0 gets a HighlightData holding its
                // temperature truncated to an int, e.g. 72.6 gives "温度T:72".
                if (e.getX() != 0) {
                    float temp = e.getY();
                    e.setData(new HighlightData("温度T:" + ((int) temp), temp));
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });


        MyOnChartGestureListener onChartGestureListener = new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                // A fling ends by clearing any highlight, which removes the marker.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING)
                    stepChart.highlightValues(new Highlight[0]);
            }
        };

        stepChart.setOnChartGestureListener(onChartGestureListener);
    }

    @OnClick({R.id.btn_back, R.id.btn_add_step, R.id.btn_copy_method, R.id.btn_sampling_rate, R.id.btn_pid_gain, R.id.btn_save, R.id.btn_measure_unit})
    public void click(View v) {
        // One handler serves the back, add-step, copy, picker and save buttons.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add_step:
                // A new step starts flat at the last step's end temperature, with "20" as its
                // first constructor value. Because it reads the last step, the list needs at least
                // one step.
                String tempValue = mStepList.get(mStepList.size() - 1).getEndTemp();
                mStepList.add(new PyxisMethod.Stepramp("20", tempValue, tempValue));
                mStepAdapter.notifyItemInserted(mStepList.size() - 1);
                updateChart();
                break;
            case R.id.btn_copy_method:
                // Asks the device for the non-calibrated method names; the reply opens the picker
                // dialog.
                getNonCalibratedMethodList();
                break;
            case R.id.btn_measure_unit:
                new AlertDialog.Builder(this)
                        .setTitle("请选择测量单位")
                        .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, new String[]{"ppm", "ppb", "mgC/m3"}),
                                (dialog, which) -> {
                                    // The dialog position becomes the unit code stored in mMethod
                                    // (ppm "0", ppb "1", mgC/m3 "2"), the same mapping showMethod
                                    // reads back.
                                    switch (which) {
                                        case 0:
                                            btnMeasureUnit.setText("ppm");
                                            mMethod.getConfig().getParams().getGeneral()
                                                    .setMeasureUnit("0");
                                            break;
                                        case 1:
                                            btnMeasureUnit.setText("ppb");
                                            mMethod.getConfig().getParams().getGeneral()
                                                    .setMeasureUnit("1");
                                            break;
                                        case 2:
                                            btnMeasureUnit.setText("mgC/m3");
                                            mMethod.getConfig().getParams().getGeneral()
                                                    .setMeasureUnit("2");
                                            break;
                                    }
                                })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();
                break;

            case R.id.btn_sampling_rate:
                new AlertDialog.Builder(this)
                        .setTitle("请选择采样率")
                        .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, new String[]{"250", "500", "1000"}),
                                (dialog, which) -> {
                                    // The chosen position sets the button text, and that text is
                                    // what gets stored in mMethod, so the list entries and the
                                    // stored rate stay the same strings.
                                    switch (which) {
                                        case 0:
                                            btnSamplingRate.setText("250");
                                            break;
                                        case 1:
                                            btnSamplingRate.setText("500");
                                            break;
                                        case 2:
                                            btnSamplingRate.setText("1000");
                                            break;
                                    }
                                    mMethod.getConfig().getParams().getPid()
                                            .setSamplingRate(btnSamplingRate.getText().toString());
                                })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case R.id.btn_pid_gain:
                new AlertDialog.Builder(this)
                        .setTitle("请选择 PID 获得")
                        .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, new String[]{"1", "2", "4", "8"}),
                                (dialog, which) -> {
                                    // Same pattern as the sampling rate: the button text picked
                                    // from 1, 2, 4 or 8 is copied into mMethod as the PID gain.
                                    switch (which) {
                                        case 0:
                                            btnPidGain.setText("1");
                                            break;
                                        case 1:
                                            btnPidGain.setText("2");
                                            break;
                                        case 2:
                                            btnPidGain.setText("4");
                                            break;
                                        case 3:
                                            btnPidGain.setText("8");
                                            break;
                                    }
                                    mMethod.getConfig().getParams().getPid()
                                            .setPidGain(btnPidGain.getText().toString());
                                })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case R.id.btn_save:
                // When the typed name differs from the loaded name, a name check goes to the
                // device first and its 200 reply calls setMethod(true). Otherwise the method is
                // saved under its current name.
                if (etName.getText() == null || !etName.getText().toString().equals(mMethod.getName())) {//方法重命名
                    getMethodListToCheckName(etName.getText().toString());
                } else {
                    setMethod(false);
                }
                break;
        }
    }

    /**
     * 获取默认方法
     */
    private void getDefaultMethod() {
        // The reply comes back under the key "getDefaultMethod()".
        DataUtils.sendBlueToothData("getDefaultMethod()", "");
    }

    /**
     * 获取指定方法
     */
    private void getMethod(String name) {
        // Used for edit mode and for the copy flow; the reply is handled under
        // "getDefaultMethod(name)".
        DataUtils.sendBlueToothData("getDefaultMethod(name)", name);
    }

    private void showMethod() {
        // In new mode the name field is left as typed, so copying a method does not overwrite the
        // new name.
        if (!getIntent().getBooleanExtra(EXTRA_IS_NEW, false))
            etName.setText(mMethod.getName());

        // Maps the stored unit code back to its label; an unknown code leaves the button text
        // unchanged.
        switch (mMethod.getConfig().getParams().getGeneral().getMeasureUnit()) {
            case "0":
                btnMeasureUnit.setText("ppm");
                break;
            case "1":
                btnMeasureUnit.setText("ppb");
                break;
            case "2":
                btnMeasureUnit.setText("mgC/m3");
                break;
        }


        etTotalCycleTime.setText(mMethod.getConfig().getParams().getGeneral().getTotalCycleTime());
        etInjectionTime.setText(mMethod.getConfig().getParams().getGeneral().getInjectionTime());
        etBaseTemp.setText(mMethod.getConfig().getParams().getGeneral().getBaseTemp());
        etManifoldTemp.setText(mMethod.getConfig().getParams().getGeneral().getManifoldTemp());
        etDesorptionTemp.setText(mMethod.getConfig().getParams().getGeneral().getDesorptionTemp());
        etPreheatTime.setText(mMethod.getConfig().getParams().getGeneral().getPreheatTime());
        etCleaningTime.setText(mMethod.getConfig().getParams().getGeneral().getCleaningTime());
        etSamplingVolume.setText(mMethod.getConfig().getParams().getGeneral().getSamplingVolume());
        etRampStabilization.setText(mMethod.getConfig().getParams().getGeneral().getRampStabilization());

        // The steps are replaced by clear and addAll so the list instance shared with the adapter
        // stays the same. The chart is redrawn from the new steps and mMethod's stored total cycle
        // time.
        mStepList.clear();
        mStepList.addAll(mMethod.getConfig().getParams().getStepRamp().getSteps());
        mStepAdapter.setData(mStepList);
        updateChart();

        etPidSamplingDelay.setText(mMethod.getConfig().getParams().getPid().getPidSamplingDelay());
        etSamplingDuration.setText(mMethod.getConfig().getParams().getPid().getSamplingDuration());
        btnSamplingRate.setText(mMethod.getConfig().getParams().getPid().getSamplingRate());
        btnPidGain.setText(mMethod.getConfig().getParams().getPid().getPidGain());
    }

    /**
     * Restores a field to the value held in mMethod, which is the last loaded or saved value, not
     * the last valid value typed. In new mode the name goes back to empty.
     */
    private void resetEditText(TextView v) {
        switch (v.getId()) {
            case R.id.et_name:
                if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false))
                    etName.setText("");
                else
                    etName.setText(mMethod.getName());
                break;
            case R.id.et_total_cycle_time:
                etTotalCycleTime.setText(mMethod.getConfig().getParams().getGeneral().getTotalCycleTime());
                break;
            case R.id.et_injection_time:
                etInjectionTime.setText(mMethod.getConfig().getParams().getGeneral().getInjectionTime());
                break;
            case R.id.et_base_temp:
                etBaseTemp.setText(mMethod.getConfig().getParams().getGeneral().getBaseTemp());
                break;
            case R.id.et_manifold_temp:
                etManifoldTemp.setText(mMethod.getConfig().getParams().getGeneral().getManifoldTemp());
                break;
            case R.id.et_desorption_temp:
                etDesorptionTemp.setText(mMethod.getConfig().getParams().getGeneral().getDesorptionTemp());
                break;
            case R.id.et_preheat_time:
                etPreheatTime.setText(mMethod.getConfig().getParams().getGeneral().getPreheatTime());
                break;
            case R.id.et_cleaning_time:
                etCleaningTime.setText(mMethod.getConfig().getParams().getGeneral().getCleaningTime());
                break;
            case R.id.et_sampling_volume:
                etSamplingVolume.setText(mMethod.getConfig().getParams().getGeneral().getSamplingVolume());
                break;
            case R.id.et_ramp_stabilization:
                etRampStabilization.setText(mMethod.getConfig().getParams().getGeneral().getRampStabilization());
                break;
            case R.id.et_pid_sampling_delay:
                etPidSamplingDelay.setText(mMethod.getConfig().getParams().getPid().getPidSamplingDelay());
                break;
            case R.id.et_sampling_duration:
                etSamplingDuration.setText(mMethod.getConfig().getParams().getPid().getSamplingDuration());
                break;


        }
    }

    /**
     * Rebuilds the step curve from mStepList and redraws it with an animation. Each step adds its
     * start temperature at the running time. Then three points follow at the last end temperature:
     * at the summed time, at totalCycleTime, and at totalCycleTime + 50. Example: steps (time 20,
     * 40→60) and (time 30, 60→80) with total 300 give (0,40), (20,60), (50,80), (300,80),
     * (350,80).
     */
    private void updateChart() {

        LineData chartData = stepChart.getData();

        // Removes the previous set by its label (case-insensitive lookup) so only one curve is
        // ever drawn.
        if (chartData.getDataSetByLabel(CHART_DATASET_LABEL, true) != null)
            chartData.removeDataSet(chartData.getDataSetByLabel(CHART_DATASET_LABEL, true));

        ArrayList<Entry> values = new ArrayList<>();
        int timeCount = 0;
        for (int i = 0; i < mStepList.size(); i++) {
            PyxisMethod.Stepramp step = mStepList.get(i);
            values.add(new Entry(timeCount, Integer.parseInt(step.getStartTemp())));
            timeCount += Integer.parseInt(step.getTime());
        }
        values.add(new Entry(timeCount, Integer.parseInt(mStepList.get(mStepList.size() - 1).getEndTemp())));

        // Total cycle time is read from mMethod, not the edit field, so a new typed value shows on
        // the chart only after setMethod copies it in.
        values.add(new Entry(Integer.parseInt(mMethod.getConfig().getParams().getGeneral().getTotalCycleTime()),
                Integer.parseInt(mStepList.get(mStepList.size() - 1).getEndTemp())));

        values.add(new Entry(Integer.parseInt(mMethod.getConfig().getParams().getGeneral().getTotalCycleTime()) + 50,
                Integer.parseInt(mStepList.get(mStepList.size() - 1).getEndTemp())));

        LineDataSet set = new LineDataSet(values, CHART_DATASET_LABEL);

        int mColor = ResourceUtils.getColor(R.color.color_green);
        set.setCircleRadius(2f);
        set.setLineWidth(2f);
        set.setDrawCircleHole(false);
        set.setColor(mColor);
        set.setCircleColor(mColor);
        set.setHighLightColor(mColor);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawValues(false);

        chartData.addDataSet(set);

        YAxis yAxis = stepChart.getAxisLeft();
        // The y axis starts at the first step's start temperature, so the curve fills the height;
        // this needs at least one step.
        yAxis.setAxisMinimum(Integer.parseInt(mStepList.get(0).getStartTemp()));
        // fitScreen resets any pinch zoom before the new data is laid out.
        stepChart.fitScreen();

        chartData.notifyDataChanged();
        stepChart.notifyDataSetChanged();

        stepChart.animateX(800);
    }

    /**
     * Requests a session token on the io scheduler and handles the result on the main thread. A
     * status equal to "ok" in any letter case stores the token in PyxisDataManager.PYXIS_TOKEN and
     * in the PYXIS_TOKEN_KEY preference that setMethod reads.
     */
    private void login() {


        mCompositeDisposable.add(mAPI.login()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult -> {
                    if (!loginResult.getStatus().toLowerCase().equals("ok")) {
                        ToastUtils.showTextToast("登录失败，请重启应用：" + loginResult.getDesc());
                    } else {
                        PyxisDataManager.PYXIS_TOKEN = loginResult.getValues().getToken().intValue();
                        PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                        Log.i("pyxis login", "login ok");
                    }
                }, throwable -> {
                    // On error the spinner is closed, and a toast appears only for connection,
                    // timeout or unknown-host failures; other errors are just logged.
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                    Log.e("pyxis login", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Type "N" asks the device for the method names handled under "getMethodList(token,N)".
     */
    private void getNonCalibratedMethodList() {
        if (mLoadingDialog != null)
            mLoadingDialog.show();
        CheckNameBean checkNameBean = new CheckNameBean();
        checkNameBean.setType("N");
        DataUtils.writeValueFotContent("getMethodList(token,N)", JsonUtil2.beanToString(checkNameBean));
    }

    /**
     * 保存方法
     *
     * @param changeName 是否修改了方法名称。true：先校验名称 再修改名称 再保存
     */
    private void setMethod(boolean changeName) {
        //校验
        this.changeName = changeName;

        // The same name rule as the focus listener. It runs again here because save may be pressed
        // while a field still has focus, before its focus listener has run.
        if (etName.getText() == null || etName.getText().length() == 0) {
            ToastUtils.showTextToastLongTime("名称不得为空");
            return;
        }
        if (!etName.getText().toString().matches("^[a-zA-Z0-9_]+$")) {
            ToastUtils.showTextToastLongTime("名称仅可使用英文字母、数字及下划线");
            return;
        }

        EditText[] editTexts = {etTotalCycleTime, etInjectionTime, etBaseTemp, etManifoldTemp, etDesorptionTemp,
                etPreheatTime, etCleaningTime, etSamplingVolume, etRampStabilization, etPidSamplingDelay, etSamplingDuration};

        // Applies the same inclusive ranges as the focus listener. The first empty or out-of-range
        // field stops the save with a toast, before mMethod is changed.
        for (EditText editText : editTexts) {
            if (editText.getText() == null || editText.getText().length() == 0) {
                Toast.makeText(this, "值不得为空", Toast.LENGTH_LONG).show();
                return;
            }

            int value = Integer.parseInt(editText.getText().toString());
            switch (editText.getId()) {
                case R.id.et_total_cycle_time:
                    if (value < 200 || value > 700) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_injection_time:
                    if (value < 10 || value > 40) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_base_temp:
                    if (value < 30 || value > 80) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_manifold_temp:
                    if (value < 30 || value > 120) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_desorption_temp:
                    if (value < 90 || value > 120) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_preheat_time:
                    if (value < 2 || value > 20) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_cleaning_time:
                    if (value < 120 || value > 300) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_sampling_volume:
                    if (value < 50 || value > 3000) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_ramp_stabilization:
                    if (value < 50 || value > 400) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_pid_sampling_delay:
                    if (value < 0 || value > 120) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
                case R.id.et_sampling_duration:
                    if (value < 300 || value > 600) {
                        ToastUtils.showTextToastLongTime("超出限值");
                        return;
                    }
                    break;
            }
        }

        // Only after every check passes are the field values copied into mMethod, so a rejected
        // save leaves mMethod as it was.
        mMethod.getConfig().getParams().getGeneral()
                .setTotalCycleTime(etTotalCycleTime.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setInjectionTime(etInjectionTime.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setBaseTemp(etBaseTemp.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setManifoldTemp(etManifoldTemp.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setDesorptionTemp(etDesorptionTemp.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setPreheatTime(etPreheatTime.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setCleaningTime(etCleaningTime.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setSamplingVolume(etSamplingVolume.getText().toString());
        mMethod.getConfig().getParams().getGeneral()
                .setRampStabilization(etRampStabilization.getText().toString());

        // The step count is sent as a string and always matches the size of the list sent with it.
        mMethod.getConfig().getParams().getStepRamp().setStepCount(mStepList.size() + "");
        mMethod.getConfig().getParams().getStepRamp().setSteps(mStepList);

        mMethod.getConfig().getParams().getPid()
                .setPidSamplingDelay(etPidSamplingDelay.getText().toString());
        mMethod.getConfig().getParams().getPid()
                .setSamplingDuration(etSamplingDuration.getText().toString());

        SetMethodWrapper wrapper = new SetMethodWrapper();
        // Uses the token saved by login, or -1 when none has been stored.
        wrapper.setToken(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L));
        // A rename saves under the typed name; mMethod's name is updated after the filename is
        // taken, so both carry the new name.
        wrapper.setFilename(changeName ? etName.getText().toString() : mMethod.getName());
        if (changeName) {
            mMethod.setName(etName.getText().toString());
        }
        wrapper.setOverwrite(1);
        wrapper.setActivate(0);

        PyxisMethod.Values values = new PyxisMethod.Values();
        // Only new methods have calibrated set to "0"; edits keep whatever value the device
        // returned.
        if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false))
            mMethod.setCalibrated("0");
        values.setMethod(mMethod);
        wrapper.setValues(values);

        String json = new Gson().toJson(wrapper);

        if (mLoadingDialog != null)
            mLoadingDialog.show();
        // The spinner stays up until the reply under "setMethod(m)" arrives.
        DataUtils.writeValueFotContent("setMethod(m)", json);
    }

    private void getMethodListToCheckName(String name) {
        if (mLoadingDialog != null)
            mLoadingDialog.show();
        CheckNameBean checkNameBean = new CheckNameBean();
        // Type "A" plus the candidate name is the name-check request; a 200 reply under
        // "getMethodList(token,type)" continues into setMethod(true).
        checkNameBean.setType("A");
        checkNameBean.setName(name);
        DataUtils.writeValueFotContent("getMethodList(token,type)", JsonUtil2.beanToString(checkNameBean));
    }

    @Override
    public void onBackPressed() {
        // A read-only screen has nothing to lose, so back leaves at once. Otherwise a dialog warns
        // that unsaved changes will be lost before finishing.
        if (!getIntent().getBooleanExtra(EXTRA_IS_EDITABLE, true)) {
            super.onBackPressed();
            return;
        }
        CommonDialog commonDialog = new CommonDialog(BjClientEditMethodActivity.this);
        commonDialog.setMessage("确认退出该页面？当前修改将不会保存");
        commonDialog.setType(CommonDialog.MODE_BOTH);
        commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
            @Override
            public void onSubmit(CommonDialog pDialog) {
                // Finishing here sets no result, so the caller's list is not refreshed.
                BjClientEditMethodActivity.this.finish();
            }

            @Override
            public void onCancel(CommonDialog pDialog) {
                pDialog.dismissLoading();
            }
        });
        commonDialog.show();
    }

    @Override
    protected void onDestroy() {


        // Disposes the login subscription and tears down the reply receiver before the activity is
        // destroyed.
        if (!mCompositeDisposable.isDisposed())
            mCompositeDisposable.dispose();

        pyxisMethodReceiver.destroyBroadCast();
        super.onDestroy();
    }
}
