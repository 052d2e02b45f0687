package net.quamedor.equipment.network;

import io.reactivex.Observable;

import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.entry.UploadPyxisData;
import net.quamedor.equipment.entry.UploadPyxisDataListWrapper;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PyxisIotRetrofitService {

    /**
     * 上传数据
     *
     * @param data json格式
     * @return RespData
     */
    @POST("access/pyxis/api/upload")
    Observable<RespData> uploadData(@Body UploadPyxisData data);

    /**
     * 批量上传数据
     *
     * @param dataListWrapper json list格式
     * @return RespData
     */
    @POST("access/pyxis/api/batch/upload")
    Observable<RespData> uploadBatchData(@Body UploadPyxisDataListWrapper dataListWrapper);

    /**
     * 上传同步失败数据
     *
     * @param dataListWrapper json list格式
     * @return RespData
     */
    @POST("access/pyxis/api/retry/upload")
    Observable<RespData> uploadSyncFailedData(@Body UploadPyxisDataListWrapper dataListWrapper);


}
