/*
 * Rebuilds the locally stored list of search results from a server JSON array: existing results
 * are deleted, then each array element becomes one CaseSearchResult row. An element that carries
 * an investigation ID is read as an investigation header, and any other element as a case header.
 * Each result is filled from the matching local Case or Investigation when one exists, otherwise
 * from a record built in memory from the JSON. Along the way, the only database writes besides the
 * results are the intakes of investigations not yet stored.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.CaseSearchResultDao;
import com.lanbedex.dm.framework.db.Intake;
import com.lanbedex.dm.framework.db.IntakeDao;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for parsing the JSON response from a search request to the
 * server.
 * 
 * This response contains a list of case and investigation header objects.
 * 
 */
public class CaseSearchResultsLoader {

	/**
	 * JSON keys. The presence of the investigation key decides which parser an element goes to,
	 * and a case element must carry the case key or getString throws JSONException.
	 */
	private static final String CASE_ID = "caseID";
	private static final String INVESTIGATION_ID = "investigationID";

	/**
	 * Parses a search result returned from the server.
	 * 
	 * @param context
	 *            - context.
	 * @param jsonArray
	 *            - a JSONArray response.
	 * @param sharedPreferences
	 *            - reference to the shared preferences.
	 */
	public static void parseSearchResults(final Context context, final JSONArray jsonArray, final LanbedexSharedPreferences sharedPreferences) {
		// The length, the Gson instance and the DAOs are captured once before the transaction, so
		// the work callback can use them as effectively final locals.
		final int length = jsonArray.length();
		final Gson gson = new Gson();
		final CaseSearchResultDao caseSearchResultDao = CaseSearchResultDao.getInstance();
		final CaseDao caseDao = CaseDao.getInstance();
		final InvestigationDao investigationDao = InvestigationDao.getInstance();
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				// Clearing first makes the table hold exactly the results of this response, so an
				// empty array leaves it empty. The deletion and every insert run inside the same
				// Transaction.run work.
				caseSearchResultDao.deleteAll();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CaseSearchResult caseSearchResult;
					// An element with both keys counts as an investigation.
					if (jsonObject.has(INVESTIGATION_ID)) {
						caseSearchResult = parseInvestigationSearchResult(gson, context, jsonObject, investigationDao);
					} else {
						caseSearchResult = parseCaseSearchResult(gson, context, sharedPreferences, jsonObject, caseDao);
					}
					caseSearchResultDao.insert(caseSearchResult);
				}
			}
		});
	}

	private static CaseSearchResult parseCaseSearchResult(final Gson gson, final Context context, final LanbedexSharedPreferences sharedPreferences,
			final JSONObject jsonObject, final CaseDao caseDao) throws SQLException, JSONException {
		String caseID = jsonObject.getString(CASE_ID);
		Case semCase = caseDao.readAtMostOneBySORCaseID(caseID);
		CaseSearchResult result = new CaseSearchResult();
		result.setSORID(caseID);
		// For a case not yet stored locally, a fresh Case is filled from the header only as a
		// source of fields and is not inserted here. Its special cautions come from the header's
		// clients instead of from a stored case.
		if (semCase == null) {
			semCase = new Case();
			JSONCaseHeader jsonCaseHeader = gson.fromJson(jsonObject.toString(2), JSONCaseHeader.class);
			jsonCaseHeader.assignCaseHeaderDetails(context, semCase, sharedPreferences);
			result.setSpecialCautions(hasSpecialCautions(jsonCaseHeader.getClients()));
		} else {
			result.setSpecialCautions(semCase.hasSpecialCautions());
		}
		// The remaining fields come from the local or in-memory case, so a stored case's values
		// take precedence over anything in the JSON.
		result.setCaseDetailsLoaded(semCase.isDetailsLoaded());
		result.setCustomData(semCase.getCustomData());
		result.setDateAssigned(semCase.getDateAssigned());
		result.setDateOpened(semCase.getDateAssigned());
		result.setDownloadDate(semCase.getDownloadDate());
		result.setDownloaded(semCase.isDownloaded());
		result.setExpectationsText(semCase.getExpectationsText());
		result.setFullPhotoFileName(semCase.getFullPhotoFileName());
		result.setLastVisitDateTime(semCase.getLastVisitDateTime());
		result.setNextVisitStartDateTime(semCase.getNextVisitStartDateTime());
		result.setNextVisitEndDateTime(semCase.getNextVisitEndDateTime());
		result.setReference(semCase.getReference());
		result.setThumbnailPhotoFileName(semCase.getThumbnailPhotoFileName());
		result.setUsername(semCase.getUsername());
		result.setAddress(semCase.getAddress());
		result.setCaseType(semCase.getCaseType());
		result.setLocalisedCaseType(semCase.getLocalisedCaseType());
		return result;
	}

	private static CaseSearchResult parseInvestigationSearchResult(final Gson gson, final Context context, final JSONObject jsonInvestigation,
			final InvestigationDao investigationDao) throws SQLException, JSONException {
		// This stays null when the investigation already exists locally, so only a new
		// investigation gets intake IDs on its result.
		long[] currentIntakeIDs = null;
		String investigationID = jsonInvestigation.getString(INVESTIGATION_ID);
		Investigation investigation = investigationDao.readAtMostOneBySORID(investigationID);
		CaseSearchResult result = new CaseSearchResult();
		result.setSORID(investigationID);
		// An unknown investigation is built from the header in memory and not inserted, but its
		// intakes are stored through insertIntakes.
		if (investigation == null) {
			investigation = new Investigation();
			JSONInvestigationHeader jsonInvestigationHeader = getJSONInvestigationHeader(gson, jsonInvestigation);
			jsonInvestigationHeader.assignInvestigationHeaderDetails(context, investigation);
			currentIntakeIDs = insertIntakes(jsonInvestigationHeader);
			result.setSpecialCautions(hasSpecialCautions(jsonInvestigationHeader.getInvestigationMembers()));
		} else {
			result.setSpecialCautions(investigation.hasSpecialCautions());
		}

		result.setCaseDetailsLoaded(investigation.isDetailsLoaded());
		result.setCustomData(investigation.getCustomText());
		// The investigation holds a date-time value, which is converted here to an ISO date string
		// for the result's date-assigned field.
		result.setDateAssigned(DateUtil.getISODateString(investigation.getDateTimeAssigned()));
		result.setDateOpened(investigation.getDateOpened());
		result.setDownloadDate(investigation.getDateDownloaded());
		result.setDownloaded(investigation.isDownloaded());
		result.setLastVisitDateTime(investigation.getLastVisitDateTime());
		result.setNextVisitStartDateTime(investigation.getNextVisitStartDateTime());
		result.setNextVisitEndDateTime(investigation.getNextVisitEndDateTime());
		result.setReference(investigation.getReference());
		result.setPriority(investigation.getPriority());
		result.setLocalisedPriority(investigation.getLocalisedPriority());
		result.setAddress(investigation.getAddress());
		result.setAllegationTypesString(investigation.getAllegationTypesString());
		result.setCurrentIntakeIDs(currentIntakeIDs);
		result.setUsername(investigation.getUsername());
		return result;
	}

	private static JSONInvestigationHeader getJSONInvestigationHeader(final Gson gson, final JSONObject jsonObject) throws JSONException {
		return gson.fromJson(jsonObject.toString(2), JSONInvestigationHeader.class);
	}

	/**
	 * Returns true when at least one client flags special cautions, and false for a null or empty
	 * list. The loop does not stop at the first match, but the result is the same.
	 */
	private static boolean hasSpecialCautions(final List<JSONClient> investigationMembers) {
		boolean hasSpecialCautions = false;
		if (investigationMembers != null) {
			for (JSONClient jsonClient : investigationMembers) {
				if (jsonClient.hasSpecialCautions()) {
					hasSpecialCautions = true;
				}
			}
		}
		return hasSpecialCautions;
	}

	/**
	 * Returns the local internal IDs of the header's intakes in list order; for example, three
	 * intakes give a three-element array with the ID of intake i at index i. A null list yields an
	 * empty array, not null.
	 */
	private static long[] insertIntakes(final JSONInvestigationHeader jsonInvestigationHeader) throws SQLException {
		long currentIntakeIDs[];
		List<JSONIntake> intakes = jsonInvestigationHeader.getIntakes();
		if (intakes == null) {
			currentIntakeIDs = new long[0];
		} else {
			currentIntakeIDs = new long[intakes.size()];
			IntakeDao intakeDao = IntakeDao.getInstance();
			for (int i = 0; i < intakes.size(); i++) {
				JSONIntake jsonIntake = intakes.get(i);
				// Intakes already stored are reused unchanged; only missing ones are inserted.
				Intake intake = intakeDao.readBySORID(jsonIntake.getIntakeID());
				if (intake == null) {
					intake = jsonIntake.assignIntakeDetails(new Intake());
					intakeDao.insert(intake);
					// Reporter details and custom data are assigned after the insert, so the
					// intake row already exists when they run.
					jsonIntake.assignReporterDetails(intake);
					jsonIntake.insertCustomData(intake);
				}
				currentIntakeIDs[i] = intake.getInternalID();
			}
		}
		return currentIntakeIDs;
	}
}
