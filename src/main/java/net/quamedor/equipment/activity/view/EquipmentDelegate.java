/*
 * Holds the views of an equipment screen. EquipmentDelegate_ViewBinding fills the annotated fields
 * from the dark equipment layout, and the getters hand them out under the IEquipmentInterface
 * names and under a second set of alias names. initWidget passes a list of ids to the base class's
 * setOnClickListener, and onViewClick turns each handled id into one call on the EquipmentActions
 * listener. init hides the smoke detector and O3 sections based on two boolean preferences. The
 * listener is supplied separately through setListener, and while it is null no callback is made.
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
import net.quamedor.equipment.interfaces.IEquipmentInterface;

public class EquipmentDelegate extends BaseDelegate implements IEquipmentInterface {
    /**
     * These fields are package-private rather than private because EquipmentDelegate_ViewBinding,
     * in the same package, assigns them directly. Each id must exist in fragment_equipment_dark
     * with the declared type, or binding throws.
     */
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
    @BindView(R.id.ry_paired_view)
    RecyclerView ryPairedView;
    @BindView(R.id.ry_un_paired_view)
    RecyclerView ryUnPairedView;
    @BindView(R.id.txt_top)
    CustomFontTextView txtTitle;
    @BindView(R.id.txt_analyse_device_name)
    CustomFontTextView txtAnalyseDevice;
    @BindView(R.id.txt_smoke_detector_name)
    CustomFontTextView txtSmokeDetectorName;
    @BindView(R.id.txt_o3_device_name)
    CustomFontTextView txtO3Device;
    @BindView(R.id.txt_print_device_name)
    CustomFontTextView txtPrintDevice;
    @BindView(R.id.btn_device_disconnect)
    Button btnDeviceDisconnect;
    @BindView(R.id.btn_smoke_detector_disconnect)
    Button btnSmokeDetectorDisconnect;
    @BindView(R.id.btn_o3_disconnect)
    Button btnO3Disconnect;
    @BindView(R.id.btn_print_disconnect)
    Button btnPrintDisconnect;
    /**
     * This is the only bound field with a setter. Replacing it means a later unbind clears the
     * replacement.
     */
    @BindView(R.id.sc_type)
    SwitchCompat scType;
    /**
     * One callback per clickable view, with the trailing comments naming the id each one serves.
     * onPrintNameClick and onAnalyseDeviceClick serve txt_print_device_name and
     * txt_analyse_device_name.
     */
    public interface EquipmentActions {

        void onOpenBluetoothClick(); // 对应R.id.txt_open_bluetooth

        void onOpenGpsClick(); // 对应R.id.txt_open_gps

        void onSearchClick(); // 对应R.id.img_search

        void onNameClick(); // 对应R.id.txt_name

        void onPlaceClick(); // 对应R.id.txt_place

        void onUserInfoClick(); // 对应R.id.txt_user_info

        void onIndustryClick(); // 对应R.id.txt_industry

        void onTopClick(); // 对应R.id.txt_top

        void onSmokeDetectorLayoutClick(); // 对应R.id.layout_smoke_detector

        void onDeviceDisconnectClick(); // 对应R.id.btn_device_disconnect

        void onSmokeDetectorDisconnectClick(); // 对应R.id.btn_smoke_detector_disconnect

        void onO3DisconnectClick(); // 对应R.id.btn_o3_disconnect

        void onPrintDisconnectClick(); // 对应R.id.btn_print_disconnect

        void onPrintNameClick();
        void onAnalyseDeviceClick();
    }

    /**
     * Null until setListener is called. onViewClick returns without a callback while it is null.
     */
    private EquipmentActions listener;


    @Override
    public void initWidget() {
        super.initWidget();
        // Runs super.initWidget first, then passes this delegate and these thirteen ids to the
        // base class. Every one of these ids has a case in onViewClick's switch.
        this.setOnClickListener(this, R.id.txt_open_bluetooth,R.id.txt_open_gps,R.id.img_search,R.id.txt_name,R.id.txt_place,R.id.txt_user_info,R.id.txt_industry,
                R.id.txt_top,R.id.layout_smoke_detector,R.id.btn_device_disconnect,R.id.btn_smoke_detector_disconnect,R.id.btn_o3_disconnect,R.id.btn_print_disconnect);
    }

    @Override
    public void init(Activity activity, View rootView, Bundle savedInstanceState) {
        super.init(activity, rootView, savedInstanceState);
        // Both flags default to false, so the smoke detector and O3 sections stay hidden unless
        // the preference is explicitly set. This runs after super.init so the root view already
        // exists, and a change takes effect only when init runs again.
        if (!PreferenceUtils.getBoolean(activity,"ENABLE_SMOKE_DETECTOR_KEY",false)) {
            rootView.findViewById(R.id.layout_smoke_detector).setVisibility(View.GONE);
        }
        if (!PreferenceUtils.getBoolean(activity,"ENABLE_O3_KEY",false)) {
            rootView.findViewById(R.id.layout_o3_device).setVisibility(View.GONE);
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_equipment_dark;
    }


    /**
     * The interface getters return the bound fields directly with no lookup, so they return null
     * after unbind has cleared the fields.
     */
    @Override
    public CustomFontTextView getTxtOpenGps() {
        return txtOpenGps;
    }

    @Override
    public CustomFontTextView getTxtAnalyseDevice() {
        return txtAnalyseDevice;
    }

    @Override
    public CustomFontTextView getTxtUserInfo() {
        return txtUserInfo;
    }



    @Override
    public CustomFontTextView getTxtTitle() {
        return txtTitle;
    }

    @Override
    public Button getBtnSmokeDetectorDisconnect() {
        return btnSmokeDetectorDisconnect;
    }

    @Override
    public CustomFontTextView getTxtPlace() {
        return txtPlace;
    }


    @Override
    public Button getBtnDeviceDisconnect() {
        return btnDeviceDisconnect;
    }

    @Override
    public CustomFontTextView getTxtName() {
        return txtName;
    }

    @Override
    public RecyclerView getRecyclerViewForUnPaired() {
        return ryUnPairedView;
    }

    @Override
    public Button getBtnPrintDisconnect() {
        return btnPrintDisconnect;
    }

    @Override
    public Button getBtnO3DeviceDisconnect() {
        return btnO3Disconnect;
    }

    @Override
    public ImageView getSearchView() {
        return imgSearch;
    }

    @Override
    public CustomFontTextView getTxtPrintDevice() {
        return txtPrintDevice;
    }

    @Override
    public CustomFontTextView getTxtSmokeDetector() {
        return txtSmokeDetectorName;
    }

    @Override
    public CustomFontTextView getTxtSearchContext() {
        return txtSearchContext;
    }

    /**
     * Unlike the other getters, this one has no bound field. It searches rootView by id on every
     * call and returns null if the layout has no txt_industry.
     */
    @Override
    public CustomFontTextView getTxtIndustry() {
        return rootView.findViewById(R.id.txt_industry);
    }


    /**
     * Not an interface override, so only callers holding this class can reach the switch.
     */
    public SwitchCompat getScType() {
        return scType;
    }

    /**
     * Replaces any earlier listener. Passing null stops all callbacks, while the click
     * registrations from initWidget stay in place.
     */
    public void setListener(EquipmentActions listener) {
        this.listener = listener;
    }

    @Override
    public CustomFontTextView getTxtO3Device() {
        return txtO3Device;
    }

    public void setScType(SwitchCompat scType) {
        this.scType = scType;
    }

    @Override
    public RecyclerView getRecyclerViewForPaired() {
        return ryPairedView;
    }

    // The newer screen's names for the same views; the "layouts" are the disconnect buttons,
    // shown while their device is connected.
    public CustomFontTextView getEquipmentTitleText() { return txtTitle; }
    public CustomFontTextView getNameText() { return txtName; }
    public CustomFontTextView getPlaceText() { return txtPlace; }
    public CustomFontTextView getUserInfoText() { return txtUserInfo; }
    /**
     * getGpsSwitch returns the GPS text view, not the scType switch. getHistoryList and
     * getDeviceList return the paired and unpaired lists respectively.
     */
    public CustomFontTextView getGpsSwitch() { return txtOpenGps; }
    public ImageView getSearchIcon() { return imgSearch; }
    public CustomFontTextView getSearchText() { return txtSearchContext; }
    public RecyclerView getHistoryList() { return ryPairedView; }
    public RecyclerView getDeviceList() { return ryUnPairedView; }
    public CustomFontTextView getAnalyseDeviceText() { return txtAnalyseDevice; }
    public CustomFontTextView getSmokeDetectorText() { return txtSmokeDetectorName; }
    public CustomFontTextView getO3DeviceText() { return txtO3Device; }
    public CustomFontTextView getPrinterText() { return txtPrintDevice; }
    public Button getAnalyseDeviceLayout() { return btnDeviceDisconnect; }
    public Button getSmokeDetectorLayout() { return btnSmokeDetectorDisconnect; }
    public Button getO3DeviceLayout() { return btnO3Disconnect; }
    public Button getPrinterLayout() { return btnPrintDisconnect; }

    /**
     * Calls the superclass first so the base class sees every click, and only then dispatches.
     */
    @Override
    protected void onViewClick(int id, View view) {
        super.onViewClick(id, view);
        // The isClickAllowed gate is checked first, then the null listener. A click blocked by
        // either check produces no callback.
        if (isClickAllowed()) {
            if (this.listener == null) {
                return;
            }
            // Each case calls exactly one listener method. Ids with no case fall to default and
            // produce no callback.
            switch (id) {
                case R.id.txt_open_bluetooth: // 对应R.id.txt_open_bluetooth
                    this.listener.onOpenBluetoothClick();
                    break;
                case R.id.txt_open_gps: // 对应R.id.txt_open_gps
                    this.listener.onOpenGpsClick();
                    break;
                case R.id.img_search: // 对应R.id.img_search
                    this.listener.onSearchClick();
                    break;
                case R.id.txt_name: // 对应R.id.txt_name
                    this.listener.onNameClick();
                    break;
                case R.id.txt_place: // 对应R.id.txt_place
                    this.listener.onPlaceClick();
                    break;
                case R.id.txt_user_info: // 对应R.id.txt_user_info
                    this.listener.onUserInfoClick();
                    break;
                case R.id.txt_industry: // 对应R.id.txt_industry
                    this.listener.onIndustryClick();
                    break;
                case R.id.txt_top: // 对应R.id.txt_top
                    this.listener.onTopClick();
                    break;
                case R.id.layout_smoke_detector: // 对应R.id.layout_smoke_detector
                    this.listener.onSmokeDetectorLayoutClick();
                    break;
                case R.id.btn_device_disconnect: // 对应R.id.btn_device_disconnect
                    this.listener.onDeviceDisconnectClick();
                    break;
                case R.id.btn_smoke_detector_disconnect: // 对应R.id.btn_smoke_detector_disconnect
                    this.listener.onSmokeDetectorDisconnectClick();
                    break;
                case R.id.btn_o3_disconnect: // 对应R.id.btn_o3_disconnect
                    this.listener.onO3DisconnectClick();
                    break;
                case R.id.btn_print_disconnect: // 对应R.id.btn_print_disconnect
                    this.listener.onPrintDisconnectClick();
                    break;
                case R.id.txt_print_device_name:
                    this.listener.onPrintNameClick();
                    break;
                // This case has no break of its own and falls into default, which only breaks. A
                // case inserted between them would also run for this id.
                case R.id.txt_analyse_device_name:
                    this.listener.onAnalyseDeviceClick();
                default:
                    break;
            }
        }
    }

}
