/*
 * Binds the three text views of a detect-limit row holder: the constructor looks each one up by id
 * in the row view and assigns it to the holder's field. A missing or wrongly typed view fails
 * there with a message naming the field. unbind clears the fields again and may be called only
 * once.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class BjDetectLimitCalcAdapter$DetectLimitCalcHolder_ViewBinding implements Unbinder {
  private BjDetectLimitCalcAdapter.DetectLimitCalcHolder target;

  @UiThread
  public BjDetectLimitCalcAdapter$DetectLimitCalcHolder_ViewBinding(
      BjDetectLimitCalcAdapter.DetectLimitCalcHolder target, View source) {
    this.target = target;

    target.txtIndex = Utils.findRequiredViewAsType(source, R.id.txt_index, "field 'txtIndex'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtData = Utils.findRequiredViewAsType(source, R.id.txt_data, "field 'txtData'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BjDetectLimitCalcAdapter.DetectLimitCalcHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIndex = null;
    target.txtTime = null;
    target.txtData = null;
  }
}
