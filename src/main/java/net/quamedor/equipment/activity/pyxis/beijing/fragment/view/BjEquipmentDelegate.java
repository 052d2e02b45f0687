/*
 * Connects the equipment screen's views to one click callback and hands those views to code that
 * works through IEquipmentInterface. Setup runs in this order: getRootLayoutId names the layout, a
 * binder fills the annotated fields, and controlView registers this delegate as the click
 * listener. onClick first lets the base class handle the click, then passes it through two guards,
 * then sends each view id to exactly one callback method. The getters return whatever the binder
 * assigned, and five of them always return null.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.AppDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IEquipmentInterface;

/**
 * 北京api 视图代理
 */
public class BjEquipmentDelegate extends AppDelegate implements IEquipmentInterface {

    //region bindview<view绑定

    @BindView(R.id.ry_paired_view)
    RecyclerView ryPairedView;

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

    @BindView(R.id.ry_un_paired_view)
    RecyclerView ryUnPairedView;

    @BindView(R.id.txt_top)
    CustomFontTextView txtTitle;

    @BindView(R.id.txt_analyse_device_name)
    CustomFontTextView txtAnalyseDevice;

    @BindView(R.id.txt_print_device_name)
    CustomFontTextView txtPrintDevice;

    @BindView(R.id.btn_device_disconnect)
    Button btnDeviceDisconnect;

    @BindView(R.id.btn_print_disconnect)
    Button btnPrintDisconnect;

    /**
     * Target for every forwarded click; it stays null until setOnDelegateClickCallBack is called,
     * and while it is null onClick drops every click.
     */
    private OnDelegateClickCallBack mOnDelegateClickCallBack;

    //endregion

    @Override
    public int getRootLayoutId() {
        // Every @BindView id below must exist in this layout with a matching view type, or the
        // binder throws while binding.
        return R.layout.fragment_bjequipment_dark;
    }

    @Override
    public void init(Activity activity, View viewRoot, Bundle savedInstanceState) {
        super.init(activity, viewRoot, savedInstanceState);
    }

    @Override
    public void controlView() {
        super.controlView();
        // Each id listed here needs a matching case in onClick, otherwise the default branch
        // swallows its clicks.
        setOnClickListener(this, R.id.txt_open_bluetooth, R.id.txt_open_gps, R.id.img_search, R.id.txt_name,
                R.id.txt_place, R.id.txt_user_info, R.id.txt_top, R.id.btn_device_disconnect, R.id.btn_print_disconnect);
    }

    @Override
    protected void onClick(int id, View v) {
        // The base class handles the click before the guards, so its handling still runs for
        // clicks that are dropped below.
        super.onClick(id, v);
        // canClick comes from the base class; when it returns false, the click never reaches the
        // callback.
        if (!canClick()) {
            return;
        }
        if (null == mOnDelegateClickCallBack) {
            return;
        }
        // Maps one view id to one callback method; for example, tapping the view
        // R.id.btn_print_disconnect calls only onPrintDisconnect and then breaks out.
        switch (id) {
            case R.id.txt_open_bluetooth:
                mOnDelegateClickCallBack.onOpenBlueTooth();
                break;
            case R.id.txt_open_gps:
                mOnDelegateClickCallBack.onOpenBlueGps();
                break;
            case R.id.img_search:
                mOnDelegateClickCallBack.onSearchBlueTooth();
                break;
            case R.id.txt_name:
                mOnDelegateClickCallBack.onClickForSelectName();
                break;
            case R.id.txt_place:
                mOnDelegateClickCallBack.onClickForSelectPlace();
                break;
            case R.id.txt_user_info:
                mOnDelegateClickCallBack.onClickForSelectUserInfo();
                break;
            case R.id.txt_top:
                mOnDelegateClickCallBack.onClickTitle();
                break;
            case R.id.txt_analyse_device_name:
                mOnDelegateClickCallBack.onAnalyseDevice();
                break;
            case R.id.txt_print_device_name:
                mOnDelegateClickCallBack.onPrintDevice();
                break;
            case R.id.btn_device_disconnect:
                mOnDelegateClickCallBack.onDeviceDisconnect();
                break;
            case R.id.btn_print_disconnect:
                mOnDelegateClickCallBack.onPrintDisconnect();
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView getRecyclerViewForPaired() {
        // These getters return the fields exactly as the binder left them, so they return null
        // before binding and again after unbind.
        return ryPairedView;
    }

    @Override
    public RecyclerView getRecyclerViewForUnPaired() {
        return ryUnPairedView;
    }

    @Override
    public CustomFontTextView getTxtOpenGps() {
        return txtOpenGps;
    }

    @Override
    public CustomFontTextView getTxtName() {
        return txtName;
    }

    @Override
    public CustomFontTextView getTxtPlace() {
        return txtPlace;
    }

    @Override
    public CustomFontTextView getTxtUserInfo() {
        return txtUserInfo;
    }

    @Override
    public CustomFontTextView getTxtSearchContext() {
        return txtSearchContext;
    }

    @Override
    public CustomFontTextView getTxtTitle() {
        return txtTitle;
    }

    @Override
    public CustomFontTextView getTxtAnalyseDevice() {
        return txtAnalyseDevice;
    }

    @Override
    public CustomFontTextView getTxtPrintDevice() {
        return txtPrintDevice;
    }

    @Override
    public Button getBtnDeviceDisconnect() {
        return btnDeviceDisconnect;
    }

    @Override
    public Button getBtnPrintDisconnect() {
        return btnPrintDisconnect;
    }

    @Override
    public ImageView getSearchView() {
        return imgSearch;
    }

    // The Beijing client connects only a Pyxis server and a printer: it has no industry row and
    // no O3 or smoke detector device, so these views do not exist here.
    @Override
    public CustomFontTextView getTxtIndustry() {
        // Code that reaches these five getters through IEquipmentInterface must check for null,
        // because this class never supplies those views.
        return null;
    }

    @Override
    public CustomFontTextView getTxtO3Device() {
        return null;
    }

    @Override
    public Button getBtnO3DeviceDisconnect() {
        return null;
    }

    @Override
    public CustomFontTextView getTxtSmokeDetector() {
        return null;
    }

    @Override
    public Button getBtnSmokeDetectorDisconnect() {
        return null;
    }

    /**
     * 视图 点击回调
     */
    public void setOnDelegateClickCallBack(OnDelegateClickCallBack callBack) {
        // Replaces any earlier callback; passing null turns off click forwarding without
        // unregistering the listeners.
        this.mOnDelegateClickCallBack = callBack;
    }


    /**
     * 监听事件回调
     */
    public interface OnDelegateClickCallBack {
        /**
         * 打开蓝牙
         */
        void onOpenBlueTooth();

        /**
         * 打开gps
         */
        void onOpenBlueGps();

        /**
         * 搜索蓝牙
         */
        void onSearchBlueTooth();


        /**
         * 选择姓名
         */
        void onClickForSelectName();

        /**
         * 选择地点
         */
        void onClickForSelectPlace();


        /**
         * 选择用户信息
         */
        void onClickForSelectUserInfo();

        /**
         * 点击标题栏
         */
        void onClickTitle();

        /**
         * 数据分析
         */
        void onAnalyseDevice();

        /**
         * 打印机
         */
        void onPrintDevice();

        /**
         * 断开分析仪连接
         */
        void onDeviceDisconnect();


        /**
         * 断开打印设备
         */
        void onPrintDisconnect();
    }
}
