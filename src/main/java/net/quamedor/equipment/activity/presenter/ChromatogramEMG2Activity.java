/*
 * Builds a fixed chromatogram chart for one saved measurement and lets the user export it as a
 * PNG. onCreate reads a MeasureRecord from the intent and turns its total hydrocarbon and methane
 * values into two peak heights. generateEmgSamples then produces 900 noisy samples, DataConverter
 * turns them into chart entries, and a LineChart styled by configureAxes shows them. The export
 * button first checks storage permission, asking for it if needed. generateImage then shows a
 * spinner that cannot be cancelled while saveChartBitmap draws the chart and a time caption onto a
 * larger white bitmap and writes it to FileConfig.SAVE_DIR, and onImageSaved or onImageError
 * closes the spinner.
 */
package net.quamedor.equipment.activity.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.norvotro.utils.FileConfig;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.utils.chromatographyutil.ChromatographyUtils;
import net.quamedor.equipment.utils.chromatographyutil.DataConverter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.ChartMarkerView;
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.base.PermissionRequestCodes;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.ui.CommonDialog;

public class ChromatogramEMG2Activity extends AppBaseActivity {

    private LineChart chart;
    private LineDataSet emgDataSet;
    private List<Entry> samples;
    /**
     * Measurement time from the intent; it is printed as the caption of the exported image and is
     * part of its file name.
     */
    private String time;
    private String imageSuffix = "";
    private MeasureRecord item;
    private TextView generateButton;
    private float methaneValue;
    private float hydrocarbonValue;
    private String hydrogenPressure, zeroGasPressure;

    private float minRange = 1000, maxRange = 2000;
    /**
     * Multiplies each concentration into a peak height, so a hydrocarbon value of 2.0 gives a
     * first peak 3.0 high.
     */
    private float peakScale = 1.5f;

    /**
     * Picks the first candidate step that yields at most 6 labels over max - min. For a range of
     * 3, the steps 0.1 and 0.2 give 30 and 15 labels, so 0.5 (6 labels) is chosen. An empty or
     * inverted range returns 1, and so does a range above 60, where even 10 gives more than 6
     * labels and the initial 1 is kept.
     */
    private float computeAxisStep(float min, float max) {
        // 计算合适的步长，保证每个刻度不会太密
        float range = max - min;
        if (range <= 0) return 1f;

        // 计算一个合适的步长
        float step = 1f;
        float[] steps = {0.1f, 0.2f, 0.5f, 1f, 2f, 5f, 10f};

        for (float candidate : steps) {
            if (range / candidate <= 6) {  // 目标不超过 6 个标签
                step = candidate;
                break;
            }
        }

        return step;
    }

