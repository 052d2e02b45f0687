/*
 * Builds one greenDAO session over a database. For each of seven entity DAOs it clones the shared
 * config, gives the clone its own identity scope, creates the DAO bound to this session, and
 * registers it under its entity class so the base session's generic calls can find it. Because of
 * the clone, the caches belong to this session, so clearing them leaves other sessions untouched.
 * Accessors expose the seven DAOs, and clear empties their identity scopes without touching stored
 * rows.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import java.util.Map;

import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.NameOrPlace;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.db.greendao.entry.RecipientEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the shared configs; each DAO below keeps a reference to its copy.
     */
    private final DaoConfig limitInfoDaoConfig;
    private final DaoConfig nameOrPlaceDaoConfig;
    private final DaoConfig o3DataDaoConfig;
    private final DaoConfig pF300DataDaoConfig;
    private final DaoConfig pyxisDataDaoConfig;
    private final DaoConfig qcGroupDataDaoConfig;
    private final DaoConfig recipientDaoConfig;

    private final LimitInfoDao limitInfoDao;
    private final NameOrPlaceDao nameOrPlaceDao;
    private final O3DataDao o3DataDao;
    private final PF300DataDao pF300DataDao;
    private final PyxisDataDao pyxisDataDao;
    private final QcGroupDataDao qcGroupDataDao;
    private final RecipientDao recipientDao;

    /**
     * daoConfigMap must hold an entry for each of the seven DAO classes. A missing key makes get
     * return null, and the clone that follows throws NullPointerException. type sets the identity
     * scope kind for every DAO in this session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope on this session's copy instead of the
        // config shared through the map.
        limitInfoDaoConfig = daoConfigMap.get(LimitInfoDao.class).clone();
        limitInfoDaoConfig.initIdentityScope(type);

        nameOrPlaceDaoConfig = daoConfigMap.get(NameOrPlaceDao.class).clone();
        nameOrPlaceDaoConfig.initIdentityScope(type);

        o3DataDaoConfig = daoConfigMap.get(O3DataDao.class).clone();
        o3DataDaoConfig.initIdentityScope(type);

        pF300DataDaoConfig = daoConfigMap.get(PF300DataDao.class).clone();
        pF300DataDaoConfig.initIdentityScope(type);

        pyxisDataDaoConfig = daoConfigMap.get(PyxisDataDao.class).clone();
        pyxisDataDaoConfig.initIdentityScope(type);

        qcGroupDataDaoConfig = daoConfigMap.get(QcGroupDataDao.class).clone();
        qcGroupDataDaoConfig.initIdentityScope(type);

        recipientDaoConfig = daoConfigMap.get(RecipientDao.class).clone();
        recipientDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // config at construction.
        limitInfoDao = new LimitInfoDao(limitInfoDaoConfig, this);
        nameOrPlaceDao = new NameOrPlaceDao(nameOrPlaceDaoConfig, this);
        o3DataDao = new O3DataDao(o3DataDaoConfig, this);
        pF300DataDao = new PF300DataDao(pF300DataDaoConfig, this);
        pyxisDataDao = new PyxisDataDao(pyxisDataDaoConfig, this);
        qcGroupDataDao = new QcGroupDataDao(qcGroupDataDaoConfig, this);
        recipientDao = new RecipientDao(recipientDaoConfig, this);

        // Maps entity class to DAO for the base class's generic methods. MeasureRecord routes to
        // pF300DataDao and RecipientEntry to recipientDao, so the key classes do not match the DAO
        // names one to one.
        registerDao(LimitInfo.class, limitInfoDao);
        registerDao(NameOrPlace.class, nameOrPlaceDao);
        registerDao(O3Data.class, o3DataDao);
        registerDao(MeasureRecord.class, pF300DataDao);
        registerDao(PyxisData.class, pyxisDataDao);
        registerDao(QcGroupData.class, qcGroupDataDao);
        registerDao(RecipientEntry.class, recipientDao);
    }
    
    /**
     * Drops cached entities from all seven identity scopes, so later loads read fresh rows from
     * the database.
     */
    public void clear() {
        limitInfoDaoConfig.clearIdentityScope();
        nameOrPlaceDaoConfig.clearIdentityScope();
        o3DataDaoConfig.clearIdentityScope();
        pF300DataDaoConfig.clearIdentityScope();
        pyxisDataDaoConfig.clearIdentityScope();
        qcGroupDataDaoConfig.clearIdentityScope();
        recipientDaoConfig.clearIdentityScope();
    }

    public LimitInfoDao getLimitInfoDao() {
        return limitInfoDao;
    }

    public NameOrPlaceDao getNameOrPlaceDao() {
        return nameOrPlaceDao;
    }

    public O3DataDao getO3DataDao() {
        return o3DataDao;
    }

    public PF300DataDao getPF300DataDao() {
        return pF300DataDao;
    }

    public PyxisDataDao getPyxisDataDao() {
        return pyxisDataDao;
    }

    public QcGroupDataDao getQcGroupDataDao() {
        return qcGroupDataDao;
    }

    public RecipientDao getRecipientDao() {
        return recipientDao;
    }

}
