/*
 * Connects InputQcInfoDialog's view fields and its onClick handler to the inflated layout. The
 * constructor finds each required view by id under the source view, casts it, and assigns it to
 * the dialog's field. Clicks on the expiry date, cancel and confirm views go to target.onClick
 * through a debouncing listener. Those three views are also kept here so unbind can detach their
 * listeners. unbind clears every field and listener, and calling it a second time throws
 * IllegalStateException.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class InputQcInfoDialog_ViewBinding implements Unbinder {
  private InputQcInfoDialog target;

  /**
   * These hold the clickable views only so unbind can remove their listeners later.
   */
  private View expiryDateView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public InputQcInfoDialog_ViewBinding(InputQcInfoDialog target) {
    // Uses the dialog's decor view as the search root, so the content view must already be set, as
    // initView does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputQcInfoDialog_ViewBinding(final InputQcInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that quotes the description string if the id is missing
    // or the view has a different type.
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txtNumber'", CustomFontTextView.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", ClearEditText.class);
    target.txtConcentration = Utils.findRequiredViewAsType(source, R.id.txt_concentration, "field 'txtConcentration'", CustomFontTextView.class);
    target.editConcentration = Utils.findRequiredViewAsType(source, R.id.edit_concentration, "field 'editConcentration'", ClearEditText.class);
    target.rgGasUnit = Utils.findRequiredViewAsType(source, R.id.rg_gas_unit, "field 'rgGasUnit'", RadioGroup.class);
    target.rbPpm = Utils.findRequiredViewAsType(source, R.id.rbtn_ppm, "field 'rbPpm'", CustomFontRadioButton.class);
    target.rbMgC = Utils.findRequiredViewAsType(source, R.id.rbtn_mg_c, "field 'rbMgC'", CustomFontRadioButton.class);
    target.llStandardGasType = Utils.findRequiredViewAsType(source, R.id.ll_standard_gas_type, "field 'llStandardGasType'", LinearLayout.class);
    target.rgStandardGasType = Utils.findRequiredViewAsType(source, R.id.rg_standard_gas_type, "field 'rgStandardGasType'", RadioGroup.class);
    target.rbMethane = Utils.findRequiredViewAsType(source, R.id.rbtn_methane, "field 'rbMethane'", CustomFontRadioButton.class);
    target.rbPropane = Utils.findRequiredViewAsType(source, R.id.rbtn_propane, "field 'rbPropane'", CustomFontRadioButton.class);
    // findRequiredView and castView are used as two steps because this view serves both as a field
    // and as a click source; the description names both uses.
    view = Utils.findRequiredView(source, R.id.txt_expiry_date, "field 'txtExpiryDate' and method 'onClick'");
    target.txtExpiryDate = Utils.castView(view, R.id.txt_expiry_date, "field 'txtExpiryDate'", CustomFontTextView.class);
    expiryDateView = view;
    // The debouncing listener suppresses rapid repeated taps before forwarding to onClick, which
    // is then keyed on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The countdown label is bound as a field only and has no click handling.
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txt_countdown, "field 'txtCountDown'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onClick'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputQcInfoDialog target = this.target;
    // A second unbind is rejected, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNumber = null;
    target.editNumber = null;
    target.txtConcentration = null;
    target.editConcentration = null;
    target.rgGasUnit = null;
    target.rbPpm = null;
    target.rbMgC = null;
    target.llStandardGasType = null;
    target.rgStandardGasType = null;
    target.rbMethane = null;
    target.rbPropane = null;
    target.txtExpiryDate = null;
    target.txtCountDown = null;
    target.txtCancel = null;
    target.txtConfirm = null;

    // Detaching the listeners removes the views' references back to the dialog through the
    // anonymous click handlers.
    expiryDateView.setOnClickListener(null);
    expiryDateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
