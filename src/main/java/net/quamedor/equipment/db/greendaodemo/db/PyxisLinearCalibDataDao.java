/*
 * Maps PyxisLinearCalibData to the PYXIS_LINEAR_CALIB_DATA table for greenDAO. The table has an
 * autoincrement _id key, a method name kept unique by an index, and twelve float calibration
 * values (slope, intercept and R for four compounds) stored as REAL NOT NULL. Writes go through
 * bindValues and reads through readEntity. After an insert, updateKeyAfterInsert copies the new
 * row id back into the entity. The Properties ordinals, CREATE TABLE column order, bind indices
 * (ordinal plus one) and cursor offsets must all change together when a column is added or
 * reordered.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PYXIS_LINEAR_CALIB_DATA".
*/
public class PyxisLinearCalibDataDao extends AbstractDao<PyxisLinearCalibData, Long> {

    public static final String TABLENAME = "PYXIS_LINEAR_CALIB_DATA";

    /**
     * Properties of entity PyxisLinearCalibData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is declared INTEGER PRIMARY KEY, so it is SQLite's row id, and ordinal 0 carries the
         * primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Besides _id, this is the only column that can hold NULL, and readEntity keeps a NULL as
         * a null name.
         */
        public final static Property MethodName = new Property(1, String.class, "methodName", false, "METHOD_NAME");
        /**
         * Ordinals 2 to 13 run through the slopes, then the intercepts, then the R values, each
         * group in benzene, toluene, ethylbenzene, xylene order.
         */
        public final static Property BenzeneSlope = new Property(2, float.class, "benzeneSlope", false, "BENZENE_SLOPE");
        public final static Property TolueneSlope = new Property(3, float.class, "tolueneSlope", false, "TOLUENE_SLOPE");
        public final static Property EthylbenzeneSlope = new Property(4, float.class, "ethylbenzeneSlope", false, "ETHYLBENZENE_SLOPE");
        public final static Property XyleneSlope = new Property(5, float.class, "xyleneSlope", false, "XYLENE_SLOPE");
        public final static Property BenzeneIntercept = new Property(6, float.class, "benzeneIntercept", false, "BENZENE_INTERCEPT");
        public final static Property TolueneIntercept = new Property(7, float.class, "tolueneIntercept", false, "TOLUENE_INTERCEPT");
        public final static Property EthylbenzeneIntercept = new Property(8, float.class, "ethylbenzeneIntercept", false, "ETHYLBENZENE_INTERCEPT");
        public final static Property XyleneIntercept = new Property(9, float.class, "xyleneIntercept", false, "XYLENE_INTERCEPT");
        public final static Property BenzeneR = new Property(10, float.class, "benzeneR", false, "BENZENE_R");
        public final static Property TolueneR = new Property(11, float.class, "tolueneR", false, "TOLUENE_R");
        public final static Property EthylbenzeneR = new Property(12, float.class, "ethylbenzeneR", false, "ETHYLBENZENE_R");
        public final static Property XyleneR = new Property(13, float.class, "xyleneR", false, "XYLENE_R");
    }


    public PyxisLinearCalibDataDao(DaoConfig config) {
        super(config);
    }
    
    public PyxisLinearCalibDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index are created only when they are
        // missing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Under AUTOINCREMENT, SQLite never reuses the id of a deleted row. The unique index on
        // METHOD_NAME rejects a second row with the same name, although SQLite lets several rows
        // hold a NULL name.
        db.execSQL("CREATE TABLE " + constraint + "\"PYXIS_LINEAR_CALIB_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"METHOD_NAME\" TEXT," + // 1: methodName
                "\"BENZENE_SLOPE\" REAL NOT NULL ," + // 2: benzeneSlope
                "\"TOLUENE_SLOPE\" REAL NOT NULL ," + // 3: tolueneSlope
                "\"ETHYLBENZENE_SLOPE\" REAL NOT NULL ," + // 4: ethylbenzeneSlope
                "\"XYLENE_SLOPE\" REAL NOT NULL ," + // 5: xyleneSlope
                "\"BENZENE_INTERCEPT\" REAL NOT NULL ," + // 6: benzeneIntercept
                "\"TOLUENE_INTERCEPT\" REAL NOT NULL ," + // 7: tolueneIntercept
                "\"ETHYLBENZENE_INTERCEPT\" REAL NOT NULL ," + // 8: ethylbenzeneIntercept
                "\"XYLENE_INTERCEPT\" REAL NOT NULL ," + // 9: xyleneIntercept
                "\"BENZENE_R\" REAL NOT NULL ," + // 10: benzeneR
                "\"TOLUENE_R\" REAL NOT NULL ," + // 11: tolueneR
                "\"ETHYLBENZENE_R\" REAL NOT NULL ," + // 12: ethylbenzeneR
                "\"XYLENE_R\" REAL NOT NULL );"); // 13: xyleneR
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PYXIS_LINEAR_CALIB_DATA_METHOD_NAME ON \"PYXIS_LINEAR_CALIB_DATA\"" +
                " (\"METHOD_NAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYXIS_LINEAR_CALIB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PyxisLinearCalibData entity) {
        // The statement is reused, so clearing first matters. A null id stays unbound, SQLite
        // receives NULL for the INTEGER PRIMARY KEY and assigns a fresh row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String methodName = entity.getMethodName();
        if (methodName != null) {
            stmt.bindString(2, methodName);
        }
        // Floats widen to double for binding, and readEntity narrows them back with getFloat, so a
        // stored value round-trips exactly. For example, a slope of 1 set by init comes back as
        // 1.0f.
        stmt.bindDouble(3, entity.getBenzeneSlope());
        stmt.bindDouble(4, entity.getTolueneSlope());
        stmt.bindDouble(5, entity.getEthylbenzeneSlope());
        stmt.bindDouble(6, entity.getXyleneSlope());
        stmt.bindDouble(7, entity.getBenzeneIntercept());
        stmt.bindDouble(8, entity.getTolueneIntercept());
        stmt.bindDouble(9, entity.getEthylbenzeneIntercept());
        stmt.bindDouble(10, entity.getXyleneIntercept());
        stmt.bindDouble(11, entity.getBenzeneR());
        stmt.bindDouble(12, entity.getTolueneR());
        stmt.bindDouble(13, entity.getEthylbenzeneR());
        stmt.bindDouble(14, entity.getXyleneR());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PyxisLinearCalibData entity) {
        // The Android SQLiteStatement variant must keep exactly the same indices and order as the
        // DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String methodName = entity.getMethodName();
        if (methodName != null) {
            stmt.bindString(2, methodName);
        }
        stmt.bindDouble(3, entity.getBenzeneSlope());
        stmt.bindDouble(4, entity.getTolueneSlope());
        stmt.bindDouble(5, entity.getEthylbenzeneSlope());
        stmt.bindDouble(6, entity.getXyleneSlope());
        stmt.bindDouble(7, entity.getBenzeneIntercept());
        stmt.bindDouble(8, entity.getTolueneIntercept());
        stmt.bindDouble(9, entity.getEthylbenzeneIntercept());
        stmt.bindDouble(10, entity.getXyleneIntercept());
        stmt.bindDouble(11, entity.getBenzeneR());
        stmt.bindDouble(12, entity.getTolueneR());
        stmt.bindDouble(13, entity.getEthylbenzeneR());
        stmt.bindDouble(14, entity.getXyleneR());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The null check keeps a missing id as null instead of turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PyxisLinearCalibData readEntity(Cursor cursor, int offset) {
        // Rebuilds the entity through the full constructor, with column k at offset + k. The
        // offset is nonzero when this entity's columns follow others in a joined cursor. The float
        // columns are read without null checks because the schema declares them NOT NULL.
        PyxisLinearCalibData entity = new PyxisLinearCalibData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // methodName
            cursor.getFloat(offset + 2), // benzeneSlope
            cursor.getFloat(offset + 3), // tolueneSlope
            cursor.getFloat(offset + 4), // ethylbenzeneSlope
            cursor.getFloat(offset + 5), // xyleneSlope
            cursor.getFloat(offset + 6), // benzeneIntercept
            cursor.getFloat(offset + 7), // tolueneIntercept
            cursor.getFloat(offset + 8), // ethylbenzeneIntercept
            cursor.getFloat(offset + 9), // xyleneIntercept
            cursor.getFloat(offset + 10), // benzeneR
            cursor.getFloat(offset + 11), // tolueneR
            cursor.getFloat(offset + 12), // ethylbenzeneR
            cursor.getFloat(offset + 13) // xyleneR
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PyxisLinearCalibData entity, int offset) {
        // Refreshes an existing instance in place, reading the columns in the same order as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMethodName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBenzeneSlope(cursor.getFloat(offset + 2));
        entity.setTolueneSlope(cursor.getFloat(offset + 3));
        entity.setEthylbenzeneSlope(cursor.getFloat(offset + 4));
        entity.setXyleneSlope(cursor.getFloat(offset + 5));
        entity.setBenzeneIntercept(cursor.getFloat(offset + 6));
        entity.setTolueneIntercept(cursor.getFloat(offset + 7));
        entity.setEthylbenzeneIntercept(cursor.getFloat(offset + 8));
        entity.setXyleneIntercept(cursor.getFloat(offset + 9));
        entity.setBenzeneR(cursor.getFloat(offset + 10));
        entity.setTolueneR(cursor.getFloat(offset + 11));
        entity.setEthylbenzeneR(cursor.getFloat(offset + 12));
        entity.setXyleneR(cursor.getFloat(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PyxisLinearCalibData entity, long rowId) {
        // Writes SQLite's new row id into the entity so that later update or delete calls find the
        // row. For example, the first insert into a table that never held rows gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PyxisLinearCalibData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PyxisLinearCalibData entity) {
        // An entity with a null id counts as new, because there is no row to match it to.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
