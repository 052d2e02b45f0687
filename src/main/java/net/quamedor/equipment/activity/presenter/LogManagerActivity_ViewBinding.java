/*
 * Binds LogManagerActivity's fields to views under a given root and routes clicks on seven of them
 * to the activity's onClick; unbind reverses all of it. The one-argument constructor uses the
 * window's decor view as that root. Each clickable view is also kept in a field of its own, so
 * unbind can still remove its listener after the activity's fields are cleared.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class LogManagerActivity_ViewBinding implements Unbinder {
  private LogManagerActivity target;

  /**
   * The clickable views are held here, apart from the activity's fields, so unbind can detach
   * their listeners.
   */
  private View viewBtnBack;

  private View viewTxtStartTime;

  private View viewTxtEndTime;

  private View viewTxtSearch;

  private View viewTxtClear;

  private View viewTxtExport;

  private View viewCbSelectAll;

  @UiThread
  public LogManagerActivity_ViewBinding(LogManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogManagerActivity_ViewBinding(final LogManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is not in the layout, so a
    // missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // DebouncingOnClickListener ignores a click that comes right after another one. It then passes
    // the view to onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title, list and no-data views are bound as fields only, with no click listener.
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'onClick'");
    target.txtStartTime = Utils.castView(view, R.id.txt_start_time, "field 'txtStartTime'", CustomFontTextView.class);
    viewTxtStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'onClick'");
    target.txtEndTime = Utils.castView(view, R.id.txt_end_time, "field 'txtEndTime'", CustomFontTextView.class);
    viewTxtEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'onClick'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", CustomFontTextView.class);
    viewTxtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_clear, "field 'txtClear' and method 'onClick'");
    target.txtClear = Utils.castView(view, R.id.txt_clear, "field 'txtClear'", CustomFontTextView.class);
    viewTxtClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_export, "field 'txtExport' and method 'onClick'");
    target.txtExport = Utils.castView(view, R.id.txt_export, "field 'txtExport'", CustomFontTextView.class);
    viewTxtExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvLogs = Utils.findRequiredViewAsType(source, R.id.rv_logs, "field 'rvLogs'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txtNoData'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll' and method 'onClick'");
    target.cbSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    viewCbSelectAll = view;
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
    LogManagerActivity target = this.target;
    // A second unbind throws. The target is cleared first so that this check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.txtSearch = null;
    target.txtClear = null;
    target.txtExport = null;
    target.rvLogs = null;
    target.txtNoData = null;
    target.cbSelectAll = null;

    // Removing the listeners stops the views from calling back into the released activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTxtStartTime.setOnClickListener(null);
    viewTxtStartTime = null;
    viewTxtEndTime.setOnClickListener(null);
    viewTxtEndTime = null;
    viewTxtSearch.setOnClickListener(null);
    viewTxtSearch = null;
    viewTxtClear.setOnClickListener(null);
    viewTxtClear = null;
    viewTxtExport.setOnClickListener(null);
    viewTxtExport = null;
    viewCbSelectAll.setOnClickListener(null);
    viewCbSelectAll = null;
  }
}
