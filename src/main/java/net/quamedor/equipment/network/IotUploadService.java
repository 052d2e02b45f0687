package net.quamedor.equipment.network;

import i6.o_2;

import io.reactivex.z_2;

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
    @o_2("access/api/upload")
    z_2<RespData> uploadData(@Body UploadPF300Data data);

    @o_2("access/api/batch/upload")
    z_2<RespData> uploadBatch(@Body UploadPF300DataListWrapper data);

    @Multipart
    @o_2("qc/api/upload/qc/basic")
    z_2<RespData> uploadQcBasic(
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

    @Multipart
    @o_2("qc/api/upload/qc/items")
    z_2<RespData> uploadQcItems(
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

    @o_2("qc/api/operate")
    z_2<RespData> cancelQc(@Body CancelQcData cancelQcData);

    @o_2("access/api/device/status")
    z_2<BindingResult> checkDeviceStatus(@Body BaseUploadData baseUploadData);

    @o_2("access/api/retry/upload")
    z_2<RespData> retryUpload(@Body UploadPF300DataListWrapper wrapper);
}
