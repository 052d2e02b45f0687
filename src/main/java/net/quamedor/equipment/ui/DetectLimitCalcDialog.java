/*
 * Computes one result from a list of measurement records, namely the sample standard deviation of
 * one chosen quantity multiplied by 3.143 and shown with three decimals, and offers CSV or PNG
 * export, printing or cancelling. Two string keys pick the quantity: dataType selects total
 * hydrocarbon, methane or non-methane total hydrocarbon, and unit selects which of the record's
 * three unit getters is read. initView renders the labels, fills the list adapter and computes
 * resultValue; onClick later hands that string to ExportListener.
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

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.text.DecimalFormat;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.DetectLimitCalcAdapter;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;

/**
 * 检出限计算弹窗
 */
public class DetectLimitCalcDialog extends BaseDialog {
    /**
     * Receives the formatted result; the CSV and PNG methods also get the file name typed in the
     * dialog.
     */
    public interface ExportListener {
        void exportCsv(String fileName, String result);

        void exportPng(String fileName, String result);

        void print(String result);
    }

    @BindView(R.id.txt_equipment_serial_number)
    CustomFontTextView txtEquipmentSerialNumber;
    @BindView(R.id.txt_file_name)
    ClearEditText txtFileName;
    @BindView(R.id.txt_data_type)
    CustomFontTextView txtDataType;
    @BindView(R.id.txt_result)
    CustomFontTextView txtResult;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private Context context;
    /**
     * Expected to be "0", "1" or "2"; any other value leaves the type label empty and adds nothing
     * to the sums.
     */
    private String dataType;
    /**
     * Expected to be "mg/m3(CH4)", "ppmCH4" or "mgC/m3"; other values likewise leave the unit
     * label empty and contribute nothing to the sums.
     */
    private String unit;
    private ExportListener listener;
    /**
     * Must hold at least one record because the first supplies the serial number, and at least two
     * for the deviation to be a number.
     */
    private List<MeasureRecord> entries;
    // 最终计算出的保留三位小数的结果字符串
    private String resultValue;

    public DetectLimitCalcDialog(Context context, String dataType, String unit, List<MeasureRecord> entries, ExportListener listener) {
        super(context);
        this.context = context;
        this.dataType = dataType;
        this.unit = unit;
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_detect_limit_calc);
        ButterKnife.bind(this);

        // The serial number comes from the first record only, whatever the others hold.
        txtEquipmentSerialNumber.setText(entries.get(0).getSerialNumber());
        String dataTypeText = "";
        String unitLabel = "";
        switch (dataType) {
            case "0":
                dataTypeText += "总烃";
                break;
            case "1":
                dataTypeText += "甲烷";
                break;
            case "2":
                dataTypeText += "非甲烷总烃";
                break;
        }
        // The unit is appended to the type label and also kept alone as unitLabel for the result
        // line; for example dataType "1" with "ppmCH4" gives the methane label followed by
        // (ppmCH4).
        switch (unit) {
            case "mg/m3(CH4)":
                dataTypeText = dataTypeText + "mg/m³（CH4）";
                unitLabel = "mg/m³（CH4）";
                break;
            case "ppmCH4":
                dataTypeText += "(ppmCH4)";
                unitLabel = "(ppmCH4)";
                break;
            case "mgC/m3":
                dataTypeText += "(mgC/m³)";
                unitLabel = "(mgC/m³)";
                break;
        }

        txtDataType.setText(dataTypeText);
        rvData.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the same keys and the same list that the calculation below reads.
        DetectLimitCalcAdapter adapter = new DetectLimitCalcAdapter(dataType, unit);
        rvData.setAdapter(adapter);
        adapter.setItems(entries);

