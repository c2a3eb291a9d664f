/*
 * Loads case data from the server into the local database and reports progress through local
 * broadcasts. loadCaseDetails fetches one case's full details asynchronously unless they are
 * already stored. listDataForOfflineSupport fetches details for every ID queued in shared
 * preferences, along with reminders, emergency cases and visits. loadMissingCaseSummaries fetches
 * headers for given case IDs. Each response handler upserts inside Transaction.run and then
 * broadcasts, and the settings of a request are kept in fields for the later callback, so an
 * instance carries the state of its latest request of each kind.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.logic.FormHelpPreference;

/**
 * Cancellation state and onDataDownloaded come from OfflineDataLoader. The offline-data response
 * checks isCancelled before saving, and the multiple-cases broadcast checks it before sending.
 */
public class CasesLoader extends OfflineDataLoader
{
	private static final String TAG = "CasesLoader";

	/**
	 * Captured by listDataForOfflineSupport and read on the IO thread once its response arrives,
	 * so both reflect the most recent call.
	 */
	private JSONObject configJSON;
	private List<String> ids;

	@Inject
	BaseFileCacheUtil fileCacheUtil;

	@Inject
	LanbedexSharedPreferences sharedPreferences;

	@Inject
	BaseServerRequestUtil serverRequestUtil;

	@Inject
	FormHelpPreference formHelpPreference;

	private static final String CASE_DETAILS_LIST = "caseDetailsList";
	public static final String SUCCESS = "success";

	private CaseLoadedListener caseLoadedListener;

	private final Context context;
	private final ProgressBar progressBar;

	/**
	 * SOR ID of the case most recently requested or upserted. It is broadcast after a details
	 * response even when that response carried no data.
	 */
	private String caseSORID;

	/** Data response */
	private static final String DATA = "data";

	private boolean showScreen;
	public static final String BROADCAST_CASE_DOWNLOAD = "caseDownload";
	public static final String KEY_SHOW_PROGRESS = "showProgress";
	public static final String KEY_SHOW_SCREEN = "showScreen";
	/**
	 * When true, a details broadcast with a known case ID also starts a document download for that
	 * case.
	 */
	private boolean downloadDocuments;

	public static final String BROADCAST_MULTIPLE_CASES_DOWNLOADED = "multipleCasesDownloaded";
	
