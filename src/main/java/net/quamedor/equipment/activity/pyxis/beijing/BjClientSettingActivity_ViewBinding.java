/*
 * Connects BjClientSettingActivity to its views. It looks up the back button and four layout rows
 * under a root view and stores the back button in target.btnBack. Clicks on all five views go to
 * target.click through debouncing listeners. Each view is kept in a field so that unbind can
 * remove its listener. unbind works once, and a second call throws IllegalStateException.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;

public class BjClientSettingActivity_ViewBinding implements Unbinder {
  private BjClientSettingActivity target;

  private View view7f0a0072;

  private View view7f0a0236;

  private View view7f0a022d;

  private View view7f0a0228;

  private View view7f0a022a;

  @UiThread
  public BjClientSettingActivity_ViewBinding(BjClientSettingActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BjClientSettingActivity_ViewBinding(final BjClientSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    // castView checks that the view is an ImageButton before it is assigned to the field.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view7f0a0072 = view;
    // All five listeners call the same target.click, so click must tell the views apart by id. The
    // debouncing listener drops a click that arrives too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The layout rows get a click handler only and no field on the target.
    view = Utils.findRequiredView(source, R.id.layout_time, "method 'click'");
    view7f0a0236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_method, "method 'click'");
    view7f0a022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_data, "method 'click'");
    view7f0a0228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_debug, "method 'click'");
    view7f0a022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BjClientSettingActivity target = this.target;
    // A null target means unbind already ran, so repeated calls fail here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field means the activity no longer keeps the button after unbinding.
    target.btnBack = null;

    // Listeners are removed so the views stop referring to the old target.
    view7f0a0072.setOnClickListener(null);
    view7f0a0072 = null;
    view7f0a0236.setOnClickListener(null);
    view7f0a0236 = null;
    view7f0a022d.setOnClickListener(null);
    view7f0a022d = null;
    view7f0a0228.setOnClickListener(null);
    view7f0a0228 = null;
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
  }
}
