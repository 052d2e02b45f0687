/*
 * Maps NameOrPlace objects onto the three-column NAME_OR_PLACE table through greenDAO. bindValues
 * writes id, context and type into a statement, readEntity reads them back at the same offsets,
 * and the inserted row id is copied into the entity. A null context is stored as NULL, while type
 * is a primitive int and is always stored.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.NameOrPlace;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NAME_OR_PLACE".
*/
public class NameOrPlaceDao extends AbstractDao<NameOrPlace, Long> {

    /**
     * Table name shared with the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "NAME_OR_PLACE";

    /**
     * Properties of entity NameOrPlace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is read at offset + 1 and bound at index 2.
         */
        public final static Property Context = new Property(1, String.class, "context", false, "CONTEXT");
        /**
         * Type is an int column declared NOT NULL, matching the primitive field.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }


    public NameOrPlaceDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the SQLite row id; with AUTOINCREMENT, an id freed by a delete is not given
        // out again.
        db.execSQL("CREATE TABLE " + constraint + "\"NAME_OR_PLACE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTEXT\" TEXT," + // 1: context
                "\"TYPE\" INTEGER NOT NULL);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAME_OR_PLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NameOrPlace entity) {
        // Clearing first stops a null context from inheriting a string bound for an earlier
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(2, context);
        }
        // The int type is widened to a long for binding.
        stmt.bindLong(3, entity.getType());
    }

    /**
     * Same steps as the Database overload above, for an Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NameOrPlace entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(2, context);
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NameOrPlace readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: id, context, then type.
        NameOrPlace entity = new NameOrPlace( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // context
            cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NameOrPlace entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContext(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Type is read without a null check because the column cannot be NULL.
        entity.setType(cursor.getInt(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(NameOrPlace entity, long rowId) {
        // Copies the new row's id into the entity, so hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NameOrPlace entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NameOrPlace entity) {
        // A null id means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