        // 标准差计算公式：S = 根号下(1 / (n - 1)(y - y平均)² + ...)
        float squaredDeviationSum = 0;
        float sum = 0;
        // First pass: sum the selected quantity across all records to get the mean; the nested
        // switches pick one getter per record by type and unit.
        for (MeasureRecord entry : entries) {
            switch (dataType) {
                case "0":
                    switch (unit) {
                        case "mg/m3(CH4)":
                            sum += entry.getTotalHydrocarbonMgCh4();
                            break;
                        case "ppmCH4":
                            sum += entry.getTotalHydrocarbonPpm();
                            break;
                        case "mgC/m3":
                            sum += entry.getTotalHydrocarbonMgC();
                            break;
                    }
                    break;
                case "1":
                    switch (unit) {
                        case "mg/m3(CH4)":
                            sum += entry.getMethaneMgCh4();
                            break;
                        case "ppmCH4":
                            sum += entry.getMethanePpm();
                            break;
                        case "mgC/m3":
                            sum += entry.getMethaneMgC();
                            break;
                    }
                    break;
                case "2":
                    switch (unit) {
                        case "mg/m3(CH4)":
                            sum += entry.getNonMethaneHydrocarbonMgCh4();
                            break;
                        case "ppmCH4":
                            sum += entry.getNonMethaneHydrocarbonPpm();
                            break;
                        case "mgC/m3":
                            sum += entry.getNonMethaneHydrocarbonMgC();
                            break;
                    }
                    break;
            }
        }
        // With an empty list this line is never reached, because get(0) above already fails.
        float avg = sum / entries.size();
        // Second pass: add each record's squared distance from that mean, reading the same getter
        // as the first pass so both passes agree.
        for (MeasureRecord entry : entries) {
            switch (dataType) {
                case "0":
                    switch (unit) {
                        case "mg/m3(CH4)":
                            squaredDeviationSum += (entry.getTotalHydrocarbonMgCh4() - avg) * (entry.getTotalHydrocarbonMgCh4() - avg);
                            break;
                        case "ppmCH4":
                            squaredDeviationSum += (entry.getTotalHydrocarbonPpm() - avg) * (entry.getTotalHydrocarbonPpm() - avg);
                            break;
                        case "mgC/m3":
                            squaredDeviationSum += (entry.getTotalHydrocarbonMgC() - avg) * (entry.getTotalHydrocarbonMgC() - avg);
                            break;
                    }
                    break;
                case "1":
                    switch (unit) {
                        case "mg/m3(CH4)":
                            squaredDeviationSum += (entry.getMethaneMgCh4() - avg) * (entry.getMethaneMgCh4() - avg);
                            break;
                        case "ppmCH4":
                            squaredDeviationSum += (entry.getMethanePpm() - avg) * (entry.getMethanePpm() - avg);
                            break;
                        case "mgC/m3":
                            squaredDeviationSum += (entry.getMethaneMgC() - avg) * (entry.getMethaneMgC() - avg);
                            break;
                    }
                    break;
                case "2":
                    switch (unit) {
                        case "mg/m3(CH4)":
                            squaredDeviationSum += (entry.getNonMethaneHydrocarbonMgCh4() - avg) * (entry.getNonMethaneHydrocarbonMgCh4() - avg);
                            break;
                        case "ppmCH4":
                            squaredDeviationSum += (entry.getNonMethaneHydrocarbonPpm() - avg) * (entry.getNonMethaneHydrocarbonPpm() - avg);
                            break;
                        case "mgC/m3":
                            squaredDeviationSum += (entry.getNonMethaneHydrocarbonMgC() - avg) * (entry.getNonMethaneHydrocarbonMgC() - avg);
                            break;
                    }
                    break;
            }
        }
        // Sample standard deviation with an n − 1 denominator. Example: values 1, 2, 3 give avg 2,
        // squaredDeviationSum 2, and sqrt(2 / 2) = 1.
        double standardDeviation = Math.sqrt(squaredDeviationSum / (entries.size() - 1));

        // The deviation is multiplied by 3.143 and formatted with the pattern 0.000, so a
        // deviation of 0.2 gives 0.6286 and the string 0.629. With a single record the n − 1
        // denominator above is zero and the float division gives NaN, which then appears here in
        // place of a number.
        resultValue = new DecimalFormat("0.000").format(standardDeviation * 3.143);
        // resultValue keeps only the number; the unit label is added for display and is not passed
        // to the listener.
        txtResult.setText(resultValue + unitLabel);
    }

    @OnClick({R.id.txt_generate_csv, R.id.txt_generate_png, R.id.txt_print, R.id.txt_cancel})
    @Override
    public void onClick(View view) {
        // The file name is read and trimmed on every tap, but only the two export buttons require
        // it.
        String name = txtFileName.getText().toString().trim();
        switch (view.getId()) {
            case R.id.txt_generate_csv:
                // An empty or blank name shows a centered toast from a string resource and keeps
                // the dialog open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_dialog_context));
                    return;
                }
                listener.exportCsv(name, resultValue);
                dismiss();
                break;
            case R.id.txt_generate_png:
                if (TextUtils.isEmpty(name)) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_dialog_context));
                    return;
                }
                listener.exportPng(name, resultValue);
                dismiss();
                break;
            case R.id.txt_print:
                // Printing needs no file name and leaves the dialog open, so the user can still
                // export afterwards.
                listener.print(resultValue);
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
        }
    }
}
