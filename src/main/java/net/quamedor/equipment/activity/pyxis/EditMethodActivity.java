/*
 * Creates or edits one method configuration fetched through EquipmentApi and sends it back as
 * JSON. onCreate binds the views, shows a spinner and loads either the default method (for a new
 * one) or a named one. The load callback stores the result in method, and populateViews copies it
 * into the text fields, the selector buttons and the steps list. Text fields are range-checked
 * when they lose focus and again in saveMethod, which is the only place that writes them into
 * method; selector picks change method at once, and step edits change steps at once. Every request
 * runs on the io scheduler, reports on the main thread and is held in disposables until onDestroy;
 * an invalid-token reply to a list or save request triggers relogin.
 */
package net.quamedor.equipment.activity.pyxis;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.StepRampAdapter;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.pyxis.LoginResult;
import net.quamedor.equipment.entry.pyxis.PyxisMethod;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.entry.pyxis.SetMethodWrapper;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.ValueMarkerView;

public class EditMethodActivity extends AppCompatActivity {
    /**
     * Intent extra holding the name of the method to load; it is read only when EXTRA_IS_NEW is
     * false.
     */
    public static final String EXTRA_NAME = "EXTRA_NAME";
    /**
     * Boolean extra, default false. When true, the default method is loaded, the name field starts
     * empty, the copy button is shown, the id is reset before sending, and a successful save
     * returns RESULT_OK.
     */
    public static final String EXTRA_IS_NEW = "EXTRA_IS_NEW";
    /**
     * Boolean extra, default true. When false, every field and selector is disabled, the add and
     * save buttons are hidden, and back leaves without the confirm dialog.
     */
    public static final String EXTRA_IS_EDITABLE = "EXTRA_IS_EDITABLE";

    /**
     * Label of the chart's data set; refreshStepChart looks the set up by this label to drop the
     * old line before adding the new one.
     */
    private static final String STEP_TAG = "step";

    /**
     * Working list of step ramps shown by rvStep and drawn by refreshStepChart. It holds the same
     * Stepramp objects as the loaded method, and adapter callbacks edit them in place. saveMethod
     * puts the list back into the method with its size as the step count.
     */
    private final List<PyxisMethod.Stepramp> steps = new ArrayList<>();

    @BindView(R.id.et_name)
    BackButtonClearFocusEditText etName;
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
    @BindView(R.id.rv_step)
    RecyclerView rvStep;
    @BindView(R.id.et_pid_sampling_delay)
    BackButtonClearFocusEditText etPidSamplingDelay;
    @BindView(R.id.et_sampling_duration)
    BackButtonClearFocusEditText etSamplingDuration;
    @BindView(R.id.btn_measure_unit)
    CustomFontTextView btnMeasureUnit;
    @BindView(R.id.btn_pid_gain)
    CustomFontTextView btnPidGain;
    @BindView(R.id.btn_sampling_rate)
    CustomFontTextView btnSamplingRate;
    @BindView(R.id.step_chart)
    LineChart stepChart;
    @BindView(R.id.btn_save)
    CustomFontTextView btnSave;
    @BindView(R.id.btn_add_step)
    CustomFontTextView btnAddStep;
    @BindView(R.id.btn_copy_method)
    CustomFontTextView btnCopyMethod;

    /**
     * Spinner shown during the initial load and the method-list requests; every result and error
     * handler for those requests dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Method being edited. It is null until a load callback sets it, so handlers that read it rely
     * on a load having succeeded; picking a method to copy replaces it wholesale.
     */
    private PyxisMethod.Method method;
    /**
     * Holds every subscription started here, so onDestroy can dispose them together and stop late
     * callbacks from touching views.
     */
    private CompositeDisposable disposables;
    /**
     * Chosen once in onCreate from a preference flag; all requests go through it.
     */
    private EquipmentApi api;
    /**
     * Row adapter for steps; its callbacks keep adjacent steps consistent and redraw the chart.
     */
    private StepRampAdapter stepAdapter;

