/*
 * Connects O3HistoryDataActivity to its layout. The constructor finds each required view in the
 * given tree, stores fourteen of them on the activity's fields and sends clicks from fifteen views
 * to the single click method. unbind runs once after the constructor; it clears the activity's
 * fields and detaches every listener so the views no longer call back into the activity.
 */
package net.quamedor.equipment.activity.o3.server;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class O3HistoryDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private O3HistoryDataActivity target;

  /**
   * Each of these fields keeps a clickable view so that unbind can remove its listener, including
   * views that have no field on the activity.
   */
  private View txtFirstTimeMarkView;
  private View btnBackView;
  private View txtNameView;
  private View txtPlaceView;
  private View txtOperationView;
  private View txtDataTypeView;
  private View txtStartTimeView;
  private View txtEndTimeView;
  private View txtSearchView;
  private View txtSearchFileView;
  private View txtPlaybackView;
  private View imgNameView;
  private View imgPlaceView;
  private View txtGenerateView;
  private View txtAmountView;

  public O3HistoryDataActivity_ViewBinding(O3HistoryDataActivity target) {
    // The decor view is searched, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public O3HistoryDataActivity_ViewBinding(O3HistoryDataActivity target, View source) {
    // Views are bound one after another, and each lookup can throw on its own, so a missing view
    // found late leaves the earlier fields already set.
    this.target = target;

    // view is reused: each clickable view is found once, cast into the activity field if it has
    // one, remembered, and given a listener.
    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the id is
    // absent from the tree, so a layout missing any of these views fails here rather than later.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    // castView checks the found view's type, so a different widget under btn_back fails here.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter, not the field, which is why
        // unbind must detach it as well as clearing the field.
        target.click(p0);
      }
    });
    // The title has no click handler, so it is stored on the activity but not remembered for
    // unbind.
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'click'");
    target.txtName = Utils.castView(view, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    txtNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_place, "field 'txtPlace' and method 'click'");
    target.txtPlace = Utils.castView(view, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    txtPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'click'");
    target.txtStartTime = Utils.castView(view, R.id.txt_start_time, "field 'txtStartTime'", CustomFontTextView.class);
    txtStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'click'");
    target.txtEndTime = Utils.castView(view, R.id.txt_end_time, "field 'txtEndTime'", CustomFontTextView.class);
    txtEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_data_type, "field 'txtDataType' and method 'click'");
    target.txtDataType = Utils.castView(view, R.id.txt_data_type, "field 'txtDataType'", CustomFontTextView.class);
    txtDataTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The column headers, the check box and the list are display-only: they are stored on the
    // activity with no listener attached.
    target.tvColTime = Utils.findRequiredViewAsType(source, R.id.tv_col_time, "field 'tvColTime'", TextView.class);
    target.tvColTemperature = Utils.findRequiredViewAsType(source, R.id.tv_col_temperature, "field 'tvColTemperature'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.tvColPressure = Utils.findRequiredViewAsType(source, R.id.tv_col_pressure, "field 'tvColPressure'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'click'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", CustomFontTextView.class);
    txtSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'click'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    txtOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on the views have a click handler but no activity field, so only the field kept
    // here holds on to them.
    view = Utils.findRequiredView(source, R.id.txt_first_time_mark, "method 'click'");
    txtFirstTimeMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search_file, "method 'click'");
    txtSearchFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_playback, "method 'click'");
    txtPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_name, "method 'click'");
    imgNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_place, "method 'click'");
    imgPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_generate, "method 'click'");
    txtGenerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amount, "method 'click'");
    txtAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied into a local before the field is cleared, so the rest of unbind can still
    // reach the activity.
    O3HistoryDataActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines drop the activity's references to its bound views.
    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtName = null;
    target.txtPlace = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.txtDataType = null;
    target.tvColTime = null;
    target.tvColTemperature = null;
    target.checkBox = null;
    target.tvColPressure = null;
    target.rvData = null;
    target.txtSearch = null;
    target.txtOperation = null;

    // Each listener holds the activity, so removing it stops a late click from reaching an unbound
    // activity. These pairs are independent, so their order does not matter.
    txtFirstTimeMarkView.setOnClickListener(null);
    txtFirstTimeMarkView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtNameView.setOnClickListener(null);
    txtNameView = null;
    txtPlaceView.setOnClickListener(null);
    txtPlaceView = null;
    txtOperationView.setOnClickListener(null);
    txtOperationView = null;
    txtDataTypeView.setOnClickListener(null);
    txtDataTypeView = null;
    txtStartTimeView.setOnClickListener(null);
    txtStartTimeView = null;
    txtEndTimeView.setOnClickListener(null);
    txtEndTimeView = null;
    txtSearchView.setOnClickListener(null);
    txtSearchView = null;
    txtSearchFileView.setOnClickListener(null);
    txtSearchFileView = null;
    txtPlaybackView.setOnClickListener(null);
    txtPlaybackView = null;
    imgNameView.setOnClickListener(null);
    imgNameView = null;
    imgPlaceView.setOnClickListener(null);
    imgPlaceView = null;
    txtGenerateView.setOnClickListener(null);
    txtGenerateView = null;
    txtAmountView.setOnClickListener(null);
    txtAmountView = null;
  }
}
