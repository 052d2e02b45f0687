/*
 * Puts views into an EquipmentWithWifiWithWifiDelegate and takes them out again. The constructor
 * looks up each view by id in the given root, checks its type and writes it into the delegate's
 * package-private field. unbind reverses this by nulling every field, and it may run only once per
 * instance.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class EquipmentWithWifiWithWifiDelegate_ViewBinding implements Unbinder {
  /**
   * Keeps the delegate that receives the views; unbind sets it to null to mark the binding as
   * finished.
   */
  private EquipmentWithWifiWithWifiDelegate target;

  /**
   * Each lookup fails at once if the view is missing or has a different type, so the layout must
   * contain every id below with a matching class.
   */
  @UiThread
  public EquipmentWithWifiWithWifiDelegate_ViewBinding(
      EquipmentWithWifiWithWifiDelegate target, View source) {
    this.target = target;

    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.txtOpenBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_open_bluetooth, "field 'txtOpenBluetooth'", CustomFontTextView.class);
    target.txtOpenGps = Utils.findRequiredViewAsType(source, R.id.txt_open_gps, "field 'txtOpenGps'", CustomFontTextView.class);
    target.txtSearchContext = Utils.findRequiredViewAsType(source, R.id.txt_search_context, "field 'txtSearchContext'", CustomFontTextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    target.txtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'txtIndustry'", CustomFontTextView.class);
    target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    target.txtUserInfo = Utils.findRequiredViewAsType(source, R.id.txt_user_info, "field 'txtUserInfo'", CustomFontTextView.class);
    target.imgSearchWifi = Utils.findRequiredViewAsType(source, R.id.img_search_wifi, "field 'imgSearchWifi'", ImageView.class);
    target.ryWifiSSIDView = Utils.findRequiredViewAsType(source, R.id.ry_wifi_ssid_view, "field 'ryWifiSSIDView'", RecyclerView.class);
    target.ryUnPairedView = Utils.findRequiredViewAsType(source, R.id.ry_un_paired_view, "field 'ryUnPairedView'", RecyclerView.class);
    // The field name differs from the id here: the view with id txt_top becomes txtTitle.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTitle'", CustomFontTextView.class);
    target.txtAnalyseDevice = Utils.findRequiredViewAsType(source, R.id.txt_analyse_device_name, "field 'txtAnalyseDevice'", CustomFontTextView.class);
    target.rlAnalyseDevice = Utils.findRequiredViewAsType(source, R.id.rl_analyse_device, "field 'rlAnalyseDevice'", RelativeLayout.class);
    target.txtSmokeDetectorName = Utils.findRequiredViewAsType(source, R.id.txt_smoke_detector_name, "field 'txtSmokeDetectorName'", CustomFontTextView.class);
    target.txtPyxisName = Utils.findRequiredViewAsType(source, R.id.txt_pyxis_name, "field 'txtPyxisName'", CustomFontTextView.class);
    target.txtPrintDevice = Utils.findRequiredViewAsType(source, R.id.txt_print_device_name, "field 'txtPrintDevice'", CustomFontTextView.class);
    target.btnDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_device_disconnect, "field 'btnDeviceDisconnect'", Button.class);
    target.btnSmokeDetectorDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_smoke_detector_disconnect, "field 'btnSmokeDetectorDisconnect'", Button.class);
    target.btnPyxisDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_pyxis_disconnect, "field 'btnPyxisDisconnect'", Button.class);
    target.btnPrintDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_print_disconnect, "field 'btnPrintDisconnect'", Button.class);
    // scType may later be replaced through the delegate's setScType; unbind nulls whatever the
    // field holds then.
    target.scType = Utils.findRequiredViewAsType(source, R.id.sc_type, "field 'scType'", SwitchCompat.class);
  }

  /**
   * Classes that extend this one must call super.unbind when they override it.
   */
  @Override
  @CallSuper
  public void unbind() {
    EquipmentWithWifiWithWifiDelegate target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even a call that fails partway
    // leaves the binding marked as cleared.
    this.target = null;

    // After these assignments, every getter on the delegate that reads one of these fields returns
    // null until a new binding is made.
    target.imgSearch = null;
    target.txtOpenBluetooth = null;
    target.txtOpenGps = null;
    target.txtSearchContext = null;
    target.txtName = null;
    target.txtIndustry = null;
    target.txtPlace = null;
    target.txtUserInfo = null;
    target.imgSearchWifi = null;
    target.ryWifiSSIDView = null;
    target.ryUnPairedView = null;
    target.txtTitle = null;
    target.txtAnalyseDevice = null;
    target.rlAnalyseDevice = null;
    target.txtSmokeDetectorName = null;
    target.txtPyxisName = null;
    target.txtPrintDevice = null;
    target.btnDeviceDisconnect = null;
    target.btnSmokeDetectorDisconnect = null;
    target.btnPyxisDisconnect = null;
    target.btnPrintDisconnect = null;
    target.scType = null;
  }
}
