/*
 * Binds the O3HistoryDataFragment's views by resource id and routes thirteen clickable views to
 * its single click(View) method through debouncing listeners. Six of those views also become
 * fields on the fragment, and one checkbox is bound as a plain field. The other seven clickable
 * views exist only in this binding. unbind can succeed once: it clears the seven fragment fields,
 * then detaches and forgets all thirteen listeners.
 */
package net.quamedor.equipment.activity.presenter.fragment.o3;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class O3HistoryDataFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The listeners use the constructor's final parameter,
   * so nulling this field does not silence them, which is why unbind also clears each listener.
   */
  private O3HistoryDataFragment target;

  private View txtStartTimeView;

  private View txtEndTimeView;

  private View txtNameView;

  private View txtPlaceView;

  private View txtSearchView;

  private View txtOperationView;

  private View txtAmountView;

  private View txtSearchFileView;

  private View txtGenerateView;

  private View txtPlaybackView;

  private View imgNameView;

  private View imgPlaceView;

  private View txtFirstTimeMarkView;

  /**
   * source must be the inflated root holding every listed id. A missing id, or a view not of the
   * expected class, throws IllegalStateException with the quoted field or method name. The
   * constructor stops there, before any later view is bound.
   */
  public O3HistoryDataFragment_ViewBinding(final O3HistoryDataFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'click'");
    target.txtStartTime = Utils.castView(view, R.id.txt_start_time, "field 'txtStartTime'", CustomFontTextView.class);
    txtStartTimeView = view;
    // Every listener forwards the tapped view to the same click method, so the fragment tells
    // start time, end time, name and the rest apart by that view. The debouncing base class
    // collapses a rapid double tap into one call.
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
    // The checkbox gets no listener from this binding, so toggling it calls nothing here.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    // From here on the clickable views have no fragment field. Only this binding holds them, and
    // only so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.txt_amount, "method 'click'");
    txtAmountView = view;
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
    view = Utils.findRequiredView(source, R.id.txt_generate, "method 'click'");
    txtGenerateView = view;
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
    view = Utils.findRequiredView(source, R.id.txt_first_time_mark, "method 'click'");
    txtFirstTimeMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * A second call throws because target is nulled on the first. Fragment fields are cleared first,
   * then the listeners, and each stored view reference is dropped right after its listener is
   * cleared.
   */
  @Override
  public void unbind() {
    O3HistoryDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStartTime = null;
    target.txtEndTime = null;
    target.txtName = null;
    target.txtPlace = null;
    target.txtSearch = null;
    target.txtOperation = null;
    // The checkbox is cleared with the other fields but has no stored view, since it never
    // received a listener.
    target.checkBox = null;

    txtStartTimeView.setOnClickListener(null);
    txtStartTimeView = null;
    txtEndTimeView.setOnClickListener(null);
    txtEndTimeView = null;
    txtNameView.setOnClickListener(null);
    txtNameView = null;
    txtPlaceView.setOnClickListener(null);
    txtPlaceView = null;
    txtSearchView.setOnClickListener(null);
    txtSearchView = null;
    txtOperationView.setOnClickListener(null);
    txtOperationView = null;
    txtAmountView.setOnClickListener(null);
    txtAmountView = null;
    txtSearchFileView.setOnClickListener(null);
    txtSearchFileView = null;
    txtGenerateView.setOnClickListener(null);
    txtGenerateView = null;
    txtPlaybackView.setOnClickListener(null);
    txtPlaybackView = null;
    imgNameView.setOnClickListener(null);
    imgNameView = null;
    imgPlaceView.setOnClickListener(null);
    imgPlaceView = null;
    // Once the last marker view is released, the binding keeps no reference to the layout or the
    // fragment.
    txtFirstTimeMarkView.setOnClickListener(null);
    txtFirstTimeMarkView = null;
  }
}
