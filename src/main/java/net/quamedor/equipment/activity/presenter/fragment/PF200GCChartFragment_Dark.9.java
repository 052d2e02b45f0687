package net.quamedor.equipment.activity.presenter.fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import com.android.commonweight.CustomFontTextView;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.utils.DataUtils;

public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack{
    @BindView(R.id.txt_range)
    CustomFontTextView txtRange;
    @BindView(R.id.txt_total_hydrocarbon)
    TextView txtTotalHydrocarbon;

    @BindView(R.id.txt_methane)
    TextView txtMethane;

    @BindView(R.id.txt_un_methane)
    TextView txtUnMethane;

    @BindView(R.id.txt_total_hydrocarbon_unit)
    CustomFontTextView txtTotalHydrocarbonUnit;

    @BindView(R.id.txt_methane_unit)
    CustomFontTextView txtMethaneUnit;

    @BindView(R.id.txt_un_methane_unit)
    CustomFontTextView txtUnMethaneUnit;

    @BindView(R.id.txt_zero_gas_pressure)
    TextView txtZeroGasPressure;

    @BindView(R.id.txt_hydrogen_pressure)
    TextView txtHydrogenPressure;

    @BindView(R.id.txt_gas_pressure)
    TextView txtGasPressure;

    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;

    @BindView(R.id.txt_sectional_area)
    CustomFontTextView txtSectionalArea;

    @BindView(R.id.sm_atmos_pressure)
    SlideButton smAtmosPressure;
    @BindView(R.id.sm_dynamic_pressure)
    SlideButton smDynamicPressure;
    @BindView(R.id.sm_flow_speed)
    SlideButton smFlowSpeed;
    @BindView(R.id.sm_humidity_pct)
    SlideButton smHumidityPct;
    @BindView(R.id.sm_oxygen_pct)
    SlideButton smOxygenPct;
    @BindView(R.id.sm_pressure)
    SlideButton smPressure;
    @BindView(R.id.sm_sampling_flow)
    SlideButton smSamplingFlow;
    @BindView(R.id.sm_sectional_area_set)
    SlideButton smSectionalAreaSet;
    @BindView(R.id.sm_smoke_temperature)
    SlideButton smSmokeTemperature;

    //手指触摸标识，为true时数值显示不做更新
    private boolean fingerFlag = false;

    @BindView(R.id.ll_sectional_area)
    LinearLayout llSectionalArea;


    private List<SmokeDetectorData> mRealTimeSmokeDetectorDataList = new ArrayList<>();

    private String mAnalysisType = "";

    private String mDisplayUnit = "";

    private List<DataRangeItem> mDataRangeItemList = new ArrayList<>();

    private SmokeDetectorData smokeData = new SmokeDetectorData();

    //手动录入值
    float sectionalArea = 0.0F;
    float humidityPct = 0.0F;
    float pressure = 0.0F;
    float dynamicPressure = 0.0F;
    float flowSpeed = 0.0F;
    float atmosPressure = 0.0F;
    float smokeTemperature = 0.0F;
    float oxygenPct = 0.0F;
    float samplingFlow = 0.0F;

    private void addSmokeDetectorData(PF300Data data, boolean isFirst, int intervalSec) {
        float actualConcentrationByThcMgm3Ch4 = 0;//实际总烃浓度
        float actualConcentrationByMethaneMgm3Ch4 = 0;//实际甲烷浓度
        float actualConcentrationByUnMethaneMgCm3 = 0;//实际非甲烷浓度

        // Only a "2" sample fills all three concentrations; any other code leaves the unused ones
        // at 0. A null type throws NullPointerException, because a switch on a null String does.
        switch (data.getAnalysisTyp()) {
            case "0"://总烃组分
                actualConcentrationByThcMgm3Ch4 = data.getTotalHydrocarbonMg_M3_CH4();
                break;
            case "1"://甲烷组分
                actualConcentrationByMethaneMgm3Ch4 = data.getMethaneMg_M3_CH4();
                break;
            case "2"://非甲烷组分
                actualConcentrationByThcMgm3Ch4 = data.getTotalHydrocarbonMg_M3_CH4();
                actualConcentrationByMethaneMgm3Ch4 = data.getMethaneMg_M3_CH4();
                actualConcentrationByUnMethaneMgCm3 = data.getUnMethaneMgc_M3();
                break;
        }
        // Negative readings are clamped to 0 so the dry-basis results below are never negative.
        actualConcentrationByThcMgm3Ch4 = Math.max(actualConcentrationByThcMgm3Ch4, 0);
        actualConcentrationByMethaneMgm3Ch4 = Math.max(actualConcentrationByMethaneMgm3Ch4, 0);
        actualConcentrationByUnMethaneMgCm3 = Math.max(actualConcentrationByUnMethaneMgCm3, 0);

        // With no detector samples buffered, only the switched-on manual values are copied in and
        // the method returns without averaging. If no switch is on, data is left untouched and
        // hasSmokeDetectorData is not set.
        if(this.mRealTimeSmokeDetectorDataList.isEmpty()) {
            boolean sectionalAreaState = smSectionalAreaSet.isSwitchOn();
            boolean humidityPctState = smHumidityPct.isSwitchOn();
            boolean pressureState = smPressure.isSwitchOn();
            boolean dynamicPressureState = smDynamicPressure.isSwitchOn();
            boolean flowSpeedState = smFlowSpeed.isSwitchOn();
            boolean atmosPressureState = smAtmosPressure.isSwitchOn();
            boolean smSmokeTemperatureState = smSmokeTemperature.isSwitchOn();
            boolean oxygenPctState = smOxygenPct.isSwitchOn();
            boolean samplingState = smSamplingFlow.isSwitchOn();
            boolean isManal = sectionalAreaState || humidityPctState || pressureState || dynamicPressureState || flowSpeedState
                    || atmosPressureState || smSmokeTemperatureState || oxygenPctState || samplingState;
            if (isManal) {
                smokeData.setManual(true);

                if (sectionalAreaState) {
                    data.setSectionalArea(sectionalArea);
                    data.setIsSectionalArea(true);
                }
                if (humidityPctState) {
                    data.setHumidityPct(this.humidityPct);
                    data.setIsHumidityPctManual(true);
                    // Dry basis = wet / (1 - humidity/100); for example 50 at 10 % humidity gives
                    // 50 / 0.9 = 55.56 before rounding. A humidity of 100 makes the divisor 0, and
                    // float division then gives Infinity.
                    data.setDryStateConcentrationByThcMgm3Ch4(roundData(actualConcentrationByThcMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
                    data.setDryStateConcentrationByMethaneMgm3Ch4(roundData(actualConcentrationByMethaneMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
                    data.setDryStateConcentrationByUnMethaneMgCm3(roundData(actualConcentrationByUnMethaneMgCm3 / (1 - data.getHumidityPct() / 100)));
                }

                if (pressureState) {
                    data.setPressure(pressure);
                    data.setIsPressureManual(true);
                }
                if (dynamicPressureState) {
                    data.setDynamicPressure(dynamicPressure);
                    data.setIsDynamicPressureManual(true);
                }
                if (flowSpeedState) {
                    data.setFlowSpeed(flowSpeed);
                    data.setIsFlowSpeedManual(true);
                }
                if (atmosPressureState) {
                    data.setAtmosPressure(atmosPressure);
                    data.setIsAtmosPressureManual(true);
                }
                if (smSmokeTemperatureState) {
                    data.setSmokeTemperature(this.smokeTemperature);
                    data.setIsSmokeTemperatureManual(true);
                }
                if (oxygenPctState) {
                    data.setOxygenPct(oxygenPct);
                    data.setIsOxygenPctManual(true);
                }
                if (samplingState) {
                    data.setSamplingFlow(samplingFlow);
                    data.setIsSamplingFlowManual(true);
                }

                // 3600 turns a per-second speed into a per-hour flow: speed 5 with area 0.5 gives
                // 3600 * 5 * 0.5 = 9000.
                if (flowSpeedState && sectionalAreaState) {
                    data.setFlowQuantity(roundData(3600 * (flowSpeed == 0 ? data.getFlowSpeed() : flowSpeed) * sectionalArea));
                    data.setEmissionQuantity(data.getFlowQuantity());

                    // Standard dry flow needs temperature, both pressures and humidity. Example:
                    // 9000 at 27 degrees, pressures summing to 101.325 and 10 % humidity gives
                    // 9000 * 273 / 300 * 1 * 0.9 = 7371. Unlike the other values, it is not
                    // rounded.
                    if (smSmokeTemperatureState && atmosPressureState && pressureState && humidityPctState) {
                        data.setStandardDryFlowQuantity(data.getFlowQuantity() * 273 / (data.getSmokeTemperature() + 273) * (data.getAtmosPressure() + data.getPressure()) / 101.325f * (1 - data.getHumidityPct() / 100));
                    }
                }
                data.setHasSmokeDetectorData(true);
            }
            return;
        }
        if (isFirst) {
            // Keeps only the newest intervalSec samples, and min() stops the start index from
            // going negative. For example, 10 samples with interval 3 give start 7 and keep 3.
            // subList returns a view, so the later clear() empties only that range of the backing
            // list.
            int startIndex = this.mRealTimeSmokeDetectorDataList.size() - Math.min(this.mRealTimeSmokeDetectorDataList.size(), intervalSec);
            this.mRealTimeSmokeDetectorDataList = this.mRealTimeSmokeDetectorDataList.subList(startIndex, this.mRealTimeSmokeDetectorDataList.size());
        }
        //根据最近的多条数据，组装成一条烟气检测仪中具体数据
        SmokeDetectorData sumData = new SmokeDetectorData();
        // A non-zero manual value is added once per sample, so dividing by count gives the manual
        // value back. A manual value of 0 cannot override, because 0 counts as "not entered".
        for (SmokeDetectorData tempData : this.mRealTimeSmokeDetectorDataList) {
            if(tempData.isSmokeTemperatureIsAbnormal()) {
                sumData.setSmokeTemperatureIsAbnormal(true);
            }
            // 手动录入值非零时使用手动录入值
            if (sectionalArea != 0) {
                sumData.setSectionalArea(sumData.getSectionalArea() + sectionalArea);
                data.setSectionalAreaManual(true);
            } else {
                sumData.setSectionalArea(sumData.getSectionalArea() + tempData.getSectionalArea());
            }

            if (humidityPct != 0) {
                sumData.setHumidityPct(sumData.getHumidityPct() + this.humidityPct);
                data.setHumidityPctManual(true);
            } else {
                sumData.setHumidityPct(sumData.getHumidityPct() + tempData.getHumidityPct());
            }

            if (pressure != 0) {
                sumData.setPressure(sumData.getPressure() + this.pressure);
                data.setPressureManual(true);
            } else {
                sumData.setPressure(sumData.getPressure() + tempData.getPressure());
            }

            if (dynamicPressure != 0) {
                sumData.setDynamicPressure(sumData.getDynamicPressure() + dynamicPressure);
                data.setDynamicPressureManual(true);
            } else {
                sumData.setDynamicPressure(sumData.getDynamicPressure() + tempData.getDynamicPressure());
            }

            if (flowSpeed != 0) {
                sumData.setFlowSpeed(sumData.getFlowSpeed() + this.flowSpeed);
                data.setIsFlowSpeedManual(true);
            } else {
                sumData.setFlowSpeed(sumData.getFlowSpeed() + tempData.getFlowSpeed());
            }

            if (atmosPressure != 0) {
                sumData.setAtmosPressure(sumData.getAtmosPressure() + atmosPressure);
                data.setAtmosPressureManual(true);
            } else {
                sumData.setAtmosPressure(sumData.getAtmosPressure() + tempData.getAtmosPressure());
            }

            if (smokeTemperature != 0) {
                sumData.setSmokeTemperature(sumData.getSmokeTemperature() + this.smokeTemperature);
                data.setSmokeTemperatureManual(true);
            } else {
                sumData.setSmokeTemperature(sumData.getSmokeTemperature() + tempData.getSmokeTemperature());
            }

            if (oxygenPct != 0) {
                sumData.setOxygenPct(sumData.getOxygenPct() + this.oxygenPct);
                data.setOxygenPctManual(true);
            } else {
                sumData.setOxygenPct(sumData.getOxygenPct() + tempData.getOxygenPct());
            }

            if (samplingFlow != 0) {
                sumData.setSamplingFlow(sumData.getSamplingFlow() + this.samplingFlow);
                data.setIsSamplingFlowManual(true);
            } else {
                sumData.setSamplingFlow(sumData.getSamplingFlow() + tempData.getSamplingFlow());
            }
        }
        // count is at least 1 here because the empty case returned above.
        int count = this.mRealTimeSmokeDetectorDataList.size();
        data.setHasSmokeDetectorData(true);
        data.setHumidityPct(roundData(sumData.getHumidityPct() / count));
        data.setPressure(roundData(sumData.getPressure() / count));
        data.setDynamicPressure(roundData(sumData.getDynamicPressure() / count));
        data.setFlowSpeed(roundData(sumData.getFlowSpeed() / count));
        // Sectional area is not averaged: it comes from the manual value or else the first
        // buffered sample.
        data.setSectionalArea(sectionalArea == 0 ? this.mRealTimeSmokeDetectorDataList.get(0).getSectionalArea() : sectionalArea);//截面积，断面面积
        data.setFlowQuantity(roundData(3600 * (flowSpeed == 0 ? data.getFlowSpeed() : flowSpeed) * (sectionalArea == 0 ? this.mRealTimeSmokeDetectorDataList.get(0).getSectionalArea() : sectionalArea)));
        
        data.setAtmosPressure(roundData(sumData.getAtmosPressure() / count));
        data.setSmokeTemperature(roundData(sumData.getSmokeTemperature() / count));
        data.setOxygenPct(roundData(sumData.getOxygenPct() / count));
        data.setSamplingFlow(roundData(sumData.getSamplingFlow() / count));
        data.setSmokeTemperatureIsAbnormal(sumData.isSmokeTemperatureIsAbnormal());
        data.setSmokeVersion(sumData.getVersion());
        // Uses the averaged values just set, so these setters must run first.
        data.setStandardDryFlowQuantity(data.getFlowQuantity() * 273 / (data.getSmokeTemperature() + 273) * (data.getAtmosPressure() + data.getPressure()) / 101.325f * (1 - data.getHumidityPct() / 100));

        //将结果传回至PF300Data 计算干基浓度
        data.setDryStateConcentrationByThcMgm3Ch4(roundData(actualConcentrationByThcMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
        data.setDryStateConcentrationByMethaneMgm3Ch4(roundData(actualConcentrationByMethaneMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
        data.setDryStateConcentrationByUnMethaneMgCm3(roundData(actualConcentrationByUnMethaneMgCm3 / (1 - data.getHumidityPct() / 100)));
        data.setEmissionQuantity(data.getFlowQuantity());

        // This always shows the first sample's area, even when a manual area is in use.
        txtSectionalArea.setText(this.mRealTimeSmokeDetectorDataList.get(0).getSectionalArea() + "");
        llSectionalArea.setVisibility(View.GONE);
    }

    /**
     * Adds one chart point per series and refreshes the readings. The numeric texts are skipped
     * while fingerFlag is set.
     */
    private void updateViewByData(PF300Data entry) {
        if (null == entry)
            return;
        PF300DisplayData displayData = getDisplayData(entry);

        String[] arr = {
                displayData.getTotalHydrocarbonStr(),
                displayData.getMethaneStr(),
                displayData.getUnMethaneStr(),
                DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS)
        };

        // The same CSV content (total, methane, non-methane, timestamp) is attached to every chart
        // point.
        String content = String.format("%s,%s,%s,%s", arr);

        float validValue = 0;
        //当前图表数据
        switch (mAnalysisType) {
            case "0":
                addEntry(0, displayData.getTotalHydrocarbon(), content);
                addEntry(1, 0, content);
                addEntry(2, 0, content);
                validValue = displayData.getTotalHydrocarbon();
                break;
            case "1":
                addEntry(1, displayData.getMethane(), content);
                addEntry(0, 0, content);
                addEntry(2, 0, content);
                validValue = displayData.getMethane();
                break;
            case "2":
                addEntry(0, displayData.getTotalHydrocarbon(), content);
                addEntry(1, displayData.getMethane(), content);
                addEntry(2, displayData.getUnMethane(), content);
                validValue = displayData.getTotalHydrocarbon();
                break;
        }

        //自适应量程
        for (DataRangeItem item : mDataRangeItemList){
            // The first item's inclusive-max flag applies to every item, and the first item whose
            // max covers validValue wins, so list order sets the chosen range. If none matches,
            // the previous range text stays.
            if (mDataRangeItemList.get(0).isIncludeMaxInRange() ? (validValue <= item.getMax()) : (validValue < item.getMax())) {
                txtRange.setText("(当前量程切换为：" + item.getDesc() + ")");
                break;
            }
        }

        if (!fingerFlag) {
            String unit;

            // An empty mDisplayUnit means "use the device's unit". Indexes 0, 1 and 2 of the
            // returned array are total hydrocarbon, methane and non-methane.
            if(mDisplayUnit.isEmpty())
                unit = entry.getUnit();
            else
                unit = mDisplayUnit;
            String[] displayUnitArr = DataUtils.displayUnitByPF300(unit);
            switch (mAnalysisType) {
                case "0":
                    txtTotalHydrocarbon.setText(displayData.getSignedTotalHydrocarbonStr());
                    txtTotalHydrocarbonUnit.setText(displayUnitArr[0]);
                    txtMethane.setText("----");
                    txtMethaneUnit.setText("");
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "1":
                    txtTotalHydrocarbon.setText("----");
                    txtTotalHydrocarbonUnit.setText("");
                    txtMethane.setText(displayData.getSignedMethaneStr());
                    txtMethaneUnit.setText(displayUnitArr[1]);
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "2":
                    txtTotalHydrocarbon.setText(displayData.getSignedTotalHydrocarbonStr());
                    txtTotalHydrocarbonUnit.setText(displayUnitArr[0]);
                    txtMethane.setText(displayData.getSignedMethaneStr());
                    txtMethaneUnit.setText(displayUnitArr[1]);
                    txtUnMethane.setText(displayData.getSignedUnMethaneStr());
                    txtUnMethaneUnit.setText(displayUnitArr[2]);
                    break;
            }
        }
        //零点压力
        txtZeroGasPressure.setText(TextUtils.isEmpty(entry.getZeroGasPressure())? "----": entry.getZeroGasPressure());
        //氢气压力
        txtHydrogenPressure.setText(TextUtils.isEmpty(entry.getHydrogenPressure())? "----" : entry.getHydrogenPressure());
        //空气压力
        txtGasPressure.setText(TextUtils.isEmpty(entry.getGasPressure())? "----" : entry.getGasPressure());

        this.txtLocationMessage.setText(getString(R.string.text_longitude_text_latitude_msg_format, entry.getLongitude(), entry.getLatitude()));

        //有检测仪数据的刷新
        if(!mRealTimeSmokeDetectorDataList.isEmpty()) {
            updateSmokeDetectorViewByData(entry);
            //清空数据
            mRealTimeSmokeDetectorDataList.clear();
        }
    }

}
