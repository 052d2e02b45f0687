/*
 * Switches which fragment is visible in one container by building a single transaction that hides
 * the fragments the manager holds and shows or adds the chosen one. One overload finds the target
 * by exact class and creates it by reflection if it is absent. The other finds the target by tag
 * and adds the supplied instance. Both commit allowing state loss, so a switch made after state is
 * saved still runs but may not survive a restore.
 */
package com.bradania.library.develop.utils.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.util.List;

/**
 * Fragment工具类
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * 显示指定class的fragment，未添加过则新建并添加
     *
     * @param mFragmentManager
     * @param mContainerId
     * @param mClass           要用到fragment的class类名
     */
    public static void setViewFragment(FragmentManager mFragmentManager, int mContainerId, Class mClass) {
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        Fragment targetFragment = null;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                // The match is by exact class, so a subclass of mClass does not count; if several
                // match, the last one in the list wins.
                if (fragment.getClass() == mClass) {
                    targetFragment = fragment;
                }
            }
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (targetFragment == null) {
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    // Hiding every existing fragment before the add leaves only the new one
                    // visible in the container.
                    ft.hide(fragment);
                }
            }
            try {
                // This needs a public no-argument constructor; on failure the error is logged,
                // nothing is added, and the hides above are still committed.
                targetFragment = (Fragment) mClass.newInstance();
                ft.add(mContainerId, targetFragment);
            } catch (InstantiationException e) {
                WqzLogUtils.e("e", e);
            } catch (IllegalAccessException e) {
                WqzLogUtils.e("e", e);
            }
        } else {
            // fragmentList cannot be null here, because the target was found in it.
            for (Fragment fragment : fragmentList) {
                if (fragment == targetFragment) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * fragment设置
     *
     * @param mFragmentManager
     * @param mContainerId
     * @param mFragment
     * @param mTAG
     */
    public static void setViewFragment(FragmentManager mFragmentManager, int mContainerId, Fragment mFragment, String mTAG) {
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        // The lookup uses only the tag, so mFragment is ignored when a fragment with this tag
        // already exists.
        Fragment targetFragment = mFragmentManager.findFragmentByTag(mTAG);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (targetFragment == null) {
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    ft.hide(fragment);
                }
            }
            targetFragment = mFragment;
            ft.add(mContainerId, targetFragment, mTAG);
        } else {
            for (Fragment fragment : fragmentList) {
                if (fragment == targetFragment) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }
}
