/*
 * Binds PrinterConnectActivity's ten view fields, either from the window's decor view or from a
 * given root, and sends taps on five of them to the activity's click method through one shared
 * debouncing listener. All five clickable views are also fields, so clickViews is built from the
 * fields just assigned. unbind may run only once: it detaches the listener and then nulls every
 * field.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binds the views and click listeners of {@link PrinterConnectActivity}.
 */
public class PrinterConnectActivity_ViewBinding implements Unbinder {
    private PrinterConnectActivity target;

    /**
     * The five views holding the shared listener, kept so unbind removes it from exactly those
     * views.
     */
    private View[] clickViews;

    /**
     * Uses the decor view as the search root, so this constructor must be called after the
     * activity's content view is set.
     */
    @UiThread
    public PrinterConnectActivity_ViewBinding(PrinterConnectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrinterConnectActivity_ViewBinding(final PrinterConnectActivity target, View source) {
        this.target = target;

        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        // This field also takes clicks, which is why its description names method 'click' for any
        // missing-view error.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack' and method 'click'", ImageButton.class);
        target.txtSearchContext = Utils.findRequiredViewAsType(source, R.id.txt_search_context, "field 'txtSearchContext'", CustomFontTextView.class);
        target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch' and method 'click'", ImageView.class);
        target.txtOpenBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_open_bluetooth, "field 'txtOpenBluetooth' and method 'click'", CustomFontTextView.class);
        target.txtOpenGps = Utils.findRequiredViewAsType(source, R.id.txt_open_gps, "field 'txtOpenGps' and method 'click'", CustomFontTextView.class);
        target.rvPairedView = Utils.findRequiredViewAsType(source, R.id.rv_paired_view, "field 'rvPairedView'", RecyclerView.class);
        target.rvUnPairedView = Utils.findRequiredViewAsType(source, R.id.rv_un_paired_view, "field 'rvUnPairedView'", RecyclerView.class);
        // The field txtPrintDevice is bound to id txt_print_device_name.
        target.txtPrintDevice = Utils.findRequiredViewAsType(source, R.id.txt_print_device_name, "field 'txtPrintDevice'", CustomFontTextView.class);
        target.btnPrintDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_print_disconnect, "field 'btnPrintDisconnect' and method 'click'", CustomFontTextView.class);

        // One tap runs click once: a repeat before the previous one is handled is ignored.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        };
        // Built after all the lookups, so no entry is null: a missing id would already have thrown
        // above.
        clickViews = new View[]{target.btnBack, target.txtOpenBluetooth, target.txtOpenGps, target.imgSearch, target.btnPrintDisconnect};
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        PrinterConnectActivity target = this.target;
        // A second call throws here, before clickViews, which by then is null, is read.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed first, while clickViews still holds the views.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        target.txtBaseTitle = null;
        target.btnBack = null;
        target.txtSearchContext = null;
        target.imgSearch = null;
        target.txtOpenBluetooth = null;
        target.txtOpenGps = null;
        target.rvPairedView = null;
        target.rvUnPairedView = null;
        target.txtPrintDevice = null;
        target.btnPrintDisconnect = null;
    }
}
