/*
 * Describes an owner of intakes, giving its intake links and its prior intake links as two
 * separate lists; either read may fail with SQLException. The enum offers only INVESTIGATION.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.IntakeLink;

import java.sql.SQLException;
import java.util.List;

/**
 * An object that intakes can belong to.
 */
public interface IntakeRelatable extends DatabaseItem {

    /**
     * Each value is registered in IntakeRelatableDao with the DAO that reads objects of that type.
     */
    enum RELATABLE_TYPE { INVESTIGATION }

    RELATABLE_TYPE getIntakeRelatableType();

    List<IntakeLink> getIntakes() throws SQLException;

    List<IntakeLink> getPriorIntakes() throws SQLException;
}
