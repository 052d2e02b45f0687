/*
 * Fills UserItemAdapter.ViewHolder's four text views (name, edit, delete and admin tag) from a
 * row's views, and clears them again on unbind.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class UserItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserItemAdapter.ViewHolder target;

  @UiThread
  public UserItemAdapter$ViewHolder_ViewBinding(UserItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and be a CustomFontTextView. Otherwise it throws
    // IllegalStateException naming the field.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", CustomFontTextView.class);
    target.txtUserAlter = Utils.findRequiredViewAsType(source, R.id.txt_user_alter, "field 'txtUserAlter'", CustomFontTextView.class);
    target.txtUserDelete = Utils.findRequiredViewAsType(source, R.id.txt_user_delete, "field 'txtUserDelete'", CustomFontTextView.class);
    target.txtAdminTag = Utils.findRequiredViewAsType(source, R.id.txt_admin_tag, "field 'txtAdminTag'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserItemAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.txtUserAlter = null;
    target.txtUserDelete = null;
    target.txtAdminTag = null;
  }
}
