/*
 * Widgets the main screen exposes: methane, non-methane and total hydrocarbon readings, three
 * pressure fields, time and print controls, status texts, a line chart, three action texts, and
 * the current sampler name and place.
 */
package net.quamedor.equipment.interfaces;

import android.widget.ImageView;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

/**
 * 该接口约定了主界面的控件
 */
public interface IMainViewInterface {

    CustomFontTextView getMethane();

    CustomFontTextView getUnMethane();

    CustomFontTextView getTotalHydrocarbone();

    CustomFontTextView getHydrogenPressure();

    CustomFontTextView getGasPressure();

    CustomFontTextView getZeroGasPressure();

    CustomFontTextView getTxtTime();

    CustomFontTextView getTimePrinter();

    ImageView getImgTimePrint();

    CustomFontTextView getTxtErrorMessage();

    CustomFontTextView getTxtBluetooth();

    /**
     * 设置当前实时的定位，城市、经纬度
     *
     * @return location
     */
    CustomFontTextView getTxtLocationMessage();

    /**
     * LineChart is from the MPAndroidChart library, so chart setup goes through its API.
     */
    LineChart getLineChart();

    CustomFontTextView getOperation();

    CustomFontTextView getRecord();

    CustomFontTextView getClear();

    /**
     * 当前的采样人
     *
     * @return 当前的采样人
     */
    CustomFontTextView getTxtSamplingName();

    /**
     * 当前的采样地址
     *
     * @return 当前的采样地址
     */
    CustomFontTextView getTxtSamplingPlace();
}
