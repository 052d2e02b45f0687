/*
 * Maps O3Data objects to rows of the SQLite table O3_DATA for greenDAO's AbstractDao, which issues
 * the insert, query, update and delete statements and calls the hooks overridden here. Four lists
 * must stay aligned by position: the Properties ordinals, the column order in createTable, the
 * 1-based parameter indexes in both bindValues overloads, and the cursor offsets in readEntity. A
 * column at ordinal n therefore binds at index n + 1 and is read at offset + n. On insert, the
 * generated row id flows back through updateKeyAfterInsert into the entity.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.O3Data;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "O3_DATA".
*/
public class O3DataDao extends AbstractDao<O3Data, Long> {

    /**
     * createTable and dropTable spell the same table name inside their quoted SQL, so renaming the
     * table means changing all three strings together.
     */
    public static final String TABLENAME = "O3_DATA";

    /**
     * Properties of entity O3Data.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name, and only Id is flagged as key, mapping to _id. Each ordinal equals the
         * column's position in createTable and its readEntity offset, and is one less than its
         * bind index. Column names are the property names in upper snake case, with an underscore
         * already in the name doubled: concentrationUg_M3 becomes CONCENTRATION_UG__M3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, java.util.Date.class, "time", false, "TIME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Place = new Property(3, String.class, "place", false, "PLACE");
        public final static Property UserInfo = new Property(4, String.class, "userInfo", false, "USER_INFO");
        public final static Property Concentration = new Property(5, float.class, "concentration", false, "CONCENTRATION");
        public final static Property ConcentrationUnit = new Property(6, String.class, "concentrationUnit", false, "CONCENTRATION_UNIT");
        public final static Property ConcentrationUg_M3 = new Property(7, float.class, "concentrationUg_M3", false, "CONCENTRATION_UG__M3");
        public final static Property ConcentrationNmol_Mol = new Property(8, float.class, "concentrationNmol_Mol", false, "CONCENTRATION_NMOL__MOL");
        public final static Property Temperature = new Property(9, float.class, "temperature", false, "TEMPERATURE");
        public final static Property Pressure = new Property(10, float.class, "pressure", false, "PRESSURE");
        public final static Property FlowQuantity = new Property(11, float.class, "flowQuantity", false, "FLOW_QUANTITY");
        public final static Property Latitude = new Property(12, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(13, double.class, "longitude", false, "LONGITUDE");
        /**
         * SELECT and DELETE are SQL keywords. They only work as column names because createTable
         * and dropTable wrap every identifier in double quotes, and any hand-written SQL against
         * this table must quote them the same way.
         */
        public final static Property Select = new Property(14, boolean.class, "select", false, "SELECT");
        public final static Property Delete = new Property(15, boolean.class, "delete", false, "DELETE");
        public final static Property Channel = new Property(16, String.class, "channel", false, "CHANNEL");
        public final static Property Uuid = new Property(17, String.class, "uuid", false, "UUID");
        public final static Property Creator = new Property(18, String.class, "creator", false, "CREATOR");
        public final static Property Title = new Property(19, String.class, "title", false, "TITLE");
        public final static Property No = new Property(20, float.class, "no", false, "NO");
        public final static Property Nm = new Property(21, float.class, "nm", false, "NM");
        public final static Property No3 = new Property(22, float.class, "no3", false, "NO3");
    }


    /**
     * Hands the config and owning session to AbstractDao. The class keeps no instance state of its
     * own, so all per-row work happens in the overridden hooks below.
     */
    public O3DataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "O3_DATA" (...), so
        // running it on a database that already has the table does nothing; with false, a second
        // run fails. Primitive fields get NOT NULL columns, while Date and String fields stay
        // nullable, which matches the fields bindValues skips when null. _id is INTEGER PRIMARY
        // KEY AUTOINCREMENT, so an insert that leaves it unbound gets the next id from SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"O3_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER," + // 1: time
                "\"NAME\" TEXT," + // 2: name
                "\"PLACE\" TEXT," + // 3: place
                "\"USER_INFO\" TEXT," + // 4: userInfo
                "\"CONCENTRATION\" REAL NOT NULL ," + // 5: concentration
                "\"CONCENTRATION_UNIT\" TEXT," + // 6: concentrationUnit
                "\"CONCENTRATION_UG__M3\" REAL NOT NULL ," + // 7: concentrationUg_M3
                "\"CONCENTRATION_NMOL__MOL\" REAL NOT NULL ," + // 8: concentrationNmol_Mol
                "\"TEMPERATURE\" REAL NOT NULL ," + // 9: temperature
                "\"PRESSURE\" REAL NOT NULL ," + // 10: pressure
                "\"FLOW_QUANTITY\" REAL NOT NULL ," + // 11: flowQuantity
                "\"LATITUDE\" REAL NOT NULL ," + // 12: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 13: longitude
                "\"SELECT\" INTEGER NOT NULL ," + // 14: select
                "\"DELETE\" INTEGER NOT NULL ," + // 15: delete
                "\"CHANNEL\" TEXT," + // 16: channel
                "\"UUID\" TEXT," + // 17: uuid
                "\"CREATOR\" TEXT," + // 18: creator
                "\"TITLE\" TEXT," + // 19: title
                "\"NO\" REAL NOT NULL ," + // 20: no
                "\"NM\" REAL NOT NULL ," + // 21: nm
                "\"NO3\" REAL NOT NULL);"); // 22: no3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "O3_DATA", which succeeds even
        // if the table is absent; with false, SQLite raises an error in that case. Either way
        // every stored row is removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"O3_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, O3Data entity) {
        // clearBindings resets every parameter to NULL, and that is what turns each skipped null
        // branch below into a stored NULL. Without it, a statement reused for the next entity
        // would keep the previous entity's value in those slots. A null id leaves index 1 unbound,
        // so AUTOINCREMENT assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // The Date is stored as epoch milliseconds in an INTEGER column. For example, a Date
            // 1500 ms after the epoch binds 1500, and readEntity rebuilds it as new Date(1500).
            stmt.bindLong(2, time.getTime());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(4, place);
        }
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(5, userInfo);
        }
        // Float fields go through bindDouble, which widens them exactly, and readEntity narrows
        // them back with getFloat. For example, 0.3f is stored as 0.30000001192092896 and read
        // back as 0.3f.
        stmt.bindDouble(6, entity.getConcentration());
 
        String concentrationUnit = entity.getConcentrationUnit();
        if (concentrationUnit != null) {
            stmt.bindString(7, concentrationUnit);
        }
        stmt.bindDouble(8, entity.getConcentrationUg_M3());
        stmt.bindDouble(9, entity.getConcentrationNmol_Mol());
        stmt.bindDouble(10, entity.getTemperature());
        stmt.bindDouble(11, entity.getPressure());
        stmt.bindDouble(12, entity.getFlowQuantity());
        stmt.bindDouble(13, entity.getLatitude());
        stmt.bindDouble(14, entity.getLongitude());
        // Booleans are written as 1 or 0 into INTEGER NOT NULL columns, and readEntity treats any
        // nonzero value as true.
        stmt.bindLong(15, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(16, entity.getDelete() ? 1L: 0L);
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(17, channel);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(18, uuid);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(19, creator);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(20, title);
        }
        stmt.bindDouble(21, entity.getNo());
        stmt.bindDouble(22, entity.getNm());
        stmt.bindDouble(23, entity.getNo3());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, O3Data entity) {
        // Binds exactly like the DatabaseStatement overload, but against Android's
        // SQLiteStatement. A column that is added or moved must be bound identically in both
        // overloads, or rows would differ depending on which statement type the base class hands
        // in.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time.getTime());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(4, place);
        }
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(5, userInfo);
        }
        stmt.bindDouble(6, entity.getConcentration());
 
        String concentrationUnit = entity.getConcentrationUnit();
        if (concentrationUnit != null) {
            stmt.bindString(7, concentrationUnit);
        }
        stmt.bindDouble(8, entity.getConcentrationUg_M3());
        stmt.bindDouble(9, entity.getConcentrationNmol_Mol());
        stmt.bindDouble(10, entity.getTemperature());
        stmt.bindDouble(11, entity.getPressure());
        stmt.bindDouble(12, entity.getFlowQuantity());
        stmt.bindDouble(13, entity.getLatitude());
        stmt.bindDouble(14, entity.getLongitude());
        stmt.bindLong(15, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(16, entity.getDelete() ? 1L: 0L);
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(17, channel);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(18, uuid);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(19, creator);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(20, title);
        }
        stmt.bindDouble(21, entity.getNo());
        stmt.bindDouble(22, entity.getNm());
        stmt.bindDouble(23, entity.getNo3());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so _id sits at offset + 0.
        // With offset 0 it reads column 0; when this entity's columns follow 5 others in the row,
        // offset is 5. A NULL _id yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public O3Data readEntity(Cursor cursor, int offset) {
        // Creates an empty O3Data and fills it through the three-argument readEntity, so the
        // column-to-field mapping exists in one place only.
        O3Data entity = new O3Data();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, O3Data entity, int offset) {
        // Nullable columns are tested with isNull first so that SQL NULL becomes Java null, while
        // NOT NULL primitive columns are read directly. Offsets follow the ordinals: offset + 5 is
        // CONCENTRATION and offset + 22 is NO3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlace(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConcentration(cursor.getFloat(offset + 5));
        entity.setConcentrationUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConcentrationUg_M3(cursor.getFloat(offset + 7));
        entity.setConcentrationNmol_Mol(cursor.getFloat(offset + 8));
        entity.setTemperature(cursor.getFloat(offset + 9));
        entity.setPressure(cursor.getFloat(offset + 10));
        entity.setFlowQuantity(cursor.getFloat(offset + 11));
        entity.setLatitude(cursor.getDouble(offset + 12));
        entity.setLongitude(cursor.getDouble(offset + 13));
        // getShort != 0 decodes the 1/0 stored by bindValues: 1 gives true and 0 gives false.
        entity.setSelect(cursor.getShort(offset + 14) != 0);
        entity.setDelete(cursor.getShort(offset + 15) != 0);
        entity.setChannel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUuid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreator(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNo(cursor.getFloat(offset + 20));
        entity.setNm(cursor.getFloat(offset + 21));
        entity.setNo3(cursor.getFloat(offset + 22));
     }

    @Override
    protected final Long updateKeyAfterInsert(O3Data entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Storing it on the entity lets later
        // updates or deletes of the same object find its row, and the same value is returned as
        // the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(O3Data entity) {
        // A null entity gives a null key instead of throwing, and an entity that has not been
        // inserted also gives null until updateKeyAfterInsert sets its id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(O3Data entity) {
        // The entity is dereferenced without a check, so callers must pass a non-null entity. The
        // result is false for an entity whose id has not yet been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity; the base class reads this flag to decide whether entities
        // of this type may be updated.
        return true;
    }

}
