/*
 * Wraps the IoT platform's HTTP API. One eagerly built instance holds a Retrofit service pointed
 * at a base URL, which is read once from stored preferences and falls back to the built-in
 * default. The JSON methods pass their bodies straight to the service. The two quality-control
 * uploads first turn every string field into a multipart text part and each image file into a file
 * part. Every method returns a deferred Observable, so nothing is sent until a caller subscribes,
 * and all requests share one OkHttp client.
 */
package net.quamedor.equipment.network;

import android.util.Log;

import cn.com.norvotro.utils.PreferencesUtils;

import com.bradania.library.Wqz;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import net.quamedor.equipment.entry.BaseUploadData;
import net.quamedor.equipment.entry.BindingResult;
import net.quamedor.equipment.entry.CancelQcData;
import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 物联网平台接口封装类
 */

public class IotDataManager {

    /**
     * Used only when the preference IOT_BASE_URL_KEY has no value; Retrofit requires the base
     * URL's path to end with a slash, so any stored override must too.
     */
    private static final String IOT_BASE_URL = "https://iot-platform.example/";
    // 请求体中含应用凭据，日志不输出请求体
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor(
                    new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // Each line the interceptor emits goes to Logcat at info level under
                            // the tag "http".
                            Log.i("http", message);
                        }
                    }
            ).setLevel(HttpLoggingInterceptor.Level.BASIC)).build();
    /**
     * Built once in the constructor and never replaced, so changing the stored base URL later has
     * no effect on this instance.
     */
    private final IotRetrofitService mIotService;

    public static IotDataManager getInstance() {
        return ourInstance;
    }

    /**
     * Must stay below httpClient: static fields initialize in textual order, and if this line ran
     * first the constructor would hand Retrofit a null client.
     */
    private static final IotDataManager ourInstance = new IotDataManager();

    private IotDataManager() {
        // The Gson converter serializes @Body objects and parses replies, and the RxJava2 adapter
        // turns each call into an Observable.
        mIotService = new Retrofit.Builder()
                .baseUrl(PreferencesUtils.getString(Wqz.getApp(), "IOT_BASE_URL_KEY", IOT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(IotRetrofitService.class);
    }


    /**
     * 设备绑定检测接口
     */
    public Observable<BindingResult> checkBindingStatus(BaseUploadData baseUploadData) {

        // Forwards the object unchanged, and it becomes the JSON request body.
        return mIotService.checkBindingStatus(baseUploadData);
    }

    /**
     * 上传检测数据接口
     */
    public Observable<RespData> uploadData(UploadPF300Data uploadData) {

        // Single-record counterpart of uploadBatchData; the record is sent as the whole JSON body.
        return mIotService.uploadData(uploadData);
    }

    /**
     * 批量上传检测数据接口
     */
    public Observable<RespData> uploadBatchData(UploadPF300DataListWrapper uploadData) {

        return mIotService.uploadBatchData(uploadData);
    }

    /**
     * 上传同步失败的数据接口
     */
    public Observable<RespData> uploadSyncFailedData(UploadPF300DataListWrapper uploadData) {

        // Takes the same wrapper type as uploadBatchData but posts to the retry path, so choosing
        // the method decides which endpoint receives the list.
        return mIotService.uploadSyncFailedData(uploadData);
    }

    /**
     * 上传质控数据接口
     * 上传质控结果数据
     */
    public Observable<RespData> uploadQcData(BaseUploadData baseUploadData,
                                             String qcGroupNum,
                                             String qcImgType,
                                             String qcType,
                                             String gasNum,
                                             String gasConcentration,
                                             String gasConcentrationUnit,
                                             String gasExpiryDate,
                                             File imgFile) {

        // Each text field becomes its own form part; the part names sent on the wire come from
        // IotRetrofitService, where the gas fields are named standardGas*.
        RequestBody appId = RequestBody.create(baseUploadData.getAppId(), MediaType.parse("multipart/form-data"));
        RequestBody appScript = RequestBody.create(baseUploadData.getAppScript(), MediaType.parse("multipart/form-data"));
        RequestBody orderId = RequestBody.create(baseUploadData.getOrderId(), MediaType.parse("multipart/form-data"));
        RequestBody protocolVersion = RequestBody.create(baseUploadData.getProtocolVersion(), MediaType.parse("multipart/form-data"));
        RequestBody deviceNumber = RequestBody.create(baseUploadData.getDeviceNumber(), MediaType.parse("multipart/form-data"));
        RequestBody body_qcGroupNum = RequestBody.create(qcGroupNum, MediaType.parse("multipart/form-data"));
        RequestBody body_qcImgType = RequestBody.create(qcImgType, MediaType.parse("multipart/form-data"));
        RequestBody body_qcType = RequestBody.create(qcType, MediaType.parse("multipart/form-data"));
        RequestBody body_gasNum = RequestBody.create(gasNum, MediaType.parse("multipart/form-data"));
        RequestBody body_gasConcentration = RequestBody.create(gasConcentration, MediaType.parse("multipart/form-data"));
        RequestBody body_gasConcentrationUnit = RequestBody.create(gasConcentrationUnit, MediaType.parse("multipart/form-data"));
        RequestBody body_gasExpiryDate = RequestBody.create(gasExpiryDate, MediaType.parse("multipart/form-data"));

        // The image is streamed from disk when the request is written, so imgFile must still exist
        // when the Observable is subscribed.
        RequestBody imgFileBody = RequestBody.create(imgFile, MediaType.parse("image/*"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("img", imgFile.getName(), imgFileBody);
        return mIotService.uploadQcData(
                appId,
                appScript,
                orderId,
                protocolVersion,
                deviceNumber,
                body_qcGroupNum,
                body_qcImgType,
                body_qcType,
                body_gasNum,
                body_gasConcentration,
                body_gasConcentrationUnit,
                body_gasExpiryDate,
                part);
    }

    /**
     * 上传临时质控数据接口
     */
    public Observable<RespData> uploadQcDataGroup(BaseUploadData baseUploadData,
                                                  String qcGroupNum,
                                                  String qcType,
                                                  String gasNum,
                                                  String gasConcentration,
                                                  String gasConcentrationUnit,
                                                  String gasExpiryDate,
                                                  File startImg,
                                                  File endImg,
                                                  List<UploadPF300Data> items) {

        RequestBody appId = RequestBody.create(baseUploadData.getAppId(), MediaType.parse("multipart/form-data"));
        RequestBody appScript = RequestBody.create(baseUploadData.getAppScript(), MediaType.parse("multipart/form-data"));
        RequestBody orderId = RequestBody.create(baseUploadData.getOrderId(), MediaType.parse("multipart/form-data"));
        RequestBody protocolVersion = RequestBody.create(baseUploadData.getProtocolVersion(), MediaType.parse("multipart/form-data"));
        RequestBody deviceNumber = RequestBody.create(baseUploadData.getDeviceNumber(), MediaType.parse("multipart/form-data"));
        RequestBody body_qcGroupNum = RequestBody.create(qcGroupNum, MediaType.parse("multipart/form-data"));
        // qcImgType is fixed to "3" here rather than taken from a parameter, so every group upload
        // sends the same value.
        RequestBody body_qcImgType = RequestBody.create("3", MediaType.parse("multipart/form-data"));
        RequestBody body_qcType = RequestBody.create(qcType, MediaType.parse("multipart/form-data"));
        RequestBody body_gasNum = RequestBody.create(gasNum, MediaType.parse("multipart/form-data"));
        RequestBody body_gasConcentration = RequestBody.create(gasConcentration, MediaType.parse("multipart/form-data"));
        RequestBody body_gasConcentrationUnit = RequestBody.create(gasConcentrationUnit, MediaType.parse("multipart/form-data"));
        RequestBody body_gasExpiryDate = RequestBody.create(gasExpiryDate, MediaType.parse("multipart/form-data"));

        RequestBody startImgBody = RequestBody.create(startImg, MediaType.parse("image/*"));
        // Two separate file parts, startImg and endImg, each carry their own file's name, and both
        // files are read at send time.
        MultipartBody.Part startPart = MultipartBody.Part.createFormData("startImg", startImg.getName(), startImgBody);
        RequestBody endImgBody = RequestBody.create(endImg, MediaType.parse("image/*"));
        MultipartBody.Part endPart = MultipartBody.Part.createFormData("endImg", endImg.getName(), endImgBody);

        // The item list is serialized to a JSON array string and sent as one text part; an empty
        // list becomes "[]".
        RequestBody rsItems = RequestBody.create(new Gson().toJson(items), MediaType.parse("multipart/form-data"));

        // Argument order must match the service method's parameters: several adjacent ones share
        // the RequestBody type, so a swap would still compile.
        return mIotService.uploadQcGroupData(
                appId,
                appScript,
                orderId,
                protocolVersion,
                deviceNumber,
                body_qcGroupNum,
                body_qcImgType,
                body_qcType,
                body_gasNum,
                body_gasConcentration,
                body_gasConcentrationUnit,
                body_gasExpiryDate,
                startPart,
                endPart,
                rsItems);
    }

    /**
     * 取消质控接口
     */
    public Observable<RespData> cancelQc(CancelQcData cancelQcData) {

        // Posted as a JSON body to the qc operate path, not to the access paths used by the
        // measurement uploads.
        return mIotService.cancelQc(cancelQcData);
    }
}
