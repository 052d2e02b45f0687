/*
 * Wires the detect-limit dialog to its layout by storing five looked-up views in its fields. Taps
 * on the cancel, print, PNG and CSV buttons all go through one shared debouncing listener to the
 * dialog's onClick. Each lookup is required and throws if the id is absent, so the binding must be
 * made against the dialog's own inflated layout on the UI thread. unbind tears this down once.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binds the views and click listeners of {@link BjDetectLimitCalcDialog}.
 */
public class BjDetectLimitCalcDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound. unbind uses null to reject a repeated call.
     */
    private BjDetectLimitCalcDialog target;

    /**
     * Remembers the four clickable views so unbind can clear their listeners.
     */
    private View[] clickViews;

    @UiThread
    public BjDetectLimitCalcDialog_ViewBinding(final BjDetectLimitCalcDialog target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.txtEquipmentSerialNumber = Utils.findRequiredViewAsType(source, R.id.txt_equipment_serial_number, "field 'txtEquipmentSerialNumber'", CustomFontTextView.class);
        target.txtFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txtFileName'", ClearEditText.class);
        target.txtResult = Utils.findRequiredViewAsType(source, R.id.txt_result, "field 'txtResult'", CustomFontTextView.class);
        target.txtDataType = Utils.findRequiredViewAsType(source, R.id.txt_data_type, "field 'txtDataType'", CustomFontTextView.class);

        // Shared by every button. Its debouncing lets one click through and ignores others that
        // follow before the main thread has run again.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        clickViews = new View[]{Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.txt_print, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.txt_generate_png, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.txt_generate_csv, "method 'onClick'")};
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        BjDetectLimitCalcDialog target = this.target;
        // Throws on a second call instead of quietly doing nothing, so a double unbind shows up at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching comes first, so no click can reach onClick after the view fields below are set
        // to null.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        target.rvData = null;
        target.txtEquipmentSerialNumber = null;
        target.txtFileName = null;
        target.txtResult = null;
        target.txtDataType = null;
    }
}
