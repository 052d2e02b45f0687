/*
 * Builds one upload record for a PyxisData measurement by copying its site details, four
 * concentrations in two unit sets, position and times into fields laid out for JSON. The
 * SerializedName annotations fix the JSON keys of the device, time and client fields, and the
 * other fields keep their own names as keys. The full generateData overload fills every field
 * except serverReceiveTime, while the short overload copies only the eight concentration values.
 */
package net.quamedor.equipment.entry;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import net.quamedor.equipment.db.greendao.entry.PyxisData;

public class UploadPyxisData {
    private String measureId;
    private String method;//监测方法
    private String measureTime;
    private String place;
    private String name;//水域名称
    private String userInfo;//方案用户信息
    @SerializedName("deviceNumber")
    private String deviceNumber;//设备编号
    private double benzeneConc;//苯浓度
    private double tolueneConc;//甲苯浓度
    private double ethylbenzeneConc;//乙苯浓度
    private double xyleneConc;//二甲苯浓度
    private double benzeneConcMgM3;//苯浓度
    private double tolueneConcMgM3;//甲苯浓度
    private double ethylbenzeneConcMgM3;//乙苯浓度
    private double xyleneConcMgM3;//二甲苯浓度
    private double longitude;//经度
    private double latitude;//纬度
    @SerializedName("deviceCollectTime")
    private String deviceCollectTime;//浓度数据采集时间
    @SerializedName("padUploadTime")
    private String padUploadTime;//平板上传时间

    /**
     * Neither generateData overload assigns this field.
     */
    @SerializedName("serverReceiveTime")
    private String serverReceiveTime;//服务器接收时间
    @SerializedName("appId")
    private String appId;//客户端标记
    @SerializedName("androidVersion")
    private String androidVersion;//Android系统版本
    @SerializedName("padAppVersion")
    private String padAppVersion;//App版本
    @SerializedName("protocolVersion")
    private String protocolVersion;//协议版本
    @SerializedName("orderId")
    private String orderId;//分配的订单号
    @SerializedName("appScript")
    private String appScript;//调用接口脚本编号

    /**
     * Copies only the concentrations, and the first four come from the getBenzeneConc-style
     * getters rather than the Ppb getters the full overload uses; all identity, position and time
     * fields keep whatever they held before the call.
     */
    public void generateData(PyxisData pyxisData) {
        this.benzeneConc = pyxisData.getBenzeneConc();
        this.tolueneConc = pyxisData.getTolueneConc();
        this.ethylbenzeneConc = pyxisData.getEthylbenzeneConc();
        this.xyleneConc = pyxisData.getXyleneConc();
        this.benzeneConcMgM3 = pyxisData.getBenzeneConcMgM3();
        this.tolueneConcMgM3 = pyxisData.getTolueneConcMgM3();
        this.ethylbenzeneConcMgM3 = pyxisData.getEthylbenzeneConcMgM3();
        this.xyleneConcMgM3 = pyxisData.getXyleneConcMgM3();
    }

    /**
     * Fills the whole record from one measurement plus the upload context passed in, so calling it
     * again overwrites every field it sets.
     */
    public void generateData(PyxisData pyxisData, String orderId, String appScript, String padVersion, String androidVersion, Date padUploadTime) {
        this.measureId = pyxisData.getMeasureId();
        this.method = pyxisData.getMethod();
        this.measureTime = pyxisData.getMeasureTime();
        this.place = pyxisData.getPlace();
        this.name = pyxisData.getName();
        this.userInfo = pyxisData.getUserInfo();
        this.deviceNumber = pyxisData.getEquipmentSerialNumber();
        // In this overload the plain concentration fields take the Ppb values, while the MgM3
        // fields below take the MgM3 getters, so the two sets carry different units of the same
        // reading.
        this.benzeneConc = pyxisData.getBenzeneConcPpb();
        this.tolueneConc = pyxisData.getTolueneConcPpb();
        this.ethylbenzeneConc = pyxisData.getEthylbenzeneConcPpb();
        this.xyleneConc = pyxisData.getXyleneConcPpb();
        this.benzeneConcMgM3 = pyxisData.getBenzeneConcMgM3();
        this.tolueneConcMgM3 = pyxisData.getTolueneConcMgM3();
        this.ethylbenzeneConcMgM3 = pyxisData.getEthylbenzeneConcMgM3();
        this.xyleneConcMgM3 = pyxisData.getXyleneConcMgM3();
        this.longitude = pyxisData.getLongitude();
        this.latitude = pyxisData.getLatitude();
        // Both times use the same year-to-second DateStyle; deviceCollectTime comes from the
        // measurement's own time, padUploadTime from the caller's Date.
        this.deviceCollectTime = DateUtil.DateToString(pyxisData.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
        this.padUploadTime = DateUtil.DateToString(padUploadTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
        // appId and protocolVersion are fixed constants, so callers cannot set them through this
        // method.
        this.appId = "dradetor_mrp_channel";
        this.androidVersion = androidVersion;
        this.padAppVersion = padVersion;
        this.protocolVersion = "V1.0";
        this.orderId = orderId;
        this.appScript = appScript;
    }
}
