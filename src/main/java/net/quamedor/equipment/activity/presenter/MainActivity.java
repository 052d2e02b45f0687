/*
 * Hosts the main tabbed screen, swapping in one fragment per tab through the view delegate, and
 * keeps one Gps object that the active location callback overwrites in place for callers of
 * getGps. Location comes from either the Baidu client held by the application or a
 * BeidouLocationProvider. startLocationUpdates stops whichever mode usingSatelliteMode names
 * before it starts the requested one. Leaving, whether through the exit dialog or onDestroy,
 * deletes connected Bluetooth devices, destroys the BtManager and disconnects the printer. It can
 * also flash a timed red overlay on demand.
 */
package net.quamedor.equipment.activity.presenter;

import android.Manifest;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.norvotro.utils.SPUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.fragment.DataFragment;
import net.quamedor.equipment.activity.presenter.fragment.O3Fragment;
import net.quamedor.equipment.activity.presenter.fragment.PF300ZhiLianChartFragment_Dark;
import net.quamedor.equipment.activity.presenter.fragment.PyxisFragment_Dark;
import net.quamedor.equipment.activity.presenter.fragment.QualityControlFragment_Dark;
import net.quamedor.equipment.activity.presenter.fragment.ZhiLianEquipmentFragment;
import net.quamedor.equipment.activity.presenter.fragment.MineZhiLianFragmentPresenter;
import net.quamedor.equipment.activity.view.MainDelegate;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.engine.PrintUtils;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.engine.ReportPrinter;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.BeidouLocationProvider;
import net.quamedor.equipment.utils.SerialFrameReader;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.PermissionUtils;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

public class MainActivity extends BaseMVPActivity<MainDelegate> implements MainDelegate.TabListener, IFragmentInteractionListener {
    /**
     * Matched in onRequestPermissionsResult so that startLocationUpdates is retried once the user
     * answers the fine-location prompt.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Starts true; isEnableGps reports it and enableGps mirrors it onto the Baidu client.
     */
    private boolean autoLocate = true;

    /**
     * Created once along with baiduLocationClient and kept so the same instance can be
     * unregistered when Baidu updates stop or the activity is destroyed.
     */
    BDLocationListener baiduListener;

    /**
     * Created as (0, 0) in initData and then written field by field by whichever location callback
     * is active, so readers see 0, 0 until the first fix arrives.
     */
    private Gps locationData;

    /**
     * Taken from the application's appService the first time the Baidu branch of
     * startLocationUpdates runs; null before that.
     */
    private AppService baiduLocationClient;

    private BeidouLocationProvider satelliteLocator;

    /**
     * Mode flag passed unchanged from initViewOther and onRequestPermissionsResult: true selects
     * the satellite provider, and false, its default, selects the Baidu client.
     */
    private boolean serviceStarted = false;

    /**
     * Records which provider was started last, so stopLocationUpdates stops that one and leaves
     * the other alone.
     */
    private boolean usingSatelliteMode = false;

