/*
 * Assigns the two text buttons and the minute picker of SelectFormalCountDownDialog from its
 * layout and nulls them on unbind. Lookups start at the dialog window's decor view, so the layout
 * has to be set first. A missing id or a wrong view type makes findRequiredViewAsType throw
 * IllegalStateException.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectFormalCountDownDialog_ViewBinding implements Unbinder {
  private SelectFormalCountDownDialog target;

  @UiThread
  public SelectFormalCountDownDialog_ViewBinding(SelectFormalCountDownDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFormalCountDownDialog_ViewBinding(SelectFormalCountDownDialog target, View source) {
    this.target = target;

    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    target.numberPickerMinute = Utils.findRequiredViewAsType(source, R.id.numberPicker_minute, "field 'numberPickerMinute'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFormalCountDownDialog target = this.target;
    // Unbinding twice throws, because target is cleared on the first call, before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCancel = null;
    target.txtConfirm = null;
    target.numberPickerMinute = null;
  }
}
