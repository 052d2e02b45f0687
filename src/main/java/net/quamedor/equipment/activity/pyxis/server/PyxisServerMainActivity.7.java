package net.quamedor.equipment.activity.pyxis.server;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.norvotro.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.GroupMeasure;
import net.quamedor.equipment.entry.MeanValue;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;

/**
* Main activity of the Pyxis server device: polls the latest measurement, stores the
* per-gas values, fetches chroma data and computes the one-hour averages.
*/
public class PyxisServerMainActivity extends PyxisServerBaseActivity
{

    @BindView(R.id.tv_error_message) TextView                  tvErrorMessage;
    @BindView(R.id.tv_latest_date)   TextView                  tvLatestDate;
    @BindView(R.id.tv_latest_time)   TextView                  tvLatestTime;
    @BindView(R.id.block_benzene)    PyxisDataBlockView        blockBenzene;
    @BindView(R.id.block_toluene)    PyxisDataBlockView        blockToluene;
    @BindView(R.id.block_ethylbenzene)
                                      PyxisDataBlockView        blockEthylbenzene;
    @BindView(R.id.block_xylene)     PyxisDataBlockView        blockXylene;

    @BindView(R.id.block_benzene_last_hour_avg)
                                      PyxisDataBlockView        blockBenzeneLastHourAvg;
    @BindView(R.id.block_toluene_last_hour_avg)
                                      PyxisDataBlockView        blockTolueneLastHourAvg;
    @BindView(R.id.block_ethylbenzene_last_hour_avg)
                                      PyxisDataBlockView        blockEthylbenzeneLastHourAvg;
    @BindView(R.id.block_xylene_last_hour_avg)
                                      PyxisDataBlockView        blockXyleneLastHourAvg;
    @BindView(R.id.tv_date)          TextView                  tvDate;

    private ChromaDataDao mChromaDataDao;
    private PyxisDataDao  mPyxisDataDao;
    private MeasureDateDao mPyxisMeasureDateDao;
    private AbsPyxisDataManager  mAPI;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared by the cache writes so their dates all follow the same pattern.
     */
    private final Gson        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private Gps               mGps;

    /**
     * Also used for the day key in the database and for comparing with tvDate's text, so both must
     * keep this pattern. These formats are used only from main-thread callbacks here.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mTimeFormat     = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private       Date             mLatestMeasureDate;
    private String mEquipmentSerialNumber = "";

    /**
     * Per-gas calibration: the value used is slope * reading + intercept. R is copied into each
     * record.
     */
    private float mBenzeneSlope      = 1;
    private float mBenzeneIntercept  = 0;
    private float mBenzeneR          = 0;
    private float mTolueneSlope      = 1;
    private float mTolueneIntercept  = 0;
    private float mTolueneR          = 0;
    private float mEthylBenzeneSlope      = 1;
    private float mEthylBenzeneIntercept  = 0;
    private float mEthylBenzeneR          = 0;
    private float mXyleneSlope       = 1;
    private float mXyleneIntercept   = 0;
    private float mXyleneR           = 0;

    /**
     * Created with the activity on the main thread, so polls start there. The same Runnable
     * instance must be reused for removeCallbacks to find it.
     */
    private final Handler mRefreshHandler = new Handler();
    private final Runnable mLatestMeasureRunnable = () -> getLatestMeasure();

    /**
     * mOriginUnit is the unit the device reports in. mDisplayUnit picks both the block conversion
     * and which stored field is averaged.
     */
    private String mOriginUnit  = "PPM";
    private String mDisplayUnit = "PPM";
    /**
     * Always prints three decimals and at least one integer digit, so 0.5 becomes "0.500".
     */
    DecimalFormat df=new DecimalFormat("#0.000");
    /**
     * Chooses between fetching the day's data remotely and reading it from the local database.
     */
    private boolean mIsTest = false;