	public CasesLoader(final Context context, final ProgressBar progressBar)
	{
		this.context = context;
		this.progressBar = progressBar;
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	/**
	 * The flags and listener are stored first because the asynchronous server callback reads them
	 * from fields. A case whose details are already loaded skips the network: the listener is
	 * called and the broadcast sent before this method returns.
	 */
	public void loadCaseDetails(final Case semCase, final boolean showScreen, final CaseLoadedListener caseLoadedListener, final boolean downloadDocuments)
	{
		this.showScreen = showScreen;
		this.caseLoadedListener = caseLoadedListener;
		this.downloadDocuments = downloadDocuments;
		
		// The details might have loaded in the background
		if (!semCase.isDetailsLoaded())
		{
			LogUtil.debug("CasesLoader", "Loading details from server for case with reference: " +semCase.getReference());
			
			/*
			 * Load the case details from the server.
			 */
			caseSORID = semCase.getSORID();
			// The details callback is handed to init before the request is issued.
			serverRequestUtil.init(context, readCaseDetailsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
			JSONReadCaseDetailsRequest jsonReadCaseDetailsRequest = new JSONReadCaseDetailsRequest();
			jsonReadCaseDetailsRequest.setCaseID(semCase.getSORID());
			serverRequestUtil.readCaseDetails(jsonReadCaseDetailsRequest);
		}
		else
		{
			LogUtil.debug("CasesLoader", "Case details already loaded for case with reference: " +semCase.getReference());
			
			if(caseLoadedListener != null)
			{
				caseLoadedListener.onLoaded(semCase);
			}
			broadcastCaseDetailsLoaded(semCase.getSORID());
		}
	}

	/**
	 * Requests details for every ID in the current download list. The list is kept in ids so that
	 * the same IDs are recorded as downloaded once the response is saved.
	 */
	public void listDataForOfflineSupport(final JSONObject config) 
	{
		configJSON = config;
		JSONMultipleCaseDetailsRequest multipleCaseDetailsRequest = new JSONMultipleCaseDetailsRequest();
		ids = sharedPreferences.listCurrentDownloadIDs();
		multipleCaseDetailsRequest.setCaseIDs(ids);
		serverRequestUtil.init(context, listDataForOfflineSupportResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		serverRequestUtil.initialVisitsDataLoad(multipleCaseDetailsRequest);
	}
	
	/**
	 * Fetches headers for the given case IDs. broadcastIntentOnDone is sent at the end of the
	 * transaction body whether or not the response held a JSON body or a data array.
	 */
	public void loadMissingCaseSummaries(final List<String> caseIDs, final Intent broadcastIntentOnDone)
	{
		ServerResponse caseSummariesResponse = new ServerResponse()
		{
			@Override
			public void onServerResponse(final HTTPResult result)
			{
				Transaction.run(new Transaction.Work() 
				{	
					@Override
					public void work() throws Exception 
					{
						JSONObject jsonResult = result.getJsonResponse();
						JSONArray cases = jsonResult != null ? jsonResult.optJSONArray(DATA) : null;
						if (cases != null)
						{
							upsertCaseHeaders(cases);
						}
						LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntentOnDone);
					}
				});
			}			
		};
		serverRequestUtil.init(context, caseSummariesResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		JSONCaseSummariesRequest caseSummaryRequest = new JSONCaseSummariesRequest();
		caseSummaryRequest.setCaseIDs(caseIDs);
		serverRequestUtil.getGetCaseSummaries(caseSummaryRequest);
	}
	
	/**
	 * A failed or cancelled request takes the else branch, but broadcastMultipleCasesLoaded sends
	 * nothing once cancelled, so only a failure produces a false broadcast.
	 */
	private final ServerResponse listDataForOfflineSupportResponse = new ServerResponse()
	{
		public void onServerResponse(final HTTPResult result) 
		{
			if (result.isSuccess() && !isCancelled()) 
			{
				parseMultipleCasesResponse(result.getJsonResponse());
			}
			else
			{
				broadcastMultipleCasesLoaded(false);
			}
		}
	};
	
	/**
	 * Handles the offline support data response from the server.
	 * @param response
	 *            - JSON response from the server.
	 */
	public void parseMultipleCasesResponse(final JSONObject response)
	{
		// These two steps run on the calling thread; the progress bar stays visible while saving
		// continues on the IO thread.
		onDataDownloaded(context);
		if(progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		// Do saving on background thread
		DMExecutors.ioThread(() -> 
			{
				// Order on the IO thread: record downloaded IDs and configuration, then save
				// headers and details in one transaction, then reminders, then emergency cases in
				// a second transaction, then visits dated today, and finally the success
				// broadcast.
				sharedPreferences.updateDownloadedIDs(ids);
				saveConfiguration(context, sharedPreferences, fileCacheUtil, configJSON, formHelpPreference);
				Transaction.run(new Transaction.Work()
					{
						@Override
						public void work() throws Exception
						{
							saveUserCustomData(response, sharedPreferences);
							
							if (response != null && response.has("caseHeaderDetailsList"))
							{
								try 
								{
									// A JSONException on the header array is logged, and the
									// details list below is still processed.
									JSONArray caseHeadersArrray = response.getJSONArray("caseHeaderDetailsList");
									upsertCaseHeaders(caseHeadersArrray);
								} catch (JSONException jsonException) 
								{
									LogUtil.error("CasesLoader", "JSONException parsing list of case headers from the server.", jsonException);
								}
							}
							
							if (response != null && response.has(CASE_DETAILS_LIST)) 
							{
								try
								{
									Gson gson = new Gson();
									JSONArray array = response.getJSONArray(CASE_DETAILS_LIST);
									for (int i =0; i<array.length(); i++)
									{
										JSONObject caseDetailsObject = array.getJSONObject(i);
										String json = caseDetailsObject.toString(2);
										// Each details entry is converted separately, so a
										// malformed entry is logged and skipped while the rest are
										// still upserted. A JSONException on the array itself
										// stops the remaining entries.
										try 
										{
											JSONCaseDetails jsonCaseDetails = gson.fromJson(json, JSONCaseDetails.class);
											upsertCase(jsonCaseDetails, true);
										} catch (JsonSyntaxException e) 
										{
											LogUtil.error("CasesLoader", "Error converting CaseDetails json to value object '" + json + "'.", e);
										}
									}
								} catch (JSONException jsonException) 
								{
									LogUtil.error("CasesLoader", "JSONException parsing list of all cases returned from the server.", jsonException);
								} 
							}
						}
				
					}
				);
				
				if (response != null && response.has("reminders")) 
				{
					RemindersLoader remindersLoader = new RemindersLoader(context, null);
					remindersLoader.parseServerResponse(response);
				}
	
				Transaction.run(new Transaction.Work()
				{
					@Override
					public void work() throws Exception
					{
						EmergencyCaseLoader emergencyCaseLoader = new EmergencyCaseLoader();
						emergencyCaseLoader.parseEmergencyCasesResponse(response);
					}
				});
		
				// Visits data
				if (response != null && response.has("visits")) 
				{
					VisitsLoader visitsLoader = new VisitsLoader(context, null);
					visitsLoader.setVisitDate(DateUtil.getCurrentDateWithoutTime());
					visitsLoader.parseServerResponse(response);
				}
				
				// The success broadcast is posted to the main looper only after all the saving
				// above has run.
				new Handler(Looper.getMainLooper()).post(() -> 
					{
						broadcastMultipleCasesLoaded(true);
					}
				);
			}
		);
	}
	
	/**
	 * Inserts headers for unknown cases and updates the header fields of known ones. Both paths
	 * mark the case for the list, may flag it as new, and then store its clients and links.
	 * Entries Gson cannot convert are logged and skipped, while a JSONException propagates to the
	 * caller's transaction.
	 */
	private void upsertCaseHeaders(final JSONArray caseHeadersArrray) throws JSONException, SQLException
	{
		Gson gson = new Gson();
		CaseDao caseDao = CaseDao.getInstance();
		for (int i =0; i<caseHeadersArrray.length(); i++)
		{
			JSONObject caseHeaderDetailsObject = caseHeadersArrray.getJSONObject(i);
			String json = caseHeaderDetailsObject.toString(2);
			try 
			{
				JSONCaseHeader jsonCaseHeader = gson.fromJson(json, JSONCaseHeader.class);
				Case c = caseDao.readAtMostOneBySORCaseID(jsonCaseHeader.getCaseID());

				if (c == null)
				{
					c = new Case();
					Case assignedCase = jsonCaseHeader.assignCaseHeaderDetails(context, c, sharedPreferences);
					assignedCase.setShowInList(true);
					caseDao.insert(assignedCase);
					updateNewStatus(assignedCase);
				}
				else
				{
					// It is possible that the header details have changed so update them.
					Case assignedCase = jsonCaseHeader.assignCaseHeaderDetails(context, c, sharedPreferences);
					assignedCase.setShowInList(true);
					caseDao.update(assignedCase);
					updateNewStatus(assignedCase);
				}

				ClientLoader.insertClientsAndLinks(context, jsonCaseHeader.getClients(),c, false);
			} catch (JsonSyntaxException e) 
			{
				LogUtil.error("CasesLoader", "Error converting CaseHeader json to value object '" + json + "'.", e);
			}
		}
	}

	/**
	 * The JSON is parsed without checking the result's success flag. parseCaseDetailsResponse
	 * handles a null or data-less response by only broadcasting.
	 */
	private final ServerResponse readCaseDetailsServerResponse = new ServerResponse()
	{
		public void onServerResponse(final HTTPResult result) 
		{
			parseCaseDetailsResponse(result.getJsonResponse());
		}
	};

	/**
	 * Parses the JSON response from the server.
	 * 
	 * @param response
	 *            - JSON response from the server.
	 */
	public void parseCaseDetailsResponse(final JSONObject response)
	{
		Transaction.run(new Transaction.Work() 
		{
			
			@Override
			public void work() throws SQLException 
			{
				Case semCase = null;
				
				if (response != null && response.has(DATA))
				{
					try {

						JSONObject caseDetailsObject = response.getJSONObject(DATA);
						Gson gson = new Gson();
						JSONCaseDetails jsonCaseDetails = gson.fromJson(caseDetailsObject.toString(2), JSONCaseDetails.class);
						semCase = upsertCase(jsonCaseDetails, true);
						if (semCase != null)
						{
							// When no case is returned, caseSORID keeps the value set by
							// loadCaseDetails.
							caseSORID = semCase.getSORID();
						}
						updateNewStatus(semCase);
						if (caseLoadedListener != null)
						{
							caseLoadedListener.onLoaded(semCase);
						}
					}
					catch (JSONException jsonException)
					{
						LogUtil.error(TAG, "Error parsing case details json response", jsonException);
					}
				}
				
				// Even if no new data is returned from the server we should still notify the UI
				// It is possible that the data is already saved on the local database which will now be displayed.
				broadcastCaseDetailsLoaded(caseSORID);
			}
		});
	}

	/**
	 * Marks the case as new when no last login is recorded or when it was assigned after the last
	 * login. For example, assigned at 10:00 with a last login at 09:00 gives after() true and
	 * marks the case, while equal times do not.
	 */
	private void updateNewStatus(final Case upsertedCase)
	{
		Date lastLoginDate = sharedPreferences.getLastLoginDate();
		Date dateAssigned = DateUtil.parseISODateString(upsertedCase.getDateAssigned());
		
		if(lastLoginDate == null || dateAssigned.after(lastLoginDate)) {
			sharedPreferences.markCaseAsNew(upsertedCase.getSORID());
		}
	}
	
	/**
	 * Three paths: an unknown case is inserted with all child records; a known case without loaded
	 * details is updated and gets child records; a known case with loaded details is left as
	 * stored and the JSON is ignored. addToCaseLoad affects only a newly created case. The
	 * returned case is never null, and updateNewStatus runs on every path.
	 */
	private Case upsertCase(final JSONCaseDetails jsonCaseDetails, final boolean addToCaseLoad) throws SQLException
	{
		CaseDao caseDao = CaseDao.getInstance();
		Case semCase = caseDao.readAtMostOneBySORCaseID(jsonCaseDetails.getCaseID());

		if (semCase == null)
		{
			semCase = new Case();
			if (addToCaseLoad) { semCase.setShowInList(true);}
			// The case row is written before its clients and child records are added.
			caseDao.insert(jsonCaseDetails.assignCaseDetails(context, semCase, sharedPreferences));
			ClientLoader.insertClientsAndLinks(context, jsonCaseDetails.getMembers(), semCase, true);
			insertCaseChildRecords(jsonCaseDetails, semCase);
			jsonCaseDetails.insertCustomData(semCase);
			jsonCaseDetails.addCaseWorkerDetails(semCase);
		}
		else if(!semCase.isDetailsLoaded())
		{
			caseDao.update(jsonCaseDetails.assignCaseDetails(context, semCase, sharedPreferences));
			insertCaseChildRecords(jsonCaseDetails, semCase);
			ClientLoader.insertClientsAndLinks(context, jsonCaseDetails.getMembers(), semCase, true);
			jsonCaseDetails.insertCustomData(semCase);
			jsonCaseDetails.addCaseWorkerDetails(semCase);
		}
		
		updateNewStatus(semCase);
		return semCase;
	}

	/**
	 * Hands each kind of child data to its loader in a fixed sequence, passing the case the data
	 * belongs to.
	 */
	private void insertCaseChildRecords(final JSONCaseDetails jsonCaseDetails, final Case semCase) throws SQLException
	{
		ClientLoader.insertParticipants(jsonCaseDetails.getParticipants(),semCase);
		NotesLoader.insertNotes(context, fileCacheUtil, jsonCaseDetails.getNotes(), semCase);
		FormLoader.insertAssessments(fileCacheUtil,jsonCaseDetails.getAssessments(), semCase);
		FormLoader.insertForms(fileCacheUtil,jsonCaseDetails.getForms(), semCase);
		DocumentsLoader.insertDocuments(jsonCaseDetails.getCaseDocuments(), semCase);
		DynamicScreenLoader.insertDynamicScreenItems(jsonCaseDetails.getDynamicScreens(), semCase);
		MediaFileLoader.insertMediaFiles(context, fileCacheUtil, semCase, jsonCaseDetails.getAttachmentHeaders());
		new StoryboardLoader().insertStoryboards(context, jsonCaseDetails.getStoryboards(), semCase);
	}
	
	/**
	 * Sends the details-loaded broadcast, then a download-progress broadcast with progress off. A
	 * document download follows only when downloadDocuments is set and a case ID is known.
	 */
	private void broadcastCaseDetailsLoaded(final String caseID)
	{
		Intent intentDetailsLoaded = new Intent("CaseDetailsLoaded");
		intentDetailsLoaded.putExtra(KEY_SHOW_SCREEN, showScreen);
		intentDetailsLoaded.putExtra("caseID", caseID);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		broadcastManager.sendBroadcast(intentDetailsLoaded);
		
		Intent intentShowDownloadProgress = new Intent(BROADCAST_CASE_DOWNLOAD);
		intentShowDownloadProgress.putExtra(KEY_SHOW_PROGRESS, false);
		broadcastManager.sendBroadcast(intentShowDownloadProgress);
		
		if (downloadDocuments && caseID != null)
		{
			List<String> downloadedIDs = new ArrayList<String>();
			downloadedIDs.add(caseID);
			DocumentsLoader documentsLoader = new DocumentsLoader(context);
			documentsLoader.loadDocuments(downloadedIDs, VisitRelatable.RELATABLE_TYPE.CASE);
		}
	}

	/**
	 * Nothing is broadcast once the loader is cancelled, whether the outcome was success or
	 * failure.
	 */
	private void broadcastMultipleCasesLoaded(final boolean success)
	{
		if (!isCancelled())
		{
			Intent intentCasesLoaded = new Intent(BROADCAST_MULTIPLE_CASES_DOWNLOADED);
			intentCasesLoaded.putExtra(SUCCESS, success);
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
			broadcastManager.sendBroadcast(intentCasesLoaded);
		}
	}

	/**
	 * Name this loader returns to OfflineDataLoader.
	 */
	@Override
	String getOfflineFunctionName()
	{
		return "getVisitsOfflineData_p";
	}

	/**
	 * Listener that is notified when the case details have been loaded.
	 */
	public interface CaseLoadedListener 
	{
		/**
		 * Fired when all the details for a single case have been loaded.
		 * 
		 * @param semCase
		 *            - the case object whose details have been loaded.
		 */
		void onLoaded(final Case semCase);
	}
}
