/*
 * Checks, under Robolectric, that starting the application creates every expected table and seeds
 * exactly one admin user, even after a second start. The table names are read from sqlite_master
 * into a set, and each expected name is then looked up in it. The user check loads all UserData
 * rows through the application's DAO session.
 */
package net.quamedor.equipment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.bradania.library.develop.utils.security.Base64Util;

import net.quamedor.equipment.db.greendao.entry.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HKApplicationTest {

    @Test
    public void startOpensEveryTableAndSeedsTheAdminOnce() {
        // The runner has already run onCreate once when it built this application.
        HKApplication app = (HKApplication) RuntimeEnvironment.getApplication();
        Set<String> tables = new HashSet<>();
        // Filtering sqlite_master on type='table' leaves out indexes and views, so the set holds
        // table names only.
        try (Cursor c = app.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"USER_DATA", "PF300_DATA", "PYXIS_DATA", "O3_DATA", "O3_AVG_DATA", "LIMIT_INFO",
                "NAME_OR_PLACE", "RECIPIENT", "QC_GROUP_DATA", "CHROMA_DATA", "MEASURE_DATE", "PYXIS_LINEAR_CALIB_DATA"}) {
            // The table name is the assertion message, so a failure names the missing table.
            assertTrue(t, tables.contains(t));
        }

        // A second start finds the table filled and seeds nothing.
        app.onCreate();
        List<UserData> users = app.getDaoSession().getUserDataDao().loadAll();
        // A count of one after two starts shows the seeding skips a table that already holds a
        // user.
        assertEquals(1, users.size());
        assertEquals("admin", users.get(0).getUserName());
        assertNotEquals("admin", users.get(0).getPassword());
        // The stored password differs from the plain name and equals its Base64Util encoding, so
        // the seed stores the encoded form.
        assertEquals(Base64Util.encode("admin"), users.get(0).getPassword());
    }
}
