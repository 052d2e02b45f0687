/*
 * Fragment whose view type is MineDelegate; its initData hook is empty, so it loads no data of its
 * own.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.os.Bundle;

import net.quamedor.equipment.activity.view.MineDelegate;
import net.quamedor.equipment.base.BaseFragment;

public class MineFragmentPresenter extends BaseFragment<MineDelegate> {

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
