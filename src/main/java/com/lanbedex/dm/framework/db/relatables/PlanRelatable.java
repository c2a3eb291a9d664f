/*
 * Describes an owner of plans, typed as case or investigation so that PlanRelatableDao can read it
 * back.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that plans can belong to.
 */
public interface PlanRelatable extends DatabaseItem {

    /**
     * Each value is registered in PlanRelatableDao with the DAO that reads objects of that type.
     */
    enum RELATABLE_TYPE { CASE, INVESTIGATION }

    RELATABLE_TYPE getPlanRelatableType();
}
