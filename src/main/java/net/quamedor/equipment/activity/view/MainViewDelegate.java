/*
 * Builds the readings screen around an MPAndroidChart line chart with three series, one per TYPE_
 * constant. initWidget sets the chart's description and style, installs the starting data, styles
 * the axes, then wires clicks, the analyse-mode radio group and the two pickers. Clicks, picker
 * selections and mode changes are passed to the Presenter stored by setOnDelegateClickCallBack.
 * The operation popup is inflated anew on each opening and reads two Boolean tags that other code
 * must first place on txtOperation. The clear action in that popup resets the chart locally before
 * and after asking the presenter to clear its data.
 */
package net.quamedor.equipment.activity.view;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.mvp.view.BaseDelegate;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.ui.HydrocarbonMarkerView;
import net.quamedor.equipment.ui.PopupMenu;

import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;
import net.quamedor.equipment.interfaces.IMainViewInterface;

/**
 * Chart, readings and limit-selection screen. User actions go to Presenter, and views are exposed
 * through the IMainViewInterface getters.
 */
public class MainViewDelegate extends BaseDelegate implements IMainViewInterface, IInitBaseDelegateClickCallBack<MainViewDelegate.Presenter> {

    @BindView(R.id.txt_clear)
    CustomFontTextView txtClear;

    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;

    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;

    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;

    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;

    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;

    @BindView(R.id.txt_total_hydrocarbon)
    CustomFontTextView txtTotalHydrocarbon;
    @BindView(R.id.txt_methane)
    CustomFontTextView txtMethane;
    @BindView(R.id.txt_un_methane)
    CustomFontTextView txtUnMethane;
    @BindView(R.id.txt_gas_pressure)
    CustomFontTextView txtGasPressure;
    @BindView(R.id.txt_zero_gas_pressure)
    CustomFontTextView txtZeroGasPressure;
    @BindView(R.id.txt_hydrogen_pressure)
    CustomFontTextView txtHydrogenPressure;

    @BindView(R.id.chart)
    LineChart mLineChart;

    //analyse mode
    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;
    @BindView(R.id.rb_total_hydrocarbon)
    RadioButton rbTotalHydrocarbon;
    @BindView(R.id.rb_methane)
    RadioButton rbMethane;
    @BindView(R.id.rb_un_methane)
    RadioButton rbUnMethane;
    @BindView(R.id.ll_limit_total_hydrocarbon)
    LinearLayout layoutLimitTotalHydrocarbon;
    @BindView(R.id.ll_limit_methane)
    LinearLayout layoutLimitMethane;
    @BindView(R.id.ll_un_methane)
    LinearLayout layoutLimitUnMethane;
    @BindView(R.id.txt_province_city)
    CustomFontTextView txtProvinceCity;
    @BindView(R.id.txt_district)
    CustomFontTextView txtDistrict;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    @BindView(R.id.txt_limit_total_hydrocarbon)
    CustomFontTextView txtLimitTotalHydrocarbon;
    @BindView(R.id.txt_limit_methane)
    CustomFontTextView txtLimitMethane;
    @BindView(R.id.txt_limit_un_methane)
    CustomFontTextView txtLimitUnMethane;

