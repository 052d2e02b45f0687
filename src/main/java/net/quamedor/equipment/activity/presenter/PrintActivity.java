/*
 * Lets the user choose which fields a printed report includes and which concentration units it
 * uses, then returns the chosen field names to the caller. initData builds the selectable
 * PrintBean list from a fixed set of names plus names added by stored feature flags, restores
 * check marks from JSON saved under "PRINT_DATA_KEY", and shows the list in a three-column grid.
 * Each unit check box writes its state to SPUtils as soon as it changes. The field selection is
 * saved only when onClickForCloseBtn succeeds, which also sets RESULT_CODE_PRINT with the checked
 * names.
 */
package net.quamedor.equipment.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.norvotro.utils.JsonUtils;
import cn.com.norvotro.utils.SPUtils;

import com.alibaba.fastjson.JSONException;
import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.PrintDelegate;
import net.quamedor.equipment.adapter.PrintAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.entry.PrintBean;

public class PrintActivity extends BaseMVPActivity<PrintDelegate> implements PrintDelegate.PrintCallback {
    /**
     * Used by both start methods; a successful save answers with RESULT_CODE_PRINT and the list of
     * names under LISTS_EXTRA_KEY.
     */
    public static final int REQUEST_CODE_PRINT = 5001;

    public static final int RESULT_CODE_PRINT = 5002;

    public static final String LISTS_EXTRA_KEY = "mLists";

    private PrintAdapter printAdapter;

    /**
     * The list the adapter shows; loadSelectedItems rebuilds it and setSelectAll changes it in
     * place.
     */
    private List<PrintBean> printBeans = new ArrayList<>();

