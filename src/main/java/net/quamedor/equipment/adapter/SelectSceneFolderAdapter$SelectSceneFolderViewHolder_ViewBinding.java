/*
 * Connects SelectSceneFolderViewHolder's four text views (name, view, delete and send) to the
 * views of a row, and drops them on unbind. ButterKnife.bind runs this constructor inside the
 * holder's constructor, before the holder attaches its click listeners to these fields.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectSceneFolderAdapter$SelectSceneFolderViewHolder_ViewBinding implements Unbinder {
  private SelectSceneFolderAdapter.SelectSceneFolderViewHolder target;

  @UiThread
  public SelectSceneFolderAdapter$SelectSceneFolderViewHolder_ViewBinding(
      SelectSceneFolderAdapter.SelectSceneFolderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing or is not a
    // CustomFontTextView. A row layout without one of the four ids therefore fails when the holder
    // is created.
    target.txtFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txtFileName'", CustomFontTextView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", CustomFontTextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", CustomFontTextView.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSceneFolderAdapter.SelectSceneFolderViewHolder target = this.target;
    // Unbind works once; calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFileName = null;
    target.txtView = null;
    target.txtDelete = null;
    target.txtSend = null;
  }
}
