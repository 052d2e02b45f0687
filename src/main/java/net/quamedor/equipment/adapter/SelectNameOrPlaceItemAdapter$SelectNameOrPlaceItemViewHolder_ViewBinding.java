/*
 * Looks up the text and delete views of a name-or-place row by id and stores them in
 * SelectNameOrPlaceItemAdapter.SelectNameOrPlaceItemViewHolder, and unbind clears both fields once
 * and throws if called again.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectNameOrPlaceItemAdapter$SelectNameOrPlaceItemViewHolder_ViewBinding implements Unbinder {
  private SelectNameOrPlaceItemAdapter.SelectNameOrPlaceItemViewHolder target;

  @UiThread
  public SelectNameOrPlaceItemAdapter$SelectNameOrPlaceItemViewHolder_ViewBinding(
      SelectNameOrPlaceItemAdapter.SelectNameOrPlaceItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view that is not a CustomFontTextView stops binding with an exception
    // naming the quoted field.
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt_context, "field 'txtContext'", CustomFontTextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNameOrPlaceItemAdapter.SelectNameOrPlaceItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the held holder first marks the binding as released, so a later unbind fails at the
    // null check.
    this.target = null;

    target.txtContext = null;
    target.txtDelete = null;
  }
}
