/*
 * Looks up the five views of a folder row by id and stores them in
 * SelectQcGroupAdapter.SelectQcGroupViewHolder, and unbind clears them along with the held holder.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectQcGroupAdapter$SelectQcGroupViewHolder_ViewBinding implements Unbinder {
  private SelectQcGroupAdapter.SelectQcGroupViewHolder target;

  @UiThread
  public SelectQcGroupAdapter$SelectQcGroupViewHolder_ViewBinding(
      SelectQcGroupAdapter.SelectQcGroupViewHolder target, View source) {
    this.target = target;

    // Each view is required, so a missing id or a view that is not a CustomFontTextView ends
    // binding with an exception naming the quoted field.
    target.txtFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txtFileName'", CustomFontTextView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", CustomFontTextView.class);
    target.txtUpload = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'txtUpload'", CustomFontTextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", CustomFontTextView.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", CustomFontTextView.class);
  }

  /**
   * Because of CallSuper, an override must call this method so the fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectQcGroupAdapter.SelectQcGroupViewHolder target = this.target;
    // Once cleared, the holder reference stays null, so calling unbind a second time throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFileName = null;
    target.txtView = null;
    target.txtUpload = null;
    target.txtDelete = null;
    target.txtSend = null;
  }
}
