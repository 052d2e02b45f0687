/*
 * Implements ButterKnife's Unbinder for a MethodNameListAdapter.BluetoothItem holder. The
 * constructor finds the name and disconnect text views in the row and assigns them to the holder,
 * failing if either view is absent or has another type. unbind clears both fields and releases the
 * holder.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;

public class MethodNameListAdapter$BluetoothItem_ViewBinding implements Unbinder {
  private MethodNameListAdapter.BluetoothItem target;

  public MethodNameListAdapter$BluetoothItem_ViewBinding(
      MethodNameListAdapter.BluetoothItem target, View source) {
    this.target = target;

    target.appCompatTextView = Utils.findRequiredViewAsType(source, R.id.blue_name, "field 'appCompatTextView'", AppCompatTextView.class);
    target.tvDisconnect = Utils.findRequiredViewAsType(source, R.id.tv_disconnect, "field 'tvDisconnect'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MethodNameListAdapter.BluetoothItem target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appCompatTextView = null;
    target.tvDisconnect = null;
  }
}
