/*
 * Runs a quality-control (QC) screen. Hydrocarbon readings arrive through the
 * DataReceiver.DataListener callbacks. While a QC run is active (qcRunning), each reading becomes
 * a MeasureRecord that is appended to records, plotted on a four-series line chart and shown in
 * the value texts. Smoke readings arrive separately through onSmokeRecord, are cached in
 * pendingRecords, and are averaged into the next hydrocarbon record by updateAveragedRecord. A run
 * starts or ends through the switch: a camera photo is taken, watermarked on an io thread and
 * passed to uploadQcData, which flips the run state, posts EventBus messages, stores a QcGroupData
 * row on start and uploads only when syncFlag is set. recordFlag, syncFlag and realtimePrintFlag
 * are read from preferences in onViewCreated and then changed by EventBus events, which are
 * received only between onStart and onStop.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.PathUtils;
import cn.com.norvotro.utils.SpUtils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.event.EventCode;
import net.quamedor.equipment.event.EventMessage;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.PermissionRequestCodes;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.db.greendaodemo.db.QcGroupDataDao;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.CancelQcData;
import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.network.IotUploader;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.HydrocarbonMarkerView;
import net.quamedor.equipment.ui.InputQcInfoDialog;
import net.quamedor.equipment.ui.PopupMenu;
import net.quamedor.equipment.ui.SelectQcTypeDialog;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 质控页面
 */
public class QualityControlFragment extends Fragment implements DataReceiver.DataListener {

