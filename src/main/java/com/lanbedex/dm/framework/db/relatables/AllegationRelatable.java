/*
 * Describes an owner of allegations. Callers can fetch either the allegations themselves or the
 * link rows that join them to the owner, and both reads may fail with SQLException.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.Allegation;
import com.lanbedex.dm.framework.db.AllegationLink;

import java.sql.SQLException;
import java.util.List;

/**
 * An object that allegations can be linked to.
 */
public interface AllegationRelatable extends DatabaseItem {

    /**
     * Each value is registered in AllegationRelatableDao with the DAO that reads objects of that type.
     */
    enum RELATABLE_TYPE { INVESTIGATION, CLIENT, INTAKE, PERSON }

    /**
     * Chooses the DAO that AllegationRelatableDao uses to read this owner back.
     */
    RELATABLE_TYPE getAllegationRelatableType();

    List<Allegation> getAllegations() throws SQLException;

    List<AllegationLink> getAllegationLinks() throws SQLException;
}
