/*
 * Runs the account-aware dark settings tab. It shows the version, the signed-in account and a
 * stored device number, then routes taps on its entries to other screens. initWidget reads the
 * account from LoginBootStore and the device number from preferences once, so they stay as shown
 * until the views are set up again. On logout, onViewClick records a log entry, clears the stored
 * login, and replaces the host activity with the login screen.
 */
package net.quamedor.equipment.activity.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.NumberUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.presenter.normal.NormalActivityPresenter;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.BeidouTimeActivity;
import net.quamedor.equipment.activity.IntroductionActivity;
import net.quamedor.equipment.activity.LoginActivity;
import net.quamedor.equipment.activity.PrivacyPolicyActivity;
import net.quamedor.equipment.activity.TermOfServiceActivity;
import net.quamedor.equipment.activity.presenter.LogManagerActivity;
import net.quamedor.equipment.activity.presenter.MailSettingActivity;
import net.quamedor.equipment.activity.presenter.SettingActivity;
import net.quamedor.equipment.activity.presenter.UserManagementActivity;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.equipment.utils.LogManager;

public class MineZhiLianDelegate extends BaseDelegate {
    @BindView(R.id.ll_setting)
    LinearLayoutCompat llSetting;
    @BindView(R.id.ll_user_manage)
    LinearLayoutCompat llUserManage;
    @BindView(R.id.txt_current_user)
    CustomFontTextView txtCurrentUser;
    @BindView(R.id.txt_logout)
    CustomFontTextView txtLogout;
    @BindView(R.id.txt_version)
    CustomFontTextView txtVersion;
    @BindView(R.id.txt_device_id)
    CustomFontTextView txtDeviceId;
    @BindView(R.id.txt_introduction)
    CustomFontTextView txtIntroduction;
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_mine_zhilian_dark;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Several ids here (ll_bds, ll_log_manage, ll_mail_setting, txt_term_of_service,
        // txt_privacy_policy) have no bound fields and are found by id alone. Removing one from
        // this list leaves its onViewClick case unreachable.
        setOnClickListener(this, R.id.ll_setting, R.id.ll_user_manage, R.id.txt_logout,
                R.id.ll_bds, R.id.txt_introduction,
                R.id.txt_term_of_service, R.id.txt_privacy_policy, R.id.ll_log_manage, R.id.ll_mail_setting);

        // 设置version
        txtVersion.setText(String.format("%s%s:%s", "V", "", NumberUtils.getVersionName(activity)));
        // 设置当前用户
        String currentUser = LoginBootStore.getAccount(activity);
        // The account is read only here, so a login change made while this screen stays alive is
        // not reflected until initWidget runs again.
        txtCurrentUser.setText(currentUser);
        // When no device_num preference is saved, the fallback text is shown instead of a blank
        // label.
        String deviceId = PreferencesUtils.getString(activity, "device_num", "未设置");
        // With a non-empty fallback, this check matters only when an empty value is stored. In
        // that case the layout's own text is left in place.
        if (!TextUtils.isEmpty(deviceId)) {
            txtDeviceId.setText(deviceId);
        }

    }

    @Override
    protected void onViewClick(int viewId, View view) {
        super.onViewClick(viewId, view);
        if (!isClickAllowed()) {
            return;
        }
        // Settings, mail, user management and log management open with an explicit Intent, while
        // the rest go through NormalActivityPresenter.start. Ids with no case do nothing.
        switch (viewId) {
            case R.id.ll_setting:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.ll_mail_setting:
                activity.startActivity(new Intent(activity, MailSettingActivity.class));
                break;
            case R.id.txt_logout: {
                // The account is read before clearLogin so that the log entry and its formatted
                // message still name the user who is logging out. Reversing the order would log
                // whatever clearLogin leaves behind.
                String currentUser = LoginBootStore.getAccount(activity);
                LogManager.addLog(activity.getApplicationContext(), currentUser, activity.getString(R.string.text_log_logout, currentUser));
                // The login is cleared before the login screen starts, so that screen opens with
                // no stored session.
                LoginBootStore.clearLogin(activity);
                activity.startActivity(new Intent(activity, LoginActivity.class));
                // Finishing the host activity takes it off the back stack. Pressing back from the
                // login screen then cannot return to this signed-in view.
                activity.finish();
                break;
            }
            case R.id.txt_introduction: // 介绍
                NormalActivityPresenter.start(activity, IntroductionActivity.class);
                break;
            case R.id.ll_bds: // 北斗授时
                NormalActivityPresenter.start(activity, BeidouTimeActivity.class);
                break;
            case R.id.ll_user_manage:
                activity.startActivity(new Intent(activity, UserManagementActivity.class));
                break;
            case R.id.ll_log_manage:
                activity.startActivity(new Intent(activity, LogManagerActivity.class));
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
