/*
 * Shows the client settings menu and sends each tapped row to its own screen: device time, method
 * list, data ranges, and an advanced debug screen that opens only after a password dialog. click
 * is the single handler for the back button and for every row, and it switches on the view id. A
 * new row therefore needs both a layout id and a case here, or tapping it does nothing.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradania.library.develop.utils.ui.ToastUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.ui.ManagePasswordDialog;

/**
 * 客户端设置：设备时间、方法、数据分段、调试（高级设置，需密码）
 */
public class BjClientSettingActivity extends AppBaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_client_setting);
        // bind has to run after setContentView, because it looks up btn_back in the layout that
        // call inflated.
        ButterKnife.bind(this);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_time:
                startActivity(new Intent(this, BjPyxisServerSettingActivity.class));
                break;
            case R.id.layout_method:
                startActivity(new Intent(this, BjClientMethodListActivity.class));
                break;
            case R.id.layout_data:
                startActivity(new Intent(this, BjDataRangeSettingActivity.class));
                break;
            case R.id.layout_debug:
                // The dialog passes the typed text to this callback. Either of two fixed passwords
                // opens the advanced screen. Any other input shows a wrong-password toast and
                // leaves the user on this screen.
                new ManagePasswordDialog(this, input -> {
                    if (input.equals("123456") || input.equals("12345678")) {
                        startActivity(new Intent(this, BjPyxisServerSettingAdvanceActivity.class));
                    } else {
                        ToastUtils.showTextToast("密码错误");
                    }
                }).show();
                break;
        }
    }
}
