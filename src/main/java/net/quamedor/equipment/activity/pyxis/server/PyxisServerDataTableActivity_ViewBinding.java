/*
 * Binds PyxisServerDataTableActivity's nine view fields and fourteen clickable views, and each tap
 * is forwarded to the activity's single click method through its own debouncing listener. Seven of
 * the clickable views are also fields. The name and place icons, generate, print, delete,
 * first-time mark and file search are click-only, and this class reaches them only through their
 * view_ fields. unbind nulls the fields, then removes and forgets each listener, and refuses a
 * second call.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binds PyxisServerDataTableActivity's views and click handlers, and undoes all of it in unbind.
 */
public class PyxisServerDataTableActivity_ViewBinding implements Unbinder {
  private PyxisServerDataTableActivity target;

  /**
   * One entry per clickable id, used only by unbind to remove that id's listener. The seven views
   * without an activity field exist only here.
   */
  private View view_btn_back;
  private View view_img_name;
  private View view_img_place;
  private View view_txt_search;
  private View view_txt_action;
  private View view_txt_start_time;
  private View view_txt_end_time;
  private View view_txt_name;
  private View view_txt_place;
  private View view_txt_generate;
  private View view_txt_print;
  private View view_txt_delete;
  private View view_txt_first_time_mark;
  private View view_txt_search_file;

  /**
   * Uses the window's decor view as the search root, which holds the layout only after
   * setContentView.
   */
  public PyxisServerDataTableActivity_ViewBinding(PyxisServerDataTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PyxisServerDataTableActivity_ViewBinding(final PyxisServerDataTableActivity target, View source) {
    this.target = target;

    // For each clickable id, view is found once, cast into its field when there is one, stored in
    // its view_ slot, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view_btn_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    // Both time labels take taps directly. In LinearCalibrateActivity, by contrast, the enclosing
    // time rows take them.
    view = Utils.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'click'");
    target.txtStartTime = Utils.castView(view, R.id.txt_start_time, "field 'txtStartTime'", CustomFontTextView.class);
    view_txt_start_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'click'");
    target.txtEndTime = Utils.castView(view, R.id.txt_end_time, "field 'txtEndTime'", CustomFontTextView.class);
    view_txt_end_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Name and place can each be tapped on the label and also on its icon further down. All four
    // taps reach the same click method.
    view = Utils.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'click'");
    target.txtName = Utils.castView(view, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    view_txt_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_place, "field 'txtPlace' and method 'click'");
    target.txtPlace = Utils.castView(view, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    view_txt_place = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Search and action are bound as both fields and tap targets, so the activity can also change
    // their text or state.
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'click'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", CustomFontTextView.class);
    view_txt_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_action, "field 'txtAction' and method 'click'");
    target.txtAction = Utils.castView(view, R.id.txt_action, "field 'txtAction'", CustomFontTextView.class);
    view_txt_action = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The checkbox is bound without a click handler.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    // The name and place icons have no activity fields. click sees them only as views with ids
    // img_name and img_place.
    view = Utils.findRequiredView(source, R.id.img_name, "method 'click'");
    view_img_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_place, "method 'click'");
    view_img_place = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Generate, print, delete, first-time mark and file search are all click-only and all end in
    // click. Each new action here needs a matching id case there.
    view = Utils.findRequiredView(source, R.id.txt_generate, "method 'click'");
    view_txt_generate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_print, "method 'click'");
    view_txt_print = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_delete, "method 'click'");
    view_txt_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_first_time_mark, "method 'click'");
    view_txt_first_time_mark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search_file, "method 'click'");
    view_txt_search_file = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PyxisServerDataTableActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of dereferencing the
    // null view_ fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, activity code that reads these nine fields has to expect null.
    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.txtName = null;
    target.txtPlace = null;
    target.txtSearch = null;
    target.txtAction = null;
    target.checkBox = null;

    // Each view_ field is non-null here, because the constructor either assigns all fourteen or
    // throws before the binding exists. Order does not matter, since each pair only touches its
    // own view.
    view_btn_back.setOnClickListener(null);
    view_btn_back = null;
    view_img_name.setOnClickListener(null);
    view_img_name = null;
    view_img_place.setOnClickListener(null);
    view_img_place = null;
    view_txt_search.setOnClickListener(null);
    view_txt_search = null;
    view_txt_action.setOnClickListener(null);
    view_txt_action = null;
    view_txt_start_time.setOnClickListener(null);
    view_txt_start_time = null;
    view_txt_end_time.setOnClickListener(null);
    view_txt_end_time = null;
    view_txt_name.setOnClickListener(null);
    view_txt_name = null;
    view_txt_place.setOnClickListener(null);
    view_txt_place = null;
    view_txt_generate.setOnClickListener(null);
    view_txt_generate = null;
    view_txt_print.setOnClickListener(null);
    view_txt_print = null;
    view_txt_delete.setOnClickListener(null);
    view_txt_delete = null;
    view_txt_first_time_mark.setOnClickListener(null);
    view_txt_first_time_mark = null;
    view_txt_search_file.setOnClickListener(null);
    view_txt_search_file = null;
  }
}
