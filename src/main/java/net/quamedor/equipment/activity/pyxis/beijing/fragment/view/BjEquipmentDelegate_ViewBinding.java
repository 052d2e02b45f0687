/*
 * Fills the annotated view fields of a BjEquipmentDelegate from an inflated view tree and later
 * clears them again. The constructor looks up each of the fourteen ids under the given root and
 * assigns the cast view to the matching package-private field. unbind may be called only once: it
 * forgets the delegate and nulls every field, so the delegate's getters return null afterwards.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class BjEquipmentDelegate_ViewBinding implements Unbinder {
    /**
     * The delegate being filled; unbind sets this to null, and that is how a second unbind call is
     * detected.
     */
    private BjEquipmentDelegate target;

    public BjEquipmentDelegate_ViewBinding(BjEquipmentDelegate target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts the view to the given class; a missing
        // view or a wrong type throws, naming the quoted field, so all fourteen fields are
        // non-null once the constructor returns.
        target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
        target.txtOpenBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_open_bluetooth, "field 'txtOpenBluetooth'", CustomFontTextView.class);
        target.txtOpenGps = Utils.findRequiredViewAsType(source, R.id.txt_open_gps, "field 'txtOpenGps'", CustomFontTextView.class);
        target.txtSearchContext = Utils.findRequiredViewAsType(source, R.id.txt_search_context, "field 'txtSearchContext'", CustomFontTextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
        target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
        target.txtUserInfo = Utils.findRequiredViewAsType(source, R.id.txt_user_info, "field 'txtUserInfo'", CustomFontTextView.class);
        target.ryPairedView = Utils.findRequiredViewAsType(source, R.id.ry_paired_view, "field 'ryPairedView'", RecyclerView.class);
        target.ryUnPairedView = Utils.findRequiredViewAsType(source, R.id.ry_un_paired_view, "field 'ryUnPairedView'", RecyclerView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTitle'", CustomFontTextView.class);
        target.txtAnalyseDevice = Utils.findRequiredViewAsType(source, R.id.txt_analyse_device_name, "field 'txtAnalyseDevice'", CustomFontTextView.class);
        target.txtPrintDevice = Utils.findRequiredViewAsType(source, R.id.txt_print_device_name, "field 'txtPrintDevice'", CustomFontTextView.class);
        target.btnDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_device_disconnect, "field 'btnDeviceDisconnect'", Button.class);
        target.btnPrintDisconnect = Utils.findRequiredViewAsType(source, R.id.btn_print_disconnect, "field 'btnPrintDisconnect'", Button.class);
    }

    @Override
    public void unbind() {
        BjEquipmentDelegate target = this.target;
        // The reference is cleared before the fields, so any later call fails at once with this
        // exception instead of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the delegate's reference to every bound view, the same fourteen fields the
        // constructor set.
        target.imgSearch = null;
        target.txtOpenBluetooth = null;
        target.txtOpenGps = null;
        target.txtSearchContext = null;
        target.txtName = null;
        target.txtPlace = null;
        target.txtUserInfo = null;
        target.ryPairedView = null;
        target.ryUnPairedView = null;
        target.txtTitle = null;
        target.txtAnalyseDevice = null;
        target.txtPrintDevice = null;
        target.btnDeviceDisconnect = null;
        target.btnPrintDisconnect = null;
    }
}
