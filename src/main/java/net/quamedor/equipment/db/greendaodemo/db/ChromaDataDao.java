/*
 * Maps ChromaData objects to the CHROMA_DATA table through greenDAO. createTable and dropTable
 * issue the schema statements, and the Properties constants give each field's ordinal and column
 * name. bindValues copies an entity's getters into a prepared statement in that order, and
 * readEntity rebuilds an entity from a cursor row in the same order. After an insert, the
 * generated row id is written back into the entity, which then makes hasKey true. Ordinals, bind
 * indexes and cursor offsets must stay in step when a column is added.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHROMA_DATA".
*/
public class ChromaDataDao extends AbstractDao<ChromaData, Long> {

    /**
     * Must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "CHROMA_DATA";

    /**
     * Properties of entity ChromaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each later ordinal is the column's cursor offset and one
         * less than its bind index, so Time at ordinal 3 is bound at index 4 and read at offset +
         * 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SampleTime = new Property(1, java.util.Date.class, "sampleTime", false, "SAMPLE_TIME");
        public final static Property MeasureId = new Property(2, String.class, "measureId", false, "MEASURE_ID");
        /**
         * A primitive int field, which is why its column is NOT NULL and is read without a null
         * check.
         */
        public final static Property Time = new Property(3, int.class, "time", false, "TIME");
        public final static Property Value = new Property(4, String.class, "value", false, "VALUE");
        public final static Property Temppd = new Property(5, String.class, "temppd", false, "TEMPPD");
        public final static Property Tempc = new Property(6, String.class, "tempc", false, "TEMPC");
        public final static Property Tempp = new Property(7, String.class, "tempp", false, "TEMPP");
    }


    public ChromaDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases the SQLite row id; AUTOINCREMENT keeps the ids
        // of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"CHROMA_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SAMPLE_TIME\" INTEGER," + // 1: sampleTime
                "\"MEASURE_ID\" TEXT," + // 2: measureId
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"VALUE\" TEXT," + // 4: value
                "\"TEMPPD\" TEXT," + // 5: temppd
                "\"TEMPC\" TEXT," + // 6: tempc
                "\"TEMPP\" TEXT);"); // 7: tempp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHROMA_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into the greenDAO statement. The SQLiteStatement overload below does the
     * same, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChromaData entity) {
        // Clearing first means a field skipped because it is null leaves its column NULL, rather
        // than keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, the insert leaves _id NULL and SQLite assigns the next id.
            stmt.bindLong(1, id);
        }
 
        java.util.Date sampleTime = entity.getSampleTime();
        if (sampleTime != null) {
            // Dates go in as epoch milliseconds to match the INTEGER column; readEntity turns them
            // back with new Date.
            stmt.bindLong(2, sampleTime.getTime());
        }
 
        String measureId = entity.getMeasureId();
        if (measureId != null) {
            stmt.bindString(3, measureId);
        }
        // Always bound, since time is primitive and cannot be null.
        stmt.bindLong(4, entity.getTime());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String temppd = entity.getTemppd();
        if (temppd != null) {
            stmt.bindString(6, temppd);
        }
 
        String tempc = entity.getTempc();
        if (tempc != null) {
            stmt.bindString(7, tempc);
        }
 
        String tempp = entity.getTempp();
        if (tempp != null) {
            stmt.bindString(8, tempp);
        }
    }

    /**
     * Same binding as the Database overload, for a raw Android statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChromaData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date sampleTime = entity.getSampleTime();
        if (sampleTime != null) {
            stmt.bindLong(2, sampleTime.getTime());
        }
 
        String measureId = entity.getMeasureId();
        if (measureId != null) {
            stmt.bindString(3, measureId);
        }
        stmt.bindLong(4, entity.getTime());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String temppd = entity.getTemppd();
        if (temppd != null) {
            stmt.bindString(6, temppd);
        }
 
        String tempc = entity.getTempc();
        if (tempc != null) {
            stmt.bindString(7, tempc);
        }
 
        String tempp = entity.getTempp();
        if (tempp != null) {
            stmt.bindString(8, tempp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChromaData readEntity(Cursor cursor, int offset) {
        // Constructor arguments come in column order, so cursor offsets 0 to 7 line up with the
        // Properties ordinals.
        ChromaData entity = new ChromaData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // sampleTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // measureId
            cursor.getInt(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // temppd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tempc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // tempp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChromaData entity, int offset) {
        // Fills an existing object in place instead of creating one, reading the same offsets as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSampleTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setMeasureId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getInt(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemppd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTempc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTempp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChromaData entity, long rowId) {
        // Writes the generated row id into the entity so later updates and deletes can find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChromaData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChromaData entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that loaded entities may be changed and written back.
        return true;
    }

}
