/*
 * Builds the data-list screen and passes every user action to a DataActions callback that is set
 * once with setOnDelegateClickCallBack. initWidget routes taps on the listed views into
 * onViewClick. It also creates the two date pickers and attaches listeners to the two switches.
 * Three taps open popup menus, which are inflated fresh on each tap and kept in the shared
 * popupMenu field so that their item listeners can dismiss them before calling the callback. The
 * many getters hand out the bound views so that the caller can fill and read them. The callback
 * must be in place before the first picker selection, switch change or menu tap, because those
 * paths call it without a null check.
 */
package net.quamedor.equipment.activity.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.TimePickerView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.mvp.view.BaseDelegate;

import java.util.Date;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PopupMenu;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;
import net.quamedor.equipment.ui.ScrollControlHorizontalScrollView;

/**
 * Screen delegate for the data list. It holds no data logic: each click, switch toggle or picked
 * date is passed to the DataActions callback. The bound views are handed out through its getters
 * so the presenter can fill and read them.
 */
public class DataDelegate extends BaseDelegate implements IInitBaseDelegateClickCallBack<DataDelegate.DataActions> {


    /**
     * Callback contract. onFirstTimeSelected and onSecondTimeSelected come from the two pickers,
     * and onMeanChanged and onHj1331Changed come from the switches. The generate, data and file
     * popups produce their own entries. Every other method here is called from onViewClick.
     */
    public interface DataActions {
        void onPhotoFileClick();

        void onDataFileClick();

        void onQcDataClick();

        void onImportDataFromFileClick();

        void onGenerateFileClick();

        void onGenerateQrCodeClick();

        /**
         * Reached only from the data menu's delete entry, which is shown only when the
         * factory-pattern preference is true.
         */
        void onDelete();

        void onSyncClick();

        void onBluetoothPrintClick();

        /**
         * Reached only from the data menu, whose chromatogram entry is visible only when the
         * chromatogram preference is true.
         */
        void onChromatogramSettingClick();

        void onDataDisplaySettingClick();

        void onDetectLimitCalcClick();

        /**
         * Called on every change of switchMean's checked state, including a change made through
         * setChecked on the switch returned by getMeanSwitch.
         */
        void onMeanChanged(boolean isChecked);

        void onHj1331Changed(boolean isChecked);

        /**
         * Receives the Date picked in startTimePicker. That picker's year range is set in
         * initTimePickers.
         */
        void onFirstTimeSelected(Date date);

        void onSecondTimeSelected(Date date);

        /**
         * Called when the name text is tapped. Tapping imgName does not call this; it clears the
         * text instead.
         */
        void onNameClick();

        void onPlaceClick();

        void onIndustryClick();

        void onDataSourceClick();

        void onMeanValueClick();

        void onSearchClick();

        void onAmountClick();

        void onPlaybackClick();

        /**
         * Fired by a tap on the view bound as txtFirstTimeMark.
         */
        void onFirstTimeMarkClick();

    }

    /**
     * Holds the data table's horizontal scroll container. It is exposed only through
     * getDataScrollView, and this class never scrolls it.
     */
    @BindView(R.id.hsv_data)
    ScrollControlHorizontalScrollView hsvData;//滚动水平view
    /**
     * The list of data rows. No adapter is set here; the caller gets the list through
     * getRecyclerView.
     */
    @BindView(R.id.ry_data_view)
    RecyclerView ryDataView;//数据显示的rv

    // 日期筛选
    @BindView(R.id.txt_first_time)
    CustomFontTextView txtFirstTime;//第一个时间
    @BindView(R.id.txt_second_time)
    CustomFontTextView txtSecondTime;//第二个时间

    /**
     * Both pickers are created once in initTimePickers and are reused for every tap. onDestroy may
     * set them to null.
     */
    private TimePickerView startTimePicker, endTimePicker;

    @BindView(R.id.txt_name)
    CustomFontTextView txtName;//名称选择
    /**
     * Clear button for the name filter. onViewClick empties txtName and hides this icon when it is
     * tapped.
     */
    @BindView(R.id.img_name)
    ImageView imgName;

    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;//地址选择
    @BindView(R.id.img_place)
    ImageView imgPlace;