    //drawer layout
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.right_draw)
    RelativeLayout mRelativeLayout;

    /**
     * The popup most recently shown by showPopupMenu; each menu click dismisses it before acting.
     */
    private PopupMenu popupWindow;
    /**
     * Null until setOnDelegateClickCallBack runs. onViewClick checks for null, but the popup,
     * picker and radio-group listeners call it directly, so it must be set before those can fire.
     */
    private Presenter presenter;

    /**
     * Created in initWidget and null before it; the province/city click in onViewClick relies on
     * this having happened.
     */
    CityPickerView cityPicker;
    OptionsPickerView<LimitInfo> limitPicker;

    /**
     * Wires the three popup items to one listener and colours the time-printer item from the tags
     * R.id.save_data_flag and R.id.time_printer_flag on txtOperation. Both tags must hold a
     * Boolean before the menu opens, because they are unboxed directly.
     */
    private void bindPopupMenuClicks(View view) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                switch (view.getId()) {
                    case R.id.txt_time_printer:
                        // Printing reaches the presenter only while the save-data tag is true;
                        // otherwise the tap just closes the menu.
                        Boolean canPrint = (Boolean) txtOperation.getTag(R.id.save_data_flag);
                        if (canPrint) {
                            presenter.onTimePrintClick();
                        }
                        break;
                    case R.id.txt_clear:
                        // Order of the clear: the chart's entries are emptied, then the presenter
                        // drops its data. After that, refreshChart installs three fresh sets each
                        // seeded with a (0,0) entry, setupAxes reapplies the axis limits, and the
                        // error line is hidden.
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.getData().notifyDataChanged();
                        //清除数据
                        presenter.clearData();
                        //刷新图表
                        refreshChart();
                        //重新设置坐标轴
                        setupAxes();
                        //清空错误信息
                        clearErrorMessage();
                        break;
                    case R.id.txt_limit:
                        // Opens the right-hand drawer that holds the limit controls, and does
                        // nothing if it is already open.
                        if (!mDrawerLayout.isDrawerOpen(mRelativeLayout)) {
                            mDrawerLayout.openDrawer(mRelativeLayout);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        view.findViewById(R.id.txt_clear).setOnClickListener(onClickListener);
        view.findViewById(R.id.txt_limit).setOnClickListener(onClickListener);
        CustomFontTextView txtTimePrinter = view.findViewById(R.id.txt_time_printer);
        txtTimePrinter.setOnClickListener(onClickListener);
        boolean timePrinterFlag = (Boolean) txtOperation.getTag(R.id.time_printer_flag);
        Boolean saveDataFlag = (Boolean) txtOperation.getTag(R.id.save_data_flag);
        // Three looks are possible. With saving off the icon is gray and the text is 999999. With
        // saving on and the printer flag on, the icon is blue and the text 3DE600. With saving on
        // and the printer flag off, the icon is gray and the text E60020.
        if (saveDataFlag) {
            if (timePrinterFlag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                txtTimePrinter.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
                txtTimePrinter.setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600));
            } else {
                imgTimePrint.setImageResource(R.drawable.ic_print_gray);
                txtTimePrinter.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
                txtTimePrinter.setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
            }
        } else {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            txtTimePrinter.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            txtTimePrinter.setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_999999));
        }
    }

    /**
     * This turns the grid background on, but initWidget runs setupChartStyle afterwards, which
     * turns it off again.
     */
    private void setupChartDescription() {
        Description description = new Description();
        description.setText(ResourceUtils.getString(R.string.text_pf_300_data));
        description.setTextColor(Color.GRAY);

        mLineChart.setDescription(description);
        mLineChart.setNoDataText(ResourceUtils.getString(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }

    private void setupLimitPicker() {
        limitPicker = new OptionsPickerView<>(context, false);
        // Only the first column's item is used; a null first item produces no presenter call.
        limitPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener<LimitInfo>() {
            @Override
            public void onOptionsSelect(LimitInfo options1Item, LimitInfo options2Item, LimitInfo options3Item) {
                Log.d("===", "-----");
                if (options1Item != null) {
                    presenter.onLimitSelected(options1Item);
                }
            }
        });
        limitPicker.setCancelable(true);
    }

    /**
     * Hides the error line and empties its text, so it shows nothing until other code fills it
     * again.
     */
    private void clearErrorMessage() {
        txtErrorMessage.setVisibility(View.GONE);
        txtErrorMessage.setText("");
    }

    private void setupChartStyle() {
        mLineChart.getDescription().setEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        // setScaleEnabled(true) enables both axes and the next line then disables X, so pinch and
        // drag zoom only vertically. In the reverse order X scaling would be switched back on.
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(false);
        // Recomputes the Y range from the entries currently visible, so the view follows new
        // readings without a manual rescale.
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(Color.LTGRAY);
    }

    private void setupCityPicker() {
        cityPicker = new CityPickerView();
        cityPicker.init(context);
        CityConfig config = new CityConfig.Builder().build();
        cityPicker.setConfig(config);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins the three names with hyphens; for names A, B and C the presenter receives
                // "A-B-C".
                String format = String.format("%s-%s-%s", province.getName(), city.getName(), district.getName());
                presenter.onRegionSelected(format);
            }
        });
    }

    /**
     * 设置坐标轴
     */
    private void setupAxes() {
        /**************设置x轴的样式开始******************************************/
        XAxis xAxis = mLineChart.getXAxis();
        //设置x轴在底边
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceMin(1f);
        //label颜色
        xAxis.setTextColor(Color.GRAY);
        // With an X minimum of 1 here and a Y minimum of 0.05 below, the (0,0) entry that
        // createDataSet puts into every series lies outside the drawn range.
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGranularityEnabled(true);
        /********************设置x轴的样式结束**********************************/

        /*************设置y轴的样式开始*********************************/
        YAxis yAxis = mLineChart.getAxisLeft();
        //y轴的label画在图标内部
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        //y轴label的颜色
        yAxis.setTextColor(Color.GRAY);
        yAxis.setAxisMinimum(0.05f);
        yAxis.setAxisLineWidth(0.5f);
        yAxis.setDrawLimitLinesBehindData(true);
        // This X-axis setting sits in the Y block but works the same here: limit lines on both
        // axes are drawn beneath the data lines.
        xAxis.setDrawLimitLinesBehindData(true);
        /***********************设置y轴的样式结束********************************/

        YAxis rightYAxis = mLineChart.getAxisRight();
        // Every series depends on the left axis (see createDataSet), so the right axis is turned
        // off to avoid a second, duplicate scale.
        rightYAxis.setEnabled(false);
    }

    private void showPopupMenu() {
        // A new popup view is inflated on each opening, so bindPopupMenuClicks rereads the tags
        // and the printer item's colours are always current.
        View popupMenuView = LayoutInflater.from(context).inflate(R.layout.pop_view_menu, null);
        bindPopupMenuClicks(popupMenuView);
        // The menu drops down under txtOperation, shifted 20 pixels lower, and is remembered so a
        // menu click can dismiss it.
        popupWindow = new PopupMenu.Builder(context)
                .setView(popupMenuView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);
    }

    /**
     * 按类型创建一条折线数据集
     */
    private LineDataSet createDataSet(int type) {
        // The type picks label and colour: 0 gives yellow, 1 green, 2 red. Any other value gets
        // the total hydrocarbon label and the library's default colours. Each series starts with a
        // single (0,0) entry, draws no value text, and fills at alpha 65 of 255.
        LineDataSet set = null;
        List<Entry> values = new ArrayList<>();
        Entry initialData = new Entry(0, 0);
        values.add(initialData);
        if (TYPE_TOTAL_HYDROCARBON == type) {
            set = new LineDataSet(values, ResourceUtils.getString(R.string.text_total_hydrocarbon));
            set.setColor(Color.YELLOW);
            set.setFillColor(Color.YELLOW);
        } else if (TYPE_METHANE == type) {
            set = new LineDataSet(values, ResourceUtils.getString(R.string.text_methane));
            set.setColor(Color.GREEN);
            set.setFillColor(Color.GREEN);
        } else if (TYPE_UN_METHANE == type) {
            set = new LineDataSet(values, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon));
            set.setColor(Color.RED);
            set.setFillColor(Color.RED);
        } else {
            set = new LineDataSet(values, ResourceUtils.getString(R.string.text_total_hydrocarbon));
        }
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(2f);
        set.setCircleRadius(4f);
        set.setFillAlpha(65);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    public void refreshChart() {
        if (mLineChart == null) {
            return;
        }
        // The sets are added in TYPE_ order, so data set index 0, 1 and 2 matches
        // TYPE_TOTAL_HYDROCARBON, TYPE_METHANE and TYPE_UN_METHANE. Callers that look up series by
        // index rely on this.
        LineData data = new LineData(
                createDataSet(TYPE_TOTAL_HYDROCARBON),
                createDataSet(TYPE_METHANE),
                createDataSet(TYPE_UN_METHANE)
        );
        // Replaces any earlier data object, so every call throws away all plotted points and
        // starts again from the seed entries.
        mLineChart.setData(data);

        //显示图表标记
        MarkerView markerView = new HydrocarbonMarkerView(context, R.layout.line_marker_view);
        // A new marker is attached on each refresh and drawn with line_marker_view when a point is
        // highlighted.
        markerView.setChartView(mLineChart);
        mLineChart.setMarker(markerView);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Style runs after description, so its grid-background setting is the one that holds.
        // refreshChart runs before setupAxes, so the axis limits apply to the newly installed
        // data.
        setupChartDescription();
        setupChartStyle();
        refreshChart();
        setupAxes();
        // This txt_clear is the one in the screen layout and goes to presenter.onClearClick; the
        // popup's own txt_clear runs the local chart reset in bindPopupMenuClicks.
        setOnClickListener(this, R.id.txt_record, R.id.txt_operation,
                R.id.txt_province_city, R.id.txt_district, R.id.txt_confirm, R.id.txt_clear);

        bindAnalyseModeListener();
        setupCityPicker();
        setupLimitPicker();
    }

    private void bindAnalyseModeListener() {
        rgAnalyseMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int analyseModeId) {
                // The presenter hears of the change before the rows are swapped. Total hydrocarbon
                // shows only its own limit row, methane only its own, and un-methane shows all
                // three.
                presenter.onAnalyseModeChanged();

                if (analyseModeId == rbTotalHydrocarbon.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.GONE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                } else if (analyseModeId == rbMethane.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.GONE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                } else if (analyseModeId == rbUnMethane.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.VISIBLE);
                }
                // Resets the region prompts and every limit value to "/", so a limit chosen under
                // the previous mode is not shown under the new one.
                txtProvinceCity.setText(R.string.text_limit_province_tip);
                txtDistrict.setText(R.string.text_limit_district_select_tip);
                txtLimitTotalHydrocarbon.setText("/");
                txtLimitMethane.setText("/");
                txtLimitUnMethane.setText("/");
            }
        });
    }

    @Override
    protected void onViewClick(int viewId, View v) {
        super.onViewClick(viewId, v);
        // The base class still receives the click first; only this delegate's own handling waits
        // for a presenter.
        if (presenter == null) {
            return;
        }
        switch (viewId) {
            case R.id.txt_operation:
                showPopupMenu();
                break;
            case R.id.txt_province_city:
                // The city picker is shown here directly; its selection reaches the presenter
                // through onRegionSelected.
                cityPicker.showCityPicker();
                break;
            case R.id.txt_district:
                presenter.onDistrictClick();
                break;
            case R.id.txt_confirm:
                presenter.onConfirmClick();
                break;
            case R.id.txt_record:
                presenter.onRecordClick();
                break;
            case R.id.txt_clear:
                presenter.onClearClick();
                break;
            default:
                break;
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_main_view;
    }

    @Override
    public void setOnDelegateClickCallBack(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public CustomFontTextView getTxtBluetooth() {
        return txtBluetooth;
    }

    @Override
    public CustomFontTextView getOperation() {
        return txtOperation;
    }

    @Override
    public ImageView getImgTimePrint() {
        return imgTimePrint;
    }

    @Override
    public CustomFontTextView getTxtSamplingName() {
        return txtSamplingName;
    }

    /**
     * Always returns null, and so does getAdditionalTextView; callers must treat the result as
     * absent.
     */
    public CustomFontTextView getExtraTextView() {
        return null;
    }

    public CustomFontTextView getAdditionalTextView() {
        return null;
    }

    @Override
    public CustomFontTextView getTxtSamplingPlace() {
        return txtSamplingPlace;
    }

    @Override
    public CustomFontTextView getTxtLocationMessage() {
        return txtLocationMessage;
    }

    @Override
    public CustomFontTextView getTxtTime() {
        return txtTime;
    }

    @Override
    public CustomFontTextView getRecord() {
        return txtRecord;
    }

    @Override
    public CustomFontTextView getTxtErrorMessage() {
        return txtErrorMessage;
    }

    @Override
    public CustomFontTextView getTotalHydrocarbone() {
        return txtTotalHydrocarbon;
    }

    @Override
    public CustomFontTextView getMethane() {
        return txtMethane;
    }

    @Override
    public CustomFontTextView getUnMethane() {
        return txtUnMethane;
    }

    @Override
    public CustomFontTextView getGasPressure() {
        return txtGasPressure;
    }

    @Override
    public CustomFontTextView getZeroGasPressure() {
        return txtZeroGasPressure;
    }

    @Override
    public CustomFontTextView getHydrogenPressure() {
        return txtHydrogenPressure;
    }

    @Override
    public CustomFontTextView getTimePrinter() {
        // Searches rootView on every call instead of using a bound field; findViewById returns
        // null if rootView holds no view with this id.
        return rootView.findViewById(R.id.txt_time_printer);
    }

    @Override
    public CustomFontTextView getClear() {
        return txtClear;
    }

    @Override
    public LineChart getLineChart() {
        return mLineChart;
    }

    /**
     * Calls come from onViewClick, the popup menu items, the city and limit pickers and the
     * analyse-mode radio group.
     */
    public interface Presenter {
        void onBluetoothConnect();

        void onStopCollect();

        void onTimePrintClick();

        void clearData();


        void onAnalyseModeChanged();

        void onRegionSelected(String province_city_district);

        void onDistrictClick();

        void onConfirmClick();

        void onRecordClick();

        void onLimitSelected(LimitInfo options1Item);

        void onClearClick();
    }

    /**
     * These values select the series in createDataSet and equal each series' index in the data
     * that refreshChart builds.
     */
    public static final int TYPE_TOTAL_HYDROCARBON = 0;
    public static final int TYPE_METHANE = 1;
    public static final int TYPE_UN_METHANE = 2;

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public RadioButton getRbMethane() {
        return rbMethane;
    }

    public RadioButton getRbTotalHydrocarbon() {
        return rbTotalHydrocarbon;
    }

    public RadioButton getRbUnMethane() {
        return rbUnMethane;
    }

    public RadioGroup getRgAnalyseMode() {
        return rgAnalyseMode;
    }

    public CustomFontTextView getTxtConfirm() {
        return txtConfirm;
    }

    public CustomFontTextView getTxtDistrict() {
        return txtDistrict;
    }

    public CustomFontTextView getTxtLimitMethane() {
        return txtLimitMethane;
    }

    public CustomFontTextView getTxtLimitTotalHydrocarbon() {
        return txtLimitTotalHydrocarbon;
    }

    public CustomFontTextView getTxtLimitUnMethane() {
        return txtLimitUnMethane;
    }

    public CustomFontTextView getTxtProvinceCity() {
        return txtProvinceCity;
    }

    /**
     * Both pickers are null until initWidget has run setupCityPicker and setupLimitPicker.
     */
    public CityPickerView getCityPicker() {
        return cityPicker;
    }

    public OptionsPickerView<LimitInfo> getLimitPicker() {
        return limitPicker;
    }

}
