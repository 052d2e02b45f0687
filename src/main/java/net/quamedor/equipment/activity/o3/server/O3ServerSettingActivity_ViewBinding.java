/*
 * Connects the @BindView fields and the @OnClick method of O3ServerSettingActivity to the views of
 * a layout. The constructor looks up each view by id and fails if one is absent. It casts each
 * view to its field's type and gives each clickable view a DebouncingOnClickListener that forwards
 * to target.onClick. The private view fields hold the clickable views so unbind can remove those
 * listeners. unbind then clears all target fields and can run only once.
 */
package net.quamedor.equipment.activity.o3.server;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class O3ServerSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks bindings that are already
   * cleared.
   */
  private O3ServerSettingActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners.
   */
  private View btnBackView;
  private View tvNameView;
  private View tvPlaceView;
  private View tvUserView;
  private View tvChangeSampleFrequencyView;
  private View tvInitConfirmView;
  private View txtChangeNameView;
  private View txtChangePlaceView;
  private View txtChangeUserView;

  /**
   * Binds against the window's decor view, so ids are looked up across the whole activity content.
   */
  public O3ServerSettingActivity_ViewBinding(O3ServerSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public O3ServerSettingActivity_ViewBinding(O3ServerSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that findRequiredView raises when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener drops further clicks until the main looper re-enables it, so a quick
    // double tap does not launch the picker or the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step and need no stored view.
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.tvInitSettingWarning = Utils.findRequiredViewAsType(source, R.id.tv_init_setting_warning, "field 'tvInitSettingWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", CustomFontTextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_place, "field 'tvPlace' and method 'onClick'");
    target.tvPlace = Utils.castView(view, R.id.tv_place, "field 'tvPlace'", CustomFontTextView.class);
    tvPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onClick'");
    target.tvUser = Utils.castView(view, R.id.tv_user, "field 'tvUser'", CustomFontTextView.class);
    tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgUnit = Utils.findRequiredViewAsType(source, R.id.rg_unit, "field 'rgUnit'", RadioGroup.class);
    target.cbEnableDataRecord = Utils.findRequiredViewAsType(source, R.id.cb_enable_data_record, "field 'cbEnableDataRecord'", CheckBox.class);
    target.tvSampleFrequency = Utils.findRequiredViewAsType(source, R.id.tv_sample_frequency, "field 'tvSampleFrequency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_sample_frequency, "field 'tvChangeSampleFrequency' and method 'onClick'");
    target.tvChangeSampleFrequency = Utils.castView(view, R.id.tv_change_sample_frequency, "field 'tvChangeSampleFrequency'", TextView.class);
    tvChangeSampleFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbEnableO3TestDataFlow = Utils.findRequiredViewAsType(source, R.id.cb_enable_o3_test_data_flow, "field 'cbEnableO3TestDataFlow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_init_confirm, "field 'tvInitConfirm' and method 'onClick'");
    target.tvInitConfirm = Utils.castView(view, R.id.tv_init_confirm, "field 'tvInitConfirm'", CustomFontTextView.class);
    tvInitConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These ids are click-only and have no activity field; the activity reaches them through
    // findViewById, so this class holds the only reference.
    view = Utils.findRequiredView(source, R.id.txt_change_name, "method 'onClick'");
    txtChangeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_place, "method 'onClick'");
    txtChangePlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_user, "method 'onClick'");
    txtChangeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    O3ServerSettingActivity target = this.target;
    // A second call to unbind fails here instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.tvInitSettingWarning = null;
    target.tvName = null;
    target.tvPlace = null;
    target.tvUser = null;
    target.rgUnit = null;
    target.cbEnableDataRecord = null;
    target.tvSampleFrequency = null;
    target.tvChangeSampleFrequency = null;
    target.cbEnableO3TestDataFlow = null;
    target.tvInitConfirm = null;

    // Clearing the listeners drops the anonymous listener objects, which hold the activity through
    // the captured target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvPlaceView.setOnClickListener(null);
    tvPlaceView = null;
    tvUserView.setOnClickListener(null);
    tvUserView = null;
    tvChangeSampleFrequencyView.setOnClickListener(null);
    tvChangeSampleFrequencyView = null;
    tvInitConfirmView.setOnClickListener(null);
    tvInitConfirmView = null;
    txtChangeNameView.setOnClickListener(null);
    txtChangeNameView = null;
    txtChangePlaceView.setOnClickListener(null);
    txtChangePlaceView = null;
    txtChangeUserView.setOnClickListener(null);
    txtChangeUserView = null;
  }
}
