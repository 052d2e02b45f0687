/*
 * Covers the user management screens on the app's GreenDAO database. The list activity shows the
 * users, and its title and row buttons start AddUserActivity, which checks the form and writes the
 * user. fillAndConfirm is the shared path: it builds AddUserActivity from an intent, fills the
 * fields and confirms. A finishing activity means the input was accepted; one that stays open
 * means a toast refused it. Each test starts from a database that holds only the admin user.
 */
package net.quamedor.equipment.activity.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradania.library.develop.utils.security.Base64Util;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.UserData;
import net.quamedor.equipment.db.greendaodemo.db.UserDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagementActivityTest {

    private UserDataDao dao() {
        // Uses the application's DaoSession, the same one the activities use, so queries here see
        // their inserts and deletes.
        return ((HKApplication) RuntimeEnvironment.getApplication()).getDaoSession().getUserDataDao();
    }

    /**
     * A null name leaves the name field as the intent set it, which is how the edit flow keeps the
     * prefilled name.
     */
    private AddUserActivity fillAndConfirm(Intent intent, String name, String password, String again) {
        AddUserActivity activity = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        if (name != null) ((EditText) activity.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_password_sure)).setText(again);
        activity.findViewById(R.id.bt_sure).performClick();
        // Idles so that the save, the toast and the finish() call have all happened before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listShowsTheUsersAndAnAddedUserJoinsIt() {
        ActivityController<UserManagementActivity> controller =
                Robolectric.buildActivity(UserManagementActivity.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        // The starting list has one row, the admin user.
        assertEquals(1, rv.getAdapter().getItemCount());

        controller.get().findViewById(R.id.txt_right_title).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());

        AddUserActivity add = fillAndConfirm(next, "operator", "secret", "secret");
        // Finishing means the add was accepted.
        assertTrue(add.isFinishing());
        List<UserData> users = dao().queryBuilder().where(UserDataDao.Properties.UserName.eq("operator")).list();
        assertEquals(1, users.size());
        // The new user's password checks against its encoded form, never the plain text.
        assertEquals(Base64Util.encode("secret"), users.get(0).getPassword());

        // Pausing and resuming makes the list reload from the database, so the count goes from 1
        // to 2.
        controller.pause().resume();
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void addRefusesAnEmptyNameAMismatchAndADuplicate() {
        // This extra opens the screen in add mode; the same intent is reused, and each attempt
        // builds a fresh activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class)
                .putExtra("INTENT_KEY_ADD_USER", true);
        // An empty name, mismatched passwords and the existing name "admin" are each refused with
        // a toast and keep the screen open.
        assertTrue(!fillAndConfirm(intent, "", "a", "a").isFinishing());
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertTrue(!fillAndConfirm(intent, "bob", "a", "b").isFinishing());
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(!fillAndConfirm(intent, "admin", "a", "a").isFinishing());
        assertEquals("用户已存在", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts added a row, so only admin remains.
        assertEquals(1, dao().loadAll().size());
    }

    /** The row of the list that shows this user. */
    private static android.view.View row(UserManagementActivity list, String name) {
        RecyclerView rv = list.findViewById(R.id.rv);
        // Measure and layout make the RecyclerView create its row views; before layout
        // getChildCount is 0 and every lookup would fail.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView user = rv.getChildAt(i).findViewById(R.id.txt_user_name);
            if (name.contentEquals(user.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void afterADeleteEachRowStillActsOnTheUserItShows() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class)
                .putExtra("INTENT_KEY_ADD_USER", true);
        // The database now holds four users: admin and the three added here.
        for (String name : new String[]{"bob", "carol", "dave"}) fillAndConfirm(add, name, "pw", "pw");
        UserManagementActivity list = Robolectric.buildActivity(UserManagementActivity.class).setup().get();

        // Rows are found by name for each delete because positions shift after the first delete;
        // each button must still act on the user its row shows.
        row(list, "bob").findViewById(R.id.txt_user_delete).performClick();
        row(list, "dave").findViewById(R.id.txt_user_delete).performClick();
        // Deleted users stay in the table with Delete set, so only users not marked deleted are
        // counted; admin and the middle user remain, in insertion order.
        List<UserData> left = dao().queryBuilder().where(UserDataDao.Properties.Delete.eq(false)).list();
        assertEquals(2, left.size());
        assertEquals("admin", left.get(0).getUserName());
        assertEquals("carol", left.get(1).getUserName());

        row(list, "carol").findViewById(R.id.txt_user_alter).performClick();
        // The edit button starts AddUserActivity with that user's name already filled in.
        AddUserActivity edit = Robolectric.buildActivity(AddUserActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("carol", ((TextView) edit.findViewById(R.id.et_user_name)).getText().toString());
    }

    @Test
    public void changePasswordStoresTheNewEncodedPassword() {
        UserManagementActivity list = Robolectric.buildActivity(UserManagementActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        // Position 0 is the admin row, the only user in this test.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_user_alter).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();

        // A null name keeps the prefilled "admin"; only the passwords are changed.
        AddUserActivity activity = fillAndConfirm(edit, null, "newpass", "newpass");
        assertEquals("admin", ((TextView) activity.findViewById(R.id.et_user_name)).getText().toString());
        assertTrue(activity.isFinishing());
        // The stored password is the encoded form of the new one.
        assertEquals(Base64Util.encode("newpass"), dao().loadAll().get(0).getPassword());
    }
}
