/*
 * Declares the IoT platform endpoints as Retrofit methods, each a POST returning an Observable of
 * the parsed reply. Paths have no leading slash, so they resolve under the base URL's path rather
 * than replacing it. The four device-data endpoints and the cancel call each take a single
 * Gson-serialized JSON body. The two quality-control uploads are multipart forms built part by
 * part.
 */
package net.quamedor.equipment.network;

import io.reactivex.Observable;

import net.quamedor.equipment.entry.BaseUploadData;
import net.quamedor.equipment.entry.BindingResult;
import net.quamedor.equipment.entry.CancelQcData;
import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 物联网平台远程接口类
 */

public interface IotRetrofitService {
    /**
     * Answers with a BindingResult rather than the RespData the other endpoints return.
     */
    @POST("access/api/device/status")
    Observable<BindingResult> checkBindingStatus(@Body BaseUploadData deviceNum);

    @POST("access/api/upload")
    Observable<RespData> uploadData(@Body UploadPF300Data uploadData);

    @POST("access/api/batch/upload")
    Observable<RespData> uploadBatchData(@Body UploadPF300DataListWrapper uploadData);

    @POST("access/api/retry/upload")
    Observable<RespData> uploadSyncFailedData(@Body UploadPF300DataListWrapper uploadData);

    @Multipart
    @POST("qc/api/upload/qc/basic")
    Observable<RespData> uploadQcData(@Part("appId") RequestBody appId,
                                      @Part("appScript") RequestBody appScript,
                                      @Part("orderId") RequestBody orderId,
                                      @Part("protocolVersion") RequestBody protocolVersion,
                                      @Part("deviceNumber") RequestBody deviceNumber,
                                      @Part("qcGroupNum") RequestBody qcGroupNum,
                                      @Part("qcImgType") RequestBody qcImgType,
                                      @Part("qcType") RequestBody qcType,
                                      @Part("standardGasNum") RequestBody standardGasNum,
                                      @Part("standardGasConcentration") RequestBody standardGasConcentration,
                                      @Part("standardGasConcentrationUnit") RequestBody standardGasConcentrationUnit,
                                      @Part("standardGasExpiryDate") RequestBody standardGasExpiryDate,
                                      @Part MultipartBody.Part part);


    /**
     * Shares the first twelve text parts with uploadQcData, then adds two unnamed image parts and
     * an items text part whose content is a JSON string rather than a file.
     */
    @Multipart
    @POST("qc/api/upload/qc/items")
    Observable<RespData> uploadQcGroupData(@Part("appId") RequestBody appId,
                                           @Part("appScript") RequestBody appScript,
                                           @Part("orderId") RequestBody orderId,
                                           @Part("protocolVersion") RequestBody protocolVersion,
                                           @Part("deviceNumber") RequestBody deviceNumber,
                                           @Part("qcGroupNum") RequestBody qcGroupNum,
                                           @Part("qcImgType") RequestBody qcImgType,
                                           @Part("qcType") RequestBody qcType,
                                           @Part("standardGasNum") RequestBody standardGasNum,
                                           @Part("standardGasConcentration") RequestBody standardGasConcentration,
                                           @Part("standardGasConcentrationUnit") RequestBody standardGasConcentrationUnit,
                                           @Part("standardGasExpiryDate") RequestBody standardGasExpiryDate,
                                           @Part MultipartBody.Part startImg,
                                           @Part MultipartBody.Part endImg,
                                           @Part("items") RequestBody items);

    /**
     * Lives under qc/api like the uploads but takes a JSON body instead of a multipart form.
     */
    @POST("qc/api/operate")
    Observable<RespData> cancelQc(@Body CancelQcData cancelQcData);
}
