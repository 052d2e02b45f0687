/*
 * Connects the data display settings screen's views to its activity and routes three of them to
 * the activity's click method. The two-argument constructor finds each view inside the given root
 * and stores it in the matching field. For the back, close and select-all views it also keeps a
 * private reference and installs a listener that calls click. unbind clears the activity fields,
 * removes those three listeners and drops the references; it may run only once.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class DataDisplaySettingActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value means the bindings are already cleared.
   */
  private DataDisplaySettingActivity target;
  /**
   * Kept apart from the activity fields so unbind can still detach the listener after those fields
   * are nulled.
   */
  private View btnBackView;
  private View closeBtnView;
  private View selectAllView;

  @UiThread
  public DataDisplaySettingActivity_ViewBinding(DataDisplaySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    DataDisplaySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtCloseBtn = null;
    target.txtSelectAll = null;
    target.ryPrintView = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping
    // the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }

  @UiThread
  public DataDisplaySettingActivity_ViewBinding(DataDisplaySettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener drops a click that arrives while another click is still being
    // handled, so a fast double tap cannot confirm or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_close_btn, "field 'txtCloseBtn' and method 'click'");
    target.txtCloseBtn = Utils.castView(view, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_select_all, "field 'txtSelectAll' and method 'click'");
    target.txtSelectAll = Utils.castView(view, R.id.txt_select_all, "field 'txtSelectAll'", CustomFontTextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ryPrintView = Utils.findRequiredViewAsType(source, R.id.ry_show_data_view, "field 'ryPrintView'", RecyclerView.class);
  }
}
