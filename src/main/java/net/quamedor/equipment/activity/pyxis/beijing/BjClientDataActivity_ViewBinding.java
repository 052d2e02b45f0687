/*
 * Binds nine view fields of BjClientDataActivity and gives fourteen views one shared debounced
 * listener that forwards each tap to target.click. Views are found under the decor view, or under
 * a passed root, and a missing id or a wrong view type throws at bind time. unbind removes every
 * listener through the kept array, nulls the fields, and throws if it is called again.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binds the views and click listeners of {@link BjClientDataActivity}.
 */
public class BjClientDataActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind. A null value marks the bindings as cleared.
     */
    private BjClientDataActivity target;

    /**
     * Holds every view that got the listener, including five that have no field, so that unbind
     * can reach all fourteen.
     */
    private View[] clickViews;

    @UiThread
    public BjClientDataActivity_ViewBinding(BjClientDataActivity target) {
        // Needs the content view to be set already, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BjClientDataActivity_ViewBinding(final BjClientDataActivity target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack' and method 'click'", ImageButton.class);
        target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txtStartTime' and method 'click'", CustomFontTextView.class);
        target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txtEndTime' and method 'click'", CustomFontTextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName' and method 'click'", CustomFontTextView.class);
        target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace' and method 'click'", CustomFontTextView.class);
        target.txtOperation = Utils.findRequiredViewAsType(source, R.id.txt_operation, "field 'txtOperation' and method 'click'", CustomFontTextView.class);
        // The checkbox is bound but gets no click listener.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.txtCalc = Utils.findRequiredViewAsType(source, R.id.txt_calc, "field 'txtCalc' and method 'click'", CustomFontTextView.class);
        target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch' and method 'click'", CustomFontTextView.class);

        // A single instance serves all views, so click has to tell them apart by the view's id.
        // The debounce also spans views, so two near-simultaneous taps on different views reach
        // click only once.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        };
        // Reads fields assigned above, so the field lookups must stay before this array; otherwise
        // nulls would be stored and setOnClickListener would fail.
        clickViews = new View[]{target.btnBack,
                target.txtStartTime,
                target.txtName,
                target.txtPlace,
                Utils.findRequiredView(source, R.id.txt_first_time_mark, "method 'click'"),
                target.txtEndTime,
                target.txtSearch,
                Utils.findRequiredView(source, R.id.img_name, "method 'click'"),
                Utils.findRequiredView(source, R.id.img_place, "method 'click'"),
                target.txtOperation,
                target.txtCalc,
                Utils.findRequiredView(source, R.id.txt_generate, "method 'click'"),
                Utils.findRequiredView(source, R.id.txt_search_file, "method 'click'"),
                Utils.findRequiredView(source, R.id.txt_print, "method 'click'")};
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        BjClientDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Goes through the array rather than the fields, so views without a field also lose their
        // listener.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        target.btnBack = null;
        target.txtStartTime = null;
        target.txtEndTime = null;
        target.txtName = null;
        target.txtPlace = null;
        target.txtOperation = null;
        target.checkBox = null;
        target.txtCalc = null;
        target.txtSearch = null;
    }
}
