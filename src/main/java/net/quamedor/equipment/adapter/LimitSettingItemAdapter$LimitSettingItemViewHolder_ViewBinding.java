/*
 * Finds each view of a LimitSettingItemViewHolder row by resource id and assigns it to the
 * matching holder field. unbind sets the fields back to null. Utils.findRequiredViewAsType fails
 * if an id is missing from the row layout or a view is not a CustomFontTextView, so the layout
 * must contain all nine. The quoted field names appear only in that failure message.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class LimitSettingItemAdapter$LimitSettingItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, and a second unbind call is detected that way.
   */
  private LimitSettingItemAdapter.LimitSettingItemViewHolder target;

  @UiThread
  public LimitSettingItemAdapter$LimitSettingItemViewHolder_ViewBinding(
      LimitSettingItemAdapter.LimitSettingItemViewHolder target, View source) {
    this.target = target;

    target.txtAnalyseType = Utils.findRequiredViewAsType(source, R.id.txt_analyse_type, "field 'txtAnalyseType'", CustomFontTextView.class);
    target.txtProvinceCity = Utils.findRequiredViewAsType(source, R.id.txt_province_city, "field 'txtProvinceCity'", CustomFontTextView.class);
    target.txtDistrict = Utils.findRequiredViewAsType(source, R.id.txt_district, "field 'txtDistrict'", CustomFontTextView.class);
    target.txtTotalHydrocarbonLimit = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_limit, "field 'txtTotalHydrocarbonLimit'", CustomFontTextView.class);
    target.txtMethaneLimit = Utils.findRequiredViewAsType(source, R.id.txt_methane_limit, "field 'txtMethaneLimit'", CustomFontTextView.class);
    target.txtUnMethaneLimit = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_limit, "field 'txtUnMethaneLimit'", CustomFontTextView.class);
    target.txtCreateTime = Utils.findRequiredViewAsType(source, R.id.txt_create_time, "field 'txtCreateTime'", CustomFontTextView.class);
    target.txtUpdateTime = Utils.findRequiredViewAsType(source, R.id.txt_update_time, "field 'txtUpdateTime'", CustomFontTextView.class);
    // txtDelete is bound like the other views. LimitSettingItemAdapter attaches its click handler
    // on each bind.
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitSettingItemAdapter.LimitSettingItemViewHolder target = this.target;
    // Calling unbind twice throws here instead of clearing an already cleared holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAnalyseType = null;
    target.txtProvinceCity = null;
    target.txtDistrict = null;
    target.txtTotalHydrocarbonLimit = null;
    target.txtMethaneLimit = null;
    target.txtUnMethaneLimit = null;
    target.txtCreateTime = null;
    target.txtUpdateTime = null;
    target.txtDelete = null;
  }
}
