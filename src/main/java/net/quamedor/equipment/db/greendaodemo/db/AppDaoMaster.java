/*
 * Sets up a greenDAO master for twelve DAO types. The constructor registers each DAO class against
 * a database at SCHEMA_VERSION, and newSession builds an AppDaoSession from the configs collected
 * that way. The nested helpers tie schema creation and upgrade to the platform open helper:
 * OpenHelper creates every table on first open, and DevOpenHelper answers an upgrade by dropping
 * and recreating them. newDevSession chains these steps: it opens a writable database through
 * DevOpenHelper and returns a session with the default identity scope.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version. Raising it sends an existing database
     * with a lower version through onUpgrade, which in DevOpenHelper discards all rows.
     */
    public static final int SCHEMA_VERSION = 49;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE. With ifNotExists false, a table that already
        // exists makes the statement fail.
        ChromaDataDao.createTable(db, ifNotExists);
        LimitInfoDao.createTable(db, ifNotExists);
        MeasureDateDao.createTable(db, ifNotExists);
        NameOrPlaceDao.createTable(db, ifNotExists);
        O3AvgDataDao.createTable(db, ifNotExists);
        O3DataDao.createTable(db, ifNotExists);
        PF300DataDao.createTable(db, ifNotExists);
        PyxisDataDao.createTable(db, ifNotExists);
        PyxisLinearCalibDataDao.createTable(db, ifNotExists);
        QcGroupDataDao.createTable(db, ifNotExists);
        RecipientDao.createTable(db, ifNotExists);
        UserDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Matches createAllTables table for table. A DAO added to one list must be added to the
        // other, or its table either survives upgrades or is never created.
        ChromaDataDao.dropTable(db, ifExists);
        LimitInfoDao.dropTable(db, ifExists);
        MeasureDateDao.dropTable(db, ifExists);
        NameOrPlaceDao.dropTable(db, ifExists);
        O3AvgDataDao.dropTable(db, ifExists);
        O3DataDao.dropTable(db, ifExists);
        PF300DataDao.dropTable(db, ifExists);
        PyxisDataDao.dropTable(db, ifExists);
        PyxisLinearCalibDataDao.dropTable(db, ifExists);
        QcGroupDataDao.dropTable(db, ifExists);
        RecipientDao.dropTable(db, ifExists);
        UserDataDao.dropTable(db, ifExists);
    }

    /**
     * Opens a session through a {@link DevOpenHelper}, which drops all tables on upgrade.
     */
    public static AppDaoSession newDevSession(Context context, String name) {
        // Opening through the dev helper means any schema version change erases data. The session
        // from newSession() uses the Session identity scope.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        return new AppDaoMaster(db).newSession();
    }

    public AppDaoMaster(SQLiteDatabase db) {
        // Wraps the raw platform database in greenDAO's Database interface so both constructors
        // share one setup path.
        this(new StandardDatabase(db));
    }

    public AppDaoMaster(org.greenrobot.greendao.database.Database db) {
        // The superclass keeps db and an empty daoConfigMap. Each registerDaoClass below adds that
        // DAO's config, and AppDaoSession later looks up exactly these twelve entries.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChromaDataDao.class);
        registerDaoClass(LimitInfoDao.class);
        registerDaoClass(MeasureDateDao.class);
        registerDaoClass(NameOrPlaceDao.class);
        registerDaoClass(O3AvgDataDao.class);
        registerDaoClass(O3DataDao.class);
        registerDaoClass(PF300DataDao.class);
        registerDaoClass(PyxisDataDao.class);
        registerDaoClass(PyxisLinearCalibDataDao.class);
        registerDaoClass(QcGroupDataDao.class);
        registerDaoClass(RecipientDao.class);
        registerDaoClass(UserDataDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session yields the same object.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link AppDaoMaster#createAllTables(org.greenrobot.greendao.database.Database, boolean)} when the tables are created.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a new database file, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table missing from an older schema does not abort the upgrade.
            // onCreate then recreates everything empty, with no data migration.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
