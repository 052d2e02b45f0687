package net.quamedor.equipment.activity.presenter.fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.StringUtils;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.base.Constants.Data;
import net.quamedor.equipment.base.Constants.ErrorCode;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.utils.DataUtils;

/**
 * Shows live readings from DataReceiver, keeps the session's entries, and warns when a reading is
 * above the configured limit.
 */
public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack{
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;

    @BindView(R.id.txt_total_hydrocarbon)
    TextView txtTotalHydrocarbon;
    @BindView(R.id.txt_total_hydrocarbon_unit)
    CustomFontTextView txtTotalHydrocarbonUnit;

    @BindView(R.id.txt_methane)
    TextView txtMethane;
    @BindView(R.id.txt_methane_unit)
    CustomFontTextView txtMethaneUnit;

    @BindView(R.id.txt_un_methane)
    TextView txtUnMethane;
    @BindView(R.id.txt_un_methane_unit)
    CustomFontTextView txtUnMethaneUnit;

    @BindView(R.id.txt_gas_pressure)
    TextView txtGasPressure;
    @BindView(R.id.txt_hydrogen_pressure)
    TextView txtHydrogenPressure;
    @BindView(R.id.txt_zero_gas_pressure)
    TextView txtZeroGasPressure;

    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;

    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    private LimitInfo mLimitInfo;

    private boolean mUndilutedValueFlag = false;
    /**
     * The last element is the entry that incoming methane readings complete.
     */
    private List<PF300Data> mPF300DataList = new ArrayList<>();

    // 显示的单位
    private String mDisplayUnit = "";
    // 是否启用稀释配置
    private boolean mEnableDilutionRatio = false;
    // 稀释倍数
    private int mDilutionRatio = 0;


    /**
     * Maps a device error value to its message and shows or hides the error line. Returns true
     * only when the value is not an error code. The text is always replaced, and a null message
     * clears it.
     */
    private boolean continueTo(String value, String mMeasureTyp) {
        String errorMsg = null;
        switch (value) {
            case "-99999":
                errorMsg = ErrorCode.FLAME_IS_OFF_STR;
                break;
            case "-88888":
                errorMsg = ErrorCode.LOW_ZERO_AIR_PRESSURE_STR;
                break;
            case "-44444":
                errorMsg = ErrorCode.LOW_SPAN_GAS_PRESSURE_STR;
                break;
            case "-77777":
                errorMsg = ErrorCode.LOW_H2_PRESSURE_STR;
                break;
            case "-55555":
                errorMsg = ErrorCode.NO_ANSWER_FROM_AMPLIFIER_STR;
                break;
            case "-22222":
                errorMsg = ErrorCode.SAMPLE_FLOW_ERROR_STR;
                break;
            case "-66666":
                errorMsg = ErrorCode.AIR_FLOW_LOW_STR;
                break;
            case "99999":
            case "999999"://超过量程
                // Type "0" reports the total as over range; every other type reports methane.
                String to = "0".equals(mMeasureTyp) ? Data.TOTAL_HYDROCARBON_KEY : Data.METHANE_KEY;
                errorMsg = to + ErrorCode.OVER_RANGE_STR;
                break;
            case "-33333":
                errorMsg = ErrorCode.UNUSED_STR;
                break;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            if (View.GONE == txtErrorMessage.getVisibility()) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }
        }
        txtErrorMessage.setText(errorMsg);
        return TextUtils.isEmpty(errorMsg);
    }

    /**
     * Stores a device error value as an abnormal entry, shows it and saves it. Float.valueOf
     * throws NumberFormatException on non-numeric text.
     */
    private void dealWithByAbnormalData(SourceModuleBean data) {

        PF300Data pf300Data = createPF300Data(data);
        float value = Float.valueOf(data.getMeasureVal());

        switch (data.getAnalysisTyp()) {
            //全 烃
            case "0":
            case "2":
                if (data.getMeasureTyp().equals("1")) {
                    // A methane error in a paired mode drops the pending normal total entry, so
                    // the next methane reading cannot pair with it. Abnormal entries are kept.
                    if (!mPF300DataList.isEmpty() && !mPF300DataList.get(mPF300DataList.size() - 1).getAbnormal()) {
                        mPF300DataList.remove(mPF300DataList.size() - 1);
                    }
                }

                // The error code goes unconverted into every unit field, so the stored value shows
                // as the code itself.
                pf300Data.setTotalHydrocarbon(value);
                pf300Data.setRawTotalHydrocarbon(value);
                pf300Data.setTotalHydrocarbonMgc_M3(value);
                pf300Data.setTotalHydrocarbonPpmCH4(value);
                pf300Data.setTotalHydrocarbonVol(value);
                break;
            //甲 烷
            case "1":
                pf300Data.setMethane(value);
                pf300Data.setRawMethane(value);
                pf300Data.setMethaneMgc_M3(value);
                pf300Data.setMethanePpmCH4(value);
                pf300Data.setMethaneVol(value);
                break;
        }

        pf300Data.setAbnormal(true);
        mPF300DataList.add(pf300Data);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);
    }

    /**
     * Handles methane-only analysis; readings of any other measure type are ignored.
     */
    private void dealWithByMet(SourceModuleBean data) {
        // 测量类型（ 0：测量总烃，1：测量甲烷 ）
        if (!TextUtils.equals("1", data.getMeasureTyp())) {
            return;
        }

        PF300Data pf300Data = createPF300Data(data);
        pf300Data.setRawMethane(Float.parseFloat(data.getMeasureVal()));// 记录原值

        // This runs before the methane value is clamped and before the entry is added, so the flag
        // is true only for the first entry of the session.
        addSmokeDetectorData(pf300Data, mPF300DataList.isEmpty(), 15);

        // The raw value is kept for the limit check, while the displayed value is clamped at 0.
        pf300Data.setMethane(Math.max(Float.parseFloat(data.getMeasureVal()), 0)); // 小于0的，显示0


        if (pf300Data.getUnit().equals(getString(R.string.text_mgc_m3))) {
            pf300Data.setMethaneMgc_M3(pf300Data.getMethane());
            pf300Data.setMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(pf300Data.getMethane()));
            pf300Data.setMethaneVol(DataUtils.mgC_M3ToVolValue(pf300Data.getMethane()));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(pf300Data.getMethane()));
        }

        if (pf300Data.getUnit().equals(getString(R.string.text_ppmCH4))) {
            pf300Data.setMethaneMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(pf300Data.getMethane()));
            pf300Data.setMethanePpmCH4(pf300Data.getMethane());
            pf300Data.setMethaneVol(DataUtils.ppmCH4ToVolValue(pf300Data.getMethane()));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(pf300Data.getMethane()));
        }

        mPF300DataList.add(pf300Data);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);

        // The limit is compared with the raw methane, so a negative raw value never warns.
        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "1")) {
            float methane = mLimitInfo.getMethaneLimit();
            float currentMethane = pf300Data.getRawMethane();

            String warnTxt = "";
            if (currentMethane > methane) {
                warnTxt = getString(R.string.text_error_methane_out_limit_format, methane + "");
            }

            if (!TextUtils.isEmpty(warnTxt)) {
                if (View.GONE == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                txtErrorMessage.setText(warnTxt);
                vibrate();
                return;
            }
        }

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs each total hydrocarbon reading with the methane reading that follows it into one list
     * entry.
     */
    private void dealWithByTHCAndMet(SourceModuleBean data) {
        // 连续收到两条甲烷数据时，排除本次数据
        if (!mPF300DataList.isEmpty() && "1".equals(mPF300DataList.get(mPF300DataList.size() - 1).getMeasureTyp())) {
            if ("1".equals(data.getMeasureTyp())) {
                return;
            }
        }

        // 测量全烃
        if ("0".equals(data.getMeasureTyp())) {
            PF300Data pf300Data = createPF300Data(data);
            float thc = Float.valueOf(data.getMeasureVal());
            pf300Data.setRawTotalHydrocarbon(thc); // 设置原始值:thc原始值
            pf300Data.setTotalHydrocarbon(thc);

            // 添加全烃
            mPF300DataList.add(pf300Data);

            // 显示全烃示值
            float showThc;
            int keepDecimals = 3;
            String[] units = DataUtils.displayUnitByPF300(mDisplayUnit);

            switch (units[0]) {
                case "mg/m3(CH4)":
                    keepDecimals = 3;
                    // Any stored unit other than "mgC/m3" is treated as ppmCH4 in these
                    // conversions.
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? DataUtils.mgC_M3ToMgCH4Value(pf300Data.getRawTotalHydrocarbon())
                            : pf300Data.getRawTotalHydrocarbon();
                    break;
                case "ppmCH4":
                    keepDecimals = 3;
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? DataUtils.mgC_M3ToPpmCH4Value(pf300Data.getRawTotalHydrocarbon())
                            : pf300Data.getRawTotalHydrocarbon();
                    break;
                case "VOL%":
                    // VOL% values are small, so they keep 5 decimals instead of 3.
                    keepDecimals = 5;
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? DataUtils.mgC_M3ToVolValue(pf300Data.getRawTotalHydrocarbon())
                            : DataUtils.ppmCH4ToVolValue(pf300Data.getRawTotalHydrocarbon());
                    break;
                case "mgC/m3":
                    keepDecimals = 3;
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? pf300Data.getRawTotalHydrocarbon()
                            : DataUtils.ppmCH4ToMgc_M3Value(pf300Data.getRawTotalHydrocarbon());
                    break;
                case "":
                default:
                    keepDecimals = 3;
                    showThc = pf300Data.getRawTotalHydrocarbon();
                    break;
            }
            // The dilution ratio applies only when dilution is enabled and undiluted values are
            // requested; otherwise it is 1. For example, ratio 10 and 1.234 show 12.340.
            int multiple = mEnableDilutionRatio ? (mUndilutedValueFlag ? mDilutionRatio : 1) : 1;
            txtTotalHydrocarbon.setText(Utils.decimalPoint(showThc * multiple, keepDecimals));
            txtTotalHydrocarbonUnit.setText(units[0]);

            // 甲烷和非甲烷在全烃中不显示
            txtMethane.setText("----");
            txtMethaneUnit.setText("");
            txtUnMethane.setText("----");
            txtUnMethaneUnit.setText("");

            // 显示零气、氢气、量程气压力
            txtZeroGasPressure.setText(TextUtils.isEmpty(pf300Data.getZeroGasPressure())
                    ? "----"
                    : pf300Data.getZeroGasPressure());
            txtHydrogenPressure.setText(TextUtils.isEmpty(pf300Data.getHydrogenPressure())
                    ? "----"
                    : pf300Data.getHydrogenPressure());
            txtGasPressure.setText(TextUtils.isEmpty(pf300Data.getGasPressure())
                    ? "----"
                    : pf300Data.getGasPressure());

            String message = getString(R.string.text_longitude_text_latitude_msg_format,
                    pf300Data.getLongitude(),
                    pf300Data.getLatitude());
            txtLocationMessage.setText(message);
            return;
        }

        // 测量甲烷
        if (mPF300DataList.isEmpty()) {
            // A methane reading with no earlier total entry has nothing to pair with.
            return;
        }
        PF300Data pf300Data = mPF300DataList.get(mPF300DataList.size() - 1);
        // An abnormal last entry is never paired with a methane value.
        if (pf300Data.getAbnormal()) {
            return;
        }

        // A methane reading completes the entry the preceding total reading created, instead of
        // adding a new one.
        pf300Data.setMeasureTyp(data.getMeasureTyp());

        float methane_raw = Float.valueOf(data.getMeasureVal());
        float totalHydrocarbon = pf300Data.getRawTotalHydrocarbon();
        // Non-methane is total minus methane, rounded to 3 decimals, e.g. 2.5 - 1.2 = 1.300. It
        // can be negative, which the branches below treat as 0.
        float nonMethane_raw = Float.valueOf(Utils.decimalPoint(totalHydrocarbon - methane_raw, 3)); // 动态计算非甲烷
        pf300Data.setRawMethane(methane_raw);// 设置原始值 // 甲烷原始值

        float methane; // 甲烷计算值
        float nonMethane; // 非甲烷计算值

        // Rules: total <= 0 gives all three as 0; methane <= 0 gives methane 0 and non-methane
        // equal to the total; a negative difference gives non-methane 0. For example, total 2.0
        // and methane 2.3 store methane 2.3 and non-methane 0.
        if (totalHydrocarbon <= 0) {
            pf300Data.setMethane(methane_raw);
            pf300Data.setUnMethane(0);
            totalHydrocarbon = 0f;
            methane = 0f;
            nonMethane = 0f;

        } else {
            if (methane_raw > 0) {
                if (nonMethane_raw <= 0) {
                    methane = methane_raw;
                    nonMethane = 0f;
                    pf300Data.setMethane(methane);
                    pf300Data.setUnMethane(0);
                } else {
                    methane = methane_raw;
                    nonMethane = nonMethane_raw;
                    pf300Data.setMethane(methane);
                    pf300Data.setUnMethane(nonMethane);
                }
            } else {
                pf300Data.setMethane(methane_raw);
                pf300Data.setUnMethane(totalHydrocarbon);
                methane = 0f;
                nonMethane = totalHydrocarbon;
            }
        }

        // A timestamp already taken from the total reading is kept.
        if (pf300Data.getTime() == null) {
            pf300Data.setTime(data.getTimestamp());
        }

        // These locals are the values that are stored and converted below; they replace what the
        // branches above set on the entry.
        pf300Data.setTotalHydrocarbon(totalHydrocarbon);
        pf300Data.setMethane(methane);
        pf300Data.setUnMethane(nonMethane);

        // 设置其他单位相关参数
        if (pf300Data.getUnit().equals(getString(R.string.text_mgc_m3))) {
            pf300Data.setTotalHydrocarbonMgc_M3(totalHydrocarbon);
            pf300Data.setMethaneMgc_M3(methane);
            pf300Data.setUnMethaneMgc_M3(nonMethane);

            pf300Data.setTotalHydrocarbonPpmCH4(DataUtils.mgC_M3ToPpmCH4Value(totalHydrocarbon));
            pf300Data.setMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(methane));
            pf300Data.setUnMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(nonMethane));

            pf300Data.setTotalHydrocarbonVol(DataUtils.mgC_M3ToVolValue(totalHydrocarbon));
            pf300Data.setMethaneVol(DataUtils.mgC_M3ToVolValue(methane));
            pf300Data.setUnMethaneVol(DataUtils.mgC_M3ToVolValue(nonMethane));

            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(totalHydrocarbon));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(methane));
            pf300Data.setUnMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(nonMethane));
        }

        if (pf300Data.getUnit().equals(getString(R.string.text_ppmCH4))) {
            pf300Data.setTotalHydrocarbonPpmCH4(totalHydrocarbon);
            pf300Data.setMethanePpmCH4(methane);
            pf300Data.setUnMethanePpmCH4(nonMethane);

            pf300Data.setTotalHydrocarbonMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(totalHydrocarbon));
            pf300Data.setMethaneMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(methane));
            pf300Data.setUnMethaneMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(nonMethane));

            pf300Data.setTotalHydrocarbonVol(DataUtils.ppmCH4ToVolValue(totalHydrocarbon));
            pf300Data.setMethaneVol(DataUtils.ppmCH4ToVolValue(methane));
            pf300Data.setUnMethaneVol(DataUtils.ppmCH4ToVolValue(nonMethane));

            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(totalHydrocarbon));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(methane));
            pf300Data.setUnMethaneMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(nonMethane));
        }

        // The entry is already in the list here, so a size of 1 means this is the first pair.
        addSmokeDetectorData(pf300Data, mPF300DataList.size() == 1, 30);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);

        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "2")) {
            float methaneLimit = mLimitInfo.getMethaneLimit();
            float totalHydrocarbonLimit = mLimitInfo.getTotalHydrocarbonLimit();
            float unMethaneLimit = mLimitInfo.getUnMethaneLimit();

            StringBuilder warnTxt = new StringBuilder("");
            // Only positive limits are checked. Each exceeded limit adds its own message, and all
            // use the clamped computed values.
            if (totalHydrocarbonLimit > 0 && totalHydrocarbon > totalHydrocarbonLimit) {
                warnTxt.append(getString(R.string.text_error_thc_out_limit_format, totalHydrocarbonLimit + ""));
            }

            if (methaneLimit > 0 && methane > methaneLimit) {
                warnTxt.append(getString(R.string.text_error_methane_out_limit_format, methaneLimit + ""));
            }

            if (unMethaneLimit > 0 && nonMethane > unMethaneLimit) {
                warnTxt.append(getString(R.string.text_error_un_methane_out_limit_format, unMethaneLimit + ""));
            }

            if (!TextUtils.isEmpty(warnTxt)) {
                if (View.GONE == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }

                txtErrorMessage.setText(warnTxt);
                vibrate();
                return;
            }
        }

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Handles total-hydrocarbon-only analysis; readings of any other measure type are ignored.
     */
    private void dealWithByTHC(SourceModuleBean data) {
        // 测量类型（ 0：测量总烃，1：测量甲烷 ）
        if (!TextUtils.equals("0", data.getMeasureTyp())) {
            return;
        }
        PF300Data pf300Data = createPF300Data(data);
        float raw = Float.parseFloat(data.getMeasureVal());
        pf300Data.setRawTotalHydrocarbon(raw); // 保存原始值

        addSmokeDetectorData(pf300Data, mPF300DataList.isEmpty(), 15);
        pf300Data.setTotalHydrocarbon(Math.max(raw, 0));// 小于0的，显示0

        if (pf300Data.getUnit().equals(getString(R.string.text_mgc_m3))) {
            pf300Data.setTotalHydrocarbonMgc_M3(pf300Data.getTotalHydrocarbon());
            pf300Data.setTotalHydrocarbonPpmCH4(DataUtils.mgC_M3ToPpmCH4Value(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonVol(DataUtils.mgC_M3ToVolValue(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(pf300Data.getTotalHydrocarbon()));
        }

        if (pf300Data.getUnit().equals(getString(R.string.text_ppmCH4))) {
            pf300Data.setTotalHydrocarbonMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonPpmCH4(pf300Data.getTotalHydrocarbon());
            pf300Data.setTotalHydrocarbonVol(DataUtils.ppmCH4ToVolValue(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(pf300Data.getTotalHydrocarbon()));
        }

        mPF300DataList.add(pf300Data);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);

        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "0")) {
            float totalHydrocarbon = mLimitInfo.getTotalHydrocarbonLimit();
            float currentTotalHydrocarbon = pf300Data.getRawTotalHydrocarbon();

            // The raw total is compared with no check for a positive limit, so a limit of 0 warns
            // on any positive reading.
            if (currentTotalHydrocarbon > totalHydrocarbon) {
                String warnTxt = getString(R.string.text_error_thc_out_limit_format, totalHydrocarbon + "");
                if (View.GONE == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                txtErrorMessage.setText(warnTxt);
                vibrate();
                return;
            }
        }

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }


    /**
     * Assumes the host activity is MainActivity; any other host throws ClassCastException.
     */
    private void vibrate() {
        ((MainActivity) getActivity()).blinkScreen();
    }

    /**
     * Builds an entry from the reading plus the current name and place text, trimmed, and the
     * saved user info.
     */
    private PF300Data createPF300Data(SourceModuleBean data) {
        PF300Data pf300Data = new PF300Data();

        pf300Data.setAnalysisTyp(data.getAnalysisTyp());

        pf300Data.setDilutionRatio(mDilutionRatio);

        pf300Data.setName(txtSamplingName.getText().toString().trim());
        pf300Data.setPlace(txtSamplingPlace.getText().toString().trim());
        pf300Data.setUserInfo(PreferencesUtils.getString(getActivity(), "sampling_user_info"));


        pf300Data.setUnit(data.getUnit());
        pf300Data.setHydrogenPressure(data.getHydrogenPressure());
        pf300Data.setGasPressure(data.getGasPressure());
        pf300Data.setZeroGasPressure(data.getZeroGasPressure());
        pf300Data.setMeasureTyp(data.getMeasureTyp());
        pf300Data.setSerialNumber(data.getDataSerialNumber());
        pf300Data.setEquipmentSerialNumber(data.getEquipmentSerialNumber());
        pf300Data.setTemperature(data.getTemperature());
        pf300Data.setTime(data.getTimestamp());
        pf300Data.setPowerStatus(data.getPowerStatus());
        pf300Data.setLatitude(data.getLatitude());
        pf300Data.setLongitude(data.getLongitude());

        // 保存当次采样任务的标准
        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), data.getAnalysisTyp())) {
            pf300Data.setHasLimit(true);
            pf300Data.setProvinceCityDistrictOfLimit(mLimitInfo.getProvinceCity());
            pf300Data.setSamplingSiteOfLimit(mLimitInfo.getDistrict());

            pf300Data.setMethaneOfLimit(mLimitInfo.getMethaneLimit());
            pf300Data.setTotalHydrocarbonOfLimit(mLimitInfo.getTotalHydrocarbonLimit());
            pf300Data.setUnMethaneOfLimit(mLimitInfo.getUnMethaneLimit());
        } else {
            pf300Data.setProvinceCityDistrictOfLimit("");
            pf300Data.setSamplingSiteOfLimit("");
        }

        return pf300Data;
    }

    /**
     * Rounds to 3 decimals, e.g. 1.23456 becomes 1.235.
     */
    private float roundData(float raw) {
        return (float) Math.round(raw * 1000) / 1000;
    }
}
