/*
 * Fills the view fields of a SelectFileTypeDialog from its layout and clears them again. The
 * constructor finds the three bound radio buttons, the radio group, the cancel and confirm views
 * and the file-name field by id, and stores each in the dialog. unbind sets all seven fields back
 * to null. It throws on a second call because the target reference is cleared first. No listeners
 * are attached here.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectFileTypeDialog_ViewBinding implements Unbinder {
    private SelectFileTypeDialog target;

    @UiThread
    public SelectFileTypeDialog_ViewBinding(SelectFileTypeDialog target) {
        // Uses the window's decor view, so setContentView must already have run or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectFileTypeDialog_ViewBinding(SelectFileTypeDialog target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent or the
        // view has another type.
        target.rbtnCsv = Utils.findRequiredViewAsType(source, R.id.rbtn_csv, "field 'rbtnCsv'", CustomFontRadioButton.class);
        target.rbtnTxt = Utils.findRequiredViewAsType(source, R.id.rbtn_txt, "field 'rbtnTxt'", CustomFontRadioButton.class);
        target.rbtnPng = Utils.findRequiredViewAsType(source, R.id.rbtn_png, "field 'rbtnPng'", CustomFontRadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
        target.txtFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txtFileName'", ClearEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFileTypeDialog target = this.target;
        // A second unbind fails here instead of nulling fields that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbtnCsv = null;
        target.rbtnTxt = null;
        target.rbtnPng = null;
        target.radioGroup = null;
        target.txtCancel = null;
        target.txtConfirm = null;
        target.txtFileName = null;
    }
}
