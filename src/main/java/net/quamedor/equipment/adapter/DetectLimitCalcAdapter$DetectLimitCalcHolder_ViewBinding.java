/*
 * Ties a DetectLimitCalcHolder's three text fields to the index, time and data views of one row,
 * and releases them later. ButterKnife.bind in the holder's constructor builds this binding from
 * the inflated row. unbind drops the holder reference and nulls its fields, and a second unbind
 * throws IllegalStateException.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class DetectLimitCalcAdapter$DetectLimitCalcHolder_ViewBinding implements Unbinder {
  private DetectLimitCalcAdapter.DetectLimitCalcHolder target;

  @UiThread
  public DetectLimitCalcAdapter$DetectLimitCalcHolder_ViewBinding(
      DetectLimitCalcAdapter.DetectLimitCalcHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to CustomFontTextView. Because the
    // lookup is required, it fails if the row layout lacks the id.
    target.txtIndex = Utils.findRequiredViewAsType(source, R.id.txt_index, "field 'txtIndex'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtData = Utils.findRequiredViewAsType(source, R.id.txt_data, "field 'txtData'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectLimitCalcAdapter.DetectLimitCalcHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIndex = null;
    target.txtTime = null;
    target.txtData = null;
  }
}
