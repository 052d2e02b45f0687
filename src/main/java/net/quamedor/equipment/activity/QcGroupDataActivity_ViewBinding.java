/*
 * Wires QcGroupDataActivity's views to its fields once the layout is set, and detaches them on
 * unbind. The two-argument constructor looks up each required view under the given root, casts it
 * to the field's type and stores it. The back button and the start and end images also get a click
 * listener that forwards to target.click, so that one method must tell the three apart by view id.
 * unbind reverses all of this and works once: a second call finds target already null and throws.
 */
package net.quamedor.equipment.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class QcGroupDataActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; set by the constructor and cleared by unbind, which treats null as the
     * already-unbound marker.
     */
    private QcGroupDataActivity target;

    /**
     * Views with a click listener are also kept here as plain View references, so unbind can
     * remove their listeners after it has already nulled the activity's fields.
     */
    private View btnBackView;
    private View ivStartView;
    private View ivEndView;


    @UiThread
    public QcGroupDataActivity_ViewBinding(QcGroupDataActivity target) {
        // Uses the window's decor view as the search root, so this form works only once
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }


    @Override
    @CallSuper
    public void unbind() {
        QcGroupDataActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnBack = null;
        target.txtBaseTitle = null;
        target.tvQcGroupName = null;
        target.tvQcType = null;
        target.titleGasNum = null;
        target.tvGasNum = null;
        target.tvStandardGasType = null;
        target.titleGasConcentration = null;
        target.tvGasConcentration = null;
        target.tvExpiryDate = null;
        target.ivStart = null;
        target.ivEnd = null;
        target.txtColumnSyncState = null;
        target.rvDataView = null;
        // Removing the listeners drops the anonymous classes' hold on the activity, which they
        // capture as target.
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
        this.ivStartView.setOnClickListener(null);
        this.ivStartView = null;
        this.ivEndView.setOnClickListener(null);
        this.ivEndView = null;
    }


    @UiThread
    public QcGroupDataActivity_ViewBinding(final QcGroupDataActivity target, View source) {
        this.target = target;
        // findRequiredView fails with the quoted description if the id is absent from the inflated
        // layout, so every id bound here must exist there.
        View viewE = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
        target.btnBack = Utils.castView(viewE, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        this.btnBackView = viewE;
        // DebouncingOnClickListener lets doClick through once and ignores a repeat click that
        // arrives before the main thread has moved on.
        viewE.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // findRequiredViewAsType combines lookup and type check; a view of another class under
        // this id fails the bind.
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        target.tvQcGroupName = Utils.findRequiredViewAsType(source, R.id.tv_qc_group_name, "field 'tvQcGroupName'", CustomFontTextView.class);
        target.tvQcType = Utils.findRequiredViewAsType(source, R.id.tv_qc_type, "field 'tvQcType'", CustomFontTextView.class);
        target.titleGasNum = Utils.findRequiredViewAsType(source, R.id.title_gas_num, "field 'titleGasNum'", CustomFontTextView.class);
        target.tvGasNum = Utils.findRequiredViewAsType(source, R.id.tv_gas_num, "field 'tvGasNum'", CustomFontTextView.class);
        target.tvStandardGasType = Utils.findRequiredViewAsType(source, R.id.tv_standard_gas_type, "field 'tvStandardGasType'", CustomFontTextView.class);
        target.titleGasConcentration = Utils.findRequiredViewAsType(source, R.id.title_gas_concentration, "field 'titleGasConcentration'", CustomFontTextView.class);
        target.tvGasConcentration = Utils.findRequiredViewAsType(source, R.id.tv_gas_concentration, "field 'tvGasConcentration'", CustomFontTextView.class);
        target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.tv_expiry_date, "field 'tvExpiryDate'", CustomFontTextView.class);
        View viewE2 = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'click'");
        target.ivStart = Utils.castView(viewE2, R.id.iv_start, "field 'ivStart'", ImageView.class);
        this.ivStartView = viewE2;
        viewE2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewE3 = Utils.findRequiredView(source, R.id.iv_end, "field 'ivEnd' and method 'click'");
        target.ivEnd = Utils.castView(viewE3, R.id.iv_end, "field 'ivEnd'", ImageView.class);
        this.ivEndView = viewE3;
        viewE3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.txtColumnSyncState = Utils.findRequiredViewAsType(source, R.id.txt_column_sync_state, "field 'txtColumnSyncState'", CustomFontTextView.class);
        target.rvDataView = Utils.findRequiredViewAsType(source, R.id.rv_data_view, "field 'rvDataView'", RecyclerView.class);
    }
}
