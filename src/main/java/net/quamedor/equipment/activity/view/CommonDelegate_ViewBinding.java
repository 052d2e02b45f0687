/*
 * Fills the four view fields of a CommonDelegate from an inflated view tree, and clears them
 * again. The constructor looks up each id under source and casts the view to the field's type.
 * unbind sets the fields back to null, so CommonDelegate's getters then return null.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class CommonDelegate_ViewBinding implements Unbinder {
  private CommonDelegate target;

  @UiThread
  public CommonDelegate_ViewBinding(CommonDelegate target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field text in its message, if the
    // id is absent from source or the view has another type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.ryDataView = Utils.findRequiredViewAsType(source, R.id.ry_data_view, "field 'ryDataView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDelegate target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtCloseBtn = null;
    target.txtBaseTitle = null;
    target.ryDataView = null;
  }
}
