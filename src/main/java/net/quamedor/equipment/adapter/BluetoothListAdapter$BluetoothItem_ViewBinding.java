/*
 * Binds the two text views of a Bluetooth list row: the constructor finds the device-name and
 * disconnect views by id and stores them in the holder. A missing or wrongly typed view throws at
 * that point. unbind nulls the fields and rejects a second call.
 */
package net.quamedor.equipment.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;

public class BluetoothListAdapter$BluetoothItem_ViewBinding implements Unbinder {
  private BluetoothListAdapter.BluetoothItem target;

  @UiThread
  public BluetoothListAdapter$BluetoothItem_ViewBinding(BluetoothListAdapter.BluetoothItem target,
      View source) {
    this.target = target;

    target.appCompatTextView = Utils.findRequiredViewAsType(source, R.id.blue_name, "field 'appCompatTextView'", AppCompatTextView.class);
    target.tvDisconnect = Utils.findRequiredViewAsType(source, R.id.tv_disconnect, "field 'tvDisconnect'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothListAdapter.BluetoothItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appCompatTextView = null;
    target.tvDisconnect = null;
  }
}
