/*
 * Process-wide singleton that sends measurement uploads to the IoT platform through a Retrofit
 * client built once, when the class is initialised. The base URL is read from preferences under
 * IOT_BASE_URL_KEY, with IOT_BASE_URL as the fallback, so a value stored later has no effect
 * within the running process. Each upload method hands its body straight to the matching service
 * call and returns the cold Observable, which posts JSON only when subscribed.
 */
package net.quamedor.equipment.network;

import android.util.Log;

import cn.com.norvotro.utils.PreferencesUtils;

import com.bradania.library.Wqz;

import io.reactivex.Observable;

import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.entry.UploadPyxisData;
import net.quamedor.equipment.entry.UploadPyxisDataListWrapper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PyxisIotDataManager {

    private static final String IOT_BASE_URL = "http://iot-platform.example/";

    /**
     * Shared by all requests. At BODY level the logger writes full request and response headers
     * and bodies to Logcat under the tag "http".
     */
    private static final OkHttpClient httpClient = new OkHttpClient
            .Builder()
            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("http", message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY))
            .build();

    /**
     * Created eagerly at class load, so getInstance always returns this one object and the
     * constructor's preference read happens once.
     */
    private static final PyxisIotDataManager ourInstance = new PyxisIotDataManager();


    public static PyxisIotDataManager getInstance() {
        return ourInstance;
    }

    private final PyxisIotRetrofitService mIotService;

    /**
     * Gson serialises request bodies and parses RespData replies. The RxJava2 adapter lets the
     * service methods return Observable.
     */
    private PyxisIotDataManager() {

        mIotService = new Retrofit.Builder()
                .baseUrl(PreferencesUtils.getString(Wqz.getApp(), "IOT_BASE_URL_KEY", IOT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(PyxisIotRetrofitService.class);
    }

    /**
     * 上传单条数据至IOT平台
     *
     * @param data 上传数据
     * @return RespData
     */
    public Observable<RespData> uploadData(UploadPyxisData data) {
        return mIotService.uploadData(data);
    }

    /**
     * 批量上传数据至IOT平台
     *
     * @param dataListWrapper 上传数据
     * @return RespData
     */
    public Observable<RespData> uploadBatchData(UploadPyxisDataListWrapper dataListWrapper) {
        return mIotService.uploadBatchData(dataListWrapper);
    }

    /**
     * 上传同步失败数据至IOT平台
     *
     * @param dataListWrapper 上传数据
     * @return RespData
     */
    public Observable<RespData> uploadSyncFailedData(UploadPyxisDataListWrapper dataListWrapper) {
        return mIotService.uploadSyncFailedData(dataListWrapper);
    }
}
