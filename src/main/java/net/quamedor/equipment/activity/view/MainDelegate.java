/*
 * Runs the main screen's bottom tab bar and the frame that holds the current page. The fields are
 * filled by MainDelegate_ViewBinding. initWidget hides or shows optional tabs from stored
 * preferences and routes every tab click to onViewClick. selectTab then marks one tab selected and
 * calls the matching TabListener method. setTabListener must be called before the first click or
 * selectTabByPosition call, because selectTab uses the listener without a null check.
 * changeFragment puts a fragment class into the content frame through FragmentUtils.
 */
package net.quamedor.equipment.activity.view;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.com.norvotro.utils.SpUtils;

import com.bradania.library.develop.utils.ui.FragmentUtils;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;

public class MainDelegate extends BaseDelegate {

    @BindView(R.id.ll_tab_equipment)
    LinearLayout llTabEquipment;

    @BindView(R.id.ll_tab_view)
    LinearLayout llTabView;

    @BindView(R.id.ll_tab_quality_control)
    LinearLayout llTabQualityControl;

    @BindView(R.id.ll_tab_data)
    LinearLayout llTabData;

    @BindView(R.id.ll_tab_pyxis)
    LinearLayout llTabPyxis;

    @BindView(R.id.ll_tab_o3)
    LinearLayout llTabO3;

    @BindView(R.id.ll_tab_mine)
    LinearLayout llTabMine;

    @BindView(R.id.flayout_content)
    FrameLayout flayoutContent;

    /**
     * Resource id of the content frame that changeFragment hands to FragmentUtils. It is assigned
     * in initWidget.
     */
    private int contentId;

    /**
     * Receives one callback per tab change. selectTab dereferences it directly, so it must be set
     * before any tab is selected.
     */
    private TabListener tabListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        contentId = R.id.flayout_content;
        // Makes this delegate the click handler for all seven tabs, so each click reaches
        // onViewClick with the tab's view id.
        setOnClickListener(this, R.id.ll_tab_equipment, R.id.ll_tab_view, R.id.ll_tab_quality_control,
                R.id.ll_tab_data, R.id.ll_tab_pyxis, R.id.ll_tab_o3, R.id.ll_tab_mine);
        // Only when Build.DEVICE equals this exact string does each tab get 20 pixels of top
        // padding; setPadding also sets the other three sides to 0.
        if (Build.DEVICE.equals("Q5058")) {
            llTabEquipment.setPadding(0, 20, 0, 0);
            llTabView.setPadding(0, 20, 0, 0);
            llTabQualityControl.setPadding(0, 20, 0, 0);
            llTabData.setPadding(0, 20, 0, 0);
            llTabPyxis.setPadding(0, 20, 0, 0);
            llTabO3.setPadding(0, 20, 0, 0);
            llTabMine.setPadding(0, 20, 0, 0);
        }
        //判断是否启用Pyxis
        boolean enablePyxis = SpUtils.getBoolean(context, "ENABLE_PYXIS_KEY", false);
        // GONE removes the tab from layout so the remaining tabs share its space; with the default
        // false the tab is hidden when the key was never stored.
        llTabPyxis.setVisibility(enablePyxis ? View.VISIBLE : View.GONE);
        //判断是否启用O3气体
        boolean enableO3 = SpUtils.getBoolean(context, "ENABLE_O3_KEY", false);
        llTabO3.setVisibility(enableO3 ? View.VISIBLE : View.GONE);
        // When the key is absent the default value is used, so the quality control tab is hidden;
        // any other stored string makes it visible.
        String version = SpUtils.getString(context, "PF300_VERSION_PF300_KEY", "PF300ZhiLian");
        switch (version) {
            case "PF300ZhiLian":
                llTabQualityControl.setVisibility(View.GONE);
                break;
            default:
                llTabQualityControl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onViewClick(int i, View view) {
        super.onViewClick(i, view);
        selectTab(i);
    }

    /**
     * An id matches at most one tab, so at most one tab ends up selected and all others are
     * cleared. An id outside the seven deselects every tab and calls no listener method.
     */
    private void selectTab(int i) {
        llTabEquipment.setSelected(i == R.id.ll_tab_equipment);
        llTabView.setSelected(i == R.id.ll_tab_view);
        llTabQualityControl.setSelected(i == R.id.ll_tab_quality_control);
        llTabData.setSelected(i == R.id.ll_tab_data);
        llTabPyxis.setSelected(i == R.id.ll_tab_pyxis);
        llTabO3.setSelected(i == R.id.ll_tab_o3);
        llTabMine.setSelected(i == R.id.ll_tab_mine);

        switch (i) {
            case R.id.ll_tab_equipment:
                tabListener.onEquipmentTab();
                break;
            case R.id.ll_tab_view:
                tabListener.onViewTab();
                break;
            case R.id.ll_tab_quality_control:
                tabListener.onQualityControlTab();
                break;
            case R.id.ll_tab_data:
                tabListener.onDataTab();
                break;
            case R.id.ll_tab_pyxis:
                tabListener.onPyxisTab();
                break;
            case R.id.ll_tab_o3:
                tabListener.onO3Tab();
                break;
            case R.id.ll_tab_mine:
                tabListener.onMineTab();
                break;
        }
    }

    /**
     * Maps 0 to equipment, 1 to view, 2 to data and 3 to mine. Any other value, for example 5 or
     * -1, falls back to the view tab, so the quality control, Pyxis and O3 tabs cannot be reached
     * by position.
     */
    public void selectTabByPosition(int position) {
        switch (position) {
            case 0:
                selectTab(R.id.ll_tab_equipment);
                break;
            case 1:
                selectTab(R.id.ll_tab_view);
                break;
            case 2:
                selectTab(R.id.ll_tab_data);
                break;
            case 3:
                selectTab(R.id.ll_tab_mine);
                break;
            default:
                selectTab(R.id.ll_tab_view);
                break;
        }
    }

    /**
     * contentId is 0 until initWidget runs, so call this only after initWidget.
     */
    public void changeFragment(FragmentManager fragmentManager, Class fragmentClass) {
        FragmentUtils.setViewFragment(fragmentManager, contentId, fragmentClass);
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Each method is called from selectTab after the selected states have been updated, so
     * implementations see the new tab already highlighted.
     */
    public interface TabListener {
        void onEquipmentTab();

        void onViewTab();

        void onQualityControlTab();

        void onDataTab();

        void onPyxisTab();

        void onO3Tab();

        void onMineTab();
    }
}
