package net.quamedor.equipment.entry;

/**
 * 蓝牙传输的实体数据(预留)
 */
public class BlueToothData {
    /**
     * No accessors exist, so these fields are never set or read in this class.
     */
    private Long AnalysisId; // 分析(请求)Id
    private String AnalysisMode; // 数据解析模式
    private String 仪器编号; // 对应请求的仪器序列号
}