    @BindView(R.id.txt_industry)
    CustomFontTextView txtIndustry;//行业

    @BindView(R.id.txt_data_source)
    CustomFontTextView txtDataSource;//数据来源

    @BindView(R.id.txt_mean_value)
    CustomFontTextView txtMeanValue;//均值

    @BindView(R.id.txt_amount)
    CustomFontTextView txtAmount;//条数


    /**
     * Has no listener in this class. It is exposed through getCheckbox.
     */
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Its change listener fires whenever the checked state changes, so restoring a saved state
     * through setChecked also reaches onMeanChanged.
     */
    @BindView(R.id.switch_mean)
    SwitchCompat switchMean;
    /**
     * The row that holds switchHj1331. It is returned by getHj1331Layout so the caller can show or
     * hide it.
     */
    @BindView(R.id.layout_hj_1331)
    LinearLayout layoutHj1331;
    @BindView(R.id.switch_hj_1331)
    SwitchCompat switchHj1331;

    // 操作栏
    @BindView(R.id.txt_search)
    CustomFontTextView txtSearch;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_send)
    CustomFontTextView txtSend;
    @BindView(R.id.txt_search_file)
    CustomFontTextView txtSearchFile;
    @BindView(R.id.txt_playback)
    CustomFontTextView txtPlayback;

    /**
     * Display only. It is not in the click list, so it is written only through getSyncState.
     */
    @BindView(R.id.txt_sync_state)
    CustomFontTextView txtSyncState;


    /**
     * This QC group, the spectrogram view and the txtColumn and related fields below are bound
     * only so the getters can return them. The delegate itself never reads or writes them.
     */
    @BindView(R.id.txt_is_qc)
    CustomFontTextView txtIsQc;
    @BindView(R.id.txt_qc_type)
    CustomFontTextView txtQcType;
    @BindView(R.id.txt_qc_standard_gas_type)
    CustomFontTextView txtQcStandardGasType;
    @BindView(R.id.txt_qc_group_name)
    CustomFontTextView txtQcGroupName;
    @BindView(R.id.txt_spectrogram)
    CustomFontTextView txtSpectrogram;

    @BindView(R.id.txt_column_flow_quantity)
    CustomFontTextView txtColumnFlowQuantity;

    @BindView(R.id.txt_column_flow_speed)
    CustomFontTextView txtColumnFlowSpeed;
    @BindView(R.id.txt_column_sectional_area)
    CustomFontTextView txtColumnSectionalArea;
    @BindView(R.id.txt_column_pressure)
    CustomFontTextView txtColumnPressure;
    @BindView(R.id.txt_column_dynamic_pressure)
    CustomFontTextView txtColumnDynamicPressure;
    @BindView(R.id.txt_column_atmos_pressure)
    CustomFontTextView txtColumnAtmosPressure;
    @BindView(R.id.txt_column_smoke_temperature)
    CustomFontTextView txtColumnSmokeTemperature;
    @BindView(R.id.txt_column_dilution_ratio)
    CustomFontTextView txtColumnDilutionRatio;
    @BindView(R.id.txt_column_humidity_pct)
    CustomFontTextView txtColumnHumidityPct;
    @BindView(R.id.txt_column_oxygen_pct)
    CustomFontTextView txtColumnOxygenPct;
    @BindView(R.id.txt_column_methane_ppmCH4)
    CustomFontTextView txtColumnMethanePpmCH4;
    @BindView(R.id.txt_column_methane_mgc_m3)
    CustomFontTextView txtColumnMethaneMgc_M3;
    @BindView(R.id.txt_column_methane_mg_m3_ch4)
    CustomFontTextView txtColumnMethaneMgM3Ch4;
    @BindView(R.id.txt_column_methane_vol)
    CustomFontTextView txtColumnMethaneVol;
    @BindView(R.id.txt_column_methane_ppmCH4_undiluted)
    CustomFontTextView txtColumnMethanePpmCH4Undiluted;
    @BindView(R.id.txt_column_methane_mgc_m3_undiluted)
    CustomFontTextView txtColumnMethaneMgc_M3Undiluted;
    @BindView(R.id.txt_column_methane_mg_m3_ch4_undiluted)
    CustomFontTextView txtColumnMethaneMgM3Ch4Undiluted;
    @BindView(R.id.txt_column_methane_vol_undiluted)
    CustomFontTextView txtColumnMethaneVolUndiluted;
    @BindView(R.id.txt_column_unmethane_ppmCH4)
    CustomFontTextView txtColumnUnMethanePpmCH4;
    @BindView(R.id.txt_column_unmethane_mgc_m3)
    CustomFontTextView txtColumnUnMethaneMgc_M3;
    @BindView(R.id.txt_column_unmethane_mg_m3_ch4)
    CustomFontTextView txtColumnUnMethaneMgM3Ch4;
    @BindView(R.id.txt_column_unmethane_vol)
    CustomFontTextView txtColumnUnMethaneVol;
    @BindView(R.id.txt_column_unmethane_ppmCH4_undiluted)
    CustomFontTextView txtColumnUnMethanePpmCH4Undiluted;
    @BindView(R.id.txt_column_unmethane_mgc_m3_undiluted)
    CustomFontTextView txtColumnUnMethaneMgc_M3Undiluted;
    @BindView(R.id.txt_column_unmethane_mg_m3_ch4_undiluted)
    CustomFontTextView txtColumnUnMethaneMgM3Ch4Undiluted;
    @BindView(R.id.txt_column_unmethane_vol_undiluted)
    CustomFontTextView txtColumnUnMethaneVolUndiluted;
    @BindView(R.id.txt_column_total_hydrocarbon_ppmCH4)
    CustomFontTextView txtColumnTotalHydrocarbonPpmCH4;
    @BindView(R.id.txt_column_total_hydrocarbon_mgc_m3)
    CustomFontTextView txtColumnTotalHydrocarbonMgc_M3;
    @BindView(R.id.txt_column_total_hydrocarbon_mg_m3_ch4)
    CustomFontTextView txtColumnTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.txt_column_total_hydrocarbon_vol)
    CustomFontTextView txtColumnTotalHydrocarbonVol;
    @BindView(R.id.txt_column_total_hydrocarbon_ppmCH4_undiluted)
    CustomFontTextView txtColumnTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.txt_column_total_hydrocarbon_mgc_m3_undiluted)
    CustomFontTextView txtColumnTotalHydrocarbonMgc_M3Undiluted;
    @BindView(R.id.txt_column_total_hydrocarbon_mg_m3_ch4_undiluted)
    CustomFontTextView txtColumnTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.txt_column_total_hydrocarbon_vol_undiluted)
    CustomFontTextView txtColumnTotalHydrocarbonVolUndiluted;
    @BindView(R.id.txt_column_raw_methane)
    CustomFontTextView txtColumnRawMethane;
    @BindView(R.id.txt_standard_dry_flow_quantity)
    CustomFontTextView txtStandardDryFlowQuantity;
    @BindView(R.id.txt_sampling_flow)
    CustomFontTextView txtSamplingFlow;
    @BindView(R.id.txt_column_raw_total_hydrocarbon)
    CustomFontTextView txtColumnRawTotalHydrocarbon;
    @BindView(R.id.txt_dry_state_concentration_methane_mgm3_ch4)
    CustomFontTextView txtDryStateConcentrationByMethaneMgm3Ch4;
    @BindView(R.id.txt_dry_state_concentration_unmethane_mgcm3)
    CustomFontTextView txtDryStateConcentrationByUnMethaneMgCm3;
    @BindView(R.id.txt_dry_state_concentration_thc_mgm3_ch4)
    CustomFontTextView txtDryStateConcentrationByThcMgm3Ch4;
    @BindView(R.id.txt_converted_concentration)
    CustomFontTextView txtConvertedConcentration;
    @BindView(R.id.txt_standard_concentration)
    CustomFontTextView txtStandardConcentration;
    @BindView(R.id.txt_emission_pct)
    CustomFontTextView txtEmissionPct;
    @BindView(R.id.txt_emission_quantity)
    CustomFontTextView txtEmissionQuantity;
    /**
     * Bound as an ImageView even though its name starts with txt. Its taps reach
     * onFirstTimeMarkClick.
     */
    @BindView(R.id.txt_first_time_mark)
    ImageView txtFirstTimeMark;

    /**
     * Set through setOnDelegateClickCallBack. Clicks on the bound views are dropped while it is null. The picker,
     * switch and menu listeners call it directly, so it must be set before the user can pick a
     * time, toggle a switch or choose a menu entry.
     */
    private DataActions callback;


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_data_dark;
    }

    /**
     * The click list ends at onViewClick. A listed id that has no case there, such as
     * R.id.ll_chromatogram_setting, does nothing on tap. The pickers and switch listeners are set
     * up after the click registration.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        // 设置点击事件
        setOnClickListener(this, R.id.txt_first_time, R.id.txt_second_time, R.id.txt_name, R.id.txt_place, R.id.txt_industry, R.id.txt_data_source,
                R.id.txt_mean_value, R.id.txt_search, R.id.txt_operation, R.id.txt_send, R.id.txt_search_file, R.id.txt_playback,
                R.id.img_name, R.id.img_place, R.id.txt_amount, R.id.txt_first_time_mark, R.id.ll_chromatogram_setting);
        initTimePickers();
        initSwitchListeners();
    }

    /**
     * Only a picker that is still on screen gets dismissed here, so no picker dialog stays up
     * after the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭仍在显示的时间选择器
        if (startTimePicker.isShowing()) {
            startTimePicker.dismiss();
            startTimePicker = null;
        }
        if (endTimePicker.isShowing()) {
            endTimePicker.dismiss();
            endTimePicker = null;
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePickers() {
        // 时间初始化
        Date now = new Date();
        // The picker range ends one year past the current one. If the current year is Y, year is
        // Y+1, and setRange below allows Y-19 through Y+1.
        int year = DateUtils.getYear(now) + 1;
        DateUtils.getMonth(now);
        DateUtils.getDay(now);

        // 初始化开始时间
        startTimePicker = new TimePickerView(context, TimePickerView.Type.ALL, true);
        // The title text comes from a string resource, so it follows the device language.
        startTimePicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_first_time));
        startTimePicker.setCyclic(false);
        startTimePicker.setCancelable(true);
        // Both pickers share this range, so the first and second dates are bounded the same way.
        startTimePicker.setRange(year - 20, year);
        startTimePicker.setTime(now, false);
        // The selected Date goes straight to the callback without formatting. Writing it into
        // txtFirstTime is left to the callback.
        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                callback.onFirstTimeSelected(date);
            }
        });

        // 初始化结束时间
        endTimePicker = new TimePickerView(context, TimePickerView.Type.ALL, true);
        endTimePicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_second_time));
        endTimePicker.setCyclic(false);
        endTimePicker.setCancelable(true);
        endTimePicker.setRange(year - 20, year);
        endTimePicker.setTime(now, true);
        endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Reports the pick as the second time. The order of the two dates is not checked
                // against each other here.
                callback.onSecondTimeSelected(date);
            }
        });
    }

    /**
     * 初始化开关监听器
     */
    private void initSwitchListeners() {
        // 均值开关
        switchMean.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callback.onMeanChanged(isChecked);
            }
        });

        // HJ1331开关
        switchHj1331.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callback.onHj1331Changed(isChecked);
            }
        });
    }

    /**
     * Holds the most recently shown popup of the three menus. Each show replaces it, and the item
     * listeners dismiss whatever it holds at tap time.
     */
    private PopupMenu popupMenu;

    /**
     * The base handler runs first. After that, the click is dropped if isClickAllowed reports
     * false or if no callback has been set. Each remaining id either calls one callback method,
     * opens a popup or picker, or clears a filter.
     */
    @Override
    protected void onViewClick(int id, View v) {
        super.onViewClick(id, v);
        // Returns early so that a tap rejected by isClickAllowed opens no picker and no menu.
        if (!isClickAllowed()) {
            return;
        }
        // When callback is null, even the pickers and menus stay closed, because their later
        // selections would call the callback.
        if (callback != null) {
            // 处理文本字段点击
            switch (id) {
                case R.id.txt_first_time:
                    // The isShowing check means a second tap while the dialog is open does not
                    // call show again.
                    if (!startTimePicker.isShowing()) {
                        startTimePicker.show();
                    }
                    break;
                case R.id.txt_second_time:
                    if (!endTimePicker.isShowing()) {
                        endTimePicker.show();
                    }
                    break;
                case R.id.txt_name:
                    callback.onNameClick();
                    break;
                case R.id.txt_place:
                    callback.onPlaceClick();
                    break;
                case R.id.txt_industry:
                    callback.onIndustryClick();
                    break;
                case R.id.txt_data_source:
                    callback.onDataSourceClick();
                    break;
                case R.id.txt_mean_value:
                    callback.onMeanValueClick();
                    break;
                case R.id.txt_search:
                    callback.onSearchClick();
                    break;
                case R.id.txt_operation:
                    // Opens the operations popup instead of calling the callback. The chosen item
                    // reaches the callback through initDataMenuListeners.
                    showDataMenu();
                    break;
                case R.id.txt_send:
                    // Opens the popup with the generate-file and QR-code entries.
                    showGenerateMenu();
                    break;
                case R.id.txt_search_file:
                    // Opens the file popup, whose choices go through onFileMenuClick.
                    showFileMenu();
                    break;
                case R.id.txt_playback:
                    callback.onPlaybackClick();
                    break;
                // Clears the name filter locally. The text is set to null and the clear icon is
                // hidden, and the callback is not told about it.
                case R.id.img_name:
                    getName().setText(null);
                    imgName.setVisibility(View.GONE);
                    break;
                // Same local clearing as the name case, applied to the place filter and its clear
                // icon.
                case R.id.img_place:
                    getPlace().setText(null);
                    imgPlace.setVisibility(View.GONE);
                    break;
                case R.id.txt_amount:
                    callback.onAmountClick();
                    break;
                case R.id.txt_first_time_mark:
                    callback.onFirstTimeMarkClick();
                    break;
            }
        }
    }

    /**
     * A new content view and PopupMenu are built on each tap. The item listeners are attached
     * before the menu is shown, and the result is stored in popupMenu so those listeners can
     * dismiss it.
     */
    private void showGenerateMenu() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_generate_menu_dark, null);
        initGenerateMenuListeners(contentView);
        popupMenu = new PopupMenu.Builder(context)
                .setView(contentView)
                .create()
                .showAsDropDown(txtSend, 0, 20);
    }

    /**
     * 初始化菜单生成点击事件
     */
    private void initGenerateMenuListeners(View contentView) {
        // 设置菜单点击事件监听器而不是每个按钮的点击事件
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            // Dismisses the popup before dispatching the tap. An id that matches neither entry
            // still closes the menu but calls nothing.
            @Override
            public void onClick(View v) {
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                int id = v.getId();
                if (id == R.id.txt_generate_file) {
                    callback.onGenerateFileClick();
                } else if (id == R.id.txt_generate_qr_code) {
                    callback.onGenerateQrCodeClick();
                }
            }
        };

        // 为每个菜单项设置点击事件
        contentView.findViewById(R.id.txt_generate_file).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_generate_qr_code).setOnClickListener(menuClickListener);
    }

    /**
     * 显示数据操作菜单
     */
    private void showDataMenu() {
        // Inflated with a null parent, so the layout takes no parameters from a container.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_data_menu_dark, null);
        // 根据设置显示同步选项
        if (PreferenceUtils.getBoolean(context, "ENABLE_SYNC_OPTION_KEY")) {
            contentView.findViewById(R.id.ll_sync).setVisibility(View.VISIBLE);
        }
        initDataMenuListeners(contentView);
        popupMenu = new PopupMenu.Builder(context)
                .setView(contentView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);
    }

    /**
     * 初始化数据菜单点击事件
     */
    private void initDataMenuListeners(View contentView) {
        // 设置菜单点击事件监听器而不是每个按钮的点击事件
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            // The same dismiss-then-dispatch listener is shared by all seven data-menu entries,
            // and it tells them apart by view id.
            @Override
            public void onClick(View v) {
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                int id = v.getId();
                if (id == R.id.txt_delete) {
                    callback.onDelete();
                } else if (id == R.id.txt_bluetooth_print) {
                    callback.onBluetoothPrintClick();
                } else if (id == R.id.txt_detect_limit_calc) {
                    callback.onDetectLimitCalcClick();
                } else if (id == R.id.txt_data_display_setting) {
                    callback.onDataDisplaySettingClick();
                } else if (id == R.id.txt_sync) {
                    callback.onSyncClick();
                } else if (id == R.id.txt_import_data_from_file) {
                    callback.onImportDataFromFileClick();
                } else if (id == R.id.ll_chromatogram_setting) {
                    callback.onChromatogramSettingClick();
                }
            }
        };

        // 控制删除按钮的可见性
        boolean isFactoryPattern = PreferenceUtils.getBoolean(context,
                "Setting_enable_factory_pattern_key", false);
        contentView.findViewById(R.id.txt_delete).setVisibility(isFactoryPattern ? View.VISIBLE : View.GONE);

        // 为每个菜单项设置点击事件
        contentView.findViewById(R.id.txt_delete).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_bluetooth_print).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_detect_limit_calc).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_data_display_setting).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_sync).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_import_data_from_file).setOnClickListener(menuClickListener);

        // The chromatogram entry's visibility is set explicitly either way. Its listener is
        // attached regardless, but while the entry is GONE it receives no taps.
        if (PreferenceUtils.getBoolean(context, "ENABLE_CHROMATOGRAM_KEY")) {
            contentView.findViewById(R.id.ll_chromatogram_setting).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.ll_chromatogram_setting).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.ll_chromatogram_setting).setOnClickListener(menuClickListener);
    }

    /**
     * 显示文件菜单
     */
    private void showFileMenu() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_data_file_menu_dark, null);
        // 初始化文件菜单点击事件
        initFileMenuListeners(contentView);
        // This popup uses a horizontal offset of -50, where the other two menus use 0.
        popupMenu = new PopupMenu.Builder(context)
                .setView(contentView)
                .create()
                .showAsDropDown(txtSearchFile, -50, 20);
    }

    /**
     * 初始化文件菜单点击事件
     */
    private void initFileMenuListeners(View contentView) {
        // 设置文件菜单项的点击事件
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            // Sends the tap to onFileMenuClick, which handles dismissal and dispatch.
            @Override
            public void onClick(View v) {
                onFileMenuClick(v);
            }
        };

        // 为每个菜单项设置点击事件
        contentView.findViewById(R.id.txt_photo_file).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_data_file).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.txt_qc_data).setOnClickListener(menuClickListener);
    }

    /**
     * 处理文件菜单点击事件
     */
    private void onFileMenuClick(View v) {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        int id = v.getId();
        if (id == R.id.txt_photo_file) {
            callback.onPhotoFileClick();
        } else if (id == R.id.txt_data_file) {
            callback.onDataFileClick();
        } else if (id == R.id.txt_qc_data) {
            callback.onQcDataClick();
        }
    }

    /**
     * onViewClick also uses this getter to clear the name text when imgName is tapped.
     */
    public CustomFontTextView getName() {
        return txtName;
    }

    /**
     * Replaces any earlier callback. onViewClick reads this field on every tap, and the picker,
     * switch and menu listeners read it when they fire.
     */
    @Override
    public void setOnDelegateClickCallBack(DataActions actions) {
        callback = actions;
    }

    /**
     * This group of getters returns the QC and measurement views directly, so the caller sets
     * their text.
     */
    public CustomFontTextView getQcIsQc() {
        return txtIsQc;
    }

    public CustomFontTextView getQcType() {
        return txtQcType;
    }

    public CustomFontTextView getQcStandardGasType() {
        return txtQcStandardGasType;
    }

    public CustomFontTextView getQcGroupName() {
        return txtQcGroupName;
    }

    public CustomFontTextView getSpectrogram() {
        return txtSpectrogram;
    }

    public CustomFontTextView getColumnFlowQuantity() {
        return txtColumnFlowQuantity;
    }

    public CustomFontTextView getColumnFlowSpeed() {
        return txtColumnFlowSpeed;
    }

    public CustomFontTextView getColumnSectionalArea() {
        return txtColumnSectionalArea;
    }

    public CustomFontTextView getColumnPressure() {
        return txtColumnPressure;
    }

    public CustomFontTextView getColumnDynamicPressure() {
        return txtColumnDynamicPressure;
    }

    public CustomFontTextView getColumnAtmosPressure() {
        return txtColumnAtmosPressure;
    }

    public CustomFontTextView getColumnSmokeTemperature() {
        return txtColumnSmokeTemperature;
    }

    public CustomFontTextView getColumnDilutionRatio() {
        return txtColumnDilutionRatio;
    }

    public CustomFontTextView getColumnHumidityPct() {
        return txtColumnHumidityPct;
    }

    public CustomFontTextView getColumnOxygenPct() {
        return txtColumnOxygenPct;
    }

    /**
     * The methane, non-methane and total-hydrocarbon getters below come in matching sets: one set
     * reads the diluted fields and the one suffixed Undiluted reads the undiluted fields.
     */
    public CustomFontTextView getColumnMethanePpmCH4() {
        return txtColumnMethanePpmCH4;
    }

    public CustomFontTextView getColumnMethaneMgcM3() {
        return txtColumnMethaneMgc_M3;
    }

    public CustomFontTextView getColumnMethaneMgM3Ch4() {
        return txtColumnMethaneMgM3Ch4;
    }

    public CustomFontTextView getColumnMethaneVol() {
        return txtColumnMethaneVol;
    }

    public CustomFontTextView getColumnMethanePpmCH4Undiluted() {
        return txtColumnMethanePpmCH4Undiluted;
    }

    public CustomFontTextView getColumnMethaneMgcM3Undiluted() {
        return txtColumnMethaneMgc_M3Undiluted;
    }

    public CustomFontTextView getColumnMethaneMgM3Ch4Undiluted() {
        return txtColumnMethaneMgM3Ch4Undiluted;
    }

    public CustomFontTextView getColumnMethaneVolUndiluted() {
        return txtColumnMethaneVolUndiluted;
    }

    public CustomFontTextView getColumnUnMethanePpmCH4() {
        return txtColumnUnMethanePpmCH4;
    }

    public CustomFontTextView getColumnUnMethaneMgcM3() {
        return txtColumnUnMethaneMgc_M3;
    }

    public CustomFontTextView getColumnUnMethaneMgM3Ch4() {
        return txtColumnUnMethaneMgM3Ch4;
    }

    public CustomFontTextView getColumnUnMethaneVol() {
        return txtColumnUnMethaneVol;
    }

    public CustomFontTextView getColumnUnMethanePpmCH4Undiluted() {
        return txtColumnUnMethanePpmCH4Undiluted;
    }

    public CustomFontTextView getColumnUnMethaneMgcM3Undiluted() {
        return txtColumnUnMethaneMgc_M3Undiluted;
    }

    public CustomFontTextView getColumnUnMethaneMgM3Ch4Undiluted() {
        return txtColumnUnMethaneMgM3Ch4Undiluted;
    }

    public CustomFontTextView getColumnUnMethaneVolUndiluted() {
        return txtColumnUnMethaneVolUndiluted;
    }

    public CustomFontTextView getColumnTotalHydrocarbonPpmCH4() {
        return txtColumnTotalHydrocarbonPpmCH4;
    }

    public CustomFontTextView getColumnTotalHydrocarbonMgcM3() {
        return txtColumnTotalHydrocarbonMgc_M3;
    }

    public CustomFontTextView getColumnTotalHydrocarbonMgM3Ch4() {
        return txtColumnTotalHydrocarbonMgM3Ch4;
    }

    public CustomFontTextView getColumnTotalHydrocarbonVol() {
        return txtColumnTotalHydrocarbonVol;
    }

    public CustomFontTextView getColumnTotalHydrocarbonPpmCH4Undiluted() {
        return txtColumnTotalHydrocarbonPpmCH4Undiluted;
    }

    public CustomFontTextView getColumnTotalHydrocarbonMgcM3Undiluted() {
        return txtColumnTotalHydrocarbonMgc_M3Undiluted;
    }

    public CustomFontTextView getColumnTotalHydrocarbonMgM3Ch4Undiluted() {
        return txtColumnTotalHydrocarbonMgM3Ch4Undiluted;
    }

    public CustomFontTextView getColumnTotalHydrocarbonVolUndiluted() {
        return txtColumnTotalHydrocarbonVolUndiluted;
    }

    public CustomFontTextView getColumnRawMethane() {
        return txtColumnRawMethane;
    }

    public CustomFontTextView getStandardDryFlowQuantity() {
        return txtStandardDryFlowQuantity;
    }

    public CustomFontTextView getSamplingFlow() {
        return txtSamplingFlow;
    }

    public CustomFontTextView getColumnRawTotalHydrocarbon() {
        return txtColumnRawTotalHydrocarbon;
    }

    public CustomFontTextView getDryStateConcentrationByMethane() {
        return txtDryStateConcentrationByMethaneMgm3Ch4;
    }

    public CustomFontTextView getDryStateConcentrationByUnMethane() {
        return txtDryStateConcentrationByUnMethaneMgCm3;
    }

    public CustomFontTextView getDryStateConcentrationByThc() {
        return txtDryStateConcentrationByThcMgm3Ch4;
    }

    public CustomFontTextView getConvertedConcentration() {
        return txtConvertedConcentration;
    }

    public CustomFontTextView getStandardConcentration() {
        return txtStandardConcentration;
    }

    public CustomFontTextView getEmissionPct() {
        return txtEmissionPct;
    }

    public CustomFontTextView getEmissionQuantity() {
        return txtEmissionQuantity;
    }

    /**
     * The checkbox has no listener here, so the caller must read its state through this getter.
     */
    public CheckBox getCheckbox() {
        return checkbox;
    }

    /**
     * Returns the data list so the caller can attach its adapter and layout manager.
     */
    public RecyclerView getRecyclerView() {
        return ryDataView;
    }

    public CustomFontTextView getMeanValue() {
        return txtMeanValue;
    }

    public CustomFontTextView getPlace() {
        return txtPlace;
    }

    /**
     * Returns the place clear icon so the caller can show it. onViewClick only ever hides it.
     */
    public ImageView getPlaceClearImage() {
        return imgPlace;
    }

    public ImageView getNameClearImage() {
        return imgName;
    }

    public CustomFontTextView getDataSource() {
        return txtDataSource;
    }

    public CustomFontTextView getIndustry() {
        return txtIndustry;
    }

    /**
     * The picker results are not written into this view by the delegate; the caller fills it
     * through this getter.
     */
    public CustomFontTextView getFirstTime() {
        return txtFirstTime;
    }

    public CustomFontTextView getSecondTime() {
        return txtSecondTime;
    }

    public CustomFontTextView getSearch() {
        return txtSearch;
    }

    public CustomFontTextView getSyncState() {
        return txtSyncState;
    }

    public LinearLayout getHj1331Layout() {
        return layoutHj1331;
    }

    /**
     * Calling setChecked on the returned switch fires onMeanChanged whenever the state actually
     * changes.
     */
    public SwitchCompat getMeanSwitch() {
        return switchMean;
    }

    public SwitchCompat getHj1331Switch() {
        return switchHj1331;
    }

    /**
     * Returns the horizontal scroll container of the data table so the caller can control its
     * scrolling.
     */
    public ScrollControlHorizontalScrollView getDataScrollView() {
        return hsvData;
    }

}
