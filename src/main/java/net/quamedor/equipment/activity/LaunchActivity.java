package net.quamedor.equipment.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.quamedor.equipment.R;
import net.quamedor.equipment.utils.LoginBootStore;

/**
 * Launch screen of the handheld app. After a 3 s delay it opens the login screen, or, when a user
 * has already logged in since the last boot, goes on as a login would.
 */
public class LaunchActivity extends AppCompatActivity {
    private Handler uiHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (LoginBootStore.isLoginAfterBoot(LaunchActivity.this)) {
                LoginActivity.startHome(LaunchActivity.this);
            } else {
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView tvVersion = findViewById(R.id.tv_version);
            tvVersion.setText(getString(R.string.text_software_version, pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        uiHandler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the pending runnable from starting the next screen after this one is gone.
        uiHandler.removeCallbacks(runnable);
    }
}
