package net.quamedor.equipment.network;

import i6.f_2;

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

import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 提供Pyxis设备HTTP接口的封装
 */
public interface LocalEquipmentService {
    @f_2("?GetRtValues")
    z_2<RtValues> getRtValues();

    @f_2("?getrtvalues")
    z_2<RtValuesPF600> getRtValuesPf600();

    @f_2(".")
    z_2<RTPidData> getRtPidData(@Query(value = "GetRTPidData", encoded = false) int index);

    @f_2("?GetRTPidData")
    z_2<RTPidDataPF600> getRtPidDataPf600();

    @f_2("?GetActiveMethod")
    z_2<ActiveMethod> getActiveMethod();

    @f_2(".")
    z_2<GroupMeasure> getSingleMeasure(@Query(value = "GetSingleMeasure", encoded = true) int json);

    @f_2("?GetDailyMeasures")
    z_2<AllDates> getDailyMeasures();

    @f_2(".")
    z_2<DayContinuousData> getMeasuresDataExt(@Query("GetMeasuresDataExt") String json);

    @f_2("?GetPBDateTime")
    z_2<DeviceTime> getDeviceTime();

    @f_2(".")
    z_2<MeasureResult> getMeasureDb(@Query(value="GetMeasureDb", encoded = false) String json);

    @f_2(".")
    z_2<PyxisMethod> getMethod(@Query("GetMethod") String json);

    @f_2("{path}")
    z_2<DeviceTime> getDeviceTimeByPath(@Path("path") String path);

    @f_2("{path}")
    z_2<CalibrateInfo> getCalibrateInfoByPath(@Path(value = "path", encoded = false) String path);

    @f_2(".")
    z_2<CalibrateInfo> getCalibrateInfo(@Query("GetMethod") String json);

    @f_2("{path}")
    z_2<PyxisMethod> getMethodByPath(@Path("path") String path);

    @f_2(".")
    z_2<PyxisMethodList> getMethodsList(@Query("GetMEthodsListExt") String methodList);

    @f_2("?GetDefaultMethod=")
    z_2<PyxisMethod> getDefaultMethod();

    @f_2("{path}")
    z_2<PyxisMethodList> getMethodsListByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<AllDates> getAllDatesByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<RtValues> getRtValuesByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<MeasureResult> getMeasureResultByPath(@Path(value = "path",encoded = false) String path);

    @f_2("{path}")
    z_2<ActiveMethod> getActiveMethodByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<GroupMeasure> getGroupMeasureByPath(@Path(value = "path", encoded = true) String path);

    @f_2("{path}")
    z_2<DayMeasures> getDayMeasuresByPath(@Path(value = "path", encoded = true) String path);

    @f_2("{path}")
    z_2<BasePyxisData> getPyxisDataByPath(@Path(value = "path", encoded = false) String path);

    @f_2(".")
    z_2<PeakIntegrationResp> getPeakIntegration(@Query("PeakIntegration") String peakIndexes);

    @f_2("{path}")
    z_2<PeakIntegrationResp> getPeakIntegrationByPath(@Path("path") String path);

    @f_2("{path}")
    z_2<ChromaData> getChromaDataByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<RTPidData> getRtPidDataByPath(@Path(value = "path", encoded = false) String path);

    @f_2(".")
    z_2<LoginResult> login(@Query("Login") String json);

    @f_2(".")
    z_2<BasePyxisData> setPeaksCalib(@Query("SetPeaksCalib") String json);

    @f_2(".")
    z_2<BasePyxisData> logout(@Query("Logout") String json);

    @f_2(".")
    z_2<DayMeasures> getDayMeasures(@Query(value = "GetDayMeasures", encoded = true) String date);

    @f_2(".")
    z_2<DayMeasures> getDayMeasuresExt(@Query(value = "GetDayMeasuresExt", encoded = true) String date);

    @f_2(".")
    z_2<ChromaData> getChromaFile(@Query("GetChromaFile") String chromaFile);

    @f_2(".")
    z_2<ChromaData> getChromaFileByIndex(@Query(value = "GetChromaFile", encoded = true) int index);

    @f_2("{path}")
    z_2<BasePyxisData> getReplyByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<LoginResult> loginByPath(@Path(value = "path", encoded = false) String path);

    @f_2(".")
    z_2<BasePyxisData> setActiveMethod(@Query("SetActiveMethod") String activeMethod);

    @f_2("{path}")
    z_2<BasePyxisData> getInfoByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<BasePyxisData> getStateByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<BasePyxisData> getConfigByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<BasePyxisData> getValueByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<DayContinuousData> getDayContinuousByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<PyxisMethod> getPyxisMethodByPath(@Path(value = "path", encoded = false) String path);

    @f_2("{path}")
    z_2<BasePyxisData> getResultByPath(@Path(value = "path", encoded = false) String path);

    @f_2(".")
    z_2<BasePyxisData> setDeviceTime(@Query("SetPBDateTime") String time);

    @f_2(".")
    z_2<BasePyxisData> deleteMethod(@Query("DeleteMethod") String methodName);

    @f_2(".")
    z_2<BasePyxisData> setMethodFile(@Query("SetMethodFileExt") String json);

    @f_2("{path}")
    z_2<BasePyxisData> getAckByPath(@Path(value = "path", encoded = false) String path);

    @f_2("?StopMeasure")
    z_2<BasePyxisData> stopMeasure();

    @f_2("?StartMeasure")
    z_2<BasePyxisData> startMeasure();
}
