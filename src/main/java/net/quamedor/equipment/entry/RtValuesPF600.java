package net.quamedor.equipment.entry;

/**
 * PF600 仪器实时状态（getrtvalues），只读取请求结果
 */
public class RtValuesPF600 extends BasePyxisData {
}
