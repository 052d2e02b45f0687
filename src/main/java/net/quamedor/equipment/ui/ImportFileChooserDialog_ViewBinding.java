/*
 * Binds the seven view fields of ImportFileChooserDialog to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class ImportFileChooserDialog_ViewBinding implements Unbinder {
  private ImportFileChooserDialog target;

  @UiThread
  public ImportFileChooserDialog_ViewBinding(ImportFileChooserDialog target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    target.btnUpFolder = Utils.findRequiredViewAsType(source, R.id.btn_up_folder, "field 'btnUpFolder'", CustomFontTextView.class);
    target.rbLocalStorage = Utils.findRequiredViewAsType(source, R.id.rb_local_storage, "field 'rbLocalStorage'", RadioButton.class);
    target.rbUsb = Utils.findRequiredViewAsType(source, R.id.rb_usb, "field 'rbUsb'", RadioButton.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", CustomFontTextView.class);
    target.btnImport = Utils.findRequiredViewAsType(source, R.id.btn_import, "field 'btnImport'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportFileChooserDialog target = this.target;
    // A second unbind throws, since the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the dialog holds no views after its layout is gone.
    target.tvPath = null;
    target.btnUpFolder = null;
    target.rbLocalStorage = null;
    target.rbUsb = null;
    target.rvFile = null;
    target.btnCancel = null;
    target.btnImport = null;
  }
}
