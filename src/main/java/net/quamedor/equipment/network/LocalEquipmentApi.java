/*
 * Implements EquipmentApi by forwarding each operation to a Retrofit LocalEquipmentService aimed
 * at the instrument's HTTP address. getInstance reads the address preference on every call and
 * replaces the cached instance whenever the address differs, so each instance stays bound to one
 * base URL. Some methods pass the caller's string through, while others build the device's JSON
 * query themselves from a date, token or name. A lenient Gson parses replies, and a shared OkHttp
 * client logs all traffic.
 */
package net.quamedor.equipment.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cn.com.norvotro.utils.PreferenceUtils;

import io.reactivex.Observable;

import net.quamedor.equipment.base.HKApplication;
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

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 通过局域网访问 Pyxis 设备的接口实现
 */
public class LocalEquipmentApi extends EquipmentApi{

    private static final String BASE_URL = "http://192.168.137.1/";
    // 仪器地址设置项，未设置时为仪器热点地址 BASE_URL
    public static final String BASE_URL_KEY = "PYXIS_BASE_URL_KEY";

    /**
     * Built once in the static block and shared by every instance, so an instance rebuilt after an
     * address change reuses the same client and logger.
     */
    private final static OkHttpClient CLIENT;

    static{
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(@org.jetbrains.annotations.NotNull String s) {
                        Log.i("http", s);
                    }
                });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor);

        CLIENT = builder.build();

    }

    /**
     * Not final: getInstance replaces it when the stored address changes.
     */
    private static LocalEquipmentApi INSTANCE;

    private final LocalEquipmentService service;
    /**
     * Kept only so getInstance can compare it with the current preference value.
     */
    private final String baseUrl;

    private LocalEquipmentApi(String baseUrl) {
        this.baseUrl = baseUrl;
        // Lenient parsing lets Gson accept replies that are not strictly valid JSON.
        Gson gson = new GsonBuilder().setLenient().create();

        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(CLIENT).build()
                .create(LocalEquipmentService.class);
    }

    /**
     * Callers that kept an earlier instance still talk to the old address. The stored value must
     * end in a slash, or Retrofit.Builder.baseUrl throws.
     */
    public static LocalEquipmentApi getInstance(){
        // 地址设置改变后按新地址重建
        String url = PreferenceUtils.getString(HKApplication.getContext(), BASE_URL_KEY, BASE_URL);
        if (INSTANCE == null || !INSTANCE.baseUrl.equals(url))
            INSTANCE = new LocalEquipmentApi(url);
        return INSTANCE;
    }

    @Override
    public Observable<PeakIntegrationResp> getPeakIntegration(String indexes) {
        return service.getPeakIntegration(indexes);
    }

    @Override
    public Observable<DayMeasures> getDayMeasures(String date) {
        return service.getDayMeasures(date);
    }

    @Override
    public Observable<DayMeasures> getDayMeasuresOfDate(String date) {
        // Builds a whole-day GetDayMeasuresExt query: for a date D the range runs from "D
        // 00:00:00" to "D 23:59:59", with limit "0,500", order DESC and empty text filters. The
        // query is marked encoded, so Retrofit does not percent-encode the quotes and spaces
        // itself.
        return service.getDayMeasuresExt("{\"token\":1,\"mcalib\":0,\"limit\":\"0,500\",\"order\":\"DESC\",\"inidate\":\""+date+" 00:00:00\",\"enddate\":\""+date+" 23:59:59\",\"mpoint\":0,\"method\":\"\",\"user\":\"\",\"place\":\"\",\"comment\":\"\",\"desc\":\"\"}");
    }

    @Override
    public Observable<GroupMeasure> getGroupMeasure(int measureId) {
        return service.getSingleMeasure(measureId);
    }

    @Override
    public Observable<BasePyxisData> setPeaksCalib(String json) {
        return service.setPeaksCalib(json);
    }

    @Override
    public Observable<BasePyxisData> deleteMethod(String name) {
        return service.deleteMethod(name);
    }

    @Override
    public Observable<ActiveMethod> getActiveMethod() {
        return service.getActiveMethod();
    }

    @Override
    public Observable<AllDates> getAllDates() {
        return service.getDailyMeasures();
    }

    @Override
    public Observable<CalibrateInfo> getCalibrateInfo(String json) {
        return service.getCalibrateInfo(json);
    }

    @Override
    public Observable<ChromaData> getChromaData(String json) {
        return service.getChromaFile(json);
    }

    @Override
    public Observable<DayContinuousData> getDayContinuousData(String date) {
        // Same whole-day range as getDayMeasuresOfDate plus valid 1, sent as GetMeasuresDataExt;
        // that query is not marked encoded, so Retrofit percent-encodes the JSON.
        return service.getMeasuresDataExt("{\"token\":1,\"valid\":1,\"mcalib\":0,\"inidate\":\""+date+" 00:00:00\",\"enddate\":\""+date+" 23:59:59\",\"mpoint\":0,\"method\":\"\",\"user\":\"\",\"place\":\"\",\"comment\":\"\"}");
    }

    @Override
    public Observable<PyxisMethod> getDefaultMethod() {
        return service.getDefaultMethod();
    }

    @Override
    public Observable<DeviceTime> getDeviceTime() {
        return service.getDeviceTime();
    }

    @Override
    public Observable<ChromaData> getChromaDataAt(int index) {
        return service.getChromaFileByIndex(index);
    }

    @Override
    public Observable<MeasureResult> getMeasureResult() {
        // Always asks GetMeasureDb for "L"; the caller cannot choose another value.
        return service.getMeasureDb("L");
    }

    @Override
    public Observable<PyxisMethod> getPyxisMethod(String json) {
        return service.getMethod(json);
    }

    @Override
    public Observable<PyxisMethodList> getMethodList(long token, String which) {
        // For token 7 and which "A" the query value is {"token":7,"whichmth":"A"}; which must not
        // contain a double quote, since it is inserted without escaping.
        return service.getMethodsList("{\"token\":"+token+",\"whichmth\":\""+which+"\"}");
    }

    @Override
    public Observable<RTPidDataPF600> getRtPidDataPf600() {
        return service.getRtPidDataPf600();
    }

    @Override
    public Observable<RTPidData> getRtPidData(int index) {
        return service.getRtPidData(index);
    }

    @Override
    public Observable<RtValues> getRtValues() {
        return service.getRtValues();
    }

    @Override
    public Observable<RtValuesPF600> getRtValuesPf600() {
        return service.getRtValuesPf600();
    }

    @Override
    public Observable<LoginResult> login() {
        // Sends a fixed user name and password as the Login JSON; the caller cannot supply other
        // credentials.
        return service.login("{\"user\":\"Advanced\",\"pwd\":\"<password>\"}");
    }

    @Override
    public Observable<BasePyxisData> logout(Long token) {
        // String concatenation turns a null token into {"token":null}.
        return service.logout("{\"token\":"+token +"}");
    }

    @Override
    public Observable<BasePyxisData> setActiveMethod(String name) {
        return service.setActiveMethod(name);
    }

    @Override
    public Observable<BasePyxisData> setDeviceTime(String time) {
        return service.setDeviceTime(time);
    }

    @Override
    public Observable<BasePyxisData> setMethodFile(String json) {
        return service.setMethodFile(json);
    }

    @Override
    public Observable<BasePyxisData> setMeasuring(boolean startOrStop) {
        // One request per direction: true maps to StartMeasure, false to StopMeasure.
        return startOrStop?service.startMeasure():service.stopMeasure();
    }
}
