/*
 * Search result person parsed from JSON that extends JSONPerson with case and allegation lists.
 * insertPerson stores the person through the parent, attaches each allegation to it and then
 * stores custom data. insertCaseList needs that stored Person: it finds or creates a CaseSummary
 * for each listed case, fills its header, links it to the person and saves the summaries' internal
 * IDs as the person's case IDs.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialised search result item from Gson
 */
@SuppressWarnings({"PMD.MissingSerialVersionUID", "PMD.SingularField" })
public class JSONSearchDetails extends JSONPerson {
    private List<JSONPersonCase> caseList;
    private List<JSONAllegation> allegations;

    @Override
    public Person insertPerson(final Context ctx, final boolean isSearchResult) throws SQLException {
        final Person person = super.insertPerson(ctx, isSearchResult);
        // A null list means no allegations; custom data is still stored and the person is
        // returned.
        if (allegations != null) {
            for (final JSONAllegation jsonAllegation : allegations) {
                jsonAllegation.assignAllegationDetails(ctx, person, null, true, false);
            }
        }
        super.insertCustomData(person);
        return person;
   }

    /**
     * Inserts caseSummary headers into database
     * @param context the context
     * @param person the person
     * @throws SQLException SQL error occurred
     */
    public void insertCaseList(final Context context, final Person person) throws SQLException {

        final CaseSummaryDao casesummaryDao = CaseSummaryDao.getInstance();
        final PersonDao personDao = PersonDao.getInstance();
        // When caseList is null the person's case IDs stay as they were and nothing is updated.
        if (caseList != null) {
            final List<String> caseSummarysOfPerson = new ArrayList<String>();
            for (final JSONPersonCase jsonCaseSummary : caseList) {
                // Does the CaseSummary exist?
                CaseSummary caseSummary = casesummaryDao.readAtMostOneBySORCaseID(jsonCaseSummary.getCaseID());
                if (caseSummary == null) {
                    // A new, empty summary is inserted first and then filled and saved by the
                    // update below, so both paths end in the same update call.
                    caseSummary = new CaseSummary();
                    casesummaryDao.insert(caseSummary);
                }

                // Create this CaseSummary headers
                jsonCaseSummary.createCaseSummaryHeader(context, caseSummary);

                // Link to person
                caseSummary.setPerson(person);

                casesummaryDao.update(caseSummary);

                // Internal IDs are kept as strings in caseList order; for example, internal ID 42
                // becomes "42".
                caseSummarysOfPerson.add(Long.toString(caseSummary.getInternalID()));
            }
            person.setCaseIds(caseSummarysOfPerson);
            personDao.update(person);
        }
    }
}
