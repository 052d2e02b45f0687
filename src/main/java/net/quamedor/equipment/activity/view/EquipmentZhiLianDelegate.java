/*
 * Builds the dark equipment screen that lists paired and unpaired devices, using the same flow as
 * the Wi-Fi delegate. Annotated fields are filled by the matching binding class. init hides the
 * smoke-detector block unless a preference turns it on, and initWidget registers taps that onClick
 * passes to a single ZhiLianActionListener. Unlike the Wi-Fi delegate, it has no Wi-Fi list, Wi-Fi
 * search icon or pyxis views. Its industry text has no field: the getter looks it up in rootView
 * on each call.
 */
package net.quamedor.equipment.activity.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;

/**
 * Does not implement IEquipmentWithWifiInterface, so it can only be used through its own getters.
 */
public class EquipmentZhiLianDelegate extends BaseDelegate {
    /**
     * Package-private so the binding class can assign the fields; there is deliberately no
     * txtIndustry field, and the binding class sets none.
     */
    @BindView(R.id.txt_top)
    CustomFontTextView txtTitle;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.txt_open_bluetooth)
    CustomFontTextView txtOpenBluetooth;
    @BindView(R.id.txt_open_gps)
    CustomFontTextView txtOpenGps;
    @BindView(R.id.txt_search_context)
    CustomFontTextView txtSearchContext;
    @BindView(R.id.txt_name)
    CustomFontTextView txtName;
    @BindView(R.id.txt_place)
    CustomFontTextView txtPlace;
    @BindView(R.id.txt_user_info)
    CustomFontTextView txtUserInfo;
    @BindView(R.id.txt_analyse_device_name)
    CustomFontTextView txtAnalyseDevice;
    @BindView(R.id.txt_smoke_detector_name)
    CustomFontTextView txtSmokeDetectorName;
    @BindView(R.id.txt_print_device_name)
    CustomFontTextView txtPrintDevice;
    @BindView(R.id.btn_device_disconnect)
    Button btnDeviceDisconnect;
    @BindView(R.id.btn_smoke_detector_disconnect)
    Button btnSmokeDetectorDisconnect;
    @BindView(R.id.btn_print_disconnect)
    Button btnPrintDisconnect;
    @BindView(R.id.sc_type)
    SwitchCompat scType;
    @BindView(R.id.ry_paired_view)
    RecyclerView ryPairedView;
    @BindView(R.id.ry_un_paired_view)
    RecyclerView ryUnPairedView;
    /**
     * Stays null until setActionListener is called; until then onClick drops every tap.
     */
    private ZhiLianActionListener actionListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_equipment_zhilian_dark;
    }

    /**
     * Registers txt_industry for taps even without a matching field, because the lookup works on
     * the id in the inflated layout.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setOnClickListener(this,
                R.id.txt_open_bluetooth,
                R.id.txt_open_gps,
                R.id.img_search,
                R.id.txt_name,
                R.id.txt_place,
                R.id.txt_user_info,
                R.id.txt_industry,
                R.id.txt_top,
                R.id.layout_smoke_detector,
                R.id.btn_device_disconnect,
                R.id.btn_smoke_detector_disconnect,
                R.id.btn_print_disconnect);
    }

    @Override
    public void init(Activity activity, View view, Bundle savedInstanceState) {
        super.init(activity, view, savedInstanceState);
        // With the default of false, the smoke-detector block is GONE. Its tap case and disconnect
        // views still exist but cannot be reached through that hidden block.
        if (!PreferenceUtils.getBoolean(activity, "ENABLE_SMOKE_DETECTOR_KEY",false))
            view.findViewById(R.id.layout_smoke_detector).setVisibility(View.GONE);
    }

    @Override
    protected void onClick(int id, View view) {
        super.onClick(id, view);
        // Clicks within a second of the previous one, or before a listener is set, are dropped,
        // not queued.
        if (isClickAllowed() && actionListener != null) {
            // Taps on ids with no case, and on ids that were never registered, do nothing.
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
                case R.id.txt_name:
                    actionListener.onNameClick();
                    break;
                case R.id.txt_place:
                    actionListener.onPlaceClick();
                    break;
                case R.id.txt_analyse_device_name:
                    actionListener.onAnalyseDeviceNameClick();
                    break;
                case R.id.layout_smoke_detector:
                    actionListener.onSmokeDetectorLayoutClick();
                    break;
                case R.id.txt_print_device_name:
                    actionListener.onPrintDeviceNameClick();
                    break;
                case R.id.txt_user_info:
                    actionListener.onUserInfoClick();
                    break;
                // Reaches the listener the same way as the bound views, even though the industry
                // text has no field.
                case R.id.txt_industry:
                    actionListener.onIndustryClick();
                    break;
                case R.id.btn_device_disconnect:
                    actionListener.onDeviceDisconnectClick();
                    break;
                case R.id.btn_smoke_detector_disconnect:
                    actionListener.onSmokeDetectorDisconnectClick();
                    break;
                case R.id.btn_print_disconnect:
                    actionListener.onPrintDisconnectClick();
                    break;
                case R.id.txt_top:
                    actionListener.onTopClick();
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener. Null stops all forwarding.
     */
    public void setActionListener(ZhiLianActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public CustomFontTextView getNameText() {
        return txtName;
    }

    /**
     * Searches rootView on every call instead of reading a field. The result is whatever
     * findViewById returns, so it is null if the layout has no view with txt_industry.
     */
    public CustomFontTextView getIndustryText() {
        return rootView.findViewById(R.id.txt_industry);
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

    /**
     * Always returns null because this screen has no pyxis views; callers that share code with the
     * Wi-Fi delegate must check for null.
     */
    public CustomFontTextView getPyxisNameText() {
        return null;
    }

    public CustomFontTextView getPrintDeviceText() {
        return txtPrintDevice;
    }

    public SwitchCompat getScType() {
        return scType;
    }

    /**
     * Replaces the bound switch. The binding class clears the field on unbind regardless of what
     * was set here.
     */
    public void setScType(SwitchCompat scType) {
        this.scType = scType;
    }

    /**
     * Returns the paired-device list, which takes the place of the Wi-Fi delegate's SSID list on
     * this screen.
     */
    public RecyclerView getPairedList() {
        return ryPairedView;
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

    /**
     * Always returns null, like getPyxisNameText, because no pyxis disconnect button exists here.
     */
    public Button getPyxisDisconnectButton() {
        return null;
    }

    public CustomFontTextView getSmokeDetectorNameText() {
        return txtSmokeDetectorName;
    }

    public CustomFontTextView getUserInfoText() {
        return txtUserInfo;
    }

    /**
     * The same callbacks as the Wi-Fi listener minus the Wi-Fi search and pyxis disconnect ones,
     * matching the cases onClick can reach.
     */
    public interface ZhiLianActionListener {
        void onOpenBluetoothClick();

        void onOpenGpsClick();

        void onSearchClick();

        void onNameClick();

        void onPlaceClick();

        void onSmokeDetectorLayoutClick();

        void onIndustryClick();

        void onAnalyseDeviceNameClick();

        void onPrintDeviceNameClick();

        void onUserInfoClick();

        void onTopClick();

        void onDeviceDisconnectClick();

        void onSmokeDetectorDisconnectClick();

        void onPrintDisconnectClick();
    }
}
