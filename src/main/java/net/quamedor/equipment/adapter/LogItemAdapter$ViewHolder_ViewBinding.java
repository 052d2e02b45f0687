/*
 * Assigns the checkbox and five text views of a LogItemAdapter row to the holder's fields by
 * resource id, and unbind sets them back to null. Binding fails if the row layout lacks any of
 * these ids or a view has another class.
 */
package net.quamedor.equipment.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class LogItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call is caught.
   */
  private LogItemAdapter.ViewHolder target;

  @UiThread
  public LogItemAdapter$ViewHolder_ViewBinding(LogItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_no, "field 'txtNo'", CustomFontTextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", CustomFontTextView.class);
    target.txtDeviceNum = Utils.findRequiredViewAsType(source, R.id.txt_device_num, "field 'txtDeviceNum'", CustomFontTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomFontTextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogItemAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.txtNo = null;
    target.txtUserName = null;
    target.txtDeviceNum = null;
    target.txtDate = null;
    target.txtContent = null;
  }
}
