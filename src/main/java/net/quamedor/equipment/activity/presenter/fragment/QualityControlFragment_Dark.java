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
import android.graphics.DashPathEffect;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import cn.com.norvotro.utils.PreferenceUtils;
import cn.com.norvotro.utils.StoragePaths;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.event.EventCode;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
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

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.PermissionRequestCodes;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.db.greendaodemo.db.QcGroupDataDao;
import net.quamedor.equipment.engine.AppUtils;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.BaseUploadData;
import net.quamedor.equipment.entry.CancelQcData;
import net.quamedor.equipment.entry.PF300DisplayData;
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
import net.quamedor.equipment.utils.ReportUtils;
import net.quamedor.equipment.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * A simple {@link Fragment} subclass.
 * Use the {@link QualityControlFragment_Dark#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QualityControlFragment_Dark extends Fragment implements DataReceiver.DataListener {

    /**
     * The views in this block are injected by ButterKnife.bind in onCreateView, so every one of
     * them is null until that call has run; the chart setup and listeners in onViewCreated depend
     * on that order.
     */
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_total_hydrocarbon)
    TextView txtTotalHydrocarbon;
    @BindView(R.id.txt_un_methane)
    TextView txtUnMethane;
    @BindView(R.id.txt_methane)
    TextView txtMethane;
    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;
    @BindView(R.id.txt_zero_gas_pressure)
    TextView txtZeroGasPressure;
    @BindView(R.id.txt_hydrogen_pressure)
    TextView txtHydrogenPressure;
    @BindView(R.id.txt_gas_pressure)
    TextView txtGasPressure;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;
    @BindView(R.id.txt_sampling_flow)
    CustomFontTextView txtSamplingFlow;
    @BindView(R.id.txt_flow_speed)
    CustomFontTextView txtFlowSpeed;
    @BindView(R.id.txt_humidity_pct)
    CustomFontTextView txtHumidityPct;
    @BindView(R.id.txt_dynamic_pressure)
    CustomFontTextView txtDynamicPressure;
    @BindView(R.id.txt_pressure)
    CustomFontTextView txtPressure;
    @BindView(R.id.txt_atmos_pressure)
    CustomFontTextView txtAtmosPressure;
    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;
    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;
    /**
     * The chart always holds four data sets in the order of the SERIES_ constants, so
     * getDataSetByIndex(SERIES_x) finds the right line; setupChartData builds them and the menu's
     * clear action rebuilds them.
     */
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    @BindView(R.id.ll_oxygen_pct)
    LinearLayout llOxygenPct;
    @BindView(R.id.rb_oxygen_pct)
    RadioButton rbOxygenPct;
    @BindView(R.id.txt_sectional_area)
    CustomFontTextView txtSectionalArea;
    @BindView(R.id.ll_sampling_flow)
    LinearLayout llSamplingFlow;
    @BindView(R.id.ll_sectional_area)
    LinearLayout llSectionalArea;
    /**
     * The switch only shows the run state: its click handler reverts the user's toggle at once,
     * and only handleQcState and cancelQc actually set it.
     */
    @BindView(R.id.switch_quality_control)
    SwitchCompat switchQualityControl;
    @BindView(R.id.txt_sync_state)
    CustomFontTextView txtSyncState;
    @BindView(R.id.txt_sync_fail)
    CustomFontTextView txtSyncFailed;
    @BindView(R.id.txt_methane_unit)
    CustomFontTextView txtMethaneUnit;
    @BindView(R.id.txt_un_methane_unit)
    CustomFontTextView txtUnMethaneUnit;
    @BindView(R.id.txt_total_hydrocarbon_unit)
    CustomFontTextView txtTotalHydrocarbonUnit;
    /**
     * The cancel action is enabled by handleQcState when a run starts, and disabled when a run
     * ends or is cancelled.
     */
    @BindView(R.id.txt_cancel_qc)
    CustomFontTextView txtCancelQc;

    /**
     * Both request codes go to startActivityForResult in takePhoto and are matched again in
     * onActivityResult; the start code also creates a new folder name, opens the gas-info dialog
     * and sends upload phase "1" instead of "2".
     */
    static final int START_QC_REQUEST_CODE = 3241;
    static final int END_QC_REQUEST_CODE = 3243;

    /**
     * Bundle keys for onSaveInstanceState; the first one stores the syncing flag, not a flag named
     * after its key.
     */
    private static final String FINGER_FLAG_KEY = "fingerFlag";
    private static final String RECORD_FLAG_KEY = "mRecordFlag";

    /**
     * Set in onAttach from the host activity; onSourceModule asks it for the current GPS position
     * for each measurement.
     */
    private IFragmentInteractionListener interactionListener;
    /**
     * Created lazily by onNoData and closed in onDestroy if it is still showing.
     */
    private CommonDialog settingDialog;

    /**
     * Created in onViewCreated with this fragment as its listener, and unregistered in onDestroy.
     */
    private DataReceiver dataReceiver;

    /**
     * True while the user is touching the chart or after a point was selected; while set,
     * showRecord still plots new points but leaves the numeric readouts alone, so the selected
     * point's values stay visible. It is cleared when a chart gesture ends.
     */
    private boolean syncing = false;
    /**
     * Mirrors the save-data state: read from preferences, overridden by saved instance state, and
     * later updated only by EVENT_SWITCH_RECORD_PERFORM through setSaveState.
     */
    private boolean recordFlag = true;
    /**
     * Real-time print state; setSaveState forces it to false when saving is switched off, and
     * setupMenuItems uses it to mark the print menu item.
     */
    private boolean recording = false;
    private PopupMenu popupMenu;
    /**
     * Passed to PF300DisplayData by createDisplayData, so it changes every value shown and
     * re-plotted after refreshUndiluted sets it.
     */
    private boolean undilutedEnabled = false;
    /**
     * Gates the network calls in handleQcState and cancelQc; the local state changes happen
     * whether it is set or not.
     */
    private boolean syncEnabled = false;

    /**
     * dispatchRecord drops every measurement while this is false, so nothing is plotted outside a
     * run.
     */
    private boolean qcRunning = false;
    /**
     * For analysis type 2, the first total-hydrocarbon reading of each run is dropped and this
     * flag is set; ending or cancelling the run resets it so the next run drops its first reading
     * too.
     */
    private boolean skipFirstRecord = false;

    /**
     * Fetched from the application's DaoSession in onViewCreated; holds one QcGroupData row per
     * run, keyed by group name.
     */
    private QcGroupDataDao qcGroupDataDao;
    /**
     * 暂存的测试记录
     */
    private List<MeasureRecord> measureRecords = new ArrayList<>();

    /**
     * 暂存未保存的仪器数据
     */
    private List<DeviceRecord> pendingRecords = new ArrayList<>();
    /**
     * analysisType and measureType are copied from the latest module in dispatchRecord and decide
     * how records are shown and which trailing record the redraw methods leave out.
     */
    private String analysisType = "";
    private String measureType = "";
    /**
     * Starts from the DISPLAY_UNIT_KEY preference in onCreateView; changed only through
     * setDisplayUnit, or by dispatchRecord when it is empty. It decides the units and decimal
     * places of everything createDisplayData produces.
     */
    private String displayUnit = "";
    /**
     * Read in onViewCreated; when set, setupAxes draws the Y labels inside the chart and the smoke
     * data panel and chart-type buttons stay visible.
     */
    private boolean smokeDetectorEnabled = false;
    private boolean dilutionRatioEnabled = false;
    //稀释比
    private int dilutionRatio = 0;
    /**
     * Once the user confirms the settings hint in onNoData this becomes false and the hint is
     * never shown again; dismissing it with cancel leaves it true.
     */
    private boolean settingDialogPending = true;

    /**
     * 序列：总烃
     */
    public static final int SERIES_TOTAL_HYDROCARBON = 0;
    /**
     * 序列：甲烷
     */
    public static final int SERIES_METHANE = 1;
    /**
     * 序列：非甲烷总烃
     */
    public static final int SERIES_UN_METHANE = 2;
    /**
     * 序列：其他，例如压力、烟温等
     */
    public static final int SERIES_OTHER = 3;
    /**
     * Both progress dialogs are built in onViewCreated as non-cancelable spinners and closed only
     * by the success or error callbacks of the matching Rx chain.
     */
    private ProgressDialog saveProgressDialog;
    private ProgressDialog uploadProgressDialog;
    /**
     * photoPath is set by takePhoto before the camera starts and read in onActivityResult; qcType
     * is "1" or "2" from the type dialog; qcFolderName is created on the start photo result and
     * reused for the end photo, cancel and database lookups.
     */
    String photoPath;
    String qcType;
    String qcFolderName;

    public QualityControlFragment_Dark() {
        // Required empty public constructor
    }

    /**
     * 图表样式配置
     */
    private void setupChartStyle() {
        // Enabling the description lets the text set by setupChartTitle appear.
        mLineChart.getDescription().setEnabled(true);

        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        // With scaling on but X scaling off, pinch and double-tap zoom only stretch the Y axis,
        // while dragging still pans along X.
        mLineChart.setScaleXEnabled(false);

        // The Y range is recomputed from the points in view whenever the view moves, so panning to
        // small values zooms in on them.
        mLineChart.setAutoScaleMinMaxEnabled(true);

        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);

        mLineChart.setBackgroundColor(ResourceHelper.getColor2(R.color.blue_242A4C));
    }

    /**
     * 设置图表数据
     */
    private void setupChartData() {
        // Returns when the view has not been bound yet, so the menu's clear action cannot reach a
        // null chart.
        if (null == mLineChart) {
            return;
        }
        // Order matters: the data set index must equal the SERIES_ constant. Each set starts with
        // a single origin point, so the first real point goes at x = 1.
        LineData lineDataList = new LineData(
                createLineDataSet(SERIES_TOTAL_HYDROCARBON),
                createLineDataSet(SERIES_METHANE),
                createLineDataSet(SERIES_UN_METHANE),
                createLineDataSet(SERIES_OTHER)
        );

        mLineChart.setData(lineDataList);

        // Starts in hydrocarbon mode; if this changes the checked button, the listener set in
        // onViewCreated runs switchChartType.
        rgChartType.check(R.id.rb_hydrocarbon);

        // The auxiliary series stays hidden until the user picks one of the non-hydrocarbon chart
        // types.
        mLineChart.getData().getDataSetByIndex(SERIES_OTHER).setVisible(false);

        // An empty custom entry array replaces the automatic legend, so no series names are drawn
        // under the chart.
        mLineChart.getLegend().setCustom(new com.github.mikephil.charting.components.LegendEntry[0]);

        // The marker draws details for the highlighted point; switchChartType later tells it which
        // chart type is selected.
        HydrocarbonMarkerView hydrocarbonMarkerView = new HydrocarbonMarkerView(getActivity(), R.layout.line_marker_view_dark);
        hydrocarbonMarkerView.setChartView(mLineChart);

        mLineChart.setMarker(hydrocarbonMarkerView);
    }

    /**
     * 配置X、Y轴样式
     */
    private void setupAxes() {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // One unit of empty space follows the last point while the chart holds only origin points;
        // addChartPoint and the redraw methods set it to 0 once real data exists.
        xAxis.setSpaceMax(1f);
        // Together with the origin entries, a minimum of 0 keeps x = 0 at the left edge.
        xAxis.setAxisMinimum(0f);

        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = mLineChart.getAxisLeft();

        // With the smoke panel enabled, labels move inside the plot area.
        if (smokeDetectorEnabled) {
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        }

        yAxis.setDrawGridLines(true);
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 5}, 0));
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize(13f);
        // The Y axis starts at 0, so negative values are cut off; switchChartType lifts this only
        // for the pressure chart.
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawLimitLinesBehindData(true);

        xAxis.setDrawLimitLinesBehindData(true);

        // Every series depends on the left axis, as set in createLineDataSet, so the right axis is
        // not needed.
        mLineChart.getAxisRight().setEnabled(false);
    }

    /**
     * 保存水印到指定位置
     *
     * @param bitmap    需要加水印的图片
     * @param strWater  要添加的水印
     * @param path      存放的路径
     * @param emitter    图片合成回调
     */
    private static void saveWatermark(Bitmap bitmap, String strWater, String path, SingleEmitter emitter) throws Exception {

        // Draws onto a new bitmap of the same size and config instead of the source, which may not
        // be mutable.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, bitmap.getConfig());  // 建立一个空的BItMap
        Canvas canvas = new Canvas(icon);// 初始化画布绘制的图像到icon上
        canvas.drawBitmap(bitmap, 0, 0, null);

        Paint photoPaint = new Paint(); // 建立画笔
        photoPaint.setColor(Color.WHITE);
        photoPaint.setTextSize(120);
        photoPaint.setAntiAlias(true);// 去除锯齿
        // The text is drawn twice at the same spot: first plain, then again after a dark shadow
        // layer is added. At size 120 the baseline sits 120 px above the bottom edge, for example
        // y = 2880 on a 3000 px tall photo.
        canvas.drawText(strWater, 28, h - 120, photoPaint);
        photoPaint.setShadowLayer(20f, 0, 0, Color.DKGRAY);
        canvas.drawText(strWater, 28, h - 120, photoPaint);

        OutputStream os = null;
        File file;

        try {
            // The watermark string is also the file's base name, and the bitmap is compressed as
            // JPEG at quality 90.
            file = new File(path + "/" + strWater + ".png");
            os = new FileOutputStream(file);
            try {
                icon.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws; the
                // exception then reaches the catch below and goes to the emitter as an error.
                os.close();
            }
            // The Single completes with the written file. Any exception not caught here leaves the
            // create callback, and RxJava routes it to onError.
            emitter.onSuccess(file);
        } catch (FileNotFoundException e) {
            emitter.onError(e);
            e.printStackTrace();
        } catch (IOException e) {
            emitter.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * 水印照片保存完成
     */
    private void onPhotoSaved(int startOrEnd, File file) throws Exception {
        // Runs on the main thread because the Single observes on AndroidSchedulers.mainThread.
        if (saveProgressDialog != null) {
            saveProgressDialog.dismiss();
        }

        // Only the start photo asks for the standard gas details. If that dialog is cancelled, the
        // run never starts and the folder with the new photo is deleted; the end photo goes
        // straight to handleQcState with empty gas fields.
        if (startOrEnd == START_QC_REQUEST_CODE) {
            InputQcInfoDialog inputQcInfoDialog = new InputQcInfoDialog(getActivity(), qcType, new InputQcInfoDialog.QcInfoCallback() {
                @Override
                public void onCancel() {
                    //取消，删除该次标样文件
                    if (new File(StoragePaths.BASE_PATH + "/" + qcFolderName).exists()) {
                        File[] files = new File(StoragePaths.BASE_PATH + "/" + qcFolderName).listFiles();
                        for (File file : files) {
                            file.delete();
                        }
                        new File(StoragePaths.BASE_PATH + "/" + qcFolderName).delete();
                    }
                }

                @Override
                public void onQcInfoInput(String gasNum, String gasVal, String gasUnit, String gasTyp, String gasExDate) {
                    handleQcState(file, startOrEnd, gasNum, gasTyp, gasUnit, gasVal, gasExDate);
                }
            });
            inputQcInfoDialog.show();
        } else {
            handleQcState(file, startOrEnd, "", "", "", "", "");
        }
    }

    /**
     * 处理出错
     */
    private void onPhotoSaveError(Throwable error) throws Exception {
        // Shows the failure and leaves the run state unchanged, so the user can tap the switch
        // again.
        if (saveProgressDialog != null) {
            saveProgressDialog.dismiss();
        }

        Toast.makeText(getActivity(), "照片拍摄失败，请重试：" + error.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("addWatermark", error.getMessage() + "");
    }

    /**
     * A nonzero response code is only logged, while the local cancel has already been done by
     * cancelQc.
     */
    private static void onCancelQcResponse(RespData response) throws Exception {
        if (0 != response.getCode()) {
            Log.e("cancelQc", response.getMessage() + "");
        }
    }

    private static void onCancelQcError(Throwable error) throws Exception {
        Log.e("cancelQc", error.getMessage() + "");
    }

    /**
     * The upload dialog shown by handleQcState is dismissed on every response; a nonzero code is
     * only logged.
     */
    private void onUploadResponse(RespData response) throws Exception {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }
        if (0 != response.getCode()) {
            Log.e("uploadQcData", response.getMessage() + "");
        }
    }

    private void onUploadError(Throwable error) throws Exception {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }
        Log.e("uploadQcData", error.getMessage() + "");
    }

    /**
     * 清空数据
     */
    private void clearRecords() {
        // Only measureRecords is emptied; buffered pendingRecords survive a clear and feed the
        // next averaged record.
        if (null != measureRecords) {
            measureRecords.clear();
        }
    }

    /**
     * 保存数据
     *
     * @param filePath      标样照片本地路径
     * @param startOrEnd    START_QC_REQUEST_CODE 为开始质控，否则为结束质控
     * @param gasNum        标样单号
     * @param gasTyp        标样类型
     * @param gasUnit       标气单位
     * @param gasVal        标样浓度
     * @param gasExpiryDate 失效期限
     */
    @SuppressLint("CheckResult")
    private void handleQcState(File filePath, int startOrEnd, String gasNum, String gasTyp, String gasUnit, String gasVal, String gasExpiryDate) {
        // The start branch marks the run active locally before anything is stored or uploaded, so
        // dispatchRecord accepts data from now on.
        if (startOrEnd == START_QC_REQUEST_CODE) {
            //标记质控开启
            switchQualityControl.setChecked(true);
            qcRunning = true;
            txtCancelQc.setEnabled(true);
            Toast.makeText(getActivity(), "质控开始", Toast.LENGTH_LONG).show();
            // Subscribers read the payload by position: type, folder name, gas type, gas unit, gas
            // value.
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_START_QC,
                    new String[]{qcType, qcFolderName, gasTyp, gasUnit, gasVal}));
            //存库
            QcGroupData qcGroupData = new QcGroupData();
            qcGroupData.setGroupName(qcFolderName);
            qcGroupData.setQcType(qcType);
            qcGroupData.setGasNum(gasNum);
            qcGroupData.setGasConcentration(gasVal);
            qcGroupData.setStandardGasType(gasTyp);
            qcGroupData.setGasConcentrationUnit(gasUnit);
            qcGroupData.setGasExpiryDate(gasExpiryDate);
            // The group name is the folder name, which is how cancelQc later finds this row with a
            // unique lookup.
            qcGroupDataDao.insert(qcGroupData);
        } else {
            switchQualityControl.setChecked(false);
            qcRunning = false;
            // Resetting the flag lets the next run drop its own first total-hydrocarbon reading
            // again.
            skipFirstRecord = false;
            txtCancelQc.setEnabled(false);
            //结束刷新曲线
            Toast.makeText(getActivity(), "质控结束", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_END_QC));
        }

        // With sync off, the run changes are local only; the photo stays on disk and no upload
        // dialog appears.
        if (!syncEnabled) {
            return;
        }

        if (uploadProgressDialog != null) {
            uploadProgressDialog.show();
        }

        // Start and end send the same field list; the phase is "1" for start and "2" for end. The
        // end call carries empty gas fields because onPhotoSaved passes empty strings. The call
        // runs on the io scheduler and its callbacks on the main thread, where they dismiss the
        // dialog shown just above.
        IotUploader.getInstance().uploadQcBasic(UploadUtils.generateBaseUploadInfo(null), qcFolderName,
                (startOrEnd == START_QC_REQUEST_CODE ? "1" : "2"),
                qcType, gasNum, gasVal, gasUnit, gasExpiryDate, filePath)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(qcUploadInfo -> {
                    onUploadResponse(qcUploadInfo);
                }, throwable -> {
                    //onError
                    onUploadError(throwable);
                });
    }

    private void showOperationMenu() {
        // The menu view is inflated anew on each call, so setupMenuItems styles it from the
        // current recordFlag and recording values.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_menu_quality_control_dark, null);
        setupMenuItems(contentView);
        // The popup is anchored to the operation button, 20 px below it.
        popupMenu = new PopupMenu.Builder(getActivity())
                .setView(contentView)
                .build()
                .showAt(txtOperation, 0, 20);
    }

    /**
     * 刷新未稀释数据的显示
     *
     * @param undilutedValue 是否显示未稀释数据
     */
    private void refreshUndiluted(boolean undilutedValue) {
        // The flag is stored before the early return, so the next records use it even when there
        // is nothing to redraw yet.
        undilutedEnabled = undilutedValue;

        if (measureRecords.isEmpty()) {
            return;
        }

        // getUnits returns one unit each for total hydrocarbon, methane and non-methane
        // hydrocarbon, at indices 0, 1 and 2; the readouts show "----" until the next record fills
        // them.
        String[] units = ReportUtils.getUnits(displayUnit);

        txtTotalHydrocarbon.setText("----");
        txtTotalHydrocarbonUnit.setText(units[0]);
        txtMethane.setText("----");
        txtMethaneUnit.setText(units[1]);
        txtUnMethane.setText("----");
        txtUnMethaneUnit.setText(units[2]);

        // 复位 Y 轴的最小值
        mLineChart.getAxisLeft().setAxisMinimum(0f);

        // Each non-empty set is emptied and reseeded with the origin, so rebuilt points start
        // again at x = 1 and match the record index used in onValueSelected.
        LineData lineData = mLineChart.getData();

        // 重置图表数据
        for (Object item : lineData.getDataSets()) {
            LineDataSet dataSet = (LineDataSet) item;
            if (dataSet.getEntryCount() > 0) {
                dataSet.clear();
                lineData.addEntry(new Entry(0f, 0f), lineData.getIndexOfDataSet(dataSet));
            }
        }

        mLineChart.highlightValues(null);

        List<MeasureRecord> recordList = measureRecords;

        // For analysis type 2, a last reading of measure type 0 means the newest record holds only
        // a total value waiting for its methane pair, so it is left off. For example, 5 records
        // give 4 plotted points.
        if (analysisType.equals("2") && measureType.equals("0")) {
            recordList = measureRecords.subList(0, measureRecords.size() - 1);
        }

        // 重设数据
        for (MeasureRecord record : recordList) {
            // Values come through createDisplayData, so they follow the current display unit and
            // the undiluted flag just stored.
            PF300DisplayData displayData = createDisplayData(record);

            String extData = String.format("%s,%s,%s", displayData.getTotalHydrocarbonDesc(),
                    displayData.getMethaneDesc(), displayData.getUnMethaneDesc());

            // 总烃
            LineDataSet totalHydrocarbonDataSet = (LineDataSet)
                    lineData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON);
            // Each new point's x is the set's current count: with the origin already present, the
            // first record lands at x = 1, the second at x = 2.
            Entry totalHydrocarbonEntry = new Entry(
                    totalHydrocarbonDataSet.getEntryCount(), displayData.getTotalHydrocarbonValue());
            totalHydrocarbonEntry.setData(extData);
            lineData.addEntry(totalHydrocarbonEntry, SERIES_TOTAL_HYDROCARBON);

            // 甲烷
            LineDataSet methaneDataSet = (LineDataSet)
                    lineData.getDataSetByIndex(SERIES_METHANE);
            Entry methaneEntry = new Entry(
                    methaneDataSet.getEntryCount(), displayData.getMethaneValue());
            methaneEntry.setData(extData);
            lineData.addEntry(methaneEntry, SERIES_METHANE);

            // 非甲烷总烃
            LineDataSet unMethaneDataSet = (LineDataSet)
                    lineData.getDataSetByIndex(SERIES_UN_METHANE);
            Entry unMethaneEntry = new Entry(
                    unMethaneDataSet.getEntryCount(), displayData.getUnMethaneValue());
            unMethaneEntry.setData(extData);
            lineData.addEntry(unMethaneEntry, SERIES_UN_METHANE);
        }

        // An alarm text still present stays visible after the redraw.
        if (!txtErrorMessage.getText().toString().isEmpty()) {
            txtErrorMessage.setVisibility(View.VISIBLE);
        }

        // 通知图表数据已更新
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_METHANE)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_UN_METHANE)).notifyDataSetChanged();

        // Scrolls so the newest record is in view.
        mLineChart.moveViewToX(measureRecords.size() - 1);

        if (measureRecords.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1f);
        } else if (mLineChart.getXAxis().getSpaceMax() > 0.0f) {
            mLineChart.getXAxis().setSpaceMax(0f);
        }

        // The 800 ms X animation redraws the chart with the rebuilt data.
        mLineChart.animateX(800);
    }

    private void takePhoto(int requestCode) {
        // The camera result comes back in onActivityResult under the request code passed in as
        // requestCode. If no camera app can take the intent, nothing happens and QC stays off.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePhotoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The raw photo goes into the app's private files directory under a timestamp name;
            // only the watermarked copy goes into the run folder.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File photoFile = new File(getActivity().getFilesDir().getAbsolutePath(), timeStamp + ".png");
            // Stored before the camera starts, because with EXTRA_OUTPUT the camera writes the
            // full image to this file and onActivityResult reads it back from here.
            photoPath = photoFile.getAbsolutePath();
            Log.i("path", photoPath + "");
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws an IllegalArgumentException.
            Uri fileUri = FileProvider.getUriForFile(getActivity(), "net.quamedor.equipment.fileprovider", photoFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(takePhotoIntent, requestCode);
        }
    }

    private void setSaveState(boolean saveState) {
        // Both flags are also kept as tags on the operation button, under the save-data and
        // time-print ids.
        recordFlag = saveState;
        txtOperation.setTag(R.id.save_data_flag, saveState);
        if (saveState) {
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_cancel_save_2_line));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_3DE600));
        } else {
            // Turning saving off also ends real-time printing, so the menu greys out the print
            // item.
            recording = false;
            txtOperation.setTag(R.id.time_printer_flag, false);
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_data_save_2_line));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
        }
    }

    /**
     * 更新显示值
     *
     * @param record 需要显示的数据。
     */
    private void updateDisplayValues(MeasureRecord record) {
        // Shows the smoke-side values that updateAveragedRecord wrote into the record.
        txtHumidityPct.setText(getString(R.string.text_pct_suffix, record.getHumidity()));
        txtPressure.setText(getString(R.string.text_kpa_suffix, record.getPressure()));
        txtDynamicPressure.setText(getString(R.string.text_pa_suffix, record.getDynamicPressure()));
        txtFlowSpeed.setText(
                getString(R.string.text_m_per_s_suffix, record.getFlowSpeed()));
        txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, record.getAtmosPressure()));
        txtSmokeTemperature.setText(
                getString(R.string.text_C_suffix, record.getSmokeTemperature()));
        txtOxygenPct.setText(
                getString(R.string.text_pct_suffix, record.getOxygenPct()));

        // Data source "T" shows the oxygen row and oxygen chart button in place of the
        // sampling-flow row; any other source shows sampling flow in L/min.
        if (record.getDataSource().equals("T")) {
            llSamplingFlow.setVisibility(View.GONE);
            llOxygenPct.setVisibility(View.VISIBLE);
            rbOxygenPct.setVisibility(View.VISIBLE);
        } else {
            llSamplingFlow.setVisibility(View.VISIBLE);
            llOxygenPct.setVisibility(View.GONE);
            rbOxygenPct.setVisibility(View.GONE);
            txtSamplingFlow.setText(record.getSamplingFlow() + getString(R.string.text_L_min));
        }

        // In hydrocarbon mode the auxiliary series is not extended; addChartPoint handles the
        // hydrocarbon series.
        int checkedId = rgChartType.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_hydrocarbon) {
            return;
        }

        LineData lineData = mLineChart.getData();

        LineDataSet otherDataSet = (LineDataSet)
                lineData.getDataSetByIndex(SERIES_OTHER);

        float otherYVal = 0;

        // The picked field matches the one switchChartType plots for the same button, so live
        // points extend the rebuilt line. An unlisted id adds a point at 0.
        switch (checkedId) {
            case R.id.rb_flow_quantity:
                otherYVal = record.getFlowQuantity();
                break;
            case R.id.rb_smoke_temperature:
                otherYVal = record.getSmokeTemperature();
                break;
            case R.id.rb_flow_speed:
                otherYVal = record.getFlowSpeed();
                break;
            case R.id.rb_humidity_pct:
                otherYVal = record.getHumidity();
                break;
            case R.id.rb_dynamic_pressure:
                otherYVal = record.getDynamicPressure();
                break;
            case R.id.rb_pressure:
                otherYVal = record.getPressure();
                break;
            case R.id.rb_oxygen_pct:
                otherYVal = record.getOxygenPct();
                break;
        }

        // The label uses Locale.US so the decimal mark is always a dot; 12.345 becomes "12.35".
        lineData.addEntry(new Entry(
                otherDataSet.getEntryCount(), otherYVal, String.format(
                Locale.US, "%.2f", otherYVal)), SERIES_OTHER);

        mLineChart.notifyDataSetChanged();
        // Limits the view to 20 x units and scrolls to the newest point, so the chart follows live
        // data.
        mLineChart.setVisibleXRangeMaximum(20.0f);
        mLineChart.moveViewToX(((LineDataSet) mLineChart.getData().getDataSets().get(SERIES_OTHER)).getEntryCount());
    }

    private void showRecord(MeasureRecord record) {
        // A null record is ignored without touching chart or readouts.
        if (null == record) {
            return;
        }

        PF300DisplayData displayData = createDisplayData(record);

        //图像的描述数据
        String extData = String.format("%s,%s,%s", displayData.getTotalHydrocarbonDesc(),
                displayData.getMethaneDesc(), displayData.getUnMethaneDesc());

        // Copies the field because the switch statements below read it more than once.
        String analysisType = this.analysisType;
        // Every record adds one point to all three hydrocarbon series, using 0 for quantities the
        // analysis type does not measure, so the series keep equal lengths and point N stays
        // record N.
        switch (analysisType) {
            case "0":
                addChartPoint(SERIES_TOTAL_HYDROCARBON, displayData.getTotalHydrocarbonValue(),
                        extData);
                addChartPoint(SERIES_METHANE, 0, extData);
                addChartPoint(SERIES_UN_METHANE, 0, extData);
                break;
            case "1":
                addChartPoint(SERIES_METHANE, displayData.getMethaneValue(),
                        extData);
                addChartPoint(SERIES_TOTAL_HYDROCARBON, 0, extData);
                addChartPoint(SERIES_UN_METHANE, 0, extData);
                break;
            case "2":
                addChartPoint(SERIES_TOTAL_HYDROCARBON, displayData.getTotalHydrocarbonValue(),
                        extData);
                addChartPoint(SERIES_METHANE, displayData.getMethaneValue(),
                        extData);
                addChartPoint(SERIES_UN_METHANE, displayData.getUnMethaneValue(),
                        extData);
                break;
        }

        // The readouts are skipped while syncing, so a point the user picked is not overwritten;
        // the chart still grows.
        if (!syncing) {
            // An empty display unit falls back to the record's own unit for the labels.
            String unit = displayUnit;
            if (unit.isEmpty()) {
                unit = record.getUnit();
            }

            String[] units = ReportUtils.getUnits(unit);
            switch (analysisType) {
                case "0":
                    txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                    txtTotalHydrocarbonUnit.setText(units[0]);
                    txtMethane.setText("----");
                    txtMethaneUnit.setText("");
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "1":
                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(units[1]);
                    txtTotalHydrocarbon.setText("----");
                    txtTotalHydrocarbonUnit.setText("");
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "2":
                    txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                    txtTotalHydrocarbonUnit.setText(units[0]);
                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(units[1]);
                    txtUnMethane.setText(displayData.getUnMethaneText());
                    txtUnMethaneUnit.setText(units[2]);
                    break;
            }
        }

        // Empty pressure strings show "----".
        String zeroGasPressure = TextUtils.isEmpty(record.getZeroGasPressure()) ? "----" : record.getZeroGasPressure();
        txtZeroGasPressure.setText(zeroGasPressure);
        String hydrogenPressure = TextUtils.isEmpty(record.getHydrogenPressure()) ? "----" : record.getHydrogenPressure();
        txtHydrogenPressure.setText(hydrogenPressure);
        String gasPressure = TextUtils.isEmpty(record.getGasPressure()) ? "----" : record.getGasPressure();
        txtGasPressure.setText(gasPressure);

        txtLocationMessage.setText(
                getString(R.string.text_longitude_text_latitude_msg_format,
                        record.getLongitude(), record.getLatitude()));

        // The averaged smoke values are shown only when new device readings arrived since the last
        // record. Clearing the buffer afterwards means the next record averages only readings
        // received after this one.
        if (pendingRecords.isEmpty()) {
            return;
        }

        updateDisplayValues(record);

        pendingRecords.clear();
    }

    /**
     * 添加图表点
     *
     * @param dataSet   数据集序列
     * @param yValue    Y 值
     * @param extraData 相关值的字符串格式数据
     */
    private void addChartPoint(int dataSet, float yValue,
                               String extraData) {
        // Points are added only in hydrocarbon mode; in other modes switchChartType rebuilds these
        // series from measureRecords when the user switches back.
        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            return;
        }

        LineData lineData = mLineChart.getData();
        LineDataSet dataSetWrapper = (LineDataSet)
                lineData.getDataSetByIndex(dataSet);
        // x is the set's current entry count, so with the origin at 0 the Nth added point lands at
        // x = N.
        Entry entry = new Entry(
                dataSetWrapper.getEntryCount(), yValue);
        entry.setData(extraData);
        lineData.addEntry(entry, dataSet);

        lineData.notifyDataChanged();

        // The right-hand padding from setupAxes is removed once the set has a real point after the
        // origin.
        if (mLineChart.getXAxis().getSpaceMax() > 0.0f && dataSetWrapper.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0f);
        }

        mLineChart.getData().notifyDataChanged();

        mLineChart.notifyDataSetChanged();
        // Keeps a sliding window of 20 x units and scrolls to the newest point.
        mLineChart.setVisibleXRangeMaximum(20.0f);
        mLineChart.moveViewToX(((LineDataSet) mLineChart.getData().getDataSets().get(dataSet)).getEntryCount());
    }

    /**
     * 用暂存的仪器数据的平均值补全记录项。
     *
     * @param record         需要计算处理的记录项
     * @param firstValue     是否只取最近的若干项仪器数据
     * @param maxRange       只取最近的仪器数据时参与平均的项数
     */
    private void updateAveragedRecord(MeasureRecord record, boolean firstValue,
                                      int maxRange) {
        if (!pendingRecords.isEmpty()) {
            // For the first record only the newest maxRange readings are averaged. Example:
            // 40 pending and maxRange 15 give items 25 to 39. With 10 pending, all 10 are
            // used.
            if (firstValue) {
                // 获取后 maxRange 个项
                this.pendingRecords = this.pendingRecords.subList(
                        this.pendingRecords.size() - Math.min(
                                this.pendingRecords.size(), maxRange),
                        this.pendingRecords.size());
            }

            // A fresh DeviceRecord serves as the running sum for each field.
            DeviceRecord deviceRecord = new DeviceRecord();
            for (DeviceRecord tempRecord : this.pendingRecords) {
                deviceRecord.setHumidity(deviceRecord.getHumidity() + tempRecord.getHumidity());
                deviceRecord.setPressure(deviceRecord.getPressure() + tempRecord.getPressure());
                deviceRecord.setDynamicPressure(deviceRecord.getDynamicPressure() + tempRecord.getDynamicPressure());
                deviceRecord.setFlowSpeed(deviceRecord.getFlowSpeed() + tempRecord.getFlowSpeed());

                deviceRecord.setAtmosPressure(deviceRecord.getAtmosPressure() + tempRecord.getAtmosPressure());

                deviceRecord.setSmokeTemperature(deviceRecord.getSmokeTemperature() + tempRecord.getSmokeTemperature());

                deviceRecord.setOxygenPct(deviceRecord.getOxygenPct() + tempRecord.getOxygenPct());
            }

            // The count is a float so the divisions below stay fractional. For example, humidity
            // readings 10, 11 and 12 sum to 33 and average 11.000.
            float autoRecords = this.pendingRecords.size();

            record.setAveraged(true);

            record.setHumidity(roundToThreeDecimals(deviceRecord.getHumidity()
                    / autoRecords));
            record.setPressure(roundToThreeDecimals(deviceRecord.getPressure()
                    / autoRecords));
            record.setDynamicPressure(roundToThreeDecimals(deviceRecord.getDynamicPressure()
                    / autoRecords));
            record.setFlowSpeed(roundToThreeDecimals(deviceRecord.getFlowSpeed()
                    / autoRecords));
            // Sectional area is not averaged; it comes from the oldest reading in the buffer. Flow
            // quantity is average speed × 3600 × that area, so 5 × 3600 × 0.2 gives 3600.
            record.setSectionalArea(this.pendingRecords.get(0).getSectionalArea());
            record.setFlowQuantity(roundToThreeDecimals(
                    record.getFlowSpeed() * 3600f * this.pendingRecords.get(0).getSectionalArea()));
            record.setAtmosPressure(roundToThreeDecimals(
                    deviceRecord.getAtmosPressure() / autoRecords));

            record.setSmokeTemperature(roundToThreeDecimals(
                    deviceRecord.getSmokeTemperature() / autoRecords));
            record.setOxygenPct(roundToThreeDecimals(
                    deviceRecord.getOxygenPct() / autoRecords));

            // 按分析类型取总烃、甲烷、非甲烷总烃的值
            float totalHydrocarbon;
            float methane;
            float unMethane;
            // The switch key is the record's analysis type. Unknown types
            // give zero for all three values.
            String recordAnalysisType = record.getAnalysisType();
            switch (recordAnalysisType) {
                case "0":
                    totalHydrocarbon = record.getTotalHydrocarbonMgc();
                    methane = 0f;
                    unMethane = 0f;
                    break;
                case "1":
                    methane = record.getMethaneMgc();
                    unMethane = 0f;
                    totalHydrocarbon = 0f;
                    break;
                case "2":
                    totalHydrocarbon = record.getTotalHydrocarbonMgc();
                    methane = record.getMethaneMgc();
                    unMethane = record.getUnMethaneMgc();
                    break;
                default:
                    totalHydrocarbon = 0f;
                    methane = 0f;
                    unMethane = 0f;
                    break;
            }

            // Negative inputs are clamped to zero before the dry-basis values are derived.
            totalHydrocarbon = Math.max(totalHydrocarbon, 0f);
            methane = Math.max(methane, 0f);
            unMethane = Math.max(unMethane, 0f);

            // Standard flow = flow × 273 / (smoke temperature + 273) × (atmospheric + static
            // pressure) / 101.325 × (1 − humidity / 100), not rounded. For example 3600 at 27 °C,
            // 101.325 kPa total and 10 % humidity gives 3600 × 0.91 × 1 × 0.9 = 2948.4.
            record.setStandardFlowQuantity(record.getFlowQuantity() * 273f
                    / (record.getSmokeTemperature() + 273f)
                    * (record.getAtmosPressure() + record.getPressure())
                    / 101.325f
                    * (1f - record.getHumidity() / 100f));

            PreferenceUtils.getInt(getActivity(), "STANDARD_GAS_CONSTANT_TEMPERATURE_KEY", 20);

            // 干基状态
            record.setDryTotalHydrocarbon(roundToThreeDecimals(totalHydrocarbon / (1f - record.getHumidity() / 100f)));
            record.setDryMethane(roundToThreeDecimals(methane / (1f - record.getHumidity() / 100f)));
            record.setDryUnMethane(roundToThreeDecimals(unMethane / (1f - record.getHumidity() / 100f)));
            record.setMeasuredFlowQuantity(record.getFlowQuantity());

            // The first averaged record reveals the sectional-area row, which then shows the
            // oldest buffered reading's area.
            if (llSectionalArea.getVisibility() == View.GONE) {
                llSectionalArea.setVisibility(View.VISIBLE);
                txtSectionalArea.setVisibility(View.VISIBLE);
            }

            txtSectionalArea.setText("" + pendingRecords.get(0).getSectionalArea());
        }
    }

    /**
     * 保存拍摄的水印照片到本地
     *
     * @param bitmap         图片数据
     * @param path           存放的目录
     * @param watermark      设置的水印
     * @param startOrEndFlag 质控开关
     */
    @SuppressLint("CheckResult")
    private void savePhotoWithWatermark(Bitmap bitmap, String path, String watermark, int startOrEndFlag) {
        // The spinner stays up until onPhotoSaved or onPhotoSaveError dismisses it.
        if (saveProgressDialog != null) {
            saveProgressDialog.show();
        }

        // Drawing, compressing and writing run on the io scheduler; the result is delivered on the
        // main thread, where dialogs and views may be touched.
        Single.<File>create(emitter -> {
            saveWatermark(bitmap, watermark, path, emitter);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {// onSuccess
                    // The flag passed here is the request code, so onPhotoSaved can tell the start
                    // photo from the end photo.
                    onPhotoSaved(startOrEndFlag, file);

                }, error -> {// onError
                    onPhotoSaveError(error);

                });
    }

    /**
     * 放弃本次质控
     */
    @SuppressLint("CheckResult")
    private void cancelQc() {
        //取消开关
        switchQualityControl.setChecked(false);
        // The local state is reset first, so new measurements are dropped at once even if the
        // deletes or the network call fail.
        txtCancelQc.setEnabled(false);
        qcRunning = false;
        skipFirstRecord = false;
        //删除该次标样文件
        if (new File(StoragePaths.BASE_PATH + "/" + qcFolderName).exists()) {
            // Deletes every file in the run folder, then the folder itself.
            File[] files = new File(StoragePaths.BASE_PATH + "/" + qcFolderName).listFiles();
            for (File file : files) {
                file.delete();
            }
            new File(StoragePaths.BASE_PATH + "/" + qcFolderName).delete();
        }

        //删除数据库标样信息
        QcGroupData qcGroupData =
                qcGroupDataDao.queryBuilder().where(QcGroupDataDao.Properties.GroupName.eq(qcFolderName))
                        .unique();
        // unique() expects at most one row for the group name; the delete happens only when a row
        // was found.
        if (qcGroupData != null) {
            qcGroupDataDao.delete(qcGroupData);
        }

        // Subscribers get no payload; the records already in measureRecords are not cleared by a
        // cancel.
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_CANCEL_QC));

        Toast.makeText(getActivity(), "本次质控已放弃", Toast.LENGTH_LONG).show();

        if (!syncEnabled) {
            return;
        }

        // The cancel request goes out only with sync on; its result is only logged by
        // onCancelQcResponse and onCancelQcError.
        BaseUploadData baseUploadData = UploadUtils.generateBaseUploadInfo(null);
        CancelQcData qcUploadInfo = new CancelQcData(baseUploadData, qcFolderName, "2");
        IotUploader.getInstance().cancelQc(qcUploadInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(respData -> {
                    onCancelQcResponse(respData);
                }, throwable -> {
                    //onError
                    onCancelQcError(throwable);
                });
    }

    /**
     * 设置显示图表类型。
     *
     * @param checkedId 要设置显示图表类型的 RadioButton ID。
     */
    private void switchChartType(int checkedId) {
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Pressure takes a different left-axis call. Every other chart resets the Y-axis minimum
        // with setAxisMinimum(0f), as refreshUndiluted does.
        switch (checkedId) {
            // resetAxisMinimum lets the axis pick its own lower bound, so negative pressure values
            // become visible.
            case R.id.rb_pressure:
                leftAxis.resetAxisMinimum();
                break;
            default:
                leftAxis.setAxisMinimum(0f);
        }

        LineData lineData = mLineChart.getData();

        // 重置图表数据
        for (Object item : lineData.getDataSets()) {
            // Every non-empty set is cut back to the origin point, so the series rebuilt below
            // start again at x = 1.
            LineDataSet dataSet = (LineDataSet) item;
            if (dataSet.getEntryCount() > 0) {
                dataSet.clear();
                lineData.addEntry(new Entry(0f, 0f), lineData.getIndexOfDataSet(dataSet));
            }
        }

        // The marker is told the chart type so it can describe points in that mode.
        HydrocarbonMarkerView hydrocarbonMarkerView = (HydrocarbonMarkerView) mLineChart.getMarker();
        hydrocarbonMarkerView.setSelectedType(checkedId);

        mLineChart.highlightValues(null);
        switch (checkedId) {
            // Hydrocarbon mode makes the series of the current analysis type visible and hides the
            // auxiliary series.
            case R.id.rb_hydrocarbon: {
                switch (analysisType) {
                    case "0":
                        ((LineDataSet) lineData.getDataSetByIndex(0)).setVisible(true);
                        break;
                    case "1":
                        ((LineDataSet) lineData.getDataSetByIndex(1)).setVisible(true);
                        break;
                    case "2":
                        ((LineDataSet) lineData.getDataSetByIndex(1)).setVisible(true);
                        ((LineDataSet) lineData.getDataSetByIndex(0)).setVisible(true);
                        ((LineDataSet) lineData.getDataSetByIndex(2)).setVisible(true);
                        break;
                }

                ((LineDataSet) lineData.getDataSetByIndex(SERIES_OTHER)).setVisible(false);

                // With no records, the sets keep only their origin points.
                if (measureRecords.isEmpty()) {
                    return;
                }

                List<MeasureRecord> recordList = measureRecords;

                // For analysis type 2, a newest record waiting for its methane value is left out,
                // as in refreshUndiluted.
                if (analysisType.equals("2") && measureType.equals("0")) {
                    recordList = measureRecords.subList(0, measureRecords.size() - 1);
                }

                // 添加新的显示数据项
                for (MeasureRecord record : recordList) {
                    // This rebuild plots the records' raw values and not values converted through
                    // createDisplayData, unlike refreshUndiluted and setDisplayUnit.
                    String extData = String.format("%s,%s,%s", record.getRawTotalHydrocarbon(),
                            record.getRawMethane(), record.getUnMethane());

                    // 总烃序列
                    LineDataSet dataSetWrapper = (LineDataSet)
                            lineData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON);
                    Entry entry = new Entry(
                            dataSetWrapper.getEntryCount(), record.getRawTotalHydrocarbon());
                    entry.setData(extData);
                    lineData.addEntry(entry, SERIES_TOTAL_HYDROCARBON);

                    // 甲烷序列
                    dataSetWrapper = (LineDataSet)
                            lineData.getDataSetByIndex(SERIES_METHANE);
                    entry = new Entry(
                            dataSetWrapper.getEntryCount(), record.getRawMethane());
                    entry.setData(extData);
                    lineData.addEntry(entry, SERIES_METHANE);

                    // 非甲烷总烃序列
                    dataSetWrapper = (LineDataSet)
                            lineData.getDataSetByIndex(SERIES_UN_METHANE);
                    entry = new Entry(
                            dataSetWrapper.getEntryCount(), record.getUnMethane());
                    entry.setData(extData);
                    lineData.addEntry(entry, SERIES_UN_METHANE);
                }

                // A pending alarm text is shown again in hydrocarbon mode, and the unit label
                // returns.
                if (!txtErrorMessage.getText().toString().isEmpty()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                tvPf300Unit.setVisibility(View.VISIBLE);
                break;
            }
            // Each auxiliary chart type hides the three hydrocarbon lines and shows the single
            // auxiliary series.
            case R.id.rb_oxygen_pct:
            case R.id.rb_pressure:
            case R.id.rb_smoke_temperature:
            case R.id.rb_dynamic_pressure:
            case R.id.rb_flow_quantity:
            case R.id.rb_flow_speed:
            case R.id.rb_humidity_pct: {
                ((LineDataSet) lineData.getDataSetByIndex(
                        SERIES_TOTAL_HYDROCARBON)).setVisible(false);
                ((LineDataSet) lineData.getDataSetByIndex(SERIES_METHANE))
                        .setVisible(false);
                ((LineDataSet) lineData.getDataSetByIndex(SERIES_UN_METHANE))
                        .setVisible(false);
                ((LineDataSet) lineData.getDataSetByIndex(SERIES_OTHER)).setVisible(true);

                switch (checkedId) {
                    case R.id.rb_flow_quantity:
                        getString(R.string.flow_quantity);
                        break;
                    case R.id.rb_smoke_temperature:
                        getString(R.string.smoke_temperature);
                        break;
                    case R.id.rb_flow_speed:
                        getString(R.string.flow_speed);
                        break;
                    case R.id.rb_humidity_pct:
                        getString(R.string.humidity_pct);
                        break;
                    case R.id.rb_dynamic_pressure:
                        getString(R.string.dynamic_pressure);
                        break;
                    case R.id.rb_pressure:
                        getString(R.string.pressure);
                        break;
                    case R.id.rb_oxygen_pct:
                        getString(R.string.oxygen_pct);
                        break;
                }

                // With no records, the auxiliary set keeps only its origin point.
                if (measureRecords.isEmpty()) {
                    return;
                }

                List<MeasureRecord> recordList = measureRecords;

                if (analysisType.equals("2") && measureType.equals("0")) {
                    recordList = measureRecords.subList(0,
                            measureRecords.size() - 1);
                }

                // Each record adds one point to the auxiliary series. Its y value is the field
                // picked by the button, and its label is that value with two decimals.
                for (MeasureRecord record : recordList) {
                    LineDataSet dataSetWrapper = (LineDataSet)
                            lineData.getDataSetByIndex(SERIES_OTHER);

                    float yVal;
                    switch (checkedId) {
                        case R.id.rb_flow_quantity:
                            yVal = record.getFlowQuantity();
                            break;
                        case R.id.rb_smoke_temperature:
                            yVal = record.getSmokeTemperature();
                            break;
                        case R.id.rb_flow_speed:
                            yVal = record.getFlowSpeed();
                            break;
                        case R.id.rb_humidity_pct:
                            yVal = record.getHumidity();
                            break;
                        case R.id.rb_dynamic_pressure:
                            yVal = record.getDynamicPressure();
                            break;
                        case R.id.rb_pressure:
                            yVal = record.getPressure();
                            break;
                        case R.id.rb_oxygen_pct:
                            yVal = record.getOxygenPct();
                            break;
                        default:
                            yVal = 0f;
                            break;
                    }

                    Entry entry = new Entry(dataSetWrapper.getEntryCount(), yVal, String.format(Locale.US, "%.2f", yVal));

                    lineData.addEntry(entry, SERIES_OTHER);
                }

                // Alarm text and the hydrocarbon unit label are hidden while an auxiliary quantity
                // is shown.
                txtErrorMessage.setVisibility(View.GONE);
                tvPf300Unit.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

        // 通知图表数据已更新
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_METHANE)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_UN_METHANE)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_OTHER)).notifyDataSetChanged();

        // Scrolls to the newest record. The right padding comes back only when no records exist,
        // and is removed otherwise.
        mLineChart.moveViewToX(measureRecords.size() - 1);
        if (measureRecords.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1f);
        } else if (mLineChart.getXAxis().getSpaceMax() > 0.0f) {
            mLineChart.getXAxis().setSpaceMax(0f);
        }

        // One chart-level notify after all four data sets have recomputed their ranges.
        mLineChart.notifyDataSetChanged();
    }

    private void setDisplayUnit(String unit) {
        // Null, empty or unchanged units do nothing, so repeating the current unit causes no
        // redraw.
        if (null == unit || unit.isEmpty() || displayUnit.equals(unit)) {
            return;
        }

        displayUnit = unit;
        // The new unit is stored before any redraw, so createDisplayData below converts into it.
        tvPf300Unit.setText(unit);

        String[] units = ReportUtils.getUnits(unit);

        // With no records, the readouts show "000.00" placeholders with the new unit labels and
        // the chart is left as it is.
        if (measureRecords.isEmpty()) {
            txtTotalHydrocarbon.setText("000.00");
            txtTotalHydrocarbonUnit.setText(units[0]);
            txtMethane.setText("000.00");
            txtMethaneUnit.setText(units[1]);
            txtUnMethane.setText("000.00");
            txtUnMethaneUnit.setText(units[2]);
            return;
        }

        //切换单位后按新单位重新绘制曲线
        txtTotalHydrocarbon.setText("----");
        txtTotalHydrocarbonUnit.setText(units[0]);
        txtMethane.setText("----");
        txtMethaneUnit.setText(units[1]);
        txtUnMethane.setText("----");
        txtUnMethaneUnit.setText(units[2]);

        // 复位 Y 轴的最小值
        mLineChart.getAxisLeft().setAxisMinimum(0f);

        // Every non-empty set is cut back to its origin point, and the three hydrocarbon series
        // are then re-plotted in the new unit, as in refreshUndiluted.
        LineData lineData = mLineChart.getData();

        // 重置图表数据
        for (Object item : lineData.getDataSets()) {
            LineDataSet dataSet = (LineDataSet) item;
            if (dataSet.getEntryCount() > 0) {
                dataSet.clear();
                lineData.addEntry(new Entry(0f, 0f), lineData.getIndexOfDataSet(dataSet));
            }
        }

        mLineChart.highlightValues(null);

        List<MeasureRecord> recordList = measureRecords;

        // For analysis type 2, a newest record that holds only a total value is left off the
        // rebuilt lines.
        if (analysisType.equals("2") && measureType.equals("0")) {
            recordList = measureRecords.subList(0, measureRecords.size() - 1);
        }

        // 重设数据
        for (MeasureRecord record : recordList) {
            // Each record goes through createDisplayData, which now converts into the new unit;
            // the three points share one description string for the marker.
            PF300DisplayData displayData = createDisplayData(record);

            String extData = String.format("%s,%s,%s", displayData.getTotalHydrocarbonDesc(),
                    displayData.getMethaneDesc(), displayData.getUnMethaneDesc());

            // 总烃
            LineDataSet totalHydrocarbonDataSet = (LineDataSet)
                    lineData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON);
            Entry totalHydrocarbonEntry = new Entry(
                    totalHydrocarbonDataSet.getEntryCount(), displayData.getTotalHydrocarbonValue());
            totalHydrocarbonEntry.setData(extData);
            lineData.addEntry(totalHydrocarbonEntry, SERIES_TOTAL_HYDROCARBON);

            // 甲烷
            LineDataSet methaneDataSet = (LineDataSet)
                    lineData.getDataSetByIndex(SERIES_METHANE);
            Entry methaneEntry = new Entry(
                    methaneDataSet.getEntryCount(), displayData.getMethaneValue());
            methaneEntry.setData(extData);
            lineData.addEntry(methaneEntry, SERIES_METHANE);

            // 非甲烷总烃
            LineDataSet unMethaneDataSet = (LineDataSet)
                    lineData.getDataSetByIndex(SERIES_UN_METHANE);
            Entry unMethaneEntry = new Entry(
                    unMethaneDataSet.getEntryCount(), displayData.getUnMethaneValue());
            unMethaneEntry.setData(extData);
            lineData.addEntry(unMethaneEntry, SERIES_UN_METHANE);
        }

        if (!txtErrorMessage.getText().toString().isEmpty()) {
            txtErrorMessage.setVisibility(View.VISIBLE);
        }

        // 通知图表数据已更新
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_METHANE)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(SERIES_UN_METHANE)).notifyDataSetChanged();

        // Scrolls to the newest record and animates the rebuilt lines.
        mLineChart.moveViewToX(measureRecords.size() - 1);

        if (measureRecords.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1f);
        } else if (mLineChart.getXAxis().getSpaceMax() > 0.0f) {
            mLineChart.getXAxis().setSpaceMax(0f);
        }

        mLineChart.animateX(800);
    }

    /**
     * Returns true when the value is not an alarm sentinel. dispatchRecord treats false as an
     * alarm and routes the reading to addNormalRecord.
     */
    private boolean showErrorCode(String measureVal, String measureTyp) {
        String errorMessage = null;
        // The match is on the exact string. Any other value, such as "-99999.0", leaves the
        // message null and hides the error line.
        switch (measureVal) {
            case "-99999":
                errorMessage = EquipmentConfig.AlarmMessage.FLAME_OFF_MESSAGE;
                break;

            case "-88888":
                errorMessage = EquipmentConfig.AlarmMessage.LOW_ZERO_AIR_PRESSURE_MESSAGE;
                break;

            case "-77777":
                errorMessage = EquipmentConfig.AlarmMessage.LOW_H2_PRESSURE_MESSAGE;
                break;

            case "-66666":
                errorMessage = EquipmentConfig.AlarmMessage.AIR_FLOW_LOW_MESSAGE;
                break;

            case "-55555":
                errorMessage = EquipmentConfig.AlarmMessage.NO_AMPLIFIER_ANSWER_MESSAGE;
                break;

            case "-44444":
                errorMessage = EquipmentConfig.AlarmMessage.LOW_SPAN_GAS_PRESSURE_MESSAGE;
                break;

            case "-33333":
                errorMessage = EquipmentConfig.AlarmMessage.UNUSED_MESSAGE;
                break;

            case "-22222":
                errorMessage = EquipmentConfig.AlarmMessage.SAMPLE_FLOW_ERROR_MESSAGE;
                break;

            // Both over-range sentinels build their message from a header plus the over-range
            // text; measure type "0" picks the total-hydrocarbon header, and any other type picks
            // the methane header.
            case "999999":
            case "99999":
                errorMessage = ("0".equals(measureTyp)
                        ? EquipmentConfig.HydrocarbonExportHeader.TOTAL_HYDROCARBON_HEADER : EquipmentConfig.HydrocarbonExportHeader.METHANE_HEADER) + EquipmentConfig.AlarmMessage.OVER_RANGE_MESSAGE;
                break;
        }

        // Only the visibility is toggled here. setText(null) below then clears the text when there
        // is no alarm.
        if (!TextUtils.isEmpty(errorMessage)) {
            if (View.GONE == txtErrorMessage.getVisibility()) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }
        }

        txtErrorMessage.setText(errorMessage);
        return TextUtils.isEmpty(errorMessage);
    }

    /**
     * 创建测量记录数据。
     *
     * @param module 需要解析的测量记录源数据。
     * @return 生成的测量记录数据实体
     */
    private MeasureRecord createRecord(SourceModuleBean module) {
        // The record also captures the current on-screen sampling name and place, the stored
        // sampling user, and dilutionRatio, which stays 0 unless dilution was enabled in
        // onViewCreated.
        MeasureRecord record = new MeasureRecord();
        record.setAnalysisType(module.getAnalysisTyp());
        record.setDilutionRatio(dilutionRatio);
        record.setSamplingName(txtSamplingName.getText().toString().trim());
        record.setSamplingPlace(txtSamplingPlace.getText().toString().trim());
        record.setSamplingUser(PreferenceUtils.getString(getActivity(), "sampling_user_info"));
        record.setUnit(module.getUnit());
        record.setHydrogenPressure(module.getHydrogenPressure());
        record.setGasPressure(module.getGasPressure());
        record.setZeroGasPressure(module.getZeroGasPressure());
        record.setMeasureType(module.getMeasureTyp());
        record.setDataSerialNumber(module.getDataSerialNumber());
        record.setEquipmentSerialNumber(module.getEquipmentSerialNumber());
        record.setTemperature(module.getTemperature());
        record.setTimestamp(module.getTimestamp());
        record.setPowerStatus(module.getPowerStatus());
        record.setLatitude(module.getLatitude());
        record.setLongitude(module.getLongitude());
        return record;
    }

    /**
     * 创建只带有原点数据的数据集
     *
     * @param series 所要创建的数据集所在的图表序列。
     * @return 创建好的 LineDataSet
     */
    private LineDataSet createLineDataSet(int series) {
        // Every series starts with an origin entry at (0, 0), which is why real points begin at x
        // = 1.
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(0f, 0f));

        LineDataSet lineDataSet;
        if (series == SERIES_TOTAL_HYDROCARBON) {
            lineDataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
            lineDataSet.setColor(ResourceHelper.getColor2(R.color.blue_chart));
            lineDataSet.setFillColor(ResourceHelper.getColor2(R.color.blue_chart));
            lineDataSet.setCircleHoleColor(ResourceHelper.getColor2(R.color.blue_chart));
        } else if (SERIES_METHANE == series) {
            lineDataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_methane));
            lineDataSet.setColor(ResourceHelper.getColor2(R.color.green_chart));
            lineDataSet.setFillColor(ResourceHelper.getColor2(R.color.green_chart));
            lineDataSet.setCircleHoleColor(ResourceHelper.getColor2(R.color.green_chart));
        } else if (SERIES_UN_METHANE == series) {
            lineDataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon));
            lineDataSet.setColor(ResourceHelper.getColor2(R.color.red_chart));
            lineDataSet.setFillColor(ResourceHelper.getColor2(R.color.red_chart));
            lineDataSet.setCircleHoleColor(ResourceHelper.getColor2(R.color.red_chart));
        } else if (SERIES_OTHER == series) {
            // The auxiliary series has no label; its meaning comes from the selected radio button.
            lineDataSet = new LineDataSet(values, null);
            lineDataSet.setColor(ResourceHelper.getColor2(R.color.purple_chart));
            lineDataSet.setFillColor(ResourceHelper.getColor2(R.color.purple_chart));
            lineDataSet.setCircleHoleColor(ResourceHelper.getColor2(R.color.purple_chart));
        } else {
            // An unknown series index gets the total-hydrocarbon label with default colours.
            lineDataSet = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
        }

        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleHoleRadius(4f);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setFillAlpha(65);
        lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setValueTextSize(9f);
        // Values are not drawn on the line; the marker shows point details when selected.
        lineDataSet.setDrawValues(false);

        return lineDataSet;
    }

    /**
     * 添加仪器报警时的测量记录项。
     *
     * @param module 从仪器获取到的测量记录源数据。
     */
    @SuppressLint("StringFormatInvalid")
    private void addNormalRecord(SourceModuleBean module) {
        // Builds the record for a reading that showErrorCode flagged as an alarm.
        MeasureRecord measureRecord = createRecord(module);

        // The sentinel is parsed as a number and stored unchanged in every unit field, so "-99999"
        // becomes -99999.0.
        float measureValue = Float.valueOf(module.getMeasureVal());

        String analysisType = module.getAnalysisTyp();
        switch (analysisType) {
            case "0":
            case "2":
                // A methane alarm replaces the newest record when that record is not itself an
                // alarm. For example, records [A, B] with B normal become [A, alarm].
                if (module.getMeasureTyp().equals("1") && !measureRecords.isEmpty()) {
                    if (!measureRecords.get(measureRecords.size() - 1).isAlarm()) {
                        measureRecords.remove(measureRecords.size() - 1);
                    }
                }

                measureRecord.setTotalHydrocarbon(measureValue);
                measureRecord.setRawTotalHydrocarbon(measureValue);
                measureRecord.setTotalHydrocarbonMgc(measureValue);
                measureRecord.setTotalHydrocarbonPpm(measureValue);
                measureRecord.setTotalHydrocarbonVol(measureValue);
                break;
            case "1":
                measureRecord.setMethane(measureValue);
                measureRecord.setRawMethane(measureValue);
                measureRecord.setMethaneMgc(measureValue);
                measureRecord.setMethanePpm(measureValue);
                measureRecord.setMethaneVol(measureValue);
                break;
        }

        // The alarm flag makes handleTypeTwoRecord ignore a later methane reading instead of
        // pairing it with this record.
        measureRecord.setAlarm(true);
        measureRecords.add(measureRecord);

        showRecord(measureRecord);
    }

    /**
     * 处理分析类型 1（甲烷）的数据。
     *
     * @param module 从仪器获取到的测量记录源数据。
     */
    @SuppressLint("StringFormatInvalid")
    private void handleTypeOneRecord(SourceModuleBean module) {
        // Analysis type 1 accepts only measure type "1" readings; others are dropped without
        // effect.
        if (!TextUtils.equals("1", module.getMeasureTyp())) {
            return;
        }

        MeasureRecord oneMeasureRecord = createRecord(module);
        float measureValue = Float.parseFloat(module.getMeasureVal());
        oneMeasureRecord.setRawMethane(measureValue);

        // The first record of a list averages only the newest 15 buffered readings; later records
        // average the whole buffer.
        updateAveragedRecord(oneMeasureRecord, measureRecords.isEmpty(), 15);

        // Negative readings show as 0, while the raw value set above keeps the sign.
        oneMeasureRecord.setMethane(Math.max(
                Float.parseFloat(module.getMeasureVal()), 0f));

        // Conversions run only for the two recognised unit strings; any other unit leaves the mgC,
        // ppm and volume fields unset.
        if (oneMeasureRecord.getUnit().equals(
                getString(R.string.text_mgc_m3))) {
            oneMeasureRecord.setMethaneMgc(oneMeasureRecord.getMethane());
            oneMeasureRecord.setMethanePpm(ReportUtils.mgcToPpm(
                    oneMeasureRecord.getMethane()));
            oneMeasureRecord.setMethaneVol(ReportUtils.mgcToVol(
                    oneMeasureRecord.getMethane()));
        }

        if (oneMeasureRecord.getUnit().equals(
                getString(R.string.text_ppmCH4))) {
            oneMeasureRecord.setMethaneMgc(ReportUtils.ppmToMgc(
                    oneMeasureRecord.getMethane()));
            oneMeasureRecord.setMethanePpm(oneMeasureRecord.getMethane());
            oneMeasureRecord.setMethaneVol(ReportUtils.ppmToVol(
                    oneMeasureRecord.getMethane()));
        }

        measureRecords.add(oneMeasureRecord);

        showRecord(oneMeasureRecord);

        onRecordAdded(oneMeasureRecord);

        // A valid reading hides any alarm text left from an earlier reading.
        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 处理分析类型 0（总烃）的数据。
     *
     * @param module 从仪器获取到的测量记录源数据。
     */
    @SuppressLint("StringFormatInvalid")
    private void handleTypeZeroRecord(SourceModuleBean module) {
        // Analysis type 0 accepts only measure type "0" readings.
        if (!TextUtils.equals("0", module.getMeasureTyp())) {
            return;
        }

        MeasureRecord zeroMeasureRecord = createRecord(module);
        float measureValue = Float.parseFloat(module.getMeasureVal());
        zeroMeasureRecord.setRawTotalHydrocarbon(measureValue);

        // As for methane, the first record of a list averages only the newest 15 buffered
        // readings.
        updateAveragedRecord(zeroMeasureRecord, measureRecords.isEmpty(), 15);

        // Negative totals are clamped to 0 for display; the raw total keeps the instrument value.
        zeroMeasureRecord.setTotalHydrocarbon(Math.max(measureValue, 0f));

        // An mgC/m³ reading is stored as is and converted to mg/m³ CH4, ppm and volume; a ppmCH4
        // reading is converted the other way. Other units leave these fields unset.
        if (zeroMeasureRecord.getUnit().equals(
                getString(R.string.text_mgc_m3))) {
            zeroMeasureRecord.setTotalHydrocarbonMgc(zeroMeasureRecord.getTotalHydrocarbon());
            zeroMeasureRecord.setTotalHydrocarbonMgCh4(ReportUtils.mgcToMgCh4(
                    zeroMeasureRecord.getTotalHydrocarbon()));
            zeroMeasureRecord.setTotalHydrocarbonPpm(ReportUtils.mgcToPpm(
                    zeroMeasureRecord.getTotalHydrocarbon()));
            zeroMeasureRecord.setTotalHydrocarbonVol(ReportUtils.mgcToVol(
                    zeroMeasureRecord.getTotalHydrocarbon()));
        }

        if (zeroMeasureRecord.getUnit().equals(
                getString(R.string.text_ppmCH4))) {
            zeroMeasureRecord.setTotalHydrocarbonMgc(ReportUtils.ppmToMgc(
                    zeroMeasureRecord.getTotalHydrocarbon()));
            zeroMeasureRecord.setTotalHydrocarbonPpm(zeroMeasureRecord.getTotalHydrocarbon());
            zeroMeasureRecord.setTotalHydrocarbonVol(ReportUtils.ppmToVol(
                    zeroMeasureRecord.getTotalHydrocarbon()));
            zeroMeasureRecord.setTotalHydrocarbonMgCh4(ReportUtils.ppmToMgCh4(
                    zeroMeasureRecord.getTotalHydrocarbon()));
        }

        measureRecords.add(zeroMeasureRecord);

        showRecord(zeroMeasureRecord);

        onRecordAdded(zeroMeasureRecord);

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 处理分析类型 2 的数据：先接收总烃，再接收甲烷并计算非甲烷总烃。
     *
     * @param module 从仪器获取到的测量记录源数据。
     */
    @SuppressLint("StringFormatInvalid")
    private void handleTypeTwoRecord(SourceModuleBean module) {
        // 上一条记录已是甲烷数据时，忽略新的甲烷数据
        if ((!measureRecords.isEmpty() && "1".equals(measureRecords.get(
                measureRecords.size() - 1).getMeasureType()))
                && "1".equals(module.getMeasureTyp())) {
            return;
        }

        // Type 2 pairs a total reading with the following methane reading. Units are taken from
        // the display unit, which dispatchRecord fills from the module when it is empty.
        String[] units = ReportUtils.getUnits(displayUnit);

        if ("0".equals(module.getMeasureTyp())) {
            // A total reading starts a new record and only updates the readouts; nothing is
            // plotted until its methane pair arrives.
            MeasureRecord zeroMeasureRecord = createRecord(module);
            float measureValue = Float.valueOf(module.getMeasureVal());
            zeroMeasureRecord.setRawTotalHydrocarbon(measureValue);
            zeroMeasureRecord.setTotalHydrocarbon(measureValue);

            measureRecords.add(zeroMeasureRecord);

            // The total is converted from the record's unit into the display unit. For example, a
            // display unit of ppmCH4 and a record in mgC/m3 use mgcToPpm. Volume percent shows 5
            // decimals, all others 3.
            switch (units[0]) {
                case "mgC/m3":
                    if (zeroMeasureRecord.getUnit().equals("mgC/m3")) {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(
                                        zeroMeasureRecord.getRawTotalHydrocarbon(), 3));
                    } else {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(ReportUtils.ppmToMgc(
                                        zeroMeasureRecord.getRawTotalHydrocarbon()), 3));
                    }
                    break;
                case "ppmCH4":
                    if (zeroMeasureRecord.getUnit().equals("mgC/m3")) {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(ReportUtils.mgcToPpm(
                                        zeroMeasureRecord.getRawTotalHydrocarbon()), 3));
                    } else {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(
                                        zeroMeasureRecord.getRawTotalHydrocarbon(), 3));
                    }
                    break;
                case "mg/m3(CH4)":
                    if (zeroMeasureRecord.getUnit().equals("mgC/m3")) {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(ReportUtils.mgcToMgCh4(
                                        zeroMeasureRecord.getRawTotalHydrocarbon()), 3));
                    } else {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(
                                        zeroMeasureRecord.getRawTotalHydrocarbon(), 3));
                    }
                    break;
                case "VOL%":
                    if (zeroMeasureRecord.getUnit().equals("mgC/m3")) {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(ReportUtils.mgcToVol(
                                        zeroMeasureRecord.getRawTotalHydrocarbon()), 5));
                    } else {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.format(ReportUtils.ppmToVol(
                                        zeroMeasureRecord.getRawTotalHydrocarbon()), 5));
                    }
                    break;
                default:
                    txtTotalHydrocarbon.setText(
                            NumberUtils.format(
                                    zeroMeasureRecord.getRawTotalHydrocarbon(), 3));
                    break;
            }

            txtTotalHydrocarbonUnit.setText(units[0]);
            txtMethane.setText("----");
            txtMethaneUnit.setText("");
            txtUnMethane.setText("----");
            txtUnMethaneUnit.setText("");

            String zeroGasPressure = TextUtils.isEmpty(zeroMeasureRecord.getZeroGasPressure()) ? "----" : zeroMeasureRecord.getZeroGasPressure();
            txtZeroGasPressure.setText(zeroGasPressure);
            String hydrogenPressure = TextUtils.isEmpty(zeroMeasureRecord.getHydrogenPressure()) ? "----" : zeroMeasureRecord.getHydrogenPressure();
            txtHydrogenPressure.setText(hydrogenPressure);
            String gasPressure = TextUtils.isEmpty(zeroMeasureRecord.getGasPressure()) ? "----" : zeroMeasureRecord.getGasPressure();
            txtGasPressure.setText(gasPressure);

            txtLocationMessage.setText(
                    getString(R.string.text_longitude_text_latitude_msg_format,
                            zeroMeasureRecord.getLongitude(), zeroMeasureRecord.getLatitude()));
        } else {
            // A methane reading with no record to pair with is ignored.
            if (measureRecords.isEmpty()) {
                return;
            }

            MeasureRecord measureRecord = measureRecords.get(
                    measureRecords.size() - 1);

            // An alarm record cannot take a methane value, so the reading is dropped.
            if (measureRecord.isAlarm()) {
                return;
            }

            // Marking the record as measure type "1" is what lets the duplicate check at the top
            // reject a second methane reading.
            measureRecord.setMeasureType(module.getMeasureTyp());

            float totalValue = measureRecord.getRawTotalHydrocarbon();
            float measureValue = Float.valueOf(module.getMeasureVal());
            // The difference is formatted to 3 decimals and parsed back, so total 5.0 and methane
            // 2.2 give a non-methane value of 2.8.
            float incrementedValue = Float.valueOf(NumberUtils.format(
                    totalValue - measureValue, 3));

            measureRecord.setRawMethane(measureValue);

            float unMethaneValue = 0f;

            // A total ≤ 0 ends with all three values 0. For example, total −0.1 and methane 1.2
            // store 0, 0, 0.
            if (totalValue <= 0f) {
                measureRecord.setMethane(measureValue);
                measureRecord.setUnMethane(0f);
                totalValue = 0f;
                measureValue = 0f;
            } else {
                // When methane is at least the total (total 2.0, methane 2.5), non-methane is 0.
                // When methane is ≤ 0 (total 3.0, methane −0.2), methane becomes 0 and non-methane
                // takes the whole 3.0.
                if (measureValue > 0f) {
                    if (incrementedValue <= 0f) {
                        measureRecord.setMethane(measureValue);
                        measureRecord.setUnMethane(0f);
                    } else {
                        measureRecord.setMethane(measureValue);
                        measureRecord.setUnMethane(incrementedValue);
                        unMethaneValue = incrementedValue;
                    }
                } else {
                    measureRecord.setMethane(measureValue);
                    measureRecord.setUnMethane(totalValue);
                    measureValue = 0f;
                    unMethaneValue = totalValue;
                }
            }

            // The methane reading's timestamp is used only when the paired total record has none.
            if (measureRecord.getTimestamp() == null) {
                measureRecord.setTimestamp(module.getTimestamp());
            }

            // A pair that is the only record averages the newest 30 buffered readings.
            updateAveragedRecord(measureRecord, measureRecords.size() == 1,
                    30);

            // These assignments replace the values set in the branches above with the final
            // clamped values.
            measureRecord.setTotalHydrocarbon(totalValue);
            measureRecord.setMethane(measureValue);
            measureRecord.setUnMethane(unMethaneValue);

            // The three values are converted as a set from the record's unit: mgC/m3 or ppmCH4 are
            // stored directly and converted into the other units. Any other unit leaves the
            // converted fields unset.
            if (measureRecord.getUnit().equals(
                    getString(R.string.text_mgc_m3))) {
                measureRecord.setTotalHydrocarbonMgc(totalValue);
                measureRecord.setMethaneMgc(measureValue);
                measureRecord.setUnMethaneMgc(unMethaneValue);
                measureRecord.setTotalHydrocarbonPpm(
                        ReportUtils.mgcToPpm(totalValue));
                measureRecord.setMethanePpm(
                        ReportUtils.mgcToPpm(measureValue));
                measureRecord.setUnMethanePpm(
                        ReportUtils.mgcToPpm(unMethaneValue));
                measureRecord.setTotalHydrocarbonVol(
                        ReportUtils.mgcToVol(totalValue));
                measureRecord.setMethaneVol(
                        ReportUtils.mgcToVol(measureValue));
                measureRecord.setUnMethaneVol(
                        ReportUtils.mgcToVol(unMethaneValue));
                measureRecord.setTotalHydrocarbonMgCh4(
                        ReportUtils.mgcToMgCh4(totalValue));
                measureRecord.setMethaneMgCh4(
                        ReportUtils.mgcToMgCh4(measureValue));
                measureRecord.setUnMethaneMgCh4(
                        ReportUtils.mgcToMgCh4(unMethaneValue));
            }

            if (measureRecord.getUnit().equals(
                    getString(R.string.text_ppmCH4))) {
                measureRecord.setTotalHydrocarbonPpm(totalValue);
                measureRecord.setMethanePpm(measureValue);
                measureRecord.setUnMethanePpm(unMethaneValue);
                measureRecord.setTotalHydrocarbonMgc(
                        ReportUtils.ppmToMgc(totalValue));
                measureRecord.setMethaneMgc(
                        ReportUtils.ppmToMgc(measureValue));
                measureRecord.setUnMethaneMgc(
                        ReportUtils.ppmToMgc(unMethaneValue));
                measureRecord.setTotalHydrocarbonVol(
                        ReportUtils.ppmToVol(totalValue));
                measureRecord.setMethaneVol(
                        ReportUtils.ppmToVol(measureValue));
                measureRecord.setUnMethaneVol(
                        ReportUtils.ppmToVol(unMethaneValue));
                measureRecord.setTotalHydrocarbonMgCh4(
                        ReportUtils.ppmToMgCh4(totalValue));
                measureRecord.setMethaneMgCh4(
                        ReportUtils.ppmToMgCh4(measureValue));
                measureRecord.setUnMethaneMgCh4(
                        ReportUtils.ppmToMgCh4(unMethaneValue));
            }

            // Only now does the pair reach the chart, through showRecord, as one point on each of
            // the three series.
            showRecord(measureRecord);

            onRecordAdded(measureRecord);

            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理仪器数据。
     *
     * @param module 从仪器获取到的测量记录源数据。
     */
    private void dispatchRecord(SourceModuleBean module) {
        // Readings outside a run are ignored entirely; onSourceModule still updates the time
        // display.
        if (!qcRunning) {
            return;
        }
        // The first reading fills an empty display unit from the instrument.
        if (null == displayUnit || displayUnit.isEmpty()) {
            displayUnit = module.getUnit();
            tvPf300Unit.setText(displayUnit);
        }

        // Both type fields are stored before any branch, so later redraws and the chart selection
        // handler read the latest types.
        analysisType = module.getAnalysisTyp();
        measureType = module.getMeasureTyp();

        // a) 先判断分析是否出错，并提示错误信息
        // b) 按分析类型分发数据处理

        if (!showErrorCode(module.getMeasureVal(), module.getMeasureTyp())) {
            // Alarm readings bypass the per-type handlers and the type-2 skip below.
            addNormalRecord(module);
            return;
        }

        // The first total reading of a type 2 run is dropped. With an empty list, the sequence T1,
        // M1, T2, M2 drops T1; M1 then has no record to pair with and is ignored; T2 and M2 form
        // the first pair.
        if (analysisType.equals("2") && measureType.equals("0") && !skipFirstRecord) {
            skipFirstRecord = true;
            return;
        }

        // Analysis types other than "0", "1" and "2" are dropped without effect.
        switch (module.getAnalysisTyp()) {
            case "1":
                handleTypeOneRecord(module);
                break;
            case "0":
                handleTypeZeroRecord(module);
                break;
            case "2":
                handleTypeTwoRecord(module);
                break;
        }
    }

    private void setupMenuItems(View contentView) {
        // Each menu item hides the popup first and then acts.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupMenu != null) {
                    popupMenu.hide();
                }

                switch (v.getId()) {
                    // Only a request is posted; recording changes when
                    // EVENT_SWITCH_REALTIME_PRINT_PERFORM comes back.
                    case R.id.txt_time_printer:
                        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PASS));
                        break;
                    // clearValues drops all data sets, so setupChartData must rebuild the four
                    // seeded series before anything indexes them. setupAxes restores the right
                    // padding and zero minima, and fitScreen resets any zoom.
                    case R.id.txt_clear:
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.getData().notifyDataChanged();
                        clearRecords();
                        setupChartData();
                        setupAxes();
                        mLineChart.fitScreen();
                        clearErrorMessage();
                        break;
                }
            }
        };

        contentView.findViewById(R.id.txt_clear).setOnClickListener(clickListener);
        CustomFontTextView txtTimePrinter = (CustomFontTextView) contentView.findViewById(R.id.txt_time_printer);
        txtTimePrinter.setOnClickListener(clickListener);
        // The print item shows a check mark when saving and recording are both on, plain white
        // when only saving is on, and grey when saving is off.
        if (recordFlag) {
            if (recording) {
                txtTimePrinter.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtTimePrinter.setCompoundDrawablePadding(Math.round(AppUtils.dpToPx(getActivity(), 6f)));
            } else {
                txtTimePrinter.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            txtTimePrinter.setTextColor(ResourceHelper.getColor2(R.color.color_999999));
            txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setupChartTitle() {
        com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
        // The version preference picks the description text; an unrecognised value leaves it
        // unset.
        String pf300VerStr = PreferenceUtils.getStringOrDefault(getActivity(), "PF300_VERSION_PF300_KEY",
                "PF300");
        switch (pf300VerStr) {
            case "PF300C":
                description.setText(ResourceHelper.getStringRes(R.string.text_pf_300c_data));
                break;
            case "PF200":
                description.setText(ResourceHelper.getStringRes(R.string.text_pf_200_data));
                break;
            case "PF300":
                description.setText(ResourceHelper.getStringRes(R.string.text_pf_300_data));
                break;
        }

        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(ResourceHelper.getStringRes(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        // A grey grid background is drawn behind the plot area.
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }

    private void clearErrorMessage() {
        txtErrorMessage.setVisibility(View.GONE);
        txtErrorMessage.setText("");
    }

    private void onChartTypeChecked(RadioGroup radioGroup, int checkedId) {
        switchChartType(checkedId);
    }

    public static QualityControlFragment_Dark newInstance(String param1, String param2) {
        QualityControlFragment_Dark fragment = new QualityControlFragment_Dark();

        return fragment;
    }

    private float roundToThreeDecimals(float value) {
        // Rounds half up at three decimals: 1.23456 × 1000 = 1234.56 rounds to 1235, giving 1.235.
        // Math.round returns an int, so values above about 2147483.647 saturate there.
        return (float) Math.round(value * 1000f) / 1000f;
    }

    @Override
    public void onSourceModule(SourceModuleBean module) {
        // A null module is ignored without updating the time or the chart.
        if (null == module) {
            return;
        }

        Log.i("onDataReceiverCallBack=", module.toString());
        // Each reading is stamped with the host's current GPS position, or 0, 0 when no listener
        // is attached.
        if (interactionListener != null) {
            Gps geoPoint = interactionListener.getGps();
            module.setLatitude(geoPoint.getLatitude());
            module.setLongitude(geoPoint.getLongitude());
        } else {
            module.setLatitude(0d);
            module.setLongitude(0d);
        }

        // The time display updates for every reading, even when dispatchRecord then drops it
        // because no run is active.
        txtTime.setText(
                DateUtils.format(module.getTimestamp(),
                        DateStyle.YYYY_MM_DD_HH_MM_SS));
        dispatchRecord(module);
    }

    @Override
    public void onSmokeRecord(DeviceRecord deviceRecord) {
        // Device readings are buffered even outside a run; the next averaged record consumes them.
        pendingRecords.add(deviceRecord);
    }

    @Override
    public void onDbRecords(List<MeasureRecord> records) {
    }

    @Override
    public void onBluetoothStatus(BtDeviceEnum deviceEnum, int status) {
    }

    private void onRecordAdded(MeasureRecord measureRecord) {
    }

    private PF300DisplayData createDisplayData(MeasureRecord record) {
        // Volume percent, compared ignoring case, gets 5 decimal places; every other unit gets 3.
        return new PF300DisplayData(record, ReportUtils.getUnits(displayUnit),
                undilutedEnabled, FormatUtils.isAllSameIgnoreCase(displayUnit, "VOL%") ? 5 : 3);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage event) {
        Log.d("sss", "===");
        // Handlers run on the main thread because of ThreadMode.MAIN.
        if (event == null) {
            return;
        }
        int action = event.getCode();
        Log.d("onReceiveEvent qc", action + ", " + event.getData());
        switch (action) {
            case EventCode.EVENT_SWITCH_RECORD_PERFORM:
                // Each payload is cast to the type the event carries; a Boolean or String of
                // another type would throw ClassCastException.
                setSaveState((Boolean) event.getData());
                break;
            case EventCode.EVENT_SWITCH_PRE_DILUTION_VALUE:
                // Rebuilds the hydrocarbon series with or without dilution applied.
                refreshUndiluted((Boolean) event.getData());
                break;
            case EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM:
                recording = (Boolean) event.getData();
                break;
            case EventCode.EVENT_CHANGE_UNIT:
                setDisplayUnit((String) event.getData());
                break;
            case EventCode.EVENT_UPLOAD_FAILED_DATA_SUCCESS:
                txtSyncFailed.setVisibility(View.GONE);
                break;
            case EventCode.EVENT_SYNC_FAILED:
                txtSyncFailed.setVisibility(View.VISIBLE);
                break;
            case EventCode.EVENT_CHART_SINGLE_PRINT: {
                // Single print sends only the oldest record, at index 0, to the printer manager.
                if (measureRecords.isEmpty()) {
                    break;
                }
                MeasureRecord recordResult = measureRecords.get(0);
                List<MeasureRecord> recordList = new ArrayList<>();
                recordList.add(recordResult);
                PrinterManager.getInstance(
                        getActivity()).printRecords(recordList);
                break;
            }
            case EventCode.EVENT_SWITCH_SYNC_DATA:
                // This changes only the flag and label; pending uploads are not retried here.
                syncEnabled = (Boolean) event.getData();
                txtSyncState.setText(syncEnabled ? "同步开启" : "同步关闭");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        //刷新采样者信息，采样点信息
        txtSamplingName.setText(PreferenceUtils.getString(getActivity(), "sampling_name"));
        // The sampling name and place are reloaded from preferences; createRecord reads them from
        // these views for new records.
        txtSamplingPlace.setText(PreferenceUtils.getString(getActivity(), "sampling_place"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case START_QC_REQUEST_CODE:
            case END_QC_REQUEST_CODE:
                // A cancelled or failed capture shows a toast and changes no run state.
                if (resultCode == Activity.RESULT_OK) {
                    // 获取拍摄后的照片
                    if (requestCode == START_QC_REQUEST_CODE) {
                        // Only the start photo creates a new folder name from the device name and
                        // a timestamp; the end photo reuses it so both photos share one folder.
                        qcFolderName = "QC-" + UploadUtils.getPFDeviceName()
                                + "-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
                    }

                    // The file name doubles as the watermark text, ending in "-start" or "-end".
                    String fileName = qcFolderName + "-" + (requestCode == START_QC_REQUEST_CODE ? "start" : "end");

                    // The folder is created before the write on the io thread, because
                    // saveWatermark does not create directories.
                    File dir = new File(StoragePaths.BASE_PATH + qcFolderName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // The image is read back from the file the camera wrote, not from the result
                    // intent.
                    if (null != photoPath) {
                        Uri uri = Uri.fromFile(new File(photoPath));
                        Bitmap bitmap = null;
                        try {
                            // getBitmap loads the full image into memory; an IOException shows a
                            // toast and stops here.
                            bitmap = MediaStore.Images.Media.getBitmap(
                                    getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), "照片拍摄失败，请重试：" + e.getMessage(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            return;
                        }

                        savePhotoWithWatermark(bitmap, dir.getAbsolutePath(), fileName, requestCode);
                    }
                } else {
                    Toast.makeText(getActivity(), "照片拍摄失败", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; otherwise attaching throws
        // at once.
        if (context instanceof IFragmentInteractionListener) {
            interactionListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick({R.id.txt_record, R.id.txt_operation, R.id.txt_cancel_qc, R.id.txt_sync_fail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_record:
                // Posts the requested opposite of the save state; recordFlag only changes when
                // EVENT_SWITCH_RECORD_PERFORM comes back.
                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_RECORD_PASS,
                        !recordFlag));
                break;
            case R.id.txt_operation:
                showOperationMenu();
                break;
            case R.id.txt_sync_fail:
                // Asks other components to retry failed uploads; EVENT_UPLOAD_FAILED_DATA_SUCCESS
                // later hides this link.
                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_UPLOAD_FAILED_DATA));
                break;
            case R.id.txt_cancel_qc:
                // Cancelling needs confirmation; only the submit button calls cancelQc.
                CommonDialog commonDialog = new CommonDialog(getActivity());
                commonDialog.setMessage("确定放弃本次质控？");
                commonDialog.setConfirmText("放弃");
                commonDialog.setMode(CommonDialog.MODE_BOTH);
                commonDialog.setListener(new CommonDialog.SubmitListener() {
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
                commonDialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View qualityControlView = inflater.inflate(R.layout.fragment_quality_control_dark, container, false);

        // Binding must happen before onViewCreated, which uses every bound view.
        ButterKnife.bind(this, qualityControlView);
        // The unit defaults to mgC/m3; a later PF300_UNIT_KEY preference can replace it through
        // setDisplayUnit.
        displayUnit = PreferenceUtils.getStringOrDefault(getActivity(), "DISPLAY_UNIT_KEY",
                "mgC/m3");

        return qualityControlView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the receiver created in onViewCreated so no readings arrive after destruction.
        dataReceiver.unregister();

        if (settingDialog != null && settingDialog.
                isShowing()) {
            settingDialog.close();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves syncing and recordFlag; onViewCreated reads them back after the preference values,
        // so they override them.
        outState.putBoolean(FINGER_FLAG_KEY, syncing);
        outState.putBoolean(RECORD_FLAG_KEY, recordFlag);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 完成组件配置。
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // 获取设置信息

            smokeDetectorEnabled = PreferenceUtils.getBoolean(
                    getActivity(),
                    "ENABLE_SMOKE_DETECTOR_KEY",
                    false);
            // Without the smoke detector, the smoke panel and chart-type buttons are hidden, so
            // the chart stays in hydrocarbon mode.
            if (!smokeDetectorEnabled) {
                view.findViewById(R.id.layout_smoke_data).setVisibility(
                        View.GONE);
                view.findViewById(R.id.layout_chart_radio_group)
                        .setVisibility(View.GONE);
            }

            boolean nonHydrocarbonCatalyzeValue =
                    PreferenceUtils.getBoolean(getActivity(),
                            "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY",
                            false);

            // The two optional panels below are hidden unless their preferences are set.
            if (!nonHydrocarbonCatalyzeValue) {
                view.findViewById(R.id.ll_non_hydrocarbon_catalyze_temp)
                        .setVisibility(View.GONE);
            }

            boolean catalyzeEffValue =
                    PreferenceUtils.getBoolean(getActivity(),
                            "ENABLE_CATALYZE_EFFICIENCY_KEY",
                            false);

            if (!catalyzeEffValue) {
                view.findViewById(R.id.ll_catalyze_efficiency).setVisibility(
                        View.GONE);
            }

            // 读取稀释比设置信息。
            dilutionRatioEnabled = PreferenceUtils.getBoolean(
                    getActivity(),
                    "ENABLE_DILUTION_RATIO_KEY",
                    false);
            // The ratio is read only when dilution is enabled, with a default of 10; otherwise it
            // stays 0.
            if (dilutionRatioEnabled) {
                dilutionRatio = PreferenceUtils.getInt(getActivity(),
                        "DILUTION_RATIO_KEY", 10);
            }

            // The stored undiluted flag takes effect for the first records;
            // EVENT_SWITCH_PRE_DILUTION_VALUE can change it later.
            undilutedEnabled = PreferenceUtils.getBoolean(
                    getActivity(),
                    "STATE_ENABLE_UNDILUTED_VALUE_KEY",
                    false);
        }

        txtSamplingName.setText(PreferenceUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(PreferenceUtils.getString(getActivity(), "sampling_place"));

        // The listener is registered before setupChartData checks the hydrocarbon button, so that
        // check can run switchChartType.
        rgChartType.setOnCheckedChangeListener(
                (radioGroup, checkedId) -> {
                    onChartTypeChecked(radioGroup, checkedId);
                });

        mLineChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, com.github.mikephil.charting.highlight.Highlight highlight) {
                // Selecting a point pauses readout updates; only the end of a chart gesture clears
                // the flag.
                syncing = true;

                // Point x = N belongs to measureRecords index N − 1; the origin at x = 0 and any x
                // beyond the list are rejected after the marker is updated.
                int index = (int) entry.getX();
                ((HydrocarbonMarkerView) mLineChart.getMarker()).setPosition(index, measureRecords.size());
                if (index > measureRecords.size() || index < 1) {
                    return;
                }

                MeasureRecord measureRecord = measureRecords.get(index - 1);
                PF300DisplayData displayData = createDisplayData(measureRecord);

                // The readouts are filled from the selected record, using the record's own unit
                // when no display unit is set.
                String unit = displayUnit;
                if (unit.isEmpty()) {
                    unit = measureRecord.getUnit();
                }

                String[] units = ReportUtils.getUnits(unit);

                // Abnormal records show only the measured quantity by analysis type and "----" for
                // non-methane.
                if (displayData.isAbnormal()) {
                    switch (analysisType) {
                        case "0":
                        case "2":
                            txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                            txtMethane.setText("----");
                            break;
                        case "1":
                            txtTotalHydrocarbon.setText("----");
                            txtMethane.setText(displayData.getMethaneText());
                            break;
                    }

                    txtUnMethane.setText("----");

                    txtTotalHydrocarbonUnit.setText(units[0]);
                    txtUnMethaneUnit.setText(units[2]);
                    txtMethaneUnit.setText(units[1]);

                    String zeroGasPressure = TextUtils.isEmpty(measureRecord.getZeroGasPressure()) ? "----" : measureRecord.getZeroGasPressure();
                    txtZeroGasPressure.setText(zeroGasPressure);
                    String hydrogenPressure = TextUtils.isEmpty(measureRecord.getHydrogenPressure()) ? "----" : measureRecord.getHydrogenPressure();
                    txtHydrogenPressure.setText(hydrogenPressure);
                    String gasPressure = TextUtils.isEmpty(measureRecord.getGasPressure()) ? "----" : measureRecord.getGasPressure();
                    txtGasPressure.setText(gasPressure);
                } else {
                    txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                    txtTotalHydrocarbonUnit.setText(units[0]);

                    // When methane and non-methane are both zero, those readouts show "----" with
                    // no units, as for a total-only record.
                    if (0f == displayData.getMethaneValue()
                            && 0f == displayData.getUnMethaneValue()) {
                        txtMethane.setText("----");
                        txtMethaneUnit.setText("");
                        txtUnMethane.setText("----");
                        txtUnMethaneUnit.setText("");
                    } else {
                        txtMethane.setText(displayData.getMethaneText());
                        txtMethaneUnit.setText(units[1]);
                        txtUnMethane.setText(displayData.getUnMethaneText());
                        txtUnMethaneUnit.setText(units[2]);

                        String zeroGasPressure = TextUtils.isEmpty(measureRecord.getZeroGasPressure()) ? "----" : measureRecord.getZeroGasPressure();
                        txtZeroGasPressure.setText(zeroGasPressure);
                        String hydrogenPressure = TextUtils.isEmpty(measureRecord.getHydrogenPressure()) ? "----" : measureRecord.getHydrogenPressure();
                        txtHydrogenPressure.setText(hydrogenPressure);
                        String gasPressure = TextUtils.isEmpty(measureRecord.getGasPressure()) ? "----" : measureRecord.getGasPressure();
                        txtGasPressure.setText(gasPressure);
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Readout updates pause while a chart gesture is in progress and resume when it ends.
        mLineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture gesture) {
                super.onChartGestureStart(event, gesture);
                syncing = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture gesture) {
                super.onChartGestureEnd(event, gesture);
                syncing = false;
            }
        });

        // Title and style first, then the four seeded series, then the axes, whose padding values
        // the later code adjusts.
        setupChartTitle();
        setupChartStyle();
        setupChartData();
        setupAxes();

        // The receiver is created with this fragment as listener, which then gets onSourceModule,
        // onSmokeRecord and onNoData calls.
        dataReceiver = new DataReceiver(getActivity(), this);

        if (getActivity() != null) {

            // Save and print states come from preferences first; saved instance state below can
            // override the save state.
            recordFlag = PreferenceUtils.getBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", false);
            recording = PreferenceUtils.getBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", false);
            setSaveState(recordFlag);

            // The sync label is shown only when the sync option is enabled; syncEnabled is then
            // loaded from its preference.
            boolean showSyncOption = PreferenceUtils.isEnabled(getActivity(), "ENABLE_SYNC_OPTION_KEY");

            if (showSyncOption) {
                txtSyncState.setVisibility(View.VISIBLE);

                syncEnabled = PreferenceUtils.getBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", false);
                txtSyncState.setText(syncEnabled ? "同步开启" : "同步关闭");
            }
        }
        // Every run's QcGroupData row is stored and looked up through this DAO.
        qcGroupDataDao = ((HKApplication) getActivity().getApplication()).
                getDaoSession().getQcGroupDataDao();

        if (savedInstanceState != null) {
            syncing = savedInstanceState.getBoolean(FINGER_FLAG_KEY, false);
            recordFlag = savedInstanceState.getBoolean(RECORD_FLAG_KEY, false);
        }

        // Applied again so a restored recordFlag updates the label and tags.
        setSaveState(recordFlag);

        switchQualityControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the switch; the handler reverts it right away so
                // the switch only changes when handleQcState or cancelQc finish. isChecked is
                // tested before the revert, so true means the user asked to start.
                if (switchQualityControl.isChecked()) {
                    //开质控
                    switchQualityControl.setChecked(!switchQualityControl.isChecked());
                    // Without storage permission the run does not start: a rationale dialog or a
                    // direct permission request is shown, and the user has to tap the switch
                    // again.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CommonDialog commonDialog = new CommonDialog(getActivity());
                            commonDialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                            commonDialog.setMode(CommonDialog.MODE_BOTH);
                            commonDialog.setListener(new CommonDialog.SubmitListener() {
                                @Override
                                public void onSubmit(CommonDialog dialog) {
                                    dialog.close();
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCodes.STORAGE_RESULT_IGNORED);
                                }

                                @Override
                                public void onCancel(CommonDialog dialog) {
                                    dialog.close();
                                }
                            });
                            commonDialog.show();
                        } else {
                            // 请求读写外部存储空间权限
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1
                            );
                        }
                    } else {
                        SelectQcTypeDialog selectQcTypeDialog = new SelectQcTypeDialog(getActivity(), new SelectQcTypeDialog.QcTypeListener() {
                            @Override
                            public void onTypeSelected(String type) {
                                // Any type other than "1" is stored as "2"; after that choice the
                                // start photo is taken.
                                if (type.equals("1")){
                                    qcType = "1";
                                } else {
                                    qcType = "2";
                                }
                                //拍照
                                takePhoto(START_QC_REQUEST_CODE);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        selectQcTypeDialog.show();
                    }
                } else {
                    //关质控
                    switchQualityControl.setChecked(!switchQualityControl.isChecked());
                    // Ending needs confirmation; the submit button starts the end photo, and the
                    // run ends only when that photo is saved.
                    CommonDialog commonDialog = new CommonDialog(getActivity(), R.layout.dialog_end_qc);
                    commonDialog.setMessage("确定结束本次质控？");
                    commonDialog.setConfirmText("确定并拍摄质控结束照片");
                    commonDialog.setMode(CommonDialog.MODE_BOTH);
                    commonDialog.setListener(new CommonDialog.SubmitListener() {
                        @Override
                        public void onSubmit(CommonDialog dialog) {
                            dialog.dismiss();

                            //拍照
                            takePhoto(END_QC_REQUEST_CODE);
                        }

                        @Override
                        public void onCancel(CommonDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    commonDialog.show();
                }
            }
        });

        // Both dialogs are non-cancelable, so only the success or error callbacks of the photo and
        // upload chains dismiss them.
        saveProgressDialog = new ProgressDialog(getActivity());
        saveProgressDialog.setMessage("保存图片中……");
        saveProgressDialog.setIndeterminate(true);
        saveProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        saveProgressDialog.setCancelable(false);
        uploadProgressDialog = new ProgressDialog(getActivity());
        uploadProgressDialog.setMessage("上传数据中……");
        uploadProgressDialog.setIndeterminate(true);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadProgressDialog.setCancelable(false);

        if (PreferenceUtils.isEnabled(getActivity(), "ENABLE_SYNC_OPTION_KEY")) {
            txtSyncState.setVisibility(View.VISIBLE);
        }
        // A stored unit replaces the one loaded in onCreateView; setDisplayUnit ignores it when it
        // is empty or equal.
        String savedUnit = PreferenceUtils.getString(getActivity(),
                "PF300_UNIT_KEY");

        if (null != savedUnit && !savedUnit.isEmpty()) {
            setDisplayUnit(savedUnit);
        }
    }

    @Override
    public void onNoData() {
        // The dialog is built once and reused on each no-data callback.
        if (null == settingDialog) {
            settingDialog = new CommonDialog(getActivity());
            settingDialog.setMessage(ResourceHelper.getStringRes(R.string.text_setting_p));
            settingDialog.setMode(CommonDialog.MODE_SUBMIT_ONLY);
            settingDialog.setConfirmText(ResourceHelper.getStringRes(R.string.text_i_know));
            settingDialog.setListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    // Only the confirm button stops future hints; cancel closes the dialog and it
                    // can appear again.
                    settingDialogPending = false;
                    dialog.close();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.close();
                }
            });
        }

        // The hint is shown only while pending and not already on screen, so repeated no-data
        // callbacks do not stack dialogs.
        if (settingDialogPending && !settingDialog.isShowing()) {
            settingDialog.show();
        }
    }
}
