/*
 * Binds the back button, title and six data blocks of a PyxisServerRealtimeStatusActivity to its
 * layout through Butter Knife. Only the back button gets a debounced listener, which calls the
 * activity's click method. unbind clears all the fields, removes that listener and throws if
 * called twice.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PyxisDataBlockView;

public class PyxisServerRealtimeStatusActivity_ViewBinding implements Unbinder {
  private PyxisServerRealtimeStatusActivity target;

  private View view7f0a0072;

  /**
   * Searches the window's decor view, so setContentView must have run before this constructor.
   */
  public PyxisServerRealtimeStatusActivity_ViewBinding(PyxisServerRealtimeStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PyxisServerRealtimeStatusActivity_ViewBinding(final PyxisServerRealtimeStatusActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing btn_back, or one that is not an ImageButton, throws IllegalStateException here
    // with btnBack named in the message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view7f0a0072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.blockColumnTemp = Utils.findRequiredViewAsType(source, R.id.block_column_temp, "field 'blockColumnTemp'", PyxisDataBlockView.class);
    target.blockPreconcTemp = Utils.findRequiredViewAsType(source, R.id.block_preconc_temp, "field 'blockPreconcTemp'", PyxisDataBlockView.class);
    target.blockModuleTemp = Utils.findRequiredViewAsType(source, R.id.block_module_temp, "field 'blockModuleTemp'", PyxisDataBlockView.class);
    target.blockPrecVolume = Utils.findRequiredViewAsType(source, R.id.block_prec_volume, "field 'blockPrecVolume'", PyxisDataBlockView.class);
    target.blockPrecFlow = Utils.findRequiredViewAsType(source, R.id.block_prec_flow, "field 'blockPrecFlow'", PyxisDataBlockView.class);
    target.blockPidSignal = Utils.findRequiredViewAsType(source, R.id.block_pid_signal, "field 'blockPidSignal'", PyxisDataBlockView.class);
  }

  @Override
  public void unbind() {
    PyxisServerRealtimeStatusActivity target = this.target;
    // A null target means unbind already ran; target is cleared before the fields, so repeated
    // calls always throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.blockColumnTemp = null;
    target.blockPreconcTemp = null;
    target.blockModuleTemp = null;
    target.blockPrecVolume = null;
    target.blockPrecFlow = null;
    target.blockPidSignal = null;

    // Removing the listener drops the view's hold on the anonymous listener and, through it, on
    // the activity.
    view7f0a0072.setOnClickListener(null);
    view7f0a0072 = null;
  }
}
