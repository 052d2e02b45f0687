/*
 * Declares the GET requests Retrofit builds against the instrument's query-string command
 * interface, and the entry type each response body is converted into, named in the returned
 * Observable. Most commands come in pairs. One form puts the command name, and any argument, into
 * the query string of the base URL. The matching *Test form takes the whole relative path from the
 * caller, so the same response types can be fetched from a path instead of a query. The interface
 * holds no state: the base URL, converter and call adapter come from the Retrofit instance that
 * creates it.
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
import net.quamedor.equipment.entry.RTPidDataPF600;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.RtValuesPF600;
import net.quamedor.equipment.entry.pyxis.LoginResult;
import net.quamedor.equipment.entry.pyxis.PyxisConfig;
import net.quamedor.equipment.entry.pyxis.PyxisMethod;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PyxisRetrofitService {
    /**
     * The command is a bare query key with no value, appended to the base URL; the body is read as
     * RtValues.
     */
    @GET("?GetRtValues")
    Observable<RtValues> GetRtValues();

    /**
     * Same command with the key in lower case, read into the RtValuesPF600 shape instead.
     */
    @GET("?getrtvalues")
    Observable<RtValuesPF600> GetRtValuesPF600();

    /**
     * The caller's string replaces {path} and is resolved against the base URL as a path, not as a
     * query key. Since encoded is not set, characters such as '?' or '/' in it are percent-encoded
     * rather than starting a query or a new segment.
     */
    @GET("{path}")
    Observable<RtValues> GetRtValuesTest(@Path("path") String path);


    @GET("?GetRTPidData")
    Observable<RTPidDataPF600> GetRTPidData();


    /**
     * "." keeps the base URL unchanged and the int becomes the query value, so startId 42 sends
     * "?GetRTPidData=42". The bare form above sends the same key with no value and reads a
     * different type.
     */
    @GET(".")
    Observable<RTPidData> getRTPidData(@Query(value = "GetRTPidData", encoded = false) int startId);

    @GET("{path}")
    Observable<RTPidData> getRTPidDataTest(@Path(value = "path", encoded = false) String path);


    /**
     * Start and stop carry no argument and get back only the common BasePyxisData reply.
     */
    @GET("?StartMeasure")
    Observable<BasePyxisData> startMeasure();

    @GET("?StopMeasure")
    Observable<BasePyxisData> stopMeasure();

    @GET("{path}")
    Observable<BasePyxisData> startMeasureTest(@Path("path") String path);

    @GET("{path}")
    Observable<BasePyxisData> stopMeasureTest(@Path("path") String path);

    /**
     * select is URL-encoded as the value of GetMeasureDb.
     */
    @GET(".")
    Observable<MeasureResult> getLatestMeasureData(@Query(value = "GetMeasureDb", encoded = false) String select);

    @GET("{path}")
    Observable<MeasureResult> getLatestMeasureDataTest(@Path(value = "path", encoded = false) String path);


    /**
     * get current active method info
     */
    @GET("?GetActiveMethod")
    Observable<ActiveMethod> getActiveMethod();

    @GET("{path}")
    Observable<ActiveMethod> getActiveMethodTest(@Path("path") String path);


    /**
     * name is percent-encoded by Retrofit, so a method called "A B" is sent as
     * "?SetActiveMethod=A%20B".
     */
    @GET(".")
    Observable<BasePyxisData> setActiveMethod(@Query("SetActiveMethod") String name);

    @GET("{path}")
    Observable<BasePyxisData> setActiveMethodTest(@Path("path") String path);



    /**
     * The key and its empty value are fixed in the relative URL, so this call takes no argument.
     */
    @GET("?GetDefaultMethod=")
    Observable<PyxisMethod> getDefaultMethod();

    @GET("{path}")
    Observable<PyxisMethod> getDefaultMethodTest(@Path("path") String path);



    /**
     * getCalibrateInfo sends this same GetMethod query; only the type Gson fills differs.
     */
    @GET(".")
    Observable<PyxisMethod> getMethod(@Query("GetMethod") String methodName);

    @GET("{path}")
    Observable<PyxisMethod> getMethodTest(@Path("path") String path);



    /**
     * The whole method text travels as one query value under SetMethodFileExt. Any '&' or '='
     * inside it is encoded, so it cannot split the text into further parameters.
     */
    @GET(".")
    Observable<BasePyxisData> setMethod(@Query("SetMethodFileExt") String method);

    @GET("{path}")
    Observable<BasePyxisData> setMethodTest(@Path("path") String path);

    @GET(".")
    Observable<BasePyxisData> deleteMethod(@Query("DeleteMethod") String methodName);

    @GET("{path}")
    Observable<BasePyxisData> deleteMethodTest(@Path("path") String path);


    /**
     * The key is sent with the capitalisation shown, and type is its encoded value.
     */
    @GET(".")
    Observable<PyxisMethodList> getMethodList(@Query("GetMEthodsListExt") String type);

    @GET("{path}")
    Observable<PyxisMethodList> getMethodListTest(@Path("path") String path);


    /**
     * get all dates id
     */
    @GET("?GetDailyMeasures")
    Observable<AllDates> getAllDates();

    @GET("{path}")
    Observable<AllDates> getAllDatesTest(@Path("path") String path);

    /**
     * get device date time
     */
    @GET("?GetPBDateTime")
    Observable<DeviceTime> getDeviceTime();

    @GET("{path}")
    Observable<DeviceTime> getDeviceTimeTest(@Path("path") String path);


    @GET(".")
    Observable<BasePyxisData> setDeviceTime(@Query("SetPBDateTime") String params);

    @GET("{path}")
    Observable<BasePyxisData> setDeviceTimeTest(@Path("path") String path);



    /**
     * encoded = true inserts the string as given, so the caller must percent-encode it; an
     * unencoded '&' in it would start a new parameter.
     */
    @GET(".")
    Observable<DayMeasures> GetDayMeasures(@Query(value = "GetDayMeasures", encoded = true) String dateAndMethodName);


    /**
     * With encoded = true a '/' in the value stays a separator, so one string can span several
     * path segments.
     */
    @GET("{path}")
    Observable<DayMeasures> GetDayMeasuresTest(@Path(value = "path", encoded = true) String path);


    @GET(".")
    Observable<DayMeasures> GetDayMeasuresExt(@Query(value = "GetDayMeasuresExt", encoded = true) String date);



    /**
     * The long is written in decimal, so measureId 123 gives "?GetSingleMeasure=123"; encoded =
     * true changes nothing for digits.
     */
    @GET(".")
    Observable<GroupMeasure> GetGroupMeasure(@Query(value = "GetSingleMeasure", encoded = true) long measureId);


    @GET("{path}")
    Observable<GroupMeasure> GetGroupMeasureTest(@Path(value = "path", encoded = true) String path);




    /**
     * Uses the same GetChromaFile key as getChromaData but takes a numeric measure id; both read
     * ChromaData.
     */
    @GET(".")
    Observable<ChromaData> getGroupChromaData(@Query(value = "GetChromaFile", encoded = true) long measureId);

    @GET(".")
    Observable<ChromaData> getChromaData(@Query("GetChromaFile") String chromaFile);

    @GET("{path}")
    Observable<ChromaData> getChromaDataTest(@Path("path") String path);

    /**
     * get all continuous method measure info each day
     */
    @GET(".")
    Observable<DayContinuousData> getDayContinuousData(@Query("GetMeasuresDataExt") String date);

    @GET("{path}")
    Observable<DayContinuousData> getDayContinuousDataTest(@Path("path") String path);


    // get Calibrate curve info
    @GET(".")
    Observable<CalibrateInfo> getCalibrateInfo(@Query("GetMethod") String methodName);

    @GET("{path}")
    Observable<CalibrateInfo> getCalibrateInfoTest(@Path("path") String path);


    // PeakIntegration
    @GET(".")
    Observable<PeakIntegrationResp> updateCalibrateInfo(@Query("PeakIntegration") String chromaFile);

    /**
     * The calibration text is the encoded value of SetPeaksCalib, and the reply is only the common
     * status.
     */
    @GET(".")
    Observable<BasePyxisData> acceptCalibrate(@Query("SetPeaksCalib") String calibrateInfo);

    @GET("{path}")
    Observable<PeakIntegrationResp> updateCalibrateInfoTest(@Path("path") String path);


    @GET("{path}")
    Observable<BasePyxisData> acceptCalibrateTest(@Path("path") String path);

    //login
    @GET(".")
    Observable<LoginResult> login(@Query("Login") String login);

    @GET("{path}")
    Observable<LoginResult> loginTest(@Path("path") String path);

    //logout
    @GET(".")
    Observable<BasePyxisData> logout(@Query("Logout") String logout);

    @GET("{path}")
    Observable<BasePyxisData> logoutTest(@Path("path") String path);

    @GET("?GetMeasureMode")
    Observable<MeasureModeData> getMeasureMode();

    @GET("{path}")
    Observable<MeasureModeData> getMeasureModeTest(@Path("path") String path);

    /**
     * "A" automatic (continuous) or "M" manual measuring.
     */
    @GET(".")
    Observable<BasePyxisData> setMeasureMode(@Query("SetMeasureMode") String mode);

    @GET("{path}")
    Observable<BasePyxisData> setMeasureModeTest(@Path("path") String path);

    /**
     * Takes no argument and returns only the common status reply.
     */
    @GET("?RestartApp")
    Observable<BasePyxisData> restartApp();

    @GET("{path}")
    Observable<BasePyxisData> restartAppTest(@Path("path") String path);

    /**
     * Only a newer instrument core knows this command.
     */
    @GET(".")
    Observable<BasePyxisData> getVersion(@Query("GetVersionExt") String token);

    @GET("{path}")
    Observable<BasePyxisData> getVersionTest(@Path("path") String path);

    /**
     * The key here starts in lower case, unlike most commands above.
     */
    @GET("?getConfig")
    Observable<PyxisConfig> getConfig();

    @GET("{path}")
    Observable<PyxisConfig> getConfigTest(@Path("path") String path);
}
