/*
 * Binds the select screen's views into SelectNameOrPlaceDelegate's package-visible fields. The
 * constructor finds each id under source, checks its type and assigns it: back button, close and
 * title texts, data list, add text, edit box and add layout. unbind() clears target first and then
 * nulls every field, so one binding can be released only once.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectNameOrPlaceDelegate_ViewBinding implements Unbinder {
  private SelectNameOrPlaceDelegate target;

  @UiThread
  public SelectNameOrPlaceDelegate_ViewBinding(SelectNameOrPlaceDelegate target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once, with the quoted field name in the
    // message, so the layout and the fields must stay in step.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.ryDataView = Utils.findRequiredViewAsType(source, R.id.ry_data_view, "field 'ryDataView'", RecyclerView.class);
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txtAdd'", CustomFontTextView.class);
    target.editContext = Utils.findRequiredViewAsType(source, R.id.edit_context, "field 'editContext'", ClearEditText.class);
    target.rlayoutAddContext = Utils.findRequiredViewAsType(source, R.id.rlayout_add_context, "field 'rlayoutAddContext'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNameOrPlaceDelegate target = this.target;
    // Calling unbind twice throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field that the constructor set is reset here, so later getter calls on the delegate
    // return null.
    target.btnBack = null;
    target.txtCloseBtn = null;
    target.txtBaseTitle = null;
    target.ryDataView = null;
    target.txtAdd = null;
    target.editContext = null;
    target.rlayoutAddContext = null;
  }
}
