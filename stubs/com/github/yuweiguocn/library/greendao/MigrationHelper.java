// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn:GreenDaoUpgradeHelper),
// which no registry here serves. It keeps the rows of every table across a schema upgrade.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The library also has migrate overloads that drop and create the tables through the DAO classes
 * themselves. This stub has only the form that takes a listener.
 */
public final class MigrationHelper {

    public static boolean DEBUG = false;
    private static final String TAG = "MigrationHelper";
    private static final String SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Copies each table into a temporary one, lets the listener drop and create all tables in the new
     * schema, then copies back the columns that both schemas have (new NOT NULL columns get 0 or '')
     * and drops the temporary tables.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (columns(db, table).isEmpty()) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + SUFFIX + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
            tables.add(table);
            log("copied aside " + table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> old = columns(db, table + SUFFIX);
            StringBuilder into = new StringBuilder();
            StringBuilder from = new StringBuilder();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String value;
                    if (old.contains(name)) {
                        value = "\"" + name + "\"";
                    } else if (cursor.getInt(cursor.getColumnIndex("notnull")) != 0) {
                        value = "TEXT".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("type"))) ? "''" : "0";
                    } else {
                        continue;
                    }
                    into.append(into.length() == 0 ? "" : ",").append('"').append(name).append('"');
                    from.append(from.length() == 0 ? "" : ",").append(value);
                }
            } finally {
                cursor.close();
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + from + " FROM \"" + table + SUFFIX + "\"");
            }
            db.execSQL("DROP TABLE \"" + table + SUFFIX + "\"");
            log("restored " + table + " (" + into + ")");
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
