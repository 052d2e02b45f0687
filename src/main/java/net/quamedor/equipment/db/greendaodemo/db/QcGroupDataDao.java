/*
 * Maps QcGroupData objects to rows of the QC_GROUP_DATA SQLite table for greenDAO, using one long
 * key column and seven text columns. Column positions are fixed in three places that must agree:
 * the Property ordinals, the CREATE TABLE column order, and the bind and cursor indices below.
 * When writing, the entity's getters feed bindValues; a null id is left unbound so the database
 * assigns one, and updateKeyAfterInsert copies it back. When reading, readEntity builds a new
 * entity or refills an existing one from consecutive cursor columns.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.QcGroupData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "QC_GROUP_DATA".
*/
public class QcGroupDataDao extends AbstractDao<QcGroupData, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable; changing one without the
     * others separates the DAO from its table.
     */
    public static final String TABLENAME = "QC_GROUP_DATA";

    /**
     * Properties of entity QcGroupData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position: the bind index is ordinal plus one, and the cursor
         * column is offset plus ordinal. Id is the only primary-key property and maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property QcType = new Property(2, String.class, "qcType", false, "QC_TYPE");
        public final static Property GasNum = new Property(3, String.class, "gasNum", false, "GAS_NUM");
        public final static Property StandardGasType = new Property(4, String.class, "standardGasType", false, "STANDARD_GAS_TYPE");
        public final static Property GasConcentration = new Property(5, String.class, "gasConcentration", false, "GAS_CONCENTRATION");
        public final static Property GasConcentrationUnit = new Property(6, String.class, "gasConcentrationUnit", false, "GAS_CONCENTRATION_UNIT");
        public final static Property GasExpiryDate = new Property(7, String.class, "gasExpiryDate", false, "GAS_EXPIRY_DATE");
    }


    public QcGroupDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every value column is TEXT, so concentration and expiry date are stored as strings with
        // no numeric or date checks at this level.
        db.execSQL("CREATE TABLE " + constraint + "\"QC_GROUP_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"QC_TYPE\" TEXT," + // 2: qcType
                "\"GAS_NUM\" TEXT," + // 3: gasNum
                "\"STANDARD_GAS_TYPE\" TEXT," + // 4: standardGasType
                "\"GAS_CONCENTRATION\" TEXT," + // 5: gasConcentration
                "\"GAS_CONCENTRATION_UNIT\" TEXT," + // 6: gasConcentrationUnit
                "\"GAS_EXPIRY_DATE\" TEXT);"); // 7: gasExpiryDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QC_GROUP_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement parameters from the entity; parameter n holds the property with ordinal
     * n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QcGroupData entity) {
        // Statements can be reused, so bindings are cleared first: a null field below is skipped,
        // and without the clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), which lets the INTEGER PRIMARY KEY AUTOINCREMENT
            // column pick the next row id.
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String qcType = entity.getQcType();
        if (qcType != null) {
            stmt.bindString(3, qcType);
        }
 
        String gasNum = entity.getGasNum();
        if (gasNum != null) {
            stmt.bindString(4, gasNum);
        }
 
        String standardGasType = entity.getStandardGasType();
        if (standardGasType != null) {
            stmt.bindString(5, standardGasType);
        }
 
        String gasConcentration = entity.getGasConcentration();
        if (gasConcentration != null) {
            stmt.bindString(6, gasConcentration);
        }
 
        String gasConcentrationUnit = entity.getGasConcentrationUnit();
        if (gasConcentrationUnit != null) {
            stmt.bindString(7, gasConcentrationUnit);
        }
 
        String gasExpiryDate = entity.getGasExpiryDate();
        if (gasExpiryDate != null) {
            stmt.bindString(8, gasExpiryDate);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, but for the raw Android SQLiteStatement; the
     * two must stay identical in order and indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QcGroupData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String qcType = entity.getQcType();
        if (qcType != null) {
            stmt.bindString(3, qcType);
        }
 
        String gasNum = entity.getGasNum();
        if (gasNum != null) {
            stmt.bindString(4, gasNum);
        }
 
        String standardGasType = entity.getStandardGasType();
        if (standardGasType != null) {
            stmt.bindString(5, standardGasType);
        }
 
        String gasConcentration = entity.getGasConcentration();
        if (gasConcentration != null) {
            stmt.bindString(6, gasConcentration);
        }
 
        String gasConcentrationUnit = entity.getGasConcentrationUnit();
        if (gasConcentrationUnit != null) {
            stmt.bindString(7, gasConcentrationUnit);
        }
 
        String gasExpiryDate = entity.getGasExpiryDate();
        if (gasExpiryDate != null) {
            stmt.bindString(8, gasExpiryDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from eight consecutive columns starting at offset; with offset 0, id
     * comes from column 0 and gasExpiryDate from column 7. The argument order must match the
     * QcGroupData constructor.
     */
    @Override
    public QcGroupData readEntity(Cursor cursor, int offset) {
        QcGroupData entity = new QcGroupData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qcType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gasNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // standardGasType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gasConcentration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gasConcentrationUnit
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // gasExpiryDate
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor, so a NULL column resets that
     * field to null rather than leaving its old value.
     */
    @Override
    public void readEntity(Cursor cursor, QcGroupData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQcType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGasNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStandardGasType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGasConcentration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGasConcentrationUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGasExpiryDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /**
     * Copies the row id the database assigned back into the entity so later updates and deletes
     * can find its row; the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(QcGroupData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QcGroupData entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QcGroupData entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
