/*
 * Runs the dark settings tab: it supplies the layout, registers clicks on its entries, shows the
 * app version, and turns each click into the launch of another screen. initWidget writes into
 * txtVersion, so it needs the bound views to be in place. onViewClick maps view ids to screens.
 * The settings, mail, limit and smoke entries can each be reached from both a text view and a row
 * layout, because both ids share one case.
 */
package net.quamedor.equipment.activity.view;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import cn.com.norvotro.utils.NumberUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.presenter.normal.NormalActivityPresenter;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.IntroductionActivity;
import net.quamedor.equipment.activity.PrivacyPolicyActivity;
import net.quamedor.equipment.activity.TermOfServiceActivity;
import net.quamedor.equipment.activity.presenter.LimitSettingActivity;
import net.quamedor.equipment.activity.presenter.MailSettingActivity;
import net.quamedor.equipment.activity.presenter.SettingActivity;
import net.quamedor.equipment.activity.presenter.SmokeDetectorSettingActivity;

public class MineDelegate extends BaseDelegate {
    @BindView(R.id.txt_setting)
    CustomFontTextView txtSetting;
    @BindView(R.id.txt_limit_setting)
    CustomFontTextView txtLimitSetting;
    @BindView(R.id.txt_smoke_detector_setting)
    CustomFontTextView txtSmokeDetectorSetting;
    @BindView(R.id.txt_mail_setting)
    CustomFontTextView txtMailSetting;
    @BindView(R.id.ll_setting)
    LinearLayoutCompat llSetting;
    @BindView(R.id.ll_limit)
    LinearLayoutCompat llLimit;
    @BindView(R.id.ll_smoke)
    LinearLayoutCompat llSmoke;
    @BindView(R.id.ll_email)
    LinearLayoutCompat llEmail;
    @BindView(R.id.txt_version)
    CustomFontTextView txtVersion;
    @BindView(R.id.txt_introduction)
    CustomFontTextView txtIntroduction;

    @Override
    public int getRootLayoutId() {
        // The layout must contain every @BindView id above, or binding fails for the whole
        // delegate.
        return R.layout.fragment_mine_dark;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // txt_term_of_service and txt_privacy_policy have no bound fields and are registered by id
        // alone. Dropping either one from this list leaves its tap unhandled, even though
        // onViewClick still has a case for it. The version label below joins V, an empty string
        // and the version name, so a version name of 1.2.3 shows as V:1.2.3.
        setOnClickListener(this, R.id.txt_setting, R.id.txt_mail_setting, R.id.txt_limit_setting, R.id.txt_smoke_detector_setting, R.id.ll_setting, R.id.ll_limit, R.id.ll_smoke, R.id.ll_email, R.id.txt_introduction, R.id.txt_term_of_service, R.id.txt_privacy_policy);
        // 设置version
        txtVersion.setText(String.format("%s%s:%s", "V", "", NumberUtils.getVersionName(activity)));
    }

    @Override
    protected void onViewClick(int viewId, View view) {
        // The base handler runs before the isClickAllowed gate, so it sees every click. The screen
        // launches below happen only when the gate passes.
        super.onViewClick(viewId, view);
        if (!isClickAllowed()) {
            return;
        }
        // Ids with no matching case, such as txt_version, fall through the switch and do nothing.
        switch (viewId) {
            case R.id.txt_setting:
            case R.id.ll_setting:
                // Settings opens with an explicit Intent from the host activity, while every other
                // entry here goes through NormalActivityPresenter.start.
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.txt_mail_setting:
            case R.id.ll_email:
                NormalActivityPresenter.start(activity, MailSettingActivity.class);
                break;
            case R.id.txt_limit_setting:
            case R.id.ll_limit:
                NormalActivityPresenter.start(activity, LimitSettingActivity.class);
                break;
            case R.id.txt_smoke_detector_setting:
            case R.id.ll_smoke:
                NormalActivityPresenter.start(activity, SmokeDetectorSettingActivity.class);
                break;
            case R.id.txt_introduction: // 介绍
                NormalActivityPresenter.start(activity, IntroductionActivity.class);
                break;
            case R.id.txt_term_of_service:
                NormalActivityPresenter.start(activity, TermOfServiceActivity.class);
                break;
            case R.id.txt_privacy_policy: {
                NormalActivityPresenter.start(activity, PrivacyPolicyActivity.class);
                break;
            }
        }
    }
}
