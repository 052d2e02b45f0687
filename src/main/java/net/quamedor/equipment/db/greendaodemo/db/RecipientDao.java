/*
 * Maps RecipientEntry objects to the RECIPIENT SQLite table for greenDAO, storing an auto-assigned
 * long id and one text email column. Property ordinals, table column order, statement parameter
 * indices and cursor offsets all line up: ordinal n is parameter n+1 and cursor column offset+n.
 * Inserts leave a null id unbound so the database picks one, and updateKeyAfterInsert writes that
 * id back into the entity.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.RecipientEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECIPIENT".
*/
public class RecipientDao extends AbstractDao<RecipientEntry, Long> {

    public static final String TABLENAME = "RECIPIENT";

    /**
     * Properties of entity RecipientEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EMAIL is plain TEXT with no unique or not-null constraint, so duplicate or missing
         * addresses are stored as given.
         */
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
    }


    public RecipientDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPIENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EMAIL\" TEXT);"); // 1: email
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecipientEntry entity) {
        // Clears earlier bindings so a null email binds NULL instead of a value left from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so AUTOINCREMENT assigns the next id.
            stmt.bindLong(1, id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
    }

    /**
     * Must bind exactly as the DatabaseStatement variant above, same indices and order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecipientEntry entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecipientEntry readEntity(Cursor cursor, int offset) {
        // Reads id from column offset and email from offset+1; the argument order must match the
        // RecipientEntry constructor.
        RecipientEntry entity = new RecipientEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // email
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecipientEntry entity, int offset) {
        // A NULL column sets the field to null, overwriting any earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(RecipientEntry entity, long rowId) {
        // Stores the generated row id on the entity so it can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecipientEntry entity) {
        // A null entity and an entity that has not been inserted both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecipientEntry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
