package net.quamedor.equipment.interfaces;

import net.quamedor.equipment.utils.Gps;

/**
 * FragmentInteractionListener fragment 和 Activity 互相调用的接口
 */
public interface IFragmentInteractionListener {
    /**
     * 获取 Activity 的 GPS 类
     * @return GPS 对象
     */
    Gps getGps();

    /**
     * 是否开启GPS定位
     * @return 是否开启GPS
     */
    boolean isEnableGps();

    /**
     * 开启关闭GPS定位
     * @param enableGps 是否开启GPS
     */
    void enableGps(boolean enableGps);

}
