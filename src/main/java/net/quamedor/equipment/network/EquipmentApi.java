package net.quamedor.equipment.network;

import io.reactivex.z_2;

import net.quamedor.equipment.entry.ActiveMethod;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.CalibrateInfo;
import net.quamedor.equipment.entry.ChromaData;
import net.quamedor.equipment.entry.DayContinuousData;
import net.quamedor.equipment.entry.DayMeasures;
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.GroupMeasure;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.entry.PeakIntegrationResp;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.entry.RTPidDataPF600;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.RtValuesPF600;
import net.quamedor.equipment.entry.pyxis.LoginResult;
import net.quamedor.equipment.entry.pyxis.PyxisMethod;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;

/**
 * 仪器api基类
 */
public abstract class EquipmentApi {

    public abstract z_2<PeakIntegrationResp> getPeakIntegration(String indexes);

    public abstract z_2<DayMeasures> getDayMeasures(String json);

    public abstract z_2<DayMeasures> getDayMeasuresOfDate(String date);

    public abstract z_2<GroupMeasure> getGroupMeasure(int page);

    public abstract z_2<BasePyxisData> setPeaksCalib(String json);

    public abstract z_2<BasePyxisData> deleteMethod(String json);

    public abstract z_2<ActiveMethod> getActiveMethod();

    public abstract z_2<AllDates> getAllDates();

    public abstract z_2<CalibrateInfo> getCalibrateInfo(String json);

    public abstract z_2<ChromaData> getChromaData(String index);

    public abstract z_2<DayContinuousData> getDayContinuousData(String date);

    public abstract z_2<PyxisMethod> getDefaultMethod();

    public abstract z_2<DeviceTime> getDeviceTime();

    public abstract z_2<ChromaData> getChromaDataAt(int index);

    public abstract z_2<MeasureResult> getMeasureResult();

    public abstract z_2<PyxisMethod> getPyxisMethod(String json);

    public abstract z_2<PyxisMethodList> getMethodList(long token, String method);

    public abstract z_2<RTPidDataPF600> getRtPidDataPf600();

    public abstract z_2<RTPidData> getRtPidData(int index);

    public abstract z_2<RtValues> getRtValues();

    public abstract z_2<RtValuesPF600> getRtValuesPf600();

    public abstract z_2<LoginResult> login();

    public abstract z_2<BasePyxisData> logout(Long token);

    public abstract z_2<BasePyxisData> setActiveMethod(String json);

    public abstract z_2<BasePyxisData> setDeviceTime(String json);

    public abstract z_2<BasePyxisData> setMethodFile(String json);

    public abstract z_2<BasePyxisData> setMeasuring(boolean startOrStop);

}