    private void getLatestMeasure() {
        mCompositeDisposable.add(mAPI.getLatestMeasureData()
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(measureResult -> {
                    // Rescheduling comes first so that every early return below still leaves the
                    // next poll queued. removeCallbacks keeps at most one pending poll, so polls
                    // stay 10 s apart.
                    mRefreshHandler.removeCallbacks(mLatestMeasureRunnable);
                    mRefreshHandler.postDelayed(mLatestMeasureRunnable, 10000);
                    // A plain Gson is used here, so any Date fields get Gson's default format, not
                    // mGson's pattern.
                    DataUtils.sendBlueToothData("getLatestMeasureData", new Gson().toJson(measureResult));
                    // A non-"ok" status leaves the display untouched, but polling continues
                    // because the reschedule has already run.
                    if (!measureResult.getStatus().equalsIgnoreCase("ok")) return;

                    MeasureResult.Values.Measure measure = measureResult.getValues().getMeasure();
                    PyxisData data = new PyxisData();
                    data.setMeasureId(measure.getMeasureid());
                    data.setMethod(measure.getMethod());
                    data.setTime(parseSpatialDate(measure.getDateaddit()));
                    data.setMeasureTime(mDateTimeFormat.format(data.getTime()));
                    // Without a serial number the measurement is dropped after asking for the
                    // config. A later poll that still sees the same measurement, with the serial
                    // now set, stores it.
                    if (TextUtils.isEmpty(mEquipmentSerialNumber)) {
                        getConfig(false);
                        return;
                    } else {
                        data.setEquipmentSerialNumber(mEquipmentSerialNumber);
                    }
                    // Missing sampling name, place and user info are stored as "/" rather than as
                    // empty text.
                    String samplingName = PreferencesUtils.getString(this, "sampling_name");
                    if (samplingName.isEmpty()) samplingName = "/";
                    data.setName(samplingName);
                    String samplingPlace = PreferencesUtils.getString(this, "sampling_place");
                    if (samplingPlace.isEmpty()) samplingPlace = "/";
                    data.setPlace(samplingPlace);
                    String samplingUserInfo = PreferencesUtils.getString(this, "sampling_user_info");
                    if (samplingUserInfo.isEmpty()) samplingUserInfo = "/";
                    data.setUserInfo(samplingUserInfo);

                    data.setLatitude(mGps.getLatitude());
                    data.setLongitude(mGps.getLongitude());

                    boolean isError0 = false;
                    // stays false for the rest of the list once any gas name has matched
                    boolean nameError = true;
                    List<MeasureResult.Values.MeasureData> datas = measureResult.getValues().getMeasureDataList();
                    for (int i = 0; i < datas.size(); i++) {
                        MeasureResult.Values.MeasureData measureData = datas.get(i);
                        // Every reading is first turned into PPB from mOriginUnit, so the PPB, PPM
                        // and mg/m3 values all derive from this one number.
                        double concPpb = DataUtils.pyxisUnitConvert(mOriginUnit, "PPB", measureData.getGasname().toLowerCase(), measureData.getConcentration());
                        switch (measureData.getGasname().toLowerCase()){
                            case "benzene":
                                nameError = false;
                                // Calibration is slope * value + intercept, and Math.max clamps
                                // negative results to 0. With slope 1.2, intercept 0 and concPpb
                                // 250, this gives 300.0 ppb. The defaults (slope 1, intercept 0)
                                // pass the value through, clipping only negatives.
                                data.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept)));
                                // Dividing by 1000 turns ppb into ppm before calibration, so 250
                                // ppb becomes 0.25 ppm, or 0.3 with slope 1.2.
                                data.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, concPpb    / 1000 * mBenzeneSlope + mBenzeneIntercept)));
                                data.setBenzeneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.benzenePpmToMg_M3D(concPpb    / 1000) * mBenzeneSlope + mBenzeneIntercept)));
                                data.setBenzeneSlope(mBenzeneSlope);
                                data.setBenzeneIntercept(mBenzeneIntercept);
                                data.setBenzeneR(mBenzeneR);
                                break;
                            case "toluene":
                                nameError = false;
                                data.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept)));
                                data.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, concPpb    / 1000 * mTolueneSlope + mTolueneIntercept)));
                                data.setTolueneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.toluenePpmToMg_M3D(concPpb    / 1000) * mTolueneSlope + mTolueneIntercept)));
                                data.setTolueneSlope(mTolueneSlope);
                                data.setTolueneIntercept(mTolueneIntercept);
                                data.setTolueneR(mTolueneR);
                                break;
                            case "ethylbenzene":
                                nameError = false;
                                data.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept)));
                                data.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, concPpb / 1000 * mEthylBenzeneSlope + mEthylBenzeneIntercept)));
                                data.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.ethylbenzenePpmToMg_M3D(concPpb / 1000) * mEthylBenzeneSlope + mEthylBenzeneIntercept)));
                                data.setEthylbenzeneSlope(mEthylBenzeneSlope);
                                data.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                                data.setEthylbenzeneR(mEthylBenzeneR);
                                break;
                            case "xylene":
                                nameError = false;
                                data.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope   * concPpb + mXyleneIntercept)));
                                data.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, concPpb    / 1000 * mXyleneSlope   + mXyleneIntercept)));
                                data.setXyleneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.xylenePpmToMg_M3D(concPpb    / 1000) * mXyleneSlope   + mXyleneIntercept)));
                                data.setXyleneSlope(mXyleneSlope);
                                data.setXyleneIntercept(mXyleneIntercept);
                                data.setXyleneR(mXyleneR);
                                break;
                        }

                        // unknown gas name: fall back to the position in the list
                        if (nameError) {
                            // Only the first four entries have a slot (0 benzene, 1 toluene, 2
                            // ethylbenzene, 3 xylene); later entries are dropped. Once any name
                            // has matched, this branch no longer runs. isError0 makes the raw
                            // response get stored separately below.
                            isError0 = true;
                            switch (i){
                                case 0:
                                    data.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept)));
                                    data.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, concPpb    / 1000 * mBenzeneSlope + mBenzeneIntercept)));
                                    data.setBenzeneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.benzenePpmToMg_M3D(concPpb    / 1000) * mBenzeneSlope + mBenzeneIntercept)));
                                    data.setBenzeneSlope(mBenzeneSlope);
                                    data.setBenzeneIntercept(mBenzeneIntercept);
                                    data.setBenzeneR(mBenzeneR);
                                    break;
                                case 1:
                                    data.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept)));
                                    data.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, concPpb    / 1000 * mTolueneSlope + mTolueneIntercept)));
                                    data.setTolueneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.toluenePpmToMg_M3D(concPpb    / 1000) * mTolueneSlope + mTolueneIntercept)));
                                    data.setTolueneSlope(mTolueneSlope);
                                    data.setTolueneIntercept(mTolueneIntercept);
                                    data.setTolueneR(mTolueneR);
                                    break;
                                case 2:
                                    data.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept)));
                                    data.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, concPpb / 1000 * mEthylBenzeneSlope + mEthylBenzeneIntercept)));
                                    data.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.ethylbenzenePpmToMg_M3D(concPpb / 1000) * mEthylBenzeneSlope + mEthylBenzeneIntercept)));
                                    data.setEthylbenzeneSlope(mEthylBenzeneSlope);
                                    data.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                                    data.setEthylbenzeneR(mEthylBenzeneR);
                                    break;
                                case 3:
                                    data.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope   * concPpb + mXyleneIntercept)));
                                    data.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, concPpb    / 1000 * mXyleneSlope   + mXyleneIntercept)));
                                    data.setXyleneConcMgM3(DataUtils.to3DigitsD(Math.max(0, DataUtils.xylenePpmToMg_M3D(concPpb    / 1000) * mXyleneSlope   + mXyleneIntercept)));
                                    data.setXyleneSlope(mXyleneSlope);
                                    data.setXyleneIntercept(mXyleneIntercept);
                                    data.setXyleneR(mXyleneR);
                                    break;
                            }
                        }
                    }
                    tvLatestDate.setText(mDateFormat.format(data.getTime()));
                    tvLatestTime.setText(mTimeFormat.format(data.getTime()));
                    blockBenzene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "benzene", data.getBenzeneConcPpb())));
                    blockToluene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "toluene", data.getTolueneConcPpb())));
                    blockEthylbenzene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "ethylbenzene", data.getEthylbenzeneConcPpb())));
                    blockXylene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "xylene", data.getXyleneConcPpb())));

                    // On the first poll after start this records the current measurement's date,
                    // so the check below returns at once. The measurement already on the device is
                    // shown but never stored; only a later measurement with a different dateaddit
                    // is saved.
                    if (mLatestMeasureDate == null) {
                        mLatestMeasureDate = parseSpatialDate(measure.getDateaddit());
                        Log.i("getLatestMeasure init", mLatestMeasureDate.toString());
                    }
                    // Repeated polls of the same measurement refresh the blocks above but stop
                    // here, so nothing is stored, fetched or uploaded twice.
                    if (parseSpatialDate(measure.getDateaddit()).equals(mLatestMeasureDate)) return;
                    // The error message is hidden only when a new measurement arrives, not on
                    // every successful poll.
                    tvErrorMessage.setVisibility(View.GONE);
                    if (isError0) {
                        saveError0PyxisData(new Gson().toJson(measureResult));
                    }

                    // Updated before the chroma and group requests run, so the next poll skips
                    // this measurement even if those requests fail.
                    mLatestMeasureDate = parseSpatialDate(measure.getDateaddit());
                    getChromaData(data.getTime(), data.getMeasureId());
                    getSingleMeasure(data);
                    // The day key comes from the device clock at save time, not from the
                    // measurement time. One MeasureDate row exists per day.
                    String dateKey = mDateFormat.format(Calendar.getInstance().getTime());
                    MeasureDate date = mPyxisMeasureDateDao.load(dateKey);
                    if (date == null)
                        mPyxisMeasureDateDao.insert(new MeasureDate(dateKey, Calendar.getInstance().getTime()));
                }, throwable -> {
                    mRefreshHandler.removeCallbacks(mLatestMeasureRunnable);
                    mRefreshHandler.postDelayed(mLatestMeasureRunnable, 10000);
                    Log.e("getLatestMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                }));

    }


    private void getChromaData(Date date, String chromaFile) {

        // The measure id doubles as the chroma file id and must parse as a long.
        mCompositeDisposable.add(mAPI.getGroupChromaData(Long.parseLong(chromaFile))
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(chromaData -> {
                    List<ChromaData> list = new ArrayList<>();
                    for (net.quamedor.equipment.entry.ChromaData.Record record : chromaData.getValues()
                                                                                             .getRecord()) {
                        // Each record's time must be an integer string. Every row carries the
                        // measurement date and id so it can be tied back to its measurement.
                        ChromaData data = new ChromaData(date, chromaFile, Integer.parseInt(record.getTime()), record
                                .getValue(), record.getTemppd(), record.getTempc(), record.getTempp());
                        list.add(data);
                    }
                    // All rows of one chromatogram are written in a single transaction.
                    mChromaDataDao.insertInTx(list);
                            BluetoothResultData<List<ChromaData>> chromaDataListCache = new BluetoothResultData<>();
                            chromaDataListCache.setReturnCode(HttpURLConnection.HTTP_OK);

                            chromaDataListCache.setR(list);
                    // The cached list is wrapped with return code 200 and serialised with mGson,
                    // so dates use the "yyyy-MM-dd HH:mm:ss" pattern.
                    DataUtils.writeValueFotContent("getChromaDataForRevise()", mGson.toJson(chromaDataListCache));
                }, throwable -> {
                    Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    // Only connection, timeout and unknown-host failures reach the user. Other
                    // errors are just logged.
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException){
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    private void getSingleMeasure(PyxisData data) {
        BluetoothResultData<MeanValue> benzeneLastHourAvg = new BluetoothResultData<>();

        mCompositeDisposable.add(mAPI.GetGroupMeasure(Long.parseLong(data.getMeasureId())).subscribeOn(Schedulers.io()
                                                                                                                                        ).observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(groupMeasure -> {
                                                                        if (groupMeasure.getValues() != null && groupMeasure.getValues().getRecord() != null) {
                                                                            for (GroupMeasure.Record record : groupMeasure.getValues().getRecord()) {
                                                                                // Names are matched case-insensitively, and unknown
                                                                                // gas names are skipped.
                                                                                switch (record.getGasname().toLowerCase()) {
                                                                                    case "benzene":
                                                                                        data.setBenzeneRtTop(record.getRttop());
                                                                                        break;
                                                                                    case "toluene":
                                                                                        data.setTolueneRtTop(record.getRttop());
                                                                                        break;
                                                                                    case "ethylbenzene":
                                                                                        data.setEthylbenzeneRtTop(record.getRttop());
                                                                                        break;
                                                                                    case "xylene":
                                                                                        data.setXyleneRtTop(record.getRttop());
                                                                                        break;
                                                                                }
                                                                            }

                                                                        } else {
                                                                            // Without group records the measurement is neither
                                                                            // stored, averaged nor uploaded. mLatestMeasureDate
                                                                            // has already moved on, so a later poll does not
                                                                            // retry it.
                                                                            return;
                                                                        }
                                                                        // insertOrReplace keys on the entity's id, so
                                                                        // storing the same entity again overwrites its row.
                                                                        long insertOrReplace = mPyxisDataDao.insertOrReplace(data);
                                                                        Log.i("getLatestMeasure insert", mLatestMeasureDate.toString() + ", " + insertOrReplace);
                                                                        // Only follows the newest date while the user has
                                                                        // chosen no date or is already viewing it. Another
                                                                        // date picked by the user is left alone.
                                                                        if (tvDate.getText().equals(getString(R.string.text_select_date)) || mDateFormat.format(mLatestMeasureDate).equals(tvDate.getText().toString())) {
                                                                            tvDate.setText(mDateFormat.format(mLatestMeasureDate));
                                                                            if (mIsTest) {
                                                                            getDayContinuousData(mDateFormat.format(mLatestMeasureDate));
                                                                            } else {
                                                                            getDayContinuousDataLocal(mDateFormat.format(mLatestMeasureDate));
                                                                            }
                                                                        }
                                                                        // Runs after the insert above, so the averages are
                                                                        // read back from the database rather than kept in
                                                                        // memory.
                                                                        List<PyxisData> lastHourDataList = PyxisDbManager.getLastHourDataList(mPyxisDataDao);
                                                                        double benzeneSum = 0;
                                                                        double tolueneSum = 0;
                                                                        double ethylbenzeneSum = 0;
                                                                        double xyleneSum  = 0;
                                                                        int count = lastHourDataList.size();
                                                                        for (PyxisData lastHourData : lastHourDataList) {
                                                                            // The sums use the stored field that matches
                                                                            // mDisplayUnit. Any other unit string leaves all
                                                                            // four sums at 0.
                                                                            switch (mDisplayUnit){
                                                                                case "PPB":
                                                                                    benzeneSum       += lastHourData.getBenzeneConcPpb();
                                                                                    tolueneSum       += lastHourData.getTolueneConcPpb();
                                                                                    ethylbenzeneSum  += lastHourData.getEthylbenzeneConcPpb();
                                                                                    xyleneSum        += lastHourData.getXyleneConcPpb();
                                                                                    break;
                                                                                case "PPM":
                                                                                    benzeneSum       += lastHourData.getBenzeneConc();
                                                                                    tolueneSum       += lastHourData.getTolueneConc();
                                                                                    ethylbenzeneSum  += lastHourData.getEthylbenzeneConc();
                                                                                    xyleneSum        += lastHourData.getXyleneConc();
                                                                                    break;
                                                                                case "MG_M3":
                                                                                    benzeneSum       += lastHourData.getBenzeneConcMgM3();
                                                                                    tolueneSum       += lastHourData.getTolueneConcMgM3();
                                                                                    ethylbenzeneSum  += lastHourData.getEthylbenzeneConcMgM3();
                                                                                    xyleneSum        += lastHourData.getXyleneConcMgM3();
                                                                                    break;
                                                                            }
                                                                        }
                                                                        // Plain arithmetic mean formatted with df: rows of
                                                                        // 1.0, 2.0 and 3.0 give 6.0 / 3 = "2.000".
                                                                        blockBenzeneLastHourAvg.setValue(df.format(benzeneSum / count));
                                                                        blockTolueneLastHourAvg.setValue(df.format(tolueneSum / count));
                                                                        blockEthylbenzeneLastHourAvg.setValue(df.format(ethylbenzeneSum / count));
                                                                        blockXyleneLastHourAvg.setValue(df.format(xyleneSum / count));
                                                                        MeanValue meanValue = new MeanValue();
                                                                        meanValue.setBenzeneLastHourAvg(df.format(benzeneSum / count));
                                                                        meanValue.setTolueneLastHourAvg(df.format(tolueneSum / count));
                                                                        meanValue.setEthylbenzeneLastHourAvg(df.format(ethylbenzeneSum / count));
                                                                        meanValue.setXyleneLastHourAvg(df.format(xyleneSum / count));
                                                                        benzeneLastHourAvg.setReturnCode(HttpURLConnection.HTTP_OK);

                                                                        benzeneLastHourAvg.setR(meanValue);
                                                                        // The wrapper holds the averages of all four gases
                                                                        // and is cached under "getMeanValueOneHour" with
                                                                        // return code 200.
                                                                        DataUtils.writeValueFotContent("getMeanValueOneHour", mGson.toJson(benzeneLastHourAvg));
                                                                        // Upload happens only after the row is stored and
                                                                        // the averages are published.
                                                                        uploadData(data);
                                                                    }));

    }
}
