/*
 * Connects BeidouTimeActivity's view fields and click handling to its layout. The constructor
 * looks up each required view under the given root, stores the activity fields, and sends clicks
 * from the back button, the right title and the get-time button to onClick through debouncing
 * listeners. unbind undoes this once, clearing the fields and listeners.
 */
package net.quamedor.equipment.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binds the views and click listeners of {@link BeidouTimeActivity}.
 */
public class BeidouTimeActivity_ViewBinding implements Unbinder {
    private BeidouTimeActivity target;

    private View btnBackView;
    private View txtRightTitleView;
    private View txtGetBdTimeView;

    @UiThread
    public BeidouTimeActivity_ViewBinding(BeidouTimeActivity target) {
        // Uses the window's decor view as the root, so setContentView must run first, as it does
        // in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BeidouTimeActivity_ViewBinding(final BeidouTimeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, with a message naming the
        // field and method.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        view = Utils.findRequiredView(source, R.id.txt_right_title, "field 'txtRightTitle' and method 'onClick'");
        target.txtRightTitle = Utils.castView(view, R.id.txt_right_title, "field 'txtRightTitle'", CustomFontTextView.class);
        txtRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // txt_get_bd_time has no field; only the view is kept so that unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.txt_get_bd_time, "method 'onClick'");
        txtGetBdTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BeidouTimeActivity target = this.target;
        // target is cleared first, so a second call to unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.txtBaseTitle = null;
        target.txtRightTitle = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
        txtRightTitleView.setOnClickListener(null);
        txtRightTitleView = null;
        txtGetBdTimeView.setOnClickListener(null);
        txtGetBdTimeView = null;

    }
}
