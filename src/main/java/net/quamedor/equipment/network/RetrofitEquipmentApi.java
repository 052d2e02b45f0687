/*
 * Implements EquipmentApi by forwarding its calls to one of four Retrofit proxies of
 * LocalEquipmentService, each built on its own base URL but all sharing one OkHttpClient. Control
 * calls (start and stop, peak integration, peak calibration, real-time values) go to
 * controlService. Measurement lists and results go to measureService, and dates, method info and
 * chroma files go to metaService. Login, method management, device time and continuous data go to
 * pyxisService. Responses are parsed by Gson and come back as RxJava 2 Observables, so a request
 * is only sent when a caller subscribes. One eagerly built instance serves the whole app through
 * getInstance().
 */
package net.quamedor.equipment.network;

import android.util.Log;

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

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitEquipmentApi extends EquipmentApi {
    private static final String MOCK_URL_1 = "https://mock-one.example/";

    private static final String MOCK_URL_2 = "https://mock-two.example/";

    private static final String MOCK_URL_3 = "https://mock-three.example/";

    private static final String MOCKY_URL = "https://run.mocky.io/v3/";

    /**
     * Built once when the class loads and passed to all four Retrofit builders, so the services
     * share its connection pool and thread pool. BASIC level logs only the request line and the
     * response status line with duration and body size, not headers or bodies, each as an info
     * entry under the tag "http".
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(
            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("http", message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BASIC)
    ).build();

    /**
     * The four service fields differ only in base URL, and each gets its own Gson converter and
     * RxJava 2 call adapter. They are instance fields, so they are built once, when INSTANCE is
     * created.
     */
    private LocalEquipmentService metaService =
            new Retrofit.Builder().baseUrl(MOCK_URL_1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build()
                    .create(LocalEquipmentService.class);

    private LocalEquipmentService measureService =
            new Retrofit.Builder().baseUrl(MOCK_URL_2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build()
                    .create(LocalEquipmentService.class);

    private LocalEquipmentService controlService =
            new Retrofit.Builder().baseUrl(MOCK_URL_3)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build()
                    .create(LocalEquipmentService.class);

    private LocalEquipmentService pyxisService =
            new Retrofit.Builder().baseUrl(MOCKY_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build()
                    .create(LocalEquipmentService.class);

    /**
     * Private, so getInstance() is the only way to obtain the object, and the four Retrofit
     * proxies exist only once.
     */
    private RetrofitEquipmentApi() {
    }

    /**
     * Static fields are initialised in source order, so httpClient above is already built when
     * this constructor runs. Moving this line above httpClient would hand the Retrofit builders a
     * null client.
     */
    private static final RetrofitEquipmentApi INSTANCE = new RetrofitEquipmentApi();

    public static RetrofitEquipmentApi getInstance() {
        return INSTANCE;
    }

    /**
     * Chooses between two fixed paths on controlService: true passes "StartMeasure" and false
     * passes "StopMeasure". Both parse into BasePyxisData.
     */
    @Override
    public Observable<BasePyxisData> setMeasuring(boolean isMeasure) {
        if (isMeasure) {
            return controlService.getStateByPath("StartMeasure");
        } else {
            return controlService.getStateByPath("StopMeasure");
        }
    }

    @Override
    public Observable<PeakIntegrationResp> getPeakIntegration(String peakIntegrationReq) {
        return controlService.getPeakIntegrationByPath("PeakIntegration");
    }

    /**
     * The dateTime argument is not passed on: every call requests the same "GetDayMeasures" path,
     * as getDayMeasuresOfDate below also does.
     */
    @Override
    public Observable<DayMeasures> getDayMeasures(String dateTime) {
        return measureService.getDayMeasures("GetDayMeasures");
    }

    @Override
    public Observable<DayMeasures> getDayMeasuresOfDate(String date) {
        return measureService.getDayMeasures("GetDayMeasures");
    }

    @Override
    public Observable<GroupMeasure> getGroupMeasure(int measureId) {
        return measureService.getGroupMeasureByPath("GetSingleMeasure");
    }

    @Override
    public Observable<BasePyxisData> setPeaksCalib(String req) {
        return controlService.setPeaksCalib("SetPeaksCalib");
    }

    @Override
    public Observable<BasePyxisData> deleteMethod(String name) {
        return pyxisService.deleteMethod("");
    }

    /**
     * Pyxis getters pass a fixed path segment to pyxisService, one per endpoint.
     */
    @Override
    public Observable<ActiveMethod> getActiveMethod() {
        return pyxisService.getActiveMethodByPath("7e9d15ec-22fa-4673-950f-f5288c354760");
    }

    @Override
    public Observable<AllDates> getAllDates() {
        return metaService.getAllDatesByPath("GetDailyMeasures");
    }

    @Override
    public Observable<CalibrateInfo> getCalibrateInfo(String name) {
        return metaService.getCalibrateInfoByPath("GetMethod");
    }

    /**
     * getChromaData and getChromaDataAt both request "GetChromaFile", so sample and index do not
     * change the result.
     */
    @Override
    public Observable<ChromaData> getChromaData(String sample) {
        return metaService.getChromaFile("GetChromaFile");
    }

    @Override
    public Observable<DayContinuousData> getDayContinuousData(String dateTime) {
        return pyxisService.getDayContinuousByPath("f919c435-4bd0-4874-9bf7-022ec0b45f81");
    }

    @Override
    public Observable<PyxisMethod> getDefaultMethod() {
        return pyxisService.getMethodByPath("01ad6d4a-5300-4811-b57f-7e5c2b3dbf2e");
    }

    @Override
    public Observable<DeviceTime> getDeviceTime() {
        return pyxisService.getDeviceTimeByPath("3aa2cade-3346-4eb3-b357-eed0bf57723a");
    }

    @Override
    public Observable<ChromaData> getChromaDataAt(int index) {
        return metaService.getChromaFile("GetChromaFile");
    }

    @Override
    public Observable<MeasureResult> getMeasureResult() {
        return measureService.getMeasureDb("GetMeasureDb");
    }

    @Override
    public Observable<PyxisMethod> getPyxisMethod(String name) {
        return pyxisService.getPyxisMethodByPath("ec1924e6-6db7-4055-aebd-109a60bdcc6c");
    }

    /**
     * page and name are not sent, so the list always comes from the same path segment.
     */
    @Override
    public Observable<PyxisMethodList> getMethodList(long page, String name) {
        return pyxisService.getMethodsListByPath("4687aa62-b0af-4b9c-9688-c8d808ba7a0a");
    }

    @Override
    public Observable<RTPidDataPF600> getRtPidDataPf600() {
        return null;
    }

    @Override
    public Observable<RTPidData> getRtPidData(int index) {
        return measureService.getRtPidDataByPath("GetRTPidData");
    }

    @Override
    public Observable<RtValues> getRtValues() {
        return controlService.getRtValuesByPath("GetRtValues");
    }

    @Override
    public Observable<RtValuesPF600> getRtValuesPf600() {
        return null;
    }

    /**
     * login and logout pass the same path segment, so they differ only in the
     * LocalEquipmentService method called and the response type. logout's id is not sent.
     */
    @Override
    public Observable<LoginResult> login() {
        return pyxisService.login("6854c5e7-d08c-4436-a5e3-ac18e606c569");
    }

    @Override
    public Observable<BasePyxisData> logout(Long id) {
        return pyxisService.logout("6854c5e7-d08c-4436-a5e3-ac18e606c569");
    }

    @Override
    public Observable<BasePyxisData> setActiveMethod(String name) {
        return pyxisService.setActiveMethod("");
    }

    @Override
    public Observable<BasePyxisData> setDeviceTime(String name) {
        return pyxisService.setDeviceTime("");
    }

    @Override
    public Observable<BasePyxisData> setMethodFile(String name) {
        return pyxisService.setMethodFile("");
    }
}
