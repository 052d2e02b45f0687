/*
 * Wires the views of BjPyxisServerMineActivity: it looks up four views under the given root,
 * stores the back button in the activity's btnBack field, and routes clicks on all four to the
 * activity's onClick. unbind reverses this, and the view fields are kept only so their listeners
 * can be removed there.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;

public class BjPyxisServerMineActivity_ViewBinding implements Unbinder {
    private BjPyxisServerMineActivity target;

    private View view7f0a0072;

    private View view7f0a029a;

    private View view7f0a029e;

    private View view7f0a0242;

    public BjPyxisServerMineActivity_ViewBinding(BjPyxisServerMineActivity target) {
        // Uses the window's decor view as the root, so the lookups cover the whole content;
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public BjPyxisServerMineActivity_ViewBinding(final BjPyxisServerMineActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        view7f0a0072 = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
        // call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sample_setting, "method 'onClick'");
        view7f0a029a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
        view7f0a029e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_advance_setting, "method 'onClick'");
        view7f0a0242 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind() {
        BjPyxisServerMineActivity target = this.target;
        // A second unbind is an error rather than a no-op, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;

        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
        view7f0a029a.setOnClickListener(null);
        view7f0a029a = null;
        view7f0a029e.setOnClickListener(null);
        view7f0a029e = null;
        view7f0a0242.setOnClickListener(null);
        view7f0a0242 = null;
    }
}
