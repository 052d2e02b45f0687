/*
 * Connects an AddUserActivity to its layout. It stores the back button, the title and the three
 * edit fields on the activity. Clicks on the back and confirm buttons go to the activity's
 * onClick, which switches on the view id. The confirm button has no activity field and is kept
 * here only so unbind can remove its listener.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class AddUserActivity_ViewBinding implements Unbinder {
  private AddUserActivity target;

  private View btnBackView;

  private View sureButtonView;

  /**
   * Searches the whole window, so setContentView must have run first, as AddUserActivity.onCreate
   * does before binding.
   */
  @UiThread
  public AddUserActivity_ViewBinding(AddUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUserActivity_ViewBinding(final AddUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_back is missing or is not an ImageButton; the text names the field and method
    // that required it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only stored; the activity reads the edit fields' text when confirm is
    // pressed.
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", AppCompatEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", AppCompatEditText.class);
    target.etPasswordSure = Utils.findRequiredViewAsType(source, R.id.et_password_sure, "field 'etPasswordSure'", AppCompatEditText.class);
    // Confirm gets only a listener, and it calls the same onClick as the back button.
    view = Utils.findRequiredView(source, R.id.bt_sure, "method 'onClick'");
    sureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears target first, so a second call throws. Afterwards the activity's view fields are null
   * and both buttons have no listener, so clicks no longer reach onClick.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.etUserName = null;
    target.etPassword = null;
    target.etPasswordSure = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;
  }
}
