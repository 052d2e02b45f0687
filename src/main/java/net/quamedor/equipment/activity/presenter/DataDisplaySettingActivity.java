/*
 * Lets the user choose which measured values are displayed, shows them as a three-column checkable
 * grid and returns the choice to the caller. onCreate builds the option labels from fixed entries
 * plus ones switched on by stored flags. loadPrintBeans then merges those labels with the
 * previously saved selection into the beans handed to the adapter. The adapter listener and the
 * select-all handler keep mgC/m3 checked whenever all four concentration options would otherwise
 * be cleared. Confirming saves the checked labels as JSON under DATA_DISPLAY_SETTING_KEY_KEY and
 * also returns them in the result intent.
 */
package net.quamedor.equipment.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.JsonUtils;
import cn.com.norvotro.utils.PreferenceUtils;

import com.alibaba.fastjson.JSONException;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.PrintAdapter;
import net.quamedor.equipment.entry.PrintBean;

public class DataDisplaySettingActivity extends AppCompatActivity {

    /**
     * Request code used by both start helpers; callers match it in their result handler.
     */
    public static final int REQUEST_CODE = 5011;

    /**
     * Extra key of the ArrayList<String> of checked labels put into the RESULT_OK intent.
     */
    public static final String LISTS_EXTRA_KEY = "mLists";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_select_all)
    CustomFontTextView txtSelectAll;

    @BindView(R.id.ry_show_data_view)
    RecyclerView ryPrintView;

    private PrintAdapter printAdapter;

    /**
     * Beans shown in the grid, one per entry of optionNames and in the same order; loadPrintBeans
     * rebuilds this list in place.
     */
    private List<PrintBean> printBeans = new ArrayList<>();
    /**
     * Display labels of every selectable value; built in onCreate and must be complete before
     * loadPrintBeans runs.
     */
    private List<String> optionNames;

    /**
     * Rebuilds printBeans from optionNames and checks each label found in the saved selection.
     * Entries are matched by their exact display text, so a saved label that is no longer in
     * optionNames is dropped without error. Example: a saved list holding only the ppmCH4 label
     * checks just that option and leaves the rest unchecked.
     */
    private void loadPrintBeans() {

        if (!printBeans.isEmpty()) {
            printBeans.clear();
        }

        List<String> currrPrintBeans = new ArrayList<>();
        // A missing or empty preference leaves the list empty; a parse failure is logged and also
        // leaves it empty.
        String json = PreferenceUtils.getString(this, "DATA_DISPLAY_SETTING_KEY_KEY", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                currrPrintBeans = JsonUtils.parseArray(json, String.class);
            } catch (JSONException e) {
                LogUtils.error("json to PrintBean", e);
            }
        }

        //出现排除特殊化兼容处理
        if (!currrPrintBeans.contains(getString(R.string.text_mgc_m3_value))
                && !currrPrintBeans.contains(getString(R.string.text_ppmCH4_value))
                && !currrPrintBeans.contains(getString(R.string.text_vol_value))
                && !currrPrintBeans.contains(getString(R.string.text_mg_m3_ch4_value))
        ) {
            // When none of the four concentration labels was saved, including a first run with
            // nothing stored, mgC/m3 is treated as selected so at least one concentration is
            // shown.
            currrPrintBeans.add(getString(R.string.text_mgc_m3_value));
        }

        for (String name : optionNames) {
            PrintBean printBean = new PrintBean();
            printBean.setName(name);

            if (!currrPrintBeans.isEmpty()) {
                for (String pName : currrPrintBeans) {
                    // The first equal label checks the bean; later duplicates in the saved list
                    // are not examined.
                    if (name.equals(pName)) {
                        printBean.setCheck(true);
                        break;
                    }
                }
            } else {
                printBean.setCheck(false);
            }
            printBeans.add(printBean);
        }
    }

    /**
     * Launches for a result with REQUEST_CODE, so the result arrives in the given activity's
     * onActivityResult.
     */
    public static void start(Activity activity) {
        Intent mIntent = new Intent(activity, DataDisplaySettingActivity.class);
        activity.startActivityForResult(mIntent, REQUEST_CODE);
    }

    /**
     * Starting through the fragment delivers the result to the fragment's own onActivityResult.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent mIntent = new Intent(fragment.getActivity(), DataDisplaySettingActivity.class);
        fragment.startActivityForResult(mIntent, REQUEST_CODE);
    }

    @OnClick({R.id.btn_back, R.id.txt_close_btn, R.id.txt_select_all})
    public void click(View view) {
        switch (view.getId()) {
            // Back finishes without setting a result, so the caller sees a cancelled result and
            // nothing is saved.
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_close_btn:

                // Collects the labels of checked items in grid order. The same list is both stored
                // and returned, so the next visit restores exactly this choice.
                List<String> mLists = new ArrayList<>();
                List<PrintBean> items = printAdapter.getItems();
                for (PrintBean pItem : items) {
                    if (pItem.isCheck()) {
                        mLists.add(pItem.getName());
                    }
                }

                PreferenceUtils.putString(DataDisplaySettingActivity.this, "DATA_DISPLAY_SETTING_KEY_KEY", JsonUtils.toJson(mLists));
                Intent intent = getIntent();
                // The launching intent is reused to carry the result; the cast holds because
                // mLists was created as an ArrayList above.
                intent.putExtra(LISTS_EXTRA_KEY, (ArrayList<String>) mLists);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.txt_select_all:

                //全选
                boolean isCheckAll;
                // The button text doubles as the toggle state. While it shows the select-all
                // label, the next press checks everything and the label flips to the cancel text.
                if (getString(R.string.text_future_generations).equals(txtSelectAll.getText().toString().trim())) {
                    isCheckAll = true;
                    txtSelectAll.setText(getString(R.string.text_cancel));
                } else {
                    isCheckAll = false;
                    txtSelectAll.setText(getString(R.string.text_future_generations));
                }

                for (PrintBean pItem : printBeans) {

                    if (isCheckAll) {
                        pItem.setCheck(true);
                    } else if (!pItem.getName().equals(getString(R.string.text_mgc_m3_value))) {
                        pItem.setCheck(false);
                    }
                }
                // Pushes the changed beans back so the grid redraws with the new states.
                printAdapter.setItems(printBeans);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止手机息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_data_display_setting);
        ButterKnife.bind(this);

        // The close button is repurposed as the confirm action that saves and returns the
        // selection.
        txtCloseBtn.setText(getString(R.string.text_dialog_confirm));
        txtCloseBtn.setVisibility(View.VISIBLE);

        btnBack.setVisibility(View.VISIBLE);
        txtBaseTitle.setText(getString(R.string.text_data_display_setting));

        // Fixed labels in display order; a mutable copy is needed because the flags below insert
        // and append entries.
        optionNames = new ArrayList<>(Arrays.asList(
                getString(R.string.text_mgc_m3_value),
                getString(R.string.text_ppmCH4_value),
                getString(R.string.text_mg_m3_ch4_value),
                getString(R.string.text_raw_data))
        );

        //开启稀释比
        if (PreferenceUtils.getBoolean(this, "ENABLE_DILUTION_RATIO_KEY", false)) {
            optionNames.add(getString(R.string.text_undiluted_value));
        }

        //enable VOL 单位
        if (PreferenceUtils.getBoolean(this, "ENABLE_VOL_UNIT_KEY", false)) {
            // Inserted at index 2 after the dilution entry was appended. With both flags on, the
            // order becomes mgC/m3, ppmCH4, VOL, mg/m3 CH4, raw data, undiluted value.
            optionNames.add(2, getString(R.string.text_vol_value));
        }

        //开启烟尘检测
        if (PreferenceUtils.getBoolean(this, "ENABLE_SMOKE_DETECTOR_KEY", false)) {
            // Smoke detection appends five labels, so with all three flags on the grid shows
            // eleven options.
            optionNames.addAll(Arrays.asList(
                    getString(R.string.text_smoke_state),
                    getString(R.string.dry_state_concentration),
                    getString(R.string.standard_dry_flow_quantity),
                    getString(R.string.emission_quantity),
                    getString(R.string.sampling_flow))
            );
        }

        // Must run after optionNames is complete, because beans are created only for labels
        // present in it.
        loadPrintBeans();

        //适配器
        printAdapter = new PrintAdapter(this, new PrintAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(String curName, boolean isChecked) {
                //去选判断 所以数据
                if (!isChecked) {
                    if (!printAdapter.isItemChecked(getString(R.string.text_mgc_m3_value))
                            && !printAdapter.isItemChecked(getString(R.string.text_ppmCH4_value))
                            && !printAdapter.isItemChecked(getString(R.string.text_vol_value))
                            && !printAdapter.isItemChecked(getString(R.string.text_mg_m3_ch4_value))
                    ) {
                        //全去选的话 mgC/m3值必须选中
                        printAdapter.setItemChecked(getString(R.string.text_mgc_m3_value), true);
                    }
                }
            }
        });

        // Three columns, so eleven options fill four rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        ryPrintView.setLayoutManager(mLayoutManager);
        ryPrintView.setAdapter(printAdapter);

        printAdapter.setItems(printBeans);
    }
}