    /**
     * With a 2000 ms duration and a repeat count of 2, the fade plays three times, about 6 seconds
     * in all, before the end listener hides the overlay again.
     */
    public void blinkRedBackground() {
        final View redBlinkView = findViewById(R.id.fl_red_blink);
        redBlinkView.setVisibility(View.VISIBLE);
        int darkColor = ResourceHelper.getColor2(R.color.color_trans_red_dark);
        int lightColor = ResourceHelper.getColor2(R.color.color_trans_red_light);
        // ArgbEvaluator interpolates each colour channel separately, giving a smooth fade instead
        // of stepping through unrelated integer values.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), darkColor, lightColor);
        colorAnimator.setDuration(2000);
        colorAnimator.setRepeatCount(2);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentColor = (int) valueAnimator.getAnimatedValue();
                redBlinkView.setBackgroundColor(currentColor);
            }
        });
        colorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is hidden on both end and cancel, so it is removed whether the
                // animation completes or is cut short.
                redBlinkView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                redBlinkView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        colorAnimator.start();
    }

    @Override
    public void onBackPressed() {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(ResourceHelper.getStringRes(R.string.text_dialog_exit));
        dialog.setButtonMode(CommonDialog.MODE_BOTH);
        // Exit is only confirmed through the dialog. On submit, every entry of BtManager.getBtManagerNullable().getConnectedDevices() goes
        // through delete() before destroy() runs, and the printer is disconnected before the activity
        // finishes.
        dialog.setSubmitListener(new CommonDialog.SubmitListener() {
            @Override
            public void onSubmit(CommonDialog dialog) {
                if (BtManager.getBtManagerNullable() != null) {
                    List<BtDevice> connectedDevices = BtManager.getBtManagerNullable().getConnectedDevices();
                    for (BtDevice device : connectedDevices) {
                        BtManager.getBtManagerNullable().delete(device);
                    }
                    BtManager.getBtManagerNullable().destroy();
                }
                PrinterManager.getInstance(activity).disconnect("");
                dialog.dismiss();
                // MainActivity.super is needed because a bare super inside the anonymous listener
                // would refer to the listener's own superclass.
                MainActivity.super.finish();
            }

            @Override
            public void onCancel(CommonDialog dialog) {
                // Cancel only closes the dialog and leaves the devices, the printer and the
                // activity untouched.
                dialog.closeDialog();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Calling super routes results for requests that fragments started back to those
        // fragments, for example PrintActivity.startFromFragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the same Gps instance that the location callbacks update in place. Callers
     * therefore see later fixes without asking again.
     */
    @Override
    public Gps getGps() {
        return locationData;
    }

    @Override
    public void onViewTab() {
        // Each tab handler passes only a fragment class; the delegate's changeFragment performs
        // the switch in the support fragment manager.
        viewDelegate.changeFragment(getSupportFragmentManager(), PF300ZhiLianChartFragment_Dark.class);
    }

    @Override
    public void onQualityControlTab() {
        viewDelegate.changeFragment(getSupportFragmentManager(), QualityControlFragment_Dark.class);
    }

    @Override
    public void onDataTab() {
        viewDelegate.changeFragment(getSupportFragmentManager(), DataFragment.class);
    }

    @Override
    public void onEquipmentTab() {
        viewDelegate.changeFragment(getSupportFragmentManager(), ZhiLianEquipmentFragment.class);
    }

    /**
     * 设置底部tab位置
     * <p>
     * *@param index 索引
     */
    public void setTabIndex(int index) {
        // initData uses this to open the screen on position 1 instead of the first tab.
        viewDelegate.selectTabByPosition(index);
    }

    @Override
    public void onO3Tab() {
        viewDelegate.changeFragment(getSupportFragmentManager(), O3Fragment.class);
    }

    @Override
    public boolean isEnableGps() {
        return autoLocate;
    }

    @Override
    public void onPyxisTab() {
        viewDelegate.changeFragment(getSupportFragmentManager(), PyxisFragment_Dark.class);
    }

    @Override
    public void onMineTab() {
        viewDelegate.changeFragment(getSupportFragmentManager(), MineZhiLianFragmentPresenter.class);
    }

    @Override
    public void initViewOther() {
        viewDelegate.setTabListener(this);
        // The shared serial reader is opened with this activity here; onDestroy closes it and
        // clears its listeners.
        SerialFrameReader.getInstance().open(this);

        // 检查GPS状态
        showGpsDisabledDialog();

        // Location starts straight after the GPS prompt is shown and does not wait for the user's
        // answer; if permission is missing, the call only requests it.
        startLocationUpdates(serviceStarted);
    }

    /**
     * Starts or stops the Baidu client only when its running state differs from the request.
     * Only the flag is stored until startLocationUpdates has run in Baidu mode, since that is the
     * only place baiduLocationClient is assigned.
     */
    @Override
    public void enableGps(boolean b) {
        autoLocate = b;
        // Comparing isStarted with the request avoids calling start on a running client or stop on
        // a stopped one.
        if (baiduLocationClient != null && baiduLocationClient.isStarted() != b) {
            if (b) {
                baiduLocationClient.start();
            } else {
                baiduLocationClient.stop();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTabIndex(1);

        // 初始化地址数据
        locationData = new Gps(0, 0);

        // 打印标题\副标题设置
        String subTitle = "";
        // When nothing is stored, the default "PF300" selects the standard subtitle; any value
        // outside the three cases leaves subTitle as the empty string.
        final String printVersion = SPUtils.getString(this, "PF300_VERSION_PF300_KEY", "PF300");
        switch (printVersion) {
            case "PF200":
                subTitle = getString(R.string.text_print_sub_title_200);
                break;
            case "PF300C":
                subTitle = getString(R.string.text_print_sub_title_c);
                break;
            case "PF300":
                subTitle = getString(R.string.text_print_sub_title);
                break;
        }
        // PrintUtils and ReportPrinter are set from the same subtitle value.
        PrintUtils.setPrintTitle(subTitle);
        ReportPrinter.setPrintTitle(subTitle);
    }

    /**
     * Emits one line per satellite; for example, svid 12 with cn0 35.27 that is used in the fix
     * gives "ID:12 SNR:35.3 [定位]" plus a newline. An empty list gives an empty string.
     */
    private String formatSatelliteList(List<BeidouLocationProvider.SatelliteInfo> satellites) {
        StringBuilder satelliteInfo = new StringBuilder();
        for (BeidouLocationProvider.SatelliteInfo sat : satellites) {
            satelliteInfo.append(String.format("ID:%d SNR:%.1f %s\n",
                    sat.svid, sat.cn0,
                    sat.usedInFix ? "[定位]" : "[可见]"));
        }
        return satelliteInfo.toString();
    }

    /**
     * The parameters match DialogInterface.OnClickListener so that the method can be passed as
     * this::openLocationSettings; both parameters are ignored.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void postLocationToUi(Location location, List<BeidouLocationProvider.SatelliteInfo> mSatelliteData) {
        // runOnUiThread runs the code at once when called on the main thread and otherwise posts
        // it there, so the toast is always shown from the main thread.
        runOnUiThread(() -> showLocationInfo(location, mSatelliteData));
    }

    private void showGpsDisabledDialog() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked, so the prompt appears even when network location is
        // on; the negative button has a null listener and simply dismisses the dialog.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setTitle("GPS未开启")
                    .setMessage("需要开启GPS才能获取北斗定位信息")
                    .setPositiveButton("设置", this::openLocationSettings)
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void showLocationInfo(Location location, List<BeidouLocationProvider.SatelliteInfo> mSatelliteData) {
        StringBuilder locationInfo = new StringBuilder();
        // Latitude and longitude get six decimals and accuracy gets one; the fix time is the
        // Date.toString of its epoch milliseconds.
        locationInfo.append(String.format("北斗定位信息:\n"));
        locationInfo.append(String.format("纬度: %.6f\n", location.getLatitude()));
        locationInfo.append(String.format("经度: %.6f\n", location.getLongitude()));
        locationInfo.append(String.format("精度: %.1f米\n", location.getAccuracy()));
        locationInfo.append(String.format("时间: %s",
                new Date(location.getTime()).toString()));

        StringBuilder satelliteInfo = new StringBuilder();
        satelliteInfo.append(String.format("北斗卫星: %d颗\n", mSatelliteData.size()));
        satelliteInfo.append(formatSatelliteList(mSatelliteData));

        // 显示信息
        ToastUtils2.showCenteredToast(locationInfo.toString());

    }

    /**
     * The Baidu client is unregistered and stopped only when isStarted reports it running; nothing
     * happens if the provider for the current mode was never created.
     */
    private void stopLocationUpdates() {
        if (usingSatelliteMode && satelliteLocator != null) {
            satelliteLocator.stop();
        } else if (!usingSatelliteMode && baiduLocationClient != null) {
            if (baiduLocationClient.isStarted()) {
                baiduLocationClient.unregisterListener(baiduListener);
                baiduLocationClient.stop();
            }
        }
    }

    private void startLocationUpdates(boolean isSatelliteMode) {
        // Without fine-location permission nothing starts; the request goes out, and
        // onRequestPermissionsResult calls this method again after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, true);
            return;
        }

        // Stopping first keeps the previous provider from writing into locationData after a mode
        // switch.
        stopLocationUpdates(); // 停止当前模式

        if (isSatelliteMode) {
            if (satelliteLocator == null) {
                satelliteLocator = new BeidouLocationProvider(this, new BeidouLocationProvider.LocationCallback() {
                    @Override
                    public void onLocation(Location location, List<BeidouLocationProvider.SatelliteInfo> satellites) {
                        locationData.setLatitude(location.getLatitude());
                        locationData.setLongitude(location.getLongitude());
                        Log.d("ceshi", "获取北斗定位成功：纬度=" + location.getLatitude() + "，经度=" + location.getLongitude() + "，精度=" + location.getAccuracy() + "米");
                    }

                    @Override
                    public void onError(String error) {
                        // Passes errors to the interface's default onError, so this callback adds
                        // no handling of its own.
                        BeidouLocationProvider.LocationCallback.super.onError(error);
                    }
                });
            }
            satelliteLocator.start();
            usingSatelliteMode = true;
            Log.d("LocationSwitch", "切换到北斗定位模式");

        } else {
            // 启动百度定位
            if (baiduLocationClient == null) {
                // The client is shared through the application; the listener is registered and
                // default options are applied only when it is first obtained here.
                baiduLocationClient = ((HKApplication) getApplication()).appService;
                baiduListener = new BDLocationListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // Null fixes and fixes reporting TypeServerError are dropped, which leaves
                        // the last good coordinates in locationData.
                        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
                            locationData.setLatitude(bdLocation.getLatitude());
                            locationData.setLongitude(bdLocation.getLongitude());
                            Log.d("BaiduLocation", "百度定位成功：纬度=" + bdLocation.getLatitude() + "，经度=" + bdLocation.getLongitude());
                        }
                    }
                };
                baiduLocationClient.registerListener(baiduListener);
                baiduLocationClient.setLocationOption(baiduLocationClient.getDefaultLocationClientOption());
            }
            baiduLocationClient.start();
            usingSatelliteMode = false;
            Log.d("LocationSwitch", "切换到百度定位模式");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Only grantResults[0] is checked because a single permission was requested; an empty
            // array, which comes from an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates(serviceStarted); // 权限获取后启动定位
            } else {
                Toast.makeText(this, "定位权限被拒绝，无法获取位置信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Performs the same Bluetooth and printer teardown as the exit dialog, so leaving by any
        // other route releases them too.
        if (BtManager.getBtManagerNullable() != null) {
            List<BtDevice> connectedDevices = BtManager.getBtManagerNullable().getConnectedDevices();
            for (BtDevice device : connectedDevices) {
                BtManager.getBtManagerNullable().delete(device);
            }
            BtManager.getBtManagerNullable().destroy();
        }
        PrinterManager.getInstance(activity).disconnect("");
        super.onDestroy();
        SerialFrameReader.getInstance().close();
        SerialFrameReader.getInstance().clearListeners();
        // 停止定位
        stopLocationUpdates();
        // stopLocationUpdates unregisters the listener only while the Baidu client is running, so
        // this call covers the remaining cases.
        if (baiduLocationClient != null) {
            baiduLocationClient.unregisterListener(baiduListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
