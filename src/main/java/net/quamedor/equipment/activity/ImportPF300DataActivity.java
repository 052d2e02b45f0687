/*
 * Lets the user load measurement rows from chosen files, narrow them to a time span, tick rows and
 * save the ticked ones as database records. onFilesChosen fills importedData and shows it.
 * searchData copies the rows inside the two picked times into searchResults and shows those
 * instead, and searchActive records which list the adapter holds so the select-all checkbox acts
 * on it. The import click turns each selected row into a MeasureRecord, converting the raw methane
 * and total hydrocarbon strings into mg, ppm and mgC by the row's unit and analysis type, then
 * writes the new records in one transaction. Storage write permission is asked for on start, and
 * refusing it closes the screen.
 */
package net.quamedor.equipment.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.TimePickerView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.ImportPF300DataAdapter;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.PermissionRequestCodes;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.entry.ImportPF300Data;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.ImportFileChooserDialog;
import net.quamedor.equipment.utils.ReportUtils;

import org.greenrobot.greendao.AbstractDao;

/**
 * Implements the chooser's listener so ImportFileChooserDialog can hand the picked paths back
 * through onFilesChosen.
 */
public class ImportPF300DataActivity extends AppCompatActivity implements ImportFileChooserDialog.FileSelectListener {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_first_time)
    CustomFontTextView txtFirstTime;
    @BindView(R.id.txt_second_time)
    CustomFontTextView txtSecondTime;
    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.btn_import)
    CustomFontTextView btnImport;

    /**
     * 选择的时间对应的Dialog
     */
    private TimePickerView firstTimePicker;
    /**
     * Picker for the end of the search span; its choice is written into txtSecondTime as text,
     * which searchData later parses back.
     */
    private TimePickerView secondTimePicker;
    private ImportPF300DataAdapter adapter;
    /**
     * Rows from the last successful parse, in the parser's order; searchData relies on this list
     * running newest first.
     */
    private final List<ImportPF300Data> importedData = new ArrayList<>();
    /**
     * Subset of importedData produced by the last search; the adapter shows this list while
     * searchActive is true.
     */
    private final List<ImportPF300Data> searchResults = new ArrayList<>();
    /**
     * Set to true by a search and to false by a new file load; it picks which list the select-all
     * checkbox updates.
     */
    private boolean searchActive;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_import_pf300_data);
        ButterKnife.bind(this);

        txtBaseTitle.setText(getString(R.string.text_import_file_data_preview));
        btnBack.setVisibility(View.VISIBLE);

        rvData.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ImportPF300DataAdapter();
        rvData.setAdapter(adapter);

        new FastScrollerBuilder(rvData)
                .setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.fast_scroll_thumb))
                .build();

        initTimePickers();

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a touch by the user, so the setChecked(false) calls
                // in searchData and onFilesChosen reset the box without clearing every row's
                // selection.
                if (!buttonView.isPressed()) return;
                // Acts on whichever list the adapter currently shows; with an empty list the box
                // changes state but no rows do.
                List<ImportPF300Data> list = searchActive ? searchResults : importedData;
                if (list.isEmpty()) return;
                for (ImportPF300Data one : list) {
                    one.setSelected(isChecked);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // 判断当前是否有外部存储写入权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the user has refused before, a two-button dialog explains the need first:
            // confirming asks again, cancelling closes the screen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();
                        ActivityCompat.requestPermissions(ImportPF300DataActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCodes.STORAGE);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                        finish();
                    }
                });
                commonDialog.show();
            } else {
                // Asks directly on a first request or when no explanation is called for; the
                // answer arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCodes.STORAGE);
            }
        }

    }

    /**
     * Builds both pickers with the same year span and wires each one to write its choice as
     * YYYY_MM_DD_HH_MM text into its field. With the current year Y, year becomes Y + 1, so the
     * pickers offer Y - 19 through Y + 1.
     */
    private void initTimePickers() {
        Date currentTime = new Date();
        int year = DateUtils.getYear(currentTime);
        year += 1;

        DateUtils.getMonth(currentTime);

        DateUtils.getDay(currentTime);

        firstTimePicker = new TimePickerView(this, TimePickerView.Type.ALL, false);
        firstTimePicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_first_time));
        firstTimePicker.setCyclic(false);
        firstTimePicker.setCancelable(true);
        firstTimePicker.setRange(year - 20, year);
        firstTimePicker.setTime(currentTime, false);
        firstTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // searchData parses this text back with the same DateStyle, so the two styles must
                // stay the same.
                String time = DateUtils.formatDate(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtFirstTime.setText(time);
            }
        });

        secondTimePicker = new TimePickerView(this, TimePickerView.Type.ALL, false);
        secondTimePicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_second_time));
        secondTimePicker.setCyclic(false);
        secondTimePicker.setCancelable(true);
        secondTimePicker.setRange(year - 20, year);
        secondTimePicker.setTime(currentTime, true);
        secondTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtils.formatDate(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtSecondTime.setText(time);
            }
        });
    }

    /**
     * Checks that both times are set and in order, then copies the rows of importedData that fall
     * inside the span into searchResults and shows them. The order check compares milliseconds, so
     * an equal start and end pass.
     */
    public void searchData() {
        String firstTime = txtFirstTime.getText().toString().trim();
        String secondTime = txtSecondTime.getText().toString().trim();
        // Each missing-time case gets its own toast and returns, which leaves the shown list
        // unchanged.
        if (TextUtils.isEmpty(firstTime) && !TextUtils.isEmpty(secondTime)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_first_time));
            return;
        }
        if (TextUtils.isEmpty(secondTime) && !TextUtils.isEmpty(firstTime)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_second_time));
            return;
        }
        if (TextUtils.isEmpty(secondTime) && TextUtils.isEmpty(firstTime)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_time));
            return;
        }
        if (DateUtils.parseDate(firstTime, DateStyle.YYYY_MM_DD_HH_MM).getTime() > DateUtils.parseDate(secondTime, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        searchResults.clear();
        // Assumes importedData runs newest first: rows after the end are skipped, and the first
        // row before the start ends the loop. Both bounds are inclusive because after and before
        // are strict. Example with rows at 10:05, 10:03 and 10:01 and a span of 10:02 to 10:04:
        // 10:05 is skipped, 10:03 is kept, and 10:01 stops the scan.
        for (ImportPF300Data one : importedData) {
            if (one.getTime().after(DateUtils.parseDate(secondTime, DateStyle.YYYY_MM_DD_HH_MM))) {
                continue;
            }
            if (one.getTime().before(DateUtils.parseDate(firstTime, DateStyle.YYYY_MM_DD_HH_MM))) {
                break;
            }
            searchResults.add(one);
        }
        // An empty result still switches the view to the empty list and sets searchActive.
        if (searchResults.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_temporarily_no_data));
        } else {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_search_success));
        }
        // Setting searchActive before unchecking the box makes later taps on it act on
        // searchResults; the uncheck itself leaves the rows alone because of the listener's
        // isPressed guard.
        searchActive = true;
        checkbox.setChecked(false);
        adapter.setItems(searchResults);
    }

    /**
     * The chosen files replace the imported list. The dialog calls its host, so a dialog re-created
     * with the screen still reaches it.
     */
    @Override
    public void onFilesChosen(List<String> files, boolean isFolderResult) {
        // An empty choice keeps the current list, view and search state.
        if (files.isEmpty()) {
            return;
        }
        try {
            // Parsing runs before anything is cleared, so a FileNotFoundException leaves the
            // previous list, view and search state as they were.
            List<ImportPF300Data> parsed = new ArrayList<>(ReportUtils.parsePF300FidFiles(files));
            checkbox.setChecked(false);
            // A new load ends any search, so the checkbox and the adapter go back to the full
            // list.
            searchActive = false;
            importedData.clear();
            importedData.addAll(parsed);
            adapter.setItems(importedData);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("parse import", "" + e.getMessage());
            ToastUtils2.showShortToast(ImportPF300DataActivity.this.getString(R.string.toast_import_fail, e.getMessage()));
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_select_file, R.id.txt_first_time, R.id.txt_second_time, R.id.txt_search, R.id.btn_import})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_select_file:
                ImportFileChooserDialog dialog = new ImportFileChooserDialog(this);
                dialog.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.txt_first_time:
                if (!firstTimePicker.isShowing()) {
                    firstTimePicker.show();
                }
                break;
            case R.id.txt_second_time:
                if (!secondTimePicker.isShowing()) {
                    secondTimePicker.show();
                }
                break;
            case R.id.txt_search:
                searchData();
                break;
            case R.id.btn_import:
                // Import needs at least one selected row. The rest runs within this handler, with
                // the button disabled and a non-cancellable spinner shown until it finishes.
                if (adapter.getSelectedItems().isEmpty()) {
                    ToastUtils2.showShortToast(getString(R.string.toast_no_selected_data));
                    return;
                }
                btnImport.setClickable(false);
                btnImport.setText(R.string.importing);
                // 设置导入提示框
                final ProgressDialog progressDialog = new ProgressDialog(ImportPF300DataActivity.this);
                progressDialog.setMessage(ImportPF300DataActivity.this.getString(R.string.toast_importing));
                progressDialog.setIndeterminate(true);// 设置为不显示进度
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Takes the span from the last and first selected rows, so it relies on
                // getSelectedItems listing newest first; e.g. rows at 10:05, 10:03 and 10:01 give
                // earlyDate 10:01 and laterDate 10:05.
                Date earlyDate = adapter.getSelectedItems().get(adapter.getSelectedItems().size() - 1).getTime();
                Date laterDate = adapter.getSelectedItems().get(0).getTime();
                HKApplication application = (HKApplication) getApplication();
                AbstractDao pf300DataDao = application.getDaoSession().getPF300DataDao();
                // Loads the stored records in that span, with both bounds included, so that
                // records already in the database can be dropped before writing.
                List<MeasureRecord> current =
                        pf300DataDao.queryBuilder().where(PF300DataDao.Properties.Time.between(earlyDate, laterDate)).orderDesc(PF300DataDao.Properties.Time).build().list();
                MeasureRecord temp;
                List<MeasureRecord> toInsert = new ArrayList<>();
                // DecimalFormat.parse reads the leading number of the string and throws
                // ParseException only when no number is found there; the pattern does not cap how
                // many decimals are read.
                DecimalFormat decimalFormat = new DecimalFormat("0.000");
                for (ImportPF300Data one : adapter.getSelectedItems()) {
                    temp = new MeasureRecord();
                    temp.setEquipmentSerialNumber(one.getEquipmentSerialNumber());
                    temp.setAnalysisType(one.getAnalysisType());
                    temp.setTime(one.getTime());
                    // Operator, reviewer, sample, site and work condition are set to "/" for each
                    // imported record.
                    temp.setOperator("/");
                    temp.setReviewer("/");
                    temp.setUnit(one.getUnit());
                    temp.setAbnormal(one.isAbnormal());
                    temp.setPortNumber("1"); // 端口号此处固定为"1"
                    temp.setSampleName("/");
                    temp.setSamplingSite("/");
                    temp.setWorkCondition("/");
                    temp.setDataSource(Constants.DataSource.IMPORT);
                    // Abnormal rows skip parsing, so their raw strings need not be numbers; their
                    // reading and converted fields are stored as 0.
                    if (one.isAbnormal()) {
                        temp.setTotalHydrocarbonReading(0);
                        temp.setTotalHydrocarbonMg(0);
                        temp.setTotalHydrocarbonPpm(0);
                        temp.setTotalHydrocarbonMgC(0);
                        temp.setMethaneReading(0);
                        temp.setMethaneMg(0);
                        temp.setMethanePpm(0);
                        temp.setMethaneMgC(0);
                        temp.setNonMethaneHydrocarbonMg(0);
                        temp.setNonMethaneHydrocarbonPpm(0);
                        temp.setNonMethaneHydrocarbonMgC(0);
                    } else {
                        try {
                            // Readings keep the parsed sign, while the values used for conversion
                            // are clamped at 0; e.g. "-0.012" stores a reading of -0.012 and a
                            // methane value of 0.
                            float parsedMethane = decimalFormat.parse(one.getRawMethane()).floatValue();
                            float rawMethane = Math.max(parsedMethane, 0);
                            float parsedTotalHydrocarbon = decimalFormat.parse(one.getRawTotalHydrocarbon()).floatValue();
                            float rawTotalHydrocarbon = Math.max(parsedTotalHydrocarbon, 0);
                            // Non-methane hydrocarbon is the clamped difference: a total of 2.500
                            // and methane of 1.800 give 0.700, while methane above the total gives
                            // 0.
                            float rawNmhc = Math.max(rawTotalHydrocarbon - rawMethane, 0);
                            // The analysis type code decides which quantities get values. Any code
                            // other than "1", "2" or "0" leaves all of them unset, and the record
                            // is still inserted.
                            switch (one.getAnalysisType()) {
                                case "1": // 仅甲烷
                                    // Methane-only rows zero the total and the non-methane fields.
                                    temp.setTotalHydrocarbonReading(0);
                                    temp.setTotalHydrocarbon(0);
                                    temp.setTotalHydrocarbonMg(0);
                                    temp.setTotalHydrocarbonPpm(0);
                                    temp.setTotalHydrocarbonMgC(0);
                                    temp.setMethaneReading(parsedMethane);
                                    temp.setMethane(rawMethane);
                                    // "ppmCH4" treats the raw value as ppm and "mgC/m3" as mgC.
                                    // Every other unit takes the mg branch and converts from mg.
                                    switch (one.getUnit()) {
                                        case "ppmCH4":
                                            temp.setMethaneMg(ReportUtils.ppmToMg(rawMethane));
                                            temp.setMethanePpm(rawMethane);
                                            temp.setMethaneMgC(ReportUtils.ppmToMgC(rawMethane));
                                            break;
                                        case "mgC/m3":
                                            temp.setMethaneMg(ReportUtils.mgcToMg(rawMethane));
                                            temp.setMethanePpm(ReportUtils.mgCToPpm(rawMethane));
                                            temp.setMethaneMgC(rawMethane);
                                            break;
                                        default: // mg/m³
                                            temp.setMethaneMg(rawMethane);
                                            temp.setMethanePpm(ReportUtils.mgToPpm(rawMethane));
                                            temp.setMethaneMgC(ReportUtils.mgToMgC(rawMethane));
                                            break;
                                    }
                                    temp.setNonMethaneHydrocarbon(0);
                                    temp.setNonMethaneHydrocarbonMg(0);
                                    temp.setNonMethaneHydrocarbonPpm(0);
                                    temp.setNonMethaneHydrocarbonMgC(0);
                                    break;
                                // All three quantities share the row's unit, so each goes through
                                // the same unit branch; the non-methane values convert rawNmhc
                                // itself rather than combining the other two converted results.
                                case "2": // 同时分析
                                    temp.setTotalHydrocarbonReading(parsedTotalHydrocarbon);
                                    temp.setTotalHydrocarbon(rawTotalHydrocarbon);
                                    temp.setMethaneReading(parsedMethane);
                                    temp.setMethane(rawMethane);
                                    temp.setNonMethaneHydrocarbon(rawNmhc);
                                    switch (one.getUnit()) {
                                        case "ppmCH4":
                                            temp.setTotalHydrocarbonMg(ReportUtils.ppmToMg(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonPpm(rawTotalHydrocarbon);
                                            temp.setTotalHydrocarbonMgC(ReportUtils.ppmToMgC(rawTotalHydrocarbon));

                                            temp.setMethaneMg(ReportUtils.ppmToMg(rawMethane));
                                            temp.setMethanePpm(rawMethane);
                                            temp.setMethaneMgC(ReportUtils.ppmToMgC(rawMethane));

                                            temp.setNonMethaneHydrocarbonMg(ReportUtils.ppmToMg(rawNmhc));
                                            temp.setNonMethaneHydrocarbonPpm(rawNmhc);
                                            temp.setNonMethaneHydrocarbonMgC(ReportUtils.ppmToMgC(rawNmhc));
                                            break;
                                        case "mgC/m3":
                                            temp.setTotalHydrocarbonMg(ReportUtils.mgcToMg(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonPpm(ReportUtils.mgCToPpm(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonMgC(rawTotalHydrocarbon);

                                            temp.setMethaneMg(ReportUtils.mgcToMg(rawMethane));
                                            temp.setMethanePpm(ReportUtils.mgCToPpm(rawMethane));
                                            temp.setMethaneMgC(rawMethane);

                                            temp.setNonMethaneHydrocarbonMg(ReportUtils.mgcToMg(rawNmhc));
                                            temp.setNonMethaneHydrocarbonPpm(ReportUtils.mgCToPpm(rawNmhc));
                                            temp.setNonMethaneHydrocarbonMgC(rawNmhc);
                                            break;
                                        default: // mg/m³
                                            temp.setTotalHydrocarbonMg(rawTotalHydrocarbon);
                                            temp.setTotalHydrocarbonPpm(ReportUtils.mgToPpm(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonMgC(ReportUtils.mgToMgC(rawTotalHydrocarbon));

                                            temp.setMethaneMg(rawMethane);
                                            temp.setMethanePpm(ReportUtils.mgToPpm(rawMethane));
                                            temp.setMethaneMgC(ReportUtils.mgToMgC(rawMethane));

                                            temp.setNonMethaneHydrocarbonMg(rawNmhc);
                                            temp.setNonMethaneHydrocarbonPpm(ReportUtils.mgToPpm(rawNmhc));
                                            temp.setNonMethaneHydrocarbonMgC(ReportUtils.mgToMgC(rawNmhc));
                                            break;
                                    }
                                    break;
                                case "0": // 仅总烃
                                    // Total-only rows convert the total and zero the methane and
                                    // non-methane fields.
                                    temp.setTotalHydrocarbonReading(parsedTotalHydrocarbon);
                                    temp.setTotalHydrocarbon(rawTotalHydrocarbon);

                                    switch (one.getUnit()) {
                                        case "ppmCH4":
                                            temp.setTotalHydrocarbonMg(ReportUtils.ppmToMg(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonPpm(rawTotalHydrocarbon);
                                            temp.setTotalHydrocarbonMgC(ReportUtils.ppmToMgC(rawTotalHydrocarbon));
                                            break;
                                        case "mgC/m3":
                                            temp.setTotalHydrocarbonMg(ReportUtils.mgcToMg(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonPpm(ReportUtils.mgCToPpm(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonMgC(rawTotalHydrocarbon);
                                            break;
                                        default: // mg/m³
                                            temp.setTotalHydrocarbonMg(rawTotalHydrocarbon);
                                            temp.setTotalHydrocarbonPpm(ReportUtils.mgToPpm(rawTotalHydrocarbon));
                                            temp.setTotalHydrocarbonMgC(ReportUtils.mgToMgC(rawTotalHydrocarbon));
                                            break;
                                    }
                                    temp.setMethaneReading(0);
                                    temp.setMethane(0);
                                    temp.setMethaneMg(0);
                                    temp.setMethanePpm(0);
                                    temp.setMethaneMgC(0);

                                    temp.setNonMethaneHydrocarbon(0);
                                    temp.setNonMethaneHydrocarbonMg(0);
                                    temp.setNonMethaneHydrocarbonPpm(0);
                                    temp.setNonMethaneHydrocarbonMgC(0);
                                    break;
                                default:
                                    break;

                            }
                        } catch (ParseException e) {
                            Log.e("import", "" + e.getMessage());
                            ToastUtils2.showShortToast(ImportPF300DataActivity.this.getString(R.string.toast_import_fail, e.getMessage()));
                            progressDialog.dismiss();
                            btnImport.setClickable(true);
                            btnImport.setText(R.string.import_data);
                            return;
                        }
                    }
                    toInsert.add(temp);
                }
                // 跳过数据库中已存在的记录
                toInsert.removeAll(current);
                // removeAll relies on MeasureRecord equality to match stored records; the
                // remaining records are written in a single transaction.
                pf300DataDao.insertOrReplaceInTx(toInsert);
                // Success path: the spinner closes and the button is enabled again with its normal
                // text.
                progressDialog.dismiss();
                ToastUtils2.showShortToast(ImportPF300DataActivity.this.getString(R.string.toast_import_success));
                btnImport.setClickable(true);
                btnImport.setText(R.string.import_data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Closes the screen when the storage request is denied or comes back with empty results,
        // which is what an interrupted request returns.
        if (requestCode == PermissionRequestCodes.STORAGE &&
                (permissions.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }

    }
}
