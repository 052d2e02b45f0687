/*
 * Maps instrument commands onto HTTP GET requests against the configured base URL, with the
 * command name as the query key and any argument as its value. Fixed commands put the query in the
 * relative URL, commands with an argument use "." plus a @Query, and the {path} methods take the
 * whole relative URL as one path value. Replies are parsed into the listed models by the converter
 * of the Retrofit instance that creates this interface, and each method sends its request on
 * subscription.
 */
package net.quamedor.equipment.network;

import retrofit2.http.GET;

import io.reactivex.Observable;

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
    /**
     * Differs from getRtValuesPf600 only in the letter case of the command, and parses into a
     * different model.
     */
    @GET("?GetRtValues")
    Observable<RtValues> getRtValues();

    @GET("?getrtvalues")
    Observable<RtValuesPF600> getRtValuesPf600();

    /**
     * "." resolves to the base URL itself, so index 2 yields the base URL followed by
     * ?GetRTPidData=2.
     */
    @GET(".")
    Observable<RTPidData> getRtPidData(@Query(value = "GetRTPidData", encoded = false) int index);

    /**
     * Same command as getRtPidData, but sent without a value and parsed as the PF600 model.
     */
    @GET("?GetRTPidData")
    Observable<RTPidDataPF600> getRtPidDataPf600();

    @GET("?GetActiveMethod")
    Observable<ActiveMethod> getActiveMethod();

    @GET(".")
    Observable<GroupMeasure> getSingleMeasure(@Query(value = "GetSingleMeasure", encoded = true) int measureId);

    @GET("?GetDailyMeasures")
    Observable<AllDates> getDailyMeasures();

    /**
     * The JSON argument is percent-encoded by Retrofit, since encoded defaults to false.
     */
    @GET(".")
    Observable<DayContinuousData> getMeasuresDataExt(@Query("GetMeasuresDataExt") String json);

    @GET("?GetPBDateTime")
    Observable<DeviceTime> getDeviceTime();

    @GET(".")
    Observable<MeasureResult> getMeasureDb(@Query(value="GetMeasureDb", encoded = false) String json);

    @GET(".")
    Observable<PyxisMethod> getMethod(@Query("GetMethod") String json);

    /**
     * For the {path} methods, encoded=false makes Retrofit percent-encode the value before
     * inserting it, while encoded=true inserts it as given.
     */
    @GET("{path}")
    Observable<DeviceTime> getDeviceTimeByPath(@Path("path") String path);

    @GET("{path}")
    Observable<CalibrateInfo> getCalibrateInfoByPath(@Path(value = "path", encoded = false) String path);

    /**
     * Sends the same GetMethod command as getMethod but parses the reply as CalibrateInfo.
     */
    @GET(".")
    Observable<CalibrateInfo> getCalibrateInfo(@Query("GetMethod") String json);

    @GET("{path}")
    Observable<PyxisMethod> getMethodByPath(@Path("path") String path);

    /**
     * The key is sent with exactly this spelling and letter case.
     */
    @GET(".")
    Observable<PyxisMethodList> getMethodsList(@Query("GetMEthodsListExt") String methodList);

    @GET("?GetDefaultMethod=")
    Observable<PyxisMethod> getDefaultMethod();

    @GET("{path}")
    Observable<PyxisMethodList> getMethodsListByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<AllDates> getAllDatesByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<RtValues> getRtValuesByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<MeasureResult> getMeasureResultByPath(@Path(value = "path",encoded = false) String path);

    @GET("{path}")
    Observable<ActiveMethod> getActiveMethodByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<GroupMeasure> getGroupMeasureByPath(@Path(value = "path", encoded = true) String path);

    @GET("{path}")
    Observable<DayMeasures> getDayMeasuresByPath(@Path(value = "path", encoded = true) String path);

    @GET("{path}")
    Observable<BasePyxisData> getPyxisDataByPath(@Path(value = "path", encoded = false) String path);

    @GET(".")
    Observable<PeakIntegrationResp> getPeakIntegration(@Query("PeakIntegration") String peakIndexes);

    @GET("{path}")
    Observable<PeakIntegrationResp> getPeakIntegrationByPath(@Path("path") String path);

    @GET("{path}")
    Observable<ChromaData> getChromaDataByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<RTPidData> getRtPidDataByPath(@Path(value = "path", encoded = false) String path);

    /**
     * The login JSON is sent as the Login value and percent-encoded by Retrofit.
     */
    @GET(".")
    Observable<LoginResult> login(@Query("Login") String json);

    @GET(".")
    Observable<BasePyxisData> setPeaksCalib(@Query("SetPeaksCalib") String json);

    @GET(".")
    Observable<BasePyxisData> logout(@Query("Logout") String json);

    /**
     * encoded=true means the date string is inserted without Retrofit's own percent-encoding, so
     * the caller must pass text that is already valid in a query.
     */
    @GET(".")
    Observable<DayMeasures> getDayMeasures(@Query(value = "GetDayMeasures", encoded = true) String date);

    @GET(".")
    Observable<DayMeasures> getDayMeasuresExt(@Query(value = "GetDayMeasuresExt", encoded = true) String date);

    @GET(".")
    Observable<ChromaData> getChromaFile(@Query("GetChromaFile") String chromaFile);

    /**
     * Same GetChromaFile command as getChromaFile, here with an integer value instead of a string.
     */
    @GET(".")
    Observable<ChromaData> getChromaFileByIndex(@Query(value = "GetChromaFile", encoded = true) int index);

    @GET("{path}")
    Observable<BasePyxisData> getReplyByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<LoginResult> loginByPath(@Path(value = "path", encoded = false) String path);

    @GET(".")
    Observable<BasePyxisData> setActiveMethod(@Query("SetActiveMethod") String activeMethod);

    @GET("{path}")
    Observable<BasePyxisData> getInfoByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<BasePyxisData> getStateByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<BasePyxisData> getConfigByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<BasePyxisData> getValueByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<DayContinuousData> getDayContinuousByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<PyxisMethod> getPyxisMethodByPath(@Path(value = "path", encoded = false) String path);

    @GET("{path}")
    Observable<BasePyxisData> getResultByPath(@Path(value = "path", encoded = false) String path);

    /**
     * The time string is percent-encoded by Retrofit before sending.
     */
    @GET(".")
    Observable<BasePyxisData> setDeviceTime(@Query("SetPBDateTime") String time);

    @GET(".")
    Observable<BasePyxisData> deleteMethod(@Query("DeleteMethod") String methodName);

    @GET(".")
    Observable<BasePyxisData> setMethodFile(@Query("SetMethodFileExt") String json);

    @GET("{path}")
    Observable<BasePyxisData> getAckByPath(@Path(value = "path", encoded = false) String path);

    /**
     * Start and stop take no argument; LocalEquipmentApi.setMeasuring picks one of them.
     */
    @GET("?StopMeasure")
    Observable<BasePyxisData> stopMeasure();

    @GET("?StartMeasure")
    Observable<BasePyxisData> startMeasure();
}
