/*
 * Implements the data-manager calls against four fixed base URLs rather than from the caller's
 * arguments. Most overrides request one fixed relative path through one of four Retrofit services,
 * each bound to its own base URL, and return the resulting Observable. Arguments are not
 * forwarded, except that switchDevice picks the start or stop path from its flag. All four
 * services share one OkHttpClient that logs request and response lines to logcat. A single
 * instance is built during class initialisation and handed out by getInstance.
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

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TestPyxisDataManager extends AbsPyxisDataManager {
    /**
     * One service per base URL; which field a method uses decides which host answers it.
     */
    private PyxisRetrofitService mTestService;
    private PyxisRetrofitService mPersonalService;
    private PyxisRetrofitService mShopService;
    private PyxisRetrofitService mMockyService;

    private static final String BASE_URL_TEST = "https://test-project.example/";
    private static final String BASE_URL_PERSONAL = "https://personal-project.example/";
    private static final String BASE_URL_SHOP = "https://shop-project.example/";
    private static final String BASE_URL_MOCKY = "https://run.mocky.io/v3/";
    /**
     * BASIC level logs only the request line and the response status line with size and timing,
     * not headers or bodies; messages go to logcat under the tag "http".
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(
            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("http", message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BASIC)).build();
    // must follow httpClient: the constructor uses it
    private static final TestPyxisDataManager ourInstance = new TestPyxisDataManager();

    /**
     * Returns the instance built at class initialisation, so every caller shares the same four
     * services.
     */
    public static TestPyxisDataManager getInstance() {
        return ourInstance;
    }

    /**
     * Private, so only the static field creates an instance.
     */
    private TestPyxisDataManager() {
        // Each builder gets Gson for the JSON bodies and the RxJava2 adapter so calls return
        // Observables. Built with create(), that adapter runs each request synchronously on the
        // subscribing thread when subscribed, so callers choose the thread with subscribeOn.
        mTestService = new Retrofit.Builder().baseUrl(BASE_URL_TEST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient).build().create(PyxisRetrofitService.class);

        mPersonalService = new Retrofit.Builder().baseUrl(BASE_URL_PERSONAL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient).build().create(PyxisRetrofitService.class);

        mShopService = new Retrofit.Builder().baseUrl(BASE_URL_SHOP)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient).build().create(PyxisRetrofitService.class);

        // Same configuration as the three above, differing only in base URL.
        mMockyService = new Retrofit.Builder().baseUrl(BASE_URL_MOCKY)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient).build().create(PyxisRetrofitService.class);
    }

    @Override
    public Observable<RtValues> getRTValues() {
        // Uses the *Test form, so the name becomes a path segment under the shop base URL rather
        // than a query key.
        return mShopService.GetRtValuesTest("GetRtValues");
    }

    @Override
    public Observable<RtValuesPF600> getRTValuesPF600() {
        return null;
    }

    @Override
    public Observable<RTPidDataPF600> getRTPidData() {
        return null;
    }

    @Override
    public Observable<BasePyxisData> switchDevice(boolean isSwitchOn) {
        // true requests the StartMeasure path and false the StopMeasure path, both on the same
        // service.
        return isSwitchOn ? mShopService.startMeasureTest("StartMeasure")
                : mShopService.stopMeasureTest("StopMeasure");
    }

    @Override
    public Observable<RTPidData> getRTPidData(int startId) {
        // startId is not sent; every call fetches the same path.
        return mPersonalService.getRTPidDataTest("GetRTPidData");
    }

    @Override
    public Observable<MeasureResult> getLatestMeasureData() {
        return mPersonalService.getLatestMeasureDataTest("GetMeasureDb");
    }

    @Override
    public Observable<ActiveMethod> getActiveMethod() {
        // The string is used only as a path segment under the fourth base URL; nothing here
        // interprets it.
        return mMockyService.getActiveMethodTest("7e9d15ec-22fa-4673-950f-f5288c354760");
    }

    @Override
    public Observable<BasePyxisData> setActiveMethod(String name) {
        return mMockyService.setActiveMethodTest("");
    }

    @Override
    public Observable<PyxisMethod> getDefaultMethod() {
        return mMockyService.getDefaultMethodTest("01ad6d4a-5300-4811-b57f-7e5c2b3dbf2e");
    }

    @Override
    public Observable<PyxisMethod> getMethod(String methodName) {
        return mMockyService.getMethodTest("ec1924e6-6db7-4055-aebd-109a60bdcc6c");
    }

    @Override
    public Observable<BasePyxisData> setMethod(String method) {
        return mMockyService.setMethodTest("");
    }

    @Override
    public Observable<BasePyxisData> deleteMethod(String methodName) {
        return mMockyService.deleteMethodTest("");
    }

    @Override
    public Observable<PyxisMethodList> getMethodList(long token, String type) {
        // token and type are not sent; the list comes from one fixed path.
        return mMockyService.getMethodListTest("4687aa62-b0af-4b9c-9688-c8d808ba7a0a");
    }

    @Override
    public Observable<AllDates> getAllDates() {
        // Served by the test service, unlike the neighbouring calls.
        return mTestService.getAllDatesTest("GetDailyMeasures");
    }

    @Override
    public Observable<DeviceTime> getDeviceTime() {
        return mMockyService.getDeviceTimeTest("3aa2cade-3346-4eb3-b357-eed0bf57723a");
    }

    @Override
    public Observable<BasePyxisData> setDeviceTime(String params) {
        return mMockyService.setDeviceTime("");
    }

    @Override
    public Observable<DayMeasures> GetDayMeasures(String date, String methodName) {
        // date and methodName are not sent.
        return mPersonalService.GetDayMeasuresTest("GetDayMeasures");
    }

    @Override
    public Observable<DayMeasures> GetDayMeasuresExt(String date) {
        // Requests the same GetDayMeasures path as GetDayMeasures, so the Ext variant returns
        // identical data here.
        return mPersonalService.GetDayMeasuresTest("GetDayMeasures");
    }

    @Override
    public Observable<GroupMeasure> GetGroupMeasure(long measureId) {
        // measureId is not used, so every id yields the same GroupMeasure.
        return mPersonalService.GetGroupMeasureTest("GetSingleMeasure");
    }


    @Override
    public Observable<ChromaData> getGroupChromaData(long measureId) {
        // measureId is ignored and the path is the one getChromaData below uses, so both return
        // the same ChromaData.
        return mTestService.getChromaDataTest("GetChromaFile");
    }

    @Override
    public Observable<ChromaData> getChromaData(String chromaFile) {
        return mTestService.getChromaDataTest("GetChromaFile");
    }

    @Override
    public Observable<DayContinuousData> getDayContinuousData(String date) {
        return mMockyService.getDayContinuousDataTest("f919c435-4bd0-4874-9bf7-022ec0b45f81");
    }

    @Override
    public Observable<CalibrateInfo> getCalibrateInfo(String methodName) {
        // Fetches the GetMethod path and reads it as CalibrateInfo; methodName is not sent.
        return mTestService.getCalibrateInfoTest("GetMethod");
    }

    @Override
    public Observable<PeakIntegrationResp> updateCalibrateInfo(String chromaFile, String calibrateData) {
        // Neither argument is sent; the reply comes from the fixed PeakIntegration path.
        return mShopService.updateCalibrateInfoTest("PeakIntegration");
    }

    @Override
    public Observable<BasePyxisData> acceptCalibrate(String methodName, String chromaFile, String calibrateInfo) {
        // None of the three arguments is sent.
        return mShopService.acceptCalibrateTest("SetPeaksCalib");
    }

    @Override
    public Observable<LoginResult> login() {
        // login and logout request the same path segment, so both read the same body, once as
        // LoginResult and once as BasePyxisData.
        return mMockyService.loginTest("6854c5e7-d08c-4436-a5e3-ac18e606c569");
    }

    @Override
    public Observable<BasePyxisData> logout(Long token) {
        return mMockyService.logoutTest("6854c5e7-d08c-4436-a5e3-ac18e606c569");
    }

    @Override
    public Observable<MeasureModeData> getMeasureMode() {
        return mShopService.getMeasureModeTest("GetMeasureMode");
    }

    @Override
    public Observable<BasePyxisData> setMeasureMode(String mode) {
        // mode is not sent, so the reply does not depend on the requested mode.
        return mShopService.setMeasureModeTest("SetMeasureMode");
    }

    @Override
    public Observable<BasePyxisData> restartApp() {
        return mShopService.restartAppTest("RestartApp");
    }

    @Override
    public Observable<BasePyxisData> getVersion() {
        // Path form of GetVersionExt; no token is involved.
        return mShopService.getVersionTest("GetVersionExt");
    }

    @Override
    public Observable<PyxisConfig> getConfig() {
        // Last of the shop-service calls; the path keeps the lower-case key spelling.
        return mShopService.getConfigTest("getConfig");
    }
}
