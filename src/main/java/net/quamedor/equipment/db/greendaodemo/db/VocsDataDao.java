/*
 * Maps VocsData objects to the SQLite table VOCS_DATA through greenDAO's AbstractDao, with the
 * Long id as key. Properties gives each field an ordinal and column name, and createTable declares
 * the columns in that same order. bindValues puts field i at statement parameter i+1, and
 * readEntity reads it from cursor column offset+i, so all four listings must stay aligned or
 * values land in the wrong columns. After an insert, the generated row id is written back into the
 * entity so that later updates and deletes find the row.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import net.quamedor.equipment.db.greendao.entry.VocsData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOCS_DATA".
 */
public class VocsDataDao extends AbstractDao<VocsData, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "VOCS_DATA";

    /**
     * Properties of entity VocsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the cursor offset in readEntity and one less
         * than the bind index, e.g. Flow has ordinal 7, is bound at parameter 8 and is read at
         * offset + 7; true marks the primary key, stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceNumber = new Property(1, String.class, "deviceNumber", false, "DEVICE_NUMBER");
        public final static Property CompanyName = new Property(2, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Place = new Property(3, String.class, "place", false, "PLACE");
        public final static Property Industry = new Property(4, String.class, "industry", false, "INDUSTRY");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Time = new Property(6, Date.class, "time", false, "TIME");
        public final static Property Flow = new Property(7, float.class, "flow", false, "FLOW");
        public final static Property CumulativeTime = new Property(8, float.class, "cumulativeTime", false, "CUMULATIVE_TIME");
        public final static Property MomentaryValue = new Property(9, float.class, "momentaryValue", false, "MOMENTARY_VALUE");
        public final static Property MomentaryValueMgM3 = new Property(10, float.class, "momentaryValueMgM3", false, "MOMENTARY_VALUE_MG_M3");
        public final static Property MeanValue = new Property(11, float.class, "meanValue", false, "MEAN_VALUE");
        public final static Property MeanValueMgM3 = new Property(12, float.class, "meanValueMgM3", false, "MEAN_VALUE_MG_M3");
        public final static Property FifteenMinutesValue = new Property(13, float.class, "fifteenMinutesValue", false, "FIFTEEN_MINUTES_VALUE");
        public final static Property FifteenMinutesValueMgM3 = new Property(14, float.class, "fifteenMinutesValueMgM3", false, "FIFTEEN_MINUTES_VALUE_MG_M3");
        public final static Property EightHoursValue = new Property(15, float.class, "eightHoursValue", false, "EIGHT_HOURS_VALUE");
        public final static Property EightHoursValueMgM3 = new Property(16, float.class, "eightHoursValueMgM3", false, "EIGHT_HOURS_VALUE_MG_M3");
        public final static Property PeakValue = new Property(17, float.class, "peakValue", false, "PEAK_VALUE");
        public final static Property PeakValueMgM3 = new Property(18, float.class, "peakValueMgM3", false, "PEAK_VALUE_MG_M3");
        public final static Property GasType = new Property(19, int.class, "gasType", false, "GAS_TYPE");
        public final static Property AirPressure = new Property(20, float.class, "airPressure", false, "AIR_PRESSURE");
        public final static Property Temperature = new Property(21, float.class, "temperature", false, "TEMPERATURE");
        public final static Property Humidity = new Property(22, float.class, "humidity", false, "HUMIDITY");
        /**
         * SELECT is an SQL keyword, which is why createTable quotes it, and any hand-written query
         * must quote it too.
         */
        public final static Property Select = new Property(23, boolean.class, "select", false, "SELECT");
        public final static Property DateTime = new Property(24, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Gps = new Property(25, String.class, "gps", false, "GPS");
    }


    /**
     * The config supplies the table metadata and prepared statements; the second constructor also
     * ties the DAO to a session.
     */
    public VocsDataDao(DaoConfig config) {
        super(config);
    }

    public VocsDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "VOCS_DATA", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for object-typed fields (Long, String, Date) may hold NULL, and columns for
        // primitive fields are NOT NULL; this matches bindValues, which always binds primitives
        // but skips null objects. An unbound _id lets SQLite's AUTOINCREMENT choose a new key.
        db.execSQL("CREATE TABLE " + constraint + "\"VOCS_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NUMBER\" TEXT," + // 1: deviceNumber
                "\"COMPANY_NAME\" TEXT," + // 2: companyName
                "\"PLACE\" TEXT," + // 3: place
                "\"INDUSTRY\" TEXT," + // 4: industry
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"TIME\" INTEGER," + // 6: time
                "\"FLOW\" REAL NOT NULL ," + // 7: flow
                "\"CUMULATIVE_TIME\" REAL NOT NULL ," + // 8: cumulativeTime
                "\"MOMENTARY_VALUE\" REAL NOT NULL ," + // 9: momentaryValue
                "\"MOMENTARY_VALUE_MG_M3\" REAL NOT NULL ," + // 10: momentaryValueMgM3
                "\"MEAN_VALUE\" REAL NOT NULL ," + // 11: meanValue
                "\"MEAN_VALUE_MG_M3\" REAL NOT NULL ," + // 12: meanValueMgM3
                "\"FIFTEEN_MINUTES_VALUE\" REAL NOT NULL ," + // 13: fifteenMinutesValue
                "\"FIFTEEN_MINUTES_VALUE_MG_M3\" REAL NOT NULL ," + // 14: fifteenMinutesValueMgM3
                "\"EIGHT_HOURS_VALUE\" REAL NOT NULL ," + // 15: eightHoursValue
                "\"EIGHT_HOURS_VALUE_MG_M3\" REAL NOT NULL ," + // 16: eightHoursValueMgM3
                "\"PEAK_VALUE\" REAL NOT NULL ," + // 17: peakValue
                "\"PEAK_VALUE_MG_M3\" REAL NOT NULL ," + // 18: peakValueMgM3
                "\"GAS_TYPE\" INTEGER NOT NULL ," + // 19: gasType
                "\"AIR_PRESSURE\" REAL NOT NULL ," + // 20: airPressure
                "\"TEMPERATURE\" REAL NOT NULL ," + // 21: temperature
                "\"HUMIDITY\" REAL NOT NULL ," + // 22: humidity
                "\"SELECT\" INTEGER NOT NULL ," + // 23: select
                "\"DATE_TIME\" TEXT," + // 24: dateTime
                "\"GPS\" TEXT);"); // 25: gps
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOCS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VocsData entity) {
        // Null fields are skipped instead of bound, so bindings from the previous entity must be
        // cleared first; otherwise a reused statement would store that entity's value where this
        // one has null.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound and so NULL, which makes SQLite assign the next key
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceNumber = entity.getDeviceNumber();
        if (deviceNumber != null) {
            stmt.bindString(2, deviceNumber);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(4, place);
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(5, industry);
        }
        stmt.bindLong(6, entity.getStatus());
 
        // The Date is stored as its getTime() milliseconds, e.g. 1000 ms after the epoch is stored
        // as 1000 and readEntity rebuilds it with new Date(1000).
        Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time.getTime());
        }
        // Floats are widened to double for REAL columns; the widening is exact, so getFloat gives
        // back the original float.
        stmt.bindDouble(8, entity.getFlow());
        stmt.bindDouble(9, entity.getCumulativeTime());
        stmt.bindDouble(10, entity.getMomentaryValue());
        stmt.bindDouble(11, entity.getMomentaryValueMgM3());
        stmt.bindDouble(12, entity.getMeanValue());
        stmt.bindDouble(13, entity.getMeanValueMgM3());
        stmt.bindDouble(14, entity.getFifteenMinutesValue());
        stmt.bindDouble(15, entity.getFifteenMinutesValueMgM3());
        stmt.bindDouble(16, entity.getEightHoursValue());
        stmt.bindDouble(17, entity.getEightHoursValueMgM3());
        stmt.bindDouble(18, entity.getPeakValue());
        stmt.bindDouble(19, entity.getPeakValueMgM3());
        stmt.bindLong(20, entity.getGasType());
        stmt.bindDouble(21, entity.getAirPressure());
        stmt.bindDouble(22, entity.getTemperature());
        stmt.bindDouble(23, entity.getHumidity());
        // true becomes 1 and false becomes 0, which matches the NOT NULL INTEGER column.
        stmt.bindLong(24, entity.getSelect() ? 1L: 0L);
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(25, dateTime);
        }
 
        String gps = entity.getGps();
        if (gps != null) {
            stmt.bindString(26, gps);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type; the two
     * must be changed together or one path writes different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VocsData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceNumber = entity.getDeviceNumber();
        if (deviceNumber != null) {
            stmt.bindString(2, deviceNumber);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(4, place);
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(5, industry);
        }
        stmt.bindLong(6, entity.getStatus());
 
        Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time.getTime());
        }
        stmt.bindDouble(8, entity.getFlow());
        stmt.bindDouble(9, entity.getCumulativeTime());
        stmt.bindDouble(10, entity.getMomentaryValue());
        stmt.bindDouble(11, entity.getMomentaryValueMgM3());
        stmt.bindDouble(12, entity.getMeanValue());
        stmt.bindDouble(13, entity.getMeanValueMgM3());
        stmt.bindDouble(14, entity.getFifteenMinutesValue());
        stmt.bindDouble(15, entity.getFifteenMinutesValueMgM3());
        stmt.bindDouble(16, entity.getEightHoursValue());
        stmt.bindDouble(17, entity.getEightHoursValueMgM3());
        stmt.bindDouble(18, entity.getPeakValue());
        stmt.bindDouble(19, entity.getPeakValueMgM3());
        stmt.bindLong(20, entity.getGasType());
        stmt.bindDouble(21, entity.getAirPressure());
        stmt.bindDouble(22, entity.getTemperature());
        stmt.bindDouble(23, entity.getHumidity());
        stmt.bindLong(24, entity.getSelect() ? 1L: 0L);
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(25, dateTime);
        }
 
        String gps = entity.getGps();
        if (gps != null) {
            stmt.bindString(26, gps);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, and it is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VocsData readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway into a row; with offset 0, column i maps
        // to ordinal i. Nullable columns are checked with isNull first, while NOT NULL columns are
        // read directly. TIME is turned back into a Date, and select becomes true for any nonzero
        // short.
        VocsData entity = new VocsData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // place
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // industry
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // time
            cursor.getFloat(offset + 7), // flow
            cursor.getFloat(offset + 8), // cumulativeTime
            cursor.getFloat(offset + 9), // momentaryValue
            cursor.getFloat(offset + 10), // momentaryValueMgM3
            cursor.getFloat(offset + 11), // meanValue
            cursor.getFloat(offset + 12), // meanValueMgM3
            cursor.getFloat(offset + 13), // fifteenMinutesValue
            cursor.getFloat(offset + 14), // fifteenMinutesValueMgM3
            cursor.getFloat(offset + 15), // eightHoursValue
            cursor.getFloat(offset + 16), // eightHoursValueMgM3
            cursor.getFloat(offset + 17), // peakValue
            cursor.getFloat(offset + 18), // peakValueMgM3
            cursor.getInt(offset + 19), // gasType
            cursor.getFloat(offset + 20), // airPressure
            cursor.getFloat(offset + 21), // temperature
            cursor.getFloat(offset + 22), // humidity
            cursor.getShort(offset + 23) != 0, // select
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // dateTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // gps
        );
        // A new object is built on each call; the other readEntity overload refills an existing
        // one.
        return entity;
    }
     
    /**
     * Uses the same column mapping as the constructor path, through setters, and overwrites every
     * field, including setting fields to null when their column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, VocsData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlace(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndustry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setFlow(cursor.getFloat(offset + 7));
        entity.setCumulativeTime(cursor.getFloat(offset + 8));
        entity.setMomentaryValue(cursor.getFloat(offset + 9));
        entity.setMomentaryValueMgM3(cursor.getFloat(offset + 10));
        entity.setMeanValue(cursor.getFloat(offset + 11));
        entity.setMeanValueMgM3(cursor.getFloat(offset + 12));
        entity.setFifteenMinutesValue(cursor.getFloat(offset + 13));
        entity.setFifteenMinutesValueMgM3(cursor.getFloat(offset + 14));
        entity.setEightHoursValue(cursor.getFloat(offset + 15));
        entity.setEightHoursValueMgM3(cursor.getFloat(offset + 16));
        entity.setPeakValue(cursor.getFloat(offset + 17));
        entity.setPeakValueMgM3(cursor.getFloat(offset + 18));
        entity.setGasType(cursor.getInt(offset + 19));
        entity.setAirPressure(cursor.getFloat(offset + 20));
        entity.setTemperature(cursor.getFloat(offset + 21));
        entity.setHumidity(cursor.getFloat(offset + 22));
        entity.setSelect(cursor.getShort(offset + 23) != 0);
        entity.setDateTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGps(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * For an INTEGER PRIMARY KEY column, the rowid that insert returns is the _id value, so
     * copying it into the entity makes hasKey true and points later updates at that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(VocsData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of failing.
     */
    @Override
    public Long getKey(VocsData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VocsData entity) {
        // True once an id is present, for example after updateKeyAfterInsert has run; a null id
        // means the entity has no known row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }
    
}
