/*
 * Drives the two-button bottom tab bar of the client main screen and swaps fragments into the
 * flayout_content container. User clicks and programmatic page jumps both pass through
 * onClickEventId, which checks the radio button and then notifies the registered
 * OnDelegateClickCallBack, whose handlers call changeFragment. controlView must run before
 * changeFragment, because it sets the container id.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.android.commonweight.CustomFontRadioButton;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.FragmentUtils;
import com.bradania.library.mvp.view.AppDelegate;

import net.quamedor.equipment.R;

public class BjClientMainDelegate extends AppDelegate {

    private int contentID;
    private OnDelegateClickCallBack mOnDelegateClickCallBack;


    @BindView(R.id.rbtn_equipment)
    CustomFontRadioButton rbtnEquipment;
    @BindView(R.id.rbtn_measure)
    CustomFontRadioButton rbtnMeasure;
    @BindView(R.id.group_bottom_tab)
    RadioGroup groupBottomTab;
    @BindView(R.id.flayout_content)
    FrameLayout flayoutContent;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bj_client_main;
    }

    @Override
    public void controlView() {
        super.controlView();;

        contentID = R.id.flayout_content;

        setOnClickListener(this, R.id.rbtn_equipment, R.id.rbtn_measure);

        // Both tab icons are scaled to the same square size taken from R.dimen.h52.
        resizeDrawable(rbtnEquipment, R.drawable.selector_bg_rbtn_main_home, R.dimen.h52);
        resizeDrawable(rbtnMeasure, R.drawable.selector_bg_rbtn_main_pyxis, R.dimen.h52);
    }

    @Override
    protected void onClick(int id, View view) {
        super.onClick(id, view);

        onClickEventId(id);
    }

    private void onClickEventId(int id) {
        // Checking the group first keeps the highlighted tab in step even when called from
        // goToWitchPage; the callback must be set beforehand, and ids other than the two tabs only
        // change the check.
        groupBottomTab.check(id);
        switch (id) {
            case R.id.rbtn_equipment:
                mOnDelegateClickCallBack.OnRadioBtnEquipment();
                break;
            case R.id.rbtn_measure:
                mOnDelegateClickCallBack.OnRadioBtnMeasure();
                break;
        }
    }

    private void resizeDrawable(TextView tv, int id, int dimenId) {
        Drawable drawable = ResourceUtils.getDrawable(id);
        int d = (int)ResourceUtils.getDimension(dimenId);
        // setCompoundDrawables draws with the bounds already set, so they are set first; a
        // dimension of 52.7px becomes a 52x52 square because the cast truncates.
        drawable.setBounds(0, 0, d, d);
        tv.setCompoundDrawables(null, drawable, null, null);//只放上边
        tv.setCompoundDrawablePadding(20);
        // Top padding is 120px on devices reporting Build.DEVICE "Q5058" and 100px elsewhere.
        if(Build.DEVICE.equals("Q5058")) {
            tv.setPadding(0,120,0,0);
        } else {
            tv.setPadding(0,100,0,0);
        }
    }

    /**
     * 切换到指定fragment
     */
    public void goToWitchPage(int index) {
        // Index 0 selects the equipment tab; every other value, negatives included, selects the
        // measure tab.
        switch (index) {
            case 0:
                onClickEventId(R.id.rbtn_equipment);
                break;
            default:
                onClickEventId(R.id.rbtn_measure);
                break;
        }
    }

    public void setOnDelegateClickCallBack(OnDelegateClickCallBack onDelegateClickCallBack) {
        mOnDelegateClickCallBack = onDelegateClickCallBack;
    }

    /**
     * 替换主界面内容
     */
    public void changeFragment(FragmentManager mFragmentManager, Class clazz){
        FragmentUtils.setViewFragment(mFragmentManager, contentID, clazz);
    }

    public interface OnDelegateClickCallBack {
        void OnRadioBtnEquipment();
        void OnRadioBtnMeasure();
    }
}
