/*
 * Maps O3AvgData objects onto the twelve-column O3_AVG_DATA table through greenDAO. bindValues
 * copies the entity into an insert or update statement, turning the start time into epoch
 * milliseconds and the two flags into 1 or 0. readEntity reverses each conversion when rebuilding
 * or refilling an entity from a cursor. After an insert, the new row id is stored in the entity.
 * The column order in createTable, the Properties ordinals, the bind indexes and the cursor
 * offsets form one sequence that every method depends on.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.O3AvgData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "O3_AVG_DATA".
*/
public class O3AvgDataDao extends AbstractDao<O3AvgData, Long> {

    /**
     * Must match the quoted table name in both SQL builders.
     */
    public static final String TABLENAME = "O3_AVG_DATA";

    /**
     * Properties of entity O3AvgData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset and one less than the bind index; Delete at
         * ordinal 11 is bound at 12 and read at offset + 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Place = new Property(4, String.class, "place", false, "PLACE");
        public final static Property UserInfo = new Property(5, String.class, "userInfo", false, "USER_INFO");
        /**
         * The underscore in the field name becomes a doubled underscore in the column name, so
         * queries should use these constants rather than hand-written column names.
         */
        public final static Property ConcentrationUg_M3 = new Property(6, float.class, "concentrationUg_M3", false, "CONCENTRATION_UG__M3");
        public final static Property ConcentrationNmol_Mol = new Property(7, float.class, "concentrationNmol_Mol", false, "CONCENTRATION_NMOL__MOL");
        public final static Property Latitude = new Property(8, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(9, double.class, "longitude", false, "LONGITUDE");
        /**
         * SELECT and DELETE are SQL keywords, so any hand-written SQL must quote these column
         * names as createTable does.
         */
        public final static Property Select = new Property(10, boolean.class, "select", false, "SELECT");
        public final static Property Delete = new Property(11, boolean.class, "delete", false, "DELETE");
    }


    public O3AvgDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four number columns and the two flag columns are NOT NULL because their fields are
        // primitives; the text and time columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"O3_AVG_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER," + // 1: startTime
                "\"TYPE\" TEXT," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"PLACE\" TEXT," + // 4: place
                "\"USER_INFO\" TEXT," + // 5: userInfo
                "\"CONCENTRATION_UG__M3\" REAL NOT NULL ," + // 6: concentrationUg_M3
                "\"CONCENTRATION_NMOL__MOL\" REAL NOT NULL ," + // 7: concentrationNmol_Mol
                "\"LATITUDE\" REAL NOT NULL ," + // 8: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 9: longitude
                "\"SELECT\" INTEGER NOT NULL ," + // 10: select
                "\"DELETE\" INTEGER NOT NULL);"); // 11: delete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"O3_AVG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, O3AvgData entity) {
        // Earlier bindings are cleared so any null field skipped below leaves its parameter NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Stored as epoch milliseconds; readEntity converts them back with new Date.
            stmt.bindLong(2, startTime.getTime());
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(5, place);
        }
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(6, userInfo);
        }
        // Primitives are bound unconditionally. Floats widen to double, so 0.1f is stored as
        // 0.10000000149011612 and getFloat returns 0.1f again.
        stmt.bindDouble(7, entity.getConcentrationUg_M3());
        stmt.bindDouble(8, entity.getConcentrationNmol_Mol());
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());
        // Booleans are stored as 1 for true and 0 for false.
        stmt.bindLong(11, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(12, entity.getDelete() ? 1L: 0L);
    }

    /**
     * Duplicate of the Database overload for a raw Android statement; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, O3AvgData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime.getTime());
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(5, place);
        }
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(6, userInfo);
        }
        stmt.bindDouble(7, entity.getConcentrationUg_M3());
        stmt.bindDouble(8, entity.getConcentrationNmol_Mol());
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());
        stmt.bindLong(11, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(12, entity.getDelete() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the primary key column is read, at the row's offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public O3AvgData readEntity(Cursor cursor, int offset) {
        // Values are read in column order to match the O3AvgData constructor, from id at offset +
        // 0 to delete at offset + 11.
        O3AvgData entity = new O3AvgData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // place
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userInfo
            cursor.getFloat(offset + 6), // concentrationUg_M3
            cursor.getFloat(offset + 7), // concentrationNmol_Mol
            cursor.getDouble(offset + 8), // latitude
            cursor.getDouble(offset + 9), // longitude
            cursor.getShort(offset + 10) != 0, // select
            cursor.getShort(offset + 11) != 0 // delete
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, O3AvgData entity, int offset) {
        // Overwrites all twelve fields of an existing object from the row, using the same offsets
        // and conversions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConcentrationUg_M3(cursor.getFloat(offset + 6));
        entity.setConcentrationNmol_Mol(cursor.getFloat(offset + 7));
        entity.setLatitude(cursor.getDouble(offset + 8));
        entity.setLongitude(cursor.getDouble(offset + 9));
        // A flag is true for any non-zero stored value and false only for 0.
        entity.setSelect(cursor.getShort(offset + 10) != 0);
        entity.setDelete(cursor.getShort(offset + 11) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(O3AvgData entity, long rowId) {
        // Gives the entity the id of its new row; later updates and deletes use it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(O3AvgData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(O3AvgData entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update stored rows and refresh loaded objects of this type.
        return true;
    }

}
