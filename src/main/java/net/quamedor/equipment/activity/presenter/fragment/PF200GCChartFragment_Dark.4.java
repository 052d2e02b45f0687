package net.quamedor.equipment.activity.presenter.fragment;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.bradania.library.develop.utils.other.ResourceUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.LineMarkerView;

public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {

    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;


    private CustomPopWindow mCustomPopWindow;

    private LimitInfo mLimitInfo;


    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;
    @BindView(R.id.rb_total_hydrocarbon)
    RadioButton rbTotalHydrocarbon;
    @BindView(R.id.rb_methane)
    RadioButton rbMethane;
    @BindView(R.id.rb_un_methane)
    RadioButton rbUnMethane;

    @BindView(R.id.ll_limit_methane)
    LinearLayout layoutLimitMethane;

    @BindView(R.id.ll_un_methane)
    LinearLayout layoutLimitUnMethane;

    @BindView(R.id.ll_limit_total_hydrocarbon)
    LinearLayout layoutLimitTotalHydrocarbon;

    CustomCityPicker mProvinceCityPicker;

    OptionsPickerView<LimitInfo> mSamplingSitePickerView;

    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;


    private boolean mRecordFlag = true;

    private List<LimitInfo> mLimitInfoList = new ArrayList<>();

    private List<CustomCityData> mAvailableProvinceCityList = new ArrayList<>();

    private boolean mEnableSmokeDetector = false;

    private boolean mEnableDilutionRatio = false;

    private void initLines() {

        if (mLineChart == null) {
            return;
        }

        // Order matters: index 0 total hydrocarbon, 1 methane, 2 non-methane total hydrocarbon, 3
        // unlabelled. addEntry addresses sets by these indexes.
        LineData data =
                new LineData(
                        createSet(0), createSet(1),
                        createSet(2), createSet(3));
        mLineChart.setData(data);

        // addEntry only appends while rb_hydrocarbon is checked.
        rgChartType.check(R.id.rb_hydrocarbon);

        ((LineData)mLineChart.getData()).getDataSetByIndex(3).setVisible(false);

        // An empty custom legend hides all legend entries, including the unlabelled set 3.
        mLineChart.getLegend().setCustom(new LegendEntry[0]);

        LineMarkerView mv = new LineMarkerView(getActivity(), R.layout.line_marker_view_dark);

        mv.setChartView(mLineChart);

        mLineChart.setMarker(mv);

    }

    private LineDataSet createSet(int index) {

        List<Entry> array = new ArrayList<>();

        // Every set starts with one point at (0,0), so the chart is never empty. addEntry's x
        // numbering relies on this seed.
        array.add(new Entry(0, 0));

        LineDataSet set;

        if(index == 0){

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_total_hydrocarbon));
            set.setColor(ResourceUtils.getColor(R.color.blue_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.blue_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.blue_chart));

        } else if (1 == index) {

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_methane));
            set.setColor(ResourceUtils.getColor(R.color.green_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.green_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.green_chart));

        } else if (2 == index) {

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon));
            set.setColor(ResourceUtils.getColor(R.color.red_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.red_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.red_chart));

        }  else if (3 == index) {
            set = new LineDataSet(array, null);
            set.setColor(ResourceUtils.getColor(R.color.purple_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.purple_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.purple_chart));
        } else {

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_total_hydrocarbon));

        }

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        set.setCircleColor(Color.WHITE);

        set.setDrawCircleHole(true);

        set.setCircleHoleRadius(4.0f);

        set.setLineWidth(2f);

        set.setCircleRadius(5f);

        set.setFillAlpha(65);

        set.setHighLightColor(Color.rgb(244, 117, 117));

        set.setValueTextColor(Color.WHITE);

        set.setValueTextSize(9f);

        set.setDrawValues(false);

        return set;
    }

    private void initGestureInteraction() {

        mLineChart.getDescription().setEnabled(true);

        mLineChart.setTouchEnabled(true);

        mLineChart.setDragEnabled(true);

        mLineChart.setScaleEnabled(true);

        // Scaling stays on but X scaling is off, so pinch zoom only stretches the Y axis.
        mLineChart.setScaleXEnabled(false);

        // The Y range is refit to the points currently visible while scrolling.
        mLineChart.setAutoScaleMinMaxEnabled(true);

        mLineChart.setDrawGridBackground(false);

        mLineChart.setHighlightPerDragEnabled(true);

        mLineChart.setPinchZoom(true);

        mLineChart.setBackgroundColor(ResourceUtils.getColor(R.color.blue_242A4C));
    }

    private void initXY() {

        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setEnabled(true);

        xAxis.setDrawAxisLine(true);

        xAxis.setDrawGridLines(false);

        xAxis.setDrawLabels(true);

        // Adds one x unit of space on the right while a set has a single point. addEntry sets it
        // to 0 once a set has two points.
        xAxis.setSpaceMax(1f);

        xAxis.setAxisMinimum(0);

        xAxis.setTextColor(Color.GRAY);

        xAxis.setTextSize(13f);

        xAxis.setAxisLineWidth(2f);

        xAxis.setGranularityEnabled(true);


        YAxis yAxis = mLineChart.getAxisLeft();

        if(mEnableSmokeDetector) {

            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        }

        yAxis.setDrawGridLines(true);

        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 5}, 0));

        yAxis.setTextColor(Color.GRAY);

        yAxis.setTextSize(13f);

        // The Y axis starts at 0, so negative values fall below the visible area.
        yAxis.setAxisMinimum(0);

        yAxis.setDrawLimitLinesBehindData(true);

        xAxis.setDrawLimitLinesBehindData(true);

        mLineChart.getAxisRight().setEnabled(false);

    }

    private void initErrorMsg() {

        txtErrorMessage.setVisibility(View.GONE);

        txtErrorMessage.setText("");
    }


    private void initLimitSelectionSetting() {

        rgAnalyseMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Changing the analysis mode clears any chosen limit, since it may belong to
                // another analysis type.
                mLimitInfo = null;

                // Type codes are "0" total hydrocarbon, "1" methane, "2" non-methane. An
                // unrecognised id falls back to "0" and leaves the layouts as they were.
                String type = "0";

                if(checkedId == rbTotalHydrocarbon.getId()) {

                    type = "0";
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.GONE);
                    layoutLimitUnMethane.setVisibility(View.GONE);

                } else  if(checkedId == rbMethane.getId()) {
                    type = "1";
                    layoutLimitTotalHydrocarbon.setVisibility(View.GONE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                } else if(checkedId == rbUnMethane.getId()) {
                    // Non-methane mode shows all three limit rows.
                    type = "2";
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.VISIBLE);
                }

                resetLimitPopUpOptions(true);

                List<LimitInfo> typeList = new ArrayList<>();

                for (LimitInfo info: mLimitInfoList) {
                    // Every LimitInfo in mLimitInfoList must have a non-null analysis type, or
                    // this comparison throws.
                    if(info.getAnalysisTyp().equals(type)) {
                        typeList.add(info);
                    }
                }

                filterAvailableLocation(typeList);
            }
        });

    }

    // Builds a province -> city -> district tree from "province-city-district" locations
    private void filterAvailableLocation(List<LimitInfo> list) {

        // TreeSet removes duplicate locations and sorts them in natural String order, so
        // provinces, cities and districts are added alphabetically.
        Set<String> locationList = new TreeSet<>();

        for (LimitInfo info: list) {
            if (!locationList.contains(info.getProvinceCity())){
                locationList.add(info.getProvinceCity());
            }
        }

        List<CustomCityData> provinceList = new ArrayList<>();

        for (String s : locationList) {

            // Each location must have at least three '-'-separated parts, or split[1]/split[2]
            // throw. Parts after the third are ignored. For example, "A-B-C" and "A-B-D" give
            // province A, city B, districts C and D.
            String[] split = s.split("[-]");

            boolean isNewProvince = true;

            //province list existing checking
            for (CustomCityData province : provinceList) {
                if(province.getName().equals(split[0])){

                    boolean isNewCity = true;

                    for (CustomCityData city : province.getList()) {
                        if(city.getName().equals(split[1])){

                            boolean isNewDistrict = true;

                            for (CustomCityData dist : city.getList()) {

                                if(dist.getName().equals(split[2])) {
                                    isNewDistrict = false;
                                    break;
                                }
                            }

                            if(isNewDistrict) {
                                CustomCityData dist = new CustomCityData(split[2], split[2]);
                                city.getList().add(dist);
                            }

                            isNewCity = false;
                            break;
                        }
                    }

                    if(isNewCity){

                        //city
                        CustomCityData dist = new CustomCityData(split[2], split[2]);
                        List<CustomCityData> distList = new ArrayList<>();
                        distList.add(dist);
                        CustomCityData city = new CustomCityData(split[1], split[1]);
                        city.setList(distList);
                        province.getList().add(city);
                    }

                    isNewProvince = false;
                    break;
                }
            }


            if(isNewProvince) {

                CustomCityData dist = new CustomCityData(split[2], split[2]);

                List<CustomCityData> distList = new ArrayList<>();

                distList.add(dist);

                //city
                CustomCityData city = new CustomCityData(split[1], split[1]);
                city.setList(distList);
                List<CustomCityData> cityList = new ArrayList<>();
                cityList.add(city);

                //province
                CustomCityData province = new CustomCityData(split[0], split[0]);

                province.setList(cityList);

                provinceList.add(province);
            }

        }

        // The whole tree is replaced. An empty input list gives an empty list.
        mAvailableProvinceCityList = provinceList;
    }

    private void initProvinceCityPickerView() {

        mProvinceCityPicker = new CustomCityPicker(getActivity());

        mProvinceCityPicker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {

            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {

                // Rebuilds the same "province-city-district" form that filterAvailableLocation
                // splits, so the result can be compared with LimitInfo locations.
                String result = String.format("%s-%s-%s", province.getName(), city.getName(), district.getName());

                onSelectProvinceCity(result);
            }
        });

    }

    private void initSamplingSitePickerView() {

        mSamplingSitePickerView = new OptionsPickerView<>(getActivity(), true);

        mSamplingSitePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener<LimitInfo>(){

            @Override
            public void onOptionsSelect(LimitInfo options1, LimitInfo option2, LimitInfo options3) {

                Log.d("===", "-----");
                // Only the first column is used. A null selection is ignored.
                if (options1 != null) {
                    onSelectSamplingSite(options1);
                }

            }
        });

        mSamplingSitePickerView.setCancelable(true);
    }


    @OnClick({R.id.txt_record, R.id.txt_operation, R.id.txt_confirm,
            R.id.txt_clear, R.id.txt_province_city, R.id.txt_district})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_record:
                onClickForRecord();
                break;
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.txt_confirm:
                onSetLimit();
                break;
            case R.id.txt_clear:
                onClearLimit(true);
                break;
            case R.id.txt_province_city:
                onClickProvinceCityOption();
                break;
            case R.id.txt_district:
                onClickSamplingSiteOption();
                break;

            default:
                break;
        }
    }


    private void addEntry(int index, float value, String content) {

        // Values that arrive while another chart type is selected are dropped, not buffered;
        // initLines checks rb_hydrocarbon so adding starts enabled.
        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            return;
        }

        LineData data = mLineChart.getData();

        ILineDataSet set = data.getDataSetByIndex(index);

        // The new x is the set's current entry count, so x values stay consecutive. Each set
        // starts with the seed point at x=0, so the first real value lands at x=1, the next at
        // x=2.
        Entry entry = new Entry(set.getEntryCount(), value);

        entry.setData(content);

        data.addEntry(entry, index);

        data.notifyDataChanged();

        // `set` is the same object the entry was just added to, so this count already includes it.
        // Once a set holds 2 points, the extra 1f right margin from initXY is no longer needed and
        // is dropped.
        if (mLineChart.getXAxis().getSpaceMax() > 0 && set.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0);
        }

        ((LineData) mLineChart.getData()).notifyDataChanged();

        // The data must be recalculated before the chart is told it changed, or the axis ranges
        // use stale min/max values.
        mLineChart.notifyDataSetChanged();

        // Set after notifyDataSetChanged, because the visible range is derived from the
        // recalculated x range. At most 20 x units are shown at once.
        mLineChart.setVisibleXRangeMaximum(20);

        // Scrolls to one past the last x (count = last x + 1), keeping the newest point in view.
        mLineChart.moveViewToX(((LineData) mLineChart.getData()).getDataSets().get(index).getEntryCount());

    }

    public void onClickForRecord() {

        // Passes the opposite of the current recording flag, which starts as true.
        if (mRecordFlag) {
            updateRecord(false);
        } else {
            updateRecord(true);
        }
    }

    private void showPopMenu() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_menu_dark, null);

        // The undiluted-value row is only made visible here. Otherwise it keeps the visibility set
        // in the layout.
        if(mEnableDilutionRatio) {
            contentView.findViewById(R.id.ll_undiluted_value).setVisibility(View.VISIBLE);
        }

        // Listeners are wired before the window is shown. A new popup is built on every click and
        // replaces the stored reference.
        handleLogic(contentView);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);
    }

}
