/*
 * Looks up each view that SelectPF300ChartUnitDialog binds with @BindView and assigns it to the
 * matching package-private field, then clears those fields on unbind. The one-argument constructor
 * searches the dialog window's decor view, and the two-argument one searches any given root.
 * findRequiredViewAsType fails when an id is absent or its view has another type, so the layout
 * must hold all seven ids with the declared types.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectPF300ChartUnitDialog_ViewBinding implements Unbinder {
  private SelectPF300ChartUnitDialog target;

  @UiThread
  public SelectPF300ChartUnitDialog_ViewBinding(SelectPF300ChartUnitDialog target) {
    // The decor view holds the content from setContentView, so this form works only after the
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPF300ChartUnitDialog_ViewBinding(SelectPF300ChartUnitDialog target, View source) {
    this.target = target;

    target.rbtnMgcM3 = Utils.findRequiredViewAsType(source, R.id.rbtn_mgc_m3, "field 'rbtnMgcM3'", CustomFontRadioButton.class);
    target.rbtnPpmCH4 = Utils.findRequiredViewAsType(source, R.id.rbtn_ppmch4, "field 'rbtnPpmCH4'", CustomFontRadioButton.class);
    target.rbtnVol = Utils.findRequiredViewAsType(source, R.id.rbtn_vol, "field 'rbtnVol'", CustomFontRadioButton.class);
    target.rbtnMgM3Ch4AndMgcM3 = Utils.findRequiredViewAsType(source, R.id.rbtn_mg_m3_ch4_and_mgc_m3, "field 'rbtnMgM3Ch4AndMgcM3'", CustomFontRadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPF300ChartUnitDialog target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the check above catches any repeat call.
    this.target = null;

    target.rbtnMgcM3 = null;
    target.rbtnPpmCH4 = null;
    target.rbtnVol = null;
    target.rbtnMgM3Ch4AndMgcM3 = null;
    target.radioGroup = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
