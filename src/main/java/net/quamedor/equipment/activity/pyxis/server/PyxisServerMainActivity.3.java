package net.quamedor.equipment.activity.pyxis.server;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.norvotro.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.CheckNameBean;
import net.quamedor.equipment.entry.ChromaFileBean;
import net.quamedor.equipment.entry.DateBean;
import net.quamedor.equipment.entry.DeleteMethodBean;
import net.quamedor.equipment.entry.MeasureIdBean;
import net.quamedor.equipment.entry.MethodNameBean;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.JsonUtil2;

public class PyxisServerMainActivity extends PyxisServerBaseActivity {

    private final List<RTPidData.PIDSample> mPIDSampleList = new ArrayList<>();
    private int mRtPIDEndId = 0;
    private boolean mIsRunning;
    @BindView(R.id.tv_sync_status)
    TextView tvSyncStatus;
    private final List<PyxisData> mSyncFailedDataList = new ArrayList<>();

    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private PyxisDataDao mPyxisDataDao;
    private ChromaDataDao mChromaDataDao;
    private MeasureDateDao mPyxisMeasureDateDao;
    private AbsPyxisDataManager mAPI;
    private CompositeDisposable mCompositeDisposable;

    private List<String> resultList;


    public void dealResult(List<String> resultList) {
        if (resultList != null && !resultList.isEmpty()) {
            for (String result : resultList) {
                if (result == null || result.isEmpty() || result.length() < 2) {
                    continue;
                }

                // 去掉首尾各一个字符后按 | 拆分
                String[] strings = result.substring(1, result.length() - 1).split("\\|");
                Log.d("strings---", strings[0]);
                switch (strings[0]) {
                    case "startMeasure":
                        // 开始测量
                        switchDevice(true);
                        break;
                    case "stopMeasure":
                        // 停止测量
                        switchDevice(false);
                        break;
                    case "getEnableSync":
                        boolean syncState = PreferencesUtils.getBoolean(PyxisServerMainActivity.this, "PYXIS_ENABLE_SYNC_KEY", false);
                        DataUtils.sendBlueToothData("getEnableSync", syncState ? "true" : "false");
                        break;
                    case "setEnableSync":
                        boolean state = strings[1].equalsIgnoreCase("true");
                        PreferencesUtils.putBoolean(PyxisServerMainActivity.this, "PYXIS_ENABLE_SYNC_KEY", state);
                        tvSyncStatus.setVisibility(state ? View.VISIBLE : View.GONE);
                        mSyncFailedDataList.clear();
                        if (state) tvSyncStatus.setText(R.string.syncing);
                        break;
                    case "getRTValues()":
                        // 获取RTValue，为了data revise
                        getRTValuesForRevise();
                        break;

                    case "reqAllSavedData":
                        //发送本机保存的日期和数据
                        List<MeasureDate> dates1 = PyxisDbManager.getLatestYearMeasureDateList(mPyxisMeasureDateDao);
                        DataUtils.sendBlueToothData("sendAllSavedDate", mGson.toJson(dates1));
                        List<PyxisData> datas2 = PyxisDbManager.getAllData(mPyxisDataDao);
                        DataUtils.sendBlueToothData("sendAllSavedPyxisData", mGson.toJson(datas2));
                        break;
                    case "updateDeletedData":
                        Type listType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        List<String> timeList = mGson.fromJson(strings[1], listType);
                        PyxisDbManager.deleteDataByMeasureTimeList(mPyxisDataDao, timeList);
                        break;
                    case "getAllDates":
                    case "getAllDatesAndRefresh":
                        // 获取最近一年的测量日期
                        List<MeasureDate> dates = PyxisDbManager.getLatestYearMeasureDateList(mPyxisMeasureDateDao);
                        DataUtils.sendBlueToothData(strings[0], mGson.toJson(dates));
                        break;
                    case "getDayMeasures":
                        //某天数据
                        try {
                            List<PyxisData> datas = PyxisDbManager.getDataByDate(mPyxisDataDao, strings[1], true);
                            DataUtils.sendBlueToothData("getDayMeasures", mGson.toJson(datas));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "getGroupMeasure":
                        PyxisData data = PyxisDbManager.getDataByMeasureId(mPyxisDataDao, strings[1]);
                        DataUtils.sendBlueToothData("getGroupMeasure", mGson.toJson(data));
                        break;
                    case "getGroupChromaData":
                        //图谱数据
                        List<ChromaData> list = PyxisDbManager.getChromaDataByMeasureId(mChromaDataDao, strings[1]);
                        DataUtils.sendBlueToothData("getGroupChromaData", mGson.toJson(list));
                        break;
                    case "getAllPreviousRTPIDData":
                        RTPidData rtPidData = new RTPidData();
                        rtPidData.setStatus(mIsRunning ? "ok" : "err");
                        RTPidData.Values values = new RTPidData.Values();
                        values.setEndid(mRtPIDEndId);
                        values.setSamples(mPIDSampleList);
                        rtPidData.setValues(values);
                        DataUtils.sendBlueToothData("getAllPreviousRTPIDData", mGson.toJson(rtPidData));
                        break;
                    case "setDeviceTime":
                        //设置设备时间
                        setDeviceTime(strings[1]);
                        break;
                    case "getDeviceTime":
                        //查询设备中当前时间
                        getDeviceTime(true);
                        break;
                    case "getActiveMethod":
                        //查询当前活动的有效方法名
                        getActiveMethod(true);
                        break;
                    case "getConfig":
                        //设备的运行配置
                        getConfig(true);
                        break;
                    case "getLatestMeasureData":
                        getLatestMeasure();
                        break;
                    case "setBasicSetting":
                        //基本配置设定
                        setBasicSetting(strings[1]);
                        break;
                    case "setLinearCalibrate":
                        //线性校准设定
                        setLinearCalibrate(strings[1]);
                        break;
                    case "getAllDates()":
                        getAllDates();
                        break;
                    case "getCalibrateInfo(methodName)":
                        MethodNameBean methodNameBean = JsonUtil2.stringToBean(strings[1], MethodNameBean.class);
                        getCalibrateInfo(methodNameBean.getMethodName());
                        break;
                    case "getDayMeasures()":
                        DateBean dateBean = JsonUtil2.stringToBean(strings[1], DateBean.class);
                        getDayMeasures(dateBean.getDate());
                        break;
                    case "getSingleMeasure()":
                        MeasureIdBean measureIdBean = JsonUtil2.stringToBean(strings[1], MeasureIdBean.class);
                        getSingleMeasure(measureIdBean.getMeasureId());
                        break;
                    case "getChromaData()":
                        ChromaFileBean chromaFileBean = JsonUtil2.stringToBean(strings[1], ChromaFileBean.class);
                        getChromaData(chromaFileBean.getChromaFile());
                        break;
                    case "checkRunningState()":
                        checkRunningState();
                        break;
                    case "stopDevice()":
                        stopDevice();
                        break;
                    case "updateCalibrateInfo()":
                        ChromaFileBean chromaFileBean2 = JsonUtil2.stringToBean(strings[1], ChromaFileBean.class);
                        updateCalibrateInfo(chromaFileBean2.getChromaFile(), chromaFileBean2.getPeakString());
                        break;
                    case "acceptCalibrate()":
                        Log.d("acceptCalibrate---", "111111");
                        ChromaFileBean chromaFileBean3 = JsonUtil2.stringToBean(strings[1], ChromaFileBean.class);
                        acceptCalibrate(chromaFileBean3.getChromaFile(), chromaFileBean3.getPeakString());
                        break;
                    case "checkDeviceStatus()":
                        checkDeviceStatus();
                        break;
                    case "getActiveMethodClient()":
                        //查询当前活动的有效方法名
                        getActiveMethod();
                        break;
                    case "getGroupMeasure()":
                        MeasureIdBean measureIdBean1 = JsonUtil2.stringToBean(strings[1], MeasureIdBean.class);
                        getSingleMeasureTest(measureIdBean1.getMeasureId());
                        break;
                    case "setActiveMethod(name)":
                        CheckNameBean checkNameBean = JsonUtil2.stringToBean(strings[1], CheckNameBean.class);
                        setActiveMethodForClient(checkNameBean.getName());
                        break;
                    case "setMethod(m)":
                        //切换测量方法
                        setMethod(strings[1]);
                        break;

                    case "getMethodList(token,type)":
                        CheckNameBean checkNameBean1 = JsonUtil2.stringToBean(strings[1], CheckNameBean.class);
                        checkNameBean1.setToken(PreferencesUtils.getLong(PyxisServerMainActivity.this, "PYXIS_TOKEN_KEY", -1));
                        getMethodListToCheckName(checkNameBean1);
                        break;
                    case "getMethodList(token,N)":
                        CheckNameBean checkNameBean2 = JsonUtil2.stringToBean(strings[1], CheckNameBean.class);
                        checkNameBean2.setToken(PreferencesUtils.getLong(PyxisServerMainActivity.this, "PYXIS_TOKEN_KEY", -1));
                        getNonCalibratedMethodList(checkNameBean2);
                        break;
                    case "getMethodList()":
                        getMethodListForClient();
                        break;
                    case "getDefaultMethod(name)":
                        //查里面详细内容
                        getMethod(strings[1]);
                        break;
                    case "getDefaultMethod()":
                        //查默认内容
                        getDefaultMethod();
                        break;
                    case "deleteMethod()":
                        DeleteMethodBean deleteMethodBean = JsonUtil2.stringToBean(strings[1], DeleteMethodBean.class);
                        deleteMethod(deleteMethodBean.getName(), deleteMethodBean.getIndex());
                        break;
                    case "getActiveMethodThenMethodList()":
                        Log.d("BlueToothRequest222", "----");
                        getActiveMethodThenMethodList();
                        break;
                    case "login()":
                        Log.d("BlueToothRequest111", "----");
                        //登录到设备的服务器上
                        loginForClient();
                        break;
                    default:
                        break;
                }

            }
        }
    }


    private void getRTValuesForRevise() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<String>();
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(values -> {
                    if (!values.getStatus().equals("OK")) {
                        bluetoothResultData.setReturnCode(500);
                        bluetoothResultData.setReturnMsg(values.getDesc());
                        DataUtils.writeValueFotContent("getRTValues()", mGson.toJson(bluetoothResultData));


                    } else {
                        bluetoothResultData.setReturnCode(200);
                        bluetoothResultData.setReturnMsg(values.getValues().getStatus());
                        DataUtils.writeValueFotContent("getRTValues()", mGson.toJson(bluetoothResultData));
                    }


                }, throwable -> {
                    bluetoothResultData.setReturnCode(400);
                    bluetoothResultData.setReturnMsg(throwable.getMessage());
                    DataUtils.writeValueFotContent("getRTValues()", mGson.toJson(bluetoothResultData));
                    Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {

                    }

                }));
    }


    private void getAllDates() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list.getValues().getRecord());
                    DataUtils.writeValueFotContent("getAllDates()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getAllDates()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    private void getCalibrateInfo(String methodName) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<ArrayList<Integer>>();
        mCompositeDisposable.add(mAPI.getCalibrateInfo(methodName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list.getValues().getMethod().getModule().getPeak());
                    DataUtils.writeValueFotContent("getCalibrateInfo(methodName)", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getCalibrateInfo(methodName)", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }


    private void getDayMeasures(String date) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<Object>();
        mCompositeDisposable.add(mAPI.GetDayMeasuresExt(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list.getValues().getRecord());
                    DataUtils.writeValueFotContent("getDayMeasures()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getDayMeasures", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getDayMeasures()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    private void getSingleMeasure(long measureId) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.GetGroupMeasure(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    getChromaData(list.getValues().getRecord().get(0).getChromfile());
                }, throwable -> {
                    Log.e("GetSingleMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    private void getChromaData(String chromaFile) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.getChromaData(chromaFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setReturnMsg(chromaFile);
                    bluetoothResultData.setR(list.getValues().getRecord());
                    DataUtils.writeValueFotContent("getSingleMeasure()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getSingleMeasure()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    private void checkRunningState() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list);
                    DataUtils.writeValueFotContent("checkRunningState()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("checkState", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("checkRunningState()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));
    }

}
