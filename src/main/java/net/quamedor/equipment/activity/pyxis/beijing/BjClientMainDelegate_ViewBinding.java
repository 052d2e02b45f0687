/*
 * Wires the four views of BjClientMainDelegate from a root view into its fields, and unbind clears
 * them again so the delegate stops holding the views.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontRadioButton;

import net.quamedor.equipment.R;

public class BjClientMainDelegate_ViewBinding implements Unbinder {
  private BjClientMainDelegate target;

  public BjClientMainDelegate_ViewBinding(BjClientMainDelegate target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these views fails at bind time.
    target.rbtnEquipment = Utils.findRequiredViewAsType(source, R.id.rbtn_equipment, "field 'rbtnEquipment'", CustomFontRadioButton.class);
    target.rbtnMeasure = Utils.findRequiredViewAsType(source, R.id.rbtn_measure, "field 'rbtnMeasure'", CustomFontRadioButton.class);
    target.groupBottomTab = Utils.findRequiredViewAsType(source, R.id.group_bottom_tab, "field 'groupBottomTab'", RadioGroup.class);
    target.flayoutContent = Utils.findRequiredViewAsType(source, R.id.flayout_content, "field 'flayoutContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BjClientMainDelegate target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbtnEquipment = null;
    target.rbtnMeasure = null;
    target.groupBottomTab = null;
    target.flayoutContent = null;
  }
}
