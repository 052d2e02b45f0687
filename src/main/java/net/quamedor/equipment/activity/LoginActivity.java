package net.quamedor.equipment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferenceUtils;

import com.bradania.library.develop.utils.security.Base64Util;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.UserData;
import net.quamedor.equipment.db.greendaodemo.db.UserDataDao;
import net.quamedor.equipment.utils.LogManager;
import net.quamedor.equipment.utils.LoginBootStore;

/**
 * Checks a user of the users table. A successful login is kept by LoginBootStore until logout or
 * the next boot, and leads to the sampling info setup while it is blank, else to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        etUserName.setText(LoginBootStore.getAccount(this));
    }

    @OnClick(R.id.bt_login)
    public void login() {
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils2.showCenteredToast(getString(R.string.text_please_input_user_name));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.showCenteredToast(getString(R.string.text_please_input_password));
            return;
        }
        UserDataDao userDataDao = ((HKApplication) getApplication()).getDaoSession().getUserDataDao();
        List<UserData> users = userDataDao.queryBuilder().where(UserDataDao.Properties.UserName.eq(userName),
                UserDataDao.Properties.Delete.eq(false)).list();
        // Passwords are stored encoded, so the typed one is encoded the same way before comparing.
        if (users.isEmpty() || !Base64Util.encode(password).equals(users.get(0).getPassword())) {
            ToastUtils2.showCenteredToast(getString(R.string.text_wrong_user_name_or_password));
            return;
        }
        LoginBootStore.saveLogin(this, userName, password);
        LogManager.addLog(this, userName, getString(R.string.text_logged_in));
        startHome(this);
        finish();
    }

    /**
     * Opens the sampling info setup while any of name, place and user info is blank, else the main
     * screen, as O3ServerLaunchActivity does for the O3 box.
     */
    public static void startHome(Activity activity) {
        if (PreferenceUtils.getString(activity, "sampling_name").isEmpty()
                || PreferenceUtils.getString(activity, "sampling_place").isEmpty()
                || PreferenceUtils.getString(activity, "sampling_user_info").isEmpty()) {
            activity.startActivity(new Intent(activity, SettingBasicInfoActivity.class)
                    .putExtra(SettingBasicInfoActivity.EXTRA_IS_INIT, true));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
