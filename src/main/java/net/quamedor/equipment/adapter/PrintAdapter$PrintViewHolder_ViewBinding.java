/*
 * Wires the two views of a print row into PrintAdapter.PrintViewHolder and later releases them:
 * the constructor looks each view up by id inside the row and stores it in the holder, and unbind
 * clears those fields once.
 */
package net.quamedor.equipment.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PrintAdapter$PrintViewHolder_ViewBinding implements Unbinder {
  private PrintAdapter.PrintViewHolder target;

  @UiThread
  public PrintAdapter$PrintViewHolder_ViewBinding(PrintAdapter.PrintViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type stops binding with an
    // exception naming the quoted field.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintAdapter.PrintViewHolder target = this.target;
    // The held holder doubles as the "still bound" flag, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.txtName = null;
  }
}
