/*
 * Wraps IotUploadService in a process-wide singleton that turns plain Java values into the form
 * Retrofit expects. JSON calls pass straight through, while the two QC calls first build one text
 * part per field and one file part per image, then hand them to the service in its declared order.
 * One OkHttp client, shared by the class, logs every request and response to Logcat. The server
 * address is read from preferences once, when the singleton is built, so changing the preference
 * later does not affect this instance.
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

public class IotUploader {

    /**
     * Fallback used when no IOT_BASE_URL_KEY preference is stored; Retrofit requires a base URL
     * ending in a slash, so a stored override must end in one too.
     */
    private final static String BASE_URL = "http://iot.vendor.example/";

    private final static OkHttpClient CLIENT;
    static {
        // Every log line goes to Logcat under the tag "http".
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){

            @Override
            public void log(String s) {
                Log.i("http", s);
            }
        });
        // BODY level writes request and response lines, headers and full bodies, multipart
        // payloads included.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor);

        CLIENT = builder.build();
    }

    /**
     * Must stay below the static block: static initializers run in text order, and the constructor
     * passes CLIENT to Retrofit, which throws if the client is still null.
     */
    private final static IotUploader INSTANCE = new IotUploader();

    private final IotUploadService service;

    /**
     * Reads the base URL from preferences through Wqz.getApp() when the class is first loaded;
     * bodies and replies go through the default Gson converter and calls are adapted to RxJava2
     * Observables.
     */
    private IotUploader(){
        service = new Retrofit.Builder()
                .baseUrl(PreferencesUtils.getString(Wqz.getApp(), "IOT_BASE_URL_KEY", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(CLIENT).build()
                .create(IotUploadService.class);

    }

    public static IotUploader getInstance(){
        return INSTANCE;
    }

    /**
     * Passes straight through; the request is sent only when the returned Observable is
     * subscribed.
     */
    public Observable<RespData> uploadData(UploadPF300Data data){

        return service.uploadData(data);

    }

    public Observable<RespData> uploadBatch(UploadPF300DataListWrapper wrapper){

        return service.uploadBatch(wrapper);

    }

    public Observable<RespData> uploadQcBasic(BaseUploadData baseUploadData,
                                       String qcGroupNum,
                                       String qcImgType,
                                       String qcType,
                                       String standardGasNum,
                                       String standardGasConcentration,
                                       String standardGasConcentrationUnit,
                                       String standardGasExpiryDate,
                                       File imgFile
    ){
        return service.uploadQcBasic(
                RequestBody.create(baseUploadData.getAppId(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getAppScript(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getOrderId(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getProtocolVersion(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getDeviceNumber(), MediaType.parse("multipart/form-data")),
                RequestBody.create(qcGroupNum, MediaType.parse("multipart/form-data")),
                RequestBody.create(qcImgType, MediaType.parse("multipart/form-data")),
                RequestBody.create(qcType, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasNum, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasConcentration, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasConcentrationUnit, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasExpiryDate, MediaType.parse("multipart/form-data")),
                MultipartBody.Part.createFormData(
                        "img",
                        imgFile.getName(),
                        RequestBody.create(imgFile, MediaType.parse("image/*"))
                )
        );
    }

    /**
     * Same layout as uploadQcBasic, but there is no qcImgType parameter: that field is always sent
     * as the fixed text "3".
     */
    public Observable<RespData> uploadQcItems(BaseUploadData baseUploadData,
                                       String qcGroupNum,
                                       String qcType,
                                       String standardGasNum,
                                       String standardGasConcentration,
                                       String standardGasConcentrationUnit,
                                       String standardGasExpiryDate,
                                       File startImgFile,
                                       File endImgFile,
                                       List<UploadPF300Data> items
    ){
        // Both files are attached as startImg and endImg, and the items list is serialized by a
        // new Gson into one text part, so an empty list is sent as "[]".
        return service.uploadQcItems(
                RequestBody.create(baseUploadData.getAppId(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getAppScript(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getOrderId(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getProtocolVersion(), MediaType.parse("multipart/form-data")),
                RequestBody.create(baseUploadData.getDeviceNumber(), MediaType.parse("multipart/form-data")),
                RequestBody.create(qcGroupNum, MediaType.parse("multipart/form-data")),
                RequestBody.create("3", MediaType.parse("multipart/form-data")),
                RequestBody.create(qcType, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasNum, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasConcentration, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasConcentrationUnit, MediaType.parse("multipart/form-data")),
                RequestBody.create(standardGasExpiryDate, MediaType.parse("multipart/form-data")),
                MultipartBody.Part.createFormData(
                        "startImg",
                        startImgFile.getName(),
                        RequestBody.create(startImgFile, MediaType.parse("image/*"))
                ),
                MultipartBody.Part.createFormData(
                        "endImg",
                        endImgFile.getName(),
                        RequestBody.create(endImgFile, MediaType.parse("image/*"))
                ),
                RequestBody.create(new Gson().toJson(items), MediaType.parse("multipart/form-data"))
        );
    }

    public Observable<RespData> cancelQc(CancelQcData cancelQcData){
        return this.service.cancelQc(cancelQcData);
    }

    /**
     * Unlike the other calls, the reply is parsed as BindingResult.
     */
    public Observable<BindingResult> checkDeviceStatus(BaseUploadData baseUploadData){
        return this.service.checkDeviceStatus(baseUploadData);
    }

    public Observable<RespData> retryUpload(UploadPF300DataListWrapper wrapper){
        return this.service.retryUpload(wrapper);
    }
}
