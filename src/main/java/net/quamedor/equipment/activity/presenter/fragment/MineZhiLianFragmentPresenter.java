/*
 * Fragment whose view type is MineZhiLianDelegate; its initData override is empty, so it adds no
 * data loading of its own.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.os.Bundle;

import net.quamedor.equipment.activity.view.MineZhiLianDelegate;
import net.quamedor.equipment.base.BaseFragment;

public class MineZhiLianFragmentPresenter extends BaseFragment<MineZhiLianDelegate> {

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
