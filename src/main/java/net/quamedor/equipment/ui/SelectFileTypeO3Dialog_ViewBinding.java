/*
 * Fills each @BindView field of SelectFileTypeO3Dialog with the view of the matching id and clears
 * the fields again on unbind. The one-argument constructor searches the dialog window's decor
 * view, so it only finds the views after setContentView has run. findRequiredViewAsType throws
 * IllegalStateException, naming the field in its message, when an id is absent or the view has
 * another type.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectFileTypeO3Dialog_ViewBinding implements Unbinder {
  private SelectFileTypeO3Dialog target;

  @UiThread
  public SelectFileTypeO3Dialog_ViewBinding(SelectFileTypeO3Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFileTypeO3Dialog_ViewBinding(SelectFileTypeO3Dialog target, View source) {
    this.target = target;

    target.rbtnCsv = Utils.findRequiredViewAsType(source, R.id.rbtn_csv, "field 'rbtnCsv'", CustomFontRadioButton.class);
    target.rbtnTxt = Utils.findRequiredViewAsType(source, R.id.rbtn_txt, "field 'rbtnTxt'", CustomFontRadioButton.class);
    target.rbtnPng = Utils.findRequiredViewAsType(source, R.id.rbtn_png, "field 'rbtnPng'", CustomFontRadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.cbUg_M3 = Utils.findRequiredViewAsType(source, R.id.cb_ug_m3, "field 'cbUg_M3'", CheckBox.class);
    target.cbNmol_Mol = Utils.findRequiredViewAsType(source, R.id.cb_nmol_mol, "field 'cbNmol_Mol'", CheckBox.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    target.txtFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txtFileName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFileTypeO3Dialog target = this.target;
    // A second unbind call throws, because the first one set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its views, so they must not be used
    // after unbind.
    target.rbtnCsv = null;
    target.rbtnTxt = null;
    target.rbtnPng = null;
    target.radioGroup = null;
    target.cbUg_M3 = null;
    target.cbNmol_Mol = null;
    target.txtCancel = null;
    target.txtConfirm = null;
    target.txtFileName = null;
  }
}
