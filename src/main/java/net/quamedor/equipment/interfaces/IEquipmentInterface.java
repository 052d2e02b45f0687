package net.quamedor.equipment.interfaces;

import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

/**
 * 添加设备页面的接口
 */
public interface IEquipmentInterface {
    /**
     * 标题
     *
     * @return 标题
     */
    CustomFontTextView getTxtTitle();

    /**
     * 用户姓名
     *
     * @return 用户姓名
     */
    CustomFontTextView getTxtName();

    /**
     * 用户地点
     *
     * @return 用户地点
     */
    CustomFontTextView getTxtPlace();

    /**
     * 行业信息
     *
     * @return 行业信息
     */
    CustomFontTextView getTxtIndustry();

    /**
     * 打开gps
     *
     * @return 打开gps
     */
    CustomFontTextView getTxtOpenGps();

    /**
     * 点击跳转到 用户信息
     *
     * @return 用户信息栏
     */
    CustomFontTextView getTxtUserInfo();

    /**
     * 已经配对蓝牙设备
     *
     * @return 已经配对的蓝牙设备
     */
    RecyclerView getRecyclerViewForPaired();

    /**
     * 蓝牙设备搜索框
     *
     * @return 蓝牙设备搜索框
     */
    CustomFontTextView getTxtSearchContext();

    /**
     * 未配对蓝牙设备
     *
     * @return 未配对的蓝牙设备
     */
    RecyclerView getRecyclerViewForUnPaired();

    /**
     * 蓝牙设备刷新控件
     *
     * @return 蓝牙设备刷新控件
     */
    ImageView getSearchView();

    /**
     * 分析仪设备
     *
     * @return 分析仪设备
     */
    CustomFontTextView getTxtAnalyseDevice();

    /**
     * Disconnect button for the analyser device shown by getTxtAnalyseDevice.
     */
    Button getBtnDeviceDisconnect();

    /**
     * 打印设备
     *
     * @return 打印设备
     */
    CustomFontTextView getTxtPrintDevice();

    /**
     * Disconnect button for the print device above.
     */
    Button getBtnPrintDisconnect();

    /**
     * O3 device label. Each device text view is followed by its own disconnect button.
     */
    CustomFontTextView getTxtO3Device();

    Button getBtnO3DeviceDisconnect();

    /**
     * Smoke detector label, paired with the button below like the other devices.
     */
    CustomFontTextView getTxtSmokeDetector();

    Button getBtnSmokeDetectorDisconnect();
}
