/*
 * Settings menu screen in which four clickable views, bound by ButterKnife, lead to the back
 * action, the basic info screen, the regular settings screen, or, behind a password dialog, the
 * advanced settings screen. ButterKnife.bind has to run after setContentView so the bound views
 * and the click handler can be found.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.ui.ToastUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerBaseActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingBasicInfoActivity;
import net.quamedor.equipment.ui.ManagePasswordDialog;

public class BjPyxisServerMineActivity extends PyxisServerBaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyxis_mine_dark);
        ButterKnife.bind(this);

        CustomFontTextView txtTitle = findViewById(R.id.txt_base_title);
        txtTitle.setText(R.string.text_setting);
        btnBack.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ll_advance_setting, R.id.ll_setting, R.id.btn_back, R.id.ll_sample_setting})
    public void onClick(View view) {
        // Dispatches on the clicked view's id, and each id listed in @OnClick has its own case.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_sample_setting:
                startActivity(new Intent(this, PyxisServerSettingBasicInfoActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(this, BjPyxisServerSettingActivity.class));
                break;
            case R.id.ll_advance_setting:
                // The advanced screen opens only when the dialog input equals one of two fixed
                // strings; any other input shows an error toast and keeps this screen open.
                ManagePasswordDialog dialog = new ManagePasswordDialog(this, input -> {
                    if (input.equals("123456") || input.equals("12345678")) {
                        startActivity(new Intent(this, BjPyxisServerSettingAdvanceActivity.class));
                    } else {
                        ToastUtils.showTextToast("密码错误");
                    }
                });
                dialog.show();
                break;
        }
    }
}
