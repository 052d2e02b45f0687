package net.quamedor.equipment.interfaces;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

/**
 * Wi-Fi variant of the equipment page. It has no paired-device list and no O3 device, and adds
 * Wi-Fi list, Wi-Fi search and Pyxis views.
 */
public interface IEquipmentWithWifiInterface {
    /**
     * 標題
     *
     * @return  標題
     */
    CustomFontTextView getTxtTitle();
    /**
     * 用戶姓名
     *
     * @return     用戶姓名
     */
    CustomFontTextView getTxtName();
    /**
     * 用戶地點
     *
     * @return     用戶地點
     */
    CustomFontTextView getTxtPlace();
    /**
     * 行業信息
     *
     * @return     行業信息
     */
    CustomFontTextView getTxtIndustry();
    /**
     * 打開gps
     *
     * @return 打開gps
     */
    CustomFontTextView getTxtOpenGps();
    /**
     * 點擊跳轉到 用戶信息
     *
     * @return 用戶信息欄
     */
    CustomFontTextView getTxtUserInfo();

    /**
     * 分析儀設備
     *
     * @return 分析儀設備
     */
    CustomFontTextView getTxtAnalyseDevice();

    /**
     * Layout that holds the analyser device entry.
     */
    RelativeLayout getRlAnalyseDevice();

    /**
     * Wi-Fi search icon, separate from getSearchView below.
     */
    ImageView getSearchWifiView();

    /**
     * 未配對蓝牙设备
     *
     * @return 未配對的蓝牙设备
     */
    RecyclerView getRecyclerViewForUnPaired();

    /**
     * 已经配對ssid
     * @return 已经配對的ssid
     */
    RecyclerView getRecyclerViewForWifi();
    /**
     * 蓝牙设备刷新控件
     *
     * @return 蓝牙设备刷新控件
     */
    ImageView getSearchView();
    /**
     * Disconnect button for the analyser device.
     */
    Button getBtnDeviceDisconnect();

    /**
     * 蓝牙設備搜索框
     *
     * @return 蓝牙設備搜索框
     */
    CustomFontTextView getTxtSearchContext();

    /**
     * 打印設備
     *
     * @return 打印設備
     */
    CustomFontTextView getTxtPrintDevice();

    Button getBtnPrintDisconnect();

    CustomFontTextView getTxtSmokeDetector();

    Button getBtnSmokeDetectorDisconnect();

    /**
     * Pyxis device label; its disconnect button follows, as for the other devices.
     */
    CustomFontTextView getTxtPyxis();

    Button getBtnPyxisDisconnect();
}
