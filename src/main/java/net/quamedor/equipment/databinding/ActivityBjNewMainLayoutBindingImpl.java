/*
 * Connects the views of one layout to typed fields without binding any variables. A static table
 * gives each view ID a slot in a 75-entry array. The public constructor has mapBindings fill that
 * array from the inflated tree, and the private constructor casts the slots and passes them to the
 * superclass in its parameter order. A single dirty-flag word, guarded by the instance lock,
 * tracks pending work. invalidateAll sets it and schedules a rebind, and executeBindings clears it
 * while applying nothing, since the layout declares no variables or observed fields.
 */
package net.quamedor.equipment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.quamedor.equipment.R;

/**
 * Beyond the views the superclass keeps, this class holds only the root ConstraintLayout; every
 * other view reference reaches the superclass through the constructor.
 */
public class ActivityBjNewMainLayoutBindingImpl extends ActivityBjNewMainLayoutBinding  {

    /**
     * Null because the layout pulls in no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array, with slots running from 1 to 74
        // without gaps and slot 0 kept for the root view. For example, R.id.chart is put at 25, so
        // the constructor reads the chart from bindings[25] and casts it to PyxisLineChart.
        // Changing a slot here without changing the matching index in the constructor hands the
        // wrong view to a field or fails the cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_main, 1);
        sViewsWithIds.put(R.id.ll_title, 2);
        sViewsWithIds.put(R.id.pad_bluetooth, 3);
        sViewsWithIds.put(R.id.iv_pc, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_pad_bluetooth_status, 6);
        sViewsWithIds.put(R.id.iv_pad, 7);
        sViewsWithIds.put(R.id.cl_print, 8);
        sViewsWithIds.put(R.id.iv_printer, 9);
        sViewsWithIds.put(R.id.tv_printer_name, 10);
        sViewsWithIds.put(R.id.tv_print_status, 11);
        sViewsWithIds.put(R.id.iv_print, 12);
        sViewsWithIds.put(R.id.ll_start, 13);
        sViewsWithIds.put(R.id.iv_start, 14);
        sViewsWithIds.put(R.id.tv_start, 15);
        sViewsWithIds.put(R.id.ll_history, 16);
        sViewsWithIds.put(R.id.ll_revise, 17);
        sViewsWithIds.put(R.id.ll_settings, 18);
        sViewsWithIds.put(R.id.ll_middle, 19);
        sViewsWithIds.put(R.id.ll_middle_left, 20);
        sViewsWithIds.put(R.id.ll_real_time, 21);
        sViewsWithIds.put(R.id.tv_real_time, 22);
        sViewsWithIds.put(R.id.ll_tendency, 23);
        sViewsWithIds.put(R.id.tv_method_name, 24);
        // chart and chart_tendency sit in consecutive slots 25 and 26, and they are the first two
        // views handed to the superclass constructor.
        sViewsWithIds.put(R.id.chart, 25);
        sViewsWithIds.put(R.id.chart_tendency, 26);
        sViewsWithIds.put(R.id.fl_status, 27);
        sViewsWithIds.put(R.id.ll_status, 28);
        sViewsWithIds.put(R.id.tv_inject, 29);
        sViewsWithIds.put(R.id.tv_rinse, 30);
        sViewsWithIds.put(R.id.tv_sampling, 31);
        sViewsWithIds.put(R.id.tv_await, 32);
        sViewsWithIds.put(R.id.pb, 33);
        sViewsWithIds.put(R.id.data, 34);
        sViewsWithIds.put(R.id.tv_benzene, 35);
        sViewsWithIds.put(R.id.tv_benzene_unit, 36);
        sViewsWithIds.put(R.id.ll_benzene_value, 37);
        sViewsWithIds.put(R.id.tv_benzene_value_base, 38);
        sViewsWithIds.put(R.id.ll_benzene_value2, 39);
        sViewsWithIds.put(R.id.tv_benzene_last_time, 40);
        sViewsWithIds.put(R.id.ll_benzene_mean_value, 41);
        sViewsWithIds.put(R.id.tv_benzene_one_hour, 42);
        sViewsWithIds.put(R.id.tv_benzene_value_one_hour, 43);
        sViewsWithIds.put(R.id.tv_benzene_unit_one_hour, 44);
        sViewsWithIds.put(R.id.tv_methylbenzene, 45);
        sViewsWithIds.put(R.id.tv_methylbenzene_unit, 46);
        sViewsWithIds.put(R.id.ll_tv_methylbenzene_value, 47);
        sViewsWithIds.put(R.id.tv_methylbenzene_value_base, 48);
        sViewsWithIds.put(R.id.ll_methylbenzene_value2, 49);
        sViewsWithIds.put(R.id.tv_methylbenzene_last_time, 50);
        sViewsWithIds.put(R.id.ll_methylbenzene_mean_value, 51);
        sViewsWithIds.put(R.id.tv_methylbenzene_one_hour, 52);
        sViewsWithIds.put(R.id.tv_methylbenzene_value_one_hour, 53);
        sViewsWithIds.put(R.id.tv_methylbenzene_unit_one_hour, 54);
        sViewsWithIds.put(R.id.tv_ethylbenzene, 55);
        sViewsWithIds.put(R.id.tv_ethylbenzene_unit, 56);
        sViewsWithIds.put(R.id.ll_tv_ethylbenzene_value, 57);
        sViewsWithIds.put(R.id.tv_ethylbenzene_value_base, 58);
        sViewsWithIds.put(R.id.ll_ethylbenzene_value2, 59);
        sViewsWithIds.put(R.id.tv_ethylbenzene_last_time, 60);
        sViewsWithIds.put(R.id.ll_ethylbenzene_mean_value, 61);
        sViewsWithIds.put(R.id.tv_ethylbenzene_one_hour, 62);
        sViewsWithIds.put(R.id.tv_ethylbenzene_value_one_hour, 63);
        sViewsWithIds.put(R.id.tv_ethylbenzene_unit_one_hour, 64);
        sViewsWithIds.put(R.id.tv_xylene, 65);
        sViewsWithIds.put(R.id.tv_xylene_unit, 66);
        sViewsWithIds.put(R.id.ll_tv_xylene_value, 67);
        sViewsWithIds.put(R.id.tv_xylene_value_base, 68);
        sViewsWithIds.put(R.id.ll_xylene_value2, 69);
        sViewsWithIds.put(R.id.tv_xylene_last_time, 70);
        sViewsWithIds.put(R.id.ll_xylene_mean_value, 71);
        sViewsWithIds.put(R.id.tv_xylene_one_hour, 72);
        sViewsWithIds.put(R.id.tv_xylene_value_one_hour, 73);
        sViewsWithIds.put(R.id.tv_xylene_unit_one_hour, 74);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Size 75 is the 74 ID slots plus slot 0 for the root. mapBindings walks the tree under root
     * and stores each view at the slot given by sViewsWithIds, and any entry with no view stored
     * stays null as Java leaves it. The size must stay above the highest slot in the table.
     */
    public ActivityBjNewMainLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type and passes the views in the exact order of the superclass
     * constructor's parameters. The 0 is the count of observed local fields, which is why
     * onFieldChange has nothing to react to. If a view in the layout has a type that differs from
     * its cast, this throws ClassCastException during construction.
     */
    private ActivityBjNewMainLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (net.quamedor.equipment.ui.PyxisLineChart) bindings[25]
            , (net.quamedor.equipment.ui.PyxisLineChart) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[34]
            , (android.widget.FrameLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[41]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[37]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[39]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[61]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[59]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[51]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[49]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[57]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[47]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[67]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[71]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[69]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[73]
            );
        // Slot 0 holds the root ConstraintLayout, which has no entry in the ID table and is not
        // among the views passed to the superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Resets the root view's plain tag to null, and setRootTag on the next line then records
        // this binding against root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones once super
        // returned, so the flags end as 0x1 and a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag defined, so setting it alone marks everything stale. The
                // write is under the lock because executeBindings reads and clears the same word.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; requestRebind schedules executeBindings for later rather than
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so this stays true from construction, or from any
            // invalidateAll, until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since the layout declares no
        // variables for it to hold.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any change, so no observed field ever triggers a rebind from here; the
        // constructor registered zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags in one locked step so that a concurrent invalidateAll cannot
        // fall between the read and the reset. With no expressions to evaluate, clearing the flags
        // is the whole of the work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