    @SuppressLint("CheckResult")
    private void generateImage() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("生成图片中……");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // saveChartBitmap runs as the Single's body and reports through its emitter. Subscribing
        // and observing both happen on the main thread, so the chart view is read and the dialog
        // is dismissed on the UI thread.
        Single.create(this::saveChartBitmap)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> onImageSaved(progressDialog, (File) file), throwable -> onImageError(progressDialog, throwable));
    }

    private void configureAxes() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setGranularity(1f);
        // 设置x轴上的标签个数
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // The cast applies to value before the integer division, so an x of 225 is
                // labelled "7s" and 899 is labelled "29s"; every 30 x units count as one second.
                return (int) value / 30 + "s";
            }
        });
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceMax(1f);
        xAxis.setAxisMinimum(0f);   // 设置x轴最小值为0
        xAxis.setTextColor(Color.GRAY);      // 设置文字颜色
        xAxis.setTextSize(13f);             // 设置文字大小
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        // The dash pattern only shows if grid lines are turned back on, since they are disabled on
        // the line above.
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0));
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize(13f);
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
                return String.format("%.2f", value) + "pA";
            }
        });
        yAxis.setDrawLimitLinesBehindData(true);

        xAxis.setDrawLimitLinesBehindData(true);
        // Only the left axis shows values; onCreate binds the data set to it.
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * The output image is 40 px wider and 180 px taller than the chart. The chart sits at (20,
     * 120), which leaves 20 px on each side, a 120 px top band for the caption and 60 px below.
     * Any exception is logged and passed to emitter.onError, so the subscriber's error callback
     * runs instead of the exception escaping.
     */
    private void saveChartBitmap(SingleEmitter emitter) throws Exception {
        try {
            // 创建一个空的位图，高度是视图高度加上额外的空间
            Bitmap combinedBitmap = Bitmap.createBitmap(
                    chart.getWidth() + 40, // 图表宽度 + 左右边距
                    chart.getHeight() + 180, // 图表高度 + 上下空间 (120 + 60)
                    Bitmap.Config.ARGB_8888
            );

            // 创建Canvas对象
            Canvas canvas = new Canvas(combinedBitmap);

            // 固定绘制位置
            int xPos = 20;
            int yPos = 120;
            // 绘制背景
            chart.setDrawingCacheEnabled(true);
            // The white fill comes first so that transparent areas of the chart bitmap come out
            // white in the PNG.
            canvas.drawColor(Color.WHITE);

            // 绘制图表内容
            Bitmap chartBitmap = chart.getDrawingCache();
            canvas.drawBitmap(chartBitmap, xPos, yPos, null);

            // 添加时间文字
            Paint timePaint = new Paint();
            timePaint.setColor(Color.BLACK);
            timePaint.setTextSize(20f);
            timePaint.setAntiAlias(true);
            // The caption's baseline is at y = 40 (120 - 80) and x = 28, inside the top band above
            // the chart.
            canvas.drawText("时间：" + time, xPos + 8, yPos - 80, timePaint);


            // 创建保存目录
            File directory = new File(FileConfig.SAVE_DIR);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // 生成文件名
            String fileName = "色谱图 " + time + "chromatogram";
            File destFile = new File(new File(FileConfig.SAVE_DIR).getAbsolutePath() + "/" + fileName + ".png");
            // An existing file is never overwritten: each collision appends "(新建)" again, so a
            // third image with the same time gets the suffix twice.
            while (destFile.exists()) {
                fileName = fileName + "(新建)";
                destFile = new File(new File(FileConfig.SAVE_DIR).getAbsolutePath() + "/" + fileName + ".png");
            }

            // 保存图片
            try (OutputStream outputStream = new FileOutputStream(destFile)) {
                // try-with-resources closes the stream even if compressing throws; the file is
                // reported only after the stream is closed.
                combinedBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.flush();
            }
            // Emits the saved File; generateImage casts it back to File for onImageSaved.
            emitter.onSuccess(destFile);
        } catch (Exception e) {
            Log.e("generate image", "" + e.getMessage());
            emitter.onError(e);
        }
    }

    /**
     * 保存图片成功
     */
    private void onImageSaved(ProgressDialog pd, File file) throws Exception {
        pd.dismiss();
        Toast.makeText(this, "图片生成完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存图片出错
     */
    private static void onImageError(ProgressDialog pd, Throwable throwable) throws Exception {
        // Static because it uses no activity state; generateImage passes the dialog in.
        pd.dismiss();
        ToastUtils2.showCenteredToast("生成图片失败，请重试：" + throwable.getMessage());
        Log.e("generateImage", "" + throwable.getMessage());
    }

    /**
     * 生成 mock 的 EMG 数据点
     *
     * @param xStart     X 轴起点
     * @param xEnd       X 轴终点
     * @param pointCount 总采样点数
     * @return 生成的数据点列表
     */
    public List<Double> generateEmgSamples(
            double xStart,
            double xEnd,
            int pointCount,
            float peak1Height,
            float peak1Width,
            float peak1Position,
            float offset,
            float peak2Height,
            float peak2Width,
            float peak2Position,
            float offset2,
            double noiseLevel,
            double baseline
    ) {
        // Returns pointCount values, or none when pointCount is 0 or negative. Samples start at
        // xStart and are spaced (xEnd - xStart) / pointCount apart, so xEnd itself is never
        // sampled: with 0, 1000 and 900 the step is about 1.11 and the last x is about 998.9.
        List<Double> result = new ArrayList<>();
        double xStep = (xEnd - xStart) / pointCount;

        for (int i = 0; i < pointCount; i++) {
            double x = xStart + i * xStep;
            double y = ChromatographyUtils.emgFunction2Peak(x, peak1Height, peak1Width, peak1Position, offset, peak2Height, peak2Width, peak2Position, offset2);
            // Noise is uniform in [0, noiseLevel) and only ever adds, so no value falls below the
            // pure peak curve plus the baseline.
            y = y + Math.random() * noiseLevel + baseline;
            result.add(y);
        }

        return result;
    }

    /**
     * 根据数据源，更新图表的坐标范围。
     *
     * @param chart   目标图表。
     * @param samples 数据点集合。
     */
    public void updateAxisRange(LineChart chart, List<Entry> samples) {
        if (chart == null || samples == null) {
            return;
        }

        // 找出 Y 轴的实际数据范围。
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (Entry entry : samples) {
            float y = entry.getY();
            if (y < dataMin) {
                dataMin = y;
            }
            if (y > dataMax) {
                dataMax = y;
            }
        }

        // 避免出现最大值和最小值完全重合的情况。
        if (dataMin == dataMax) {
            dataMin -= 0.1f;
            dataMax += 0.1f;
        } else if (samples.isEmpty()) {
            dataMin = 0f;
            dataMax = 1f;
        }

        // 给数据范围上下多留一点空间，避免曲线贴边。
        float yPadding = (dataMax - dataMin) * 0.15f;
        float yMin = dataMin - yPadding;
        float yMax = dataMax + yPadding;

        com.github.mikephil.charting.components.AxisBase yAxis = chart.getAxisLeft();
        yAxis.setAxisMinimum(yMin);
        yAxis.setAxisMaximum(yMax);
        // The granularity is computed from the padded range before the minimum may be moved to 0
        // below.
        yAxis.setGranularity(computeAxisStep(yMin, yMax));

        boolean hasNegativeValue = false;
        for (Entry entry : samples) {
            if (entry.getY() < 0f) {
                hasNegativeValue = true;
                break;
            }
        }
        // This runs after the padded minimum was set, so for data with no negative values the axis
        // starts at 0 even when the data sit far above it.
        if (!hasNegativeValue) {
            yAxis.setAxisMinimum(0f);
        }

        // 重新绘制，让坐标轴范围立即生效。
        chart.invalidate();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chromatogram_emg2);
        // Without a record the activity keeps the bare layout: the chart, the button and the
        // listeners are never set up.
        item = getIntent().getParcelableExtra("item");
        if (item == null) return;
        time = getIntent().getStringExtra("time");
        imageSuffix = "";

        hydrocarbonValue = item.getHydrocarbon();
        methaneValue = item.getMethane();
        hydrogenPressure = item.getHydrogenPressure();
        zeroGasPressure = item.getZeroGasPressure();
        Log.d("hydrogenPressure222", "" + hydrogenPressure);


        float peak1Height = hydrocarbonValue * peakScale;
        float hydrocarbonUni = item.getHydrocarbonUni();
        // Areas are concentration times the stored factor, so 2.0 with a factor of 375 gives 750.
        // Peak widths below are the factor times 0.03, so 375 gives 11.25.
        float peak1Area = hydrocarbonValue * hydrocarbonUni;
        float methaneUni = item.getMethaneUni();
        float peak2Height = methaneValue * peakScale;
        // The peaks sit at x = 250 and 750 of a 0..1000 span sampled 900 times. The baseline is
        // the sum of the two pressure strings parsed as floats, so a pressure that is not a number
        // throws here.
        List<Double> rawDataPoints = generateEmgSamples(
                /**起始点X*/0,
                /**结束点X*/1000f,
                /**台阶数*/900,
                /**峰高1*/peak1Height,
                250f,
                hydrocarbonUni * 0.03f,
                0f,
                /**峰高2*/peak2Height,
                750f,
                methaneUni * 0.03f,
                0f,
                /**噪点*/0.1f,
                /**基线*/Float.valueOf(hydrogenPressure) + Float.valueOf(zeroGasPressure)
        );

        // Gets the same peak positions and span as generateEmgSamples above, together with each
        // peak's area.
        List<Entry> peaks = DataConverter.convertToEntries(rawDataPoints,
                peak1Area,
                methaneValue * methaneUni,
                250f,
                750f,
                1000f);

        chart = findViewById(R.id.lineChart);
        // 图片生成按钮
        generateButton = findViewById(R.id.tv_generate_image);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the permission is granted, the image is exported at once. Otherwise, a
                // rationale dialog leads to a request with PermissionRequestCodes.STORAGE, while
                // the direct request asks for write and read access with code 1.
                // onRequestPermissionsResult exports only for the STORAGE code.
                if (ContextCompat.checkSelfPermission(ChromatogramEMG2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    generateImage();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ChromatogramEMG2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        CommonDialog commonDialog_storage_permission = new CommonDialog(ChromatogramEMG2Activity.this);
                        commonDialog_storage_permission.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                        commonDialog_storage_permission.setButtonMode(CommonDialog.MODE_BOTH);
                        commonDialog_storage_permission.setSubmitListener(new CommonDialog.SubmitListener() {
                            @Override
                            public void onCancel(CommonDialog dialog) {
                                dialog.close();
                                ToastUtils2.showCenteredToast("无存储权限，无法生成图片");
                            }

                            @Override
                            public void onSubmit(CommonDialog dialog) {
                                dialog.close();
                                ActivityCompat.requestPermissions(ChromatogramEMG2Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCodes.STORAGE);
                            }
                        });
                        commonDialog_storage_permission.show();
                    } else {
                        ActivityCompat.requestPermissions(ChromatogramEMG2Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
            }
        });


        // samples holds the same list the data set draws, in the form updateAxisRange takes.
        samples = peaks;
        emgDataSet = new LineDataSet(samples, "EMG Chromatogram");

        emgDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        emgDataSet.setHighLightColor(Color.RED);
        emgDataSet.setDrawValues(false);
        emgDataSet.setDrawCircles(false);
        emgDataSet.setColor(Color.BLACK);
        emgDataSet.setDrawHorizontalHighlightIndicator(false);

        LineData lineData = new LineData(emgDataSet);
        chart.setData(lineData);
        // An empty custom legend shows no legend entries for the single data set.
        chart.getLegend().setCustom(new LegendEntry[0]);
        chart.setDescription(null);
        // 配置坐标轴
        configureAxes();
        ChartMarkerView markerView = new ChartMarkerView(this, R.layout.emc_markerview);
        chart.setMarker(markerView);

        // These are 25% and 75% of the 900 samples, 225 and 675, which the x formatter labels 7s
        // and 22s.
        float value1 = 900f * 0.25f;
        float value2 = 900f * 0.75f;
        // 高亮 x 轴 25% 和 75% 处的数据点
        com.github.mikephil.charting.highlight.Highlight[] highlights = {
                new com.github.mikephil.charting.highlight.Highlight(value1, 0, 0),
                new com.github.mikephil.charting.highlight.Highlight(value2, 0, 0)
        };
        // The highlights are set in code, so the marker view appears on both points without a tap.
        chart.highlightValues(highlights);
        // 刷新图表
        chart.invalidate();
        // Consuming every touch stops the chart reacting to drags, zooms or taps, so the two
        // highlights set above stay in place.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 不允许手指拖动或缩放
                return true;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for PermissionRequestCodes.STORAGE, the code sent from the rationale dialog, go
        // on to generateImage, and only the first grant result is read.
        if (requestCode == PermissionRequestCodes.STORAGE && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 授予权限，可以继续生成图片
            generateImage();
        } else {
            // 权限被拒绝
            ToastUtils2.showCenteredToast("无存储权限，无法生成图片");
        }
    }
}
