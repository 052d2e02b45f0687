/*
 * Looks up the header title, the back button, the name, place and user fields with their three
 * change links, and the init warning and confirm views inside a root view. Views that have a field
 * are stored into the activity, and clicks on the eight clickable ones go to the activity's single
 * onClick. The one-argument constructor searches the activity's window decor view; the other
 * searches any root it is given. Each clickable view is also kept here so unbind can detach its
 * listener, and a second unbind throws.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binds PyxisServerSettingBasicInfoActivity's views and click handlers, and undoes all of it in unbind.
 */
public class PyxisServerSettingBasicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; null marks the binding as already
   * released.
   */
  private PyxisServerSettingBasicInfoActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the txt_change ones have
   * no field on the activity.
   */
  private View view_btn_back;
  private View view_tv_name;
  private View view_tv_place;
  private View view_tv_user;
  private View view_txt_change_name;
  private View view_txt_change_place;
  private View view_txt_change_user;
  private View view_tv_init_confirm;

  public PyxisServerSettingBasicInfoActivity_ViewBinding(PyxisServerSettingBasicInfoActivity target) {
    // The decor view is the search root, so the content view must be set before binding, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PyxisServerSettingBasicInfoActivity_ViewBinding(final PyxisServerSettingBasicInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view_btn_back = view;
    // A DebouncingOnClickListener drops further clicks until the reset posted by the first one
    // runs, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onClick, which has to tell the views apart by p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", CustomFontTextView.class);
    view_tv_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_place, "field 'tvPlace' and method 'onClick'");
    target.tvPlace = Utils.castView(view, R.id.tv_place, "field 'tvPlace'", CustomFontTextView.class);
    view_tv_place = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onClick'");
    target.tvUser = Utils.castView(view, R.id.tv_user, "field 'tvUser'", CustomFontTextView.class);
    view_tv_user = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The warning is display-only, so it gets neither a listener nor a view_ field.
    target.tvInitSettingWarning = Utils.findRequiredViewAsType(source, R.id.tv_init_setting_warning, "field 'tvInitSettingWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_init_confirm, "field 'tvInitConfirm' and method 'onClick'");
    target.tvInitConfirm = Utils.castView(view, R.id.tv_init_confirm, "field 'tvInitConfirm'", CustomFontTextView.class);
    view_tv_init_confirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These change links only get a click handler; the message text is what a missing-view error
    // reports.
    view = Utils.findRequiredView(source, R.id.txt_change_name, "method 'onClick'");
    view_txt_change_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_place, "method 'onClick'");
    view_txt_change_place = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_user, "method 'onClick'");
    view_txt_change_user = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PyxisServerSettingBasicInfoActivity target = this.target;
    // Clearing target before anything else makes any later call land on this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are not held after unbinding.
    target.txtBaseTitle = null;
    target.btnBack = null;
    target.tvName = null;
    target.tvPlace = null;
    target.tvUser = null;
    target.tvInitSettingWarning = null;
    target.tvInitConfirm = null;

    // Removing each listener also drops the anonymous class that captured target.
    view_btn_back.setOnClickListener(null);
    view_btn_back = null;
    view_tv_name.setOnClickListener(null);
    view_tv_name = null;
    view_tv_place.setOnClickListener(null);
    view_tv_place = null;
    view_tv_user.setOnClickListener(null);
    view_tv_user = null;
    view_txt_change_name.setOnClickListener(null);
    view_txt_change_name = null;
    view_txt_change_place.setOnClickListener(null);
    view_txt_change_place = null;
    view_txt_change_user.setOnClickListener(null);
    view_txt_change_user = null;
    view_tv_init_confirm.setOnClickListener(null);
    view_tv_init_confirm = null;
  }
}
