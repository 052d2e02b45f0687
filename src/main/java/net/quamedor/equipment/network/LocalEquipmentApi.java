package net.quamedor.equipment.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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

    private final static OkHttpClient CLIENT;

    static{
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(@h6.d_2 String s) {
                        Log.i("http", s);
                    }
                });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .c(loggingInterceptor);

        CLIENT = builder.build();

    }

    private final static LocalEquipmentApi INSTANCE = new LocalEquipmentApi();

    private final LocalEquipmentService service;

    private LocalEquipmentApi() {
        Gson gson = new GsonBuilder().v().create();

        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.d())
                .j(CLIENT).build()
                .create(LocalEquipmentService.class);
    }

    public static LocalEquipmentApi getInstance(){
        return INSTANCE;
    }

    @Override
    public z_2<PeakIntegrationResp> getPeakIntegration(String indexes) {
        return service.getPeakIntegration(indexes);
    }

    @Override
    public z_2<DayMeasures> getDayMeasures(String date) {
        return service.getDayMeasures(date);
    }

    @Override
    public z_2<DayMeasures> getDayMeasuresOfDate(String date) {
        return service.getDayMeasuresExt("{\"token\":1,\"mcalib\":0,\"limit\":\"0,500\",\"order\":\"DESC\",\"inidate\":\""+date+" 00:00:00\",\"enddate\":\""+date+" 23:59:59\",\"mpoint\":0,\"method\":\"\",\"user\":\"\",\"place\":\"\",\"comment\":\"\",\"desc\":\"\"}");
    }

    @Override
    public z_2<GroupMeasure> getGroupMeasure(int page) {
        return service.getSingleMeasure(page);
    }

    @Override
    public z_2<BasePyxisData> setPeaksCalib(String json) {
        return service.setPeaksCalib(json);
    }

    @Override
    public z_2<BasePyxisData> deleteMethod(String name) {
        return service.deleteMethod(name);
    }

    @Override
    public z_2<ActiveMethod> getActiveMethod() {
        return service.getActiveMethod();
    }

    @Override
    public z_2<AllDates> getAllDates() {
        return service.getDailyMeasures();
    }

    @Override
    public z_2<CalibrateInfo> getCalibrateInfo(String json) {
        return service.getCalibrateInfo(json);
    }

    @Override
    public z_2<ChromaData> getChromaData(String json) {
        return service.getChromaFile(json);
    }

    @Override
    public z_2<DayContinuousData> getDayContinuousData(String json) {
        return service.getMeasuresDataExt("{\"token\":1,\"valid\":1,\"mcalib\":0,\"inidate\":\""+json+" 00:00:00\",\"enddate\":\""+json+" 23:59:59\",\"mpoint\":0,\"method\":\"\",\"user\":\"\",\"place\":\"\",\"comment\":\"\"}");
    }

    @Override
    public z_2<PyxisMethod> getDefaultMethod() {
        return service.getDefaultMethod();
    }

    @Override
    public z_2<DeviceTime> getDeviceTime() {
        return service.getDeviceTime();
    }

    @Override
    public z_2<ChromaData> getChromaDataAt(int index) {
        return service.getChromaFileByIndex(index);
    }

    @Override
    public z_2<MeasureResult> getMeasureResult() {
        return service.getMeasureDb("L");
    }

    @Override
    public z_2<PyxisMethod> getPyxisMethod(String json) {
        return service.getMethod(json);
    }

    @Override
    public z_2<PyxisMethodList> getMethodList(long token, String which) {
        return service.getMethodsList("{\"token\":"+token+",\"whichmth\":\""+which+"\"}");
    }

    @Override
    public z_2<RTPidDataPF600> getRtPidDataPf600() {
        return service.getRtPidDataPf600();
    }

    @Override
    public z_2<RTPidData> getRtPidData(int index) {
        return service.getRtPidData(index);
    }

    @Override
    public z_2<RtValues> getRtValues() {
        return service.getRtValues();
    }

    @Override
    public z_2<RtValuesPF600> getRtValuesPf600() {
        return service.getRtValuesPf600();
    }

    @Override
    public z_2<LoginResult> login() {
        return service.login("{\"user\":\"Advanced\",\"pwd\":\"<password>\"}");
    }

    @Override
    public z_2<BasePyxisData> logout(Long token) {
        return service.logout("{\"token\":"+token +"}");
    }

    @Override
    public z_2<BasePyxisData> setActiveMethod(String name) {
        return service.setActiveMethod(name);
    }

    @Override
    public z_2<BasePyxisData> setDeviceTime(String time) {
        return service.setDeviceTime(time);
    }

    @Override
    public z_2<BasePyxisData> setMethodFile(String json) {
        return service.setMethodFile(json);
    }

    @Override
    public z_2<BasePyxisData> setMeasuring(boolean startOrStop) {
        return startOrStop?service.startMeasure():service.stopMeasure();
    }
}
