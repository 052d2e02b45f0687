/*
 * Shows a dialog that computes the repeatability of a list of PyxisData readings for one compound
 * as a relative standard deviation in percent. initView reads the unit flags, labels the compound
 * chosen by type code "2" to "5", and fills the row adapter. It then averages the chosen column
 * and, unless that average is zero, divides the sample standard deviation by it and scales by 100.
 * The formatted percentage is stored in mResult, which onClick passes to the OnSelectListener for
 * printing or for PNG and CSV export under a user-entered file name.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.BjDetectLimitCalcAdapter;
import net.quamedor.equipment.db.greendao.entry.PyxisData;

public class BjRepeatCalcDialog extends BaseDialog {

    private OnSelectListener mOnSelectListener;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.txt_equipment_serial_number)
    CustomFontTextView txtEquipmentSerialNumber;
    @BindView(R.id.txt_file_name)
    ClearEditText txtFileName;
    @BindView(R.id.txt_result)
    CustomFontTextView txtResult;
    @BindView(R.id.txt_data_type)
    CustomFontTextView txtDataType;

    /**
     * Not written by initView, which declares its own local of the same name.
     */
    private double resultData = 0.0;
    private Context mContext;
    /**
     * Compound code "2" to "5" chosen in BjSelectDetectLimitTypeDialog; another value leaves the
     * label unset and all sums at zero.
     */
    private String mType;
    private List<PyxisData> mDataList;
    /**
     * Formatted percentage; stays null when initView returns early on a zero average, and onPrint
     * then receives null.
     */
    private String mResult;

    /**
     * The list must be non-empty, because initView reads element 0 and divides by the list size.
     */
    public BjRepeatCalcDialog(Context context, String type, List<PyxisData> mList, OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        mType = type;
        mDataList = mList;
        mOnSelectListener = onSelectListener;
    }

    /**
     * Left empty because the layout is set in initView instead.
     */
    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.bj_dialog_repeat_calc);
        // Must come after setContentView so the annotated views exist when ButterKnife resolves
        // them.
        ButterKnife.bind(this);

        double resultData = 0.0f;
        // Only ppb defaults to true, so with nothing stored the dialog calculates in ppb.
        boolean isUnitPpb = PreferencesUtils.getBoolean(getContext(), "PYXIS_UNIT_PPB_KEY", true);
        boolean isUnitPpm = PreferencesUtils.getBoolean(getContext(), "PYXIS_UNIT_PPM_KEY", false);
        boolean isUnitMgM3 = PreferencesUtils.getBoolean(getContext(), "PYXIS_UNIT_MG_M3_KEY", false);

        // 设置设备序列号
        txtEquipmentSerialNumber.setText(mDataList.get(0).getEquipmentSerialNumber());
        // For several true flags the later setText overwrites the earlier one, so mg/m³ beats ppm,
        // which beats ppb.
        switch (mType) {
            case "2":
                if (isUnitPpb) {
                    txtDataType.setText("苯(ppb)");
                }
                if (isUnitPpm) {
                    txtDataType.setText("苯(ppm)");
                }
                if (isUnitMgM3) {
                    txtDataType.setText("苯(mg/m³)");
                }
                break;
            case "3":
                if (isUnitPpb) {
                    txtDataType.setText("甲苯(ppb)");
                }
                if (isUnitPpm) {
                    txtDataType.setText("甲苯(ppm)");
                }
                if (isUnitMgM3) {
                    txtDataType.setText("甲苯(mg/m³)");
                }
                break;
            case "4":
                if (isUnitPpb) {
                    txtDataType.setText("乙苯(ppb)");
                }
                if (isUnitPpm) {
                    txtDataType.setText("乙苯(ppm)");
                }
                if (isUnitMgM3) {
                    txtDataType.setText("乙苯(mg/m³)");
                }
                break;
            case "5":
                if (isUnitPpb) {
                    txtDataType.setText("二甲苯(ppb)");
                }
                if (isUnitPpm) {
                    txtDataType.setText("二甲苯(ppm)");
                }
                if (isUnitMgM3) {
                    txtDataType.setText("二甲苯(mg/m³)");
                }
                break;
        }

        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        // Reuses the detection-limit adapter with the same type and flags so the rows match the
        // calculated column.
        BjDetectLimitCalcAdapter mAdapter = new BjDetectLimitCalcAdapter(mType, isUnitPpb, isUnitPpm, isUnitMgM3);
        rvData.setAdapter(mAdapter);
        mAdapter.setData(mDataList);

        // 计算平均值
        double total = 0.000;
        // Each true flag adds its column, so the sum stays in one unit only while exactly one flag
        // is set.
        for (PyxisData data : mDataList) {
            switch (mType) {
                case "2":
                    if (isUnitPpb) {
                        total += data.getBenzeneConcPpb();
                    }
                    if (isUnitPpm) {
                        total += data.getBenzeneConc();
                    }
                    if (isUnitMgM3) {
                        total += data.getBenzeneConcMgM3();
                    }
                    break;
                case "3":
                    if (isUnitPpb) {
                        total += data.getTolueneConcPpb();
                    }
                    if (isUnitPpm) {
                        total += data.getTolueneConc();
                    }
                    if (isUnitMgM3) {
                        total += data.getTolueneConcMgM3();
                    }
                    break;
                case "4":
                    if (isUnitPpb) {
                        total += data.getEthylbenzeneConcPpb();
                    }
                    if (isUnitPpm) {
                        total += data.getEthylbenzeneConc();
                    }
                    if (isUnitMgM3) {
                        total += data.getEthylbenzeneConcMgM3();
                    }
                    break;
                case "5":
                    if (isUnitPpb) {
                        total += data.getXyleneConcPpb();
                    }
                    if (isUnitPpm) {
                        total += data.getXyleneConc();
                    }
                    if (isUnitMgM3) {
                        total += data.getXyleneConcMgM3();
                    }
                    break;
            }
        }

        // For readings 1, 2 and 3 the total is 6 and the average is 2.
        double average = total / mDataList.size();

        // Guards the division by the average further down; returning here leaves mResult null and
        // the result text unset, while the rows remain listed.
        if (average == 0) {
            ToastUtils.showTextToastLongTime(mContext.getString(R.string.avg_zero_tips));
            return;
        }

        // 根据标准偏差公式计算标准偏差
        double std = 0;
        // Within a case later true flags overwrite xn, so the deviation uses the last matching
        // unit.
        for (PyxisData data : mDataList) {
            double xn = 0.000;
            switch (mType) {
                case "2":
                    if (isUnitPpb) {
                        xn = data.getBenzeneConcPpb();
                        xn = xn - average;
                    }
                    if (isUnitPpm) {
                        xn = data.getBenzeneConc();
                        xn = xn - average;
                    }
                    if (isUnitMgM3) {
                        xn = data.getBenzeneConcMgM3();
                        xn = xn - average;
                    }
                    break;
                case "3":
                    if (isUnitPpb) {
                        xn = data.getTolueneConcPpb();
                        xn = xn - average;
                    }
                    if (isUnitPpm) {
                        xn = data.getTolueneConc();
                        xn = xn - average;
                    }
                    if (isUnitMgM3) {
                        xn = data.getTolueneConcMgM3();
                        xn = xn - average;
                    }
                    break;
                case "4":
                    if (isUnitPpb) {
                        xn = data.getEthylbenzeneConcPpb();
                        xn = xn - average;
                    }
                    if (isUnitPpm) {
                        xn = data.getEthylbenzeneConc();
                        xn = xn - average;
                    }
                    if (isUnitMgM3) {
                        xn = data.getEthylbenzeneConcMgM3();
                        xn = xn - average;
                    }
                    break;
                case "5":
                    if (isUnitPpb) {
                        xn = data.getXyleneConcPpb();
                        xn = xn - average;
                    }
                    if (isUnitPpm) {
                        xn = data.getXyleneConc();
                        xn = xn - average;
                    }
                    if (isUnitMgM3) {
                        xn = data.getXyleneConcMgM3();
                        xn = xn - average;
                    }
                    break;
            }
            std += (xn * xn);
        }

        // Sample form with n - 1; for 1, 2 and 3 the squares 1, 0 and 1 sum to 2, so the variance
        // is 1. A single record gives 0.0 / 0, which is NaN.
        std = std / (mDataList.size() - 1);
        std = Math.sqrt(std);

        // Relative standard deviation in percent: continuing the example, 1 / 2 * 100 = 50, shown
        // as "50.000%". A negative average yields a negative percentage.
        resultData = (std / average) * 100;

        DecimalFormat fnum = new DecimalFormat("0.000");

        // Always three decimals with a leading zero, the same pattern the detection-limit dialog
        // uses.
        mResult = fnum.format(resultData);

        txtResult.setText(mResult + "%");
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.txt_cancel, R.id.txt_print, R.id.txt_generate_png, R.id.txt_generate_csv})
    @Override
    public void onClick(View v) {

        // Read for every button, including cancel and print, which ignore it.
        String fileName = txtFileName.getText().toString().trim();
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismiss();
                break;
            // Does not dismiss, so printing can repeat with the same mResult.
            case R.id.txt_print:
                mOnSelectListener.onPrint(mResult);
                break;
            case R.id.txt_generate_png:
                // An empty trimmed name shows a toast and returns, so the dialog stays open for
                // input.
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_dialog_context));
                    return;
                }
                mOnSelectListener.onGeneratePng(fileName, mResult);
                dismiss();
                break;
            case R.id.txt_generate_csv:
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_dialog_context));
                    return;
                }
                mOnSelectListener.onGenerateCsv(fileName, mResult);
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller; exports close the dialog after the callback returns, print does
     * not.
     */
    public interface OnSelectListener {

        void onPrint(String result);

        void onGeneratePng(String fileName, String result);

        void onGenerateCsv(String fileName, String result);
    }
}
