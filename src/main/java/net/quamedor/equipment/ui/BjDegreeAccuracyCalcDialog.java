/*
 * Dialog that shows the stored readings for one compound and computes how far their mean lies from
 * a standard value the user types. The type code "2" to "5" and three unit flags from preferences
 * pick which concentration column the label, the row adapter and the sum use. The mean is fixed
 * once in initView. A text watcher then recomputes the relative error as the field changes and
 * keeps the formatted text in mResult. The buttons hand that result, with the typed file name, to
 * the OnSelectListener for PNG, print or CSV output.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class BjDegreeAccuracyCalcDialog extends BaseDialog {

    @BindView(R.id.txt_equipment_serial_number)
    CustomFontTextView txtEquipmentSerialNumber;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.txt_ys)
    ClearEditText txtYs;
    @BindView(R.id.txt_result)
    CustomFontTextView txtResult;
    @BindView(R.id.txt_data_type)
    CustomFontTextView txtDataType;
    @BindView(R.id.txt_file_name)
    ClearEditText txtFileName;
    private Context mContext;
    private List<PyxisData> mDataList;
    private OnSelectListener mOnSelectListener;
    private String mType;
    /**
     * mResult stays null until a valid non-zero standard value has been typed, so the buttons can
     * pass null on.
     */
    private double resultData = 0;
    private String mResult;

    /**
     * The list must hold at least one record, because initView reads its first element for the
     * serial number.
     */
    public BjDegreeAccuracyCalcDialog(Context mContext, String type, List<PyxisData> dataArrayList, OnSelectListener onSelectListener) {
        super(mContext);
        this.mContext = mContext;
        this.mType = type;
        this.mDataList = dataArrayList;
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.bj_dialog_degree_accuracy_calc);
        ButterKnife.bind(this);
        // The flags are read independently; if more than one is true, the label shows the last
        // matching unit while the loop below adds every enabled column into the sum.
        boolean isPpb = PreferencesUtils.getBoolean(getContext(), "PYXIS_UNIT_PPB_KEY", true);
        boolean isPpm = PreferencesUtils.getBoolean(getContext(), "PYXIS_UNIT_PPM_KEY", false);
        boolean isMg_m3 = PreferencesUtils.getBoolean(getContext(), "PYXIS_UNIT_MG_M3_KEY", false);
        double sum = 0;
        txtEquipmentSerialNumber.setText(mDataList.get(0).getEquipmentSerialNumber());
        // Any other type leaves the label unchanged and adds nothing to the sum.
        switch (mType) {
            case "2":
                if (isPpb)
                    txtDataType.setText("苯(ppb)");
                if (isPpm)
                    txtDataType.setText("苯(ppm)");
                if (isMg_m3)
                    txtDataType.setText("苯(mg/m³)");
                break;
            case "3":
                if (isPpb)
                    txtDataType.setText("甲苯(ppb)");
                if (isPpm)
                    txtDataType.setText("甲苯(ppm)");
                if (isMg_m3)
                    txtDataType.setText("甲苯(mg/m³)");
                break;
            case "4":
                if (isPpb)
                    txtDataType.setText("乙苯(ppb)");
                if (isPpm)
                    txtDataType.setText("乙苯(ppm)");
                if (isMg_m3)
                    txtDataType.setText("乙苯(mg/m³)");
                break;
            case "5":
                if (isPpb)
                    txtDataType.setText("二甲苯(ppb)");
                if (isPpm)
                    txtDataType.setText("二甲苯(ppm)");
                if (isMg_m3)
                    txtDataType.setText("二甲苯(mg/m³)");
                break;
            default:
                break;
        }
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the same type and flags so its rows show the column being averaged.
        BjDetectLimitCalcAdapter adapter = new BjDetectLimitCalcAdapter(mType, isPpb, isPpm, isMg_m3);
        rvData.setAdapter(adapter);
        adapter.setData(mDataList);
        for (PyxisData data : mDataList) {
            switch (mType) {
                case "2":
                    if (isPpb) {
                        sum = sum + data.getBenzeneConcPpb();
                    }
                    if (isPpm) {
                        sum = sum + data.getBenzeneConc();
                    }
                    if (isMg_m3) {
                        sum = sum + data.getBenzeneConcMgM3();
                    }
                    break;
                case "3":
                    if (isPpb) {
                        sum = sum + data.getTolueneConcPpb();
                    }
                    if (isPpm) {
                        sum = sum + data.getTolueneConc();
                    }
                    if (isMg_m3) {
                        sum = sum + data.getTolueneConcMgM3();
                    }
                    break;

                case "4":
                    if (isPpb) {
                        sum = sum + data.getEthylbenzeneConcPpb();
                    }
                    if (isPpm) {
                        sum = sum + data.getEthylbenzeneConc();
                    }
                    if (isMg_m3) {
                        sum = sum + data.getEthylbenzeneConcMgM3();
                    }
                    break;

                case "5":
                    if (isPpb) {
                        sum = sum + data.getXyleneConcPpb();
                    }
                    if (isPpm) {
                        sum = sum + data.getXyleneConc();
                    }
                    if (isMg_m3) {
                        sum = sum + data.getXyleneConcMgM3();
                    }
                    break;
                default:
                    break;
            }
        }
        // For example, readings of 10 and 11 ppb give a sum of 21 and an avg of 10.5.
        double avg = sum / mDataList.size();
        // A zero mean returns before the watcher is attached, so typing a standard value shows no
        // result and mResult stays null.
        if (avg == 0) {
            ToastUtils.showTextToastLongTime(mContext.getString(R.string.avg_zero_tips));
            return;
        }
        // The watcher captures this copy, and the mean is not recomputed if the list changes
        // later.
        double finalAvg = avg;
        txtYs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String ys = txtYs.getText().toString();
                // An emptied field shows a tip and keeps the previous result on screen and in
                // mResult.
                if (TextUtils.isEmpty(ys)) {
                    com.blankj.utilcode.util.ToastUtils.showLong(getContext().getString(R.string.ys_tips));
                    return;
                }
                double ysValue;
                // Partial input such as "-" or "." fails to parse and is ignored until it becomes
                // a number.
                try {
                    ysValue = Double.parseDouble(ys);
                } catch (NumberFormatException e) {
                    return;
                }
                // Zero would divide by zero and give Infinity or NaN, so it is skipped.
                if (ysValue == 0) {
                    return;
                }
                // 相对误差百分比：|平均值 - 标准值| / 标准值 * 100
                resultData = Math.abs((finalAvg - ysValue)) / ysValue * 100;
                // With an avg of 10.5 and a standard of 10, the error is 0.5 / 10 * 100 = 5, shown
                // as "5.000%".
                DecimalFormat decimalFormat = new DecimalFormat("0.000");
                mResult = decimalFormat.format(resultData);
                txtResult.setText(mResult + "%");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.txt_generate_png, R.id.txt_print, R.id.txt_generate_csv, R.id.txt_cancel})
    @Override
    public void onClick(View v) {
        // The file name is read on every click, including print and cancel, which do not use it.
        String fileName = txtFileName.getText().toString().trim();
        switch (v.getId()) {
            case R.id.txt_generate_png:
                // PNG and CSV export need a file name; without one a tip is shown and the dialog
                // stays open.
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_dialog_context));
                    return;
                }
                mOnSelectListener.onGeneratePng(fileName, mResult);
                dismiss();
                break;
            case R.id.txt_print:
                // Printing needs no file name and leaves the dialog open for another action.
                mOnSelectListener.onPrint(mResult);
                break;
            case R.id.txt_generate_csv:
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_dialog_context));
                    return;
                }
                mOnSelectListener.onGenerateCsv(fileName, mResult);
                dismiss();
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Results arrive as the three-decimal text without the "%" sign.
     */
    public interface OnSelectListener {

        void onGeneratePng(String fileName, String result);

        void onPrint(String result);

        void onGenerateCsv(String fileName, String result);
    }
}
