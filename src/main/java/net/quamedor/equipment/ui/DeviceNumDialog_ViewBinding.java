/*
 * Connects a DeviceNumDialog to its layout. The constructor stores the number field in the dialog.
 * It then hooks the confirm and cancel buttons to the dialog's onClick through debounced listeners
 * and keeps both views so that unbind can remove those listeners.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.ClearEditText;

import net.quamedor.equipment.R;

public class DeviceNumDialog_ViewBinding implements Unbinder {
  private DeviceNumDialog target;

  private View viewConfirm;

  private View viewCancel;

  @UiThread
  public DeviceNumDialog_ViewBinding(DeviceNumDialog target) {
    // Searches from the decor view, so setContentView must have run first or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceNumDialog_ViewBinding(final DeviceNumDialog target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the layout lacks this id or the view is not a
    // ClearEditText.
    target.editDeviceNum = Utils.findRequiredViewAsType(source, R.id.edit_device_num, "field 'editDeviceNum'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    viewConfirm = view;
    // Debouncing ignores repeat taps until the first one has been handled, which backs up the
    // dialog's own isClickAllowed check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceNumDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first makes a second unbind fail at the null check above.
    this.target = null;

    target.editDeviceNum = null;

    // Removing the listeners releases their captured reference to the dialog.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
