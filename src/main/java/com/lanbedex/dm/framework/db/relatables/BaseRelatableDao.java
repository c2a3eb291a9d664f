/*
 * Holds the type-to-DAO map shared by the relatable lookup singletons; subclasses fill it in their
 * constructors and resolve one DAO per call.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.BaseDMDao;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRelatableDao {

    protected final Map<Object,BaseDMDao> availableDaos = new HashMap<>();

    void addToMap(final Object relatableType, final BaseDMDao relatableDao) {
        availableDaos.put(relatableType, relatableDao);
    }

    void clearMap() {
        if (availableDaos != null) {
            availableDaos.clear();
        }
    }

    <T> BaseDMDao<T> getDaoForType(final Object type) {
        // A key with no entry returns null.
        return availableDaos.get(type);
    }
}
