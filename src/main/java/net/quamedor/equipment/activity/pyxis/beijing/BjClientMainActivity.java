/*
 * Hosts the client main screen, where a two-tab bottom bar run by BjClientMainDelegate swaps
 * BjEquipmentFragment or BjClientMeasureFragment into the content area, starting on the measure
 * tab. The activity also owns one Gps object, exposed through getGps, which the location listener
 * updates in place. Location updates run between onStart and onStop, and only while enableGps is
 * true. Confirming the back-press dialog or destroying the activity deletes the connected
 * Bluetooth devices, destroys any BtManager and disconnects the printer.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bradania.library.develop.utils.other.ResourceUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.fragment.BjClientMeasureFragment;
import net.quamedor.equipment.activity.pyxis.beijing.fragment.BjEquipmentFragment;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.PermissionUtils;

public class BjClientMainActivity extends BaseMVPActivity<BjClientMainDelegate> implements BjClientMainDelegate.OnDelegateClickCallBack, IFragmentInteractionListener {

    private boolean enableGps = true;

    @Override
    public void initViewOther() {
        // Tab clicks come back through OnRadioBtnEquipment and OnRadioBtnMeasure, so the delegate
        // needs this callback before any tab is selected.
        viewDelegate.setOnDelegateClickCallBack(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Index 1 falls into goToWitchPage's default branch, so the screen opens with
        // BjClientMeasureFragment.
        goToWithPageWithView(1);

        // Starts at 0,0 until the first accepted fix arrives; later fixes overwrite it in place,
        // so holders of getGps see new coordinates.
        mGps = new Gps(0,0);
    }

    /**
     * 跳转到指定页面
     */
    public void goToWithPageWithView(int index) {
        viewDelegate.goToWitchPage(index);
    }

    @Override
    public void OnRadioBtnEquipment() {
        viewDelegate.changeFragment(getSupportFragmentManager(), BjEquipmentFragment.class);
    }

    @Override
    public void OnRadioBtnMeasure() {
        viewDelegate.changeFragment(getSupportFragmentManager(), BjClientMeasureFragment.class);
    }

    private Gps mGps;
    @Override
    public Gps getGps() {
        return mGps;
    }

    @Override
    public void enableGps(boolean enable) {
        enableGps = enable;
        // Starts or stops only when the running state differs from the request, so repeating the
        // same value does nothing; mLocationService must already be set by onStart.
        if(mLocationService.isStarted() != enable) {
            if(enable) {
                mLocationService.start();
            } else {
                mLocationService.stop();
            }
        }
    }

    @Override
    public boolean isEnableGps() {
        return enableGps;
    }

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private AppService mLocationService;
    @Override
    protected void onStart() {
        super.onStart();
        // location
        mLocationService = ((HKApplication)getApplication()).locationService;
        // Registering here pairs with unregistering in onStop, so the listener on the shared
        // application service is attached only while the screen is started.
        mLocationService.registerListener(mListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        // Checks the flag, so an earlier enableGps(false) keeps updates off after the screen
        // returns.
        if (enableGps) {
            mLocationService.start();
        }
    }

    /*****
     *
     * 定位结果回调
     *
     */
    private final BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // If neither fine nor coarse location is granted, the fix is dropped and fine location
            // is requested; either grant alone is enough to accept fixes.
            if (ActivityCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mCurrentActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // 申请权限。
                PermissionUtils.requestPermission(BjClientMainActivity.this, LOCATION_PERMISSION_REQUEST_CODE,
                        Manifest.permission.ACCESS_FINE_LOCATION, true);
                return;
            }
            // Null results and server-error fixes leave the previous coordinates untouched.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                mGps.setLatitude(location.getLatitude());
                mGps.setLongitude(location.getLongitude());
            }
        }

    };

    @Override
    protected void onStop() {
        super.onStop();

        mLocationService.unregisterListener(mListener); //注销掉监听
        // Stops regardless of enableGps; onStart restarts it only if still enabled.
        mLocationService.stop(); //停止定位服务
    }

    @Override
    protected void onDestroy() {
        // Runs only if a BtManager exists; every connected device is deleted before the manager is
        // destroyed.
        if(BtManager.getBtManagerNullable() != null) {
            for(BtDevice device: BtManager.getBtManagerNullable().getConnectedDevices()) {
                BtManager.getBtManagerNullable().delete(device);
            }
            BtManager.getBtManagerNullable().destroy();
        }
        PrintfManager.getInstance(mCurrentActivity).disConnect("");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only the submit button tears down and finishes, so a back press alone never closes the
        // screen.
        CommonDialog commonDialog = new CommonDialog(mCurrentActivity);
        commonDialog.setMessage(ResourceUtils.getString(R.string.text_dialog_exit));
        commonDialog.setType(CommonDialog.MODE_BOTH);
        commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
            @Override
            public void onSubmit(CommonDialog commonDialog) {
                // Same teardown as onDestroy, run before finish; onDestroy repeats it afterwards.
                if(BtManager.getBtManagerNullable() != null) {
                    for(BtDevice device: BtManager.getBtManagerNullable().getConnectedDevices()) {
                        BtManager.getBtManagerNullable().delete(device);
                    }
                    BtManager.getBtManagerNullable().destroy();
                }
                PrintfManager.getInstance(mCurrentActivity).disConnect("");
                commonDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(CommonDialog commonDialog) {
                commonDialog.dismissLoading();
            }
        });
        commonDialog.show();
    }
}
