/*
 * Binds each LimitEditDelegate widget field to the matching view under a root view, and connects
 * three of those views to the delegate's click method. Every lookup is by id and is cast to the
 * field's type. ButterKnife's required lookups throw if an id is missing or the view has the wrong
 * type. The views for confirm, cancel and the province/city text are also kept in this object, so
 * unbind can later remove their listeners. unbind clears everything exactly once, and a second
 * call throws.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class LimitEditDelegate_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private LimitEditDelegate target;

    /**
     * Holds the txt_confirm view so unbind can detach its listener.
     */
    private View view2131363185;

    /**
     * Holds the txt_cancel view for the same reason.
     */
    private View view2131363134;

    /**
     * Holds the edit_province_city view for the same reason.
     */
    private View view2131362107;

    @UiThread
    public LimitEditDelegate_ViewBinding(final LimitEditDelegate target, View source) {
        this.target = target;

        // view is reused as a temporary for each of the three clickable views.
        View view;
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        // The view is looked up uncast first, so the plain View can be stored and given a listener
        // after it has been cast into the field.
        view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'click'");
        target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
        view2131363185 = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one
        // has been handled, and then passes the view on to click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is declared final in the constructor so the anonymous listeners can
                // capture it.
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'click'");
        target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
        view2131363134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.rgAnalyseMode = Utils.findRequiredViewAsType(source, R.id.rg_analyse_mode, "field 'rgAnalyseMode'", RadioGroup.class);
        target.rbTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.rb_total_hydrocarbon, "field 'rbTotalHydrocarbon'", RadioButton.class);
        target.rbMethane = Utils.findRequiredViewAsType(source, R.id.rb_methane, "field 'rbMethane'", RadioButton.class);
        target.rbUnMethane = Utils.findRequiredViewAsType(source, R.id.rb_un_methane, "field 'rbUnMethane'", RadioButton.class);
        target.layoutLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_limit_total_hydrocarbon, "field 'layoutLimitTotalHydrocarbon'", LinearLayout.class);
        target.layoutLimitMethane = Utils.findRequiredViewAsType(source, R.id.ll_limit_methane, "field 'layoutLimitMethane'", LinearLayout.class);
        target.layoutLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.ll_un_methane, "field 'layoutLimitUnMethane'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_province_city, "field 'txtProvinceCity' and method 'click'");
        target.txtProvinceCity = Utils.castView(view, R.id.edit_province_city, "field 'txtProvinceCity'", CustomFontTextView.class);
        view2131362107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.editDistrict = Utils.findRequiredViewAsType(source, R.id.edit_district, "field 'editDistrict'", ClearEditText.class);
        target.editLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.edit_limit_total_hydrocarbon, "field 'editLimitTotalHydrocarbon'", ClearEditText.class);
        target.editLimitMethane = Utils.findRequiredViewAsType(source, R.id.edit_limit_methane, "field 'editLimitMethane'", ClearEditText.class);
        target.editLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.edit_limit_un_methane, "field 'editLimitUnMethane'", ClearEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LimitEditDelegate target = this.target;
        // Calling unbind a second time fails here instead of dereferencing null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the delegate no longer holds on to views once it is unbound.
        target.btnBack = null;
        target.txtCloseBtn = null;
        target.txtBaseTitle = null;
        target.txtConfirm = null;
        target.txtCancel = null;
        target.rgAnalyseMode = null;
        target.rbTotalHydrocarbon = null;
        target.rbMethane = null;
        target.rbUnMethane = null;
        target.layoutLimitTotalHydrocarbon = null;
        target.layoutLimitMethane = null;
        target.layoutLimitUnMethane = null;
        target.txtProvinceCity = null;
        target.editDistrict = null;
        target.editLimitTotalHydrocarbon = null;
        target.editLimitMethane = null;
        target.editLimitUnMethane = null;

        // The listeners are removed so the views can no longer call back into the unbound
        // delegate.
        view2131363185.setOnClickListener(null);
        view2131363185 = null;
        view2131363134.setOnClickListener(null);
        view2131363134 = null;
        view2131362107.setOnClickListener(null);
        view2131362107 = null;
    }
}
