/*
 * Builds one greenDAO session over an open SQLiteDatabase and creates a DAO for each of four
 * entities: cloud ECG, local ECG, member and users. Each DAO gets its own clone of the shared
 * config, with an identity scope of the requested type, and is registered against its entity class
 * so the base session can route generic calls. The DbHelper singletons reach their DAOs through
 * the getters here.
 */
package com.meldafen.model.gbean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept as fields so clear() can reach each DAO's identity scope.
     */
    private final DaoConfig cloudEcgDaoConfig;
    private final DaoConfig localEcgDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig usersDaoConfig;

    private final CloudEcgDao cloudEcgDao;
    private final LocalEcgDao localEcgDao;
    private final MemberDao memberDao;
    private final UsersDao usersDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session instead
        // of changing the shared map entry. A missing entry for the class makes get return null,
        // and clone then throws NullPointerException.
        cloudEcgDaoConfig = daoConfigMap.get(CloudEcgDao.class).clone();
        cloudEcgDaoConfig.initIdentityScope(type);

        localEcgDaoConfig = daoConfigMap.get(LocalEcgDao.class).clone();
        localEcgDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its config in its constructor.
        cloudEcgDao = new CloudEcgDao(cloudEcgDaoConfig, this);
        localEcgDao = new LocalEcgDao(localEcgDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);
        usersDao = new UsersDao(usersDaoConfig, this);

        // Registration lets AbstractDaoSession methods that take only an entity find the right DAO
        // from the entity's class.
        registerDao(CloudEcg.class, cloudEcgDao);
        registerDao(LocalEcg.class, localEcgDao);
        registerDao(Member.class, memberDao);
        registerDao(Users.class, usersDao);
    }
    
    /**
     * Empties the entity caches of all four DAOs, so later loads build fresh objects from the
     * database. Rows on disk are not touched.
     */
    public void clear() {
        cloudEcgDaoConfig.getIdentityScope().clear();
        localEcgDaoConfig.getIdentityScope().clear();
        memberDaoConfig.getIdentityScope().clear();
        usersDaoConfig.getIdentityScope().clear();
    }

    public CloudEcgDao getCloudEcgDao() {
        return cloudEcgDao;
    }

    public LocalEcgDao getLocalEcgDao() {
        return localEcgDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

}
