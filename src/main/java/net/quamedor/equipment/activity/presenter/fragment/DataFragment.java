/*
 * Shows stored measurement records from a greenDAO table, filters them by time range, name, place,
 * industry and data source, and runs actions on the rows the user checks: playback, printing,
 * detection-limit reports, file and QR export, cloud sync and deletion. The delegate supplies
 * every view and forwards taps to the DataActions methods here; the adapter holds the shown list
 * and each row's checked state, so most actions start from adapter.getCheckedRecords(). Header
 * column visibility comes from a JSON string list stored under DATA_DISPLAY_SETTING_KEY_KEY. The
 * mean setting is kept in meanType and meanOption and is reapplied after each search and read
 * again when printing.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.net.DataRecord;
import cn.com.norvotro.net.JSONObject;
import cn.com.norvotro.net.RecordList;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.FileUtils;
import cn.com.norvotro.utils.JsonUtils;
import cn.com.norvotro.utils.SpUtils;

import com.alibaba.fastjson.JSONException;
import com.mht.print.sdk.PrinterInstance;
import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;


import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.ImportPF300DataActivity;
import net.quamedor.equipment.activity.SelectQcGroupActivity;
import net.quamedor.equipment.activity.SelectSceneFolderActivity;
import net.quamedor.equipment.activity.presenter.ChromatogramSettingActivity;
import net.quamedor.equipment.activity.presenter.DataDisplaySettingActivity;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.PrintActivity;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.activity.view.DataDelegate;
import net.quamedor.equipment.adapter.DataListItemAdapter_Dark;
import net.quamedor.equipment.base.AppConstants;
import net.quamedor.equipment.base.BaseFragment;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.PermissionCodes;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;
import net.quamedor.equipment.network.IotUploader;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.DetectLimitCalcDialog;
import net.quamedor.equipment.ui.SelectDetectLimitTypeDialog;
import net.quamedor.equipment.ui.SelectFileTypeDialog;
import net.quamedor.equipment.ui.SelectPrintDialog;
import net.quamedor.equipment.ui.SelectQRCodeDialog;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.QrCodeUtils;
import net.quamedor.equipment.utils.ReportUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

public class DataFragment extends BaseFragment<DataDelegate> implements DataDelegate.DataActions {

    /**
     * Bundle keys shared by onSaveInstanceState, which writes the four text fields, and initData,
     * which reads them back into the same fields.
     */
    private static final String KEY_PLACE = "place";
    private static final String KEY_FIRST = "first";
    private static final String KEY_SECOND = "second";
    private static final String KEY_NAME = "name";

    /**
     * Static so the checked rows outlive this fragment's fields; onPlaybackClick fills it just
     * before sending the "data_found_playback" broadcast, and a new search or onDestroy empties
     * it.
     */
    public static List<MeasureRecord> playbackList = new ArrayList<>();

    /**
     * Set in initData from the application's DAO session; onSearchClick queries through it and
     * onDelete deletes through it, so both need initData to have run first.
     */
    private PF300DataDao dataDao;
    private DataListItemAdapter_Dark adapter;
    private IFragmentInteractionListener fragmentListener;
    /**
     * The same list instance is cleared and refilled by each search, handed to the adapter, and
     * trimmed by onDelete before it is handed over again.
     */
    private List<MeasureRecord> dataList = new ArrayList<>();

    private SelectPrintDialog printDialog;
    private SelectFileTypeDialog fileTypeDialog;
    private SelectQRCodeDialog qrCodeDialog;
    private PrinterInstance printerInstance;

    /**
     * An empty string means no source condition in the query; onSourceSelected sets "0" or "1",
     * which the search matches against the DataSource column.
     */
    private String sourceFilter = "";
    /**
     * Holds "" (no mean), "1", "5", "15" or "other". onSearchClick reapplies it to new results,
     * onMeanSelected turns it into the previous window length, and handlePrintResult turns it into
     * the window sent to the printer.
     */
    private String meanType = "";
    /**
     * Index 0, 1 or 2 that picks the suffix of the converted-concentration header (factor 1, 3.5
     * or 9); onResume compares it with the stored preference to spot a change.
     */
    private int convertedFactor = 0;

    /**
     * Which radio button the mean dialog preselects: 0 none, 1 five minutes, 2 fifteen minutes, 3
     * custom. onMeanSelected updates it together with meanType.
     */
    private int meanOption = 0;

    /**
     * Decided once in initViewOther from the stored version string; it is passed to the adapter
     * and controls the four QC header columns.
     */
    private boolean showQc = false;

    /**
     * Built in initViewOther only when the sync option preference is on; onSyncClick shows it and
     * both sync callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept so onDestroy can dispose a running upload and stop its callbacks from reaching
     * dismissed views.
     */
    private Disposable syncDisposable;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the time fields keep whatever initViewOther
        // writes; with a saved state the four fields take the values that onSaveInstanceState
        // stored.
        if (savedInstanceState != null) {
            delegate.getFirstTime().setText(savedInstanceState.getString(KEY_FIRST));
            delegate.getSecondTime().setText(savedInstanceState.getString(KEY_SECOND));
            delegate.getName().setText(savedInstanceState.getString(KEY_NAME));
            delegate.getPlace().setText(savedInstanceState.getString(KEY_PLACE));
        }
        // The cast requires the app's Application class to be HKApplication; the DAO obtained here
        // serves every query and delete in this fragment.
        HKApplication application = (HKApplication) context.getApplication();
        dataDao = application.getDaoSession().getPF300DataDao();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViewOther() {
        super.initViewOther();
        // The Hj1331 switch row is shown only when this preference is true; onHj1331Changed and
        // the mean and print paths read the switch state.
        boolean hj1331 = SpUtils.getBoolean(context, "ENABLE_Hj1331");
        delegate.getHj1331Layout().setVisibility(hj1331 ? View.VISIBLE : View.GONE);
        Date currentDate = new Date();
        // Both default bounds come from the same moment, formatted with two different styles;
        // onSearchClick later parses both strings with YYYY_MM_DD_HH_MM, so the text written here
        // has to parse with that style.
        String firstTime = DateUtils.format(currentDate, DateStyle.YYYY_MM_DD_HH_MM_ZERO);
        String secondTime = DateUtils.format(currentDate, DateStyle.YYYY_MM_DD_HH_MM_24);

        delegate.getFirstTime().setText(firstTime);
        delegate.getSecondTime().setText(secondTime);

        // Registers this fragment as the DataActions callback, which is how the delegate's taps
        // reach onSearchClick, onDelete and the other action methods.
        delegate.setOnDelegateClickCallBack(this);

        // Select-all box: it sets the checked flag on every record the adapter holds and redraws
        // once. It returns early on an empty adapter. onSearchClick unchecks this box before
        // loading new rows, which clears the flags on the old rows.
        delegate.getCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter.getAllRecords().isEmpty()){
                    return;
                }
                for (MeasureRecord dataRecord : adapter.getAllRecords()) {
                    dataRecord.setChecked(isChecked);
                }
                adapter.notifyDataSetChanged();
            }
        });

        String pf300Version = SpUtils.getString(context, "PF300_VERSION_PF300_KEY", "PF300");
        // A stored "PF300ZhiLian" sets showQc to false; any other value, including the default
        // "PF300", sets it to true. The flag goes to the adapter and decides the four footers.
        if("PF300ZhiLian".equals(pf300Version)){
            this.showQc = false;
        }else {
            this.showQc = true;
        }
        // The adapter is created only after showQc is known, because the flag is a constructor
        // argument and is not changed later.
        adapter = new DataListItemAdapter_Dark(context, true, showQc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        delegate.getRecyclerView().setLayoutManager(layoutManager);
        delegate.getRecyclerView().setAdapter(adapter);

        // 按下时禁止滑动，抬起或取消时恢复
        delegate.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down on the list, the outer scroll view is told not to scroll,
                // so vertical drags move the list. Scrolling is turned back on at UP or CANCEL.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        delegate.getDataScrollView().setScrollEnabled(false);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        delegate.getDataScrollView().setScrollEnabled(true);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still receives
                // it and scrolls and handles taps as usual.
                return false;
            }
        });
        // install fast scrolling
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(delegate.getRecyclerView());
        fastScroller.setThumbDrawable(ContextCompat.getDrawable(context, R.drawable.fast_scroll_thumb));
        fastScroller.build();

        // Adds a vertical divider between rows; it is added once here, and adding it again would
        // draw a second divider.
        delegate.getRecyclerView().addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // The sync status view and progress dialog exist only when this preference is on; with it
        // off, progressDialog stays null.
        boolean syncEnabled = SpUtils.getBoolean(getActivity(), "ENABLE_SYNC_OPTION_KEY");
        if (syncEnabled) {
            delegate.getSyncState().setVisibility(View.VISIBLE);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.uploading_data_msg)); // 设置进度条的信息
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的样式 水平还是圆圈
            progressDialog.setCancelable(false); // 不允许随便取消
        }

        // Defaults to 0 when unset, which selects the factor-1 label below; onResume rereads the
        // same key to detect changes made elsewhere.
        convertedFactor = SpUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0);
        String json = SpUtils.getString(context, "DATA_DISPLAY_SETTING_KEY_KEY", "");
        // With no stored setting, every column keeps the visibility set in the layout; a stored
        // list drives each group of header columns below.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<String> strings = JsonUtils.parseArray(json, String.class);
                boolean mgChecked = strings.contains(getString(R.string.text_mg_m3_ch4_value));
                // The mgC/m3 base group shows when its own entry is present or when none of ppm,
                // vol and mg/m3 is present. For example, ["ppm"] hides it, an empty list shows it,
                // and ["mg","mgc"] shows it.
                boolean baseChecked = !(!strings.contains(getString(R.string.text_mgc_m3_value))
                        && (strings.contains(getString(R.string.text_ppmCH4_value)) || strings.contains(getString(R.string.text_vol_value)) || mgChecked));
                boolean undilutedFlagChecked = strings.contains(getString(R.string.text_undiluted_value));
                if (baseChecked) {
                    delegate.getColumnTotalHydrocarbonMgcM3().setVisibility(View.VISIBLE);
                    delegate.getColumnMethaneMgcM3().setVisibility(View.VISIBLE);
                    delegate.getColumnUnMethaneMgcM3().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnTotalHydrocarbonMgcM3().setVisibility(View.GONE);
                    delegate.getColumnMethaneMgcM3().setVisibility(View.GONE);
                    delegate.getColumnUnMethaneMgcM3().setVisibility(View.GONE);
                }

                if (baseChecked && undilutedFlagChecked) {
                    delegate.getColumnTotalHydrocarbonMgcM3Undiluted().setVisibility(View.VISIBLE);
                    delegate.getColumnMethaneMgcM3Undiluted().setVisibility(View.VISIBLE);
                    delegate.getColumnUnMethaneMgcM3Undiluted().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnTotalHydrocarbonMgcM3Undiluted().setVisibility(View.GONE);
                    delegate.getColumnMethaneMgcM3Undiluted().setVisibility(View.GONE);
                    delegate.getColumnUnMethaneMgcM3Undiluted().setVisibility(View.GONE);
                }

                // When the base group is hidden, the un-methane mgC column follows the mg/m3
                // choice instead, so it stays visible beside the mg columns.
                if (mgChecked) {
                    delegate.getColumnTotalHydrocarbonMgM3Ch4().setVisibility(View.VISIBLE);
                    delegate.getColumnMethaneMgM3Ch4().setVisibility(View.VISIBLE);
                    if (!baseChecked) {
                        delegate.getColumnUnMethaneMgcM3().setVisibility(View.VISIBLE);
                    }
                } else {
                    delegate.getColumnTotalHydrocarbonMgM3Ch4().setVisibility(View.GONE);
                    delegate.getColumnMethaneMgM3Ch4().setVisibility(View.GONE);
                    if (!baseChecked) {
                        delegate.getColumnUnMethaneMgcM3().setVisibility(View.GONE);
                    }
                }

                if (mgChecked && undilutedFlagChecked) {
                    delegate.getColumnTotalHydrocarbonMgM3Ch4Undiluted().setVisibility(View.VISIBLE);
                    delegate.getColumnMethaneMgM3Ch4Undiluted().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnTotalHydrocarbonMgM3Ch4Undiluted().setVisibility(View.GONE);
                    delegate.getColumnMethaneMgM3Ch4Undiluted().setVisibility(View.GONE);
                }

                if (strings.contains(getString(R.string.text_ppmCH4_value))) {
                    delegate.getColumnTotalHydrocarbonPpmCH4().setVisibility(View.VISIBLE);
                    delegate.getColumnMethanePpmCH4().setVisibility(View.VISIBLE);
                    delegate.getColumnUnMethanePpmCH4().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnTotalHydrocarbonPpmCH4().setVisibility(View.GONE);
                    delegate.getColumnMethanePpmCH4().setVisibility(View.GONE);
                    delegate.getColumnUnMethanePpmCH4().setVisibility(View.GONE);
                }

                if (strings.contains(getString(R.string.text_ppmCH4_value)) && undilutedFlagChecked) {
                    delegate.getColumnTotalHydrocarbonPpmCH4Undiluted().setVisibility(View.VISIBLE);
                    delegate.getColumnMethanePpmCH4Undiluted().setVisibility(View.VISIBLE);
                    delegate.getColumnUnMethanePpmCH4Undiluted().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnTotalHydrocarbonPpmCH4Undiluted().setVisibility(View.GONE);
                    delegate.getColumnMethanePpmCH4Undiluted().setVisibility(View.GONE);
                    delegate.getColumnUnMethanePpmCH4Undiluted().setVisibility(View.GONE);
                }

                if (strings.contains(getString(R.string.text_vol_value))) {
                    delegate.getColumnTotalHydrocarbonVol().setVisibility(View.VISIBLE);
                    delegate.getColumnMethaneVol().setVisibility(View.VISIBLE);
                    delegate.getColumnUnMethaneVol().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnTotalHydrocarbonVol().setVisibility(View.GONE);
                    delegate.getColumnMethaneVol().setVisibility(View.GONE);
                    delegate.getColumnUnMethaneVol().setVisibility(View.GONE);
                }

                if (strings.contains(getString(R.string.text_vol_value)) && undilutedFlagChecked) {
                    delegate.getColumnTotalHydrocarbonVolUndiluted().setVisibility(View.VISIBLE);
                    delegate.getColumnMethaneVolUndiluted().setVisibility(View.VISIBLE);
                    delegate.getColumnUnMethaneVolUndiluted().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnTotalHydrocarbonVolUndiluted().setVisibility(View.GONE);
                    delegate.getColumnMethaneVolUndiluted().setVisibility(View.GONE);
                    delegate.getColumnUnMethaneVolUndiluted().setVisibility(View.GONE);
                }

                if (strings.contains(getString(R.string.text_raw_data))) {
                    delegate.getColumnRawTotalHydrocarbon().setVisibility(View.VISIBLE);
                    delegate.getColumnRawMethane().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnRawTotalHydrocarbon().setVisibility(View.GONE);
                    delegate.getColumnRawMethane().setVisibility(View.GONE);
                }

                if (strings.contains(getString(R.string.text_undiluted_value))) {
                    delegate.getColumnDilutionRatio().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnDilutionRatio().setVisibility(View.GONE);
                }

                // Smoke rows need both the column and ENABLE_SMOKE_DETECTOR_KEY.
                if (strings.contains(getString(R.string.text_smoke_state)) && SpUtils.getBoolean(context, "ENABLE_SMOKE_DETECTOR_KEY", false)) {
                    delegate.getColumnHumidityPct().setVisibility(View.VISIBLE);
                    delegate.getColumnPressure().setVisibility(View.VISIBLE);
                    delegate.getColumnDynamicPressure().setVisibility(View.VISIBLE);
                    delegate.getColumnFlowSpeed().setVisibility(View.VISIBLE);
                    delegate.getColumnSectionalArea().setVisibility(View.VISIBLE);
                    delegate.getColumnAtmosPressure().setVisibility(View.VISIBLE);
                    delegate.getColumnSmokeTemperature().setVisibility(View.VISIBLE);
                    delegate.getColumnOxygenPct().setVisibility(View.VISIBLE);
                } else {
                    delegate.getColumnHumidityPct().setVisibility(View.GONE);
                    delegate.getColumnPressure().setVisibility(View.GONE);
                    delegate.getColumnDynamicPressure().setVisibility(View.GONE);
                    delegate.getColumnFlowSpeed().setVisibility(View.GONE);
                    delegate.getColumnSectionalArea().setVisibility(View.GONE);
                    delegate.getColumnAtmosPressure().setVisibility(View.GONE);
                    delegate.getColumnSmokeTemperature().setVisibility(View.GONE);
                    delegate.getColumnOxygenPct().setVisibility(View.GONE);
                }

                delegate.getColumnFlowQuantity().setVisibility(strings.contains(getString(R.string.flow_quantity)) ? View.VISIBLE : View.GONE);
                delegate.getStandardConcentration().setVisibility(strings.contains(getString(R.string.standard_concentration)) ? View.VISIBLE : View.GONE);
                delegate.getDryStateConcentrationByThc().setVisibility(strings.contains(getString(R.string.dry_state_concentration)) ? View.VISIBLE : View.GONE);
                delegate.getDryStateConcentrationByMethane().setVisibility(strings.contains(getString(R.string.dry_state_concentration)) ? View.VISIBLE : View.GONE);
                delegate.getDryStateConcentrationByUnMethane().setVisibility(strings.contains(getString(R.string.dry_state_concentration)) ? View.VISIBLE : View.GONE);
                delegate.getStandardDryFlowQuantity().setVisibility(strings.contains(getString(R.string.standard_dry_flow_quantity)) ? View.VISIBLE : View.GONE);
                // Only the factor values 0, 1 and 2 set a label; any other stored value leaves the
                // header text as it was while still making the column visible.
                if(strings.contains(getString(R.string.converted_concentration))){
                    delegate.getConvertedConcentration().setVisibility(View.VISIBLE);
                    switch (convertedFactor) {
                        case 0: {
                            delegate.getConvertedConcentration().setText(getString(R.string.converted_concentration_with_extra, "(系数1)\nmgC/m3"));
                            break;
                        }
                        case 1: {
                            delegate.getConvertedConcentration().setText(getString(R.string.converted_concentration_with_extra, "(系数3.5)\nmgC/m3"));
                            break;
                        }
                        case 2: {
                            delegate.getConvertedConcentration().setText(getString(R.string.converted_concentration_with_extra, "(系数9)\nmgC/m3"));
                            break;
                        }
                    }
                }else {
                    delegate.getConvertedConcentration().setVisibility(View.GONE);
                }

                delegate.getEmissionPct().setVisibility(strings.contains(getString(R.string.emission_pct)) ? View.VISIBLE : View.GONE);
                delegate.getEmissionQuantity().setVisibility(strings.contains(getString(R.string.emission_quantity)) ? View.VISIBLE : View.GONE);
                delegate.getSamplingFlow().setVisibility(strings.contains(getString(R.string.sampling_flow)) ? View.VISIBLE : View.GONE);
            } catch (JSONException e) {
                Log.e("DataFragment", "json to String: " + e);
            }
        }

        // The chromatogram entry is shown only when its preference is set.
        boolean chromatogramEnable = SpUtils.getBoolean(context, "ENABLE_CHROMATOGRAM_KEY", false);
        if (chromatogramEnable) {
            delegate.getSpectrogram().setVisibility(View.VISIBLE);
            delegate.getSpectrogram().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            delegate.getSpectrogram().setVisibility(View.GONE);
        }
        // The four QC header columns follow showQc, which matches the flag the adapter was created
        // with, so headers and rows agree.
        delegate.getQcIsQc().setVisibility(showQc?View.VISIBLE:View.GONE);
        delegate.getQcType().setVisibility(showQc?View.VISIBLE:View.GONE);
        delegate.getQcStandardGasType().setVisibility(showQc?View.VISIBLE:View.GONE);
        delegate.getQcGroupName().setVisibility(showQc?View.VISIBLE:View.GONE);
    }

    /**
     * Applies a display-column list to the header and then to the adapter; it is called with a new
     * list from the display settings screen and from onHj1331Changed. A null list returns before
     * any view or the adapter changes. It uses the same base, mg and undiluted rules as
     * initViewOther but does not change the converted-concentration label text.
     */
    private void updateVisibility(List<String> lists) {
        if (lists == null){
            return;
        }
        boolean mgChecked = lists.contains(getString(R.string.text_mg_m3_ch4_value));
        // Same rule as in initViewOther: base shows if mgC/m3 is chosen or if none of ppm, vol and
        // mg/m3 is chosen.
        boolean baseChecked = !(!lists.contains(getString(R.string.text_mgc_m3_value))
                && (lists.contains(getString(R.string.text_ppmCH4_value)) || lists.contains(getString(R.string.text_vol_value)) || mgChecked));
        boolean undilutedFlagChecked = lists.contains(getString(R.string.text_undiluted_value));


        if (baseChecked) {
            delegate.getColumnTotalHydrocarbonMgcM3().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneMgcM3().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethaneMgcM3().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonMgcM3().setVisibility(View.GONE);
            delegate.getColumnMethaneMgcM3().setVisibility(View.GONE);
            delegate.getColumnUnMethaneMgcM3().setVisibility(View.GONE);
        }

        if (baseChecked && undilutedFlagChecked) {
            delegate.getColumnTotalHydrocarbonMgcM3Undiluted().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneMgcM3Undiluted().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethaneMgcM3Undiluted().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonMgcM3Undiluted().setVisibility(View.GONE);
            delegate.getColumnMethaneMgcM3Undiluted().setVisibility(View.GONE);
            delegate.getColumnUnMethaneMgcM3Undiluted().setVisibility(View.GONE);
        }

        // A second mg/m3 block further down repeats this decision and also shows the un-methane
        // mgC column; because it runs later, its outcome is the one that stays.
        if (mgChecked) {
            delegate.getColumnTotalHydrocarbonMgM3Ch4().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneMgM3Ch4().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonMgM3Ch4().setVisibility(View.GONE);
            delegate.getColumnMethaneMgM3Ch4().setVisibility(View.GONE);
            if (!baseChecked) {
                delegate.getColumnUnMethaneMgcM3().setVisibility(View.GONE);
            }
        }

        if (mgChecked && undilutedFlagChecked) {
            delegate.getColumnTotalHydrocarbonMgM3Ch4Undiluted().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneMgM3Ch4Undiluted().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonMgM3Ch4Undiluted().setVisibility(View.GONE);
            delegate.getColumnMethaneMgM3Ch4Undiluted().setVisibility(View.GONE);
        }

        if (lists.contains(getString(R.string.text_ppmCH4_value))) {
            delegate.getColumnTotalHydrocarbonPpmCH4().setVisibility(View.VISIBLE);
            delegate.getColumnMethanePpmCH4().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethanePpmCH4().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonPpmCH4().setVisibility(View.GONE);
            delegate.getColumnMethanePpmCH4().setVisibility(View.GONE);
            delegate.getColumnUnMethanePpmCH4().setVisibility(View.GONE);
        }

        // With mg/m3 chosen, this block shows the un-methane mgC column even when the base group
        // is hidden. Without mg/m3, that column is hidden only if the base rule also hid it.
        if (lists.contains(getString(R.string.text_mg_m3_ch4_value))) {
            delegate.getColumnTotalHydrocarbonMgM3Ch4().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneMgM3Ch4().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethaneMgcM3().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonMgM3Ch4().setVisibility(View.GONE);
            delegate.getColumnMethaneMgM3Ch4().setVisibility(View.GONE);
            if(!baseChecked){
                delegate.getColumnUnMethaneMgcM3().setVisibility(View.GONE);
            }
        }

        if (lists.contains(getString(R.string.text_ppmCH4_value)) && undilutedFlagChecked) {
            delegate.getColumnTotalHydrocarbonPpmCH4Undiluted().setVisibility(View.VISIBLE);
            delegate.getColumnMethanePpmCH4Undiluted().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethanePpmCH4Undiluted().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonPpmCH4Undiluted().setVisibility(View.GONE);
            delegate.getColumnMethanePpmCH4Undiluted().setVisibility(View.GONE);
            delegate.getColumnUnMethanePpmCH4Undiluted().setVisibility(View.GONE);
        }

        if (lists.contains(getString(R.string.text_vol_value))) {
            delegate.getColumnTotalHydrocarbonVol().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneVol().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethaneVol().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonVol().setVisibility(View.GONE);
            delegate.getColumnMethaneVol().setVisibility(View.GONE);
            delegate.getColumnUnMethaneVol().setVisibility(View.GONE);
        }

        if (lists.contains(getString(R.string.text_vol_value)) && undilutedFlagChecked) {
            delegate.getColumnTotalHydrocarbonVolUndiluted().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneVolUndiluted().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethaneVolUndiluted().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonVolUndiluted().setVisibility(View.GONE);
            delegate.getColumnMethaneVolUndiluted().setVisibility(View.GONE);
            delegate.getColumnUnMethaneVolUndiluted().setVisibility(View.GONE);
        }

        // mg/m3 plus undiluted also shows the un-methane undiluted mgC column. The else branch
        // hides it only when base-and-undiluted did not show it, so for ["mgc","undiluted"] the
        // column shown earlier stays visible.
        if (lists.contains(getString(R.string.text_mg_m3_ch4_value)) && undilutedFlagChecked) {
            delegate.getColumnTotalHydrocarbonMgM3Ch4Undiluted().setVisibility(View.VISIBLE);
            delegate.getColumnMethaneMgM3Ch4Undiluted().setVisibility(View.VISIBLE);
            delegate.getColumnUnMethaneMgcM3Undiluted().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnTotalHydrocarbonMgM3Ch4Undiluted().setVisibility(View.GONE);
            delegate.getColumnMethaneMgM3Ch4Undiluted().setVisibility(View.GONE);
            if (!(baseChecked && undilutedFlagChecked)) {
                delegate.getColumnUnMethaneMgcM3Undiluted().setVisibility(View.GONE);
            }
        }

        if (lists.contains(getString(R.string.text_raw_data))) {
            delegate.getColumnRawTotalHydrocarbon().setVisibility(View.VISIBLE);
            delegate.getColumnRawMethane().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnRawTotalHydrocarbon().setVisibility(View.GONE);
            delegate.getColumnRawMethane().setVisibility(View.GONE);
        }

        if (lists.contains(getString(R.string.text_undiluted_value))) {
            delegate.getColumnDilutionRatio().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnDilutionRatio().setVisibility(View.GONE);
        }

        if (lists.contains(getString(R.string.text_smoke_state)) && SpUtils.getBoolean(context, "ENABLE_SMOKE_DETECTOR_KEY", false)) {
            delegate.getColumnHumidityPct().setVisibility(View.VISIBLE);
            delegate.getColumnPressure().setVisibility(View.VISIBLE);
            delegate.getColumnDynamicPressure().setVisibility(View.VISIBLE);
            delegate.getColumnFlowSpeed().setVisibility(View.VISIBLE);
            delegate.getColumnSectionalArea().setVisibility(View.VISIBLE);
            delegate.getColumnAtmosPressure().setVisibility(View.VISIBLE);
            delegate.getColumnSmokeTemperature().setVisibility(View.VISIBLE);
            delegate.getColumnOxygenPct().setVisibility(View.VISIBLE);
        } else {
            delegate.getColumnHumidityPct().setVisibility(View.GONE);
            delegate.getColumnPressure().setVisibility(View.GONE);
            delegate.getColumnDynamicPressure().setVisibility(View.GONE);
            delegate.getColumnFlowSpeed().setVisibility(View.GONE);
            delegate.getColumnSectionalArea().setVisibility(View.GONE);
            delegate.getColumnAtmosPressure().setVisibility(View.GONE);
            delegate.getColumnSmokeTemperature().setVisibility(View.GONE);
            delegate.getColumnOxygenPct().setVisibility(View.GONE);
        }

        delegate.getColumnFlowQuantity().setVisibility(lists.contains(getString(R.string.flow_quantity)) ? View.VISIBLE : View.GONE);
        delegate.getStandardConcentration().setVisibility(lists.contains(getString(R.string.standard_concentration)) ? View.VISIBLE : View.GONE);
        delegate.getDryStateConcentrationByThc().setVisibility(lists.contains(getString(R.string.dry_state_concentration)) ? View.VISIBLE : View.GONE);
        delegate.getDryStateConcentrationByMethane().setVisibility(lists.contains(getString(R.string.dry_state_concentration)) ? View.VISIBLE : View.GONE);
        delegate.getDryStateConcentrationByUnMethane().setVisibility(lists.contains(getString(R.string.dry_state_concentration)) ? View.VISIBLE : View.GONE);
        delegate.getStandardDryFlowQuantity().setVisibility(lists.contains(getString(R.string.standard_dry_flow_quantity)) ? View.VISIBLE : View.GONE);
        delegate.getConvertedConcentration().setVisibility(lists.contains(getString(R.string.converted_concentration)) ? View.VISIBLE : View.GONE);

        delegate.getEmissionPct().setVisibility(lists.contains(getString(R.string.emission_pct)) ? View.VISIBLE : View.GONE);
        delegate.getEmissionQuantity().setVisibility(lists.contains(getString(R.string.emission_quantity)) ? View.VISIBLE : View.GONE);
        delegate.getSamplingFlow().setVisibility(lists.contains(getString(R.string.sampling_flow)) ? View.VISIBLE : View.GONE);

        // Passing the same list to the adapter keeps each row's cells matched to the header
        // columns set above.
        adapter.setVisibleColumns(lists);
    }

    /**
     * Picks up a factor changed on another screen while this one was paused; the header text and
     * rows are refreshed only if the converted-concentration column is currently visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        int factor = SpUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0);
        // The field is updated whenever the stored value differs, even when the column is hidden,
        // so the next comparison starts from the stored value.
        if (convertedFactor != factor) {
            convertedFactor = SpUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0);
            if (delegate.getConvertedConcentration().getVisibility() == View.VISIBLE) {
                switch (convertedFactor) {
                    case 0: {
                        delegate.getConvertedConcentration().setText(getString(R.string.converted_concentration_with_extra, "(系数1)\nmgC/m3"));
                        break;
                    }
                    case 1: {
                        delegate.getConvertedConcentration().setText(getString(R.string.converted_concentration_with_extra, "(系数3.5)\nmgC/m3"));
                        break;
                    }
                    case 2: {
                        delegate.getConvertedConcentration().setText(getString(R.string.converted_concentration_with_extra, "(系数9)\nmgC/m3"));
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves the same four fields that initData reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FIRST, delegate.getFirstTime().getText().toString());
        outState.putString(KEY_SECOND, delegate.getSecondTime().getText().toString());
        outState.putString(KEY_NAME, delegate.getName().getText().toString());
        outState.putString(KEY_PLACE, delegate.getPlace().getText().toString());
    }

    /**
     * Rebuilds the list from the database using the time range, name, place, industry and source filters,
     * then reapplies the current mean setting.
     */
    @Override
    public void onSearchClick() {
        // Both bounds must be filled. Each case of a missing bound shows its own toast: first
        // missing, second missing, or both missing. A start later than the end is also rejected,
        // while equal bounds are accepted.
        String firstTime = delegate.getFirstTime().getText().toString().trim();
        String secondTime = delegate.getSecondTime().getText().toString().trim();
        if(TextUtils.isEmpty(firstTime)&&!TextUtils.isEmpty(secondTime)){
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_first_time));
            return;
        }
        if(TextUtils.isEmpty(secondTime)&&!TextUtils.isEmpty(firstTime)){
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_second_time));
            return;
        }
        if(TextUtils.isEmpty(secondTime)&&TextUtils.isEmpty(firstTime)){
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_time));
            return;
        }

        // Both strings are parsed with the minute-precision style, so bounds that differ only in
        // seconds compare as equal.
        if (DateUtils.parse(firstTime, DateStyle.YYYY_MM_DD_HH_MM).getTime() > DateUtils.parse(secondTime, DateStyle.YYYY_MM_DD_HH_MM).getTime()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_choose_the_deadline_of_not_less_than_actually_date));
            return;
        }
        // Unchecking the select-all box fires its listener, which clears the checked flags on the
        // rows still shown from the previous search.
        if (delegate.getCheckbox().isChecked()) {
            delegate.getCheckbox().setChecked(false);
        }

        String nameStr = delegate.getName().getText().toString();
        String placeStr = delegate.getPlace().getText().toString();
        String industryStr = delegate.getIndustry().getText().toString();

        // Each where() call adds one condition, and greenDAO joins them with AND. An empty filter
        // field adds nothing, so empty name, place and industry fields match every record.
        QueryBuilder queryBuilder = dataDao.queryBuilder();

        if(!TextUtils.isEmpty(firstTime)&&!TextUtils.isEmpty(secondTime)){
            Date firstDate = DateUtils.parse(firstTime, DateStyle.YYYY_MM_DD_HH_MM);
            Date secondDate = DateUtils.parse(secondTime, DateStyle.YYYY_MM_DD_HH_MM);
            // greenDAO's between is inclusive at both ends, so records stamped exactly at either
            // bound are returned.
            queryBuilder = queryBuilder.where(PF300DataDao.Properties.Time.between(firstDate, secondDate));
        }

        if (!TextUtils.isEmpty(nameStr)) {
            queryBuilder = queryBuilder.where(PF300DataDao.Properties.Name.eq(nameStr));
        }
        if (!TextUtils.isEmpty(placeStr)) {
            queryBuilder = queryBuilder.where(PF300DataDao.Properties.Place.eq(placeStr));
        }
        if (!TextUtils.isEmpty(industryStr)) {
            queryBuilder = queryBuilder.where(PF300DataDao.Properties.Industry.eq(industryStr));
        }
        if(!sourceFilter.isEmpty()){
            queryBuilder = queryBuilder.where(PF300DataDao.Properties.DataSource.eq(sourceFilter));
        }
        // Newest first; the contiguity checks in the detection-limit, amount and print paths use
        // positions in this order.
        List<MeasureRecord> list = queryBuilder.orderDesc(PF300DataDao.Properties.Time)
                .build().list();

        // The field list is reused rather than replaced, so the adapter and onDelete keep working
        // on the same instance.
        if(!dataList.isEmpty()){
            dataList.clear();
        }

        if(null != list) {
            dataList.addAll(list);
        }

        if(dataList.isEmpty()){
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_temporarily_no_data));
        }else{
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_search_success));
        }
        // Any earlier playback selection is dropped and every new row starts unchecked, so no old
        // selection carries into the new results.
        playbackList.clear();
        for(MeasureRecord data : dataList){
            data.setChecked(false);
        }
        adapter.clearData();
        adapter.setData(dataList);

        // The mean setting is reapplied to the new rows with 0 as the previous window, because
        // these rows never had a mean applied. For "other", a MEAN_KEY that is not all digits
        // applies nothing.
        boolean optionChecked = delegate.getHj1331Switch().isChecked();
        boolean meanChecked = delegate.getMeanSwitch().isChecked();
        if(!meanType.isEmpty()){
            switch (meanType){
                case "1":{
                    adapter.updateMean(0, 1, optionChecked);
                    break;
                }
                case "5":{
                    adapter.updateMean(0, 5, optionChecked);
                    break;
                }
                case "15":{
                    adapter.updateMean(0, 15, optionChecked);
                    break;
                }
                case "other":{
                    String mean = SpUtils.getString(context, "MEAN_KEY");
                    if (FormatUtils.isDigits(mean)) {
                        adapter.updateMean(0, Integer.parseInt(mean), optionChecked);
                    }
                    break;
                }
            }
        }else {
            // With no mean chosen in the dialog, the switch alone means a 1-minute mean. The
            // Hj1331 option is passed on its own in this branch, while the other branches pass it
            // inside updateMean.
            if(meanChecked){
                adapter.updateMean(0, 1, optionChecked);
            }
            adapter.setOptionEnabled(optionChecked);
        }
    }

    @Override
    public void onDetectLimitCalcClick() {
        // At least seven checked records are required. Outside factory mode they must also be
        // adjacent: seven checked rows whose first sits at index 2 and last at index 10 span nine
        // rows, so they are rejected.
        List<MeasureRecord> checkedRecords = adapter.getCheckedRecords();
        List<MeasureRecord> allRecords = adapter.getAllRecords();
        if (checkedRecords.size() < 7) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_detect_limit_calc));
            return;
        }
        // The factory-pattern preference switches off only the adjacency check; the count and
        // same-serial checks still apply.
        if (!SpUtils.getBoolean(context, "Setting_enable_factory_pattern_key", false)) {
            MeasureRecord firstRecord = checkedRecords.get(0);
            MeasureRecord lastRecord = checkedRecords.get(checkedRecords.size() - 1);
            int first = allRecords.indexOf(firstRecord);
            int last = allRecords.indexOf(lastRecord);
            if (checkedRecords.size() < last - first + 1) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_detect_limit_calc_tips));
                return;
            }
        }
        // Every checked record must carry the serial number of the first one, so the calculation
        // covers a single instrument.
        for (MeasureRecord record : checkedRecords) {
            if (!record.getSerialNumber().equals(checkedRecords.get(0).getSerialNumber())) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_same_device_for_detect_limit_calc));
                return;
            }
        }
        // Two dialogs run in turn: the first returns a type and a unit, and the second computes
        // the limit and calls back one of the three export methods with its result.
        new SelectDetectLimitTypeDialog(getActivity(), new SelectDetectLimitTypeDialog.OnLimitTypeSelectedListener() {
            @Override
            public void onLimitTypeSelected(String type, String unit) {
                new DetectLimitCalcDialog(getActivity(), type, unit, adapter.getCheckedRecords(), new DetectLimitCalcDialog.ExportListener() {
                    @Override
                    public void exportPng(String fileName, String result) {
                        // Builds numbered concentration rows from 1 for each checked record, then
                        // a detection-limit row holding "result unit" in the serial column, then a
                        // device row holding the first record's serial number. All rows go through
                        // FileUtils.writeCsv with a "DL-" prefix on the name.
                        List<JSONObject> records = new ArrayList<>();
                        for (int i = 0; i < adapter.getCheckedRecords().size(); i++) {
                            MeasureRecord dataRecord = adapter.getCheckedRecords().get(i);
                            records.add(ReportUtils.newRecordConcentration(dataRecord, String.valueOf(i + 1), type, unit));
                        }
                        DataRecord limitRecord = new DataRecord();
                        limitRecord.put(AppConstants.CsvColumn.COLUMN_INDEX, AppConstants.CsvColumn.LABEL_DETECT_LIMIT);
                        limitRecord.put(AppConstants.CsvColumn.COLUMN_SERIAL_NUMBER, result + " " + unit);
                        limitRecord.put(AppConstants.CsvColumn.COLUMN_TIME, "");
                        // Type "0", "1" or "2" selects a column-name prefix joined to the unit;
                        // any other type uses an empty key. The key is written with an empty value
                        // so the summary rows carry that column too.
                        String valueColumn;
                        switch (type) {
                            case "0":
                                valueColumn = AppConstants.CsvColumn.COLUMN_TYPE_0_PREFIX + unit;
                                break;
                            case "1":
                                valueColumn = AppConstants.CsvColumn.COLUMN_TYPE_1_PREFIX + unit;
                                break;
                            case "2":
                                valueColumn = AppConstants.CsvColumn.COLUMN_TYPE_2_PREFIX + unit;
                                break;
                            default:
                                valueColumn = "";
                                break;
                        }
                        limitRecord.put(valueColumn, "");
                        records.add(limitRecord);
                        DataRecord deviceRecord = new DataRecord();
                        deviceRecord.put(AppConstants.CsvColumn.COLUMN_INDEX, AppConstants.CsvColumn.LABEL_DEVICE);
                        deviceRecord.put(AppConstants.CsvColumn.COLUMN_SERIAL_NUMBER, adapter.getCheckedRecords().get(0).getSerialNumber());
                        deviceRecord.put(AppConstants.CsvColumn.COLUMN_TIME, "");
                        deviceRecord.put(valueColumn, "");
                        records.add(deviceRecord);
                        FileUtils.writeCsv(records, "DL-" + fileName);
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
                    }

                    @Override
                    public void print(String result) {
                        // An already connected printer prints at once. Otherwise, the first
                        // connected Bluetooth device whose name passes isPrinterDevice is used; if
                        // the printer manager is still not connected, a connection is started on
                        // the app executor and this call returns without printing.
                        if (PrinterManager.getInstance(context).isConnected()) {
                            PrinterManager.getInstance(context).printDetectLimitCalc(adapter.getCheckedRecords(), type, unit, result);
                            return;
                        }
                        cn.com.heaton.blelibrary.spp.BtManager pairedDeviceManager = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
                        if (pairedDeviceManager == null) {
                            Toast.makeText(context, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only devices already connected through the SPP manager are checked. If
                        // none has a printer name, the loop ends and the connect-printer toast is
                        // shown.
                        for (cn.com.heaton.blelibrary.spp.BtDevice device : pairedDeviceManager.getConnectedDevices()) {
                            if (QrCodeUtils.isPrinterDevice(device.getName())) {
                                if (adapter.getCheckedRecords().isEmpty()) {
                                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_not_conform_to_the_requirements_of_the_data));
                                    return;
                                }
                                if (!PrinterManager.getInstance(context).isConnected()) {
                                    HKApplication.getInstance().getExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            PrinterManager.getInstance(context).connectDevice(device.getBluetoothDevice());
                                        }
                                    });
                                } else {
                                    PrinterManager.getInstance(context).printDetectLimitCalc(adapter.getCheckedRecords(), type, unit, result);
                                }
                                return;
                            }
                        }
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
                    }

                    @Override
                    public void exportCsv(String fileName, String result) {
                        // Same rows as the PNG callback, collected in a RecordList instead of a
                        // list of JSON objects.
                        RecordList records = new RecordList();
                        for (int i = 0; i < adapter.getCheckedRecords().size(); i++) {
                            MeasureRecord dataRecord = adapter.getCheckedRecords().get(i);
                            records.addRecord(ReportUtils.newRecordConcentration(dataRecord, String.valueOf(i + 1), type, unit));
                        }
                        DataRecord limitRecord = new DataRecord();
                        limitRecord.put(AppConstants.CsvColumn.COLUMN_INDEX, AppConstants.CsvColumn.LABEL_DETECT_LIMIT);
                        limitRecord.put(AppConstants.CsvColumn.COLUMN_SERIAL_NUMBER, result + " " + unit);
                        limitRecord.put(AppConstants.CsvColumn.COLUMN_TIME, "");
                        String valueColumn;
                        switch (type) {
                            case "0":
                                valueColumn = AppConstants.CsvColumn.COLUMN_TYPE_0_PREFIX + unit;
                                break;
                            case "1":
                                valueColumn = AppConstants.CsvColumn.COLUMN_TYPE_1_PREFIX + unit;
                                break;
                            case "2":
                                valueColumn = AppConstants.CsvColumn.COLUMN_TYPE_2_PREFIX + unit;
                                break;
                            default:
                                valueColumn = "";
                                break;
                        }
                        limitRecord.put(valueColumn, "");
                        records.addRecord(limitRecord);
                        DataRecord deviceRecord = new DataRecord();
                        deviceRecord.put(AppConstants.CsvColumn.COLUMN_INDEX, AppConstants.CsvColumn.LABEL_DEVICE);
                        deviceRecord.put(AppConstants.CsvColumn.COLUMN_SERIAL_NUMBER, adapter.getCheckedRecords().get(0).getSerialNumber());
                        deviceRecord.put(AppConstants.CsvColumn.COLUMN_TIME, "");
                        records.addRecord(deviceRecord);
                        // The CSV export writes GB2312 through writeCsvWithCharset, and its
                        // device row carries no value-column key.
                        FileUtils.writeCsvWithCharset(records, "DL-" + fileName, "GB2312");
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
                    }
                }).show();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @Override
    public void onPlaybackClick() {
        // Checked rows replace the static playback list before the broadcast is sent, so its
        // contents are set by the time the broadcast goes out.
        List<MeasureRecord> list = adapter.getCheckedRecords();
        if (list.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_playback));
        } else {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_playback_success));
            Intent intent = new Intent("data_found_playback");
            if(!playbackList.isEmpty()){
                playbackList.clear();
            }
            playbackList.addAll(adapter.getCheckedRecords());
            // The cast needs the host activity to be MainActivity; tab index 1 is the tab that
            // this fragment switches to for playback.
            context.sendBroadcast(intent);
            ((MainActivity)context).setTabIndex(1);
        }
    }

    @Override
    public void onBluetoothPrintClick() {
        // An already connected printer opens the column picker straight away. Its choice comes
        // back through onActivityResult under REQUEST_CODE_PRINT and is printed by
        // handlePrintResult, which also rejects an empty selection.
        if (PrinterManager.getInstance(context).isConnected()) {
            PrintActivity.startFromFragment(this);
            return;
        }
        cn.com.heaton.blelibrary.spp.BtManager pairedDeviceManager = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
        if (pairedDeviceManager == null) {
            Toast.makeText(context, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }
        // Without a connected printer manager, the first connected device with a printer name is
        // used, and only in this path must some rows already be checked.
        for (cn.com.heaton.blelibrary.spp.BtDevice device : pairedDeviceManager.getConnectedDevices()) {
            if (QrCodeUtils.isPrinterDevice(device.getName())) {
                if (adapter.getCheckedRecords().isEmpty()) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_send));
                    return;
                }
                // The connection runs on the app executor while the column picker opens at once,
                // so it can complete while the user is still choosing columns.
                if (!PrinterManager.getInstance(context).isConnected()) {
                    HKApplication.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrinterManager.getInstance(context).connectDevice(device.getBluetoothDevice());
                        }
                    });
                }
                PrintActivity.startFromFragment(this);
                return;
            }
        }
        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
    }

    @Override
    public void onSyncClick() {
        // Only checked rows that are not yet synced are uploaded. If every checked row is already
        // synced, a toast is shown and no request is made.
        List<MeasureRecord> list = adapter.getCheckedRecords();
        if (list.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_sync));
            return;
        }
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Date currentTime = new Date();
        // The nonce is the unseparated timestamp followed by a zero-padded random number from 0 to
        // 9999; for example, a draw of 7 adds "0007", so the suffix is always four digits.
        String timestamp = DateUtils.format(currentTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + String.format(Locale.CHINA, "%04d", new SecureRandom().nextInt(10000));
        String raw = "YOUR_CHANNEL_ID" + timestamp + "hkmr";
        // The signature is DesUtils.encrypt applied to the channel id, the nonce and a fixed
        // suffix joined together, so it changes with every nonce.
        String sign = DesUtils.encrypt(raw, "YOUR_SIGN_KEY");

        UploadPF300DataListWrapper dataListWrapper = new UploadPF300DataListWrapper();
        dataListWrapper.setVersion("V1.0");
        dataListWrapper.setChannel("YOUR_CHANNEL_ID");
        dataListWrapper.setNonce(timestamp);
        dataListWrapper.setSign(sign);

        // This local list shadows the dataList field and holds only the upload items built from
        // unsynced checked rows.
        List<UploadPF300Data> dataList = new ArrayList<>();
        for(MeasureRecord measureRecord : list){
            if(measureRecord.isSynced()){
                continue;
            }
            UploadPF300Data item = new UploadPF300Data();
            item.populate(measureRecord, "", "", versionName, android.os.Build.VERSION.RELEASE, "", currentTime);
            dataList.add(item);
        }
        if(dataList.isEmpty()){
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_all_selected_data_are_synced));
            return;
        }else {
            dataListWrapper.setDataList(dataList);
        }
        // The dialog blocks the screen, since it cannot be cancelled, until one of the two sync
        // callbacks dismisses it.
        progressDialog.show();

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // because both callbacks touch views and the adapter. The full checked list, not only the
        // uploaded subset, is passed to the success callback.
        syncDisposable = IotUploader.getInstance().uploadBatch(dataListWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSyncSuccess(list, result), throwable -> onSyncError(throwable));

    }

    /**
     * Status 0 counts as success: every record in the passed list is flagged synced, written back
     * in one updateInTx transaction, and redrawn. Any other status shows the server message and
     * changes nothing locally.
     */
    private void onSyncSuccess(List<MeasureRecord> list,RespData result) throws Exception {
        progressDialog.dismiss();
        // Rows that were already synced are flagged again here, which leaves them unchanged.
        if (result.getStatus() == 0) { // 上传成功
            Toast.makeText(context, "同步成功", Toast.LENGTH_LONG).show();
            for(MeasureRecord item : list) {
                item.setSynced(true);
            }
            HKApplication application = (HKApplication) getActivity().getApplication();
            application.getDaoSession().getPF300DataDao().updateInTx(list);
            adapter.notifyDataSetChanged();
        } else { // 上传失败
            Toast.makeText(context, "同步失败：" + result.getMsg(), Toast.LENGTH_LONG).show();
            Log.e("sync batch data", ""+result.getMsg());
        }
    }

    /**
     * Network or parsing failures land here; local sync flags stay untouched, so the same rows can
     * be uploaded again.
     */
    private void onSyncError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
        Toast.makeText(context, "同步失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("sync batch data err", ""+throwable.getMessage());
    }

    @Override
    public void onGenerateFileClick() {
        // Without write permission, nothing is exported. The user either sees a rationale dialog
        // that requests it with PermissionCodes.WRITE_STORAGE, or the request goes out directly
        // with code 1 for both write and read. After permission is granted, the user has to tap
        // again, since onRequestPermissionsResult only calls super.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog dialog = new CommonDialog(context);
                dialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                dialog.setButtonMode(CommonDialog.MODE_BOTH);
                dialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionCodes.WRITE_STORAGE);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                    }
                });
                dialog.show();
            } else {
                // This direct request asks for read access as well and uses request code 1.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }else {
            if(adapter.getCheckedRecords().isEmpty()){
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_generate));
            }else {
                // The type dialog is created once and reused, so its listener, which reads the
                // checked rows only when a type is chosen, stays valid across taps.
                if (fileTypeDialog == null) {
                    fileTypeDialog = new SelectFileTypeDialog(context, new SelectFileTypeDialog.OnFileTypeSelectedListener() {
                        @Override
                        public void onFileTypeSelected(String type, String fileName) {
                            // Type "0" writes a GB2312 CSV, "1" saves through FileUtils.saveCsv
                            // and reports failure, and "2" writes through FileUtils.writeCsv;
                            // other values do nothing.
                            switch (type) {
                                case "0": {
                                    exportTextFile(fileName);
                                    break;
                                }
                                case "1": {
                                    exportFile(fileName, false);
                                    break;
                                }
                                case "2": {
                                    exportFile(fileName, true);
                                    break;
                                }
                            }
                        }
                    });
                }
                if (!fileTypeDialog.isShowing()) {
                    fileTypeDialog.show();
                }
            }
        }
    }

    private void exportTextFile(String fileName) {
        // Four flags record whether any checked row has an undiluted flag, an mg flag, a QC group,
        // or a nonzero mean type; ReportUtils uses them to decide which columns every row gets.
        boolean baseFlag = false;
        boolean mgFlag = false;
        boolean qcFlag = false;
        boolean meanTypeExist = false;
        for (MeasureRecord dataRecord : adapter.getCheckedRecords()) {
            if (dataRecord.hasUndilutedFlag()) {
                baseFlag = true;
            }
            if (dataRecord.hasMgFlag()) {
                mgFlag = true;
            }
            if (dataRecord.getQcGroupName() != null && !dataRecord.getQcGroupName().isEmpty()) {
                qcFlag = true;
            }
            if (dataRecord.getMeanType() != 0) {
                meanTypeExist = true;
            }
            // The scan stops early once all four flags are set. For example, if row one has
            // undiluted and mg flags and row two has a QC group and mean type 3, it stops after
            // row two.
            if (baseFlag && mgFlag && qcFlag && meanTypeExist) {
                break;
            }
        }
        // When no display setting is stored, the export falls back to a list holding only the
        // mgC/m3 entry, the same default the header shows with no setting.
        String json = SpUtils.getString(context, "DATA_DISPLAY_SETTING_KEY_KEY", "");
        if (json == null || json.isEmpty()) {
            json = JsonUtils.toJsonString(Collections.singletonList(getString(R.string.text_mgc_m3_value)));
        }
        List<String> displayColumn = JsonUtils.parseArray(json, String.class);
        RecordList records = new RecordList();
        for (int i = 0; i < adapter.getCheckedRecords().size(); i++) {
            MeasureRecord dataRecord = adapter.getCheckedRecords().get(i);
            records.addRecord(ReportUtils.newRecordDetail(dataRecord, String.valueOf(i + 1), displayColumn, baseFlag, mgFlag, qcFlag, meanTypeExist));
        }
        // The text export writes GB2312 through writeCsvWithCharset and shows the success toast
        // without checking a result.
        FileUtils.writeCsvWithCharset(records,fileName, "GB2312");
        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
    }

    /**
     * Builds the same detail rows as exportTextFile and adds a trailing note row keyed "M". The
     * debug flag chooses the writer: writeCsv always reports success, while saveCsv returns a
     * boolean that picks the success or failure toast.
     */
    private void exportFile(String fileName, boolean debug) {
        boolean baseFlag = false;
        boolean mgFlag = false;
        boolean qcFlag = false;
        boolean meanTypeExist = false;
        for (MeasureRecord dataRecord : adapter.getCheckedRecords()) {
            if (dataRecord.hasUndilutedFlag()) {
                baseFlag = true;
            }
            if (dataRecord.hasMgFlag()) {
                mgFlag = true;
            }
            if (dataRecord.getQcGroupName() != null && !dataRecord.getQcGroupName().isEmpty()) {
                qcFlag = true;
            }
            if (dataRecord.getMeanType() != 0) {
                meanTypeExist = true;
            }
            if (baseFlag && mgFlag && qcFlag && meanTypeExist) {
                break;
            }
        }
        String json = SpUtils.getString(context, "DATA_DISPLAY_SETTING_KEY_KEY", "");
        if (json == null || json.isEmpty()) {
            json = JsonUtils.toJsonString(Collections.singletonList(getString(R.string.text_mgc_m3_value)));
        }
        List<String> displayColumn = JsonUtils.parseArray(json, String.class);
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < adapter.getCheckedRecords().size(); i++) {
            MeasureRecord dataRecord = adapter.getCheckedRecords().get(i);
            records.add(ReportUtils.newRecordDetail(dataRecord, String.valueOf(i + 1), displayColumn, baseFlag, mgFlag, qcFlag, meanTypeExist));
        }
        // The note row is added after every data row, so it is always the last line of the file.
        DataRecord record = new DataRecord();
        record.put("M", "代表此数据为手动输入的数据");
        records.add(record);
        if (debug) {
            FileUtils.writeCsv(records,fileName);
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
        } else {
            boolean suc = FileUtils.saveCsv(records,fileName);
            if (suc) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_success_to_generate_file));
            } else {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_failed_to_generate_file));
            }
        }
    }

    @Override
    public void onAmountClick() {
        // The checked list is reversed in place before it goes to the print dialog, so the dialog
        // gets the rows in reverse of the order returned here.
        List<MeasureRecord> list = adapter.getCheckedRecords();
        if (list.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_amount));
        } else {
            Collections.reverse(list);
            // The print dialog is built once and reused, and its mode and records are set again on
            // every tap.
            if(printDialog == null){
                printDialog = new SelectPrintDialog(context, new SelectFileTypeDialog.OnFileTypeSelectedListener() {
                    @Override
                    public void onFileTypeSelected(String type, String fileName) {

                    }
                });
            }
            // Mode stays 0 in factory mode. Otherwise a single row gives 2, non-adjacent rows give
            // 1, and adjacent rows whose first and last sample times lie within 60 s give 2. For
            // example, adjacent rows at 10:00:00 and 10:00:50 give mode 2, while a 90 s span
            // leaves 0.
            boolean enableFactory = SpUtils.getBoolean(context, "Setting_enable_factory_pattern_key", false);
            if(!enableFactory){
                List<MeasureRecord> checkedRecords = adapter.getCheckedRecords();
                List<MeasureRecord> allRecords = adapter.getAllRecords();
                printDialog.setMode(0);
                if (checkedRecords.size() > 1){
                    MeasureRecord firstRecord = checkedRecords.get(0);
                    MeasureRecord lastRecord = checkedRecords.get(checkedRecords.size() - 1);
                    int first =  allRecords.indexOf(firstRecord);
                    int last = allRecords.indexOf(lastRecord);
                    int toIndex = last - first + 1;
                    if (checkedRecords.size() < toIndex){
                        printDialog.setMode(1);
                    }else {
                        // The absolute difference is used, so the check works whichever end is
                        // newer; the division to seconds truncates, so 60.9 s counts as 60.
                        long offset = lastRecord.getSampleTime().getTime() - firstRecord.getSampleTime().getTime();
                        long offsetSeconds = Math.abs(offset) / 1000L;
                        if (offsetSeconds <= 60L){
                            printDialog.setMode(2);
                        }
                    }
                }else {
                    printDialog.setMode(2);
                }
            }else {
                printDialog.setMode(0);
            }
            printDialog.setRecords(list);
            if (!printDialog.isShowing()) {
                printDialog.show();
            }
        }
    }

    @Override
    public void onFirstTimeMarkClick() {
    }

    @Override
    public void onDataDisplaySettingClick() {
        // The settings screen returns its list through onActivityResult under
        // DataDisplaySettingActivity.REQUEST_CODE, where updateVisibility applies it.
        DataDisplaySettingActivity.startFromFragment(this);
    }

    @Override
    public void onChromatogramSettingClick() {
        startActivity(new Intent(getActivity(), ChromatogramSettingActivity.class));
    }

    /**
     * The type argument is sent back as "mType": 0 for name, 1 for place and 4 for industry,
     * matching the branches in handleNameResult.
     */
    @Override
    public void onNameClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 0, false);
    }

    @Override
    public void onPlaceClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 1, false);
    }

    @Override
    public void onIndustryClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 4, false);
    }

    @Override
    public void onPhotoFileClick() {
        Intent intent = new Intent(context, SelectSceneFolderActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFirstTimeSelected(Date date) {
        // Uses the same minute-precision style that onSearchClick parses, so a picked date always
        // passes the parse in the search.
        String firstTime = DateUtils.format(date, DateStyle.YYYY_MM_DD_HH_MM);
        delegate.getFirstTime().setText(firstTime);
    }

    @Override
    public void onSecondTimeSelected(Date date) {
        String secondTime = DateUtils.format(date, DateStyle.YYYY_MM_DD_HH_MM);
        delegate.getSecondTime().setText(secondTime);
    }

    @Override
    public void onDataSourceClick() {
        // Items are listed as all, collected and imported in that order; their index goes to
        // onSourceSelected, and the choice takes effect at the next search.
        new AlertDialog.Builder(context)
                .setTitle("请选择")
                .setItems(new String[]{"全部", "采集", "导入"}, (dialog, which) -> onSourceSelected(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Index 0 clears the filter, 1 filters on source "0" and 2 on source "1"; the label text is
     * updated alongside the filter.
     */
    private void onSourceSelected(DialogInterface dialog, int which) {
        switch (which){
            case 0: {
                sourceFilter = "";
                delegate.getDataSource().setText("数据来源：全部");
                break;
            }
            case 1: {
                sourceFilter = "0";
                delegate.getDataSource().setText("数据来源：采集");
                break;
            }
            case 2: {
                sourceFilter = "1";
                delegate.getDataSource().setText("数据来源：导入");
                break;
            }
        }
    }

    @Override
    public void onMeanValueClick() {
        // The dialog's views are built fresh on each tap, so the preselection comes from
        // meanOption and MEAN_KEY rather than from any earlier dialog.
        View customLayout = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        // 初始化对话框中的视图
        RadioGroup radioGroup = (RadioGroup) customLayout.findViewById(R.id.radioGroup);
        RadioButton option0 = (RadioButton) customLayout.findViewById(R.id.option_0);
        RadioButton option5 = (RadioButton) customLayout.findViewById(R.id.option_5);
        RadioButton option15 = (RadioButton) customLayout.findViewById(R.id.option_15);
        RadioButton optionOther = (RadioButton) customLayout.findViewById(R.id.option_other);
        final EditText editText = (EditText) customLayout.findViewById(R.id.editText);
        // A stored all-digit MEAN_KEY fills the input and the custom option's label; any other
        // stored value leaves both at their layout defaults.
        String mean = SpUtils.getString(context, "MEAN_KEY");
        if (FormatUtils.isDigits(mean)) {
            editText.setText(mean);
            optionOther.setText(getString(R.string.text_mean_other, mean));
        }
        // meanOption 3 checks the custom option, 2 checks fifteen minutes, 1 checks five minutes,
        // and 0 checks the option with id option_0.
        switch (meanOption) {
            case 3: {
                optionOther.setChecked(true);
                break;
            }
            case 2: {
                option15.setChecked(true);
                break;
            }
            case 1: {
                option5.setChecked(true);
                break;
            }
            case 0: {
                option0.setChecked(true);
                break;
            }
        }
        // 为EditText设置只能输入数字的InputFilter
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 只允许数字输入
                if (end > start) {
                    // Each edit is checked against the text it would produce: only "0" or digits
                    // without a leading zero pass. Typing "5" after "0" would give "05" and is
                    // dropped, while "12" is kept. Deletions skip the check, so the field can be
                    // emptied.
                    String destStr = dest.toString();
                    String resultingTxt = destStr.substring(0, dstart) + source.subSequence(start, end) + destStr.substring(dend);
                    if (!resultingTxt.matches("^0|[1-9]\\d*$")) { // 不符合正则表达式，不允许输入
                        return "";
                    }
                }
                return null; // 允许原来的字符替换
            }
        }});

        // 为RadioGroup设置选择监听器
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The input field is shown only while the custom option is selected; the three fixed
            // options hide it.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 根据被选中的RadioButton改变EditText的状态
                switch (checkedId) {
                    case R.id.option_0:
                        editText.setVisibility(View.GONE); // 隐藏整个EditText组件
                        break;
                    case R.id.option_5:
                        editText.setVisibility(View.GONE); // 隐藏整个EditText组件
                        break;
                    case R.id.option_15:
                        editText.setVisibility(View.GONE); // 隐藏整个EditText组件
                        break;
                    case R.id.option_other:
                        editText.setVisibility(View.VISIBLE); // 显示整个EditText组件
                        break;
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Next only updates the custom option's label and hides the keyboard; the
                // value is applied only when the positive button is pressed.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String input = editText.getText().toString();
                    if (input != null && input.length() > 0) {
                        optionOther.setText(getString(R.string.text_input_other_holder, input));
                    }

                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // The positive button passes the group and the input to onMeanSelected; the negative
        // button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("请选择均值时间")
                .setView(customLayout)
                .setPositiveButton("确定", (dialog, which) -> onMeanSelected(radioGroup, editText, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dismissCancel(dialog, which)).show();
    }

    private static void dismissCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Turns the current meanType into the previous window length passed to updateMean, then
     * records the new choice. Both "" and "other" give a previous length of 0. For example,
     * switching from 5 to 15 minutes calls updateMean(5, 15, ...).
     */
    private void onMeanSelected(RadioGroup radioGroup, EditText editText, DialogInterface dialog, int which) {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        int prevOption = 0;
        switch (meanType) {
            case "1": {
                prevOption = 1;
                break;
            }
            case "5": {
                prevOption = 5;
                break;
            }
            case "15": {
                prevOption = 15;
                break;
            }
        }
        boolean combinationEnabled = delegate.getHj1331Switch().isChecked();
        // 根据被选中的ID处理逻辑
        switch (selectedId) {
            // Clears the mean: the adapter is told to drop the previous window, and the switch is
            // turned off to match.
            case R.id.option_0:
                meanOption = 0;
                meanType = "";
                delegate.getMeanValue().setText("均值计算：未计算");
                adapter.updateMean(prevOption, 0, combinationEnabled);
                delegate.getMeanSwitch().setChecked(false);
                break;
            case R.id.option_5:
                meanOption = 1;
                delegate.getMeanValue().setText("均值计算：5分钟");
                // meanType is assigned after the switch is checked, so this assignment is the last
                // write here even if checking the switch also writes meanType.
                if (!delegate.getMeanSwitch().isChecked()) {
                    delegate.getMeanSwitch().setChecked(true);
                }
                meanType = "5";
                adapter.updateMean(prevOption, 5, combinationEnabled);
                break;
            case R.id.option_15:
                meanOption = 2;
                delegate.getMeanValue().setText("均值计算：15分钟");
                if (!delegate.getMeanSwitch().isChecked()) {
                    delegate.getMeanSwitch().setChecked(true);
                }
                meanType = "15";
                adapter.updateMean(prevOption, 15, combinationEnabled);
                break;
            // An empty input leaves every setting unchanged, but the dialog is still dismissed
            // below.
            case R.id.option_other:
                String input = editText.getText().toString();
                // 输入为空时无法计算均值，不做改动
                if (TextUtils.isEmpty(input)) {
                    break;
                }
                meanOption = 3;
                // The input filter allows digits only, so parseInt gets digit text here; the value
                // is the window length in minutes.
                int minutes = Integer.parseInt(input);
                delegate.getMeanValue().setText(getString(R.string.text_mean_other, input));
                if (!delegate.getMeanSwitch().isChecked()) {
                    delegate.getMeanSwitch().setChecked(true);
                }
                meanType = "other";
                // Saved so that onSearchClick, handlePrintResult and the next dialog can rebuild
                // the custom window length from MEAN_KEY.
                SpUtils.putString(context, "MEAN_KEY", input);
                adapter.updateMean(prevOption, minutes, combinationEnabled);
                break;
        }
        // The dialog is dismissed on every path, including an empty custom input.
        dialog.dismiss();
    }


    @Override
    public void onMeanChanged(boolean isChecked) {
        // The switch toggles a 1-minute mean; 1 is always passed as the previous window, whatever
        // meanType held before. Turning it off also resets meanType and the label.
        boolean combinationEnabled = delegate.getHj1331Switch().isChecked();
        adapter.updateMean(1, isChecked ? 1 : 0, combinationEnabled);
        if (!isChecked) {
            meanType = "";
            delegate.getMeanValue().setText("均值计算：未计算");
        } else {
            meanType = "1";
        }
    }

    @Override
    public void onHj1331Changed(boolean isChecked) {
        // Turning the option on adds the mg/m3 entry to the stored display list when missing,
        // applies it, and saves it back; turning it off leaves the list unchanged.
        if (isChecked) {
            List<String> list;
            String json = SpUtils.getString(context, "DATA_DISPLAY_SETTING_KEY_KEY", "");
            if(json!=null&&!json.isEmpty()){
                list = JsonUtils.parseArray(json, String.class);
                if (!list.contains(getString(R.string.text_mg_m3_ch4_value))) {
                    list.add(getString(R.string.text_mg_m3_ch4_value));
                }
            }else {
                // With no stored setting, the list holds only the mg/m3 entry; nothing is added to
                // it, so the fixed-size singleton list works here.
                list = Collections.singletonList(getString(R.string.text_mg_m3_ch4_value));
            }
            updateVisibility(list);
            json = JsonUtils.toJsonString(list);
            SpUtils.putString(context, "DATA_DISPLAY_SETTING_KEY_KEY", json);
        }
        // The adapter's option flag follows the switch in both directions, while the column list
        // is changed only when the switch is turned on.
        adapter.setOptionEnabled(isChecked);
    }

    @Override
    public void onQcDataClick() {
        startActivity(new Intent(context, SelectQcGroupActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_SELECT_NAME with RESULT_NAME_SELECTED carries a name, place or industry pick;
        // REQUEST_CODE_PRINT with RESULT_CODE_PRINT the chosen print columns; the display
        // settings REQUEST_CODE with RESULT_OK the new display column list under "mLists".
        switch (requestCode) {
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME: {
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED == resultCode) {
                    handleNameResult(data);
                }
                break;
            }
            case PrintActivity.REQUEST_CODE_PRINT: {
                if (PrintActivity.RESULT_CODE_PRINT == resultCode) {
                    handlePrintResult(data);
                }
                break;
            }
            case DataDisplaySettingActivity.REQUEST_CODE: {
                if (Activity.RESULT_OK == resultCode) {
                    // The extra is cast to a string list; a missing extra arrives as null, and
                    // updateVisibility returns on null.
                    List<String> contents = (List<String>) data.getSerializableExtra("mLists");
                    updateVisibility(contents);
                }
                break;
            }
        }
    }

    /**
     * Prints the checked rows with the columns chosen in PrintActivity. The window sent to the
     * printer comes from meanType, and without a mean the rows are checked for enough adjacent
     * data before printing.
     */
    private void handlePrintResult(Intent data) {
        List<String> contents = (List<String>) data.getSerializableExtra("mLists");
        if(contents == null){
            return;
        }
        LogUtils.debug(contents.toString());
        // Copying the checked rows keeps later changes to the adapter's list from affecting this
        // print job.
        List<MeasureRecord> list = new ArrayList<>(adapter.getCheckedRecords());
        if(list.isEmpty()){
            ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_not_conform_to_the_requirements_of_the_data));
            return;
        }
        // The flag is set only when the undiluted column is requested and the checked rows do not
        // all share the first row's mean type. For example, mean types [5, 5, 0] set it, while [5,
        // 5, 5] do not.
        boolean hasUndilutedFlag = false;
        if(contents.contains(ResourceHelper.getStringRes(R.string.text_undiluted_value))){
            int baseType = list.get(0).getMeanType();
            for (MeasureRecord record : list) {
                if (record.getMeanType() != baseType) {
                    hasUndilutedFlag = true;
                    break;
                }
            }
        }

        // This local shadows the meanType field. Only "1", "5", "15" and "other" map to a window
        // length; any other non-empty value leaves 0. With an empty field the mean checkbox
        // picks 1 or 0. For "other", a MEAN_KEY that is not all digits also leaves 0.
        int meanType = 0;
        if (!this.meanType.isEmpty()) {
            switch (this.meanType) {
                case "1": {
                    meanType = 1;
                    break;
                }
                case "5": {
                    meanType = 5;
                    break;
                }
                case "15": {
                    meanType = 15;
                    break;
                }
                case "other": {
                    String mean = SpUtils.getString(context, "MEAN_KEY");
                    if (FormatUtils.isDigits(mean)) {
                        meanType = Integer.parseInt(mean);
                    }
                    break;
                }
            }
        } else {
            meanType = delegate.getMeanSwitch().isChecked() ? 1 : 0;
        }
        // The factory-pattern preference skips the adjacency and span checks below.
        boolean enableFactory = SpUtils.getBoolean(context, "Setting_enable_factory_pattern_key", false);
        List<MeasureRecord> records = adapter.getAllRecords();
        // The checks run only when no mean window is active and at least one of the three mean
        // columns is requested.
        if(meanType==0&&!enableFactory&&(contents.contains(ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_mean))
                ||contents.contains(ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mean))
                ||contents.contains(ResourceHelper.getStringRes(R.string.text_methane_mean)))){
            // These columns need at least two rows that are adjacent in the list and whose sample
            // times are more than 60 s apart. For example, two adjacent rows 30 s apart are
            // rejected with the little-data tip.
            if(list.size()<=1){
                ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_printer_mean_data_little_tips));
                return;
            }
            MeasureRecord firstRecord = list.get(0);
            MeasureRecord lastRecord = list.get(list.size()-1);
            int first =  records.indexOf(firstRecord);
            int last = records.indexOf(lastRecord);
            // A span longer than the number of checked rows means some rows between the first and
            // last are not checked, so the mean tip is shown instead.
            int toIndex = last - first + 1;
            if(list.size()<toIndex){
                ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_printer_mean_tips));
                return;
            }else {
                long offset = lastRecord.getSampleTime().getTime() - firstRecord.getSampleTime().getTime();
                long offsetSeconds = Math.abs(offset) / 1000L;
                if (offsetSeconds <= 60L) {
                    ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_printer_mean_data_little_tips));
                    return;
                }
            }
        }
        // The Hj1331 switch decides whether notes are printed.
        boolean printNotes = delegate.getHj1331Switch().isChecked();
        if (PrinterManager.getInstance(context).isConnected()) {
            PrinterManager.getInstance(context).printListByLimits(list, contents, hasUndilutedFlag, meanType, printNotes);
        } else {
            cn.com.heaton.blelibrary.spp.BtManager pairedDeviceManager = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
            if (pairedDeviceManager == null) {
                Toast.makeText(context, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            } else {
                // When the printer manager is not connected, the job is still sent to
                // printListByLimits as soon as any connected device has a printer name; no
                // connection is started in this path.
                for (cn.com.heaton.blelibrary.spp.BtDevice device : pairedDeviceManager.getConnectedDevices()) {
                    if(!QrCodeUtils.isPrinterDevice(device.getName())){
                        continue;
                    }
                    PrinterManager.getInstance(context).printListByLimits(list, contents, hasUndilutedFlag, meanType, printNotes);
                    return;
                }
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }


    @Override
    public void onImportDataFromFileClick() {
        Intent intent = new Intent(context, ImportPF300DataActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDataFileClick() {
        // The "extra_type" value "pf300" is passed to the file picker with the intent.
        Intent intent = new Intent(context, SelectFileActivity.class);
        intent.putExtra("extra_type", "pf300");
        startActivity(intent);
    }

    /**
     * The "mType" extra picks the field to fill: 0 fills name, 4 fills industry, and any other
     * value fills place. A missing extra counts as 0.
     */
    private void handleNameResult(Intent data) {
        String result = data.getStringExtra("context");
        int type = data.getIntExtra("mType", 0);
        if (type == 0) {
            delegate.getName().setText(result);
            delegate.getNameClearImage().setVisibility(View.VISIBLE);
        } else if (4 == type) {
            delegate.getIndustry().setText(result);
            delegate.getPlaceClearImage().setVisibility(View.VISIBLE);
        } else {
            delegate.getPlace().setText(result);
            delegate.getPlaceClearImage().setVisibility(View.VISIBLE);
        }
    }


    private void connectPrinter() {
    }

    /**
     * Deletes the checked rows after a confirmation. If any of them belong to QC groups, every
     * stored record in those groups is deleted too, including unchecked ones and ones not on
     * screen.
     */
    @Override
    public void onDelete() {
        List<MeasureRecord> selectedList = adapter.getCheckedRecords();
        if (adapter.getCheckedRecords().isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_delete));
        } else {
            // A group name is inserted at the front unless it equals the current first entry, so
            // consecutive repeats collapse; for example, A, A, B gives [B, A].
            List<String> qcGroup = new ArrayList<>();
            for (MeasureRecord record : selectedList) {
                if (record.getQcGroupName() == null || record.getQcGroupName().isEmpty()) {
                    continue;
                }
                if (qcGroup.isEmpty()) {
                    qcGroup.add(record.getQcGroupName());
                } else {
                    if (!record.getQcGroupName().equals(qcGroup.get(0))) {
                        qcGroup.add(0, record.getQcGroupName());
                    }
                }
            }
            CommonDialog dialog = new CommonDialog(context);
            if (qcGroup.isEmpty()) {
                dialog.setMessage(ResourceHelper.getStringRes(R.string.text_dialog_delete_data_confirm));
            } else {
                // Each name is preceded by the list separator, and then the leading separator is
                // removed, so [B, A] becomes "B、A".
                StringBuilder builder = new StringBuilder();
                for (String item : qcGroup) {
                    builder.append("、").append(item);
                }
                builder.deleteCharAt(0);
                dialog.setMessage(getString(R.string.text_dialog_delete_qc_group_data_confirm, builder.toString()));
            }
            dialog.setButtonMode(CommonDialog.MODE_BOTH);
            dialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    dialog.dismissDialog();
                    // Without groups, each checked row is deleted one by one; with groups,
                    // ungrouped checked rows are deleted one by one and each group's records are
                    // deleted in one transaction.
                    if (qcGroup.isEmpty()) {
                        for (MeasureRecord item : selectedList) {
                            dataDao.delete(item);
                        }
                        dataList.removeAll(selectedList);
                    } else {
                        for (MeasureRecord item : selectedList) {
                            if (item.getQcGroupName() == null || item.getQcGroupName().isEmpty()) {
                                dataDao.delete(item);
                            }
                        }
                        // Each group is queried again from the database, so records of the group
                        // outside the current search results are deleted as well.
                        for (String group : qcGroup) {
                            List<MeasureRecord> groups = dataDao.queryBuilder().where(PF300DataDao.Properties.QcGroupName.eq(group)).build().list();
                            dataDao.deleteInTx(groups);
                        }
                        dataList.removeAll(selectedList);
                        // Rows still on screen that belong to a deleted group are collected and
                        // removed, so the list matches the database after the group deletes.
                        List<MeasureRecord> removeRecords = new ArrayList<>();
                        for (MeasureRecord item : dataList) {
                            if (item.getQcGroupName() == null || item.getQcGroupName().isEmpty()) {
                                continue;
                            }
                            if (qcGroup.contains(item.getQcGroupName())) {
                                removeRecords.add(item);
                            }
                        }
                        dataList.removeAll(removeRecords);
                    }
                    // The trimmed list is handed back to the adapter; the static playback list is
                    // not changed here.
                    adapter.setData(dataList);
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissDialog();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onGenerateQrCodeClick() {
        if (adapter.getCheckedRecords().isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_generate));
        } else {
            // The QR payload is limited to fifteen rows; an empty selection or more than fifteen
            // rows shows a toast and no dialog.
            if(adapter.getCheckedRecords().size() > 15){
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_dialog_tip_15));
                return;
            }

            List<MeasureRecord> list = adapter.getCheckedRecords();
            StringBuilder builder = new StringBuilder();
            // The payload is CSV text: a header line, then one line per row with serial, THC, MHC,
            // NMHC and sample time formatted as yyyy-MM-dd HH:mm:ss in the default locale.
            builder.append("SN,THC,MHC,NMHC,TIME").append("\n");
            for(MeasureRecord record : list) {
                builder.append(record.getSerialNumber()).append(",")
                        .append(record.getThc()).append(",")
                        .append(record.getMhc()).append(",")
                        .append(record.getNmhc()).append(",")
                        .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getSampleTime())).append("\n");
            }
            // A new dialog is built for each payload, so the showing check always passes here.
            qrCodeDialog = new SelectQRCodeDialog(context, builder.toString());
            if (!qrCodeDialog.isShowing()) {
                qrCodeDialog.show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IFragmentInteractionListener; any other host throws at attach
        // time, before any view setup.
        if (context instanceof IFragmentInteractionListener) {
            fragmentListener = (IFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the upload keeps its callbacks from touching the progress dialog or adapter
        // after the fragment is gone.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
        }
        if (fileTypeDialog != null && fileTypeDialog.isShowing()) {
            fileTypeDialog.dismiss(); // 取消对话框显示
        }
        if (printDialog != null && printDialog.isShowing()) {
            printDialog.dismiss(); // 取消对话框显示
        }
        // The static playback list is cleared here because it would otherwise keep the rows alive
        // after this fragment is destroyed.
        if (!playbackList.isEmpty()) {
            playbackList.clear();
        }
        // The printer instance is closed and the field nulled, so a second onDestroy does not
        // close it again.
        if (printerInstance != null) {
            printerInstance.closeConnection();
            printerInstance = null;
        }
    }

    @Override
    public void onPause() {
        // Open dialogs are dismissed on pause; the file-type and print dialogs stay in their
        // fields and are shown again on the next tap.
        super.onPause();
        if (fileTypeDialog != null && fileTypeDialog.isShowing()) {
            fileTypeDialog.dismiss(); // 取消对话框显示
        }
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss(); // 取消对话框显示
        }
        if (printDialog != null && printDialog.isShowing()) {
            printDialog.dismiss(); // 取消对话框显示
        }
    }
}