    /**
     * Resolved when the activity object is constructed. The order here is the grid order, and the
     * names also serve as keys for matching the stored selection.
     */
    private List<String> itemNames = new ArrayList<>(Arrays.asList(ResourceHelper.getStringRes(R.string.text_total_hydrocarbon),
            ResourceHelper.getStringRes(R.string.text_methane), ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon),
            ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mean), ResourceHelper.getStringRes(R.string.text_methane_mean),
            ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_mean), ResourceHelper.getStringRes(R.string.text_raw_data),
            ResourceHelper.getStringRes(R.string.longitude_and_latitude), ResourceHelper.getStringRes(R.string.text_analysis_type),
            ResourceHelper.getStringRes(R.string.text_data_start_time), ResourceHelper.getStringRes(R.string.text_data_end_time),
            ResourceHelper.getStringRes(R.string.text_zero_gas_pressure), ResourceHelper.getStringRes(R.string.text_gas_pressure),
            ResourceHelper.getStringRes(R.string.text_hydrogen_pressure), ResourceHelper.getStringRes(R.string.text_error), ResourceHelper.getStringRes(R.string.text_limit)));


    /**
     * 跳转来本页面
     * <p>
     * *@param activity 上一个页面
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PrintActivity.class), REQUEST_CODE_PRINT);
    }

    /**
     * 从Fragment跳转来本页面
     * <p>
     * *@param fragment 上一个页面
     */
    public static void startFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PrintActivity.class), REQUEST_CODE_PRINT);
    }

    /**
     * An entry is checked only if the stored selection holds a checked item with exactly the same
     * name. Names are localized strings, so a selection saved under another language matches
     * nothing.
     */
    private void loadSelectedItems() {

        // 重复进入修改选中的打印项时,重置为空
        if (!printBeans.isEmpty()) {
            printBeans.clear();
        }

        List<PrintBean> selectedItems = new ArrayList<>();

        // 1.加载缓存(已选)的打印项
        final String data = SPUtils.getString(activity, "PRINT_DATA_KEY", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                // A parse failure is only logged; selectedItems stays empty, so every entry starts
                // unchecked apart from the start-time rule below.
                selectedItems = JsonUtils.toList(data, PrintBean.class);
            } catch (JSONException e) {
                LogUtils.error("json to PrintBean", e);
            }
        } else {
            // When nothing is stored yet and the dilution ratio is enabled, the undiluted value is
            // seeded as checked so it is preselected on the first visit.
            if (SPUtils.getBoolean(PrintActivity.this, "ENABLE_DILUTION_RATIO_KEY", false)) {
                PrintBean printBean = new PrintBean();
                printBean.setName(ResourceHelper.getStringRes(R.string.text_undiluted_value));
                printBean.setCheck(true);
                selectedItems.add(printBean);
            }
        }
        // The undiluted name is appended whenever the flag is on, whatever the stored selection
        // holds.
        if (SPUtils.getBoolean(PrintActivity.this, "ENABLE_DILUTION_RATIO_KEY", false)) {
            itemNames.add(ResourceHelper.getStringRes(R.string.text_undiluted_value));
        }

        // 2.1 添加微粒传感器相关类型条数项
        if (SPUtils.getBoolean(this, "ENABLE_SMOKE_DETECTOR_KEY", false)) {
            itemNames.addAll(Arrays.asList(ResourceHelper.getStringRes(R.string.text_smoke_state),
                    ResourceHelper.getStringRes(R.string.dry_state_concentration),
                    ResourceHelper.getStringRes(R.string.standard_dry_flow_quantity),
                    ResourceHelper.getStringRes(R.string.emission_quantity),
                    ResourceHelper.getStringRes(R.string.sampling_flow)));
        }

        // 2.2 加载打印项
        for (String itemName : itemNames) {
            PrintBean printBean = new PrintBean();
            printBean.setName(itemName);

            // 3.如果有存(勾选)数据,则设置勾选状态
            if (!selectedItems.isEmpty()) {
                // The first checked match decides; a stored item with the same name but unchecked
                // leaves the entry false.
                for (final PrintBean printBean1 : selectedItems) {
                    if (itemName.equals(printBean1.getName()) && printBean1.isCheck()) {
                        printBean.setCheck(true);
                        break;
                    }
                }
            } else {
                // 默认false
                printBean.setCheck(false);
            }

            printBeans.add(printBean);
        }

        // 4.数据开始时间和数据结束时间至少有1个为选中状态
        int count = 0;
        for (final PrintBean printBean : printBeans) {
            if (FormatUtils.isAllSameIgnoreCase(printBean.getName(), ResourceHelper.getStringRes(R.string.text_data_start_time)) && printBean.isCheck()) {
                count++;
            }
            if (FormatUtils.isAllSameIgnoreCase(printBean.getName(), ResourceHelper.getStringRes(R.string.text_data_end_time)) && printBean.isCheck()) {
                count++;
            }
        }
        // If neither time is checked, start time is forced on; for example, a stored selection
        // with only methane checked ends with methane and data start time checked.
        if (count < 1) {
            for (final PrintBean printBean : printBeans) {
                if (FormatUtils.isAllSameIgnoreCase(printBean.getName(), ResourceHelper.getStringRes(R.string.text_data_start_time))) {
                    printBean.setCheck(true);
                }
            }
        }
    }

    /**
     * 保存用户对打印单位的设置
     *
     * @param buttonView 打印单位选项
     * @param isChecked  用户是否需要使用该单位
     */
    private void onUnitChecked(CompoundButton buttonView, boolean isChecked) {
        // The ids are tested in turn, so at most one matches and only that box's key is written.
        if (buttonView.getId() == R.id.cb_print_unit_mgc_m3) {
            SPUtils.putBoolean(PrintActivity.this, "PRINT_UNIT_MGC_M3_KEY", isChecked);
        }
        if (buttonView.getId() == R.id.cb_print_unit_ppmch4) {
            SPUtils.putBoolean(PrintActivity.this, "PRINT_UNIT_PPMCH4_KEY", isChecked);
        }
        if (buttonView.getId() == R.id.cb_print_unit_mg_m3_ch4_and_mg_c_m3) {
            SPUtils.putBoolean(PrintActivity.this, "PRINT_UNIT_MGM3CH4_KEY", isChecked);
        }
        // 至少有一项需要设置为选中状态
        if (!viewDelegate.getCbPrintUnitMgcM3().isChecked()
                && !viewDelegate.getCbPrintUnitPpmch4().isChecked()
                && !viewDelegate.getCbPrintUnitMgCh4().isChecked()) {
            // Calling setChecked here fires this same listener again, which stores true under the
            // mgC/m3 key; the explicit put that follows writes the same value.
            viewDelegate.getCbPrintUnitMgcM3().setChecked(true);
            SPUtils.putBoolean(PrintActivity.this, "PRINT_UNIT_MGC_M3_KEY", true);
        }
    }

    @Override
    public void onClickForRightBtn() {

    }

    @Override
    public void onClickForBackBtn() {
        // 返回
        finish();
    }

    /**
     * A selection with no checked item blocks saving. Otherwise every item is stored with its check state, so
     * the next visit restores both checked and unchecked items.
     */
    @Override
    public void onClickForCloseBtn() {
        // 保存
        boolean hasChecked = false;
        for (final PrintBean printBean : printAdapter.getItems()) {
            if (printBean.isCheck()) {
                hasChecked = true;
                break;
            }
        }
        if (!hasChecked) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_data_for_printer_config));
            return;
        }

        // 3.1缓存用户选中的打印项(包括选和不选)
        SPUtils.putString(activity, "PRINT_DATA_KEY", JsonUtils.toJson(printAdapter.getItems()));
        // 3.3往打印页面传递列表项集合
        final List<String> lists = new ArrayList<>();
        // Only checked names are sent, in grid order, and the data-time label is always appended
        // last, so the list holds at least two entries.
        for (final PrintBean printBean : printAdapter.getItems()) {
            if (printBean.isCheck()) {
                lists.add(printBean.getName());
            }
        }
        // 添加数据时间
        lists.add(ResourceHelper.getStringRes(R.string.text_data_time));
        // The launch intent is reused as the result, so any extras it arrived with go back along
        // with the list.
        Intent intent = getIntent();
        // The cast is needed because putExtra has no List overload; the ArrayList goes through the
        // Serializable overload.
        intent.putExtra(LISTS_EXTRA_KEY, (Serializable) lists);
        activity.setResult(RESULT_CODE_PRINT, intent);
        finish();
    }

    @Override
    public void setSelectAll(boolean checked) {

        for (final PrintBean printBean : printBeans) {
            printBean.setCheck(checked);
        }
        //刷新
        printAdapter.setItems(printBeans);
    }

    @Override
    public void initViewOther() {
        viewDelegate.setOnDelegateClickCallBack(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 1.0加载缓存历史已选打印项
        loadSelectedItems();

        // 2.0设置列表
        printAdapter = new PrintAdapter(activity);
        // Items are loaded before the adapter exists and handed to it once it is attached to the
        // three-column grid.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        viewDelegate.getRecyclerView().setLayoutManager(gridLayoutManager);
        viewDelegate.getRecyclerView().setAdapter(printAdapter);

        printAdapter.setItems(printBeans);

        // 4.0设置默认值
        viewDelegate.getCbPrintUnitMgcM3().setChecked(SPUtils.getBoolean(PrintActivity.this, "PRINT_UNIT_MGC_M3_KEY", true));
        viewDelegate.getCbPrintUnitPpmch4().setChecked(SPUtils.getBoolean(PrintActivity.this, "PRINT_UNIT_PPMCH4_KEY", false));
        viewDelegate.getCbPrintUnitMgCh4().setChecked(SPUtils.getBoolean(PrintActivity.this, "PRINT_UNIT_MGM3CH4_KEY", false));

        // 5.0监听打印单位选择事件
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> onUnitChecked(buttonView, isChecked);
        // Listeners are attached only after the stored states are applied, so restoring them does
        // not write the preferences back or trigger the at-least-one-unit fallback; on first use
        // only mgC/m3 is checked.
        viewDelegate.getCbPrintUnitMgcM3().setOnCheckedChangeListener(onCheckedChangeListener);
        viewDelegate.getCbPrintUnitPpmch4().setOnCheckedChangeListener(onCheckedChangeListener);
        viewDelegate.getCbPrintUnitMgCh4().setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
