/*
 * Declares the instrument operations the app calls, each returning an RxJava Observable that emits
 * the parsed reply of one request. LocalEquipmentApi implements it by forwarding each method to a
 * Retrofit interface that talks to the device over HTTP. Read operations return typed result
 * models, while the set, delete, logout and start/stop operations return BasePyxisData. Several
 * operations take a JSON string that goes into the request unchanged, so callers build that JSON
 * themselves.
 */
package net.quamedor.equipment.network;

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

/**
 * 仪器api基类
 */
public abstract class EquipmentApi {

    public abstract Observable<PeakIntegrationResp> getPeakIntegration(String indexes);

    public abstract Observable<DayMeasures> getDayMeasures(String json);

    public abstract Observable<DayMeasures> getDayMeasuresOfDate(String date);

    /**
     * In the local implementation the int is sent as the GetSingleMeasure value, so it identifies
     * one measure.
     */
    public abstract Observable<GroupMeasure> getGroupMeasure(int page);

    public abstract Observable<BasePyxisData> setPeaksCalib(String json);

    public abstract Observable<BasePyxisData> deleteMethod(String json);

    public abstract Observable<ActiveMethod> getActiveMethod();

    public abstract Observable<AllDates> getAllDates();

    public abstract Observable<CalibrateInfo> getCalibrateInfo(String json);

    public abstract Observable<ChromaData> getChromaData(String index);

    public abstract Observable<DayContinuousData> getDayContinuousData(String date);

    public abstract Observable<PyxisMethod> getDefaultMethod();

    public abstract Observable<DeviceTime> getDeviceTime();

    public abstract Observable<ChromaData> getChromaDataAt(int index);

    public abstract Observable<MeasureResult> getMeasureResult();

    public abstract Observable<PyxisMethod> getPyxisMethod(String json);

    /**
     * The local implementation embeds the token and the method string into a small JSON object
     * sent as GetMEthodsListExt.
     */
    public abstract Observable<PyxisMethodList> getMethodList(long token, String method);

    public abstract Observable<RTPidDataPF600> getRtPidDataPf600();

    public abstract Observable<RTPidData> getRtPidData(int index);

    public abstract Observable<RtValues> getRtValues();

    public abstract Observable<RtValuesPF600> getRtValuesPf600();

    /**
     * Takes no arguments; the local implementation sends a fixed user and password pair.
     */
    public abstract Observable<LoginResult> login();

    /**
     * The token is boxed; the local implementation writes a null token into its JSON as null.
     */
    public abstract Observable<BasePyxisData> logout(Long token);

    public abstract Observable<BasePyxisData> setActiveMethod(String json);

    public abstract Observable<BasePyxisData> setDeviceTime(String json);

    public abstract Observable<BasePyxisData> setMethodFile(String json);

    /**
     * In the local implementation true sends StartMeasure and false sends StopMeasure.
     */
    public abstract Observable<BasePyxisData> setMeasuring(boolean startOrStop);

}
