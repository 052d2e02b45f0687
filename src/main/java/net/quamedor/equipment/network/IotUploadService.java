/*
 * Describes, as a Retrofit interface, the calls that send measurement data and quality-control
 * records to a remote upload server. IotUploader builds an implementation with Retrofit.create and
 * wraps each method, and every path here is relative, so it resolves against the base URL
 * configured there. JSON bodies are written by the Gson converter, while the two QC calls send
 * multipart forms made of text fields plus image files. Each call returns an Observable that sends
 * nothing until it is subscribed.
 */
package net.quamedor.equipment.network;

import retrofit2.http.POST;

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
import retrofit2.http.Part;

public interface IotUploadService {
    /**
     * Sends one record as a JSON body.
     */
    @POST("access/api/upload")
    Observable<RespData> uploadData(@Body UploadPF300Data data);

    /**
     * Sends the whole list wrapper as one JSON body, so the batch succeeds or fails as a single
     * request.
     */
    @POST("access/api/batch/upload")
    Observable<RespData> uploadBatch(@Body UploadPF300DataListWrapper data);

    @Multipart
    @POST("qc/api/upload/qc/basic")
    Observable<RespData> uploadQcBasic(
            @Part("appId") RequestBody appId,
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
            @Part MultipartBody.Part img
    );

    /**
     * Same fields as uploadQcBasic, but with a start and an end image and an items text field
     * holding the records as JSON.
     */
    @Multipart
    @POST("qc/api/upload/qc/items")
    Observable<RespData> uploadQcItems(
            @Part("appId") RequestBody appId,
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
            @Part("items") RequestBody items
    );

    @POST("qc/api/operate")
    Observable<RespData> cancelQc(@Body CancelQcData cancelQcData);

    /**
     * Posts the common identity fields and parses the reply as BindingResult instead of RespData.
     */
    @POST("access/api/device/status")
    Observable<BindingResult> checkDeviceStatus(@Body BaseUploadData baseUploadData);

    /**
     * Takes the same wrapper type as uploadBatch but posts it to a separate retry path.
     */
    @POST("access/api/retry/upload")
    Observable<RespData> retryUpload(@Body UploadPF300DataListWrapper wrapper);
}
