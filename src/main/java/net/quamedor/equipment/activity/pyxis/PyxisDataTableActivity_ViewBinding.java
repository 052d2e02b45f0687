/*
 * Binds views of PyxisDataTableActivity to its fields and sends clicks on thirteen of those views
 * to the activity's single click(View) handler. The constructor looks up each required view in a
 * source view (the window's decor view by default), casts it when it fills a typed field, and
 * installs a debouncing click listener. It also keeps each clicked view so that unbind can later
 * remove the listener, clear the activity's fields and drop the references. unbind works once and
 * throws if it is called again.
 */
package net.quamedor.equipment.activity.pyxis;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Holds the binding state for one activity instance between construction and unbind.
 */
public class PyxisDataTableActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; unbind also uses it as the "already cleared" flag.
     */
    private PyxisDataTableActivity target;

    /**
     * Views with listeners are kept here so unbind can detach those listeners.
     */
    private View startTimeView;
    private View endTimeView;
    private View nameView;
    private View placeView;
    private View searchView;
    private View syncView;
    private View actionView;

    /**
     * These six views are bound only for clicks and fill no field on the activity.
     */
    private View searchFileView;
    private View generateView;
    private View printView;
    private View nameImageView;
    private View placeImageView;
    private View firstTimeMarkView;

    @UiThread
    public PyxisDataTableActivity_ViewBinding(PyxisDataTableActivity target) {
        // Uses the decor view, so the activity's content must be set before this runs, or the
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws instead of clearing twice.
        PyxisDataTableActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views so that a repeated call fails at the check above.
        target = null;

        // Releases the activity's references to the eight bound views, including the checkbox.
        activity.txtStartTime = null;
        activity.txtEndTime = null;
        activity.txtName = null;
        activity.txtPlace = null;
        activity.txtSearch = null;
        activity.txtSync = null;
        activity.txtAction = null;
        activity.checkBox = null;

        // Removing each listener drops the anonymous class's reference back to target.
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
        syncView.setOnClickListener(null);
        syncView = null;
        actionView.setOnClickListener(null);
        actionView = null;

        searchFileView.setOnClickListener(null);
        searchFileView = null;
        generateView.setOnClickListener(null);
        generateView = null;
        printView.setOnClickListener(null);
        printView = null;
        nameImageView.setOnClickListener(null);
        nameImageView = null;
        placeImageView.setOnClickListener(null);
        placeImageView = null;
        firstTimeMarkView.setOnClickListener(null);
        firstTimeMarkView = null;
    }

    /**
     * Binding order follows the listing here; a missing id stops binding at that view with an
     * error.
     */
    @UiThread
    public PyxisDataTableActivity_ViewBinding(final PyxisDataTableActivity target, View source) {
        this.target = target;

        View view;

        // findRequiredView fails with an error built from this description when the id is absent
        // from source.
        view = Utils.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'click'");
        // castView checks that the view is a CustomFontTextView before it is assigned to the
        // field.
        target.txtStartTime = Utils.castView(view, R.id.txt_start_time, "field 'txtStartTime'", CustomFontTextView.class);
        startTimeView = view;
        // A debouncing listener ignores a burst of rapid clicks after the first one, so click is
        // not run repeatedly by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                // Every bound view calls the same click(View), which has to tell the views apart
                // by the view it receives.
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'click'");
        target.txtEndTime = Utils.castView(view, R.id.txt_end_time, "field 'txtEndTime'", CustomFontTextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'click'");
        target.txtName = Utils.castView(view, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_place, "field 'txtPlace' and method 'click'");
        target.txtPlace = Utils.castView(view, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
        placeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'click'");
        target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", CustomFontTextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_sync, "field 'txtSync' and method 'click'");
        target.txtSync = Utils.castView(view, R.id.txt_sync, "field 'txtSync'", CustomFontTextView.class);
        syncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_action, "field 'txtAction' and method 'click'");
        target.txtAction = Utils.castView(view, R.id.txt_action, "field 'txtAction'", CustomFontTextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        // The checkbox gets a field only, with no listener and no stored view, so unbind only
        // nulls the field.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);

        // Found and wired for clicks only; no cast is needed because no typed field receives it.
        view = Utils.findRequiredView(source, R.id.txt_search_file, "method 'click'");
        searchFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_generate, "method 'click'");
        generateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_print, "method 'click'");
        printView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_name, "method 'click'");
        nameImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_place, "method 'click'");
        placeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });

        // Last click binding; unbind detaches it in the same order as the others.
        view = Utils.findRequiredView(source, R.id.txt_first_time_mark, "method 'click'");
        firstTimeMarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click(clickView);
            }
        });
    }
}
