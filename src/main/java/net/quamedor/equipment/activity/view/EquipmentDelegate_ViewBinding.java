/*
 * Fills the nineteen annotated view fields of an EquipmentDelegate from a source view and later
 * clears them. The constructor runs on the UI thread and looks each view up by id with
 * Utils.findRequiredViewAsType, which throws if a view is missing or of another type and names the
 * field in the message. unbind reverses this once by setting the same fields to null. txt_industry
 * and the layout containers are not bound here, so the delegate finds those by id itself.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class EquipmentDelegate_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which delegate to clear. It is set to null afterwards, which is how a
   * second unbind is detected.
   */
  private EquipmentDelegate target;

  @UiThread
  public EquipmentDelegate_ViewBinding(EquipmentDelegate target, View source) {
    this.target = target;

    // Lookups run in this order. If one view is missing or mistyped, the exception leaves the
    // fields before it assigned and the later ones untouched.
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.txtOpenBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_open_bluetooth, "field 'txtOpenBluetooth'", CustomFontTextView.class);
    target.txtOpenGps = Utils.findRequiredViewAsType(source, R.id.txt_open_gps, "field 'txtOpenGps'", CustomFontTextView.class);
    target.txtSearchContext = Utils.findRequiredViewAsType(source, R.id.txt_search_context, "field 'txtSearchContext'", CustomFontTextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    target.txtUserInfo = Utils.findRequiredViewAsType(source, R.id.txt_user_info, "field 'txtUserInfo'", CustomFontTextView.class);
    target.ryPairedView = Utils.findRequiredViewAsType(source, R.id.ry_paired_view, "field 'ryPairedView'", RecyclerView.class);
    target.ryUnPairedView = Utils.findRequiredViewAsType(source, R.id.ry_un_paired_view, "field 'ryUnPairedView'", RecyclerView.class);
    // txtTitle is bound to txt_top, the id that onViewClick maps to onTopClick, so the title text
    // and that click share one view.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTitle'", CustomFontTextView.class);
    target.txtAnalyseDevice = Utils.findRequiredViewAsType(source, R.id.txt_analyse_device_name, "field 'txtAnalyseDevice'", CustomFontTextView.class);
    target.txtSmokeDetectorName = Utils.findRequiredViewAsType(source, R.id.txt_smoke_detector_name, "field 'txtSmokeDetectorName'", CustomFontTextView.class);
    target.txtO3Device = Utils.findRequiredViewAsType(source, R.id.txt_o3_device_name, "field 'txtO3Device'", CustomFontTextView.class);
    target.txtPrintDevice = Utils.findRequiredViewAsType(source, R.id.txt_print_device_name, "field 'txtPrintDevice'", CustomFontTextView.class);
    target.btnDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_device_disconnect, "field 'btnDeviceDisconnect'", Button.class);
    target.btnSmokeDetectorDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_smoke_detector_disconnect, "field 'btnSmokeDetectorDisconnect'", Button.class);
    target.btnO3Disconnect = Utils.findRequiredViewAsType(source, R.id.btn_o3_disconnect, "field 'btnO3Disconnect'", Button.class);
    target.btnPrintDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_print_disconnect, "field 'btnPrintDisconnect'", Button.class);
    target.scType = Utils.findRequiredViewAsType(source, R.id.sc_type, "field 'scType'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentDelegate target = this.target;
    // The target is read into a local and the field is nulled before clearing, so a second call
    // throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set. A view added to the constructor needs a
    // matching line here.
    target.imgSearch = null;
    target.txtOpenBluetooth = null;
    target.txtOpenGps = null;
    target.txtSearchContext = null;
    target.txtName = null;
    target.txtPlace = null;
    target.txtUserInfo = null;
    target.ryPairedView = null;
    target.ryUnPairedView = null;
    target.txtTitle = null;
    target.txtAnalyseDevice = null;
    target.txtSmokeDetectorName = null;
    target.txtO3Device = null;
    target.txtPrintDevice = null;
    target.btnDeviceDisconnect = null;
    target.btnSmokeDetectorDisconnect = null;
    target.btnO3Disconnect = null;
    target.btnPrintDisconnect = null;
    target.scType = null;
  }
}
