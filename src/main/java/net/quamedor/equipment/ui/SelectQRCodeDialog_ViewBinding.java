/*
 * Assigns the QR image view of SelectQRCodeDialog from a root view and clears it on unbind. The
 * one-argument constructor uses the dialog window's decor view. A missing id, or a view that is
 * not an ImageView, makes findRequiredViewAsType fail.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import net.quamedor.equipment.R;

public class SelectQRCodeDialog_ViewBinding implements Unbinder {
  private SelectQRCodeDialog target;

  @UiThread
  public SelectQRCodeDialog_ViewBinding(SelectQRCodeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectQRCodeDialog_ViewBinding(SelectQRCodeDialog target, View source) {
    this.target = target;

    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_image_view, "field 'qrCodeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectQRCodeDialog target = this.target;
    // A second unbind throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeImg = null;
  }
}
