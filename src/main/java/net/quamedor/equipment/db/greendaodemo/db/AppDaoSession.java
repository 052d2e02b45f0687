/*
 * Gives callers one DAO per entity for a single greenDAO session. The constructor takes the config
 * map that AppDaoMaster filled, copies each of the twelve configs, and gives each copy an identity
 * scope of the requested type. It then builds a DAO on each copy and registers that DAO under its
 * entity class. The getters hand back those same DAO instances for the life of the session, and
 * clearIdentityScopes empties the caches held in the copied configs.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import java.util.Map;

import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.NameOrPlace;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.db.greendao.entry.RecipientEntry;
import net.quamedor.equipment.db.greendao.entry.UserData;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each holds this session's identity scope, which
     * the matching DAO reads and clearIdentityScopes empties.
     */
    private final org.greenrobot.greendao.internal.DaoConfig limitInfoDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig nameOrPlaceDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig o3DataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig pf300DataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig pyxisDataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig qcGroupDataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig recipientDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig userDataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chromaDataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig measureDateDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig o3AvgDataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig pyxisLinearCalibDataDaoConfig;

    /**
     * Built once in the constructor from the config copies above and returned unchanged by the
     * getters.
     */
    private final LimitInfoDao limitInfoDao;
    private final NameOrPlaceDao nameOrPlaceDao;
    private final O3DataDao o3DataDao;
    private final PF300DataDao pf300DataDao;
    private final PyxisDataDao pyxisDataDao;
    private final QcGroupDataDao qcGroupDataDao;
    private final RecipientDao recipientDao;
    private final UserDataDao userDataDao;
    private final ChromaDataDao chromaDataDao;
    private final MeasureDateDao measureDateDao;
    private final O3AvgDataDao o3AvgDataDao;
    private final PyxisLinearCalibDataDao pyxisLinearCalibDataDao;

    public AppDaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        // The superclass keeps db and the entity-to-DAO map that the registerDao calls below fill.
        super(db);

        // get returns null for a DAO class the master did not register, and clone would then throw
        // NullPointerException; AppDaoMaster registers all twelve used here. Because the entry is
        // cloned, initIdentityScope acts on this session's config and not on the entry in
        // daoConfigMap that later sessions also clone.
        limitInfoDaoConfig = daoConfigMap.get(LimitInfoDao.class).clone();
        // With type Session each DAO caches entities by key for this session; with None no cache
        // is kept.
        limitInfoDaoConfig.initIdentityScope(type);

        nameOrPlaceDaoConfig = daoConfigMap.get(NameOrPlaceDao.class).clone();
        nameOrPlaceDaoConfig.initIdentityScope(type);

        o3DataDaoConfig = daoConfigMap.get(O3DataDao.class).clone();
        o3DataDaoConfig.initIdentityScope(type);

        pf300DataDaoConfig = daoConfigMap.get(PF300DataDao.class).clone();
        pf300DataDaoConfig.initIdentityScope(type);

        pyxisDataDaoConfig = daoConfigMap.get(PyxisDataDao.class).clone();
        pyxisDataDaoConfig.initIdentityScope(type);

        qcGroupDataDaoConfig = daoConfigMap.get(QcGroupDataDao.class).clone();
        qcGroupDataDaoConfig.initIdentityScope(type);

        recipientDaoConfig = daoConfigMap.get(RecipientDao.class).clone();
        recipientDaoConfig.initIdentityScope(type);

        userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);

        chromaDataDaoConfig = daoConfigMap.get(ChromaDataDao.class).clone();
        chromaDataDaoConfig.initIdentityScope(type);

        measureDateDaoConfig = daoConfigMap.get(MeasureDateDao.class).clone();
        measureDateDaoConfig.initIdentityScope(type);

        o3AvgDataDaoConfig = daoConfigMap.get(O3AvgDataDao.class).clone();
        o3AvgDataDaoConfig.initIdentityScope(type);

        pyxisLinearCalibDataDaoConfig = daoConfigMap.get(PyxisLinearCalibDataDao.class).clone();
        pyxisLinearCalibDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its scope from the config passed in when it is constructed.
        limitInfoDao = new LimitInfoDao(limitInfoDaoConfig, this);
        nameOrPlaceDao = new NameOrPlaceDao(nameOrPlaceDaoConfig, this);
        o3DataDao = new O3DataDao(o3DataDaoConfig, this);
        pf300DataDao = new PF300DataDao(pf300DataDaoConfig, this);
        pyxisDataDao = new PyxisDataDao(pyxisDataDaoConfig, this);
        qcGroupDataDao = new QcGroupDataDao(qcGroupDataDaoConfig, this);
        recipientDao = new RecipientDao(recipientDaoConfig, this);
        userDataDao = new UserDataDao(userDataDaoConfig, this);
        chromaDataDao = new ChromaDataDao(chromaDataDaoConfig, this);
        measureDateDao = new MeasureDateDao(measureDateDaoConfig, this);
        o3AvgDataDao = new O3AvgDataDao(o3AvgDataDaoConfig, this);
        pyxisLinearCalibDataDao = new PyxisLinearCalibDataDao(pyxisLinearCalibDataDaoConfig, this);

        // Maps each entity class to its DAO so that session-level calls such as insert(entity) or
        // load(Class, key) find the right DAO. An entity class with no entry here makes those
        // calls fail.
        registerDao(LimitInfo.class, limitInfoDao);
        registerDao(NameOrPlace.class, nameOrPlaceDao);
        registerDao(O3Data.class, o3DataDao);
        // The entity type MeasureRecord is served by pf300DataDao, so generic session calls on
        // MeasureRecord objects reach that DAO.
        registerDao(MeasureRecord.class, pf300DataDao);
        registerDao(PyxisData.class, pyxisDataDao);
        registerDao(QcGroupData.class, qcGroupDataDao);
        // RecipientEntry is stored through recipientDao, another case where the entity name and
        // the DAO name differ.
        registerDao(RecipientEntry.class, recipientDao);
        registerDao(UserData.class, userDataDao);
        registerDao(ChromaData.class, chromaDataDao);
        registerDao(MeasureDate.class, measureDateDao);
        registerDao(O3AvgData.class, o3AvgDataDao);
        registerDao(PyxisLinearCalibData.class, pyxisLinearCalibDataDao);
    }

    /**
     * Covers all twelve configs. A DAO added to this session must be added here too, or it is
     * skipped.
     */
    public void clearIdentityScopes() {
        // Clearing a scope drops its cached entities, so later loads read rows from the database
        // again instead of returning objects cached earlier in this session.
        limitInfoDaoConfig.clearIdentityScope();
        nameOrPlaceDaoConfig.clearIdentityScope();
        o3DataDaoConfig.clearIdentityScope();
        pf300DataDaoConfig.clearIdentityScope();
        pyxisDataDaoConfig.clearIdentityScope();
        qcGroupDataDaoConfig.clearIdentityScope();
        recipientDaoConfig.clearIdentityScope();
        userDataDaoConfig.clearIdentityScope();
        chromaDataDaoConfig.clearIdentityScope();
        measureDateDaoConfig.clearIdentityScope();
        o3AvgDataDaoConfig.clearIdentityScope();
        pyxisLinearCalibDataDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls give the same
     * instance.
     */
    public QcGroupDataDao getQcGroupDataDao() {
        return qcGroupDataDao;
    }

    public RecipientDao getRecipientDao() {
        return recipientDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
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
        return pf300DataDao;
    }

    public PyxisDataDao getPyxisDataDao() {
        return pyxisDataDao;
    }

    public ChromaDataDao getChromaDataDao() {
        return chromaDataDao;
    }

    public MeasureDateDao getMeasureDateDao() {
        return measureDateDao;
    }

    public O3AvgDataDao getO3AvgDataDao() {
        return o3AvgDataDao;
    }

    public PyxisLinearCalibDataDao getPyxisLinearCalibDataDao() {
        return pyxisLinearCalibDataDao;
    }

}
