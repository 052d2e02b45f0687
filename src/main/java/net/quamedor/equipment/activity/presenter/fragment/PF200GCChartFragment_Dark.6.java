package net.quamedor.equipment.activity.presenter.fragment;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.LineMarkerView;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Chart screen for PF300 samples with a right-side drawer for choosing a sampling-site limit,
 * drawn on the left Y axis as dashed limit lines.
 */
public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {

    //限值设置侧滑抽屉
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;

    /**
     * The position of the checked child in this group is the analysis type stored in LimitInfo, so
     * the button order must match the stored values "0", "1", "2".
     */
    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;
    //当前省市
    @BindView(R.id.txt_province_city)
    CustomFontTextView txtProvinceCity;
    //当前区县（采样点）
    @BindView(R.id.txt_district)
    CustomFontTextView txtDistrict;
    //当前总烃限值
    @BindView(R.id.txt_limit_total_hydrocarbon)
    CustomFontTextView txtLimitTotalHydrocarbon;
    //当前甲烷限值
    @BindView(R.id.txt_limit_methane)
    CustomFontTextView txtLimitMethane;
    //当前非甲烷限值
    @BindView(R.id.txt_limit_un_methane)
    CustomFontTextView txtLimitUnMethane;
    //单位
    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;
    //折线图
    @BindView(R.id.chart)
    LineChart mLineChart;
    //错误信息
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;

    //保存分析所有的数据
    private List<PF300Data> mPF300DataList = new ArrayList<>();
    //当前临时选中的采样点限值
    private LimitInfo mTempSelectLimitInfo;
    //当前选中的限值信息
    private LimitInfo mLimitInfo;
    //限值数据库表操作接口
    private LimitInfoDao mLimitInfoDao;
    /**
     * Limit rows for the chosen province/city and the checked analysis mode; empty until a
     * province/city with matching rows is picked.
     */
    private List<LimitInfo> mLimitInfoBySamplingSiteList = new ArrayList<>();
    // 采样点地址判断的省市数据
    private List<CustomCityData> mAvailableProvinceCityList = new ArrayList<>();
    //省区市三级联动控件
    CustomCityPicker mProvinceCityPicker;
    //采样点进行选择控件
    OptionsPickerView<LimitInfo> mSamplingSitePickerView;
    //当前分析模式
    private String mAnalysisType="";
    //当前分析测点数据
    private String mMeasureType = "";
    private void onClickProvinceCityOption() {
        // 还没选择分析模式，不应该允许选择省市
        // no analyse mode is selected, should not allow selecting province and city
        if (rgAnalyseMode.getCheckedRadioButtonId() == -1) {
            ToastUtils.showTextToastGCST(getString(R.string.text_limit_no_select_analyse_mode));
            return;
        }
        // 没有采样点数据，不应该允许选择
        if (mAvailableProvinceCityList == null || mAvailableProvinceCityList.isEmpty()) {
            ToastUtils.showTextToastGCST(getString(R.string.text_limit_no_limit_for_analyse_mode));
            return;
        }
        // 如果已经设置了限值，则需要将省市区数据重新排序，将当前选中的省市区排在第一位
        // 再传入省市区选择器呈现
        if (mLimitInfo != null || !txtProvinceCity.getText().equals(getString(R.string.text_limit_province_tip))) {
            String provinceCity = mLimitInfo != null ? mLimitInfo.getProvinceCity() : txtProvinceCity.getText().toString();
            String[] split = provinceCity.split("-");
            for (int i = 0; i < mAvailableProvinceCityList.size(); i++) {
                CustomCityData province = mAvailableProvinceCityList.get(i);
                if (province.getName().equals(split[0])) {
                    List<CustomCityData> city = province.getList();
                    for (int j = 0; j < city.size(); j++) {
                        CustomCityData customCityData = city.get(j);
                        if (customCityData.getName().equals(split[1])) {
                            List<CustomCityData> district = customCityData.getList();
                            for (int k = 0; k < district.size(); k++) {
                                CustomCityData customDistrictData = district.get(k);
                                if (customDistrictData.getName().equals(split[2])) {
                                    // 将当前选中的数据排在第一位
                                    Collections.swap(district, 0, k);
                                    Collections.swap(city, 0, j);
                                    Collections.swap(mAvailableProvinceCityList, 0, i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        mProvinceCityPicker.setCustomConfig(new CustomConfig.Builder()
                .setCityData(mAvailableProvinceCityList)
                .provinceCyclic(false)
                .titleBackgroundColor("273051")
                .titleTextColor("FFFFFF")
                .cancelTextColor("FFFFFF")
                .confirTextColor("02B9FC")
                .cityCyclic(false)
                .districtCyclic(false)
                .cancelTextSize(18)
                .confirmTextSize(18)
                .titleTextSize(18)
                .build());
        mProvinceCityPicker.showCityPicker(true);
    }
    private void onSelectProvinceCity(String provinceCity) {
        if (TextUtils.isEmpty(provinceCity)) {
            return;
        }
        txtProvinceCity.setText(provinceCity);
        // The DAO is fetched only here. The sampling-site and set-limit handlers therefore treat a
        // null DAO as "no province/city chosen yet".
        if (mLimitInfoDao == null) {
            mLimitInfoDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getLimitInfoDao();
        }
        QueryBuilder<LimitInfo> queryBuilder = mLimitInfoDao.queryBuilder();
        // Filters by the index of the checked button as a string, so the second button queries
        // AnalysisTyp "1". With nothing checked, no type filter is added. Every child must be a
        // RadioButton for the cast to hold.
        int childCount = rgAnalyseMode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) rgAnalyseMode.getChildAt(i);
            if (radioButton.isChecked()) {
                WhereCondition whereCondition = LimitInfoDao.Properties.AnalysisTyp.eq(i+"");
                queryBuilder = queryBuilder.where(whereCondition);
                break;
            }
        }
        WhereCondition whereCondition = LimitInfoDao.Properties.ProvinceCity.eq(provinceCity);
        mLimitInfoBySamplingSiteList = queryBuilder
                .where(whereCondition)
                .orderAsc(LimitInfoDao.Properties.Id)
                .build()
                .list();
        if (mLimitInfoBySamplingSiteList == null || mLimitInfoBySamplingSiteList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_point_for_selected_province_city));
            mSamplingSitePickerView.setPicker(new ArrayList<>(), "District");
            return;
        }
        mSamplingSitePickerView.setSize(16);
        mSamplingSitePickerView.setLineSpacingMultiplier(2);
        mSamplingSitePickerView.setPicker(mLimitInfoBySamplingSiteList, "District");
        mSamplingSitePickerView.setCyclic(false);
        // Keeps the province/city just set, but clears the district and limit values left from an
        // earlier site.
        resetLimitPopUpOptions(false);
    }
    private void onClickSamplingSiteOption() {
        if (mLimitInfoBySamplingSiteList == null || mLimitInfoBySamplingSiteList.isEmpty()) {
            ToastUtils.showTextToastGCST(getString(R.string.text_limit_no_select_province_city));
            return;
        }
        mSamplingSitePickerView.show();
    }
    private void onSelectSamplingSite(LimitInfo limitInfo) {
        if (mLimitInfoDao == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_province_city));
            return;
        }
        // Only a pending choice; the chart limit (mLimitInfo) changes when onSetLimit confirms it.
        mTempSelectLimitInfo = limitInfo;
        txtDistrict.setText(limitInfo.getDistrict());
        txtLimitTotalHydrocarbon.setText(limitInfo.getTotalHydrocarbonLimit() + "");
        txtLimitMethane.setText(limitInfo.getMethaneLimit() + "");
        txtLimitUnMethane.setText(limitInfo.getUnMethaneLimit() + "");
    }
    private void onSetLimit() {
        if (mLimitInfoDao == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_province_city));
            return;
        }
        if (mTempSelectLimitInfo == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_point));
            return;
        }
        // Removes the old limit lines, marker and chart data and closes the drawer first. Without
        // this, new lines would stack on top of the previous ones. The popup fields are kept.
        onClearLimit(false);
        mLimitInfo = mTempSelectLimitInfo;
        updateLimitSetting();
    }
    private void onClearLimit(boolean clearOptionBtn) {
        // Only a full clear forgets the confirmed limit and resets the province/city prompt.
        if (clearOptionBtn) {
            mLimitInfo = null;
            resetLimitPopUpOptions(true);
        }
        txtErrorMessage.setText("");
        txtErrorMessage.setVisibility(View.GONE);
        //限值设置弹出框关闭
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        mLineChart.setMarker(null);
        mLineChart.getAxisLeft().removeAllLimitLines();
        mLineChart.clear();
    }
    private void resetLimitPopUpOptions(boolean resetProvinceCity) {
        if (resetProvinceCity) {
            txtProvinceCity.setText(R.string.text_limit_province_tip);
        }
        txtDistrict.setText(R.string.text_limit_district_select_tip);
        txtLimitTotalHydrocarbon.setText("/");
        txtLimitMethane.setText("/");
        txtLimitUnMethane.setText("/");
        txtDistrict.setText(R.string.text_limit_district_select_tip);
        txtLimitTotalHydrocarbon.setText("/");
        txtLimitMethane.setText("/");
        txtLimitUnMethane.setText("/");
    }
    /**
     * Draws one dashed line per non-zero limit of the confirmed site; a zero limit means no line
     * for that gas.
     */
    private void updateLimitSetting() {
        if (mLimitInfo == null) {
            return;
        }
        LineChart chart = mLineChart;
        YAxis leftAxis = chart.getAxisLeft();
        if (mLimitInfo.getTotalHydrocarbonLimit() != 0f) {
            LimitLine ll1 = new LimitLine(mLimitInfo.getTotalHydrocarbonLimit(), ResourceUtils.getString(R.string.text_limit_total_hydrocarbon));
            ll1.setLineWidth(3f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(12f);
            ll1.setTextStyle(Paint.Style.FILL);
            ll1.setTextColor(ResourceUtils.getColor(R.color.color_orange));
            ll1.setLineColor(ResourceUtils.getColor(R.color.color_yellow));
            leftAxis.addLimitLine(ll1);
        }
        if (mLimitInfo.getMethaneLimit() != 0f) {
            LimitLine ll1 = new LimitLine(mLimitInfo.getMethaneLimit(), ResourceUtils.getString(R.string.text_limit_methane));
            ll1.setLineWidth(3f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(12f);
            ll1.setTextStyle(Paint.Style.FILL);
            ll1.setTextColor(ResourceUtils.getColor(R.color.color_green_dark));
            ll1.setLineColor(ResourceUtils.getColor(R.color.color_green));
            leftAxis.addLimitLine(ll1);
        }
        if (mLimitInfo.getUnMethaneLimit() != 0f) {
            LimitLine ll1 = new LimitLine(mLimitInfo.getUnMethaneLimit(), ResourceUtils.getString(R.string.text_limit_un_methane));
            ll1.setLineWidth(3f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(12f);
            ll1.setTextStyle(Paint.Style.FILL);
            ll1.setTextColor(ResourceUtils.getColor(R.color.color_red));
            ll1.setLineColor(ResourceUtils.getColor(R.color.color_red));
            leftAxis.addLimitLine(ll1);
        }
        // Each label defaults to RIGHT_TOP. The lower of two lines gets its label below the line
        // so the two labels do not overlap. With three lines, the lowest always goes below, and
        // the middle one also goes below when it sits closer to the top line than to the bottom
        // one. For limits 10, 9 and 2, labels 2 and 9 go below and 10 stays above. List order is
        // the add order: total, methane, non-methane, skipping zero limits.
        switch (leftAxis.getLimitLines().size()) {
            case 2:
                LimitLine ll01 = leftAxis.getLimitLines().get(0);
                LimitLine ll02 = leftAxis.getLimitLines().get(1);
                if (ll01.getLimit() > ll02.getLimit()) {
                    ll02.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                } else {
                    ll01.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                }
                break;
            case 3:
                LimitLine ll1 = leftAxis.getLimitLines().get(0);
                LimitLine ll2 = leftAxis.getLimitLines().get(1);
                LimitLine ll3 = leftAxis.getLimitLines().get(2);
                if (ll1.getLimit() > ll2.getLimit()) {
                    if (ll2.getLimit() > ll3.getLimit()) {
                        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll1.getLimit() - ll2.getLimit() < ll2.getLimit() - ll3.getLimit()) {
                            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll1.getLimit() - ll3.getLimit() < ll3.getLimit() - ll2.getLimit()) {
                            ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                } else {
                    if (ll1.getLimit() > ll3.getLimit()) {
                        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll2.getLimit() - ll1.getLimit() < ll1.getLimit() - ll3.getLimit()) {
                            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll2.getLimit() - ll3.getLimit() < ll3.getLimit() - ll1.getLimit()) {
                            ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                }
                break;
            default:
                break;
        }
        chart.invalidate();
    }

    private void changeChart(int radioButtonId) {
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Pressure may go below zero, so only its axis keeps an automatic minimum. Every other
        // quantity is floored at 0.
        if (radioButtonId == R.id.rb_pressure) {
            leftAxis.resetAxisMinimum();
        } else {
            leftAxis.setAxisMinimum(0f);
        }

        LineData data = mLineChart.getData();
        List<ILineDataSet> dataSets = data.getDataSets();
        // Each non-empty set is emptied and seeded with a point at (0,0). Later points take x =
        // entry count, so in such a set the first sample lands at x = 1. A set that was already
        // empty starts at x = 0.
        for (ILineDataSet set1 : dataSets) {
            if (set1.getEntryCount()>0){
                set1.clear();
                Entry entry = new Entry(0.0f,0.0f);
                data.addEntry(entry,data.getIndexOfDataSet(set1));

            }
        }
        ((LineMarkerView)mLineChart.getMarker()).changeLabel(radioButtonId);

        // Drops the old highlight, whose entry may no longer exist after the sets were rebuilt.
        mLineChart.highlightValues(null);
        // Data set indexes: 0 total hydrocarbon, 1 methane, 2 non-methane, 3 the single-parameter
        // series. The chart must hold at least four sets.
        switch (radioButtonId) {
            case R.id.rb_pressure:
            case R.id.rb_flow_quantity:
            case R.id.rb_smoke_temperature:
            case R.id.rb_dynamic_pressure:
            case R.id.rb_humidity_pct:
            case R.id.rb_oxygen_pct:
            case R.id.rb_flow_speed: {
                data.getDataSetByIndex(0).setVisible(false);
                data.getDataSetByIndex(1).setVisible(false);
                data.getDataSetByIndex(2).setVisible(false);

                data.getDataSetByIndex(3).setVisible(true);

                if (data.getDataSetByIndex(0).isVisible()) {
                    data.getDataSetByIndex(0).setVisible(true);
                }
                if (data.getDataSetByIndex(1).isVisible()) {
                    data.getDataSetByIndex(1).setVisible(false);
                }
                if (data.getDataSetByIndex(2).isVisible()) {
                    data.getDataSetByIndex(2).setVisible(false);
                }
                if (data.getDataSetByIndex(3).isVisible()) {
                    data.getDataSetByIndex(3).setVisible(false);
                }
                String label = "";
                switch (radioButtonId) {
                    case R.id.rb_pressure:
                        label = getString(R.string.pressure);
                        break;
                    case R.id.rb_flow_quantity:
                        label = getString(R.string.flow_quantity);
                        break;
                    case R.id.rb_smoke_temperature:
                        label = getString(R.string.smoke_temperature);
                        break;
                    case R.id.rb_dynamic_pressure:
                        label = getString(R.string.dynamic_pressure);
                        break;
                    case R.id.rb_humidity_pct:
                        label = getString(R.string.humidity_pct);
                        break;
                    case R.id.rb_oxygen_pct:
                        label = getString(R.string.oxygen_pct);
                        break;
                    case R.id.rb_flow_speed:
                        label = getString(R.string.flow_speed);
                        break;
                    default:
                        break;
                }
                // With no samples, the method returns here, before the min/max recalculation and
                // view update at the end.
                if (mPF300DataList.isEmpty()) {
                    return;
                }
                List<PF300Data> showData = mPF300DataList;
                // For analysis type "2" with measure type "0", the last sample is not plotted: 5
                // samples plot 4, and a single sample plots none.
                if (mAnalysisType.equals("2") && mMeasureType.equals("0")) {
                    showData = showData.subList(0, showData.size() - 1);
                }


                for (PF300Data data1 : showData) {
                    float value = 0;
                    ILineDataSet set = data.getDataSetByIndex(3);
                    switch (radioButtonId) {
                        case R.id.rb_pressure:
                            value = data1.getPressure();
                            break;
                        case R.id.rb_flow_quantity:
                            value = data1.getFlowQuantity();
                            break;
                        case R.id.rb_smoke_temperature:
                            value = data1.getSmokeTemperature();
                            break;
                        case R.id.rb_dynamic_pressure:
                            value = data1.getDynamicPressure();
                            break;
                        case R.id.rb_humidity_pct:
                            value = data1.getHumidityPct();
                            break;
                        case R.id.rb_oxygen_pct:
                            value = data1.getOxygenPct();
                            break;
                        case R.id.rb_flow_speed:
                            value = data1.getFlowSpeed();
                            break;
                        default:
                            break;
                    }

                    // Locale.US keeps "." as the decimal separator on every device; 3.14159
                    // becomes "3.14".
                    Entry entry = new Entry(set.getEntryCount(), value, String.format(Locale.US, "%.2f", value));
                    // Entry payload is "<value>#<sample time>", for example "3.14#" followed by
                    // the formatted time.
                    String entryData = String.format(Locale.US, "%.2f", value) + "#" +
                            DateUtil.DateToString(data1.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
                    entry.setData(entryData);
                    data.addEntry(entry, 3);
                }
                txtErrorMessage.setVisibility(View.GONE);
                tvPf300Unit.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_hydrocarbon: {
                // This branch only turns sets on: type "0" shows total, "1" methane, and "2" all
                // three. Set 3 is also made visible.
                switch (mAnalysisType) {
                    case "0":
                            if (!data.getDataSetByIndex(0).isVisible()) {
                                data.getDataSetByIndex(0).setVisible(true);
                            }
                        break;
                    case "1":
                            if (!data.getDataSetByIndex(1).isVisible()) {
                                data.getDataSetByIndex(1).setVisible(true);
                            }
                        break;
                    case "2":
                            if (!data.getDataSetByIndex(0).isVisible()) {
                                data.getDataSetByIndex(0).setVisible(true);
                            }
                            if (!data.getDataSetByIndex(1).isVisible()) {
                                data.getDataSetByIndex(1).setVisible(true);
                            }
                            if (!data.getDataSetByIndex(2).isVisible()) {
                                data.getDataSetByIndex(2).setVisible(true);
                            }
                        break;
                    default:
                        break;
                }
                if (!data.getDataSetByIndex(3).isVisible()) {
                    data.getDataSetByIndex(3).setVisible(true);
                }
                if (mPF300DataList.isEmpty()) {
                    return;
                }
                List<PF300Data> showData = mPF300DataList;
                if (mAnalysisType.equals("2") && mMeasureType.equals("0")) {
                    showData = showData.subList(0, showData.size() - 1);
                }

                for (PF300Data data3 : showData) {
                    PF300DisplayData displayData = getDisplayData(data3);
                    // One comma-separated string holds all three gas texts and the time. The same
                    // string is attached to the matching entry in each of the three sets.
                    String entryData = String.format("%s,%s,%s,%s", displayData.getTotalHydrocarbonStr(),
                            displayData.getMethaneStr(),
                            displayData.getUnMethaneStr(),DateUtil.DateToString(data3.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                    ILineDataSet set = data.getDataSetByIndex(0);
                    Entry entry = new Entry(set.getEntryCount(), displayData.getTotalHydrocarbon());
                    entry.setData(entryData);
                    data.addEntry(entry, 0);

                    set = data.getDataSetByIndex(1);
                    entry = new Entry(set.getEntryCount(), displayData.getMethane());
                    entry.setData(entryData);
                    data.addEntry(entry, 1);

                    set = data.getDataSetByIndex(2);
                    entry = new Entry(set.getEntryCount(), displayData.getUnMethane());
                    entry.setData(entryData);
                    data.addEntry(entry, 2);
                }
                // The error line reappears only if an earlier message is still stored.
                if (!txtErrorMessage.getText().toString().isEmpty()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                tvPf300Unit.setVisibility(View.VISIBLE);
                break;
            }

        }
        // Recomputes each set's bounds after clearing and appending, so the axes fit the new
        // values.
        data.getDataSetByIndex(0).calcMinMax();
        data.getDataSetByIndex(1).calcMinMax();
        data.getDataSetByIndex(2).calcMinMax();
        data.getDataSetByIndex(3).calcMinMax();
        // Scrolls to the last sample; with an empty list the target is x = -1.
        mLineChart.moveViewToX(mPF300DataList.size() - 1);
        // With no samples, 1 unit of extra room gives the X axis some width. Otherwise the extra
        // room is removed so the last point sits at the edge.
        if (mPF300DataList.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1f);
        } else {
            if (mLineChart.getXAxis().getSpaceMax() > 0) {
                mLineChart.getXAxis().setSpaceMax(0f);
            }
        }
        // Lets the chart recalculate its axes and offsets for the changed entries.
        mLineChart.notifyDataSetChanged();
    }

}
