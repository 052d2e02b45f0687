/*
 * Connects SelectRecipientItemViewHolder's two text views to the views of an inflated row, then
 * releases them. The constructor sets both fields at once, and unbind nulls them and works only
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

public class SelectRecipientItemAdapter$SelectRecipientItemViewHolder_ViewBinding implements Unbinder {
  private SelectRecipientItemAdapter.SelectRecipientItemViewHolder target;

  @UiThread
  public SelectRecipientItemAdapter$SelectRecipientItemViewHolder_ViewBinding(
      SelectRecipientItemAdapter.SelectRecipientItemViewHolder target, View source) {
    this.target = target;

    // Requires the id to be present and the view to be a CustomFontTextView. Otherwise it throws
    // IllegalStateException, and the message names the field.
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt_context, "field 'txtContext'", CustomFontTextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRecipientItemAdapter.SelectRecipientItemViewHolder target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContext = null;
    target.txtDelete = null;
  }
}
