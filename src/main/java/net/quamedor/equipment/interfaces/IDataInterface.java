/*
 * Contract for a data-table screen. Implementers hand out the list, the switches and checkbox, the
 * horizontal scroller, one text column per measured quantity, and the search-bar widgets, so
 * shared code can fill, show or hide them without knowing the layout. Total hydrocarbon,
 * non-methane and methane each get four unit columns (MgM3Ch4, Mgc_M3, Vol, PpmCH4) plus an
 * Undiluted twin of each, eight getters per gas. Unlike the title-based interfaces, no getter here
 * is marked @NonNull.
 */
package net.quamedor.equipment.interfaces;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.ui.ScrollControlHorizontalScrollView;

/**
 * 数据控件的接口
 */
public interface IDataInterface {
    /**
     * Row list of the table; the column getters below give the matching header cells.
     */
    RecyclerView getRecyclerView();

    /**
     * Name kept as is; paired by name with getLayoutHj1331 below.
     */
    SwitchCompat getSwitchHj1331();

    /**
     * 均值开关，获取、显隐
     *
     * @return 均值开关
     */
    SwitchCompat getSwitchMean();

    /**
     * The only checkbox this contract exposes.
     */
    CheckBox getCheckBox();

    /**
     * Layout named to match getSwitchHj1331 above.
     */
    LinearLayout getLayoutHj1331();

    /**
     * Typed as the project's ScrollControlHorizontalScrollView rather than a platform scroll
     * class.
     */
    ScrollControlHorizontalScrollView getHorizontalScrollView();

    /**
     * 导航栏 同步状态
     */
    CustomFontTextView getColSyncState();

    /**
     * 导航栏 压强
     */
    CustomFontTextView getColumnPressure();

    /**
     * 总烃：mg/m3
     */
    CustomFontTextView getColumnTotalHydrocarbonMgM3Ch4();

    /**
     * Second of the four total-hydrocarbon unit columns; the same four suffixes repeat in the same
     * order for non-methane and methane.
     */
    CustomFontTextView getColumnTotalHydrocarbonMgc_M3();

    /**
     * 总烃 Vol
     */
    CustomFontTextView getColumnTotalHydrocarbonVol();

    /**
     * Fourth and last diluted total-hydrocarbon column.
     */
    CustomFontTextView getColumnTotalHydrocarbonPpmCH4();

    /**
     * Undiluted columns mirror the four above in the same order.
     */
    CustomFontTextView getColumnTotalHydrocarbonMgM3Ch4Undiluted();

    CustomFontTextView getColumnTotalHydrocarbonMgc_M3Undiluted();

    CustomFontTextView getColumnTotalHydrocarbonVolUndiluted();

    CustomFontTextView getColumnTotalHydrocarbonPpmCH4Undiluted();

    /**
     * 非甲烷总烃，mg/m3
     */
    CustomFontTextView getColumnUnMethaneMgM3Ch4();

    /**
     * Non-methane columns follow the same suffix order as total hydrocarbon.
     */
    CustomFontTextView getColumnUnMethaneMgc_M3();

    CustomFontTextView getColumnUnMethaneVol();

    CustomFontTextView getColumnUnMethanePpmCH4();

    /**
     * Undiluted non-methane twins, same order as above.
     */
    CustomFontTextView getColumnUnMethaneMgM3Ch4Undiluted();

    CustomFontTextView getColumnUnMethaneMgc_M3Undiluted();

    CustomFontTextView getColumnUnMethaneVolUndiluted();

    CustomFontTextView getColumnUnMethanePpmCH4Undiluted();

    /**
     * 甲烷，mg/m3
     */
    CustomFontTextView getColumnMethaneMgM3Ch4();

    /**
     * Methane columns repeat the same four suffixes.
     */
    CustomFontTextView getColumnMethaneMgc_M3();

    CustomFontTextView getColumnMethaneVol();

    CustomFontTextView getColumnMethanePpmCH4();

    /**
     * Undiluted methane twins close the per-gas groups.
     */
    CustomFontTextView getColumnMethaneMgM3Ch4Undiluted();

    CustomFontTextView getColumnMethaneMgc_M3Undiluted();

    CustomFontTextView getColumnMethaneVolUndiluted();

    CustomFontTextView getColumnMethanePpmCH4Undiluted();

    /**
     * 氧含量
     */
    CustomFontTextView getColumnOxygenPct();

    /**
     * 动压 Pa
     */
    CustomFontTextView getColumnDynamicPressure();

    /**
     * 大气压 Pa
     */
    CustomFontTextView getColumnAtmosPressure();

    /**
     * 烟道截面积
     */
    CustomFontTextView getColumnSectionalArea();

    /**
     * 根据 THC(mg/M^3)(CH4) 计算的干基浓度 mg/m^3
     */
    CustomFontTextView getColumnDryStateConcentrationByThcMgm3Ch4();

    /**
     * 根据 甲烷(mg/M^3)(CH4) 计算的干基浓度 mg/m^3
     */
    CustomFontTextView getColumnDryStateConcentrationByMethaneMgm3Ch4();

    /**
     * 根据非甲烷总烃 mg/M^3(Cm) 计算的干基浓度 mg/m^3
     */
    CustomFontTextView getColumnDryStateConcentrationByUnMethaneMgCm3();

    /**
     * 折算浓度
     */
    CustomFontTextView getColumnConvertedConcentration();

    /**
     * 湿度
     */
    CustomFontTextView getColumnHumidityPct();

    /**
     *  气体标况浓度
     */
    CustomFontTextView getColumnStandardConcentration();

    /**
     * 流速
     */
    CustomFontTextView getColumnFlowSpeed();

    /**
     * 流量 m3/h
     */
    CustomFontTextView getColumnFlowQuantity();

    /**
     * 烟气温度
     */
    CustomFontTextView getColumnSmokeTemperature();

    /**
     * 标况下干流量
     */
    CustomFontTextView getColumnStandardDryFlowQuantity();

    /**
     * 排放量
     */
    CustomFontTextView getColumnEmissionQuantity();

    /**
     * 排放百分比
     */
    CustomFontTextView getColumnEmissionPct();

    /**
     * 稀释倍数
     */
    CustomFontTextView getColumnDilutionRatio();

    /**
     * 采样流量
     */
    CustomFontTextView getSamplingFlow();

    /**
     * 原总烃
     */
    CustomFontTextView getColumnRawTotalHydrocarbon();

    /**
     * 原甲烷
     */
    CustomFontTextView getColumnRawMethane();

    /**
     * Clear icons named to match getPlace and getName below.
     */
    ImageView getImgClearPlace();

    ImageView getImgClearName();

    /**
     * The getters from here down are named for the filter and search widgets rather than table
     * columns.
     */
    CustomFontTextView getDataSource();

    CustomFontTextView getFirstTime();

    CustomFontTextView getSecondTime();

    CustomFontTextView getName();

    CustomFontTextView getPlace();

    CustomFontTextView getSearchBtn();

    /**
     * Named for the mean value, alongside getSwitchMean above.
     */
    CustomFontTextView getMeanValue();

    CustomFontTextView getTxtSpectrogram();

}
