/*
 * Wires SmokeDetectorSettingActivity to its layout for ButterKnife. The constructor finds each
 * required view under a root, assigns the activity's bound fields and attaches debounced click
 * listeners that all forward to target.click; unbind later reverses this. The three clickable
 * views are kept in fields so that unbind can remove their listeners.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SmokeDetectorSettingActivity_ViewBinding implements Unbinder {
  private SmokeDetectorSettingActivity target;

  private View btnBackView;

  private View txtChangeConvertedFactorView;

  private View txtChangeStandardGasConstantTemperatureView;

  @UiThread
  public SmokeDetectorSettingActivity_ViewBinding(SmokeDetectorSettingActivity target) {
    // Binding from an activity uses its window's decor view as the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmokeDetectorSettingActivity_ViewBinding(final SmokeDetectorSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.txtConvertedFactor = Utils.findRequiredViewAsType(source, R.id.txt_converted_factor, "field 'txtConvertedFactor'", CustomFontTextView.class);
    target.txtStandardGasConstantTemperature = Utils.findRequiredViewAsType(source, R.id.txt_standard_gas_constant_temperature, "field 'txtStandardGasConstantTemperature'", CustomFontTextView.class);
    // These two ids are only click targets, so no activity field receives them, only this
    // binding's own field.
    view = Utils.findRequiredView(source, R.id.txt_change_converted_factor, "method 'click'");
    txtChangeConvertedFactorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_standard_gas_constant_temperature, "method 'click'");
    txtChangeStandardGasConstantTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmokeDetectorSettingActivity target = this.target;
    // A second unbind fails fast instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtConvertedFactor = null;
    target.txtStandardGasConstantTemperature = null;

    // Clearing the listeners drops their references to the activity, which they hold through the
    // final target parameter.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtChangeConvertedFactorView.setOnClickListener(null);
    txtChangeConvertedFactorView = null;
    txtChangeStandardGasConstantTemperatureView.setOnClickListener(null);
    txtChangeStandardGasConstantTemperatureView = null;
  }
}
