/*
 * Declares a second set of GET calls to the device's web interface, overlapping
 * PyxisExtRetrofitService, for Retrofit to implement. Each cold Observable sends its request on
 * subscription and emits one decoded body or an error. Calls take three shapes: a "{path}" form
 * carrying the caller's full relative path, a "." form sending one command-named query parameter
 * to the base URL, or a fixed "?Command" form with no argument. Method names do not always match
 * the command sent: setMethod sends SetMethodFileExt, and getMethodList sends GetMEthodsListExt.
 */
package net.quamedor.equipment.network;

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
import net.quamedor.equipment.entry.MeasureModeData;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.entry.PeakIntegrationResp;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.pyxis.LoginResult;
import net.quamedor.equipment.entry.pyxis.PyxisConfig;
import net.quamedor.equipment.entry.pyxis.PyxisMethod;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PyxisRetrofitServiceExt {

    /**
     * 登录pyxis
     *
     * @param path 请求路径
     * @return 是否登陆成功
     */
    @GET("{path}")
    Observable<LoginResult> loginTest(@Path(value = "path") String path);

    /**
     * 登录pyxis
     *
     * @param data {"UserName":"aaa","Password":"bbb"}
     * @return 是否登陆成功
     */
    @GET(".")
    Observable<LoginResult> login(@Query(value = "Login") String data);


    @GET("{path}")
    Observable<BasePyxisData> logoutTest(@Path(value = "path") String path);

    /**
     * 登出
     */
    @GET(".")
    Observable<BasePyxisData> logout(@Query(value = "Logout") String data);


    /**
     * 获取测量模式
     */
    @GET("{path}")
    Observable<MeasureModeData> getMeasureModeTest(@Path(value = "path") String path);

    /**
     * A relative URL starting with "?" only replaces the query of the base URL, so this takes no
     * argument.
     */
    @GET("?GetMeasureMode")
    Observable<MeasureModeData> getMeasureMode();


    /**
     * 设置测量模式
     */
    @GET("{path}")
    Observable<BasePyxisData> setMeasureModeTest(@Path(value = "path") String path);

    @GET(".")
    Observable<BasePyxisData> setMeasureMode(@Query(value = "SetMeasureMode") String data);


    /**
     * 添加新的方法
     */
    @GET("{path}")
    Observable<BasePyxisData> setMethodTest(@Path(value = "path") String path);

    /**
     * Uses the same query name as setMethodExt in PyxisExtRetrofitService, so both produce the
     * same query for the same argument.
     */
    @GET(".")
    Observable<BasePyxisData> setMethod(@Query(value = "SetMethodFileExt") String data);

    @GET("{path}")
    Observable<CalibrateInfo> getCalibrateInfoTest(@Path(value = "path") String path);

    @GET(".")
    Observable<CalibrateInfo> getCalibrateInfo(@Query(value = "GetMethod") String data);

    @GET(".")
    Observable<BasePyxisData> acceptCalibrate(@Query(value = "SetPeaksCalib") String data);

    @GET("{path}")
    Observable<BasePyxisData> acceptCalibrateTest(@Path(value = "path") String path);


    @GET("{path}")
    Observable<BasePyxisData> deleteMethodTest(@Path(value = "path") String path);


    /**
     * GetMethod is also bound to getCalibrateInfo. The two differ only in decoding the reply as
     * PyxisMethod or as CalibrateInfo.
     */
    @GET(".")
    Observable<PyxisMethod> getMethod(@Query(value = "GetMethod") String data);

    @GET("{path}")
    Observable<PyxisMethod> getMethodTest(@Path(value = "path") String path);


    @GET(".")
    Observable<PyxisMethodList> getMethodList(@Query(value = "GetMEthodsListExt") String data);

    @GET("{path}")
    Observable<PyxisMethodList> getMethodListTest(@Path(value = "path") String path);


    @GET("?GetDefaultMethod=")
    Observable<PyxisMethod> getDefaultMethod();

    /**
     * Same fixed URL and return type as getDefaultMethod, so in this interface the two build
     * identical requests.
     */
    @GET("?GetDefaultMethod=")
    Observable<PyxisMethod> getDefaultMethodByToken();


    @GET("{path}")
    Observable<PyxisMethod> getDefaultMethodTest(@Path(value = "path") String path);

    @GET("{path}")
    Observable<BasePyxisData> setActiveMethodTest(@Path(value = "path") String path);

    @GET(".")
    Observable<BasePyxisData> setActiveMethod(@Query(value = "SetActiveMethod") String data);

    @GET(".")
    Observable<PeakIntegrationResp> updateCalibrateInfo(@Query(value = "PeakIntegration") String data);

    @GET("{path}")
    Observable<PeakIntegrationResp> updateCalibrateInfoTest(@Path(value = "path") String path);


    @GET(".")
    Observable<BasePyxisData> deleteMethod(@Query(value = "DeleteMethod") String data);

    @GET("?GetActiveMethod")
    Observable<ActiveMethod> getActiveMethod();


    @GET("{path}")
    Observable<ActiveMethod> getActiveMethodTest(@Path(value = "path") String path);

    /**
     * encoded = true sends the date text without percent-encoding, so it must already be valid in
     * a query. GetDayMeasuresExt below does the same.
     */
    @GET(".")
    Observable<DayMeasures> GetDayMeasures(@Query(value = "GetDayMeasures", encoded = true) String date);

    @GET(".")
    Observable<DayMeasures> GetDayMeasuresExt(@Query(value = "GetDayMeasuresExt", encoded = true) String date);

    @GET("{path}")
    Observable<DayMeasures> GetDayMeasuresTest(@Path(value = "path", encoded = true) String path);

    /**
     * The long is converted with toString, so 7 sends ?GetSingleMeasure=7.
     */
    @GET(".")
    Observable<GroupMeasure> GetGroupMeasure(@Query(value = "GetSingleMeasure", encoded = true) long guid);


    @GET("{path}")
    Observable<GroupMeasure> GetGroupMeasureTest(@Path(value = "path", encoded = true) String path);


    @GET(".")
    Observable<RtValues> GetRtValuesExt(@Query(value = "GetRtValuesExt") String data);

    @GET("{path}")
    Observable<RtValues> GetRtValuesTest(@Path(value = "path") String path);

    @GET("{path}")
    Observable<RTPidData> getRTPidDataTest(@Path(value = "path", encoded = false) String path);

    /**
     * startId goes out as decimal text. encoded = false is the default and changes nothing for
     * digits.
     */
    @GET(".")
    Observable<RTPidData> getRTPidData(@Query(value = "GetRTPidData", encoded = false) int startId);

    @GET("{path}")
    Observable<BasePyxisData> startMeasureTest(@Path(value = "path") String path);

    //    StartMeasureExt
    @GET(".")
    Observable<BasePyxisData> startMeasureExt(@Query(value = "StartMeasureExt") String data);


    @GET("{path}")
    Observable<BasePyxisData> stopMeasureTest(@Path(value = "path") String path);


    /**
     * Stopping has a fixed, argument-free form here, while starting is only available as
     * startMeasureTest or startMeasureExt with a value.
     */
    @GET("?StopMeasure")
    Observable<BasePyxisData> stopMeasure();


    @GET("{path}")
    Observable<AllDates> getAllDatesTest(@Path(value = "path") String path);


    @GET("{path}")
    Observable<ChromaData> getChromaDataTest(@Path(value = "path") String path);


    @GET(".")
    Observable<ChromaData> getChromaData(@Query(value = "GetChromaFile") String data);

    /**
     * Same GetChromaFile query as getChromaData, but the identifier is a long that is converted to
     * decimal text.
     */
    @GET(".")
    Observable<ChromaData> getGroupChromaData(@Query(value = "GetChromaFile", encoded = true) long guid);


    @GET("{path}")
    Observable<DeviceTime> getDeviceTimeTest(@Path(value = "path") String path);

    @GET("?GetPBDateTime")
    Observable<DeviceTime> getDeviceTime();

    @GET("{path}")
    Observable<BasePyxisData> setDeviceTimeTest(@Path(value = "path") String path);

    /**
     * The time string is percent-encoded by Retrofit before it is sent as the SetPBDateTime value.
     */
    @GET(".")
    Observable<BasePyxisData> setDeviceTime(@Query(value = "SetPBDateTime") String time);


    @GET("{path}")
    Observable<PyxisConfig> getConfigTest(@Path(value = "path") String path);

    @GET(".")
    Observable<PyxisConfig> getConfigExt(@Query(value = "GetConfigExt") String data);

    @GET("{path}")
    Observable<DayContinuousData> getDayContinuousDataTest(@Path(value = "path") String path);

    /**
     * Sends GetMeasuresDataExt and decodes the reply as DayContinuousData.
     */
    @GET(".")
    Observable<DayContinuousData> getDayContinuousData(@Query(value = "GetMeasuresDataExt") String data);

    @GET("{path}")
    Observable<MeasureResult> getLatestMeasureDataTest(@Path(value = "path", encoded = false) String path);

    /**
     * encoded = false is Retrofit's default, so reserved characters in data are percent-encoded.
     */
    @GET(".")
    Observable<MeasureResult> getLatestMeasureData(@Query(value = "GetMeasureDb", encoded = false) String data);


    @GET("?GetDailyMeasures")
    Observable<AllDates> getAllDates();

    /**
     * Nothing is sent until subscription, and each new subscription sends the restart request
     * again.
     */
    @GET("?RestartApp")
    Observable<BasePyxisData> restartApp();

    @GET("{path}")
    Observable<BasePyxisData> restartAppTest(@Path(value = "path") String path);


}