    public static final int MODE_CAPTURE_MAX = 3;
    /**
     * Bundle keys under which onSaveInstanceState stores fingerFlag and recordFlag, and from which
     * onViewCreated reads them back when the view is recreated.
     */
    private static final String FINGER_FLAG_KEY = "fingerFlag";
    private static final String RECORD_FLAG_KEY = "mRecordFlag";
    //拍摄
    static final int REQUEST_START_QC = 3241;
    static final int REQUEST_END_QC = 3243;
    /**
     * Indexes into the chart's LineData. Indexes 0, 1 and 2 are the total hydrocarbon, methane and
     * non-methane series. The code reaches the fourth, magenta series as TYPE_PRESSURE + 2 or as
     * TYPE_HYDROCARBON + 3, which are both index 3.
     */
    public static final int TYPE_HYDROCARBON = 0;
    public static final int TYPE_PRESSURE = 1;
    public static final int TYPE_FLOW = 2;
    /**
     * These views are injected by ButterKnife.bind in onCreateView. They are null before that
     * call, so every method that touches them depends on the view having been created.
     */
    @BindView(R.id.switch_quality_control)
    SwitchCompat switchQualityControl;
    @BindView(R.id.txt_cancel_qc)
    CustomFontTextView txtCancelQc;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.txt_sync_state)
    CustomFontTextView txtSyncState;
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    @BindView(R.id.txt_total_hydrocarbon)
    CustomFontTextView txtTotalHydrocarbon;
    @BindView(R.id.txt_methane)
    CustomFontTextView txtMethane;
    @BindView(R.id.txt_un_methane)
    CustomFontTextView txtUnMethane;
    @BindView(R.id.txt_zero_gas_pressure)
    CustomFontTextView txtZeroGasPressure;
    @BindView(R.id.txt_hydrogen_pressure)
    CustomFontTextView txtHydrogenPressure;
    @BindView(R.id.txt_gas_pressure)
    CustomFontTextView txtGasPressure;
    @BindView(R.id.txt_humidity_pct)
    CustomFontTextView txtHumidityPct;
    @BindView(R.id.txt_pressure)
    CustomFontTextView txtPressure;
    @BindView(R.id.txt_dynamic_pressure)
    CustomFontTextView txtDynamicPressure;
    @BindView(R.id.txt_flow_speed)
    CustomFontTextView txtFlowSpeed;
    @BindView(R.id.txt_flow_quantity)
    CustomFontTextView txtFlowQuantity;
    @BindView(R.id.txt_atmos_pressure)
    CustomFontTextView txtAtmosPressure;
    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;
    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.txt_sync_fail)
    CustomFontTextView txtSyncFailed;
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.txt_sectional_area)
    CustomFontTextView txtSectionalArea;
    @BindView(R.id.txt_sectional_area_mark)
    CustomFontTextView txtSectionalAreaMark;
    /**
     * Set in onAttach, which throws if the host does not implement IFragmentInteractionListener.
     * onSourceModule asks it for the GPS fix that is stamped onto each reading.
     */
    private IFragmentInteractionListener fragmentListener;
    /**
     * Created in onViewCreated with this fragment as the listener, and unregistered in onDestroy.
     * It delivers readings and status to onSourceModule, onSmokeRecord, onNoData and the other
     * callbacks.
     */
    private DataReceiver dataReceiver;
    /**
     * 是否 触摸了图表
     */
    private boolean fingerFlag = false;
    /**
     * 保存点击状态
     */
    private boolean recordFlag = false;
    /**
     * 实时打印状态
     */
    private boolean realtimePrintFlag = false;
    /**
     * 是否显示提示对话框
     */
    private boolean showSettingTipFlag = true;
    /**
     * 提示显示dialog
     */
    private CommonDialog settingDialog;
    /**
     * 是否在云平台同步功能
     */
    private boolean syncFlag = false;
    /**
     * 质控开始状态
     */
    private boolean qcRunning = false;
    /**
     * 质控 序号
     */
    String qcId;
    /**
     * 拍照路径
     */
    String photoPath;
    /**
     * 保存图片中
     */
    private ProgressDialog photoProgressDialog;
    /**
     * 上传中
     */
    private ProgressDialog uploadProgressDialog;
    /**
     * 质控类型
     */
    String qcType;
    /**
     * greenDAO access to QcGroupData rows, taken from the application's DaoSession in
     * onViewCreated. uploadQcData inserts a row when a run starts, and cancelQc deletes the row
     * whose group name equals qcId.
     */
    private QcGroupDataDao qcGroupDataDao;

    /**
     * Factory that ignores both parameters and returns a new fragment with no arguments bundle.
     */
    public static QualityControlFragment newInstance(String param1, String param2) {
        QualityControlFragment fragment = new QualityControlFragment();

        return fragment;
    }

    /**
     * Error path of the addWatermark Single, run on the main thread. It hides the saving spinner
     * and reports the failure in a toast and in the log. uploadQcData is never reached, so no QC
     * state changes.
     */
    private void handlePhotoWatermarkThrowable(Throwable throwable) throws Exception {
        if (photoProgressDialog != null) {
            photoProgressDialog.dismiss();
        }

        Toast.makeText(getActivity(), "照片拍摄失败，请重试：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("addWatermark", "" + throwable.getMessage());
    }

    //记录表
    private List<MeasureRecord> records = new ArrayList<>();

    /**
     * Result handler for the server-side cancel request. A non-zero status is only logged, because
     * cancelQc has already removed the local data before sending the request.
     */
    private static void handleCancelQcResponse(RespData respData) throws Exception {
        if (respData.getStatus() != 0) {
            Log.e("cancelQc", "" + respData.getMsg());
        }
    }

    /**
     * Failure of the cancel request. It is logged only and not retried.
     */
    private static void handleCancelQcThrowable(Throwable throwable) throws Exception {
        Log.e("cancelQc", "" + throwable.getMessage());
    }

    /**
     * Success handler of the QC upload. It hides the upload spinner first and then logs a non-zero
     * status. uploadQcData already switched the local run state before the request, so a rejected
     * upload does not undo it.
     */
    private void handleQcDataResponse(RespData respData) throws Exception {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }

        if (respData.getStatus() != 0) {
            Log.e("uploadQcData", "" + respData.getMsg());
        }
    }

    /**
     * Error handler of the QC upload. It dismisses the spinner so the spinner cannot stay up after
     * a failure, then logs the message.
     */
    private void handleQcDataThrowable(Throwable throwable) throws Exception {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }

        Log.e("uploadQcData", "" + throwable.getMessage());
    }

    /**
     * Applies the start or end of a QC run, then optionally reports it. A start sets the switch,
     * qcRunning and the cancel button, posts EVENT_START_QC with qcType, qcId, concentration, unit
     * and gas type, and inserts a QcGroupData row named by qcId. An end clears those UI states and
     * posts EVENT_END_QC. Only when syncFlag is true does it show the spinner and call
     * uploadQcBasic, on the io scheduler with results delivered on the main thread.
     */
    @SuppressLint("CheckResult")
    private void uploadQcData(File photoFile, int requestCode, String qcBatchNo, String qcConcentration, String qcConcentrationUnit, String standardGasType, String qcValidityPeriod) {
        if (requestCode == REQUEST_START_QC) {
            switchQualityControl.setChecked(true);
            // setValue drops every reading while this flag is false, so incoming readings start
            // being plotted and recorded from this point.
            qcRunning = true;
            txtCancelQc.setEnabled(true);

            Toast.makeText(getActivity(), "质控开始", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_START_QC, new String[]{qcType, qcId, qcConcentration, qcConcentrationUnit, standardGasType}));

            QcGroupData qcGroupData = new QcGroupData();
            qcGroupData.setGroupName(qcId);
            qcGroupData.setQcType(qcType);
            qcGroupData.setGasNum(qcBatchNo);
            qcGroupData.setStandardGasType(standardGasType);
            qcGroupData.setGasConcentration(qcConcentration);
            qcGroupData.setGasConcentrationUnit(qcConcentrationUnit);
            qcGroupData.setGasExpiryDate(qcValidityPeriod);

            // The row is stored locally even when sync is off. cancelQc later finds it by group
            // name qcId and deletes it.
            qcGroupDataDao.insert(qcGroupData);
        } else {
            switchQualityControl.setChecked(false);
            // Ending the run makes setValue ignore further readings. records and the chart keep
            // their current contents.
            qcRunning = false;
            txtCancelQc.setEnabled(false);

            Toast.makeText(getActivity(), "质控结束", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_END_QC));
        }

        // With sync off, the state change stays local and the photo is never sent.
        if (!syncFlag) {
            return;
        }

        if (uploadProgressDialog != null) {
            uploadProgressDialog.show();
        }

        // generateBaseUploadInfo(null) supplies the common fields. The request type is "1" for a
        // start and "2" for an end. An end passes the empty batch, concentration, unit and
        // validity strings that handlePhotoTaken supplies.
        IotUploader.getInstance()
                .uploadQcBasic(UploadUtils.generateBaseUploadInfo(null), qcId, requestCode == REQUEST_START_QC ? "1" : "2", qcType,
                        qcBatchNo, qcConcentration, qcConcentrationUnit, qcValidityPeriod, photoFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::handleQcDataResponse,
                        this::handleQcDataThrowable
                );
    }

    //操作面板
    private PopupMenu operationPopup;

    /**
     * Inflates the operation menu each time it opens, wires its items through setupPopupActions,
     * and shows it at offset (0, 20) from txtOperation. The PopupMenu is kept in operationPopup so
     * that an item click can hide it.
     */
    private void handleOperationPopup() {
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_menu_quality_control, null);

        setupPopupActions(contentView);

        operationPopup = new PopupMenu.Builder(getActivity())
                .setView(contentView)
                .build()
                .showAt(txtOperation, 0, 20);
    }

    /**
     * Launches the camera with EXTRA_OUTPUT pointing at a timestamped .png in the app's internal
     * files directory, shared through the app's FileProvider authority. The path is saved in
     * photoPath for onActivityResult. If no activity can handle ACTION_IMAGE_CAPTURE, nothing
     * happens.
     */
    private void takePhoto(final int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The yyyyMMdd_HHmmss pattern with an English locale gives ASCII digits and a name
            // that is unique to the second.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File targetFile = new File(getActivity().getFilesDir().getAbsolutePath(), timeStamp + ".png");
            photoPath = targetFile.getAbsolutePath();
            Log.i("path", "" + photoPath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                    "net.quamedor.equipment.fileprovider", targetFile));
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Mirrors the save-data state into recordFlag, into a tag on txtOperation under
     * R.id.save_data_flag, and into the record button's text, colour and border. Turning saving
     * off also clears realtimePrintFlag and its tag, so real-time printing cannot stay on without
     * saving. setupPopupActions reads both flags to colour the print item.
     */
    private void setRecordState(boolean running) {
        recordFlag = running;
        txtOperation.setTag(R.id.save_data_flag, running);

        if (running) {
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_cancel_save));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_3DE600));
            txtRecord.setBackground(ResourceHelper.getDrawable2(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600));
        } else {
            realtimePrintFlag = false;
            txtOperation.setTag(R.id.time_printer_flag, false);
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_data_save));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
            txtRecord.setBackground(ResourceHelper.getDrawable2(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
        }

    }

    /**
     * Empties the shared records list in place. The chart is reset separately by the clear action
     * in setupPopupActions.
     */
    private void clearRecords() {
        if (records != null) {
            records.clear();
        }
    }

    /**
     * 更新其他数值
     *
     * @param dataChanged
     */
    private void setEnvironmentData(final MeasureRecord dataChanged) {
        // Fills the smoke texts from the averaged values that updateAveragedRecord wrote into the
        // record. Unless the hydrocarbon tab is selected, it then appends one point to series 3
        // for the parameter chosen by the checked radio button.
        txtHumidityPct.setText(getString(R.string.text_pct_suffix, dataChanged.getHumidity()));
        txtPressure.setText(getString(R.string.text_kpa_suffix, dataChanged.getPressure()));
        txtDynamicPressure.setText(getString(R.string.text_pa_suffix, dataChanged.getDynamicPressure()));
        txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, dataChanged.getFlowSpeed()));
        txtFlowQuantity.setText(getString(R.string.text_m3_per_h_suffix, dataChanged.getFlowQuantity()));
        txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, dataChanged.getAtmosPressure()));

        //烟雾数据
        txtSmokeTemperature.setText(getString(R.string.text_C_suffix, dataChanged.getSmokeTemperature()));
        txtOxygenPct.setText(getString(R.string.text_pct_suffix, dataChanged.getOxygenPct()));

        // In the hydrocarbon tab series 3 is hidden, so no point is added. A later tab switch
        // rebuilds that series from records in updateChartLegend.
        if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
            return;
        }

        //更新图表数据
        LineData lineData = mLineChart.getData();
        // TYPE_PRESSURE + 2 is index 3, the magenta series shared by every environment tab. Its
        // entry count gives the x of the next point.
        ILineDataSet set = lineData.getDataSetByIndex(TYPE_PRESSURE + 2);
        // val stays 0 when the checked id matches none of the cases, so an unmatched tab plots a
        // zero.
        float val = 0;
        switch (rgChartType.getCheckedRadioButtonId()) {
            case R.id.rb_flow_speed:
                //流速m/s
                val = dataChanged.getFlowSpeed();
                break;
            case R.id.rb_flow_quantity:
                //流量m3/h
                val = dataChanged.getFlowQuantity();
                break;
            case R.id.rb_pressure:
                //压力kpa
                val = dataChanged.getPressure();
                break;
            case R.id.rb_dynamic_pressure:
                //动压pa
                val = dataChanged.getDynamicPressure();
                break;
            case R.id.rb_humidity_pct:
                //湿度%
                val = dataChanged.getHumidity();
                break;
            case R.id.rb_oxygen_pct:
                //氧含量%
                val = dataChanged.getOxygenPct();
                break;
            case R.id.rb_smoke_temperature:
                //烟气温度c
                val = dataChanged.getSmokeTemperature();
                break;
            default:
                break;
        }

        // The new point's x is the current entry count. createDataSet seeds each series with (0,
        // 0), so the first real point lands at x = 1. The formatted text is stored as the entry's
        // data, for example 2.5 gives "2.50".
        Entry entry = new Entry(set.getEntryCount(), val,
                String.format(Locale.US, "%.2f", val));
        lineData.addEntry(entry, TYPE_PRESSURE + 2);
        mLineChart.notifyDataSetChanged();

        // Limits the viewport to 20 x units, then scrolls to the newest point so the chart follows
        // the live data.
        mLineChart.setVisibleXRangeMaximum(20);

        mLineChart.moveViewToX(mLineChart.getData().getDataSets().get(TYPE_PRESSURE + 2).getEntryCount());
    }

    /**
     * 设置值
     *
     * @param measureRecordData
     */
    private void setValueFromBt(final MeasureRecord measureRecordData) {
        // A null record is ignored, so nothing on screen changes.
        if (measureRecordData == null) {
            return;
        }

        // unitKey packs total, methane and non-methane as "total,methane,nonMethane". For example,
        // 5.0, 2.0 and 3.0 give "5.0,2.0,3.0". Each chart entry carries this string as its data.
        String unitKey = String.format("%s,%s,%s", measureRecordData.getTotalValue(), measureRecordData.getMethaneValue(), measureRecordData.getUnMethaneValue());

        //更新下线条
        switch (analysisType) {
            // Types "0" and "1" plot their measured series and add 0 to the other two, so all
            // three series keep equal entry counts and matching x positions. Type "2" plots all
            // three values. addValue does nothing outside the hydrocarbon tab.
            case "0":
                //总烃
                addValue(TYPE_HYDROCARBON, measureRecordData.getTotalValue(), unitKey);
                addValue(TYPE_HYDROCARBON + 1, 0f, unitKey);
                addValue(TYPE_HYDROCARBON + 2, 0f, unitKey);
                break;
            case "1":
                addValue(TYPE_HYDROCARBON + 1, measureRecordData.getMethaneValue(), unitKey);
                addValue(TYPE_HYDROCARBON, 0f, unitKey);
                addValue(TYPE_HYDROCARBON + 2, 0f, unitKey);
                break;
            case "2":
                //三个都
                addValue(TYPE_HYDROCARBON, measureRecordData.getTotalValue(), unitKey);
                addValue(TYPE_HYDROCARBON + 1, measureRecordData.getMethaneValue(), unitKey);
                addValue(TYPE_HYDROCARBON + 2, measureRecordData.getUnMethaneValue(), unitKey);
                break;
            default:
                break;
        }

        // While fingerFlag is set, the texts keep showing the touched or selected chart point
        // instead of live values. A gesture end clears the flag, and onValueSelected sets it.
        if (!fingerFlag) {
            switch (analysisType) {
                case "0":
                    //总烃
                    txtTotalHydrocarbon.setText(measureRecordData.getTotalValue() + measureRecordData.getUnit());
                    txtMethane.setText("----");
                    txtUnMethane.setText("----");
                    break;
                case "1":
                    txtTotalHydrocarbon.setText("----");
                    txtMethane.setText(measureRecordData.getMethaneValue() + measureRecordData.getUnit());
                    txtUnMethane.setText("----");
                    break;
                case "2":
                    //三个都
                    txtTotalHydrocarbon.setText(measureRecordData.getTotalValue() + measureRecordData.getUnit());
                    txtMethane.setText(measureRecordData.getMethaneValue() + measureRecordData.getUnit());
                    txtUnMethane.setText(measureRecordData.getUnMethaneValue() + measureRecordData.getUnit());
                    break;
                default:
                    break;
            }

        }

        // Each gas pressure is shown with a "bar" suffix, or as "----" when the string is null or
        // empty, because TextUtils.isEmpty treats both cases alike.
        String zeroGasPressure = TextUtils.isEmpty(measureRecordData.getZeroGasPressure()) ? "----" : measureRecordData.getZeroGasPressure() + "bar";
        txtZeroGasPressure.setText(zeroGasPressure);

        String hydrogenPressure = TextUtils.isEmpty(measureRecordData.getHydrogenPressure()) ? "----" : measureRecordData.getHydrogenPressure() + "bar";
        txtHydrogenPressure.setText(hydrogenPressure);

        String gasPressure = TextUtils.isEmpty(measureRecordData.getGasPressure()) ? "----" : measureRecordData.getGasPressure() + "bar";
        txtGasPressure.setText(gasPressure);

        // onSourceModule stamped these coordinates onto the reading, using 0.0 for both when no
        // listener is attached.
        txtLocationMessage.setText(
                getString(R.string.text_longitude_text_latitude_msg_format,
                        measureRecordData.getLongitude(),
                        measureRecordData.getLatitude()));

        //有烟气数据时更新其他数值
        if (!pendingRecords.isEmpty()) {
            setEnvironmentData(measureRecordData);
            pendingRecords.clear();
        }
    }

    /**
     * Appends one point to the given hydrocarbon series, but only when the hydrocarbon tab is
     * checked. In other tabs the point is dropped here and comes back only when updateChartLegend
     * replays records. x is the series' current entry count.
     */
    private void addValue(int requestType, float concentration, String unitKey) {
        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            return;
        }

        LineData lineData = mLineChart.getData();
        ILineDataSet set = lineData.getDataSetByIndex(requestType);
        Entry entry = new Entry(set.getEntryCount(), concentration);
        entry.setData(unitKey);
        lineData.addEntry(entry, requestType);
        lineData.notifyDataChanged();

        //图表滚动，显示最新
        if (mLineChart.getXAxis().getSpaceMax() > 0 && set.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0);
        }

        // Both notifications are needed: LineData recomputes its value bounds and the chart
        // recomputes its axes. Only then is the viewport limited to 20 units and moved to the
        // newest x.
        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();

        mLineChart.setVisibleXRangeMaximum(20);
        mLineChart.moveViewToX(mLineChart.getData().getDataSets().get(requestType).getEntryCount());
    }

    /**
     * Smoke readings cached by onSmokeRecord between hydrocarbon readings. updateAveragedRecord
     * averages them and may replace this reference with a subList view. setValueFromBt clears the
     * list after use.
     */
    private List<DeviceRecord> pendingRecords = new ArrayList<>();

    /**
     * Draws picName onto a copy of the photo and saves it as a file named picName.png under
     * picRootPath, compressed as JPEG at quality 90. The work runs on the io scheduler. On the
     * main thread, success goes to handlePhotoTaken and failure to handlePhotoWatermarkThrowable.
     * The spinner shown first is dismissed by either handler.
     */
    @SuppressLint("CheckResult")
    private void addWatermark(final Bitmap bitmap,
                              final String picRootPath, final String picName, final int requestCode) {
        if (photoProgressDialog != null) {
            photoProgressDialog.show();
        }

        Single.<File>create(
                singleEmitter -> {
                    //创建一个bitmap，将上面的bitmap放入其中
                    int bmpW = bitmap.getWidth();
                    int bmpH = bitmap.getHeight();
                    // Bitmap.createBitmap with width, height and config returns a mutable bitmap,
                    // which a Canvas needs in order to draw. The camera photo is then copied onto
                    // it at (0, 0).
                    Bitmap mutableBitmap =
                            Bitmap.createBitmap(bmpW, bmpH, bitmap.getConfig());
                    Canvas canvas = new Canvas(mutableBitmap);
                    //将picBitmap画入（此处从0,0开始画）
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    //设置paint的参数
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    // Text size and offsets are in the photo's own pixels. The caption baseline is
                    // 28 px from the left and 120 px above the bottom edge.
                    paint.setTextSize(120);
                    paint.setAntiAlias(true);
                    //写入文字
                    canvas.drawText(picName, 28, bmpH - 120, paint);
                    //阴影
                    paint.setShadowLayer(20.0f, 0.0f, 0.0f, Color.DKGRAY);
                    //写入文字
                    canvas.drawText(picName, 28, bmpH - 120, paint);
                    //写文件
                    try {
                        // The stream is closed in finally whether or not compress succeeds. Only
                        // FileNotFoundException and IOException are passed to onError.
                        File file = new File(picRootPath + "/" + picName + ".png");
                        OutputStream out = new FileOutputStream(file);
                        // The output is written with Bitmap.CompressFormat.JPEG at quality 90.
                        try {
                            mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                        } finally {
                            out.close();
                        }

                        // The watermarked file continues to handlePhotoTaken, which hands it to
                        // uploadQcData as the photo to upload.
                        singleEmitter.onSuccess(file);
                    } catch (FileNotFoundException e) {
                        singleEmitter.onError(e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        singleEmitter.onError(e);
                        e.printStackTrace();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread()).subscribe(photoFile -> {
                    handlePhotoTaken(requestCode, photoFile);
                }, throwable -> {
                    handlePhotoWatermarkThrowable(throwable);
                });
    }

    /**
     * 取消质控
     */
    @SuppressLint("CheckResult")
    private void cancelQc() {
        // Abandons the current run. It clears the switch, the cancel button and qcRunning. It
        // removes the qcId photo folder under PathUtils.rootDir and the local QcGroupData row with
        // that group name, posts EVENT_CANCEL_QC, and asks the server to cancel only when syncFlag
        // is set. records and the chart are left as they are.
        switchQualityControl.setChecked(false);
        txtCancelQc.setEnabled(false);
        qcRunning = false;

        String qcDirPath = PathUtils.rootDir;
        // The folder is emptied file by file before it is deleted, because File.delete removes
        // only empty directories.
        if (new File(qcDirPath + "/" + qcId).exists()) {
            //先删除目录里面的所有文件
            File[] files = new File(qcDirPath + "/" + qcId).listFiles();
            for (File temp : files) {
                temp.delete();
            }
            //再删除目录
            new File(PathUtils.rootDir + "/" + qcId).delete();
        }

        //删除本地质控组
        QcGroupData qcGroupData = qcGroupDataDao.queryBuilder()
                .where(QcGroupDataDao.Properties.GroupName.eq(qcId))
                .unique();

        // unique() returns null when no row has this group name, and then nothing is deleted.
        if (qcGroupData != null) {
            qcGroupDataDao.delete(qcGroupData);
        }

        // Other components learn of the cancellation through this EventBus message.
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_CANCEL_QC));

        Toast.makeText(getActivity(), "本次质控已放弃", Toast.LENGTH_LONG).show();
        //通知服务器删除数据
        if (!syncFlag) {
            return;
        }
        // CancelQcData carries the base upload info, qcId and "2". The static handlers only log,
        // so a failed server cancel leaves the local deletion in place.
        IotUploader.getInstance()
                .cancelQc(new CancelQcData(UploadUtils.generateBaseUploadInfo(null), qcId, "2"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        QualityControlFragment::handleCancelQcResponse,
                        QualityControlFragment::handleCancelQcThrowable
                );
    }

    /**
     * 更新状态
     *
     * @param id
     */
    private void updateChartLegend(int id) {

        // Rebuilds the chart for the tab checked in rgChartType. It sets the left-axis minimum and
        // reseeds every non-empty series to a single (0, 0). It passes the tab to the marker,
        // clears highlights, shows the matching series and legend, and replays records into them.
        // The radio group listener set in onViewCreated calls it.
        YAxis leftAxis = mLineChart.getAxisLeft();
        if (id == R.id.rb_pressure) {
            // Only the pressure tab changes the left axis's lower bound with resetAxisMinimum(). All other tabs
            // set it to 0.
            leftAxis.resetAxisMinimum();
        } else {
            leftAxis.setAxisMinimum(0f);
        }

        //清空
        LineData lineData = mLineChart.getData();
        // Series with no entries stay empty. The others are cleared and reseeded with (0, 0), so
        // the replay below starts at x = 1.
        for (ILineDataSet temp : lineData.getDataSets()) {
            if (temp.getEntryCount() > 0) {
                temp.clear();
                //填值
                lineData.addEntry(new Entry(0, 0), lineData.getIndexOfDataSet(temp));
            }
        }

        //清空Marker
        HydrocarbonMarkerView hydrocarbonMarkerView = (HydrocarbonMarkerView) mLineChart.getMarker();
        hydrocarbonMarkerView.setSelectedType(id);

        // Passing null clears any selected point, whose x may no longer exist after the series are
        // reseeded.
        mLineChart.highlightValues(null);
        switch (id) {
            // Only the series used by the current analysisType are made visible, and series 3 is
            // hidden.
            case R.id.rb_hydrocarbon:
                //烃指
                switch (analysisType) {
                    case "0":
                        lineData.getDataSetByIndex(TYPE_HYDROCARBON)
                                .setVisible(true);
                        break;
                    case "1":
                        lineData.getDataSetByIndex(TYPE_HYDROCARBON + 1)
                                .setVisible(true);
                        break;
                    case "2":
                        lineData.getDataSetByIndex(TYPE_HYDROCARBON + 1)
                                .setVisible(true);
                        lineData.getDataSetByIndex(TYPE_HYDROCARBON)
                                .setVisible(true);
                        lineData.getDataSetByIndex(TYPE_HYDROCARBON + 2)
                                .setVisible(true);
                        break;
                    default:
                        break;
                }
                lineData.getDataSetByIndex(TYPE_HYDROCARBON + 3)
                        .setVisible(false);

                //更新图表说明
                Legend legend = mLineChart.getLegend();
                legend.setCustom(
                        new LegendEntry[]{
                                new LegendEntry(
                                        "总烃", Legend.LegendForm.DEFAULT,
                                        Float.NaN, Float.NaN, null, ResourceHelper.getColor2(R.color.color_yellow)
                                ),
                                new LegendEntry(
                                        "甲烷", Legend.LegendForm.DEFAULT,
                                        Float.NaN, Float.NaN, null, ResourceHelper.getColor2(R.color.color_green)
                                ),
                                new LegendEntry(
                                        "非甲烷总烃", Legend.LegendForm.DEFAULT,
                                        Float.NaN, Float.NaN, null, ResourceHelper.getColor2(R.color.color_red)
                                )
                        }
                );

                //填值
                if (records.isEmpty()) {
                    // Returning here skips the notify and viewport calls at the end of the method,
                    // so the chart keeps only its seed points.
                    return;
                }

                //添加的图表组
                List<MeasureRecord> measureRecords = records;

                // 三烃模式下最后一条只有总烃时不绘制
                if (analysisType.equals("2")
                        && measureType.equals("0")) {
                    // In type "2", a total-only reading opens a record that a later reading
                    // completes. When the last reading was total-only (measureType "0"), that last
                    // open record is left out. For example, with 4 records, subList(0, 3) replays
                    // the first three.
                    measureRecords = records.subList(0, records.size() - 1);
                }

                // Each record adds one point to all three series at the series' current count.
                // After reseeding, the n-th record therefore lands at x = n, which onValueSelected
                // maps back with records.get(x - 1).
                for (MeasureRecord measureRecord : measureRecords) {
                    String unitKey = String.format("%s,%s,%s", measureRecord.getTotalValue(),
                            measureRecord.getMethaneValue(), measureRecord.getUnMethaneValue());
                    Entry entry = new Entry(lineData.getDataSetByIndex(TYPE_HYDROCARBON).getEntryCount(), measureRecord.getTotalValue());
                    entry.setData(unitKey);
                    lineData.addEntry(entry, TYPE_HYDROCARBON);


                    entry = new Entry(lineData.getDataSetByIndex(TYPE_HYDROCARBON + 1).getEntryCount(), measureRecord.getMethaneValue());
                    entry.setData(unitKey);
                    lineData.addEntry(entry, TYPE_HYDROCARBON + 1);

                    entry = new Entry(lineData.getDataSetByIndex(TYPE_HYDROCARBON + 2).getEntryCount(), measureRecord.getUnMethaneValue());
                    entry.setData(unitKey);
                    lineData.addEntry(entry, TYPE_HYDROCARBON + 2);
                }

                //错误码
                if (!txtErrorMessage.getText().toString().isEmpty()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                break;
            // All environment tabs share series 3. The three hydrocarbon series are hidden but
            // keep their points.
            case R.id.rb_pressure:
            case R.id.rb_dynamic_pressure:
            case R.id.rb_flow_speed:
            case R.id.rb_flow_quantity:
            case R.id.rb_humidity_pct:
            case R.id.rb_oxygen_pct:
            case R.id.rb_smoke_temperature:
                //关闭烃指的数据，保留显示的数据
                lineData.getDataSetByIndex(TYPE_HYDROCARBON).setVisible(false);
                lineData.getDataSetByIndex(TYPE_HYDROCARBON + 1).setVisible(false);
                lineData.getDataSetByIndex(TYPE_HYDROCARBON + 2).setVisible(false);
                lineData.getDataSetByIndex(TYPE_HYDROCARBON + 3).setVisible(true);

                // name becomes the label of the single magenta legend entry, and stays empty for
                // an unmatched id.
                String name = "";
                switch (id) {
                    case R.id.rb_flow_speed:
                        //流速m/s
                        name = getString(R.string.flow_speed);
                        break;
                    case R.id.rb_flow_quantity:
                        //流量m3/h
                        name = getString(R.string.flow_quantity);
                        break;
                    case R.id.rb_pressure:
                        //压力kpa
                        name = getString(R.string.pressure);
                        break;
                    case R.id.rb_dynamic_pressure:
                        //动压pa
                        name = getString(R.string.dynamic_pressure);
                        break;
                    case R.id.rb_humidity_pct:
                        //湿度%
                        name = getString(R.string.humidity_pct);
                        break;
                    case R.id.rb_oxygen_pct:
                        //氧含量%
                        name = getString(R.string.oxygen_pct);
                        break;
                    case R.id.rb_smoke_temperature:
                        //烟气温度c
                        name = getString(R.string.smoke_temperature);
                        break;
                    default:
                        break;
                }

                //更新图表说明
                Legend legend2 = mLineChart.getLegend();
                legend2.setCustom(
                        new LegendEntry[]{
                                new LegendEntry(
                                        name, Legend.LegendForm.DEFAULT,
                                        Float.NaN, Float.NaN, null, Color.MAGENTA
                                )
                        }
                );

                //填值
                if (records.isEmpty()) {
                    return;
                }

                //添加的图表组
                List<MeasureRecord> chartRecords = records;

                // 三烃模式下最后一条只有总烃时不绘制
                if (analysisType.equals("2")
                        && measureType.equals("0")) {
                    chartRecords = records.subList(0, records.size() - 1);
                }

                // The values come from the averaged environment fields that updateAveragedRecord
                // stored on each record. A record that received no average contributes whatever
                // those fields hold.
                for (MeasureRecord measureRecord : chartRecords) {
                    //更新下线条数据
                    ILineDataSet set = lineData.getDataSetByIndex(TYPE_PRESSURE + 2);

                    float val = 0;
                    switch (id) {
                        case R.id.rb_flow_speed:
                            //流速m/s
                            val = measureRecord.getFlowSpeed();
                            break;
                        case R.id.rb_flow_quantity:
                            //流量m3/h
                            val = measureRecord.getFlowQuantity();
                            break;
                        case R.id.rb_pressure:
                            //压力kpa
                            val = measureRecord.getPressure();
                            break;
                        case R.id.rb_dynamic_pressure:
                            //动压pa
                            val = measureRecord.getDynamicPressure();
                            break;
                        case R.id.rb_humidity_pct:
                            //湿度%
                            val = measureRecord.getHumidity();
                            break;
                        case R.id.rb_oxygen_pct:
                            //氧含量%
                            val = measureRecord.getOxygenPct();
                            break;
                        case R.id.rb_smoke_temperature:
                            //烟气温度c
                            val = measureRecord.getSmokeTemperature();
                            break;
                        default:
                            break;
                    }

                    lineData.addEntry(new Entry(set.getEntryCount(), val,
                            String.format(Locale.US, "%.2f", val)), TYPE_PRESSURE + 2);
                }

                // The alarm line is hidden on environment tabs and reappears when the hydrocarbon
                // tab is chosen again while it has text.
                txtErrorMessage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Every series, hidden or not, recomputes its bounds after being cleared and refilled.
        lineData.getDataSetByIndex(TYPE_HYDROCARBON).notifyDataSetChanged();
        lineData.getDataSetByIndex(TYPE_HYDROCARBON + 1).notifyDataSetChanged();
        lineData.getDataSetByIndex(TYPE_HYDROCARBON + 2).notifyDataSetChanged();
        lineData.getDataSetByIndex(TYPE_HYDROCARBON + 3).notifyDataSetChanged();
        mLineChart.moveViewToX(records.size() - 1);
        // With no records, spaceMax 1 keeps padding to the right of the seed point. Otherwise the
        // padding is removed, as in addValue.
        if (records.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1);
        } else {
            if (mLineChart.getXAxis().getSpaceMax() > 0) {
                mLineChart.getXAxis().setSpaceMax(0);
            }

        }
        mLineChart.notifyDataSetChanged();
    }

    /**
     * Maps a raw value string that equals one of the instrument's error codes to an alarm message,
     * shows or hides txtErrorMessage to match, and sets its text (null for an ordinary reading).
     * It returns true for an ordinary reading, and setValue sends false to onCalibrationData.
     * Matching is exact string equality, so "99999.0" is treated as an ordinary reading.
     */
    private boolean checkErrorCode(String val, String type) {
        String toastMessage = null;

        switch (val) {
            case "99999":
            case "999999":
                // Only the "99999"/"999999" alarm is prefixed with a header, chosen by type: "0"
                // picks the total hydrocarbon header, anything else the methane header.
                toastMessage = ("0".equals(type) ? EquipmentConfig.HydrocarbonExportHeader.TOTAL_HYDROCARBON_HEADER
                        : EquipmentConfig.HydrocarbonExportHeader.METHANE_HEADER)
                        + EquipmentConfig.AlarmMessage.OVER_RANGE_MESSAGE;
                break;
            case "-22222":
                toastMessage = EquipmentConfig.AlarmMessage.SAMPLE_FLOW_ERROR_MESSAGE;
                break;
            case "-33333":
                toastMessage = EquipmentConfig.AlarmMessage.UNUSED_MESSAGE;
                break;
            case "-44444":
                toastMessage = EquipmentConfig.AlarmMessage.LOW_SPAN_GAS_PRESSURE_MESSAGE;
                break;
            case "-55555":
                toastMessage = EquipmentConfig.AlarmMessage.NO_AMPLIFIER_ANSWER_MESSAGE;
                break;
            case "-66666":
                toastMessage = EquipmentConfig.AlarmMessage.AIR_FLOW_LOW_MESSAGE;
                break;
            case "-77777":
                toastMessage = EquipmentConfig.AlarmMessage.LOW_H2_PRESSURE_MESSAGE;
                break;
            case "-88888":
                toastMessage = EquipmentConfig.AlarmMessage.LOW_ZERO_AIR_PRESSURE_MESSAGE;
                break;
            case "-99999":
                toastMessage = EquipmentConfig.AlarmMessage.FLAME_OFF_MESSAGE;
                break;
            default:
                break;
        }

        // Visibility changes only when needed. For an ordinary reading, setText(null) empties the
        // previous alarm text.
        if (!TextUtils.isEmpty(toastMessage)) {
            if (View.GONE == txtErrorMessage.getVisibility()) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }
        } else if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }

        txtErrorMessage.setText(toastMessage);

        return TextUtils.isEmpty(toastMessage);
    }

    /**
     * Main-thread step after the watermarked photo is saved. For a start, it opens
     * InputQcInfoDialog with qcType: cancelling deletes the qcId photo folder and starts nothing,
     * while entering the info starts the run through uploadQcData. An end goes straight to
     * uploadQcData with empty strings.
     */
    private void handlePhotoTaken(final int requestCode, final File photoFile) throws Exception {
        if (photoProgressDialog != null) {
            photoProgressDialog.dismiss();
        }

        if (requestCode == REQUEST_START_QC) {
            //记录输入内容
            new InputQcInfoDialog(getActivity(), qcType, new InputQcInfoDialog.QcInfoCallback() {
                @Override
                public void onCancel() {
                    //删除本次质控所有临时文件
                    String qcDirPath = PathUtils.rootDir;
                    // Same folder clean-up as cancelQc. No database row or event exists at this
                    // point, because uploadQcData has not run yet.
                    if (new File(qcDirPath + "/" + qcId).exists()) {
                        //先删除目录里面的所有文件
                        File[] files = new File(qcDirPath + "/" + qcId).listFiles();
                        for (File temp : files) {
                            temp.delete();
                        }
                        //再删除目录
                        new File(PathUtils.rootDir + "/" + qcId).delete();
                    }
                }

                @Override
                public void onQcInfoInput(String qcBatchNo, String qcConcentration, String qcConcentrationUnit, String standardGasType, String qcValidityPeriod) {
                    //新启动质控
                    uploadQcData(photoFile, requestCode, qcBatchNo, qcConcentration, qcConcentrationUnit, standardGasType, qcValidityPeriod);
                }
            }).show();

        } else {
            uploadQcData(photoFile, requestCode, "", "", "", "", "");
        }
    }

    /**
     * Builds a MeasureRecord from the shared fields of a reading. It adds the sampling name and
     * place currently shown in the texts and the stored sampling user info. Callers fill in the
     * measured values and averages afterwards.
     */
    private MeasureRecord convert(SourceModuleBean sourceModuleBean) {
        MeasureRecord measureRecord = new MeasureRecord();

        measureRecord.setAnalysisTyp(
                sourceModuleBean.getAnalysisTyp());
        //设置采样基本信息
        measureRecord.setSamplingName(txtSamplingName.getText().toString().trim());
        measureRecord.setSamplingPlace(txtSamplingPlace.getText().toString().trim());
        measureRecord.setSamplingUserInfo(
                SpUtils.getString(getActivity(), "sampling_user_info"));

        /* 单位 */
        measureRecord.setUnit(sourceModuleBean.getUnit());

        measureRecord.setHydrogenPressure(sourceModuleBean.getHydrogenPressure());

        measureRecord.setGasPressure(sourceModuleBean.getGasPressure());
        measureRecord.setZeroGasPressure(sourceModuleBean.getZeroGasPressure());
        measureRecord.setMeasureType(sourceModuleBean.getMeasureTyp());
        measureRecord.setDataSerialNumber(sourceModuleBean.getDataSerialNumber());
        measureRecord.setEquipmentSerialNumber(sourceModuleBean.getEquipmentSerialNumber());
        measureRecord.setTemperature(sourceModuleBean.getTemperature());
        measureRecord.setMeasureTime(sourceModuleBean.getTimestamp());
        measureRecord.setPowerStatus(sourceModuleBean.getPowerStatus());

        measureRecord.setLatitude(sourceModuleBean.getLatitude());
        measureRecord.setLongitude(sourceModuleBean.getLongitude());

        return measureRecord;
    }

    /**
     * Handles total-hydrocarbon-only analysis. The raw value is stored and cached smoke readings
     * are averaged in, keeping at most the newest 15 for the first record. The record is then
     * appended, plotted and shown. Float.parseFloat throws NumberFormatException for a non-numeric
     * value.
     */
    @SuppressLint("StringFormatInvalid")
    private void onAnalysisTyp0Data(SourceModuleBean sourceModuleBean) {
        // Readings whose measureType is not "0" do not belong to this analysis type and are
        // dropped.
        if (!TextUtils.equals("0", sourceModuleBean.getMeasureTyp())) {
            return;
        }

        MeasureRecord measureRecord = convert(sourceModuleBean);

        float hydrocarbon = Float.parseFloat(sourceModuleBean.getMeasureVal());

        measureRecord.setTotalRawValue(hydrocarbon);

        // isEmpty is evaluated before the add below, so it is true only for the first record in
        // the list.
        updateAveragedRecord(measureRecord, records.isEmpty(), 15);
        //绘图
        records.add(measureRecord);
        //添加值
        setValueFromBt(measureRecord);

        // Only when saving is on does the record get a total value, clamped at 0; for example,
        // -0.3 becomes 0. This runs after setValueFromBt has drawn the point.
        if (recordFlag) {
            measureRecord.setTotalValue(Math.max(hydrocarbon, 0));
        }

        onDataUpdated(measureRecord);

        // A valid reading clears any alarm line left by an earlier error code.
        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Handles methane-only analysis, following the same flow as type "0" but for measureType "1".
     * The value becomes the methane raw value and, when saving is on, the methane value clamped at
     * 0.
     */
    @SuppressLint("StringFormatInvalid")
    private void onAnalysisTyp1Data(SourceModuleBean sourceModuleBean) {
        if (!TextUtils.equals("1", sourceModuleBean.getMeasureTyp())) {
            return;
        }

        MeasureRecord measureRecord = convert(sourceModuleBean);
        float nonMethane = Float.parseFloat(sourceModuleBean.getMeasureVal());
        measureRecord.setMethaneRawValue(nonMethane);

        updateAveragedRecord(measureRecord, records.isEmpty(), 15);
        //绘图
        records.add(measureRecord);
        //添加值
        setValueFromBt(measureRecord);

        if (recordFlag) {
            measureRecord.setMethaneValue(Math.max(nonMethane, 0));
        }

        onDataUpdated(measureRecord);

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Handles three-value analysis, where a total reading (measureType "0") is followed by a
     * second reading for the same sample. A "0" reading appends a new record with raw and total
     * values and shows it as text only, with no chart point. The next other-type reading completes
     * that record: it derives the difference, clamps and flags error cases, averages smoke data
     * (at most 30 readings for the first record), then plots and shows all three values.
     */
    @SuppressLint("StringFormatInvalid")
    private void onAnalysisTyp2Data(SourceModuleBean sourceModuleBean) {
        //过滤误传
        if (
                records.isEmpty() ||
                        !("1".equals(records.get(records.size() - 1).getMeasureType()) && "1".equals(sourceModuleBean.getMeasureTyp()))
        ) {
            // The enclosing test drops a measureType "1" reading when the last record is already
            // of type "1". For example, last "1" with incoming "1" is ignored, while last "0" with
            // incoming "1" completes the record.
            if ("0".equals(sourceModuleBean.getMeasureTyp())) {
                MeasureRecord measureRecord = convert(sourceModuleBean);

                float hydrocarbon = Float.parseFloat(sourceModuleBean.getMeasureVal());
                measureRecord.setTotalRawValue(hydrocarbon);
                measureRecord.setTotalValue(hydrocarbon);
                //绘图
                records.add(measureRecord);

                //添加值
                txtTotalHydrocarbon.setText(measureRecord.getTotalValue() + measureRecord.getUnit());
                txtMethane.setText("----");
                txtUnMethane.setText("----");

                //气压
                String zeroGasPressure = TextUtils.isEmpty(measureRecord.getZeroGasPressure()) ? "----" : measureRecord.getZeroGasPressure() + "bar";
                txtZeroGasPressure.setText(zeroGasPressure);

                String hydrogenPressure = TextUtils.isEmpty(measureRecord.getHydrogenPressure()) ? "----" : measureRecord.getHydrogenPressure() + "bar";
                txtHydrogenPressure.setText(hydrogenPressure);

                String gasPressure = TextUtils.isEmpty(measureRecord.getGasPressure()) ? "----" : measureRecord.getGasPressure() + "bar";
                txtGasPressure.setText(gasPressure);

                txtLocationMessage.setText(
                        getString(R.string.text_longitude_text_latitude_msg_format,
                                measureRecord.getLongitude(),
                                measureRecord.getLatitude()));
            } else {
                // A second reading with no open record cannot be paired with a total, so it is
                // discarded.
                if (records.isEmpty()) {
                    return;
                }

                MeasureRecord measureRecord = records.get(records.size() - 1);
                //跳出锁
                if (measureRecord.isErrorData()) {
                    return;
                }

                // Marking the record "1" makes the filter above drop any further type "1" reading
                // until a new total arrives.
                measureRecord.setMeasureType(sourceModuleBean.getMeasureTyp());

                float hydrocarbon = measureRecord.getTotalValue();
                float nonMethane = Float.parseFloat(sourceModuleBean.getMeasureVal());

                // The derived value is getTotalValue() of the open record minus the incoming reading. For
                // example, 5 - 2 gives 3.
                float methane = Float.valueOf(NumberUtils.formatDecimal(hydrocarbon - nonMethane, 3));

                // The incoming value is kept as the methane raw value before any of the clamping
                // below. The difference was rounded to three decimals by NumberUtils.formatDecimal
                // and parsed back to float.
                measureRecord.setMethaneRawValue(nonMethane);

                //将错传数据置零、校正的数据不充记录
                if (hydrocarbon <= 0) {
                    //总烃为0

                    nonMethane = Float.valueOf(sourceModuleBean.getMeasureVal());
                    // When the total is at or below 0, the incoming value is stored as the methane
                    // value, the difference as 0, and the record is flagged. The locals are
                    // zeroed, so with saving on all three stored values become 0. For example,
                    // total 0 with incoming 1.2 stores 1.2, which is then overwritten by 0.
                    measureRecord.setMethaneValue(nonMethane);

                    hydrocarbon = 0;
                    methane = 0;
                    nonMethane = 0;
                    measureRecord.setUnMethaneValue(methane);
                    //避免添加校准数据到记录里
                    measureRecord.setErrorData(true);
                } else {
                    // When both the total and the incoming value are positive, a difference at or
                    // below 0 is stored as 0 and the record is flagged; for example, total 2 with
                    // incoming 3 gives -1. Otherwise the difference is stored; for example, total
                    // 5 with incoming 2 gives 3.
                    if (nonMethane > 0) {
                        if (methane <= 0) {
                            //甲烷 小于0
                            nonMethane = Float.valueOf(sourceModuleBean.getMeasureVal());
                            measureRecord.setMethaneValue(nonMethane);

                            methane = 0;
                            measureRecord.setUnMethaneValue(methane);
                            //避免添加校准数据到记录里
                            measureRecord.setErrorData(true);
                        } else {
                            nonMethane = Float.valueOf(sourceModuleBean.getMeasureVal());
                            measureRecord.setMethaneValue(nonMethane);

                            measureRecord.setUnMethaneValue(methane);
                        }
                    } else {
                        // When the incoming value is at or below 0 (for example total 4 with
                        // incoming -0.5), the whole total is stored as the difference. The locals
                        // become 0 for the incoming value and 4 for the difference.
                        nonMethane = Float.valueOf(sourceModuleBean.getMeasureVal());
                        measureRecord.setMethaneValue(nonMethane);

                        measureRecord.setUnMethaneValue(hydrocarbon);
                        nonMethane = 0;
                        methane = hydrocarbon;
                    }
                }

                // The time is taken from this reading only when the total reading left none.
                if (measureRecord.getMeasureTime() == null) {
                    measureRecord.setMeasureTime(sourceModuleBean.getTimestamp());
                }

                // The open record is already in records, so a size of 1 means it is the first
                // record. Its average keeps at most 30 cached smoke readings.
                updateAveragedRecord(measureRecord, records.size() == 1, 30);

                //添加值
                setValueFromBt(measureRecord);

                // With saving on, the locals adjusted above are written back, so flagged cases
                // store their zeroed values. This runs after setValueFromBt has plotted the
                // record.
                if (recordFlag) {
                    measureRecord.setTotalValue(hydrocarbon);
                    measureRecord.setMethaneValue(nonMethane);
                    measureRecord.setUnMethaneValue(methane);
                }

                onDataUpdated(measureRecord);
                if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                    txtErrorMessage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Entry point for every hydrocarbon reading. Nothing happens unless a QC run is active. Error
     * codes go to onCalibrationData before analysisType and measureType are updated, so those two
     * fields hold the last ordinary reading's types.
     */
    private void setValue(SourceModuleBean sourceModuleBean) {
        if (!qcRunning) {
            return;
        }

        if (!checkErrorCode(sourceModuleBean.getMeasureVal(), sourceModuleBean.getMeasureTyp())) {
            //错误码数据
            onCalibrationData(sourceModuleBean);
            return;
        }

        // Both fields must be set before dispatch, because setValueFromBt and updateChartLegend
        // switch on them.
        analysisType = sourceModuleBean.getAnalysisTyp();
        measureType = sourceModuleBean.getMeasureTyp();
        switch (sourceModuleBean.getAnalysisTyp()) {
            case "0":
                // 总烃
                onAnalysisTyp0Data(sourceModuleBean);
                break;
            case "1":
                onAnalysisTyp1Data(sourceModuleBean);
                break;
            case "2":
                // 三个
                onAnalysisTyp2Data(sourceModuleBean);
                break;
            default:
                break;
        }
    }

    /**
     * 处理带错误码的数据
     *
     * @param sourceModuleBean
     */
    @SuppressLint("StringFormatInvalid")
    private void onCalibrationData(SourceModuleBean sourceModuleBean) {
        // Error-code readings become a record flagged with setErrorData(true) and appended to records, and
        // a chart point is drawn for them as when the chart is rebuilt. For analysis type "1" the value goes into setMethaneValue/setMethaneRawValue, and
        // for "0" and "2" it goes into setTotalValue/setTotalRawValue.
        MeasureRecord measureRecord = convert(sourceModuleBean);

        // The code string itself is parsed as the value; for example, "-22222" gives -22222.0,
        // which is stored and plotted.
        float methane = Float.valueOf(sourceModuleBean.getMeasureVal());

        switch (sourceModuleBean.getAnalysisTyp()) {
            case "0":
            case "2":
                measureRecord.setTotalValue(methane);
                measureRecord.setTotalRawValue(methane);
                break;
            case "1":
                measureRecord.setMethaneValue(methane);
                measureRecord.setMethaneRawValue(methane);
                break;
            default:
                break;
        }
        //阻止添加记录
        measureRecord.setErrorData(true);
        // Appending the record keeps chart x positions matched to record indices, which
        // onValueSelected relies on.
        records.add(measureRecord);

        String unitKey = String.format("%s,%s,%s", measureRecord.getTotalValue(),
                measureRecord.getMethaneValue(), measureRecord.getUnMethaneValue());
        // All three series get a point so their counts stay aligned. addValue drops the points
        // outside the hydrocarbon tab.
        addValue(TYPE_HYDROCARBON, measureRecord.getTotalValue(), unitKey);
        addValue(TYPE_HYDROCARBON + 1, measureRecord.getMethaneValue(), unitKey);
        addValue(TYPE_HYDROCARBON + 2, measureRecord.getUnMethaneValue(), unitKey);

        // The texts follow the error reading only when no chart point is being inspected.
        if (!fingerFlag) {
            if (sourceModuleBean.getAnalysisTyp().equals("1")) {
                txtTotalHydrocarbon.setText("----");
                txtMethane.setText(measureRecord.getMethaneValue() + measureRecord.getUnit());
            } else {
                txtTotalHydrocarbon.setText(measureRecord.getTotalValue() + measureRecord.getUnit());
                txtMethane.setText("----");
            }
            txtUnMethane.setText("----");

            txtLocationMessage.setText(
                    getString(R.string.text_longitude_text_latitude_msg_format,
                            measureRecord.getLongitude(),
                            measureRecord.getLatitude()));
        }
    }

    /**
     * Hook called after each processed reading. Its body is empty, so it has no effect.
     */
    private void onDataUpdated(MeasureRecord record) {
    }

    /**
     * Wires the two menu items and colours the real-time print item: grey when saving is off,
     * green when saving and real-time printing are both on, and red when saving is on but printing
     * is off.
     */
    private void setupPopupActions(View contentView) {
        //响应
        View.OnClickListener itemClickListener = view -> {
            if (operationPopup != null) {
                operationPopup.hide();
            }

            switch (view.getId()) {
                // The clear item empties the chart and records, builds a new four-series LineData
                // through initChartData, which also checks the hydrocarbon tab, re-applies the
                // axes, resets zoom and removes the alarm text.
                case R.id.txt_clear:
                    //清屏
                    mLineChart.clearValues();
                    mLineChart.notifyDataSetChanged();

                    LineData lineData = mLineChart.getData();
                    // 数据变更
                    lineData.notifyDataChanged();

                    clearRecords();
                    initChartData();
                    setupAxes();
                    mLineChart.fitScreen();
                    //错误信息
                    clearErrorMessage();
                    break;
                // Only a request event is posted here. realtimePrintFlag changes only when
                // EVENT_SWITCH_REALTIME_PRINT_PERFORM arrives in onMessageEvent.
                case R.id.txt_time_printer:
                    //时间打印
                    EventBus.getDefault().post(
                            new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PASS));
                    break;
                default:
                    break;
            }
        };

        contentView.findViewById(R.id.txt_clear).setOnClickListener(itemClickListener);
        TextView txtTimePrinter = ((TextView) contentView.findViewById(R.id.txt_time_printer));
        txtTimePrinter.setOnClickListener(itemClickListener);

        //设置初始化数据

        if (recordFlag) {
            if (realtimePrintFlag) {
                txtTimePrinter.setTextColor(ResourceHelper.getColor2(R.color.color_3DE600));
                txtTimePrinter.setBackground(ResourceHelper.getDrawable2(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600));
            } else {
                txtTimePrinter.setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
                txtTimePrinter.setBackground(ResourceHelper.getDrawable2(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
            }
        } else {
            txtTimePrinter.setTextColor(ResourceHelper.getColor2(R.color.color_999999));
            txtTimePrinter.setBackground(ResourceHelper.getDrawable2(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_999999));
        }
    }

    /**
     * Sets the description text, the no-data message and a grey grid background. setupChartStyle,
     * which onViewCreated calls right after this, turns the grid background off again.
     */
    private void setupChart() {
        //数据描述
        Description description = new Description();
        description.setText(ResourceHelper.getStringRes(R.string.text_pf_300_data));
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(
                ResourceHelper.getStringRes(R.string.text_no_data_please_search_bluetooth_or_playback_data)
        );

        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }

    private void clearErrorMessage() {
        txtErrorMessage.setVisibility(View.GONE);
        txtErrorMessage.setText("");
    }

    /**
     * Enables touch and dragging, disables X scaling, enables pinch zoom, auto-scales Y to the
     * visible data, and lets dragging move the highlight.
     */
    private void setupChartStyle() {
        mLineChart.getDescription().setEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);

        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);

        mLineChart.setBackgroundColor(Color.LTGRAY);
    }

    /**
     * 初始化图表数据
     */
    private void initChartData() {
        // Returns if the chart is not bound yet. Otherwise it replaces the chart data with four
        // seeded series, selects the hydrocarbon tab, hides series 3, sets the three-entry
        // hydrocarbon legend and installs a new HydrocarbonMarkerView.
        if (mLineChart == null) {
            return;
        }
        LineData data = new LineData(
                createDataSet(0),
                createDataSet(1),
                createDataSet(2),
                createDataSet(3)
        );
        mLineChart.setData(data);
        rgChartType.check(R.id.rb_hydrocarbon);
        data.getDataSetByIndex(3).setVisible(false);

        //更新图表说明
        Legend legend = mLineChart.getLegend();
        legend.setCustom(
                new LegendEntry[]{
                        new LegendEntry(
                                "总烃", Legend.LegendForm.DEFAULT,
                                Float.NaN, Float.NaN, null, ResourceHelper.getColor2(R.color.color_yellow)
                        ),
                        new LegendEntry(
                                "甲烷", Legend.LegendForm.DEFAULT,
                                Float.NaN, Float.NaN, null, ResourceHelper.getColor2(R.color.color_green)
                        ),
                        new LegendEntry(
                                "非甲烷总烃", Legend.LegendForm.DEFAULT,
                                Float.NaN, Float.NaN, null, ResourceHelper.getColor2(R.color.color_red)
                        )
                }
        );

        //设置Marker
        HydrocarbonMarkerView mv = new HydrocarbonMarkerView(getActivity(), R.layout.line_marker_view);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
    }

    /**
     * 创建通道
     *
     * @param index
     * @return
     */
    private LineDataSet createDataSet(int index) {
        // Each series starts with one (0, 0) point, so the chart has data before any reading
        // arrives and new points start at x = 1. Index 3 gets no label and a magenta colour. Any
        // index outside 0 to 3 gets the total label and default colours.
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(0, 0));

        LineDataSet dataSet;
        if (index == TYPE_HYDROCARBON) {
            dataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
            dataSet.setColor(Color.YELLOW);
            dataSet.setFillColor(Color.YELLOW);
        } else if (TYPE_HYDROCARBON + 1 == index) {
            dataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_methane));
            dataSet.setColor(Color.GREEN);
            dataSet.setFillColor(Color.GREEN);
        } else if (TYPE_HYDROCARBON + 2 == index) {
            dataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon));
            dataSet.setColor(Color.RED);
            dataSet.setFillColor(Color.RED);
        } else if (TYPE_HYDROCARBON + 3 == index) {
            dataSet = new LineDataSet(values, null);
            dataSet.setColor(Color.MAGENTA);
            dataSet.setFillColor(Color.MAGENTA);
        } else {
            dataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
        }

        // All series use the left axis, because setupAxes disables the right one. Value labels are
        // turned off further down.
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(4f);
        dataSet.setFillAlpha(65);

        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(9f);

        dataSet.setDrawValues(false);

        return dataSet;
    }

    /**
     * 初始化 X,Y 轴
     */
    private void setupAxes() {
        // x轴
        XAxis xAxis = mLineChart.getXAxis();
        // The x axis is at the bottom, starts at 0, has 1 unit of right padding (removed by
        // addValue once data grows), and uses granularity so labels fall on whole steps. The left
        // axis draws its labels inside the chart and starts at 0.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceMax(1);
        xAxis.setAxisMinimum(0);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGranularityEnabled(true);


        //y轴
        YAxis leftAxis = mLineChart.getAxisLeft();
        //y轴显示在内侧
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisLineWidth(0.5f);
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Listener callback for each hydrocarbon reading. A null reading is ignored. Otherwise the
     * host's GPS fix, or (0.0, 0.0) without a listener, is written onto the reading, the time
     * label shows its timestamp, and setValue processes it. The time label updates even when no
     * run is active.
     */
    @Override
    public void onSourceModule(SourceModuleBean sourceModuleBean) {
        if (sourceModuleBean == null) {
            return;
        }
        Log.i("onDataReceiverCallBack=", sourceModuleBean.toString());

        //位置
        if (fragmentListener != null) {
            Gps geoPoint = fragmentListener.getGps(); //获取位置
            sourceModuleBean.setLatitude(geoPoint.getLatitude());
            sourceModuleBean.setLongitude(geoPoint.getLongitude());
        } else {
            sourceModuleBean.setLatitude(0.0);
            sourceModuleBean.setLongitude(0.0);
        }

        //赋值时间
        txtTime.setText(
                DateUtils.format(sourceModuleBean.getTimestamp(),
                        DateStyle.YYYY_MM_DD_HH_MM_SS));

        setValue(sourceModuleBean);
    }

    /**
     * EventBus handler on the main thread. It receives events only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        Log.d("sss", "===");
        if (eventMessage == null) {
            return;
        }

        switch (eventMessage.getCode()) {
            // Single print sends only the first record, wrapped in a one-item list, to
            // PrinterManager. Nothing is printed when records is empty.
            case EventCode.EVENT_CHART_SINGLE_PRINT:
                //打印
                if (records.isEmpty()) {
                    break;
                }
                MeasureRecord measureRecord = records.get(0);
                List<MeasureRecord> printRecords = new ArrayList<>();
                printRecords.add(measureRecord);
                PrinterManager.getInstance(getActivity()).printRecords(printRecords);

                break;
            case EventCode.EVENT_SWITCH_SYNC_DATA:
                // The event data must be a Boolean. It decides whether uploadQcData and cancelQc
                // contact the server.
                syncFlag = (Boolean) eventMessage.getData();
                txtSyncState.setText(syncFlag ? "同步开启" : "同步关闭");
                break;
            case EventCode.EVENT_SYNC_FAILED:
                //同步失败
                txtSyncFailed.setVisibility(View.VISIBLE);
                break;
            case EventCode.EVENT_UPLOAD_FAILED_DATA_SUCCESS:
                txtSyncFailed.setVisibility(View.GONE);
                break;
            // recordFlag changes only when this event arrives, not when txt_record is tapped.
            case EventCode.EVENT_SWITCH_RECORD_PERFORM:
                //保存数据
                setRecordState((Boolean) eventMessage.getData());
                break;
            case EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM:
                //实时打印
                realtimePrintFlag = (Boolean) eventMessage.getData();
                break;
            default:
                break;
        }
    }

    /**
     * Stored records delivered by the receiver are not used on this screen.
     */
    @Override
    public void onDbRecords(List<MeasureRecord> result) {
    }

    /**
     * Smoke readings are only cached here. They reach the screen when the next hydrocarbon reading
     * averages them in updateAveragedRecord and setValueFromBt shows them.
     */
    @Override
    public void onSmokeRecord(DeviceRecord deviceRecord) {
        pendingRecords.add(deviceRecord);
    }

    @Override
    public void onBluetoothStatus(BtDeviceEnum typeName, int state) {

    }

    /**
     * Reloads the sampling name and place from preferences. convert copies these texts into each
     * new record.
     */
    @Override
    public void onRefresh() {
        txtSamplingName.setText(SpUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(SpUtils.getString(getActivity(), "sampling_place"));
    }

    /**
     * Builds the tip dialog once and shows it on each no-data callback until the user confirms it.
     * Confirming sets showSettingTipFlag to false for the life of this instance; cancelling only
     * closes the dialog.
     */
    @Override
    public void onNoData() {
        if (settingDialog == null) {
            settingDialog = new CommonDialog(getActivity());
            settingDialog.setMessage(ResourceHelper.getStringRes(R.string.text_setting_p));
            settingDialog.setButtonMode(CommonDialog.MODE_SUBMIT_ONLY);
            settingDialog.setSubmitText(ResourceHelper.getStringRes(R.string.text_i_know));
            settingDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    showSettingTipFlag = false;
                    dialog.dismissLoading();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissLoading();
                }
            });
        }

        if (showSettingTipFlag && !settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    /**
     * Handles the camera result for both QC codes. On success, the photo name is qcId plus
     * "-start" or "-end", the qcId folder under PathUtils.rootDir is created, and the captured
     * file is decoded and passed to addWatermark. A cancelled camera or a decode error shows a
     * toast and leaves the run state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_START_QC || requestCode == REQUEST_END_QC) {
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == REQUEST_START_QC) {
                    // qcId is created only on a start, from the device name and a yyyyMMddHHmmss
                    // timestamp, so the end photo reuses the running run's id.
                    qcId = "QC-" + UploadUtils.getPFDeviceName()
                            + "-" + new SimpleDateFormat(
                            "yyyyMMddHHmmss", Locale.ENGLISH
                    ).format(new Date());
                }

                //拍摄成功
                String photoName = qcId + "-" + (requestCode == REQUEST_START_QC ? "start" : "end");
                File picRootPath = new File(PathUtils.rootDir + qcId);
                if (!picRootPath.exists()) {
                    picRootPath.mkdirs();
                }
                // photoPath is null if takePhoto never set it, and then nothing happens.
                if (photoPath != null) {
                    Uri uri = Uri.fromFile(new File(photoPath));
                    Bitmap bitmapPic = null;
                    try {
                        // getBitmap reads the full-size image the camera wrote to photoPath. An
                        // IOException stops processing with a toast before any watermark or state
                        // change.
                        bitmapPic = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), "照片拍摄失败，请重试：" + e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        return;
                    }
                    addWatermark(bitmapPic, picRootPath.getAbsolutePath(), photoName, requestCode);
                }
            } else {
                Toast.makeText(getActivity(), "照片拍摄失败", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quality_control, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With the smoke detector disabled, the smoke panel and the tab radio group are hidden, so
        // the chart stays on the hydrocarbon tab.
        if (getActivity() != null &&
                !SpUtils.getBoolean(getActivity(), "ENABLE_SMOKE_DETECTOR_KEY", false)) {
            //隐藏
            view.findViewById(R.id.layout_smoke_data)
                    .setVisibility(View.GONE);
            view.findViewById(R.id.layout_chart_radio_group)
                    .setVisibility(View.GONE);
        }

        //赋值
        txtSamplingName.setText(
                SpUtils.getString(getActivity(), "sampling_name")
        );
        txtSamplingPlace.setText(SpUtils
                .getString(getActivity(), "sampling_place")
        );

        //单选监听器
        rgChartType.setOnCheckedChangeListener((group, checkedId) -> updateChartLegend(checkedId));

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selecting a point freezes the value texts on it; setValueFromBt checks this
                // flag.
                fingerFlag = true;

                // The seed point is at x = 0 and the n-th record sits at x = n, so records.get(x -
                // 1) finds the record. For example, x = 3 shows the third record. The seed point
                // and any x beyond records.size() are ignored.
                int x = (int) e.getX();
                if (x <= records.size() && x >= 1) {
                    MeasureRecord measureRecord = records.get(x - 1); //以点为单位
                    txtTotalHydrocarbon.setText(measureRecord.getTotalValue() + measureRecord.getUnit());
                    // When both getMethaneValue() and getUnMethaneValue() are 0, dashes are shown instead of those values, and
                    // the three pressure fields keep their previous text.
                    if ((0 == measureRecord.getMethaneValue() && 0 == measureRecord.getUnMethaneValue())) {
                        txtMethane.setText("----");
                        txtUnMethane.setText("----");
                    } else {
                        txtMethane.setText(measureRecord.getMethaneValue() + measureRecord.getUnit());
                        txtUnMethane.setText(measureRecord.getUnMethaneValue() + measureRecord.getUnit());

                        //气压
                        String zeroGasPressure = TextUtils.isEmpty(measureRecord.getZeroGasPressure()) ? "----" : measureRecord.getZeroGasPressure() + "bar";
                        txtZeroGasPressure.setText(zeroGasPressure);

                        String hydrogenPressure = TextUtils.isEmpty(measureRecord.getHydrogenPressure()) ? "----" : measureRecord.getHydrogenPressure() + "bar";
                        txtHydrogenPressure.setText(hydrogenPressure);

                        String gasPressure = TextUtils.isEmpty(measureRecord.getGasPressure()) ? "----" : measureRecord.getGasPressure() + "bar";
                        txtGasPressure.setText(gasPressure);
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // fingerFlag stays true for the length of a touch gesture, so live readings do not
        // overwrite the texts while the user drags.
        mLineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                fingerFlag = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                fingerFlag = false;
            }
        });

        // The chart is styled before initChartData sets its data and setupAxes styles the axes.
        // The grid background set by setupChart is switched off again by setupChartStyle.
        setupChart();
        setupChartStyle();
        initChartData();
        setupAxes();

        // From here this fragment receives readings through the DataListener callbacks. A
        // receiver from an earlier view is released first, and the current one in onDestroy.
        if (dataReceiver != null) {
            dataReceiver.unregister();
        }
        dataReceiver = new DataReceiver(getActivity(), this);
        //显示和保存
        if (getActivity() != null) {
            //保存数据状态
            recordFlag = SpUtils.getBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", false);
            //实时打印
            realtimePrintFlag = SpUtils.getBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", false);
            // setRecordState also clears realtimePrintFlag when saving is off, overriding the
            // stored real-time print state.
            setRecordState(recordFlag);

            // The sync label and syncFlag are read only when the sync option is enabled. Otherwise
            // syncFlag stays false until an EVENT_SWITCH_SYNC_DATA event arrives.
            if (SpUtils.getBoolean(getActivity(), "ENABLE_SYNC_OPTION_KEY")) {
                txtSyncState.setVisibility(View.VISIBLE);
                syncFlag = SpUtils.getBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", false);
                txtSyncState.setText(syncFlag ? "同步开启" : "同步关闭");
            }
        }

        // The DAO comes from the DaoSession held by the application, cast to HKApplication.
        qcGroupDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getQcGroupDataDao();

        // Saved state overrides the preference value of recordFlag and restores fingerFlag.
        if (savedInstanceState != null) {
            fingerFlag = savedInstanceState.getBoolean(FINGER_FLAG_KEY, false);

            recordFlag = savedInstanceState.getBoolean(RECORD_FLAG_KEY, false);
            setRecordState(recordFlag);
        }
        //质控开启
        switchQualityControl.setOnClickListener(clickedView -> {
            // The switch has already toggled when this listener runs, and both branches revert it;
            // uploadQcData sets it once a start or end is complete. When it is now checked, the
            // user asked to start: storage permission is checked and, if granted, the type dialog
            // opens and takePhoto starts the camera. When unchecked, a confirmation leads to the
            // end photo.
            if (switchQualityControl.isChecked()) {
                //还原状态
                switchQualityControl.setChecked(!switchQualityControl.isChecked());
                //开启状态

                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale should be shown, a dialog explains it before requesting
                    // write permission. Otherwise read and write permission are requested
                    // directly.
                    if (ActivityCompat
                            .shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        CommonDialog dialog = new CommonDialog(getActivity());
                        dialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                        dialog.setButtonMode(CommonDialog.MODE_BOTH);
                        dialog.setSubmitListener(new CommonDialog.SubmitListener() {
                            @Override
                            public void onSubmit(CommonDialog dialog) {
                                dialog.dismissLoading();
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCodes.STORAGE_RESULT_IGNORED);
                            }

                            @Override
                            public void onCancel(CommonDialog dialog) {
                                dialog.dismissLoading();
                            }
                        });
                        dialog.show();
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    SelectQcTypeDialog selectQcTypeDialog = new SelectQcTypeDialog(getActivity(), new SelectQcTypeDialog.QcTypeListener() {
                        @Override
                        public void onTypeSelected(String qcTypeKey) {
                            // Key "1" selects QC type "1"; any other key selects "2".
                            if (qcTypeKey.equals("1")) {
                                qcType = "1";
                            } else {
                                qcType = "2";
                            }
                            takePhoto(REQUEST_START_QC);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    selectQcTypeDialog.show();
                }
            } else {
                //还原状态
                switchQualityControl.setChecked(!switchQualityControl.isChecked());

                CommonDialog dialog = new CommonDialog(getActivity(), R.layout.dialog_end_qc);
                dialog.setMessage("确定结束本次质控？");
                dialog.setSubmitText("确定并拍摄质控结束照片");
                dialog.setButtonMode(CommonDialog.MODE_BOTH);
                dialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismiss();

                        takePhoto(REQUEST_END_QC);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        //保存图片中
        photoProgressDialog = new ProgressDialog(getActivity());
        // Both progress dialogs are non-cancelable spinners, so each stays up until the matching
        // Rx handler dismisses it.
        photoProgressDialog.setMessage("保存图片中……");
        photoProgressDialog.setIndeterminate(true);
        photoProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        photoProgressDialog.setCancelable(false);

        //上传中
        uploadProgressDialog = new ProgressDialog(getActivity());
        uploadProgressDialog.setMessage("上传数据中……");
        uploadProgressDialog.setIndeterminate(true);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadProgressDialog.setCancelable(false);

        if (SpUtils.getBoolean(getActivity(), "ENABLE_SYNC_OPTION_KEY")) {
            txtSyncState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registration here is paired with unregister in onStop, so events posted while the fragment
     * is stopped are not received.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    /**
     * The host activity must implement IFragmentInteractionListener; otherwise attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IFragmentInteractionListener) {
            fragmentListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Click handler that ButterKnife binds to four views.
     */
    @OnClick({R.id.txt_record, R.id.txt_operation, R.id.txt_cancel_qc, R.id.txt_sync_fail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_operation:
                handleOperationPopup();
                break;
            case R.id.txt_sync_fail:
                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_UPLOAD_FAILED_DATA));
                break;
            // The button does not change recordFlag itself. It posts the negated flag with code
            // 1300, and setRecordState runs only on EVENT_SWITCH_RECORD_PERFORM.
            case R.id.txt_record:
                EventBus.getDefault().post(
                        new EventMessage<>(
                                1300, !recordFlag
                        ));
                break;
            // Cancelling needs confirmation: cancelQc runs only when the dialog's submit button is
            // pressed.
            case R.id.txt_cancel_qc:
                //放弃本次质控
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setMessage("确定放弃本次质控？");
                dialog.setSubmitText("放弃");
                dialog.setButtonMode(CommonDialog.MODE_BOTH);
                dialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismiss();

                        cancelQc();
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the data receiver created in onViewCreated and hides the tip dialog if it is
     * showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        dataReceiver.unregister();
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismissLoading();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //注销
        EventBus.getDefault().unregister(this);
    }


    /**
     * Saves the touch and record flags, which onViewCreated restores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(FINGER_FLAG_KEY, fingerFlag);
        outState.putBoolean(RECORD_FLAG_KEY, recordFlag);
    }

    /**
     * 汇总缓存的烟气数据并计算流量及干基浓度
     *
     * @param measureRecord
     */
    private void updateAveragedRecord(MeasureRecord measureRecord, boolean firstValue, int maxRange) {
        // Without cached smoke readings the record gets no averages, and none of the code below
        // runs.
        if (pendingRecords.isEmpty()) {
            return;
        }
        //只保留最近的数据
        if (firstValue) {
            // When firstValue is true, only the newest maxRange cached readings are kept. With 20 cached
            // and maxRange 15, remove = 20 - 15 = 5, so indices 5..19 (15 readings) remain. With
            // 10 cached, remove = 0 and all are kept.
            int remove = pendingRecords.size() - Math.min(pendingRecords.size(), maxRange);
            // pendingRecords now refers to a view of the older list, so later adds and clears go
            // through that view.
            pendingRecords = pendingRecords.subList(remove, pendingRecords.size());
        }
        // The loop adds each field of the cached readings into a fresh DeviceRecord, which then
        // holds the sums.
        DeviceRecord deviceRecord = new DeviceRecord();
        for (DeviceRecord pendingRecord : pendingRecords) {
            deviceRecord.setHumidity(deviceRecord.getHumidity() + pendingRecord.getHumidity());
            deviceRecord.setPressure(deviceRecord.getPressure() + pendingRecord.getPressure());
            deviceRecord.setDynamicPressure(deviceRecord.getDynamicPressure() + pendingRecord.getDynamicPressure());
            deviceRecord.setFlowSpeed(deviceRecord.getFlowSpeed() + pendingRecord.getFlowSpeed());
            deviceRecord.setAtmosPressure(deviceRecord.getAtmosPressure() + pendingRecord.getAtmosPressure());
            deviceRecord.setSmokeTemperature(deviceRecord.getSmokeTemperature() + pendingRecord.getSmokeTemperature());
            deviceRecord.setOxygenPct(deviceRecord.getOxygenPct() + pendingRecord.getOxygenPct());
        }
        // recordSize is at least 1 here, because the empty case returned above. For example,
        // humidities 10 and 12 average to 11.
        int recordSize = pendingRecords.size();

        measureRecord.setAveraged(true);
        measureRecord.setHumidity(
                roundToThreeDecimals(deviceRecord.getHumidity() / recordSize)
        );
        measureRecord.setPressure(
                roundToThreeDecimals(deviceRecord.getPressure() / recordSize)
        );
        measureRecord.setDynamicPressure(
                roundToThreeDecimals(deviceRecord.getDynamicPressure() / recordSize)
        );
        measureRecord.setFlowSpeed(
                roundToThreeDecimals(deviceRecord.getFlowSpeed() / recordSize)
        );
        // setSectionalArea and the flow product below take getSectionalArea() from the first cached
        // reading only, not an average. The same value is shown as the sectional area at the end of this method.
        measureRecord.setSectionalArea(pendingRecords.get(0).getSectionalArea());
        // Flow = flow speed * 3600 * sectional area of the first cached reading. For example, 2 and 0.5 give
        // 3600.
        measureRecord.setFlowQuantity(
                roundToThreeDecimals(
                        measureRecord.getFlowSpeed() * 3600 * pendingRecords.get(0).getSectionalArea()
                )
        );
        measureRecord.setAtmosPressure(
                roundToThreeDecimals(deviceRecord.getAtmosPressure() / recordSize)
        );
        measureRecord.setSmokeTemperature(
                roundToThreeDecimals(deviceRecord.getSmokeTemperature() / recordSize)
        );
        measureRecord.setOxygenPct(
                roundToThreeDecimals(deviceRecord.getOxygenPct() / recordSize)
        );

        float toCarbonConc;
        float toMethaneConc;
        float hydrocarbonConcY;

        // Which concentrations feed the dry-basis values depends on the analysis type. "0" uses total
        // hydrocarbon only, "1" methane only, "2" all three, and any other value uses zeros.
        switch (measureRecord.getAnalysisType()) {
            case "0":
                toCarbonConc = measureRecord.getTotalHydrocarbonMgc();
                toMethaneConc = 0;
                hydrocarbonConcY = 0;
                break;
            case "1":
                toCarbonConc = 0;
                toMethaneConc = measureRecord.getMethaneMgc();
                hydrocarbonConcY = 0;
                break;
            case "2":
                toCarbonConc = measureRecord.getTotalHydrocarbonMgc();
                toMethaneConc = measureRecord.getMethaneMgc();
                hydrocarbonConcY = measureRecord.getUnMethaneMgc();
                break;
            default:
                toCarbonConc = 0;
                toMethaneConc = 0;
                hydrocarbonConcY = 0;
                break;
        }
        // Negative concentrations are clamped to 0; for example, -1.5 becomes 0. The standard flow
        // below scales the flow by 273/(T + 273) for a temperature in °C, by (atmospheric + static
        // pressure)/101.325 kPa, and by (1 - humidity/100). For example, flow 3600, T 27,
        // pressures 100 and 1.325, and humidity 10 give 3600 × 0.91 × 1 × 0.9 ≈ 2948.
        toCarbonConc = Math.max(toCarbonConc, 0);
        toMethaneConc = Math.max(toMethaneConc, 0);
        hydrocarbonConcY = Math.max(hydrocarbonConcY, 0);

        //标准状态干烟气流量
        measureRecord.setStandardFlowQuantity(measureRecord.getFlowQuantity() * 273.0F / (measureRecord.getSmokeTemperature() + 273.0F)
                * (measureRecord.getAtmosPressure() + measureRecord.getPressure()) / 101.325F
                * (1.0F - measureRecord.getHumidity() / 100.0F));

        SpUtils.getInt(getActivity(), "STANDARD_GAS_CONSTANT_TEMPERATURE_KEY", 20);

        // 干基值 = 湿基值/(1-湿度)
        measureRecord.setDryTotalHydrocarbon(
                roundToThreeDecimals(toCarbonConc / (1 - measureRecord.getHumidity() / 100))
        );
        // Each dry value divides the wet value by (1 - humidity/100); for example, 9 at 10 %
        // humidity gives 9 / 0.9 = 10.
        measureRecord.setDryMethane(
                roundToThreeDecimals(toMethaneConc / (1 - measureRecord.getHumidity() / 100))
        );
        measureRecord.setDryUnMethane(
                roundToThreeDecimals(hydrocarbonConcY / (1 - measureRecord.getHumidity() / 100))
        );

        // The measured flow keeps the unadjusted flow next to the standard-condition value.
        measureRecord.setMeasuredFlowQuantity(
                measureRecord.getFlowQuantity()
        );

        // The sectional-area labels become visible on the first average. They show the first
        // cached reading's area with an "m2" suffix.
        if (txtSectionalAreaMark.getVisibility() == View.GONE) {
            txtSectionalAreaMark.setVisibility(View.VISIBLE);
            txtSectionalArea.setVisibility(View.VISIBLE);
        }
        txtSectionalArea.setText(pendingRecords.get(0).getSectionalArea() + "m2");
    }

    /**
     * Rounds half up to three decimals; for example, 1.23456 becomes 1.235. Math.round(float)
     * returns an int, so a product above Integer.MAX_VALUE saturates at that value.
     */
    private float roundToThreeDecimals(float value) {
        return Math.round(value * 1000) / 1000f;
    }

    /**
     * 测量类型
     */
    private String measureType = "";

    //分析类型
    private String analysisType = "";
}
