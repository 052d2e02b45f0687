/*
 * Binds the five view fields of SelectQcTypeDialog to their ids and clears them again on unbind.
 * The one-argument constructor searches the dialog window's decor view, so the content view must
 * already be set.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectQcTypeDialog_ViewBinding implements Unbinder {
  private SelectQcTypeDialog target;

  @UiThread
  public SelectQcTypeDialog_ViewBinding(SelectQcTypeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectQcTypeDialog_ViewBinding(SelectQcTypeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type; the quoted field name
    // goes into that error message.
    target.rbtnCsv = Utils.findRequiredViewAsType(source, R.id.rbtn_standard_gas, "field 'rbtnCsv'", CustomFontRadioButton.class);
    target.rbtnTxt = Utils.findRequiredViewAsType(source, R.id.rbtn_zero_gas, "field 'rbtnTxt'", CustomFontRadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectQcTypeDialog target = this.target;
    // unbind may run only once; after it the fields are null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbtnCsv = null;
    target.rbtnTxt = null;
    target.radioGroup = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
