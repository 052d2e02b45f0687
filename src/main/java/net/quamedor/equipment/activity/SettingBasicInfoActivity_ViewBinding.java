/*
 * Connects SettingBasicInfoActivity's fields to views of its layout by id and sends clicks from
 * eight views to the activity's single onClick. The constructor looks up each view under the given
 * root, casts it to the field's type and attaches a debouncing click listener. The clickable views
 * are kept in fields so that unbind can remove those listeners. unbind clears the activity's
 * fields and the listeners, and throws if called a second time.
 */
package net.quamedor.equipment.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SettingBasicInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it becomes null in unbind, which is how a repeated unbind is detected.
     */
    private SettingBasicInfoActivity target;

    /**
     * Clickable views kept so unbind can detach their listeners; the three change views have no
     * field on the activity and are referenced only here.
     */
    private View backView;

    private View nameView;

    private View placeView;

    private View userView;

    private View initConfirmView;

    private View changeNameView;

    private View changePlaceView;

    private View changeUserView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set, as onCreate does before binding.
     */
    @UiThread
    public SettingBasicInfoActivity_ViewBinding(SettingBasicInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingBasicInfoActivity_ViewBinding(final SettingBasicInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // absent from the layout; castView fails likewise when the view is not an ImageButton.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        backView = view;
        // The debouncing listener drops rapid repeat clicks; every click goes to the one onClick,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Title and warning are bound without click handling, so only their type is checked.
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        target.tvInitSettingWarning = Utils.findRequiredViewAsType(source, R.id.tv_init_setting_warning, "field 'tvInitSettingWarning'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", CustomFontTextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_place, "field 'tvPlace' and method 'onClick'");
        target.tvPlace = Utils.castView(view, R.id.tv_place, "field 'tvPlace'", CustomFontTextView.class);
        placeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onClick'");
        target.tvUser = Utils.castView(view, R.id.tv_user, "field 'tvUser'", CustomFontTextView.class);
        userView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_init_confirm, "field 'tvInitConfirm' and method 'onClick'");
        target.tvInitConfirm = Utils.castView(view, R.id.tv_init_confirm, "field 'tvInitConfirm'", CustomFontTextView.class);
        initConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views exist only for clicks, with no matching field on the activity.
        view = Utils.findRequiredView(source, R.id.txt_change_name, "method 'onClick'");
        changeNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_change_place, "method 'onClick'");
        changePlaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_change_user, "method 'onClick'");
        changeUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingBasicInfoActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the activity's view references, then detaches each click listener and forgets the
        // view, so no listener can call back into the activity.
        target.btnBack = null;
        target.txtBaseTitle = null;
        target.tvInitSettingWarning = null;
        target.tvName = null;
        target.tvPlace = null;
        target.tvUser = null;
        target.tvInitConfirm = null;

        backView.setOnClickListener(null);
        backView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        placeView.setOnClickListener(null);
        placeView = null;
        userView.setOnClickListener(null);
        userView = null;
        initConfirmView.setOnClickListener(null);
        initConfirmView = null;
        changeNameView.setOnClickListener(null);
        changeNameView = null;
        changePlaceView.setOnClickListener(null);
        changePlaceView = null;
        changeUserView.setOnClickListener(null);
        changeUserView = null;
    }
}
