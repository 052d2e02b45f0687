/*
 * Talks to the instrument's HTTP interface through one shared instance whose Retrofit service is
 * rebuilt whenever a caller supplies a base URL different from the last one. getInstance() reads
 * the URL from preferences on every call, so a changed setting takes effect on the next lookup.
 * Most methods forward to the service. Several instead assemble a JSON string by hand or join two
 * values with a colon, and GetDayMeasures filters the reply. Login state lives in the static
 * PYXIS_TOKEN, which getVersion reads.
 */
package net.quamedor.equipment.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cn.com.norvotro.utils.PreferencesUtils;

import io.reactivex.Observable;

import java.util.Iterator;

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

/**
 * 远程数据获取接口类
 */

public class PyxisDataManager extends AbsPyxisDataManager {

    private static final String PYXIS_BASE_URL = "http://192.168.137.1/";
    // 登录请求体含密码，日志不输出请求体
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor(
                    new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Log.i("http", message);
                        }
                    }
            ).setLevel(HttpLoggingInterceptor.Level.BASIC)).build();
    /**
     * The constructor is empty, so mService stays null until changeApiBaseUrl first runs, which
     * each getInstance overload does before returning the instance.
     */
    private static final PyxisDataManager ourInstance = new PyxisDataManager();
    /** 仪器是否为新核心版本（GetVersionExt 应答 ok） */
    public static boolean isNewNuclear = true;
    /** 仪器登录令牌，未登录为 -1 */
    public static long PYXIS_TOKEN = -1;
    private PyxisRetrofitService mService;
    /**
     * The URL the current mService was built for; it is null before the first build, so the first
     * comparison always triggers create().
     */
    private String mBaseUrl;

    /** 仪器地址取设置项 PYXIS_BASE_URL_KEY，未设置时为仪器热点地址 */
    public static PyxisDataManager getInstance() {
        return getInstance(PreferencesUtils.getString(HKApplication.getContext(), "PYXIS_BASE_URL_KEY", PYXIS_BASE_URL));
    }

    public static PyxisDataManager getInstance(String baseUrl) {
        // Runs on every lookup, not just the first, so any getInstance call can retarget the
        // shared instance for all holders.
        changeApiBaseUrl(baseUrl);
        return ourInstance;
    }

    public static void changeApiBaseUrl(String baseUrl) {
        // A null baseUrl throws NullPointerException here; equal URLs skip rebuilding, so two
        // calls with the same stored URL build the service once.
        if (!baseUrl.equals(ourInstance.mBaseUrl)) ourInstance.create(baseUrl);
    }

    private PyxisDataManager() {
    }

    private void create(String baseUrl) {
        mBaseUrl = baseUrl;
        // Lenient parsing lets Gson accept replies that are not strictly valid JSON, such as
        // unquoted names or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit rejects a base URL whose path does not end with "/", so a stored override
        // lacking it fails here.
        mService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(PyxisRetrofitService.class);
    }

    /**
     * 获取当前状态数据
     */
    @Override
    public Observable<RtValues> getRTValues() {

        return mService.GetRtValues();
    }

    @Override
    public Observable<RtValuesPF600> getRTValuesPF600() {
        return mService.GetRtValuesPF600();
    }


    /**
     * 获取当前状态数据,PF600扩展数据
     */
    @Override
    public Observable<RTPidDataPF600> getRTPidData() {
        return mService.GetRTPidData();
    }

    @Override
    public Observable<BasePyxisData> switchDevice(boolean isSwitchOn) {

        // true maps to startMeasure and false to stopMeasure, and the request is sent only when
        // the returned Observable is subscribed.
        Observable<BasePyxisData> observable = isSwitchOn ? mService.startMeasure() : mService.stopMeasure();

        return observable;
    }

    @Override
    public Observable<RTPidData> getRTPidData(int startId) {
        return mService.getRTPidData(startId);
    }

    @Override
    public Observable<MeasureResult> getLatestMeasureData() {
        // The fixed argument "L" is always sent, and this method has no parameter to request
        // anything else.
        return mService.getLatestMeasureData("L");
    }

    @Override
    public Observable<ActiveMethod> getActiveMethod() {
        return mService.getActiveMethod();
    }

    @Override
    public Observable<BasePyxisData> setActiveMethod(String name) {
        return mService.setActiveMethod(name);
    }

    @Override
    public Observable<PyxisMethod> getDefaultMethod() {
        return mService.getDefaultMethod();
    }

    @Override
    public Observable<PyxisMethod> getMethod(String methodName) {
        return mService.getMethod(methodName);
    }

    @Override
    public Observable<BasePyxisData> setMethod(String method) {
        return mService.setMethod(method);
    }

    @Override
    public Observable<BasePyxisData> deleteMethod(String methodName) {
        return mService.deleteMethod(methodName);
    }

    @Override
    public Observable<PyxisMethodList> getMethodList(long currentSerialNumber, String methodType) {
        // Built by string concatenation: currentSerialNumber 7 and methodType "X" give
        // {"token":7,"whichmth":"X"}.
        return mService.getMethodList("{" +
                "\"token\":" + currentSerialNumber + "," +
                "\"whichmth\":" + "\"" + methodType + "\"" +
                "}");
    }

    @Override
    public Observable<AllDates> getAllDates() {
        return mService.getAllDates();
    }

    @Override
    public Observable<DeviceTime> getDeviceTime() {
        return mService.getDeviceTime();
    }

    @Override
    public Observable<BasePyxisData> setDeviceTime(String params) {
        return mService.setDeviceTime(params);
    }

    @Override
    public Observable<DayMeasures> GetDayMeasures(String date, String methodName) {
        // 仪器按日期应答，只留下该方法的测量
        return mService.GetDayMeasures(date).map(dayMeasures -> {
            // A reply without values passes through untouched; otherwise records are removed in
            // place through the iterator, so the returned object is the same one Gson produced.
            if (dayMeasures.getValues() != null)
                for (Iterator<DayMeasures.Record> it = dayMeasures.getValues().getRecord().iterator(); it.hasNext(); )
                    if (!methodName.equals(it.next().getMethod())) it.remove();
            return dayMeasures;
        });

    }

    /**
     * 获取某日测量数据，含离散点
     */
    @Override
    public Observable<DayMeasures> GetDayMeasuresExt(String theDate) {
        // Covers one whole day by appending 00:00:00 and 23:59:59 to theDate, orders DESC and
        // passes limit "0,500"; the token is fixed at 1 here rather than taken from PYXIS_TOKEN.
        return mService.GetDayMeasuresExt("{" +
                "\"token\":1," +
                "\"mcalib\":0," +
                "\"limit\":\"0,500\"," +
                "\"order\":\"DESC\"," +
                "\"inidate\":\"" + theDate + " 00:00:00\"," +
                "\"enddate\":\"" + theDate + " 23:59:59\"," +
                "\"mpoint\":0," +
                "\"method\":\"\"," +
                "\"user\":\"\"," +
                "\"place\":\"\"," +
                "\"comment\":\"\"," +
                "\"desc\":\"\"" +
                "}");
    }

    @Override
    public Observable<ChromaData> getGroupChromaData(long theGroupId) {
        return mService.getGroupChromaData(theGroupId);
    }

    @Override
    public Observable<GroupMeasure> GetGroupMeasure(long theGroupId) {
        return mService.GetGroupMeasure(theGroupId);
    }

    @Override
    public Observable<DayContinuousData> getDayContinuousData(String theDate) {
        // Uses the same day window as GetDayMeasuresExt, with valid set to 1 and no limit or order
        // fields.
        return mService.getDayContinuousData("{" +
                "\"token\":1," +
                "\"valid\":1," +
                "\"mcalib\":0," +
                "\"inidate\":\"" + theDate + " 00:00:00\"," +
                "\"enddate\":\"" + theDate + " 23:59:59\"," +
                "\"mpoint\":0," +
                "\"method\":\"\"," +
                "\"user\":\"\"," +
                "\"place\":\"\"," +
                "\"comment\":\"\"" +
                "}");
    }

    @Override
    public Observable<CalibrateInfo> getCalibrateInfo(String methodName) {
        return mService.getCalibrateInfo(methodName);
    }

    @Override
    public Observable<ChromaData> getChromaData(String chromeUri) {
        return mService.getChromaData(chromeUri);
    }

    @Override
    public Observable<PeakIntegrationResp> updateCalibrateInfo(String chromaFile, String calibrateData) {
        // Sends one string made of chromaFile and calibrateData joined by a colon, so "a" and "b"
        // become "a:b".
        return mService.updateCalibrateInfo(chromaFile + ":" + calibrateData);
    }

    /**
     * The method name and data are joined the same way, so "m" and "d" are sent as "m:d".
     */
    @Override
    public Observable<BasePyxisData> acceptCalibrate(String methodName, String chromaFile, String calibrateData) {
        // 标定写入方法文件，chromaFile 为积分所用的谱图，仪器不需要
        return mService.acceptCalibrate(methodName + ":" + calibrateData);
    }

    @Override
    public Observable<LoginResult> login() {
        // The same fixed user and password go out on every call, and the result is returned as is;
        // nothing here stores a token into PYXIS_TOKEN.
        return mService.login("{" +
                "\"user\":\"Advanced\"," +
                "\"pwd\":\"PYXIS_PASSWORD_PLACEHOLDER\"" +
                "}");
    }

    @Override
    public Observable<BasePyxisData> logout(Long token) {
        // A null token is concatenated as the text null, giving {"token":null}.
        return mService.logout("{" +
                "\"token\":" + token +
                "}");
    }

    @Override
    public Observable<MeasureModeData> getMeasureMode() {
        return mService.getMeasureMode();
    }

    @Override
    public Observable<BasePyxisData> setMeasureMode(String mode) {
        return mService.setMeasureMode(mode);
    }

    @Override
    public Observable<BasePyxisData> restartApp() {
        return mService.restartApp();
    }

    @Override
    public Observable<BasePyxisData> getVersion() {
        // Reads PYXIS_TOKEN when this method is called, so the value sent is whatever was stored
        // before the call, for example {"token":-1} if nothing was ever set.
        return mService.getVersion("{\"token\":" + PYXIS_TOKEN + "}");
    }

    @Override
    public Observable<PyxisConfig> getConfig() {
        return mService.getConfig();
    }
}
