/*
 * Shows and edits three basic sampling settings (name, place and user info) that are kept in
 * preferences, and pushes them through DataUtils.sendBlueToothData as one JSON setBasicSetting
 * message. On create it fills the three labels and sends the stored values. Tapping a label or its
 * change link opens a picker for a result, and each accepted result is saved, shown and resent.
 * When launched with the init extra, the screen hides back navigation and lets the user continue
 * to the main screen only after all three values are set.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.commonweight.CustomFontTextView;
import com.google.gson.Gson;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.utils.DataUtils;

public class PyxisServerSettingBasicInfoActivity extends PyxisServerBaseActivity {
    /**
     * Boolean extra; true marks the first-time setup flow, which hides the back button and shows
     * the warning and confirm views.
     */
    public static final String INTENT_EXTRA_IS_INIT = "INTENT_EXTRA_IS_INIT";

    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_name)
    CustomFontTextView tvName;
    @BindView(R.id.tv_place)
    CustomFontTextView tvPlace;
    @BindView(R.id.tv_user)
    CustomFontTextView tvUser;
    @BindView(R.id.tv_init_setting_warning)
    TextView tvInitSettingWarning;
    @BindView(R.id.tv_init_confirm)
    CustomFontTextView tvInitConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyxis_server_setting_basic_info);
        // Binding must follow setContentView and come before any field below is used, since the
        // fields stay null until then.
        ButterKnife.bind(this);
        txtBaseTitle.setText(ResourceUtils.getString(R.string.text_pyxis_basic_info_setting));
        // The extra defaults to false, so a launch without it gets the normal screen with the back
        // button.
        if (getIntent().getBooleanExtra(INTENT_EXTRA_IS_INIT, false)) {
            btnBack.setVisibility(View.GONE);
            tvInitSettingWarning.setVisibility(View.VISIBLE);
            tvInitConfirm.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            // tvInitConfirm is not changed in this branch, so its visibility comes from the
            // layout.
            tvInitSettingWarning.setVisibility(View.GONE);
        }
        initSettings();
    }

    /**
     * Each label shows its stored value, or a fixed placeholder when the stored string is empty.
     * Because this runs on every create, the values are resent each time the screen opens, even
     * when they are empty.
     */
    private void initSettings() {
        if (!cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_name").isEmpty()) {
            tvName.setText(cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_name"));
        } else {
            tvName.setText("未设置");
        }
        if (!cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_place").isEmpty()) {
            tvPlace.setText(cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_place"));
        } else {
            tvPlace.setText("未设置");
        }
        if (!cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_user_info").isEmpty()) {
            tvUser.setText(cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_user_info"));
        } else {
            tvUser.setText("未设置");
        }

        // Built from the stored values rather than from the labels, so the placeholder text is
        // never sent, only an empty string.
        BasicSettingData basicSettingData = new BasicSettingData(cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_name"), cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_place"), cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_user_info"));
        Gson gson = new Gson();
        DataUtils.sendBlueToothData("setBasicSetting", gson.toJson(basicSettingData));
    }

    /**
     * A label and its change link share one case. The 0, 1 and 2 passed to the picker match the
     * mType cases in onActivityResult that choose which preference is written.
     */
    @OnClick({R.id.btn_back, R.id.tv_name, R.id.tv_place, R.id.tv_user, R.id.txt_change_name, R.id.txt_change_place, R.id.txt_change_user, R.id.tv_init_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.txt_change_name:
                SelectNameOrPlaceActivity.actionStartForResult(this, 0, true);
                break;
            case R.id.tv_place:
            case R.id.txt_change_place:
                SelectNameOrPlaceActivity.actionStartForResult(this, 1, true);
                break;
            case R.id.tv_user:
            case R.id.txt_change_user:
                SelectNameOrPlaceActivity.actionStartForResult(this, 2, true);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_init_confirm: {
                // If any of the three values is empty, leaving setup is blocked: a toast asks for
                // all three and the screen stays open.
                if (cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_name").isEmpty()
                        || cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_place").isEmpty()
                        || cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_user_info").isEmpty()) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_please_select_name_or_place_or_user_info));
                    return;
                }
                // 跳转到主页
                startActivity(new Intent(this, PyxisServerMainActivity.class));
                // finish removes this screen, so pressing back from the main screen does not
                // return to setup.
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with its success result is handled. A cancelled pick
        // changes nothing and sends nothing.
        if (requestCode == SelectNameOrPlaceActivity.REQUEST_SELECT_NAME) {
            if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                return;
            }

            // A missing mType defaults to 0, so the text is saved as the name. Any value other
            // than 0, 1 or 2 saves nothing, but the current values are still resent below.
            String context = data.getStringExtra("context");
            switch (data.getIntExtra("mType", 0)) {
                case 0:
                    cn.com.norvotro.utils.PreferencesUtils.putString(this, "sampling_name", context);
                    tvName.setText(context);
                    break;
                case 1:
                    cn.com.norvotro.utils.PreferencesUtils.putString(this, "sampling_place", context);
                    tvPlace.setText(context);
                    break;
                case 2:
                    cn.com.norvotro.utils.PreferencesUtils.putString(this, "sampling_user_info", context);
                    tvUser.setText(context);
                    break;
            }
            // Resends all three values, not just the changed one, so each message carries the full
            // set.
            BasicSettingData basicSettingData = new BasicSettingData(cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_name"), cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_place"), cn.com.norvotro.utils.PreferencesUtils.getString(this, "sampling_user_info"));
            Gson gson = new Gson();
            DataUtils.sendBlueToothData("setBasicSetting", gson.toJson(basicSettingData));
        }
    }
}
