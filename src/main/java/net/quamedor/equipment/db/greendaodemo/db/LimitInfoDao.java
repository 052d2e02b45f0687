/*
 * Stores LimitInfo rows in LIMIT_INFO through greenDAO. createTable and dropTable manage the
 * schema, bindValues writes the entity's getters into insert and update statements, and the
 * readEntity methods rebuild or refill an entity from a cursor. The three limits are primitive
 * floats and are always bound; the text fields and the two dates may be null and are then left
 * NULL. The column order in createTable, the Properties ordinals, the bind indexes and the cursor
 * offsets form one shared sequence, so a new column has to be added to all four.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.LimitInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIMIT_INFO".
*/
public class LimitInfoDao extends AbstractDao<LimitInfo, Long> {

    /**
     * Used by greenDAO as the table name, and it must equal the name in the SQL strings below.
     */
    public static final String TABLENAME = "LIMIT_INFO";

    /**
     * Properties of entity LimitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean marks Id as the primary key, and the last argument is the column name used
         * when building queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceCity = new Property(1, String.class, "provinceCity", false, "PROVINCE_CITY");
        public final static Property District = new Property(2, String.class, "district", false, "DISTRICT");
        public final static Property AnalysisTyp = new Property(3, String.class, "analysisTyp", false, "ANALYSIS_TYP");
        /**
         * The limits are Java floats kept in REAL columns; for example, 1.5f is bound as the
         * double 1.5 and read back by getFloat as 1.5f.
         */
        public final static Property TotalHydrocarbonLimit = new Property(4, float.class, "totalHydrocarbonLimit", false, "TOTAL_HYDROCARBON_LIMIT");
        public final static Property MethaneLimit = new Property(5, float.class, "methaneLimit", false, "METHANE_LIMIT");
        public final static Property UnMethaneLimit = new Property(6, float.class, "unMethaneLimit", false, "UN_METHANE_LIMIT");
        /**
         * Both timestamps are nullable Dates stored as epoch milliseconds in INTEGER columns.
         */
        public final static Property CreateTime = new Property(7, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public LimitInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes the statement fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears only on the columns backed by primitive fields; the other columns
        // accept NULL from a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"LIMIT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROVINCE_CITY\" TEXT," + // 1: provinceCity
                "\"DISTRICT\" TEXT," + // 2: district
                "\"ANALYSIS_TYP\" TEXT," + // 3: analysisTyp
                "\"TOTAL_HYDROCARBON_LIMIT\" REAL NOT NULL ," + // 4: totalHydrocarbonLimit
                "\"METHANE_LIMIT\" REAL NOT NULL ," + // 5: methaneLimit
                "\"UN_METHANE_LIMIT\" REAL NOT NULL ," + // 6: unMethaneLimit
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists adds IF EXISTS, so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIMIT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LimitInfo entity) {
        // Values left from a previous use of the statement are cleared so that skipped null fields
        // end up as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id leaves parameter 1 NULL, and SQLite then picks the key.
            stmt.bindLong(1, id);
        }
 
        String provinceCity = entity.getProvinceCity();
        if (provinceCity != null) {
            stmt.bindString(2, provinceCity);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(3, district);
        }
 
        String analysisTyp = entity.getAnalysisTyp();
        if (analysisTyp != null) {
            stmt.bindString(4, analysisTyp);
        }
        // Floats are widened to double for binding, and primitives need no null check.
        stmt.bindDouble(5, entity.getTotalHydrocarbonLimit());
        stmt.bindDouble(6, entity.getMethaneLimit());
        stmt.bindDouble(7, entity.getUnMethaneLimit());
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // getTime gives milliseconds since the epoch, which is what readEntity passes back to
            // new Date.
            stmt.bindLong(8, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
    }

    /**
     * Mirror of the Database overload for a plain Android SQLiteStatement; any change to one must
     * go into the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LimitInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String provinceCity = entity.getProvinceCity();
        if (provinceCity != null) {
            stmt.bindString(2, provinceCity);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(3, district);
        }
 
        String analysisTyp = entity.getAnalysisTyp();
        if (analysisTyp != null) {
            stmt.bindString(4, analysisTyp);
        }
        stmt.bindDouble(5, entity.getTotalHydrocarbonLimit());
        stmt.bindDouble(6, entity.getMethaneLimit());
        stmt.bindDouble(7, entity.getUnMethaneLimit());
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, so callers can tell a missing key from the
        // value 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LimitInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL date becomes null rather than
        // a Date at 0 ms; the float limits are read directly.
        LimitInfo entity = new LimitInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // provinceCity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // district
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // analysisTyp
            cursor.getFloat(offset + 4), // totalHydrocarbonLimit
            cursor.getFloat(offset + 5), // methaneLimit
            cursor.getFloat(offset + 6), // unMethaneLimit
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createTime
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LimitInfo entity, int offset) {
        // Overwrites every field of the given object from the row, for refreshing an entity
        // already in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProvinceCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDistrict(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnalysisTyp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalHydrocarbonLimit(cursor.getFloat(offset + 4));
        entity.setMethaneLimit(cursor.getFloat(offset + 5));
        entity.setUnMethaneLimit(cursor.getFloat(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }

    @Override
    protected final Long updateKeyAfterInsert(LimitInfo entity, long rowId) {
        // The row id returned by the insert becomes the entity's id and is also returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LimitInfo entity) {
        if(entity != null) {
            // The key is the id itself, which is null for an entity never inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LimitInfo entity) {
        // True once an insert has set the id or a loaded row has supplied one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update rows and refresh existing objects of this type.
        return true;
    }

}
