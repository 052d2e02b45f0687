/*
 * Maps MeasureDate entities to the MEASURE_DATE table for greenDAO. The string DATE column is the
 * primary key, and TIME holds a java.util.Date as epoch milliseconds. bindValues writes an entity
 * into a prepared statement, readEntity and readKey rebuild it from cursor columns, and the key
 * methods let the AbstractDao base track entities by their date string. Column positions must
 * agree across the Properties ordinals, the CREATE TABLE column order, the bind indices (ordinal
 * plus one) and the cursor offsets.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEASURE_DATE".
*/
public class MeasureDateDao extends AbstractDao<MeasureDate, String> {

    public static final String TABLENAME = "MEASURE_DATE";

    /**
     * Properties of entity MeasureDate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag. The ordinal is also the cursor offset that
         * readEntity uses for this column.
         */
        public final static Property Date = new Property(0, String.class, "date", true, "DATE");
        public final static Property Time = new Property(1, java.util.Date.class, "time", false, "TIME");
    }


    public MeasureDateDao(DaoConfig config) {
        super(config);
    }
    
    public MeasureDateDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix also guards the index statement, so repeated calls with
        // true fail on neither statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_DATE\" (" + //
                "\"DATE\" TEXT PRIMARY KEY NOT NULL ," + // 0: date
                "\"TIME\" INTEGER);"); // 1: time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MEASURE_DATE_DATE ON \"MEASURE_DATE\"" +
                " (\"DATE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_DATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureDate entity) {
        // Statements are reused, so clearing first makes a null field bind as SQL NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // The time is stored as milliseconds, and readEntity reverses this with new
            // Date(long).
            stmt.bindLong(2, time.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureDate entity) {
        // The Android SQLiteStatement path uses the same clearing and the same parameter indices
        // as the overload above.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeasureDate readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor, which is 0 for a plain
        // query. Column k is read at offset + k.
        MeasureDate entity = new MeasureDate( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeasureDate entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MeasureDate entity, long rowId) {
        // The key is the date string itself, so the SQLite row id is ignored and the entity is
        // left unchanged.
        return entity.getDate();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MeasureDate entity) {
        if(entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MeasureDate entity) {
        // An entity without a date has no key, so it cannot be matched to an existing row.
        return entity.getDate() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
