/*
 * Declares the calls the app makes to the measuring instrument, each returning an RxJava
 * Observable of a parsed response type. PyxisDataManager implements every one over HTTP through
 * Retrofit, so a request goes out when the returned Observable is subscribed, not when the method
 * is called.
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

public abstract class AbsPyxisDataManager {

    public abstract Observable<RtValues> getRTValues();

    public abstract Observable<RtValuesPF600> getRTValuesPF600();

    /**
     * The no-argument overload yields the PF600 data type, while getRTPidData(int) below yields
     * RTPidData and passes startId through to the instrument.
     */
    public abstract Observable<RTPidDataPF600> getRTPidData();

    public abstract Observable<RTPidData> getRTPidData(int startId);

    /**
     * In PyxisDataManager, true issues the start-measure request and false the stop-measure
     * request, and both answer with the base response type.
     */
    public abstract Observable<BasePyxisData> switchDevice(boolean isSwitchOn);

    public abstract Observable<MeasureResult> getLatestMeasureData();

    public abstract Observable<ActiveMethod> getActiveMethod();

    public abstract Observable<BasePyxisData> setActiveMethod(String name);

    public abstract Observable<PyxisMethod> getDefaultMethod();

    public abstract Observable<PyxisMethod> getMethod(String methodName);

    public abstract Observable<BasePyxisData> setMethod(String method);

    public abstract Observable<BasePyxisData> deleteMethod(String methodName);

    /**
     * The implementation places currentSerialNumber in the request's token field and type in its
     * whichmth field.
     */
    public abstract Observable<PyxisMethodList> getMethodList(long currentSerialNumber, String type);

    public abstract Observable<AllDates> getAllDates();

    public abstract Observable<DeviceTime> getDeviceTime();

    public abstract Observable<BasePyxisData> setDeviceTime(String params);

    /**
     * methodName is compared with equals against each returned record's method, so it must be
     * non-null.
     */
    public abstract Observable<DayMeasures> GetDayMeasures(String date, String methodName);

    public abstract Observable<DayMeasures> GetDayMeasuresExt(String theDate);

    public abstract Observable<GroupMeasure> GetGroupMeasure(long theGroupId);

    public abstract Observable<DayContinuousData> getDayContinuousData(String theDate);

    public abstract Observable<CalibrateInfo> getCalibrateInfo(String methodName);

    public abstract Observable<ChromaData> getChromaData(String chromeUri);

    /**
     * The implementation joins both arguments into the single string "chromaFile:calibrateData".
     */
    public abstract Observable<PeakIntegrationResp> updateCalibrateInfo(String chromaFile, String calibrateData);

    public abstract Observable<BasePyxisData> acceptCalibrate(String methodName, String chromaFile, String calibrateData);


    public abstract Observable<ChromaData> getGroupChromaData(long theGroupId);

    /**
     * Takes no arguments because PyxisDataManager sends a fixed user and password in its JSON
     * body.
     */
    public abstract Observable<LoginResult> login();

    public abstract Observable<BasePyxisData> logout(Long token);

    public abstract Observable<MeasureModeData> getMeasureMode();

    public abstract Observable<BasePyxisData> setMeasureMode(String mode);

    public abstract Observable<BasePyxisData> restartApp();

    /**
     * The implementation reads the static PYXIS_TOKEN at call time rather than taking a token
     * argument, unlike logout.
     */
    public abstract Observable<BasePyxisData> getVersion();

    public abstract Observable<PyxisConfig> getConfig();
}
