/*
 * Plugs a row-keeping upgrade into the generated open helper. onUpgrade hands the schema work to
 * MigrationHelper, which copies each listed table aside, drops and re-creates all tables through
 * AppDaoMaster, then restores the copied rows into the new columns.
 */
package net.quamedor.equipment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import net.quamedor.equipment.db.greendaodemo.db.AppDaoMaster;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.NameOrPlaceDao;
import net.quamedor.equipment.db.greendaodemo.db.O3AvgDataDao;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;
import net.quamedor.equipment.db.greendaodemo.db.QcGroupDataDao;
import net.quamedor.equipment.db.greendaodemo.db.RecipientDao;
import net.quamedor.equipment.db.greendaodemo.db.UserDataDao;

import org.greenrobot.greendao.database.Database;

/**
 * Opens huakong.db and, unlike AppDaoMaster.DevOpenHelper, keeps the stored rows when the schema
 * version goes up: the tables are rebuilt through MigrationHelper.
 */
public class DatabaseHelper extends AppDaoMaster.OpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // name selects the database file to open; a null factory gives the platform's default
        // cursor.
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs for any upgrade whatever oldVersion and newVersion are. Only the tables of the DAO
        // classes listed at the end are copied aside and restored; a table left off that list
        // comes back empty after the drop and re-create, so a new entity's DAO belongs in the
        // list.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The listener is how MigrationHelper reaches the create and drop code; it passes
                // ifNotExists and ifExists itself.
                AppDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                AppDaoMaster.dropAllTables(db, ifExists);
            }
        }, ChromaDataDao.class, LimitInfoDao.class, MeasureDateDao.class, NameOrPlaceDao.class,
                O3AvgDataDao.class, O3DataDao.class, PF300DataDao.class, PyxisDataDao.class,
                PyxisLinearCalibDataDao.class, QcGroupDataDao.class, RecipientDao.class, UserDataDao.class);
    }
}
