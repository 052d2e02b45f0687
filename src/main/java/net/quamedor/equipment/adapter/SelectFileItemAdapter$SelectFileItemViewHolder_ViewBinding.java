/*
 * Looks up the six text views of a file row by id and stores them in
 * SelectFileItemAdapter.SelectFileItemViewHolder, and unbind later clears all six fields and the
 * held holder.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectFileItemAdapter$SelectFileItemViewHolder_ViewBinding implements Unbinder {
  private SelectFileItemAdapter.SelectFileItemViewHolder target;

  @UiThread
  public SelectFileItemAdapter$SelectFileItemViewHolder_ViewBinding(
      SelectFileItemAdapter.SelectFileItemViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view that is not a CustomFontTextView stops
    // binding with an exception naming the quoted field.
    target.txtFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txtFileName'", CustomFontTextView.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", CustomFontTextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", CustomFontTextView.class);
    target.txtPreview = Utils.findRequiredViewAsType(source, R.id.txt_preview, "field 'txtPreview'", CustomFontTextView.class);
    target.txtPrint = Utils.findRequiredViewAsType(source, R.id.txt_print, "field 'txtPrint'", CustomFontTextView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txt_share, "field 'txtShare'", CustomFontTextView.class);
  }

  /**
   * Because of CallSuper, an overriding unbind must call this one so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectFileItemAdapter.SelectFileItemViewHolder target = this.target;
    // The held holder doubles as the "still bound" flag, so unbind works exactly once and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFileName = null;
    target.txtSend = null;
    target.txtDelete = null;
    target.txtPreview = null;
    target.txtPrint = null;
    target.txtShare = null;
  }
}
