/*
 * Plain int event codes grouped by hundreds: 1000s for print triggers, 1100s for sync, upload,
 * unit and dilution changes, 1200s for quality control, 1300s for record and print-text switches,
 * with analyzer disconnect at 1401.
 */
package net.quamedor.equipment.event;

/**
 * These are compile-time constants, so Java copies their values into callers; after changing a
 * value, recompile every user, and keep codes distinct because receivers tell events apart by the
 * number.
 */
public class EventCode {

    // region 命令码
    /** 采样频率折线图界面切换进行打印 */
    public static final int EVENT_CHART_SINGLE_PRINT = 1000;
    /** 单参比压采样频率切换进行打印 */
    public static final int EVENT_B = 1001;
    /** 采样频率折线图热切换界面需要进行打印 */
    public static final int EVENT_C = 1002;

    /** 切换操作，是否需要同步数据到服务器 */
    public static final int EVENT_SWITCH_SYNC_DATA = 1100;
    /** 同步操作，同步数据到服务器失败 */
    public static final int EVENT_SYNC_FAILED = 1110;
    /** 上传失败的记录 */
    public static final  int EVENT_UPLOAD_FAILED_DATA = 1111;
    /** 上传失败的记录成功 */
    public static final int EVENT_UPLOAD_FAILED_DATA_SUCCESS = 1112;
    /** 切换了当前的质量单位 */
    public static final int EVENT_CHANGE_UNIT = 1120;
    /** 切换了预稀释值 */
    public static final int EVENT_SWITCH_PRE_DILUTION_VALUE = 1130;

    /** 分析仪设备断开 */
    public static final int EVENT_ANALYSIS_DEVICE_DISCONNECT = 1401;

    /** 质控开始 测试仪器 */
    public static final int EVENT_START_QC = 1200;
    /** 质控结束 */
    public static final int EVENT_END_QC = 1201;
    /** 取消质控 */
    public static final int EVENT_CANCEL_QC = 1203;

    /** 保存记录是否提醒 的开关事件 */
    public static final int EVENT_SWITCH_RECORD_PASS = 1300;
    /**
     * Sits one above EVENT_SWITCH_RECORD_PASS (1300) in the same record-switch group.
     */
    public static final int EVENT_SWITCH_RECORD_PERFORM = 1301;
    /** 打印文本是不是带参比压 */
    public static final int EVENT_SWITCH_REALTIME_PRINT_PASS = 1310;
    /**
     * Sits one above EVENT_SWITCH_REALTIME_PRINT_PASS (1310) in the same print-text group.
     */
    public static final int EVENT_SWITCH_REALTIME_PRINT_PERFORM = 1311;

    // endregion
}
