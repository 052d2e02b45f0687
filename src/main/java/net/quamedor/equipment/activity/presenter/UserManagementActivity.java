/*
 * Lists users whose Delete flag is false and lets the operator add, edit or soft-delete them.
 * onCreate gets the UserDataDao from the application's DAO session, then attaches a
 * UserItemAdapter and a listener. Each action re-runs the same not-deleted query, so adapter rows
 * and query results are matched by position. Adding and editing both go to AddUserActivity, with a
 * boolean extra selecting the mode, and onResume reloads the list whenever the screen is shown
 * again.
 */
package net.quamedor.equipment.activity.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.annotation.NonNull;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.UserItemAdapter;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.UserData;
import net.quamedor.equipment.db.greendaodemo.db.UserDataDao;

public class UserManagementActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_right_title)
    CustomFontTextView txtRightTitle;

    private UserDataDao userDataDao;
    @BindView(R.id.rv)
    RecyclerView rv;

    // 用户列表适配器
    private UserItemAdapter adapter;

    @Override
    @OnClick({R.id.btn_back, R.id.txt_right_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_right_title:
                Intent intent = new Intent(UserManagementActivity.this, AddUserActivity.class);
                intent.putExtra("INTENT_KEY_ADD_USER", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_user_management);
        ButterKnife.bind(this);
        // 标题设置
        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_user_management));
        btnBack.setVisibility(View.VISIBLE);
        txtRightTitle.setVisibility(View.VISIBLE);


        // Assumes the Application object is an HKApplication; any other class would fail this
        // cast.
        userDataDao = ((HKApplication) getApplication()).getDaoSession().getUserDataDao();

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserItemAdapter(this);
        rv.setAdapter(adapter);
        // 获取所有未删除的用户数据
        adapter.setUsers(userDataDao.queryBuilder().where(UserDataDao.Properties.Delete.eq(false)).list());

        adapter.setListener(new UserItemAdapter.UserActionListener() {
            @Override
            public void onEditUser(int position) {
                // Edit mode sets the add flag to false and adds the row's user id, narrowed from
                // Long to int.
                Intent intent = new Intent(UserManagementActivity.this, AddUserActivity.class);
                intent.putExtra("INTENT_KEY_ADD_USER", false);
                // The extra is the id of the user shown in that row, read from the same list order.
                intent.putExtra("INTENT_KEY_USER_DATA", userDataDao.queryBuilder().where(UserDataDao.Properties.Delete.eq(false)).list().get(position).getId().intValue());
                startActivity(intent);
            }

            @Override
            public void onDeleteUser(int position) {
                // position must be a valid index into the freshly queried list; it matches the
                // adapter's row because both come from the same not-deleted query.
                UserData userData = userDataDao.queryBuilder().where(UserDataDao.Properties.Delete.eq(false)).list().get(position);
                // The row is kept and only flagged, so it drops out of every query here that
                // filters on Delete being false.
                userData.setDelete(true);
                userDataDao.update(userData);
                // Reloading from the database, rather than removing one row, keeps adapter
                // positions aligned with the query.
                adapter.setUsers(userDataDao.queryBuilder().where(UserDataDao.Properties.Delete.eq(false)).list());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start as well as on return from AddUserActivity, so users
        // added or edited there show up.
        adapter.setUsers(userDataDao.queryBuilder().where(UserDataDao.Properties.Delete.eq(false)).list());
    }
}
