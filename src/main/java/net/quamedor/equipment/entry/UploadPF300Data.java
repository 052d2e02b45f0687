/*
 * One upload item copied from a stored PF300Data record by fill. populate only forwards to fill.
 * generateData calls fill with a null serial number and sign, then sets the older interface's
 * orderId and appScript. Both times are turned into text with DateUtil in the
 * DateStyle.YYYY_MM_DD_HH_MM_SS style. The record must be non-null, since fill reads from it at
 * once.
 */
package net.quamedor.equipment.entry;

import android.text.TextUtils;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;

import java.util.Date;

import net.quamedor.equipment.db.greendao.entry.PF300Data;

/**
 * 上传至物联网平台的一条 PF300 检测数据
 */
public class UploadPF300Data {
    private String dataSerialNumber;//请求流水号
    private String sign;//签名
    private String orderId;//分配的订单号（旧接口）
    private String appScript;//调用接口脚本（旧接口）
    private String deviceNumber;//设备编号
    private String name;
    private String place;
    private String userInfo;
    /**
     * The three concentrations are primitive floats copied from the record.
     */
    private float totalHydrocarbon;//总烃
    private float methane;//甲烷
    private float unMethane;//非甲烷总烃
    private double longitude;
    private double latitude;
    private String deviceCollectTime;//数据采集时间
    private String padUploadTime;//平板上传时间
    private String androidVersion;
    private String padAppVersion;

    /**
     * An empty deviceNumber takes the record's own equipment serial number.
     */
    public void fill(PF300Data record, String dataSerialNumber, String sign, String padAppVersion,
                     String androidVersion, String deviceNumber, Date uploadTime) {
        this.dataSerialNumber = dataSerialNumber;
        this.sign = sign;
        // TextUtils.isEmpty is true for both null and "". For example, deviceNumber "" makes this
        // field the record's equipment serial number.
        this.deviceNumber = TextUtils.isEmpty(deviceNumber) ? record.getEquipmentSerialNumber() : deviceNumber;
        this.name = record.getName();
        this.place = record.getPlace();
        this.userInfo = record.getUserInfo();
        this.totalHydrocarbon = record.getTotalHydrocarbon();
        this.methane = record.getMethane();
        this.unMethane = record.getUnMethane();
        this.longitude = record.getLongitude();
        this.latitude = record.getLatitude();
        // The collect time comes from the record. The upload time is the moment passed in by the
        // caller.
        this.deviceCollectTime = DateUtil.DateToString(record.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
        this.padUploadTime = DateUtil.DateToString(uploadTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
        this.androidVersion = androidVersion;
        this.padAppVersion = padAppVersion;
    }

    /**
     * Same effect as calling fill directly.
     */
    public void populate(PF300Data record, String dataSerialNumber, String sign, String padAppVersion,
                         String androidVersion, String deviceNumber, Date uploadTime) {
        fill(record, dataSerialNumber, sign, padAppVersion, androidVersion, deviceNumber, uploadTime);
    }

    public void generateData(PF300Data data, String orderId, String appScript, String padAppVersion,
                             String androidVersion, String deviceNumber, Date uploadTime) {
        // fill does not touch orderId or appScript, so setting them after fill keeps them.
        // dataSerialNumber and sign end up null.
        fill(data, null, null, padAppVersion, androidVersion, deviceNumber, uploadTime);
        this.orderId = orderId;
        this.appScript = appScript;
    }
}
