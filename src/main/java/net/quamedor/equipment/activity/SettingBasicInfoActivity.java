/*
 * Edits the sampling name, place and user kept in preferences under "sampling_name",
 * "sampling_place" and "sampling_user_info". Each value is picked in SelectNameOrPlaceActivity and
 * comes back through onActivityResult, which stores it and shows it. Launched with EXTRA_IS_INIT
 * set, the screen is a required first setup: back is hidden, and confirm opens MainActivity only
 * once all three values are non-empty.
 */
package net.quamedor.equipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.activity.BaseActivity;
import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;

/**
 * 基本信息设置
 */
public class SettingBasicInfoActivity extends BaseActivity {

    /**
     * Boolean extra; true hides back and shows the warning and the confirm button, while false or
     * absent shows back.
     */
    public static final String EXTRA_IS_INIT = "INTENT_EXTRA_IS_INIT";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.tv_init_setting_warning)
    TextView tvInitSettingWarning;

    @BindView(R.id.tv_name)
    CustomFontTextView tvName;

    @BindView(R.id.tv_place)
    CustomFontTextView tvPlace;

    @BindView(R.id.tv_user)
    CustomFontTextView tvUser;

    @BindView(R.id.tv_init_confirm)
    CustomFontTextView tvInitConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_basic_info);
        ButterKnife.bind(this);

        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_basic_info_setting));

        boolean isInit = getIntent().getBooleanExtra(EXTRA_IS_INIT, false);

        // In the false branch tvInitConfirm keeps whatever visibility the layout gives it.
        if (isInit) {
            btnBack.setVisibility(View.GONE);
            tvInitSettingWarning.setVisibility(View.VISIBLE);
            tvInitConfirm.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            tvInitSettingWarning.setVisibility(View.GONE);
        }

        restoreBasicInfo();
    }

    /**
     * Shows the stored name, place and user. An empty value shows a placeholder text; the stored
     * value stays empty, so the init confirm below still refuses it.
     */
    private void restoreBasicInfo() {
        if (!PreferenceUtils.getString(this, "sampling_name").isEmpty()) {
            tvName.setText(PreferenceUtils.getString(this, "sampling_name"));
        } else {
            tvName.setText("\u672a\u8bbe\u7f6e");
        }

        if (!PreferenceUtils.getString(this, "sampling_place").isEmpty()) {
            tvPlace.setText(PreferenceUtils.getString(this, "sampling_place"));
        } else {
            tvPlace.setText("\u672a\u8bbe\u7f6e");
        }

        if (!PreferenceUtils.getString(this, "sampling_user_info").isEmpty()) {
            tvUser.setText(PreferenceUtils.getString(this, "sampling_user_info"));
        } else {
            tvUser.setText("\u672a\u8bbe\u7f6e");
        }

    }

    @OnClick({R.id.btn_back, R.id.tv_name, R.id.tv_place, R.id.tv_user, R.id.txt_change_name,
            R.id.txt_change_place, R.id.txt_change_user, R.id.tv_init_confirm})
    public void onClick(View view) {
        // A row and its change link share a case and pass the same type code (0 name, 1 place, 2
        // user), which comes back as the "mType" extra and picks the preference key in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.txt_change_name:
            case R.id.tv_name:
                SelectNameOrPlaceActivity.start(this, 0, true);
                break;
            case R.id.txt_change_place:
            case R.id.tv_place:
                SelectNameOrPlaceActivity.start(this, 1, true);
                break;
            case R.id.txt_change_user:
            case R.id.tv_user:
                SelectNameOrPlaceActivity.start(this, 2, true);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_init_confirm:
                // Any empty value blocks leaving setup; otherwise MainActivity starts and this
                // screen finishes, so back does not return here.
                if (PreferenceUtils.getString(this, "sampling_name").isEmpty()
                        || PreferenceUtils.getString(this, "sampling_place").isEmpty()
                        || PreferenceUtils.getString(this, "sampling_user_info").isEmpty()) {
                    ToastUtils2.showCenteredToast(getString(R.string.text_please_select_name_or_place_or_user_info));
                    return;
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the stored values untouched; a selected
        // result must carry data with the chosen text under "context".
        if (requestCode == SelectNameOrPlaceActivity.REQUEST_SELECT_NAME) {
            if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                return;
            }
            String context = data.getStringExtra("context");
            int type = data.getIntExtra("mType", 0);
            // Unknown type codes are ignored; for known codes the stored value and the shown text
            // change together.
            switch (type) {
                case 0:
                    PreferenceUtils.putString(this, "sampling_name", context);
                    tvName.setText(context);
                    break;
                case 1:
                    PreferenceUtils.putString(this, "sampling_place", context);
                    tvPlace.setText(context);
                    break;
                case 2:
                    PreferenceUtils.putString(this, "sampling_user_info", context);
                    tvUser.setText(context);
                    break;
                default:
                    break;
            }
        }
    }
}
