/*
 * Connects MainDelegate's package-private @BindView fields to views in an inflated hierarchy. The
 * constructor looks up each id and casts the view to the field's type. unbind sets all those
 * fields back to null and may run only once per binding.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;

public class MainDelegate_ViewBinding implements Unbinder {
  private MainDelegate target;

  @UiThread
  public MainDelegate_ViewBinding(MainDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.llTabEquipment = Utils.findRequiredViewAsType(source, R.id.ll_tab_equipment, "field 'llTabEquipment'", LinearLayout.class);
    target.llTabView = Utils.findRequiredViewAsType(source, R.id.ll_tab_view, "field 'llTabView'", LinearLayout.class);
    target.llTabQualityControl = Utils.findRequiredViewAsType(source, R.id.ll_tab_quality_control, "field 'llTabQualityControl'", LinearLayout.class);
    target.llTabData = Utils.findRequiredViewAsType(source, R.id.ll_tab_data, "field 'llTabData'", LinearLayout.class);
    target.llTabPyxis = Utils.findRequiredViewAsType(source, R.id.ll_tab_pyxis, "field 'llTabPyxis'", LinearLayout.class);
    target.llTabO3 = Utils.findRequiredViewAsType(source, R.id.ll_tab_o3, "field 'llTabO3'", LinearLayout.class);
    target.llTabMine = Utils.findRequiredViewAsType(source, R.id.ll_tab_mine, "field 'llTabMine'", LinearLayout.class);
    target.flayoutContent = Utils.findRequiredViewAsType(source, R.id.flayout_content, "field 'flayoutContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDelegate target = this.target;
    // target is cleared on the next line, so a second unbind call ends here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the delegate keeps no references to the old view hierarchy after
    // unbinding.
    target.llTabEquipment = null;
    target.llTabView = null;
    target.llTabQualityControl = null;
    target.llTabData = null;
    target.llTabPyxis = null;
    target.llTabO3 = null;
    target.llTabMine = null;
    target.flayoutContent = null;
  }
}
