/*
 * Connects an O3HistoryDataActivity to the views of its layout, and later undoes that link. The
 * constructor looks up thirteen views under a root view. It stores six of them as text-view fields
 * on the activity, plus a check box that gets no listener. A click on any of the thirteen goes to
 * the activity's single click(View) method, which must tell them apart by the view it receives.
 * The view references kept here exist only so that unbind can remove those listeners, and unbind
 * may run only once.
 */
package net.quamedor.equipment.activity.o3;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class O3HistoryDataActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private O3HistoryDataActivity target;

  /**
   * Each of these view fields holds a view that got a click listener, kept so unbind can detach
   * it; the activity has its own fields for only some of these views.
   */
  private View startTimeView;

  private View endTimeView;

  private View nameView;

  private View placeView;

  private View searchView;

  private View operationView;

  private View amountView;

  private View searchFileView;

  private View generateView;

  private View playbackView;

  private View nameIconView;

  private View placeIconView;

  private View firstTimeMarkView;

  /**
   * Searches from the window's decor view, so the layout must already be inflated by
   * setContentView; if it is not, the first required lookup fails.
   */
  @UiThread
  public O3HistoryDataActivity_ViewBinding(O3HistoryDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public O3HistoryDataActivity_ViewBinding(final O3HistoryDataActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for every lookup, so each section copies it into its own
    // field before the next lookup overwrites it.
    View view;
    // findRequiredView throws if no view with this id exists under source, and the text names the
    // field and method that needed it; castView then fails if the view is not a
    // CustomFontTextView.
    view = Utils.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'click'");
    target.txtStartTime = Utils.castView(view, R.id.txt_start_time, "field 'txtStartTime'", CustomFontTextView.class);
    startTimeView = view;
    // Every listener here forwards to the same click method; the ButterKnife debouncing base class
    // ignores further clicks until a re-enable posted to the main thread has run, so a quick
    // double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'click'");
    target.txtEndTime = Utils.castView(view, R.id.txt_end_time, "field 'txtEndTime'", CustomFontTextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'click'");
    target.txtName = Utils.castView(view, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_place, "field 'txtPlace' and method 'click'");
    target.txtPlace = Utils.castView(view, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    placeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'click'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", CustomFontTextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'click'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The check box is only stored and gets no listener, so the activity sees its state only by
    // reading checkBox itself.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    // From here on the views get a click listener but no activity field, so the lookup text names
    // only the method.
    view = Utils.findRequiredView(source, R.id.txt_amount, "method 'click'");
    amountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search_file, "method 'click'");
    searchFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_generate, "method 'click'");
    generateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_playback, "method 'click'");
    playbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_name, "method 'click'");
    nameIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_place, "method 'click'");
    placeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Last of the thirteen click views; each view saved in these fields is detached again in
    // unbind.
    view = Utils.findRequiredView(source, R.id.txt_first_time_mark, "method 'click'");
    firstTimeMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Reads and clears target first, so a second call throws instead of running on cleared fields.
   * It then nulls the activity's view fields and removes every listener, so the views no longer
   * call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    O3HistoryDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStartTime = null;
    target.txtEndTime = null;
    target.txtName = null;
    target.txtPlace = null;
    target.txtSearch = null;
    target.txtOperation = null;
    target.checkBox = null;

    // Every saved view is non-null here for any binding whose constructor finished, because a
    // failed lookup throws before the object exists; removal order does not matter.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    placeView.setOnClickListener(null);
    placeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    operationView.setOnClickListener(null);
    operationView = null;
    amountView.setOnClickListener(null);
    amountView = null;
    searchFileView.setOnClickListener(null);
    searchFileView = null;
    generateView.setOnClickListener(null);
    generateView = null;
    playbackView.setOnClickListener(null);
    playbackView = null;
    nameIconView.setOnClickListener(null);
    nameIconView = null;
    placeIconView.setOnClickListener(null);
    placeIconView = null;
    firstTimeMarkView.setOnClickListener(null);
    firstTimeMarkView = null;
  }
}
