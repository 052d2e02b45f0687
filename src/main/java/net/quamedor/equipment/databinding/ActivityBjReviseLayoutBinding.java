/*
 * Declares typed access to the back button, tab strip and page view of one layout, plus the static
 * entry points that create a binding for it. The inflate overloads without a component fill in
 * DataBindingUtil's default component and fall through to the deprecated ones, which hand the
 * layout resource to inflateInternal. bind follows the same pattern for a view that is already
 * inflated.
 */
package net.quamedor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.quamedor.equipment.R;

public abstract class ActivityBjReviseLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Only a subclass supplies the three views, already looked up from the root, and
     * _localFieldCount passes unchanged to ViewDataBinding.
     */
    protected ActivityBjReviseLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageButton btnBack, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityBjReviseLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBjReviseLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityBjReviseLayoutBinding>inflateInternal(inflater, R.layout.activity_bj_revise_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBjReviseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBjReviseLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<ActivityBjReviseLayoutBinding>inflateInternal(inflater, R.layout.activity_bj_revise_layout, null, false, component);
    }

    public static ActivityBjReviseLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBjReviseLayoutBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Casts to this type the binding that the base-class bind returns for this layout's
        // resource.
        return (ActivityBjReviseLayoutBinding)bind(component, view, R.layout.activity_bj_revise_layout);
    }
}
