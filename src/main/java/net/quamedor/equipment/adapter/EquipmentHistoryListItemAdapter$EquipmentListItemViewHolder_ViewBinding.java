/*
 * Ties the history row's name, address, commonly-used badge and type fields to the row's views,
 * and releases them on unbind. ButterKnife.bind in the holder's constructor builds this binding.
 * After unbind the holder's fields are null, and a second unbind throws IllegalStateException.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class EquipmentHistoryListItemAdapter$EquipmentListItemViewHolder_ViewBinding implements Unbinder {
  private EquipmentHistoryListItemAdapter.EquipmentListItemViewHolder target;

  @UiThread
  public EquipmentHistoryListItemAdapter$EquipmentListItemViewHolder_ViewBinding(
      EquipmentHistoryListItemAdapter.EquipmentListItemViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a row layout missing any of the four ids makes the lookup fail
    // rather than leave the field null.
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txt_device_name, "field 'txtDeviceName'", CustomFontTextView.class);
    target.txtDeviceMac = Utils.findRequiredViewAsType(source, R.id.txt_device_mac, "field 'txtDeviceMac'", CustomFontTextView.class);
    target.txtCommonlyUsed = Utils.findRequiredViewAsType(source, R.id.txt_commonly_used, "field 'txtCommonlyUsed'", CustomFontTextView.class);
    target.txtDeviceType = Utils.findRequiredViewAsType(source, R.id.txt_device_type, "field 'txtDeviceType'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentHistoryListItemAdapter.EquipmentListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeated call fails the check above.
    this.target = null;

    target.txtDeviceName = null;
    target.txtDeviceMac = null;
    target.txtCommonlyUsed = null;
    target.txtDeviceType = null;
  }
}
