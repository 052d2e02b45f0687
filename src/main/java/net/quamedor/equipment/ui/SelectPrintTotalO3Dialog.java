/*
 * Shows the count, average, maximum and minimum of O3 records in two units and prints them. The
 * caller must pass the records through setRecords before initView runs. initView computes the
 * statistics in one pass, shows them to one decimal, and fills the first and last record times.
 * Two check boxes choose the units to print. Print builds printRows under a lock on that list, and
 * a task on the application executor copies it and sends it with the records through
 * PrinterManager. When no printer is connected, it first connects the first connected Bluetooth
 * device whose name QrCodeUtils.isPrinterDevice accepts. Confirm reports two empty strings to the
 * listener.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.PrintRowBean;
import net.quamedor.equipment.utils.QrCodeUtils;

public class SelectPrintTotalO3Dialog extends BaseDialog {
    /**
     * Written in the click handler and copied in executor tasks, so both sides lock on this list.
     */
    private final List<PrintRowBean> printRows = new ArrayList<>();

    @BindView(R.id.txt_top)
    CustomFontTextView txtTop;

    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    @BindView(R.id.txt_print)
    CustomFontTextView txtPrint;

    @BindView(R.id.cb_concentration_ug_m3)
    CheckBox cbConcentrationUg_M3;

    @BindView(R.id.txt_average_concentration_ug_m3)
    CustomFontTextView txtAverageConcentrationUg_M3;

    @BindView(R.id.txt_max_concentration_ug_m3)
    CustomFontTextView txtMaxConcentrationUg_M3;

    @BindView(R.id.txt_min_concentration_ug_m3)
    CustomFontTextView txtMinConcentrationUg_M3;

    @BindView(R.id.cb_concentration_nmol_mol)
    CheckBox cbConcentrationNmol_Mol;

    @BindView(R.id.txt_average_concentration_nmol_mol)
    CustomFontTextView txtAverageConcentrationNmol_Mol;

    @BindView(R.id.txt_max_concentration_nmol_mol)
    CustomFontTextView txtMaxConcentrationNmol_Mol;

    @BindView(R.id.txt_min_concentration_nmol_mol)
    CustomFontTextView txtMinConcentrationNmol_Mol;

    @BindView(R.id.txt_start_date)
    CustomFontTextView txtStartDate;

    @BindView(R.id.txt_end_date)
    CustomFontTextView txtEndDate;

    private final Context context;
    /**
     * Only onFileTypeSelected is called on this listener, with two empty strings.
     */
    private final SelectFileTypeDialog.OnFileTypeSelectedListener listener;

    /**
     * These start as µg/m3 on and nmol/mol off and change only through onConcentrationChecked, so
     * they track the boxes only while the layout's initial checked states agree.
     */
    private boolean ugM3Selected = true;
    private boolean nmolMolSelected = false;

    // Float.MIN_VALUE marks a minimum that has not been set yet
    private float averageUgM3 = 0;
    private float maxUgM3 = 0;
    private float minUgM3 = Float.MIN_VALUE;
    private float averageNmolMol = 0;
    private float maxNmolMol = 0;
    private float minNmolMol = Float.MIN_VALUE;

    public SelectPrintTotalO3Dialog(Context context, SelectFileTypeDialog.OnFileTypeSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void preInit() {
    }

    /**
     * Shared by both check boxes; the view id decides which flag is updated.
     */
    private void onConcentrationChecked(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_concentration_nmol_mol:
                nmolMolSelected = isChecked;
                break;
            case R.id.cb_concentration_ug_m3:
                ugM3Selected = isChecked;
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_print_total_o3);
        ButterKnife.bind(this);

        // setRecords must be called before this runs. The start and end dates below are only set
        // when records holds at least one entry.
        printRows.clear();
        // After the loop, totalNum equals records.size(). The averages divide by it only inside
        // the non-empty branch, so the count is never zero there. Example: µg/m3 values 10, 20 and
        // 30 give a total of 60, a count of 3, an average of 20, a maximum of 30 and a minimum of
        // 10.
        int totalNum = 0;
        float totalUgM3 = 0;
        float totalNmolMol = 0;
        if (records != null && records.size() > 0) {
            // The title is formatted with the record count.
            txtTop.setText(context.getString(R.string.text_printer_sum_title_format, records.size()));
            for (O3Data data : records) {
                totalNum++;
                totalUgM3 += data.getConcentrationUgM3();
                totalNmolMol += data.getConcentrationNmolMol();

                // The <= test keeps the later of equal values, which is the same number.
                if (maxUgM3 <= data.getConcentrationUgM3()) {
                    maxUgM3 = data.getConcentrationUgM3();
                }
                // The first record seeds the minimum; each later record replaces it when smaller
                // or equal.
                if (minUgM3 == Float.MIN_VALUE) {
                    minUgM3 = data.getConcentrationUgM3();
                } else {
                    if (minUgM3 >= data.getConcentrationUgM3()) {
                        minUgM3 = data.getConcentrationUgM3();
                    }
                }

                if (maxNmolMol <= data.getConcentrationNmolMol()) {
                    maxNmolMol = data.getConcentrationNmolMol();
                }
                if (minNmolMol == Float.MIN_VALUE) {
                    minNmolMol = data.getConcentrationNmolMol();
                } else {
                    if (minNmolMol >= data.getConcentrationNmolMol()) {
                        minNmolMol = data.getConcentrationNmolMol();
                    }
                }
            }

            averageUgM3 = (totalUgM3 / totalNum);
            averageNmolMol = (totalNmolMol / totalNum);
            txtAverageConcentrationUg_M3.setText(NumberUtils.formatDecimal(averageUgM3, 1));
            txtMaxConcentrationUg_M3.setText(NumberUtils.formatDecimal(maxUgM3, 1));
            txtMinConcentrationUg_M3.setText(NumberUtils.formatDecimal(minUgM3, 1));
            txtAverageConcentrationNmol_Mol.setText(NumberUtils.formatDecimal(averageNmolMol, 1));
            txtMaxConcentrationNmol_Mol.setText(NumberUtils.formatDecimal(maxNmolMol, 1));
            txtMinConcentrationNmol_Mol.setText(NumberUtils.formatDecimal(minNmolMol, 1));
        }

        cbConcentrationUg_M3.setOnCheckedChangeListener((buttonView, isChecked) -> onConcentrationChecked(buttonView, isChecked));
        cbConcentrationNmol_Mol.setOnCheckedChangeListener((buttonView, isChecked) -> onConcentrationChecked(buttonView, isChecked));
        // The dates shown are those of the first and last list entries, so they span the records
        // only when the caller passes the list in time order.
        if (records != null && !records.isEmpty()) {
            txtStartDate.setText(DateUtils.formatDate(records.get(0).getRecordTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            txtEndDate.setText(DateUtils.formatDate(records.get(records.size() - 1).getRecordTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        }

        txtPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both units unchecked, a toast is shown and nothing is built or sent.
                if (!ugM3Selected && !nmolMolSelected) {
                    ToastUtils2.showCenteredToast("请至少选择 1 类打印单位");
                    return;
                }
                // Rows are rebuilt on each tap from the current check states and the statistics
                // computed in initView.
                synchronized (printRows) {
                    printRows.clear();
                    addPrintRows(printRows, "浓度平均值", ugM3Selected, nmolMolSelected, averageUgM3, averageNmolMol);
                    addPrintRows(printRows, "浓度最大值", ugM3Selected, nmolMolSelected, maxUgM3, maxNmolMol);
                    addPrintRows(printRows, "浓度最小值", ugM3Selected, nmolMolSelected, minUgM3, minNmolMol);
                }
                // When a printer is already connected, only the send task is queued on the
                // application executor.
                if (PrinterManager.getInstance(context).isConnected()) {
                    HKApplication.getInstance().getExecutor().execute(() -> printOnConnected());
                } else {
                    // With no Bluetooth manager, the tap does nothing further.
                    BtManager bleManager = BtManager.getBtManagerNullable();
                    if (bleManager == null) {
                        return;
                    }
                    List<BtDevice> devices = bleManager.getConnectedDevices();
                    // Only the first connected device whose name passes isPrinterDevice is used;
                    // every path through the body ends in break.
                    for (BtDevice sppDevice : devices) {
                        if (!QrCodeUtils.isPrinterDevice(sppDevice.getName())) {
                            continue;
                        }
                        // records is read here, so setRecords must have been called with a
                        // non-null list. An empty list shows a no-data toast and prints nothing.
                        if (records.isEmpty()) {
                            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_temporarily_no_data_print));
                            break;
                        }

                        // The connect task is submitted before the send task on the same executor.
                        // The send follows the connection only if that executor runs tasks one at
                        // a time in order.
                        if (!PrinterManager.getInstance(context).isConnected()) {
                            HKApplication.getInstance().getExecutor().execute(() -> printToDevice(sppDevice));
                        }
                        HKApplication.getInstance().getExecutor().execute(() -> printOnDevice());
                        break;
                    }
                }
            }

            private void printOnConnected() {
                sendPrintData();
            }

            private void printToDevice(BtDevice device) {
                PrinterManager.getInstance(context).connectDevice(device.getBluetoothDevice());
            }

            private void printOnDevice() {
                sendPrintData();
            }
        });
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    if (listener != null) {
                        listener.onFileTypeSelected("", "");
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Adds one row per selected unit for a statistic. When both units are selected, the nmol/mol
     * row gets an empty title so the title shows once. Example: with both selected, the average
     * gives a row of title, µg/m3 value and µg/m3 label, then a row of empty title, nmol/mol value
     * and nmol/mol label. With only nmol/mol selected, that single row carries the title.
     */
    private static void addPrintRows(List<PrintRowBean> rows, String leftTitle, boolean ugM3Selected,
                                     boolean nmolMolSelected, float ugM3Value, float nmolMolValue) {
        if (ugM3Selected) {
            rows.add(new PrintRowBean(leftTitle, NumberUtils.formatDecimal(ugM3Value, 1), ResourceHelper.getStringRes(R.string.text_ug_m3)));
        }
        if (nmolMolSelected) {
            rows.add(new PrintRowBean(ugM3Selected ? "" : leftTitle, NumberUtils.formatDecimal(nmolMolValue, 1), ResourceHelper.getStringRes(R.string.text_nmol_mol)));
        }
    }

    /**
     * Copies printRows under the lock so the printer gets a snapshot that a later Print tap cannot
     * change. It then passes the copy and the whole record list to printTotalO3.
     */
    private void sendPrintData() {
        List<PrintRowBean> rows;
        synchronized (printRows) {
            rows = new ArrayList<>(printRows);
        }
        PrinterManager.getInstance(context).printTotalO3(rows, records);
    }

    @Override
    protected void postInit() {

    }

    /**
     * Must be set through setRecords before initView; the Print handler reads it as well.
     */
    private List<O3Data> records;

    /**
     * Stores the list reference as given. Entries added later reach printTotalO3 but not the
     * statistics already computed in initView.
     */
    public void setRecords(List<O3Data> records) {
        this.records = records;
    }
}
