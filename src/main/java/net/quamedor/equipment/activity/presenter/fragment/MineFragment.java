/*
 * Fragment on BaseMVPFragment with MineDelegate as its view delegate; its initData hook ignores
 * the Bundle and does nothing.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.os.Bundle;

import net.quamedor.equipment.activity.view.MineDelegate;
import net.quamedor.equipment.base.BaseMVPFragment;

public class MineFragment extends BaseMVPFragment<MineDelegate> {
    @Override
    protected void initData(Bundle bundle) {

    }
}
