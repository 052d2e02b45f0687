/*
 * Builds the dark equipment screen that lists Wi-Fi networks and unpaired devices. Views are put
 * into the annotated fields by the matching binding class, and their getters hand them to callers
 * under two sets of names. After super.init, init hides the smoke-detector block unless a stored
 * preference turns it on. initWidget sends taps on the listed ids back to this delegate, and
 * onClick passes each one to a single WifiActionListener. Taps are forwarded only after
 * setActionListener has been given a non-null listener.
 */
package net.quamedor.equipment.activity.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IEquipmentWithWifiInterface;

/**
 * Serves the same views both through its own getters and through IEquipmentWithWifiInterface, so
 * callers written against either set of names reach the same widgets.
 */
public class EquipmentWithWifiWithWifiDelegate extends BaseDelegate implements IEquipmentWithWifiInterface {
    /**
     * The view fields are left package-private because the binding class in this package assigns
     * them directly; making them private would break that assignment.
     */
    @BindView(R.id.txt_top)
    CustomFontTextView txtTitle;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.img_search_wifi)
    ImageView imgSearchWifi;
    @BindView(R.id.txt_open_bluetooth)
    CustomFontTextView txtOpenBluetooth;
    @BindView(R.id.txt_open_gps)
    CustomFontTextView txtOpenGps;
    @BindView(R.id.txt_search_context)
    CustomFontTextView txtSearchContext;
    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    @BindView(R.id.txt_industry)
    CustomFontTextView txtIndustry;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;
    @BindView(R.id.txt_user_info)
    CustomFontTextView txtUserInfo;
    @BindView(R.id.rl_analyse_device)
    RelativeLayout rlAnalyseDevice;
    @BindView(R.id.txt_analyse_device_name)
    CustomFontTextView txtAnalyseDevice;
    @BindView(R.id.txt_smoke_detector_name)
    CustomFontTextView txtSmokeDetectorName;
    @BindView(R.id.txt_pyxis_name)
    CustomFontTextView txtPyxisName;
    @BindView(R.id.txt_print_device_name)
    CustomFontTextView txtPrintDevice;
    @BindView(R.id.btn_device_disconnect)
    Button btnDeviceDisconnect;
    @BindView(R.id.btn_smoke_detector_disconnect)
    Button btnSmokeDetectorDisconnect;
    @BindView(R.id.btn_pyxis_disconnect)
    Button btnPyxisDisconnect;
    @BindView(R.id.btn_print_disconnect)
    Button btnPrintDisconnect;
    /**
     * The only field with a setter, so code outside this class can replace it; the binding class
     * still clears the field on unbind, whatever was set.
     */
    @BindView(R.id.sc_type)
    SwitchCompat scType;
    @BindView(R.id.ry_wifi_ssid_view)
    RecyclerView ryWifiSSIDView;
    @BindView(R.id.ry_un_paired_view)
    RecyclerView ryUnPairedView;
    /**
     * Holds a single listener; a later setActionListener call replaces it, and while it is null,
     * onClick forwards nothing.
     */
    private WifiActionListener actionListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_equipment_with_wifi_dark;
    }

    /**
     * super.initWidget runs first. The ids listed here are the only views whose taps reach onClick
     * through this registration.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setOnClickListener(this,
                R.id.txt_open_bluetooth,
                R.id.txt_open_gps,
                R.id.img_search,
                R.id.img_search_wifi,
                R.id.txt_industry,
                R.id.txt_name,
                R.id.txt_place,
                R.id.txt_user_info,
                R.id.txt_top,
                R.id.layout_smoke_detector,
                R.id.btn_device_disconnect,
                R.id.btn_smoke_detector_disconnect,
                R.id.btn_pyxis_disconnect,
                R.id.btn_print_disconnect);
    }

    /**
     * super.init runs before the preference check, because the view passed in is searched for the
     * smoke-detector block right after.
     */
    @Override
    public void init(Activity activity, View view, Bundle savedInstanceState) {
        super.init(activity, view, savedInstanceState);
        // The preference defaults to false, so on a fresh install the smoke-detector block is set
        // to GONE. It then takes up no space and gets no taps, even though its id is registered
        // for clicks.
        if (!PreferenceUtils.getBoolean(activity, "ENABLE_SMOKE_DETECTOR_KEY",false))
            view.findViewById(R.id.layout_smoke_detector).setVisibility(View.GONE);
    }

    @Override
    protected void onClick(int id, View view) {
        super.onClick(id, view);
        // Clicks within a second of the previous one, or before a listener is set, are dropped,
        // not queued.
        if (isClickAllowed() && actionListener != null) {
            // Each case maps one view id to one listener callback. An id with no case here is
            // ignored.
            switch (id) {
                case R.id.txt_open_bluetooth:
                    actionListener.onOpenBluetoothClick();
                    break;
                case R.id.txt_open_gps:
                    actionListener.onOpenGpsClick();
                    break;
                case R.id.img_search:
                    actionListener.onSearchClick();
                    break;
                case R.id.img_search_wifi:
                    actionListener.onSearchWifiClick();
                    break;
                case R.id.txt_industry:
                    actionListener.onIndustryClick();
                    break;
                case R.id.txt_name:
                    actionListener.onNameClick();
                    break;
                case R.id.txt_place:
                    actionListener.onPlaceClick();
                    break;
                case R.id.txt_analyse_device_name:
                    actionListener.onAnalyseDeviceNameClick();
                    break;
                // This case fires only when the preference in init left the block visible.
                case R.id.layout_smoke_detector:
                    actionListener.onSmokeDetectorLayoutClick();
                    break;
                case R.id.txt_print_device_name:
                    actionListener.onPrintDeviceNameClick();
                    break;
                case R.id.txt_user_info:
                    actionListener.onUserInfoClick();
                    break;
                case R.id.btn_device_disconnect:
                    actionListener.onDeviceDisconnectClick();
                    break;
                case R.id.btn_smoke_detector_disconnect:
                    actionListener.onSmokeDetectorDisconnectClick();
                    break;
                case R.id.btn_pyxis_disconnect:
                    actionListener.onPyxisDisconnectClick();
                    break;
                case R.id.btn_print_disconnect:
                    actionListener.onPrintDisconnectClick();
                    break;
                // The title text (field txtTitle, id txt_top) is also tappable and reports through
                // onTopClick.
                case R.id.txt_top:
                    actionListener.onTopClick();
                    break;
            }
        }
    }

    /**
     * Passing null turns forwarding off again, since onClick checks for null before every
     * dispatch.
     */
    public void setActionListener(EquipmentWithWifiWithWifiDelegate.WifiActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public CustomFontTextView getIndustryText() {
        return txtIndustry;
    }

    public CustomFontTextView getNameText() {
        return txtName;
    }

    public Button getSmokeDetectorButton() {
        return btnSmokeDetectorDisconnect;
    }

    public Button getPrintDisconnectButton() {
        return btnPrintDisconnect;
    }

    public Button getDeviceDisconnectButton() {
        return btnDeviceDisconnect;
    }

    public CustomFontTextView getOpenGpsText() {
        return txtOpenGps;
    }

    public CustomFontTextView getPlaceText() {
        return txtPlace;
    }

    public CustomFontTextView getPyxisNameText() {
        return txtPyxisName;
    }

    public CustomFontTextView getPrintDeviceText() {
        return txtPrintDevice;
    }

    public SwitchCompat getScType() {
        return scType;
    }

    public void setScType(SwitchCompat scType) {
        this.scType = scType;
    }

    public ImageView getSearchWifiImage() {
        return imgSearchWifi;
    }

    public RelativeLayout getAnalyseDeviceLayout() {
        return rlAnalyseDevice;
    }

    /**
     * Returns the same RecyclerView as getRecyclerViewForWifi; both read ryWifiSSIDView.
     */
    public RecyclerView getWifiSsidList() {
        return ryWifiSSIDView;
    }

    public CustomFontTextView getAnalyseDeviceNameText() {
        return txtAnalyseDevice;
    }

    public CustomFontTextView getTitleText() {
        return txtTitle;
    }

    public CustomFontTextView getSearchContextText() {
        return txtSearchContext;
    }

    public RecyclerView getUnPairedList() {
        return ryUnPairedView;
    }

    public ImageView getSearchImage() {
        return imgSearch;
    }

    public CustomFontTextView getSmokeDetectorNameText() {
        return txtSmokeDetectorName;
    }

    public Button getPyxisDisconnectButton() {
        return btnPyxisDisconnect;
    }

    public CustomFontTextView getUserInfoText() {
        return txtUserInfo;
    }

    // IEquipmentWithWifiInterface: the older screen's names for the same views.
    @Override public CustomFontTextView getTxtTitle() { return txtTitle; }
    @Override public CustomFontTextView getTxtName() { return txtName; }
    @Override public CustomFontTextView getTxtPlace() { return txtPlace; }
    @Override public CustomFontTextView getTxtIndustry() { return txtIndustry; }
    @Override public CustomFontTextView getTxtOpenGps() { return txtOpenGps; }
    @Override public CustomFontTextView getTxtUserInfo() { return txtUserInfo; }
    @Override public CustomFontTextView getTxtAnalyseDevice() { return txtAnalyseDevice; }
    @Override public RelativeLayout getRlAnalyseDevice() { return rlAnalyseDevice; }
    @Override public ImageView getSearchWifiView() { return imgSearchWifi; }
    @Override public RecyclerView getRecyclerViewForUnPaired() { return ryUnPairedView; }
    @Override public RecyclerView getRecyclerViewForWifi() { return ryWifiSSIDView; }
    @Override public ImageView getSearchView() { return imgSearch; }
    @Override public Button getBtnDeviceDisconnect() { return btnDeviceDisconnect; }
    @Override public CustomFontTextView getTxtSearchContext() { return txtSearchContext; }
    @Override public CustomFontTextView getTxtPrintDevice() { return txtPrintDevice; }
    @Override public Button getBtnPrintDisconnect() { return btnPrintDisconnect; }
    @Override public CustomFontTextView getTxtSmokeDetector() { return txtSmokeDetectorName; }
    @Override public Button getBtnSmokeDetectorDisconnect() { return btnSmokeDetectorDisconnect; }
    @Override public CustomFontTextView getTxtPyxis() { return txtPyxisName; }
    @Override public Button getBtnPyxisDisconnect() { return btnPyxisDisconnect; }

    /**
     * Has one callback per tappable view; onClick chooses which one to call from the tapped id.
     */
    public interface WifiActionListener {
        void onOpenBluetoothClick();

        void onOpenGpsClick();

        void onIndustryClick();

        void onSearchClick();

        void onSearchWifiClick();

        void onNameClick();

        void onPlaceClick();

        void onSmokeDetectorLayoutClick();

        void onAnalyseDeviceNameClick();

        void onPrintDeviceNameClick();

        void onUserInfoClick();

        void onTopClick();

        void onDeviceDisconnectClick();

        void onSmokeDetectorDisconnectClick();

        void onPyxisDisconnectClick();

        void onPrintDisconnectClick();
    }
}
