/*
 * IntakeLinkDao is the singleton ORMLite access point for IntakeLink rows. init sets it, and it is
 * null before then. Its queries filter links by investigation and relationship, or take every
 * CURRENT link and keep those whose intake is assigned to a user in a given list.
 * listActiveIntakeLinks builds that list from the username in LanbedexSharedPreferences plus each
 * designee's username from DesigneeLoader.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.designee.DesigneeLoader;
import com.lanbedex.dm.framework.designee.DesigneeRow;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IntakeLinkDao extends BaseDMDao<IntakeLink> {

    private static IntakeLinkDao instance;

    public static IntakeLinkDao getInstance() {
        return instance;
    }

    /*package*/
    static void init(final Dao<IntakeLink, Long> dao) throws SQLException {
        instance = new IntakeLinkDao(dao);
    }

    public IntakeLinkDao(Dao<IntakeLink, Long> intakeLinkInvestigationDao) throws SQLException {
        super(intakeLinkInvestigationDao);
    }

    @Override
    public List<IntakeLink> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    public List<IntakeLink> listIntakeLinksForInvestigation(Investigation investigation, IntakeLink.Relationship relationship) throws SQLException {
        // The foreign investigation column holds the investigation's internal ID, so that ID is
        // what the query compares.
        return getORMLiteDao().queryBuilder().where().eq(IntakeLink.COLUMN_NAME_INVESTIGATION, investigation.getInternalID()).and().eq(IntakeLink.COLUMN_NAME_RELATIONSHIP, relationship).query();
    }

    public List<IntakeLink> listAllCurrentIntakeLinks() throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq(IntakeLink.COLUMN_NAME_RELATIONSHIP, IntakeLink.Relationship.CURRENT).query();
    }

    public List<IntakeLink> listAllCurrentIntakeLinksForUsers(List<String> usernames) throws SQLException {
        // The username filter runs in memory after all CURRENT links are loaded, and each link's
        // intake is loaded along with it.
        List<IntakeLink> links = getORMLiteDao().queryBuilder().where().eq(IntakeLink.COLUMN_NAME_RELATIONSHIP, IntakeLink.Relationship.CURRENT).query();
        List<IntakeLink> linksForUsernames = new ArrayList<IntakeLink>();
        for (IntakeLink link : links) {
            // List.contains compares with equals. For usernames ["a", "b"], a link whose intake is
            // assigned to "b" is kept and one assigned to "c" is dropped. A null assigned user
            // name matches only if the list holds null.
            if (usernames.contains(link.getIntake().getAssignedUserName())) {
                linksForUsernames.add(link);
            }
        }
        return linksForUsernames;
    }

    public List<IntakeLink> listActiveIntakeLinks(LanbedexSharedPreferences lanbedexSharedPreferences) throws SQLException {
        List<String> usernames = new ArrayList<String>();
        // The stored username comes first, and then each designee's username is appended. Because
        // the filter only checks membership, duplicate names change nothing.
        usernames.add(lanbedexSharedPreferences.getUsername());
        List<DesigneeRow> designeeRows = DesigneeLoader.INSTANCE.listDesignees(lanbedexSharedPreferences.getContext(), lanbedexSharedPreferences);
        for (DesigneeRow designeeRow : designeeRows) {
            usernames.add(designeeRow.getUsername());
        }

        return listAllCurrentIntakeLinksForUsers(usernames);
    }
}
