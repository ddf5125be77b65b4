package com.pelnelix.ventures.tm_ocr.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO 的 DaoSession（按生成代码的形式手写）
 */
public class DaoSession extends AbstractDaoSession {

    private final TMMemoryEntityDao tMMemoryEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig tMMemoryEntityDaoConfig = daoConfigMap.get(TMMemoryEntityDao.class).clone();
        tMMemoryEntityDaoConfig.initIdentityScope(type);
        tMMemoryEntityDao = new TMMemoryEntityDao(tMMemoryEntityDaoConfig, this);
        registerDao(TMMemoryEntity.class, tMMemoryEntityDao);
    }

    public TMMemoryEntityDao getTMMemoryEntityDao() {
        return tMMemoryEntityDao;
    }
}
