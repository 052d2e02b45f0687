/*
 * Hosts calibration as two swipeable pages, with linear calibration first and the server-side peak
 * calibration second. A tab strip is kept in step with the pager. mTitles sets both the page count
 * and the tab labels, so adding a page means adding a title here and a branch in createFragment.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.fragment.BjLinearCalibrateFragment;
import net.quamedor.equipment.activity.pyxis.beijing.fragment.BjServerCalibrateFragment;
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.databinding.ActivityBjReviseLayoutBinding;

/**
 * 校准：线性校准与服务端的峰标定，两页切换
 */
public class BjReviseActivity extends AppBaseActivity {

    /**
     * String resource ids for the tab labels, where index i is the label of pager position i.
     */
    private final int[] mTitles = {R.string.linear_calibrate, R.string.chip_calibrate};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBjReviseLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_bj_revise_layout);
        binding.btnBack.setOnClickListener(v -> onBackPressed());
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Every position other than 0 gets the server page, so with two titles position 1
                // is BjServerCalibrateFragment.
                return position == 0 ? new BjLinearCalibrateFragment() : new BjServerCalibrateFragment();
            }

            @Override
            public int getItemCount() {
                return mTitles.length;
            }
        });
        // attach links the tabs to the pager. The label callback reads mTitles by position, and
        // the pager asks only for positions below getItemCount, which is the array's length.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> tab.setText(mTitles[position])).attach();
    }
}
