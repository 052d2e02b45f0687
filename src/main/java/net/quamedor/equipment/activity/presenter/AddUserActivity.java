/*
 * Screen that either creates a user record or changes an existing user's password, chosen by a
 * boolean intent extra that defaults to create. Both paths require the two password fields to be
 * non-empty and equal. They then pass the password through Base64Util.encode, write it through the
 * UserDataDao from the application's DAO session, show a toast and close the screen. Any failed
 * check shows a toast and leaves the screen open.
 */
package net.quamedor.equipment.activity.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.commonweight.CustomFontTextView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import com.bradania.library.develop.utils.security.Base64Util;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.UserData;
import net.quamedor.equipment.db.greendaodemo.db.UserDataDao;

public class AddUserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are filled by the generated binding when onCreate calls ButterKnife.bind.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.et_user_name)
    AppCompatEditText etUserName;
    @BindView(R.id.et_password)
    AppCompatEditText etPassword;
    @BindView(R.id.et_password_sure)
    AppCompatEditText etPasswordSure;
    private UserDataDao userDataDao;
    /**
     * True creates a user; false edits the user whose id came in the intent.
     */
    private boolean isAddMode;
    /**
     * Id taken from the intent in edit mode; it is -1 when the extra is absent.
     */
    private int userId;
    /**
     * Row loaded in onCreate for edit mode; it stays null when no row has that id, and
     * updatePassword then refuses with a toast.
     */
    private UserData editingUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        // Must follow setContentView so the bound views exist; the view fields are null before
        // this line.
        ButterKnife.bind(this);
        // Title for create mode; edit mode overwrites it below.
        txtBaseTitle.setText(R.string.text_add_user);
        btnBack.setVisibility(View.VISIBLE);
        userDataDao = ((HKApplication) getApplication()).getDaoSession().getUserDataDao();
        isAddMode = getIntent().getBooleanExtra("INTENT_KEY_ADD_USER", true);
        if (!isAddMode) {
            // In edit mode the name is locked and only the password can change.
            etUserName.setEnabled(false);
            userId = getIntent().getIntExtra("INTENT_KEY_USER_DATA", -1);
            // The int id is turned into a long through its decimal text, for example 42 becomes
            // "42" and then 42L, to match the Id property; the first matching row, if any, is
            // used.
            List<UserData> userDataList = userDataDao.queryBuilder().where(UserDataDao.Properties.Id.eq(Long.parseLong("" + userId))).list();
            if (!userDataList.isEmpty()) {
                editingUser = userDataList.get(0);
                etUserName.setText(editingUser.getUserName());
            }
            txtBaseTitle.setText("修改用户");
        }

    }

    /**
     * Checks run in order, and the first failure shows its toast and returns. With a filled
     * password and an empty confirmation, only the missing confirmation is reported. The
     * missing-user check comes after all input checks.
     */
    private void updatePassword() {
        String password = etPassword.getText().toString();
        String passwordSure = etPasswordSure.getText().toString();

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passwordSure)) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!password.equals(passwordSure)) {
            Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        if (editingUser == null) {
            Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the password is changed; update writes the whole loaded entity back by its key.
        editingUser.setPassword(Base64Util.encode(password));
        userDataDao.update(editingUser);
        ToastUtils.showShortToast(this, "修改成功");
        finish();
    }

    /**
     * Applies the same input checks as updatePassword, but first requires a user name, and then
     * rejects a name already held by a row whose Delete flag is false.
     */
    private void addUser() {
        String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        String passwordSure = etPasswordSure.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passwordSure)) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!password.equals(passwordSure)) {
            Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // Rows flagged as deleted are not counted, so a name used only by deleted rows can be
        // added again.
        List<UserData> userDataList = userDataDao.queryBuilder().where(UserDataDao.Properties.UserName.eq(userName)).where(UserDataDao.Properties.Delete.eq(false)).list();
        if (userDataList.size() > 0) {
            Toast.makeText(this, "用户已存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the name and the encoded password are set before insert.
        UserData user = new UserData();
        user.setUserName(userName);
        user.setPassword(Base64Util.encode(password));
        userDataDao.insert(user);
        ToastUtils.showShortToast(this, "添加成功");
        finish();
    }

    /**
     * Called for the back and confirm buttons through the generated binding; confirm picks add or
     * update from isAddMode, which is fixed in onCreate.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.bt_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_sure:
                if (isAddMode) {
                    addUser();
                } else {
                    updatePassword();
                }
                break;
        }
    }
}