    /**
     * Single handler for the bound buttons, dispatched on view id. Each selector dialog lists its
     * options in the same order that the matching on...Selected method maps by index.
     */
    @OnClick({R.id.btn_back, R.id.btn_measure_unit, R.id.btn_pid_gain, R.id.btn_sampling_rate, R.id.btn_save, R.id.btn_copy_method, R.id.btn_add_step})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_copy_method:
                showCopyMethodList();
                break;
            case R.id.btn_measure_unit:
                new AlertDialog.Builder(this)
                        .setTitle("请选择测量单位")
                        .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, Arrays.asList("ppm", "ppb", "mgC/m3")), this::onMeasureUnitSelected)
                        .setNegativeButton("取消", EditMethodActivity::dismissMeasureUnitDialog)
                        .show();
                break;
            case R.id.btn_pid_gain:
                new AlertDialog.Builder(this)
                        .setTitle("请选择 PID 获得")
                        .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, Arrays.asList("1", "2", "4", "8")), this::onPidGainSelected)
                        .setNegativeButton("取消", EditMethodActivity::dismissPidGainDialog)
                        .show();
                break;
            case R.id.btn_sampling_rate:
                new AlertDialog.Builder(this)
                        .setTitle("请选择采样率")
                        .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, Arrays.asList("250", "500", "1000")), this::onSamplingRateSelected)
                        .setNegativeButton("取消", EditMethodActivity::dismissSamplingRateDialog)
                        .show();
                break;
            case R.id.btn_save:
                // An unchanged name skips the duplicate check and saves under the method's current
                // name. Any other name first fetches the method list, so checkNameAndSave can
                // reject a clash before saving under the new name.
                if (etName.getText() != null && etName.getText().toString().equals(method.getName())) {
                    saveMethod(false);
                } else {
                    checkNameAndSave(etName.getText().toString());
                }
                break;
            case R.id.btn_add_step:
                // A new step starts and ends at the last step's end temperature, so the profile
                // stays continuous, and gets "20" as its first constructor argument. This needs at
                // least one existing step, because get on index -1 throws.
                String endTemp = steps.get(steps.size() - 1).getEndTemp();
                steps.add(new PyxisMethod.Stepramp("20", endTemp, endTemp));
                // Only the new row is inserted in the list view, but the chart is rebuilt from the
                // whole list.
                stepAdapter.notifyItemInserted(steps.size() - 1);
                refreshStepChart();
                break;
        }
    }

    /**
     * When changeName is true, the typed name is sent and also written into the method. When it is
     * false, the method's current name is kept. Every check runs before the method is touched, so
     * a rejected save leaves it as loaded.
     */
    private void saveMethod(boolean changeName) {
        if (etName.getText() == null || etName.getText().length() == 0) {
            ToastUtils2.showLongToast("名称不得为空");
            return;
        }

        // Letters, digits and underscore only, at least one character; for example "run_2" passes,
        // while "run-2" or a name with a space fails.
        if (!etName.getText().toString().matches("^[a-zA-Z0-9_]+$")) {
            ToastUtils2.showLongToast("名称仅可使用英文字母、数字及下划线");
            return;
        }

        // Fields are checked in this order. The first empty or out-of-range field shows a toast
        // and ends the save, so nothing is sent; the ranges match those in onFieldFocusChanged.
        EditText[] fields = {etTotalCycleTime, etInjectionTime, etBaseTemp, etManifoldTemp,
                etDesorptionTemp, etPreheatTime, etCleaningTime, etSamplingVolume, etRampStabilization,
                etPidSamplingDelay, etSamplingDuration};

        for (EditText field : fields) {
            if (field.getText() == null || field.getText().length() == 0) {
                ToastUtils2.showLongToast("值不得为空");
                return;
            } else {
                // Integer.parseInt throws NumberFormatException on text that is not a plain
                // integer, so these fields are expected to hold digits only.
                int value = Integer.parseInt(field.getText().toString());
                switch (field.getId()) {
                    // Bounds are inclusive: a total cycle time of 200 or 700 passes, while 199 and
                    // 701 fail.
                    case R.id.et_total_cycle_time:
                        if (value < 200 || value > 700) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_injection_time:
                        if (value < 10 || value > 40) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_base_temp:
                        if (value < 30 || value > 80) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_manifold_temp:
                        if (value < 30 || value > 120) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_desorption_temp:
                        if (value < 90 || value > 120) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_preheat_time:
                        if (value < 2 || value > 20) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_cleaning_time:
                        if (value < 120 || value > 300) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_sampling_volume:
                        if (value < 50 || value > 3000) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_ramp_stabilization:
                        if (value < 50 || value > 400) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_pid_sampling_delay:
                        if (value < 0 || value > 120) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                    case R.id.et_sampling_duration:
                        if (value < 300 || value > 600) {
                            ToastUtils2.showLongToast("超出限值");
                            return;
                        }
                        break;
                }
            }
        }

        // The text field values reach method only here; until then, restoreFieldText reverts a
        // field to the loaded value.
        method.getConfig().getParams().getGeneral().setTotalCycleTime(etTotalCycleTime.getText().toString());
        method.getConfig().getParams().getGeneral().setInjectionTime(etInjectionTime.getText().toString());
        method.getConfig().getParams().getGeneral().setBaseTemp(etBaseTemp.getText().toString());
        method.getConfig().getParams().getGeneral().setManifoldTemp(etManifoldTemp.getText().toString());
        method.getConfig().getParams().getGeneral().setDesorptionTemp(etDesorptionTemp.getText().toString());
        method.getConfig().getParams().getGeneral().setPreheatTime(etPreheatTime.getText().toString());
        method.getConfig().getParams().getGeneral().setCleaningTime(etCleaningTime.getText().toString());
        method.getConfig().getParams().getGeneral().setSamplingVolume(etSamplingVolume.getText().toString());
        method.getConfig().getParams().getGeneral().setRampStabilization(etRampStabilization.getText().toString());
        // The step count is sent as a decimal string; for example, three steps give "3".
        method.getConfig().getParams().getStepRamp().setStepCount(steps.size() + "");
        method.getConfig().getParams().getStepRamp().setSteps(steps);
        method.getConfig().getParams().getPid().setPidSamplingDelay(etPidSamplingDelay.getText().toString());
        method.getConfig().getParams().getPid().setSamplingDuration(etSamplingDuration.getText().toString());

        SetMethodWrapper wrapper = new SetMethodWrapper();
        // Token saved by the login flow; -1 is used when none is stored.
        wrapper.setToken(PreferenceUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L));
        wrapper.setFilename(changeName ? etName.getText().toString() : method.getName());
        if (changeName) {
            method.setName(etName.getText().toString());
        }
        // Fixed flags sent with every save: overwrite 1 and activate 0.
        wrapper.setOverwrite(1);
        wrapper.setActivate(0);
        PyxisMethod.Values values = new PyxisMethod.Values();
        if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false)) {
            // 新增方法时 id 置为 0
            method.setId("0");
        }
        values.setMethod(method);
        wrapper.setValues(values);
        // Gson serializes the wrapper, including the whole method object, into the request body.
        String configJson = new Gson().toJson(wrapper);

        // The result arrives on the main thread. changeName is passed on so the handlers know
        // whether to report RESULT_OK for a rename.
        disposables.add(api.setMethodFile(configJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onSetMethodSuccess(changeName, data), e -> onSetMethodError(changeName, e)));
    }

    /**
     * Copies method into the form. It runs after each successful load, including a copy from
     * another method, and overwrites any edits already in the fields and steps.
     */
    private void populateViews() {
        Intent intent = getIntent();
        // A new method keeps whatever name the user typed, so copying another method's values does
        // not take its name.
        if (!intent.getBooleanExtra(EXTRA_IS_NEW, false)) {
            etName.setText(method.getName());
        }
        // The measure unit is stored as a code: "0" for ppm, "1" for ppb, "2" for mgC/m3. Any
        // other code leaves the button text unchanged.
        switch (method.getConfig().getParams().getGeneral().getMeasureUnit()) {
            case "1":
                btnMeasureUnit.setText("ppb");
                break;
            case "2":
                btnMeasureUnit.setText("mgC/m3");
                break;
            case "0":
                btnMeasureUnit.setText("ppm");
                break;
        }
        etTotalCycleTime.setText(method.getConfig().getParams().getGeneral().getTotalCycleTime());
        etInjectionTime.setText(method.getConfig().getParams().getGeneral().getInjectionTime());
        etBaseTemp.setText(method.getConfig().getParams().getGeneral().getBaseTemp());
        etManifoldTemp.setText(method.getConfig().getParams().getGeneral().getManifoldTemp());
        etDesorptionTemp.setText(method.getConfig().getParams().getGeneral().getDesorptionTemp());
        etPreheatTime.setText(method.getConfig().getParams().getGeneral().getPreheatTime());
        etCleaningTime.setText(method.getConfig().getParams().getGeneral().getCleaningTime());
        etSamplingVolume.setText(method.getConfig().getParams().getGeneral().getSamplingVolume());
        etRampStabilization.setText(method.getConfig().getParams().getGeneral().getRampStabilization());
        // Clearing and refilling keeps the same list instance that the adapter and the save path
        // use.
        steps.clear();
        steps.addAll(method.getConfig().getParams().getStepRamp().getSteps());
        stepAdapter.setSteps(steps);
        refreshStepChart();
        etPidSamplingDelay.setText(method.getConfig().getParams().getPid().getPidSamplingDelay());
        etSamplingDuration.setText(method.getConfig().getParams().getPid().getSamplingDuration());
        // Sampling rate and PID gain are stored as their display text, unlike the measure unit,
        // which is stored as a code.
        btnSamplingRate.setText(method.getConfig().getParams().getPid().getSamplingRate());
        btnPidGain.setText(method.getConfig().getParams().getPid().getPidGain());
    }

    /**
     * Rebuilds the step line from steps and the method's total cycle time. Each step adds a point
     * at its start time and start temperature, and x then advances by its duration. The last
     * step's end temperature is plotted three times: where the steps end, at the total cycle time,
     * and 50 beyond it. Example: steps (start 40, duration 10) and (start 60, duration 20, end
     * 100) with a total of 300 give (0,40), (10,60), (30,100), (300,100), (350,100). It needs at
     * least one step and a chart already holding the LineData from setupChart.
     */
    private void refreshStepChart() {
        // The label lookup ignores case; removing the previous set first keeps a single step line
        // on the chart.
        if (stepChart.getData().getDataSetByLabel(STEP_TAG, true) != null) {
            stepChart.getData().removeDataSet(stepChart.getData().getDataSetByLabel(STEP_TAG, true));
        }

        List<Entry> values = new ArrayList<>();
        int currentMinute = 0;
        for (int i = 0; i < steps.size(); i++) {
            PyxisMethod.Stepramp step = steps.get(i);
            // A step's own end temperature is not plotted; the next step's start temperature
            // stands for it, which matches because onEndTempChanged copies each end into the
            // following start.
            values.add(new Entry(currentMinute, Integer.parseInt(step.getStartTemp())));
            currentMinute += Integer.parseInt(step.getDuration());
        }
        values.add(new Entry(currentMinute, Integer.parseInt(steps.get(steps.size() - 1).getEndTemp())));
        // Uses the total cycle time stored in method, not the text field, so an edited but unsaved
        // value does not move these points.
        values.add(new Entry(Integer.parseInt(method.getConfig().getParams().getGeneral().getTotalCycleTime()), Integer.parseInt(steps.get(steps.size() - 1).getEndTemp())));
        values.add(new Entry(Integer.parseInt(method.getConfig().getParams().getGeneral().getTotalCycleTime()) + 50, Integer.parseInt(steps.get(steps.size() - 1).getEndTemp())));
        LineDataSet stepDataSet = new LineDataSet(values, STEP_TAG);

        int color = ResourceHelper.getColor2(R.color.color_green);
        stepDataSet.setCircleRadius(2f);
        stepDataSet.setLineWidth(2f);
        stepDataSet.setDrawCircleHole(false);
        stepDataSet.setColor(color);
        stepDataSet.setCircleColor(color);
        stepDataSet.setHighLightColor(color);
        stepDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        stepDataSet.setDrawValues(false);

        stepChart.getData().addDataSet(stepDataSet);

        // The left axis starts at the first step's start temperature, so the line begins at the
        // bottom of the chart.
        stepChart.getAxisLeft().setAxisMinimum(Integer.parseInt(steps.get(0).getStartTemp()));
        // Resets any zoom or pan so the whole rebuilt line is visible.
        stepChart.fitScreen();

        // Both notifications are needed: the data object recalculates its bounds, and the chart
        // updates its axes and render state.
        stepChart.getData().notifyDataChanged();
        stepChart.notifyDataSetChanged();
        stepChart.animateX(800);
    }

    /**
     * Fetches the template for a new method; onDefaultMethodLoaded fills the form.
     */
    private void loadDefaultMethod() {
        disposables.add(api.getDefaultMethod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDefaultMethodLoaded, this::onDefaultMethodError));
    }

    /**
     * Fetches a stored method by name. It is used at start for editing, and again when a method is
     * picked to copy from.
     */
    private void loadMethodByName(String name) {
        disposables.add(api.getPyxisMethod(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMethodLoaded, this::onMethodError));
    }

    /**
     * Requests the method list with the "A" argument; onMethodListForSave compares the name
     * against it and saves only if no entry matches.
     */
    private void checkNameAndSave(String name) {
        if (progressDialog != null) progressDialog.show();
        disposables.add(api.getMethodList(PreferenceUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onMethodListForSave(name, list), this::onMethodListError));
    }

    /**
     * Requests the method list with the "N" argument and shows the returned names for the user to
     * copy from.
     */
    private void showCopyMethodList() {
        if (progressDialog != null) progressDialog.show();
        disposables.add(api.getMethodList(PreferenceUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "N")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCopyMethodListLoaded, this::onNonCalibListError));
    }

    /**
     * Must run before refreshStepChart, because it sets an empty LineData that later code reads
     * with getData() to add and remove the step data set. It also hides the right axis, the
     * description and the legend entries.
     */
    private void setupChart() {
        stepChart.getDescription().setEnabled(false);
        stepChart.setNoDataText("无数据");
        stepChart.setPinchZoom(true);
        stepChart.setData(new LineData());
        XAxis xAxis = stepChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(2f);
        com.github.mikephil.charting.components.AxisBase leftAxis = stepChart.getAxisLeft();
        stepChart.getAxisRight().setEnabled(false);
        leftAxis.setAxisMinimum(0f);
        // An empty custom legend leaves no legend entries drawn.
        stepChart.getLegend().setCustom(new com.github.mikephil.charting.components.LegendEntry[0]);
        MarkerView mv = new ValueMarkerView(this, R.layout.pyxis_marker_view);
        mv.setChartView(stepChart);
        stepChart.setMarker(mv);
        stepChart.notifyDataSetChanged();
        stepChart.invalidate();

        stepChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Every selected entry except one at x 0 gets a HighlightData carrying its
                // temperature truncated to an integer; for example, y 85.0 gives the label
                // "温度T:85". The entry at x 0 keeps whatever data it had.
                if (e.getX() != 0) {
                    e.setData(new HighlightData("温度T:" + (int) e.getY(), e.getY()));
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        stepChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                // A fling clears the highlight, so the marker does not stay on a point after the
                // chart scrolls.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    stepChart.highlightValues(new Highlight[0]);
                }
            }
        });
    }

    /**
     * Applies the pick to the button and to method at once, without waiting for save. Indexes 0, 1
     * and 2 give codes "0", "1" and "2", the same mapping that populateViews reads back.
     */
    private void onMeasureUnitSelected(DialogInterface dialogInterface, Integer i) {
        switch (i) {
            case 0:
                btnMeasureUnit.setText("ppm");
                method.getConfig().getParams().getGeneral().setMeasureUnit("0");
                break;
            case 1:
                btnMeasureUnit.setText("ppb");
                method.getConfig().getParams().getGeneral().setMeasureUnit("1");
                break;
            case 2:
                btnMeasureUnit.setText("mgC/m3");
                method.getConfig().getParams().getGeneral().setMeasureUnit("2");
                break;
        }
    }

    /**
     * Cancel button of the unit dialog; it closes the dialog without changing anything.
     */
    private static void dismissMeasureUnitDialog(DialogInterface dialogInterface, Integer i) {
        dialogInterface.dismiss();
    }

    /**
     * Indexes 0, 1 and 2 set "250", "500" and "1000". The button text is then stored into method,
     * so an index outside the list stores the text already shown.
     */
    private void onSamplingRateSelected(DialogInterface dialogInterface, Integer integer) {
        switch (integer) {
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
        method.getConfig().getParams().getPid().setSamplingRate(btnSamplingRate.getText().toString());
    }

    /**
     * Same pattern as the sampling rate: indexes 0 to 3 give gains "1", "2", "4" and "8", and the
     * shown text goes into method immediately.
     */
    private void onPidGainSelected(DialogInterface dialogInterface, int i) {
        switch (i) {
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
        method.getConfig().getParams().getPid().setPidGain(btnPidGain.getText().toString());
    }

    private static void dismissPidGainDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private static void dismissSamplingRateDialog(DialogInterface dialogInterface, Integer i) {
        dialogInterface.dismiss();
    }

    /**
     * The status is compared with "ok" ignoring case; any other status returns silently, leaving
     * method and the form as they were.
     */
    private void onDefaultMethodLoaded(PyxisMethod data) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        if (!data.getStatus().toLowerCase().equals("ok")) return;
        method = data.getValues().getMethod();
        populateViews();
    }

    /**
     * Only connection, timeout and unknown-host failures show a toast; other errors are only
     * logged. The other error handlers here follow the same rule.
     */
    private void onDefaultMethodError(Throwable throwable) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        Log.e("getDefaultMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Also handles a copy. For a new method the id is set to "0" at save time, so the copied
     * content is not sent with the source method's id.
     */
    private void onMethodLoaded(PyxisMethod data) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        if (!data.getStatus().toLowerCase().equals("ok")) return;
        method = data.getValues().getMethod();
        populateViews();
    }

    private void onMethodError(Throwable throwable) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        Log.e("getMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Order matters: an "invalid token" description is checked before the status, so a token
     * failure starts relogin instead of showing the raw description. The user has to tap save
     * again once login has completed.
     */
    private void onMethodListForSave(String name, PyxisMethodList data) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        if (data.getDesc().toLowerCase().contains("invalid token")) {
            relogin();
            ToastUtils2.showShortToast(getString(R.string.text_pyxis_device_action_error));
            return;
        }

        if (!data.getStatus().toLowerCase().equals("ok")) {
            ToastUtils2.showShortToast(data.getDesc());
            return;
        }

        // The name comparison is exact and case-sensitive, so "Run1" does not clash with "run1".
        for (PyxisMethodList.Method m : data.getValues().getMethods()) {
            if (name.equals(m.getName())) {
                ToastUtils2.showLongToast(getString(R.string.text_pyxis_method_name_exist));
                return;
            }
        }
        // Passing true makes saveMethod send the typed name and write it into method.
        saveMethod(true);
    }

    /**
     * Error path of the duplicate-name check; no save is attempted.
     */
    private void onMethodListError(Throwable throwable) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        Log.e("getMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Cancel button of the copy dialog; it closes the dialog without loading anything.
     */
    private static void dismissCopyDialog(DialogInterface dialogInterface, Integer integer) {
        dialogInterface.dismiss();
    }

    /**
     * The dialog index maps into nameList, which follows the order of the returned list. The
     * button shows the chosen name while that method loads.
     */
    private void onCopyMethodSelected(List<String> nameList, DialogInterface dialogInterface, Integer integer) {
        btnCopyMethod.setText(nameList.get(integer));
        loadMethodByName(nameList.get(integer));
    }

    /**
     * Same token and status checks as onMethodListForSave; on success, the method names go into a
     * pick dialog.
     */
    private void onCopyMethodListLoaded(PyxisMethodList data) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        if (data.getDesc().toLowerCase().contains("invalid token")) {
            relogin();
            ToastUtils2.showShortToast(getString(R.string.text_pyxis_device_action_error));
            return;
        }

        if (!data.getStatus().toLowerCase().equals("ok")) {
            ToastUtils2.showShortToast(data.getDesc());
            return;
        }

        List<String> nameList = new ArrayList<>();
        for (PyxisMethodList.Method method : data.getValues().getMethods()) {
            nameList.add(method.getName());
        }
        new AlertDialog.Builder(this)
                .setTitle("请选择方法")
                .setAdapter(new ArrayAdapter<>(EditMethodActivity.this, android.R.layout.select_dialog_singlechoice, nameList), (dialogInterface, integer) -> onCopyMethodSelected(nameList, dialogInterface, integer))
                .setNegativeButton("取消", EditMethodActivity::dismissCopyDialog)
                .show();
    }

    /**
     * Error path of the copy-list request; no pick dialog is shown.
     */
    private void onNonCalibListError(Throwable throwable) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        Log.e("getNonCalibMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    /**
     * Stores the new token under the key that every request here reads. The request that hit the
     * invalid token is not retried.
     */
    private void onLoginLoaded(LoginResult data) throws Exception {
        if (!data.getStatus().toLowerCase().equals("ok")) {
            ToastUtils2.showShortToast("登录失败，请重启应用：" + data.getDesc());
            return;
        }
        PreferenceUtils.put(this, "PYXIS_TOKEN_KEY", data.getValues().getToken().intValue());
        Log.i("pyxis login", "token saved");
    }

    /**
     * Login failures follow the same toast rule as the other error handlers.
     */
    private void onLoginError(Throwable throwable) throws Exception {
        if (progressDialog != null) progressDialog.dismiss();
        Log.e("pyxis login", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }


    /**
     * On the keyboard's done action, focus moves to the unit button and leaves the field. This
     * fires onFieldFocusChanged and so validates the entry; returning true consumes the action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            btnMeasureUnit.requestFocus();
            v.clearFocus();
            return true;
        }
        return false;
    }

    /**
     * Puts back the value method holds for the field: the loaded value, unless a save attempt has
     * already written the fields into method. A new method's name is reset to empty.
     */
    private void restoreFieldText(TextView field) {
        switch (field.getId()) {
            case R.id.et_total_cycle_time:
                etTotalCycleTime.setText(method.getConfig().getParams().getGeneral().getTotalCycleTime());
                break;
            case R.id.et_injection_time:
                etInjectionTime.setText(method.getConfig().getParams().getGeneral().getInjectionTime());
                break;
            case R.id.et_base_temp:
                etBaseTemp.setText(method.getConfig().getParams().getGeneral().getBaseTemp());
                break;
            case R.id.et_manifold_temp:
                etManifoldTemp.setText(method.getConfig().getParams().getGeneral().getManifoldTemp());
                break;
            case R.id.et_desorption_temp:
                etDesorptionTemp.setText(method.getConfig().getParams().getGeneral().getDesorptionTemp());
                break;
            case R.id.et_preheat_time:
                etPreheatTime.setText(method.getConfig().getParams().getGeneral().getPreheatTime());
                break;
            case R.id.et_cleaning_time:
                etCleaningTime.setText(method.getConfig().getParams().getGeneral().getCleaningTime());
                break;
            case R.id.et_sampling_volume:
                etSamplingVolume.setText(method.getConfig().getParams().getGeneral().getSamplingVolume());
                break;
            case R.id.et_ramp_stabilization:
                etRampStabilization.setText(method.getConfig().getParams().getGeneral().getRampStabilization());
                break;
            case R.id.et_pid_sampling_delay:
                etPidSamplingDelay.setText(method.getConfig().getParams().getPid().getPidSamplingDelay());
                break;
            case R.id.et_sampling_duration:
                etSamplingDuration.setText(method.getConfig().getParams().getPid().getSamplingDuration());
                break;
            case R.id.et_name:
                if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false)) {
                    etName.setText("");
                } else {
                    etName.setText(method.getName());
                }
                break;
        }
    }

    /**
     * Validates a text field when it loses focus, using the same inclusive ranges as saveMethod. A
     * valid value is kept; an out-of-range or empty value shows a toast and is reverted by
     * restoreFieldText. Example: a base temp of 85 is above 80, so the field returns to the base
     * temp stored in method.
     */
    private void onFieldFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) return;
        EditText field = (EditText) v;
        if (field.getText() != null && field.getText().length() != 0) {
            int value;
            // The name is not a number, so a placeholder value avoids parseInt; the name's own
            // pattern check follows in the switch.
            if (field.getId() == R.id.et_name) {
                value = 0;
            } else {
                value = Integer.parseInt(field.getText().toString());
            }
            switch (v.getId()) {
                case R.id.et_total_cycle_time:
                    if (value >= 200 && value <= 700) return;
                    break;
                case R.id.et_injection_time:
                    if (value >= 10 && value <= 40) return;
                    break;
                case R.id.et_base_temp:
                    if (value >= 30 && value <= 80) return;
                    break;
                case R.id.et_manifold_temp:
                    if (value >= 30 && value <= 120) return;
                    break;
                case R.id.et_desorption_temp:
                    if (value >= 90 && value <= 120) return;
                    break;
                case R.id.et_preheat_time:
                    if (value >= 2 && value <= 20) return;
                    break;
                case R.id.et_cleaning_time:
                    if (value >= 120 && value <= 300) return;
                    break;
                case R.id.et_sampling_volume:
                    if (value >= 50 && value <= 3000) return;
                    break;
                case R.id.et_ramp_stabilization:
                    if (value >= 50 && value <= 400) return;
                    break;
                case R.id.et_pid_sampling_delay:
                    if (value >= 0 && value <= 120) return;
                    break;
                case R.id.et_sampling_duration:
                    if (value >= 300 && value <= 600) return;
                    break;
                case R.id.et_name:
                    if (!field.getText().toString().matches("^[a-zA-Z0-9_]+$")) {
                        ToastUtils2.showLongToast("名称仅可使用英文字母、数字及下划线");
                        restoreFieldText(field);
                    }
                    // The name case returns here whether it passed or not, so it never reaches the
                    // generic out-of-range toast below.
                    return;
            }
            ToastUtils2.showLongToast("超出限值");
            restoreFieldText(field);
        } else {
            ToastUtils2.showLongToast("该值不可为空");
            restoreFieldText(field);
        }
    }

    /**
     * Uses the same token-first order as the list handlers. On an ok status the screen closes;
     * RESULT_OK is set only for a new method or a rename, so a plain edit finishes with the
     * default RESULT_CANCELED.
     */
    private void onSetMethodSuccess(boolean changeName, BasePyxisData data) throws Exception {
        if (data.getDesc().toLowerCase().contains("invalid token")) {
            relogin();
            ToastUtils2.showShortToast(getString(R.string.text_pyxis_device_action_error));
            return;
        }

        Log.i("setMethod", data.getStatus() + "");
        if (!data.getStatus().toLowerCase().equals("ok")) {
            ToastUtils2.showLongToast("修改失败，请重试：" + data.getDesc());
            return;
        }
        ToastUtils2.showLongToast(getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? "添加成功" : "修改成功");
        if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false) || changeName) setResult(RESULT_OK);
        finish();
    }

    /**
     * A network failure shows the request-error toast and then the failure toast as well. A
     * MalformedJsonException, matched by its simple class name, is handled like a success: the
     * same toast, result and finish as onSetMethodSuccess.
     */
    private void onSetMethodError(boolean changeName, Throwable t) throws Exception {
        Log.e("setMethod", t.getClass().getSimpleName() + ", " + t.getMessage());
        if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
        if (t.getClass().getSimpleName().equals("MalformedJsonException")) {
            ToastUtils2.showLongToast(getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? "添加成功" : "修改成功");
            if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false) || changeName) setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils2.showLongToast("修改失败，请重试：" + t.getMessage());
        }
    }

    /**
     * In read-only mode, back leaves directly. Otherwise a confirm dialog warns that edits are
     * lost, and only its submit button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra(EXTRA_IS_EDITABLE, true)) {
            super.onBackPressed();
            return;
        }
        CommonDialog dialog = new CommonDialog(EditMethodActivity.this);
        dialog.setMessage("确认退出该页面？当前修改将不会保存");
        dialog.setButtonMode(CommonDialog.MODE_BOTH);
        dialog.setSubmitListener(new CommonDialog.SubmitListener() {
            @Override
            public void onCancel(CommonDialog sonDialog) {
                sonDialog.dismissDialog();
            }

            @Override
            public void onSubmit(CommonDialog sonDialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Logs in again in the background; onLoginLoaded stores the new token.
     */
    private void relogin() {
        disposables.add(api.login()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginLoaded, this::onLoginError));
    }

    /**
     * Set-up order matters. Views are bound before listeners and the adapter are attached,
     * setupChart gives the chart its LineData before any load can call refreshStepChart, and api
     * and disposables exist before the load request is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_edit_method);
        ButterKnife.bind(this);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText((getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? "新增" : "编辑") + "方法");
        // Copying from another method is offered only when creating a new method.
        btnCopyMethod.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_NEW, false) ? View.VISIBLE : View.GONE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_msg));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        // Shown now and dismissed by whichever load callback fires; setCancelable lets the user
        // close it sooner.
        progressDialog.show();

        TextView.OnEditorActionListener editorActionListener = this::onEditorAction;

        // Read-only mode blocks editing, but the method is still loaded and shown.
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

        // Every text field, the name included, gets the same done-action handling, so an entry is
        // checked when the keyboard is closed with done.
        etName.setOnEditorActionListener(editorActionListener);
        etTotalCycleTime.setOnEditorActionListener(editorActionListener);
        etInjectionTime.setOnEditorActionListener(editorActionListener);
        etBaseTemp.setOnEditorActionListener(editorActionListener);
        etManifoldTemp.setOnEditorActionListener(editorActionListener);
        etDesorptionTemp.setOnEditorActionListener(editorActionListener);
        etPreheatTime.setOnEditorActionListener(editorActionListener);
        etCleaningTime.setOnEditorActionListener(editorActionListener);
        etSamplingVolume.setOnEditorActionListener(editorActionListener);
        etRampStabilization.setOnEditorActionListener(editorActionListener);
        etPidSamplingDelay.setOnEditorActionListener(editorActionListener);
        etSamplingDuration.setOnEditorActionListener(editorActionListener);

        View.OnFocusChangeListener focusChangeListener = this::onFieldFocusChanged;

        etName.setOnFocusChangeListener(focusChangeListener);
        etTotalCycleTime.setOnFocusChangeListener(focusChangeListener);
        etInjectionTime.setOnFocusChangeListener(focusChangeListener);
        etBaseTemp.setOnFocusChangeListener(focusChangeListener);
        etManifoldTemp.setOnFocusChangeListener(focusChangeListener);
        etDesorptionTemp.setOnFocusChangeListener(focusChangeListener);
        etPreheatTime.setOnFocusChangeListener(focusChangeListener);
        etCleaningTime.setOnFocusChangeListener(focusChangeListener);
        etSamplingVolume.setOnFocusChangeListener(focusChangeListener);
        etRampStabilization.setOnFocusChangeListener(focusChangeListener);
        etPidSamplingDelay.setOnFocusChangeListener(focusChangeListener);
        etSamplingDuration.setOnFocusChangeListener(focusChangeListener);

        rvStep.setLayoutManager(new LinearLayoutManager(this));
        // Callbacks from the step rows. They edit steps in place, refresh the affected rows and
        // redraw the chart; the last argument tells the adapter whether rows may be edited.
        stepAdapter = new StepRampAdapter(new StepRampAdapter.StepActionListener() {
            @Override
            public void onEndTempChanged(int pos, String value) {
                // An end temperature below the step's start is refused; notifying the row redraws
                // it from the unchanged step, which discards the typed value.
                if (Integer.parseInt(value) < Integer.parseInt(steps.get(pos).getStartTemp())) {
                    stepAdapter.notifyItemChanged(pos);
                    ToastUtils2.showLongToast("结束温度需不低于开始温度");
                    return;
                }
                steps.get(pos).setEndTemp(value);
                stepAdapter.notifyItemChanged(pos);
                // Keeps the chain continuous: the next step starts where this one ends, and its
                // end is raised if it would fall below that start. Example: with steps 40→60 and
                // 60→80, setting the first end to 90 makes the second 90→90.
                if (pos != steps.size() - 1) {
                    steps.get(pos + 1).setStartTemp(value);
                    if (Integer.parseInt(value) > Integer.parseInt(steps.get(pos + 1).getEndTemp())) {
                        steps.get(pos + 1).setEndTemp(value);
                    }
                    stepAdapter.notifyItemChanged(pos + 1);
                }

                refreshStepChart();
            }

            @Override
            public void onTimeChanged(int pos, String value) {
                // The duration is stored as typed; on the chart it moves the start times of all
                // later steps.
                steps.get(pos).setDuration(value);
                stepAdapter.notifyItemChanged(pos);
                refreshStepChart();
            }

            @Override
            public void onDelete(int pos) {
                // Before a middle step is removed, the next step takes its start temperature, so
                // the chain stays continuous: deleting 60→80 from 40→60, 60→80, 80→100 leaves
                // 40→60, 60→100. Deleting the last step changes no neighbour.
                if (pos != steps.size() - 1) {
                    steps.get(pos + 1).setStartTemp(steps.get(pos).getStartTemp());
                    stepAdapter.notifyItemChanged(pos + 1);
                }
                steps.remove(pos);
                stepAdapter.notifyItemRemoved(pos);
                refreshStepChart();
            }
        }, getIntent().getBooleanExtra(EXTRA_IS_EDITABLE, true));
        rvStep.setAdapter(stepAdapter);

        setupChart();

        // The preference flag selects the Retrofit-backed API; otherwise the local implementation
        // is used.
        api = PreferenceUtils.getBoolean(EditMethodActivity.this, "PYXIS_ENABLE_TEST_API_KEY") ? RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        disposables = new CompositeDisposable();

        // Only one of the two loads runs; its callback dismisses the spinner and fills the form.
        if (getIntent().getBooleanExtra(EXTRA_IS_NEW, false)) {
            loadDefaultMethod();
        } else {
            loadMethodByName(getIntent().getStringExtra(EXTRA_NAME));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests, so no callback runs after the activity is gone.
        if (!disposables.isDisposed()) disposables.dispose();
        super.onDestroy();
    }

}
