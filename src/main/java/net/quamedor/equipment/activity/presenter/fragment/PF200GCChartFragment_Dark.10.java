package net.quamedor.equipment.activity.presenter.fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.com.norvotro.net.JSONArray;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.network.IotDataManager;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.DESEncryptUtil;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {

    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.txt_sectional_area_set)
    CustomFontTextView txtSectionalAreaSet;
    @BindView(R.id.txt_humidity_pct)
    CustomFontTextView txtHumidityPct;
    @BindView(R.id.txt_pressure)
    CustomFontTextView txtPressure;
    @BindView(R.id.txt_dynamic_pressure)
    CustomFontTextView txtDynamicPressure;
    @BindView(R.id.txt_flow_speed)
    CustomFontTextView txtFlowSpeed;
    @BindView(R.id.txt_atmos_pressure)
    CustomFontTextView txtAtmosPressure;
    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;
    @BindView(R.id.txt_sampling_flow)
    CustomFontTextView txtSamplingFlow;
    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;

    @BindView(R.id.ll_oxygen_pct)
    LinearLayout llOxygenPct;
    @BindView(R.id.ll_sampling_flow)
    LinearLayout llSamplingFlow;

    @BindView(R.id.rb_oxygen_pct)
    RadioButton rbOxygenPct;

    @BindView(R.id.switch_sync)
    SwitchCompat switchSync;
    @BindView(R.id.layout_sync_failed)
    RelativeLayout layoutSyncFailed;

    private boolean mRecordFlag = true;
    private boolean mPrinterFlag = false;
    private boolean mSyncDataFlag = false;

    private String mQcGroupName = "";
    private String mQcType = "";
    private String mQcGasConcentration = "";
    private String mQcGasUnit = "";
    private String mQcStandardGasType = "";

    private PF300DataDao mDataDao;
    private DataReceiver mReceiver;
    private List<PF300Data> mPF300DataList = new ArrayList<>();
    private List<PF300Data> mSyncFailedLocalDataList = new ArrayList<>();
    private List<UploadPF300Data> mSyncFailedUploadDataList = new ArrayList<>();
    private ProgressDialog mUploadSyncFailedDataDialog;

    private CommonDialog settingDialog;

    private SmokeDetectorData smokeData = new SmokeDetectorData();
    private int index;

    private static final SecureRandom ORDER_ID_RANDOM = new SecureRandom();

    float sectionalArea = 0;
    float humidityPct = 0;
    float pressure = 0;
    float dynamicPressure = 0;
    float flowSpeed = 0;
    float atmosPressure = 0;
    float smokeTemperature = 0;
    float oxygenPct = 0;
    float samplingFlow = 0;

    private void updateSmokeDetectorViewByRealTimeData(SmokeDetectorData data, int index) {
        this.smokeData = data;
        this.index = index;

        if (sectionalArea != 0){
            txtSectionalAreaSet.setText(sectionalArea + getString(R.string.text_m_2));
        }else {
            if(data.getSectionalArea() == 0){
                txtSectionalAreaSet.setText("--" + getString(R.string.text_m_2));
            }else {
                txtSectionalAreaSet.setText(data.getSectionalArea() + getString(R.string.text_m_2));
            }
        }

        txtHumidityPct.setText(getString(R.string.text_pct_suffix, humidityPct == 0 ? data.getHumidityPct() : humidityPct));
        txtPressure.setText(getString(R.string.text_kpa_suffix, pressure == 0 ? data.getPressure() : pressure));
        txtDynamicPressure.setText(getString(R.string.text_pa_suffix, dynamicPressure == 0 ? data.getDynamicPressure() : dynamicPressure));
        txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, flowSpeed == 0 ? data.getFlowSpeed() : flowSpeed));
        txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, atmosPressure == 0 ? data.getAtmosPressure() : atmosPressure));
        txtSmokeTemperature.setText(data.isSmokeTemperatureIsAbnormal() ? getString(R.string.text_over_range) : getString(R.string.text_C_suffix, smokeTemperature == 0 ? data.getSmokeTemperature() : smokeTemperature));
        txtSmokeTemperature.setTextColor(data.isSmokeTemperatureIsAbnormal() ? getResources().getColor( R.color.color_E60020): getResources().getColor(R.color.white));
        txtSamplingFlow.setText(samplingFlow == 0 ? data.getSamplingFlow() + getString(R.string.text_L_min): samplingFlow + getString(R.string.text_L_min));

        if(StringUtils.isEquals(data.getVersion(), "T")){
            if(oxygenPct != 0){
                txtOxygenPct.setText(getString(R.string.text_pct_suffix, oxygenPct));
            }else {
                if(data.getOxygenPct()>=0){
                    txtOxygenPct.setText(getString(R.string.text_pct_suffix, data.getOxygenPct()));
                }else {
                    txtOxygenPct.setText("--%");
                }
            }
            txtSectionalAreaSet.setText(sectionalArea == 0 ? data.getSectionalArea() + getString(R.string.text_m_2): sectionalArea + getString(R.string.text_m_2));
            txtSamplingFlow.setText("--L/min");
        }else {
            txtOxygenPct.setText("--%");
            txtSamplingFlow.setText(samplingFlow == 0 ? data.getSamplingFlow() + getString(R.string.text_L_min): samplingFlow + getString(R.string.text_L_min));
        }

        if(data.getVersion().equals("T")){
            llSamplingFlow.setVisibility(View.GONE);
            llOxygenPct.setVisibility(View.VISIBLE);
            rbOxygenPct.setVisibility(View.VISIBLE);
        }else {
            llSamplingFlow.setVisibility(View.VISIBLE);
            llOxygenPct.setVisibility(View.GONE);
            rbOxygenPct.setVisibility(View.GONE);
        }

    }

    private void updateSmokeDetectorViewByData(PF300Data data) {
        if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
            return;
        }
        if (data.isSmokeTemperatureIsAbnormal()) {   // 超量程的温度只做告警展示，不加入曲线
            return;
        }
        LineData lineData = mLineChart.getData();
        ILineDataSet lineDataSet = lineData.getDataSetByIndex(3);
        float value;
        switch (rgChartType.getCheckedRadioButtonId()) {
            case R.id.rb_smoke_temperature:
                value = data.getSmokeTemperature();
                break;
            case R.id.rb_humidity_pct:
                value = data.getHumidityPct();
                break;
            case R.id.rb_pressure:
                value = data.getPressure();
                break;
            case R.id.rb_dynamic_pressure:
                value = data.getDynamicPressure();
                break;
            case R.id.rb_flow_speed:
                value = data.getFlowSpeed();
                break;
            case R.id.rb_flow_quantity:
                value = data.getFlowQuantity();
                break;
            case R.id.rb_oxygen_pct:
                value = data.getOxygenPct();
                break;
            default:
                value = 0;
                break;
        }
        Entry entry = new Entry(lineDataSet.getEntryCount(), value, String.format(Locale.US, "%.2f", value));

        lineData.addEntry(entry, 3);
        mLineChart.notifyDataSetChanged();
        mLineChart.setVisibleXRangeMaximum(20);
        mLineChart.moveViewToX(((LineData) mLineChart.getData()).getDataSets().get(3).getEntryCount());
    }

    private void checkBindingStatus() {
        IotDataManager.getInstance().checkBindingStatus(UploadUtils.generateBaseUploadInfo(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindingResult -> {
                    if (bindingResult.getStatus() == 0) {
                        if (bindingResult.getData() == 0) {
                            switchSync.setChecked(false);
                            Toast.makeText(getActivity(), "" + bindingResult.getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            mSyncDataFlag = true;
                            EventBus.getDefault().post(new EventMessage<>(1100, true));
                            if (getActivity() != null) {
                                PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", true);
                            }
                        }
                    } else {
                        switchSync.setChecked(false);
                        Toast.makeText(getActivity(), "查看绑定状态失败：" + bindingResult.getMsg(), Toast.LENGTH_LONG).show();
                        Log.e("checkBindingStatus", "" + bindingResult.getMsg());
                    }
                }, throwable -> {
                    switchSync.setChecked(false);
                    Toast.makeText(getActivity(), "查看绑定状态失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("checkBindingStatus err", "" + throwable.getMessage());
                });
    }

    private void updateDbAndPrintData(PF300Data data) {
        if (!mQcGroupName.isEmpty()) {
            data.setQcType(mQcType);
            data.setQcGroupName(mQcGroupName);
            data.setQcGasConcentration(mQcGasConcentration);
            data.setQcGasUnit(mQcGasUnit);
            data.setQcStandardGasType(mQcStandardGasType);
        }
        data.setDataSource("0");
        if (mRecordFlag || !mQcGroupName.isEmpty()) {
            if (mDataDao.hasKey(data)) {
                mDataDao.update(data);
            } else {
                mDataDao.insertOrReplace(data);
            }
        }

        if (mSyncDataFlag) {
            UploadPF300Data uploadData = new UploadPF300Data();
            String versionName = "";
            try {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // 取第一个名称形如 PF<数字> 的已连接设备作为设备序列号
            String deviceSerialNum = "";
            BtManager btManager = BtManager.getBtManagerNullable();
            if (btManager != null) {
                for (BtDevice device : btManager.getConnectedDevices()) {
                    if (device.getName().matches("PF\\d*")) {
                        deviceSerialNum = device.getName();
                        break;
                    }
                }
            }

            Date now = new Date();
            String orderId = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                    + String.format(Locale.CHINA, "%04d", ORDER_ID_RANDOM.nextInt(10000));
            String secret = DESEncryptUtil.encrypt("APP_ID_PLACEHOLDER" + orderId + "SALT_PLACEHOLDER", "DES_KEY_PLACEHOLDER");
            uploadData.generateData(data, orderId, secret, versionName, Build.VERSION.RELEASE, deviceSerialNum, now);

            IotDataManager.getInstance().uploadData(uploadData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(respData -> {
                        if (respData.getStatus() == 0) {
                            data.setIsSynced(true);
                            data.setDataSource("0");
                            if (mRecordFlag || !mQcGroupName.isEmpty()) {
                                if (mDataDao.hasKey(data)) {
                                    mDataDao.update(data);
                                } else {
                                    mDataDao.insertOrReplace(data);
                                }
                            }
                            if (!mSyncFailedUploadDataList.isEmpty()) {
                                uploadSyncFailedData();
                            }
                        } else {
                            layoutSyncFailed.setVisibility(View.VISIBLE);
                            mSyncFailedUploadDataList.add(uploadData);
                            if (mRecordFlag) {
                                mSyncFailedLocalDataList.add(data);
                            }
                            EventBus.getDefault().post(new EventMessage<>(1110));
                            Log.e("sync data", "" + respData.getMsg());
                        }
                    }, throwable -> {
                        layoutSyncFailed.setVisibility(View.VISIBLE);
                        mSyncFailedUploadDataList.add(uploadData);
                        if (mRecordFlag) {
                            mSyncFailedLocalDataList.add(data);
                        }
                        EventBus.getDefault().post(new EventMessage<>(1110));
                        Log.e("sync data err", "" + throwable.getMessage());
                    });
        }

        if (mPrinterFlag) {
            if (PrintfManager.getInstance(getActivity()).isConnect()) {
                List<PF300Data> printerList = new ArrayList<>();
                printerList.add(data);
                PrintfManager.getInstance(getActivity()).printList(printerList);
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    private void uploadSyncFailedData() {
        UploadPF300DataListWrapper dataListWrapper = new UploadPF300DataListWrapper();
        Date now = new Date();
        String orderId = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                + String.format(Locale.CHINA, "%04d", ORDER_ID_RANDOM.nextInt(10000));
        String secret = DESEncryptUtil.encrypt("APP_ID_PLACEHOLDER" + orderId + "SALT_PLACEHOLDER", "DES_KEY_PLACEHOLDER");
        dataListWrapper.setProtocolVersion("V1.0");
        dataListWrapper.setAppId("APP_ID_PLACEHOLDER");
        dataListWrapper.setOrderId(orderId);
        dataListWrapper.setAppScript(secret);
        dataListWrapper.setList(mSyncFailedUploadDataList);

        mUploadSyncFailedDataDialog.show();
        IotDataManager.getInstance().uploadSyncFailedData(dataListWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respData -> {
                    mUploadSyncFailedDataDialog.dismiss();
                    if (respData.getStatus() == 0) {
                        Toast.makeText(getActivity(), "同步成功", Toast.LENGTH_LONG).show();
                        layoutSyncFailed.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventMessage<>(1112));
                        if (!mSyncFailedLocalDataList.isEmpty()) {
                            for (PF300Data localData : mSyncFailedLocalDataList) {
                                localData.setIsSynced(true);
                            }
                            mDataDao.updateInTx(mSyncFailedLocalDataList);
                        }
                        mSyncFailedUploadDataList.clear();
                        mSyncFailedLocalDataList.clear();
                    } else {
                        layoutSyncFailed.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "同步失败：" + respData.getMsg(), Toast.LENGTH_LONG).show();
                        Log.e("sync failed data", "" + respData.getMsg());
                    }
                }, throwable -> {
                    mUploadSyncFailedDataDialog.dismiss();
                    layoutSyncFailed.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "同步失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("sync failed data err", "" + throwable.getMessage());
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        Log.d("sss", "===");
        if (message == null) {
            return;
        }

        int code = message.getCode();
        Log.d("onReceiveEvent pf300", code + ", " + message.getData());
        switch (code) {
            case 1000:
                PF300Data data = mPF300DataList.get(0);
                List<PF300Data> list3 = new ArrayList<>();
                list3.add(data);
                PrintfManager.getInstance(getActivity()).printList(list3);
                break;
            case 1300:
                updateRecord((Boolean) message.getData());
                break;
            case 1310:
                if (mRecordFlag) {
                    onClickForTimePrinter();
                }
                break;
            case 1200:
                String[] qcArray = (String[]) message.getData();
                mQcType = qcArray[0];
                mQcGroupName = qcArray[1];
                mQcGasConcentration = qcArray[2];
                mQcGasUnit = qcArray[3];
                mQcStandardGasType = qcArray[4];
                break;
            case 1201:
                List<PF300Data> list = mDataDao.queryBuilder()
                        .where(PF300DataDao.Properties.QcGroupName.eq(mQcGroupName))
                        .build().list();
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    array.put(DataUtils.entryToJSONObject(list.get(i), String.valueOf(i + 1),
                            Collections.emptyList(), false, true, true,
                            PreferencesUtils.getBoolean(getActivity(), "ENABLE_DILUTION_RATIO_KEY", false)));
                }
                FileConversionUtils.makeJSONArray2CSV(array, mQcGroupName, mQcGroupName, "GB2312");

                mQcType = "";
                mQcGroupName = "";
                mQcGasConcentration = "";
                mQcGasUnit = "";
                mQcStandardGasType = "";
                break;
            case 1203:
                List<PF300Data> cancelQcList = mDataDao.queryBuilder()
                        .where(PF300DataDao.Properties.QcGroupName.eq(mQcGroupName))
                        .build().list();
                for (PF300Data pf300Data : cancelQcList) {
                    pf300Data.setQcType("");
                    pf300Data.setQcGroupName("");
                }
                mDataDao.updateInTx(cancelQcList);

                mQcType = "";
                mQcGroupName = "";
                mQcGasConcentration = "";
                mQcGasUnit = "";
                mQcStandardGasType = "";
                break;
            case 1100:
                boolean checked = (Boolean) message.getData();
                switchSync.setChecked(checked);
                break;
            case 1111:
                uploadSyncFailedData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReceiver.destroyBroadCast();

        if (settingDialog != null && settingDialog.isShowing()){
            settingDialog.dismissLoading();
        }

    }
}
