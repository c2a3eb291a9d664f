/*
 * Turns a relatable type name and an internal ID into a DynamicDataRelatable. On the first
 * getInstance call, the constructor has the application component inject the shared preferences,
 * then registers DAOs in the base map keyed by each enum constant's string form rather than the
 * constant itself. getRelatable answers USER itself by building a User from the stored username,
 * and sends every other name to the matching DAO's read. reset empties the map and drops the
 * singleton, so the next call repeats injection and registration.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.IntakeDao;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.LicensedAdultsDao;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.OthersInHomeDao;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.PlacementDao;
import com.lanbedex.dm.framework.db.ProviderSummaryDao;
import com.lanbedex.dm.framework.db.StoryboardDao;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;

import javax.inject.Inject;

public final class DynamicDataRelatableDao extends BaseRelatableDao {

    private static DynamicDataRelatableDao instance = null;

    /**
     * Filled by component injection in the constructor; only the USER branch of getRelatable reads
     * it.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private DynamicDataRelatableDao() {

        // Injection runs before any lookup, so sharedPreferences is already set when getRelatable
        // handles USER.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Keys are RelatableType.toString() values, which are the constant names such as "CASE",
        // because getRelatable receives the type as a string; passing "CASE" selects the case DAO.
        addToMap(DynamicDataRelatable.RelatableType.CASE.toString(), CaseDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.INVESTIGATION.toString(), InvestigationDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.CLIENT.toString(), ClientDao.getInstance());
        // PROVIDER resolves through the provider summary DAO, not a full provider DAO.
        addToMap(DynamicDataRelatable.RelatableType.PROVIDER.toString(), ProviderSummaryDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.LICENSED_ADULT.toString(), LicensedAdultsDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.OTHER_PERSON.toString(), OthersInHomeDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.INTAKE.toString(), IntakeDao.getInstance());
        // CLIENT_SEARCH_ADDITIONAL_DETAILS is read through the person DAO, as in the screen item
        // lookup.
        addToMap(DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS.toString(),
                PersonDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.ADDRESS.toString(), AddressDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.ASSESSMENT.toString(), AssessmentInstanceDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.STORYBOARD.toString(), StoryboardDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS.toString(),
                PersonDao.getInstance());
        // Attachments are read through the media file DAO.
        addToMap(DynamicDataRelatable.RelatableType.ATTACHMENT.toString(), MediaFileDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.CASE_FORM.toString(), CaseFormInstanceDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.CASESUMMARY.toString(), CaseSummaryDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.PLACEMENT.toString(), PlacementDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.PARTICIPANT.toString(), ParticipantDAO.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.NOTE.toString(), NoteDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.CLIENTLINK.toString(), ClientLinkDao.getInstance());
        addToMap(DynamicDataRelatable.RelatableType.VISIT.toString(), VisitDao.getInstance());
    }

    public static DynamicDataRelatableDao getInstance() {
        if (instance == null) {
            instance = new DynamicDataRelatableDao();
        }
        return instance;
    }

    /**
     * Reset the singleton to null
     */
    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    /**
     * Retrieve the object which implements DynamicDataRelatable
     *
     * @param relatableInternalID A database 'internalID' representing the object to retrieve
     * @param relatableType Name of a RelatableType defined in the DynamicDataRelatable interface which defines the
     * possible types to return
     * @return An object which implements DynamicDataRelatable
     * @throws SQLException
     */
    public DynamicDataRelatable getRelatable(final long relatableInternalID, final String relatableType)
            throws SQLException {
        // The comparison is on the exact name string "USER"; a null relatableType throws
        // NullPointerException here.
        if (relatableType.equals(DynamicDataRelatable.RelatableType.USER.toString())) {
            // USER has no map entry and no database record: the result wraps the stored username,
            // and the internal ID is ignored.
            return new User(sharedPreferences.getUsername());
        } else {
            // FOSTERHOME, LICENSEINVESTIGATION and SELF_SERVICE_USER have no entry, so, like any
            // unknown name, they find no DAO; callers must pass a registered name.
            return (DynamicDataRelatable) getDaoForType(relatableType).read(relatableInternalID);
        }
    }
}
