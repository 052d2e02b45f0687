/*
 * Maps PyxisData objects to and from rows of the PYXIS_DATA SQLite table for the greenDAO
 * AbstractDao base class, which calls these methods while inserting, updating and querying. Each
 * of the 63 fields has one fixed position that is shared by four things: its Properties ordinal,
 * its column order in createTable, its bind slot in both bindValues methods (position plus one)
 * and its cursor index in readEntity (offset plus position). Writes go from the entity through
 * bindValues into a statement, and reads go from a cursor through readEntity into an entity.
 * readKey and getKey supply the Long primary key. After an insert, updateKeyAfterInsert writes the
 * row id back into the entity, so adding, removing or reordering a field means changing every one
 * of these places together.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.PyxisData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PYXIS_DATA".
*/
public class PyxisDataDao extends AbstractDao<PyxisData, Long> {

    /**
     * Table name used by the base class configuration; createTable and dropTable spell the same
     * name as a literal, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "PYXIS_DATA";

    /**
     * Properties of entity PyxisData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Constructor arguments are ordinal, Java type, entity property name, primary-key flag and
         * column name; Id is the only property flagged as the key, and its column is _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is read at cursor offset+1 and bound to statement slot 2, and the same shift
         * of one holds for every property below; for example, BenzeneConc with ordinal 5 uses
         * offset+5 and slot 6.
         */
        public final static Property Time = new Property(1, java.util.Date.class, "time", false, "TIME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Place = new Property(3, String.class, "place", false, "PLACE");
        public final static Property UserInfo = new Property(4, String.class, "userInfo", false, "USER_INFO");
        /**
         * Primitive double properties map to REAL NOT NULL columns, because a Java double cannot
         * be null and so always has a value to bind.
         */
        public final static Property BenzeneConc = new Property(5, double.class, "benzeneConc", false, "BENZENE_CONC");
        public final static Property TolueneConc = new Property(6, double.class, "tolueneConc", false, "TOLUENE_CONC");
        public final static Property EthylbenzeneConc = new Property(7, double.class, "ethylbenzeneConc", false, "ETHYLBENZENE_CONC");
        public final static Property XyleneConc = new Property(8, double.class, "xyleneConc", false, "XYLENE_CONC");
        public final static Property BenzeneConcMgM3 = new Property(9, double.class, "benzeneConcMgM3", false, "BENZENE_CONC_MG_M3");
        public final static Property TolueneConcMgM3 = new Property(10, double.class, "tolueneConcMgM3", false, "TOLUENE_CONC_MG_M3");
        public final static Property EthylbenzeneConcMgM3 = new Property(11, double.class, "ethylbenzeneConcMgM3", false, "ETHYLBENZENE_CONC_MG_M3");
        public final static Property XyleneConcMgM3 = new Property(12, double.class, "xyleneConcMgM3", false, "XYLENE_CONC_MG_M3");
        /**
         * Select and Delete are stored as INTEGER 0 or 1; both column names are SQL keywords,
         * which is why createTable double-quotes every identifier.
         */
        public final static Property Select = new Property(13, boolean.class, "select", false, "SELECT");
        public final static Property Delete = new Property(14, boolean.class, "delete", false, "DELETE");
        /**
         * String properties map to nullable TEXT columns; a null string is stored as SQL NULL and
         * read back as null.
         */
        public final static Property EquipmentSerialNumber = new Property(15, String.class, "equipmentSerialNumber", false, "EQUIPMENT_SERIAL_NUMBER");
        public final static Property MeasureId = new Property(16, String.class, "measureId", false, "MEASURE_ID");
        public final static Property MeasureTime = new Property(17, String.class, "measureTime", false, "MEASURE_TIME");
        public final static Property Method = new Property(18, String.class, "method", false, "METHOD");
        public final static Property Latitude = new Property(19, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(20, double.class, "longitude", false, "LONGITUDE");
        public final static Property IsSynced = new Property(21, boolean.class, "isSynced", false, "IS_SYNCED");
        public final static Property Uuid = new Property(22, String.class, "uuid", false, "UUID");
        public final static Property Creator = new Property(23, String.class, "creator", false, "CREATOR");
        public final static Property Title = new Property(24, String.class, "title", false, "TITLE");
        public final static Property BenzeneConcPpb = new Property(25, double.class, "benzeneConcPpb", false, "BENZENE_CONC_PPB");
        public final static Property TolueneConcPpb = new Property(26, double.class, "tolueneConcPpb", false, "TOLUENE_CONC_PPB");
        public final static Property EthylbenzeneConcPpb = new Property(27, double.class, "ethylbenzeneConcPpb", false, "ETHYLBENZENE_CONC_PPB");
        public final static Property XyleneConcPpb = new Property(28, double.class, "xyleneConcPpb", false, "XYLENE_CONC_PPB");
        public final static Property OrthoXyleneConc = new Property(29, double.class, "orthoXyleneConc", false, "ORTHO_XYLENE_CONC");
        public final static Property OrthoXyleneConcMgM3 = new Property(30, double.class, "orthoXyleneConcMgM3", false, "ORTHO_XYLENE_CONC_MG_M3");
        public final static Property BenzeneConcLastHourAvg = new Property(31, double.class, "benzeneConcLastHourAvg", false, "BENZENE_CONC_LAST_HOUR_AVG");
        public final static Property TolueneConcLastHourAvg = new Property(32, double.class, "tolueneConcLastHourAvg", false, "TOLUENE_CONC_LAST_HOUR_AVG");
        public final static Property EthylbenzeneConcLastHourAvg = new Property(33, double.class, "ethylbenzeneConcLastHourAvg", false, "ETHYLBENZENE_CONC_LAST_HOUR_AVG");
        public final static Property XyleneConcLastHourAvg = new Property(34, double.class, "xyleneConcLastHourAvg", false, "XYLENE_CONC_LAST_HOUR_AVG");
        public final static Property BenzeneConcPpbLastHourAvg = new Property(35, double.class, "benzeneConcPpbLastHourAvg", false, "BENZENE_CONC_PPB_LAST_HOUR_AVG");
        public final static Property TolueneConcPpbLastHourAvg = new Property(36, double.class, "tolueneConcPpbLastHourAvg", false, "TOLUENE_CONC_PPB_LAST_HOUR_AVG");
        public final static Property EthylbenzeneConcPpbLastHourAvg = new Property(37, double.class, "ethylbenzeneConcPpbLastHourAvg", false, "ETHYLBENZENE_CONC_PPB_LAST_HOUR_AVG");
        public final static Property XyleneConcPpbLastHourAvg = new Property(38, double.class, "xyleneConcPpbLastHourAvg", false, "XYLENE_CONC_PPB_LAST_HOUR_AVG");
        public final static Property BenzeneConcMgM3LastHourAvg = new Property(39, double.class, "benzeneConcMgM3LastHourAvg", false, "BENZENE_CONC_MG_M3_LAST_HOUR_AVG");
        public final static Property TolueneConcMgM3LastHourAvg = new Property(40, double.class, "tolueneConcMgM3LastHourAvg", false, "TOLUENE_CONC_MG_M3_LAST_HOUR_AVG");
        public final static Property EthylbenzeneConcMgM3LastHourAvg = new Property(41, double.class, "ethylbenzeneConcMgM3LastHourAvg", false, "ETHYLBENZENE_CONC_MG_M3_LAST_HOUR_AVG");
        public final static Property XyleneConcMgM3LastHourAvg = new Property(42, double.class, "xyleneConcMgM3LastHourAvg", false, "XYLENE_CONC_MG_M3_LAST_HOUR_AVG");
        /**
         * Properties from BenzeneSlope through O3 are float in Java but use REAL columns, so their
         * values are widened to double when bound and narrowed back to float when read.
         */
        public final static Property BenzeneSlope = new Property(43, float.class, "benzeneSlope", false, "BENZENE_SLOPE");
        public final static Property TolueneSlope = new Property(44, float.class, "tolueneSlope", false, "TOLUENE_SLOPE");
        public final static Property EthylbenzeneSlope = new Property(45, float.class, "ethylbenzeneSlope", false, "ETHYLBENZENE_SLOPE");
        public final static Property XyleneSlope = new Property(46, float.class, "xyleneSlope", false, "XYLENE_SLOPE");
        public final static Property BenzeneIntercept = new Property(47, float.class, "benzeneIntercept", false, "BENZENE_INTERCEPT");
        public final static Property TolueneIntercept = new Property(48, float.class, "tolueneIntercept", false, "TOLUENE_INTERCEPT");
        public final static Property EthylbenzeneIntercept = new Property(49, float.class, "ethylbenzeneIntercept", false, "ETHYLBENZENE_INTERCEPT");
        public final static Property XyleneIntercept = new Property(50, float.class, "xyleneIntercept", false, "XYLENE_INTERCEPT");
        public final static Property BenzeneR = new Property(51, float.class, "benzeneR", false, "BENZENE_R");
        public final static Property TolueneR = new Property(52, float.class, "tolueneR", false, "TOLUENE_R");
        public final static Property EthylbenzeneR = new Property(53, float.class, "ethylbenzeneR", false, "ETHYLBENZENE_R");
        public final static Property XyleneR = new Property(54, float.class, "xyleneR", false, "XYLENE_R");
        public final static Property BenzeneRtTop = new Property(55, float.class, "benzeneRtTop", false, "BENZENE_RT_TOP");
        public final static Property TolueneRtTop = new Property(56, float.class, "tolueneRtTop", false, "TOLUENE_RT_TOP");
        public final static Property EthylbenzeneRtTop = new Property(57, float.class, "ethylbenzeneRtTop", false, "ETHYLBENZENE_RT_TOP");
        public final static Property XyleneRtTop = new Property(58, float.class, "xyleneRtTop", false, "XYLENE_RT_TOP");
        public final static Property No = new Property(59, float.class, "no", false, "NO");
        public final static Property No2 = new Property(60, float.class, "no2", false, "NO2");
        public final static Property Nox = new Property(61, float.class, "nox", false, "NOX");
        /**
         * O3 has the last ordinal, 62; a new property would take ordinal 63, bind slot 64 and a
         * new final column in createTable, and the cursor reads would have to follow.
         */
        public final static Property O3 = new Property(62, float.class, "o3", false, "O3");
    }


    /**
     * Hands the table configuration and the owning session to AbstractDao, which keeps both for
     * all later reads and writes through this DAO.
     */
    public PyxisDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "PYXIS_DATA"
        // (...), so running it against a database that already has the table does nothing instead
        // of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor positions that readEntity expects in a full row. The
        // nullable columns are exactly those whose Java type is an object (Long, Date, String),
        // and every primitive gets NOT NULL. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
        // assigns it whenever the bound id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PYXIS_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER," + // 1: time
                "\"NAME\" TEXT," + // 2: name
                "\"PLACE\" TEXT," + // 3: place
                "\"USER_INFO\" TEXT," + // 4: userInfo
                "\"BENZENE_CONC\" REAL NOT NULL ," + // 5: benzeneConc
                "\"TOLUENE_CONC\" REAL NOT NULL ," + // 6: tolueneConc
                "\"ETHYLBENZENE_CONC\" REAL NOT NULL ," + // 7: ethylbenzeneConc
                "\"XYLENE_CONC\" REAL NOT NULL ," + // 8: xyleneConc
                "\"BENZENE_CONC_MG_M3\" REAL NOT NULL ," + // 9: benzeneConcMgM3
                "\"TOLUENE_CONC_MG_M3\" REAL NOT NULL ," + // 10: tolueneConcMgM3
                "\"ETHYLBENZENE_CONC_MG_M3\" REAL NOT NULL ," + // 11: ethylbenzeneConcMgM3
                "\"XYLENE_CONC_MG_M3\" REAL NOT NULL ," + // 12: xyleneConcMgM3
                "\"SELECT\" INTEGER NOT NULL ," + // 13: select
                "\"DELETE\" INTEGER NOT NULL ," + // 14: delete
                "\"EQUIPMENT_SERIAL_NUMBER\" TEXT," + // 15: equipmentSerialNumber
                "\"MEASURE_ID\" TEXT," + // 16: measureId
                "\"MEASURE_TIME\" TEXT," + // 17: measureTime
                "\"METHOD\" TEXT," + // 18: method
                "\"LATITUDE\" REAL NOT NULL ," + // 19: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 20: longitude
                "\"IS_SYNCED\" INTEGER NOT NULL ," + // 21: isSynced
                "\"UUID\" TEXT," + // 22: uuid
                "\"CREATOR\" TEXT," + // 23: creator
                "\"TITLE\" TEXT," + // 24: title
                "\"BENZENE_CONC_PPB\" REAL NOT NULL ," + // 25: benzeneConcPpb
                "\"TOLUENE_CONC_PPB\" REAL NOT NULL ," + // 26: tolueneConcPpb
                "\"ETHYLBENZENE_CONC_PPB\" REAL NOT NULL ," + // 27: ethylbenzeneConcPpb
                "\"XYLENE_CONC_PPB\" REAL NOT NULL ," + // 28: xyleneConcPpb
                "\"ORTHO_XYLENE_CONC\" REAL NOT NULL ," + // 29: orthoXyleneConc
                "\"ORTHO_XYLENE_CONC_MG_M3\" REAL NOT NULL ," + // 30: orthoXyleneConcMgM3
                "\"BENZENE_CONC_LAST_HOUR_AVG\" REAL NOT NULL ," + // 31: benzeneConcLastHourAvg
                "\"TOLUENE_CONC_LAST_HOUR_AVG\" REAL NOT NULL ," + // 32: tolueneConcLastHourAvg
                "\"ETHYLBENZENE_CONC_LAST_HOUR_AVG\" REAL NOT NULL ," + // 33: ethylbenzeneConcLastHourAvg
                "\"XYLENE_CONC_LAST_HOUR_AVG\" REAL NOT NULL ," + // 34: xyleneConcLastHourAvg
                "\"BENZENE_CONC_PPB_LAST_HOUR_AVG\" REAL NOT NULL ," + // 35: benzeneConcPpbLastHourAvg
                "\"TOLUENE_CONC_PPB_LAST_HOUR_AVG\" REAL NOT NULL ," + // 36: tolueneConcPpbLastHourAvg
                "\"ETHYLBENZENE_CONC_PPB_LAST_HOUR_AVG\" REAL NOT NULL ," + // 37: ethylbenzeneConcPpbLastHourAvg
                "\"XYLENE_CONC_PPB_LAST_HOUR_AVG\" REAL NOT NULL ," + // 38: xyleneConcPpbLastHourAvg
                "\"BENZENE_CONC_MG_M3_LAST_HOUR_AVG\" REAL NOT NULL ," + // 39: benzeneConcMgM3LastHourAvg
                "\"TOLUENE_CONC_MG_M3_LAST_HOUR_AVG\" REAL NOT NULL ," + // 40: tolueneConcMgM3LastHourAvg
                "\"ETHYLBENZENE_CONC_MG_M3_LAST_HOUR_AVG\" REAL NOT NULL ," + // 41: ethylbenzeneConcMgM3LastHourAvg
                "\"XYLENE_CONC_MG_M3_LAST_HOUR_AVG\" REAL NOT NULL ," + // 42: xyleneConcMgM3LastHourAvg
                "\"BENZENE_SLOPE\" REAL NOT NULL ," + // 43: benzeneSlope
                "\"TOLUENE_SLOPE\" REAL NOT NULL ," + // 44: tolueneSlope
                "\"ETHYLBENZENE_SLOPE\" REAL NOT NULL ," + // 45: ethylbenzeneSlope
                "\"XYLENE_SLOPE\" REAL NOT NULL ," + // 46: xyleneSlope
                "\"BENZENE_INTERCEPT\" REAL NOT NULL ," + // 47: benzeneIntercept
                "\"TOLUENE_INTERCEPT\" REAL NOT NULL ," + // 48: tolueneIntercept
                "\"ETHYLBENZENE_INTERCEPT\" REAL NOT NULL ," + // 49: ethylbenzeneIntercept
                "\"XYLENE_INTERCEPT\" REAL NOT NULL ," + // 50: xyleneIntercept
                "\"BENZENE_R\" REAL NOT NULL ," + // 51: benzeneR
                "\"TOLUENE_R\" REAL NOT NULL ," + // 52: tolueneR
                "\"ETHYLBENZENE_R\" REAL NOT NULL ," + // 53: ethylbenzeneR
                "\"XYLENE_R\" REAL NOT NULL ," + // 54: xyleneR
                "\"BENZENE_RT_TOP\" REAL NOT NULL ," + // 55: benzeneRtTop
                "\"TOLUENE_RT_TOP\" REAL NOT NULL ," + // 56: tolueneRtTop
                "\"ETHYLBENZENE_RT_TOP\" REAL NOT NULL ," + // 57: ethylbenzeneRtTop
                "\"XYLENE_RT_TOP\" REAL NOT NULL ," + // 58: xyleneRtTop
                "\"NO\" REAL NOT NULL ," + // 59: no
                "\"NO2\" REAL NOT NULL ," + // 60: no2
                "\"NOX\" REAL NOT NULL ," + // 61: nox
                "\"O3\" REAL NOT NULL);"); // 62: o3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is a no-op; with false, SQLite
        // raises an error in that case. Either way every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYXIS_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement held by the base class, one slot per column in
     * createTable order. Slots are 1-based, so ordinal n goes to slot n+1; the statement is
     * prepared elsewhere and must list the columns in this same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PyxisData entity) {
        // The base class reuses the statement across entities, so a slot skipped below for a null
        // field could otherwise keep the previous entity's value; after clearing, every skipped
        // slot binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite picks a new key on insert; a non-null id is
        // written as is and must not clash with an existing row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // Dates are stored as milliseconds since the epoch; for example, a Date one second
            // after the epoch is stored as 1000 and readEntity rebuilds it from that number.
            stmt.bindLong(2, time.getTime());
        }
 
        String name = entity.getName();
        if (name != null) {
            // Null strings are simply not bound, which with the cleared bindings stores NULL in
            // the TEXT column.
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
        // Primitive doubles are bound with no null check, matching their NOT NULL columns; a
        // default 0.0 in the entity is stored as 0.0, not as NULL.
        stmt.bindDouble(6, entity.getBenzeneConc());
        stmt.bindDouble(7, entity.getTolueneConc());
        stmt.bindDouble(8, entity.getEthylbenzeneConc());
        stmt.bindDouble(9, entity.getXyleneConc());
        stmt.bindDouble(10, entity.getBenzeneConcMgM3());
        stmt.bindDouble(11, entity.getTolueneConcMgM3());
        stmt.bindDouble(12, entity.getEthylbenzeneConcMgM3());
        stmt.bindDouble(13, entity.getXyleneConcMgM3());
        // Booleans become 1 for true and 0 for false in the INTEGER column; readEntity treats any
        // nonzero value as true.
        stmt.bindLong(14, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(15, entity.getDelete() ? 1L: 0L);
 
        // Slots 16 to 19 follow the same rule as the strings above: a non-null value is bound, and
        // a null one is left as NULL.
        String equipmentSerialNumber = entity.getEquipmentSerialNumber();
        if (equipmentSerialNumber != null) {
            stmt.bindString(16, equipmentSerialNumber);
        }
 
        String measureId = entity.getMeasureId();
        if (measureId != null) {
            stmt.bindString(17, measureId);
        }
 
        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(18, measureTime);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(19, method);
        }
        // Latitude and longitude are primitive doubles, so an entity without a position still
        // stores whatever its fields hold, typically 0.0.
        stmt.bindDouble(20, entity.getLatitude());
        stmt.bindDouble(21, entity.getLongitude());
        // IsSynced uses the same 1/0 encoding as Select and Delete.
        stmt.bindLong(22, entity.getIsSynced() ? 1L: 0L);
 
        // Slots 23 to 25 are the last nullable columns; every slot from 26 to 63 is a primitive
        // and always bound.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(23, uuid);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(24, creator);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(25, title);
        }
        // Slots 26 to 43 carry doubles straight into REAL columns, each slot being its ordinal
        // plus one.
        stmt.bindDouble(26, entity.getBenzeneConcPpb());
        stmt.bindDouble(27, entity.getTolueneConcPpb());
        stmt.bindDouble(28, entity.getEthylbenzeneConcPpb());
        stmt.bindDouble(29, entity.getXyleneConcPpb());
        stmt.bindDouble(30, entity.getOrthoXyleneConc());
        stmt.bindDouble(31, entity.getOrthoXyleneConcMgM3());
        stmt.bindDouble(32, entity.getBenzeneConcLastHourAvg());
        stmt.bindDouble(33, entity.getTolueneConcLastHourAvg());
        stmt.bindDouble(34, entity.getEthylbenzeneConcLastHourAvg());
        stmt.bindDouble(35, entity.getXyleneConcLastHourAvg());
        stmt.bindDouble(36, entity.getBenzeneConcPpbLastHourAvg());
        stmt.bindDouble(37, entity.getTolueneConcPpbLastHourAvg());
        stmt.bindDouble(38, entity.getEthylbenzeneConcPpbLastHourAvg());
        stmt.bindDouble(39, entity.getXyleneConcPpbLastHourAvg());
        stmt.bindDouble(40, entity.getBenzeneConcMgM3LastHourAvg());
        stmt.bindDouble(41, entity.getTolueneConcMgM3LastHourAvg());
        stmt.bindDouble(42, entity.getEthylbenzeneConcMgM3LastHourAvg());
        stmt.bindDouble(43, entity.getXyleneConcMgM3LastHourAvg());
        // Floats are widened to double on binding; for example, 0.1f is stored as
        // 0.10000000149011612, and getFloat in readEntity narrows it back to exactly 0.1f.
        stmt.bindDouble(44, entity.getBenzeneSlope());
        stmt.bindDouble(45, entity.getTolueneSlope());
        stmt.bindDouble(46, entity.getEthylbenzeneSlope());
        stmt.bindDouble(47, entity.getXyleneSlope());
        stmt.bindDouble(48, entity.getBenzeneIntercept());
        stmt.bindDouble(49, entity.getTolueneIntercept());
        stmt.bindDouble(50, entity.getEthylbenzeneIntercept());
        stmt.bindDouble(51, entity.getXyleneIntercept());
        stmt.bindDouble(52, entity.getBenzeneR());
        stmt.bindDouble(53, entity.getTolueneR());
        stmt.bindDouble(54, entity.getEthylbenzeneR());
        stmt.bindDouble(55, entity.getXyleneR());
        stmt.bindDouble(56, entity.getBenzeneRtTop());
        stmt.bindDouble(57, entity.getTolueneRtTop());
        stmt.bindDouble(58, entity.getEthylbenzeneRtTop());
        stmt.bindDouble(59, entity.getXyleneRtTop());
        stmt.bindDouble(60, entity.getNo());
        stmt.bindDouble(61, entity.getNo2());
        stmt.bindDouble(62, entity.getNox());
        // O3, ordinal 62, fills slot 63, the highest slot, which matches the 63 columns of the
        // table.
        stmt.bindDouble(63, entity.getO3());
    }

    /**
     * Same binding as the method above, but for Android's own SQLiteStatement; the base class
     * picks a variant according to the statement type it holds, so any change to slot numbers or
     * null handling must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PyxisData entity) {
        // Cleared for the same reuse reason as in the DatabaseStatement variant.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // Epoch milliseconds again, so both variants store identical values for the same Date.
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
        stmt.bindDouble(6, entity.getBenzeneConc());
        stmt.bindDouble(7, entity.getTolueneConc());
        stmt.bindDouble(8, entity.getEthylbenzeneConc());
        stmt.bindDouble(9, entity.getXyleneConc());
        stmt.bindDouble(10, entity.getBenzeneConcMgM3());
        stmt.bindDouble(11, entity.getTolueneConcMgM3());
        stmt.bindDouble(12, entity.getEthylbenzeneConcMgM3());
        stmt.bindDouble(13, entity.getXyleneConcMgM3());
        // Boolean encoding must stay 1/0 here as well, since readEntity reads both variants' rows
        // the same way.
        stmt.bindLong(14, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(15, entity.getDelete() ? 1L: 0L);
 
        String equipmentSerialNumber = entity.getEquipmentSerialNumber();
        if (equipmentSerialNumber != null) {
            stmt.bindString(16, equipmentSerialNumber);
        }
 
        String measureId = entity.getMeasureId();
        if (measureId != null) {
            stmt.bindString(17, measureId);
        }
 
        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(18, measureTime);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(19, method);
        }
        stmt.bindDouble(20, entity.getLatitude());
        stmt.bindDouble(21, entity.getLongitude());
        stmt.bindLong(22, entity.getIsSynced() ? 1L: 0L);
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(23, uuid);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(24, creator);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(25, title);
        }
        stmt.bindDouble(26, entity.getBenzeneConcPpb());
        stmt.bindDouble(27, entity.getTolueneConcPpb());
        stmt.bindDouble(28, entity.getEthylbenzeneConcPpb());
        stmt.bindDouble(29, entity.getXyleneConcPpb());
        stmt.bindDouble(30, entity.getOrthoXyleneConc());
        stmt.bindDouble(31, entity.getOrthoXyleneConcMgM3());
        stmt.bindDouble(32, entity.getBenzeneConcLastHourAvg());
        stmt.bindDouble(33, entity.getTolueneConcLastHourAvg());
        stmt.bindDouble(34, entity.getEthylbenzeneConcLastHourAvg());
        stmt.bindDouble(35, entity.getXyleneConcLastHourAvg());
        stmt.bindDouble(36, entity.getBenzeneConcPpbLastHourAvg());
        stmt.bindDouble(37, entity.getTolueneConcPpbLastHourAvg());
        stmt.bindDouble(38, entity.getEthylbenzeneConcPpbLastHourAvg());
        stmt.bindDouble(39, entity.getXyleneConcPpbLastHourAvg());
        stmt.bindDouble(40, entity.getBenzeneConcMgM3LastHourAvg());
        stmt.bindDouble(41, entity.getTolueneConcMgM3LastHourAvg());
        stmt.bindDouble(42, entity.getEthylbenzeneConcMgM3LastHourAvg());
        stmt.bindDouble(43, entity.getXyleneConcMgM3LastHourAvg());
        // Float slots 44 to 63 are widened to double here too; the Android statement has no float
        // binding either.
        stmt.bindDouble(44, entity.getBenzeneSlope());
        stmt.bindDouble(45, entity.getTolueneSlope());
        stmt.bindDouble(46, entity.getEthylbenzeneSlope());
        stmt.bindDouble(47, entity.getXyleneSlope());
        stmt.bindDouble(48, entity.getBenzeneIntercept());
        stmt.bindDouble(49, entity.getTolueneIntercept());
        stmt.bindDouble(50, entity.getEthylbenzeneIntercept());
        stmt.bindDouble(51, entity.getXyleneIntercept());
        stmt.bindDouble(52, entity.getBenzeneR());
        stmt.bindDouble(53, entity.getTolueneR());
        stmt.bindDouble(54, entity.getEthylbenzeneR());
        stmt.bindDouble(55, entity.getXyleneR());
        stmt.bindDouble(56, entity.getBenzeneRtTop());
        stmt.bindDouble(57, entity.getTolueneRtTop());
        stmt.bindDouble(58, entity.getEthylbenzeneRtTop());
        stmt.bindDouble(59, entity.getXyleneRtTop());
        stmt.bindDouble(60, entity.getNo());
        stmt.bindDouble(61, entity.getNo2());
        stmt.bindDouble(62, entity.getNox());
        stmt.bindDouble(63, entity.getO3());
    }

    /**
     * Reads only the _id column at the given offset and returns null when it is NULL, so the base
     * class can get a row's key without building the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PyxisData readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the no-argument constructor and fills it by delegating to
        // the in-place overload below.
        PyxisData entity = new PyxisData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing entity from the cursor's current row. The offset is the cursor index of
     * the _id column; it is 0 when the row holds only this table's columns, and larger when these
     * columns follow others in the same row. Every field is overwritten, including the id.
     */
    @Override
    public void readEntity(Cursor cursor, PyxisData entity, int offset) {
        // Only object-typed fields check isNull first, so a NULL column becomes null in the entity
        // instead of a default number or string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Rebuilds the Date from stored milliseconds; for example, 1000 gives a Date one second
        // after the epoch.
        entity.setTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlace(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are read without an isNull check; the NOT NULL schema keeps rows
        // written through this DAO from holding NULL there.
        entity.setBenzeneConc(cursor.getDouble(offset + 5));
        entity.setTolueneConc(cursor.getDouble(offset + 6));
        entity.setEthylbenzeneConc(cursor.getDouble(offset + 7));
        entity.setXyleneConc(cursor.getDouble(offset + 8));
        entity.setBenzeneConcMgM3(cursor.getDouble(offset + 9));
        entity.setTolueneConcMgM3(cursor.getDouble(offset + 10));
        entity.setEthylbenzeneConcMgM3(cursor.getDouble(offset + 11));
        entity.setXyleneConcMgM3(cursor.getDouble(offset + 12));
        // Any nonzero stored value counts as true; for example, 1 gives true and 0 gives false.
        entity.setSelect(cursor.getShort(offset + 13) != 0);
        entity.setDelete(cursor.getShort(offset + 14) != 0);
        // The text columns at offset+15 to offset+18 map back to the fields bound in slots 16 to
        // 19.
        entity.setEquipmentSerialNumber(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMeasureId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMeasureTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMethod(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Offsets 19 and 20 hold latitude and longitude as stored doubles, with no conversion.
        entity.setLatitude(cursor.getDouble(offset + 19));
        entity.setLongitude(cursor.getDouble(offset + 20));
        // IsSynced is decoded like Select and Delete, so any nonzero value means true.
        entity.setIsSynced(cursor.getShort(offset + 21) != 0);
        // Offsets 22 to 24 are the last nullable columns read with isNull checks; everything after
        // them is a primitive.
        entity.setUuid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreator(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Offsets 25 to 42 are doubles read as is, each at offset plus its Properties ordinal.
        entity.setBenzeneConcPpb(cursor.getDouble(offset + 25));
        entity.setTolueneConcPpb(cursor.getDouble(offset + 26));
        entity.setEthylbenzeneConcPpb(cursor.getDouble(offset + 27));
        entity.setXyleneConcPpb(cursor.getDouble(offset + 28));
        entity.setOrthoXyleneConc(cursor.getDouble(offset + 29));
        entity.setOrthoXyleneConcMgM3(cursor.getDouble(offset + 30));
        entity.setBenzeneConcLastHourAvg(cursor.getDouble(offset + 31));
        entity.setTolueneConcLastHourAvg(cursor.getDouble(offset + 32));
        entity.setEthylbenzeneConcLastHourAvg(cursor.getDouble(offset + 33));
        entity.setXyleneConcLastHourAvg(cursor.getDouble(offset + 34));
        entity.setBenzeneConcPpbLastHourAvg(cursor.getDouble(offset + 35));
        entity.setTolueneConcPpbLastHourAvg(cursor.getDouble(offset + 36));
        entity.setEthylbenzeneConcPpbLastHourAvg(cursor.getDouble(offset + 37));
        entity.setXyleneConcPpbLastHourAvg(cursor.getDouble(offset + 38));
        entity.setBenzeneConcMgM3LastHourAvg(cursor.getDouble(offset + 39));
        entity.setTolueneConcMgM3LastHourAvg(cursor.getDouble(offset + 40));
        entity.setEthylbenzeneConcMgM3LastHourAvg(cursor.getDouble(offset + 41));
        entity.setXyleneConcMgM3LastHourAvg(cursor.getDouble(offset + 42));
        // getFloat narrows the stored REAL value, so a value written from a float comes back
        // unchanged, while any extra double precision in the column is dropped.
        entity.setBenzeneSlope(cursor.getFloat(offset + 43));
        entity.setTolueneSlope(cursor.getFloat(offset + 44));
        entity.setEthylbenzeneSlope(cursor.getFloat(offset + 45));
        entity.setXyleneSlope(cursor.getFloat(offset + 46));
        entity.setBenzeneIntercept(cursor.getFloat(offset + 47));
        entity.setTolueneIntercept(cursor.getFloat(offset + 48));
        entity.setEthylbenzeneIntercept(cursor.getFloat(offset + 49));
        entity.setXyleneIntercept(cursor.getFloat(offset + 50));
        entity.setBenzeneR(cursor.getFloat(offset + 51));
        entity.setTolueneR(cursor.getFloat(offset + 52));
        entity.setEthylbenzeneR(cursor.getFloat(offset + 53));
        entity.setXyleneR(cursor.getFloat(offset + 54));
        entity.setBenzeneRtTop(cursor.getFloat(offset + 55));
        entity.setTolueneRtTop(cursor.getFloat(offset + 56));
        entity.setEthylbenzeneRtTop(cursor.getFloat(offset + 57));
        entity.setXyleneRtTop(cursor.getFloat(offset + 58));
        // Offsets 59 to 62 follow the same float rule as the slope and intercept fields above.
        entity.setNo(cursor.getFloat(offset + 59));
        entity.setNo2(cursor.getFloat(offset + 60));
        entity.setNox(cursor.getFloat(offset + 61));
        // offset+62 is the last column read, so the cursor must supply 63 consecutive columns
        // starting at offset.
        entity.setO3(cursor.getFloat(offset + 62));
     }

    /**
     * Called by the base class after an insert with the row id SQLite reported; because _id is an
     * INTEGER PRIMARY KEY, that row id is the key itself.
     */
    @Override
    protected final Long updateKeyAfterInsert(PyxisData entity, long rowId) {
        // Writing the id back means a later update or delete of the same object targets the row
        // just inserted.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception; otherwise the result is the
     * entity's id, which is null until it is inserted or assigned.
     */
    @Override
    public Long getKey(PyxisData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id, whether assigned by hand or written back by
     * updateKeyAfterInsert; the entity must be non-null here, because getId is called on it
     * directly.
     */
    @Override
    public boolean hasKey(PyxisData entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities of this type can be changed in place,
     * which allows keys to be written back into them as updateKeyAfterInsert does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
