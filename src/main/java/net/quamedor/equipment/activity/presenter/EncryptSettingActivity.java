/*
 * Shows one toggle that switches a stored factory pattern flag, kept in preferences under
 * Setting_enable_factory_pattern_key. onCreate copies the stored value into the toggle, and each
 * tap on the toggle writes the new state back. Back and close only finish the screen.
 */
package net.quamedor.equipment.activity.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

public class EncryptSettingActivity extends AppCompatActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.toggle_button)
    ToggleButton toggleButton;

    /**
     * Back and close share one branch and set no result, since the flag is already stored on each
     * toggle tap.
     */
    @OnClick({R.id.btn_back, R.id.toggle_button, R.id.txt_close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.txt_close_btn:
                finish();
                break;
            case R.id.toggle_button:

                // Writes only when the toggle differs from the stored value, so a tap that leaves
                // them equal causes no write; an unset preference counts as false.
                boolean isEnabled = PreferenceUtils.getBoolean(this, "Setting_enable_factory_pattern_key", false);
                if (toggleButton.isChecked() != isEnabled) {
                    PreferenceUtils.putBoolean(this, "Setting_enable_factory_pattern_key", toggleButton.isChecked());
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止手机息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_encry_setting);
        ButterKnife.bind(this);

        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_software_setting));
        btnBack.setVisibility(View.VISIBLE);

        boolean isEnabled = PreferenceUtils.getBoolean(this, "Setting_enable_factory_pattern_key", false);
        // Seeding the toggle from the stored flag keeps the comparison in onClick consistent with
        // what the user sees.
        toggleButton.setChecked(isEnabled);
    }


}
