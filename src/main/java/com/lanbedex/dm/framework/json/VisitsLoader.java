/*
 * Loads the visits for one date and the records they point to. loadVisits either broadcasts the
 * stored visits straight away (when offline or already loaded for that date) or sends an
 * asynchronous request whose reply reaches parseServerResponse. That method parses the reply on an
 * IO thread, replaces the stored visits for the date, and inserts placeholder cases or
 * investigations for related IDs not yet stored. It then either posts the "DataLoaderAppointments"
 * broadcast or hands that intent to a summary loader. The visitDate field is shared by every step,
 * so loadVisits or setVisitDate must run before any reply is parsed.
 */
package com.lanbedex.dm.framework.json;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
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

public class VisitsLoader {
	
	private static final String TAG = "VisitsLoader";
	
	/**
	 * Set by loadVisits and read while parsing, storing, broadcasting and loading documents;
	 * getBroadcastIntent dereferences it, so it must be set before any broadcast.
	 */
	private Date visitDate;
	private final Context context;
	private final ProgressBar progress;
	/**
	 * Sent as the request's related type and passed to DocumentsLoader as the parent type.
	 */
	@Inject
	VisitRelatable.RELATABLE_TYPE parentType;
	@Inject
	LanbedexSharedPreferences sharedPreferences;
	@Inject
	BaseServerRequestUtil serverRequestUtil;
	@Inject
	FragmentUtil fragmentUtil;
	@Inject
	BaseFileCacheUtil fileCacheUtil;
	
	public VisitsLoader(Context context, ProgressBar progress) {
		this.context = context;
		this.progress = progress;
		// Injection runs in the constructor, so the @Inject fields are filled as soon as the
		// loader exists; VisitsLoader_MembersInjector performs the assignments.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}
	
	public void setVisitDate(Date visitDate) {
		this.visitDate = visitDate;
	}
	
	/** Ask the server for all visits that start on the specified date. */
	public void loadVisits(final Date appointmentsDate) {
		setVisitDate(appointmentsDate);
		// Offline is checked first, then the per-date flag; both branches only broadcast what is
		// already stored locally.
		if (!ConnectionUtil.getInstance().isOnline()) {
			LogUtil.info(TAG, "Device is offline, using local Visits for date: " + appointmentsDate.toString());
			sendBroadcast();
		} else if (sharedPreferences.isVisitsLoadedForDate(appointmentsDate)) {
			LogUtil.info(TAG, "Visits previously loaded for date: " + appointmentsDate.toString());
			sendBroadcast();
		} else {
			LogUtil.info(TAG, "Calling the server to load Visits for date: " + appointmentsDate.toString());
			progress.setVisibility(View.VISIBLE);
			// init must come before listVisitsForDate so the reply is routed to serverResponse and
			// then parseServerResponse.
			serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
			JSONListVisitsForDateRequest request = new JSONListVisitsForDateRequest();
			request.setStartDateTime(JSONDateTime.from(appointmentsDate));
			request.setRelatedType(parentType);
			serverRequestUtil.listVisitsForDate(request);
		}
	}
	
	/** Uses with callback so load only the visit details and parent details then pass these objects to the case/investigation detail fragment. */
	public void goToVisitRelatableDetailScreen(final Visit visitTBD, VisitRelatable visitRelatableTBD, BaseMasterDetailActivity activity) {
		// Must equal the action that loadVisitRelatedDetails broadcasts once the related details
		// are loaded.
		final String broadcastTag = "VisitRelatedDetailsLoaded";
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BaseTabbedDetailFragment newFragment = fragmentUtil.getVisitDetailFragment(visitTBD, visitRelatableTBD, "VISITS", true);
				int animIn = R.anim.slide_in_right;
				int animOut = R.anim.slide_out_left;
				int animInPop = R.anim.slide_in_left;
				int animOutPop = R.anim.slide_out_right;
				// The fragment swap and the unregister happen only while the activity is still
				// running.
				if (activity != null && !activity.isFinishing()) {
					activity.updateDetailsPanel(newFragment, animIn, animOut, animInPop, animOutPop, false, true);
					// Don't listen for Broadcast anymore, it's just for this flow.
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
				}
			}
		};
		IntentFilter filter = new IntentFilter(broadcastTag);
		// The receiver is registered before the load starts, so a broadcast sent during the load
		// is not missed.
		LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter);
		ProgressBar voidProgressBar = (ProgressBar) activity.findViewById(R.id.fragment_visit_list_progress);
		// A fresh loader bound to the activity does the work, so its context and progress bar come
		// from the activity.
		new VisitsLoader(activity, voidProgressBar).loadVisitRelatedDetails(visitRelatableTBD);
	}
	
	/** Use separate Loader to get the related type's details only, then send broadcast to the previously registered receiver. */
	public void loadVisitRelatedDetails(final VisitRelatable relatable) {
		BroadcastReceiver caseReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
				// The receiver removes itself first, so it forwards exactly one completion as
				// "VisitRelatedDetailsLoaded".
				lbm.unregisterReceiver(this);
				Intent relatedDetailsLoadedIntent = new Intent("VisitRelatedDetailsLoaded");
				lbm.sendBroadcast(relatedDetailsLoadedIntent);
			}
		};
		// The related type picks both the loader and the action name the receiver waits for:
		// "CaseDetailsLoaded" for cases and "investigationDetailsLoaded" for investigations.
		if (relatable.getVisitRelatableType().equals(VisitRelatable.RELATABLE_TYPE.CASE)) {
			Case caseTBD = (Case) relatable;
			IntentFilter filter = new IntentFilter("CaseDetailsLoaded");
			LocalBroadcastManager.getInstance(context).registerReceiver(caseReceiver, filter);
			CasesLoader caseLoader = new CasesLoader(context, progress);
			caseLoader.loadCaseDetails(caseTBD, true, null, false);
		} else if (relatable.getVisitRelatableType().equals(VisitRelatable.RELATABLE_TYPE.INVESTIGATION)) {
			Investigation investigationTBD = (Investigation) relatable;
			IntentFilter filter = new IntentFilter("investigationDetailsLoaded");
			LocalBroadcastManager.getInstance(context).registerReceiver(caseReceiver, filter);
			InvestigationLoader investigationLoader = new InvestigationLoader(context, progress);
			investigationLoader.loadInvestigationDetails(investigationTBD, true, null, false);
		} else {
			// For any other type no receiver is registered and no load starts.
			throw new RuntimeException("Unrecognised visit related type: " + relatable.getVisitRelatableType().toString());
		}
	}
	
	/** Implement the result of the server request. */
	private final ServerResponse serverResponse = new ServerResponse() {
		@Override
		public void onServerResponse(HTTPResult result) {
			// The JSON may be null; parseServerResponse logs that case and still broadcasts.
			JSONObject json = result.getJsonResponse();
			parseServerResponse(json);
		}
	};
	
	public void parseServerResponse(final JSONObject json) {
		// Parsing and database writes run off the main thread; sendBroadcast posts the result back
		// to the main looper.
		DMExecutors.ioThread(() -> {
			if (json != null && json.has("visits")) {
				final List<JSONVisit> jsonVisits = parseJSONForVisits(json);
				VisitRelatable.RELATABLE_TYPE relatedType = null;
				if (!jsonVisits.isEmpty()) {
					// The first visit's type alone decides which summary loader handles every
					// missing ID; valueOf throws if the text is not a RELATABLE_TYPE name.
					String lastRelatedType = jsonVisits.get(0).getRelatedType();
					relatedType = VisitRelatable.RELATABLE_TYPE.valueOf(lastRelatedType);
				}
				
				// Runs the whole store in one transaction and yields the related IDs that received
				// new placeholder rows.
				List<String> relatableIDsToLoad = Transaction.get(new Transaction.Getter<List<String>>() {
					@Override
					public List<String> get() throws Exception {
						return storeVisitsList(visitDate, jsonVisits);
					}
				});
				// Only the must-download list is checked for duplicates, so visit IDs can repeat:
				// visits tied to A, A and B plus must-download [B, C] give [A, A, B, C].
				final List<String> relatedIDs = new ArrayList<>();
				for (JSONVisit jsonVisit : jsonVisits) {
					relatedIDs.add(jsonVisit.getRelatedID());
				}
				
				// See if there were any IDs that were not yet downloaded, but they must be downloaded.
				List<String> relatableIDsThatMustBeDownloaded = sharedPreferences.listDocumentRelatableIDsForInitialDownload();
				for (String relatableID : relatableIDsThatMustBeDownloaded) {
					if (!relatedIDs.contains(relatableID)) {
						relatedIDs.add(relatableID);
					}
				}
				
				// Does something only when visitDate is today.
				loadDocuments(relatedIDs);
				
				// The flag is set before summaries finish loading, so later loadVisits calls for
				// this date skip the server.
				sharedPreferences.setVisitsLoadedForDate(visitDate);
				// With no placeholders, or no visits at all, the broadcast goes out at once;
				// otherwise the chosen summary loader receives the intent with the missing IDs.
				if (relatableIDsToLoad.isEmpty() || relatedType == null) {
					sendBroadcast();
				} else {
					Intent broadcastIntent = getBroadcastIntent();
					switch (relatedType) {
						case CASE:
							CasesLoader caseLoader = new CasesLoader(context, progress);
							caseLoader.loadMissingCaseSummaries(relatableIDsToLoad, broadcastIntent);
							break;
						case INVESTIGATION:
							InvestigationLoader investigationLoader = new InvestigationLoader(context, progress);
							investigationLoader.loadMissingInvestigationSummaries(relatableIDsToLoad, broadcastIntent);
							break;
					}
				}
			
			} else {
				// Reached when the JSON is null or has no "visits" key.
				LogUtil.error(TAG, "No data returned from loadVisits server request, check server logs.");
				// Send empty broadcast back to registered receiver
				sendBroadcast();
			}
		});
	}
	
	private List<JSONVisit> parseJSONForVisits(final JSONObject json) {
		List<JSONVisit> jsonVisits = new ArrayList<>();
		// Holds the text of the current element so a failed conversion can be logged with it.
		String jsonExceptionValue = "";
		try {
			JSONArray jsonArray = json.getJSONArray("visits");
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				// The element is printed with an indent of 2 and that text is given to Gson. A bad
				// element is logged and skipped, but a JSONException ends the loop and keeps the
				// visits parsed up to that point.
				jsonExceptionValue = jsonArray.getJSONObject(i).toString(2);
				try {
					JSONVisit jsonVisit = gson.fromJson(jsonExceptionValue, JSONVisit.class);
					jsonVisits.add(jsonVisit);
				} catch (JsonSyntaxException jse) {
					LogUtil.error(TAG, "Error converting json to value object '" + jsonExceptionValue + "'.", jse);
				}
			}
		} catch (JSONException e) {
			LogUtil.error(TAG, "Error parsing json response...", e);
		}
		return jsonVisits;
	}
	
	private void sendBroadcast() {
		// Posting to the main looper means receivers always run on the main thread, whichever
		// thread calls this.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> LocalBroadcastManager.getInstance(context).sendBroadcast(getBroadcastIntent()));
	}
	
	private Intent getBroadcastIntent() {
		Intent intent = new Intent("DataLoaderAppointments");
		// The date travels as epoch milliseconds.
		intent.putExtra("dataLoaderAppointmentsDate", visitDate.getTime());
		return intent;
	}
	
	private List<String> storeVisitsList(final Date appointmentsDate, final List<JSONVisit> jsonVisits) throws SQLException {
		final List<String> relatableIDsToLoad = new ArrayList<String>();
		// Every stored visit for the date is deleted first, so the server list replaces the local
		// one rather than merging with it.
		VisitDao.getInstance().deleteForDate(appointmentsDate);
		for (final JSONVisit jsonVisit : jsonVisits) {
			// Each visit is written in its own nested transaction inside the caller's transaction.
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws SQLException {
					Visit visit = new Visit();
					
					visit.setSORID(jsonVisit.getVisitID());
					visit.setUsername(jsonVisit.getUsername());
					
					String relatedID = jsonVisit.getRelatedID();
					// The type is compared by enum name; a visit whose type matches neither is
					// stored with no relatable.
					if (jsonVisit.getRelatedType().equals(VisitRelatable.RELATABLE_TYPE.CASE.name())) {
						CaseDao caseDao = CaseDao.getInstance();
						Case relatableObject = caseDao.readAtMostOneBySORCaseID(relatedID);
						// An unknown case gets a placeholder holding only its SOR ID, marked to
						// show in the list, and its ID is queued for a summary download.
						if (relatableObject == null) {
							relatableIDsToLoad.add(relatedID);
							relatableObject = new Case();
							relatableObject.setSORID(relatedID);
							relatableObject.setShowInList(true);
							caseDao.insert(relatableObject);
						}
						visit.setVisitRelatable(relatableObject);
					} else if (jsonVisit.getRelatedType().equals(VisitRelatable.RELATABLE_TYPE.INVESTIGATION.name())) {
						InvestigationDao investigationDAO = InvestigationDao.getInstance();
						Investigation relatableObject = investigationDAO.readAtMostOneBySORID(jsonVisit.getRelatedID());
						// The investigation placeholder likewise holds only its SOR ID, but the
						// show-in-list flag is not set.
						if (relatableObject == null) {
							relatableIDsToLoad.add(relatedID);
							relatableObject = new Investigation();
							relatableObject.setSORID(relatedID);
							investigationDAO.insert(relatableObject);
						}
						visit.setVisitRelatable(relatableObject);
					}
					
					visit.setStartDateTime(jsonVisit.getStartDateTime());
					visit.setEndDateTime(jsonVisit.getEndDateTime());
					
					visit.setWithClients(VisitsLoader.convertSorIDsToInternalIDs(jsonVisit.getWith()));
					
					JSONLocation jLocation = jsonVisit.getLocation();
					if (jLocation != null) {
						// Do any further processing to the address before storing it.
						LocationUtil.getInstance(context).verifyLocation(jLocation);
						visit.setAddress(jLocation.getAddress());
						if (jLocation.hasCoordinates()) {
							JSONCoordinates coordinates = jLocation.getCoordinates();
							visit.setLatitude(coordinates.getLatitude());
							visit.setLongitude(coordinates.getLongitude());
						}
					}
					
					String noteID = jsonVisit.getNoteID();
					if (noteID != null) {
						visit.setNote(NoteDao.getInstance().readExactlyOneBySORNoteID(noteID));
					}
					
					// The visit is inserted before insertCustomData receives it.
					VisitDao.getInstance().insert(visit);
					jsonVisit.insertCustomData(visit);
				}
			});
		}
		return relatableIDsToLoad;
	}
	
	/**
	 * Rewrites each matched item's ID from its SOR ID to the internal ID, changing the caller's
	 * items in place, and returns only the matched ones. A null input gives an empty list, and
	 * blank or unknown IDs are dropped. For example, client "c1" stored with internal ID 7 plus an
	 * unknown participant "p9" returns one item whose ID is 7.
	 */
	public static ArrayList<ClientMultiSelectAdapter.SelectedItem> convertSorIDsToInternalIDs(final List<ClientMultiSelectAdapter.SelectedItem> selectedItems) {
		final ArrayList<ClientMultiSelectAdapter.SelectedItem> participantsOfNull = new ArrayList<>();
		if (selectedItems == null) {
			return participantsOfNull;
		}
		final ClientDao clientDao = ClientDao.getInstance();
		final ParticipantDAO participantDAO = ParticipantDAO.getInstance();
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				for (int i = 0; i < selectedItems.size(); i++) {
					ClientMultiSelectAdapter.SelectedItem selectedItem = selectedItems.get(i);
					String sorID = selectedItem.getStringID();
					if (!StringUtil.isNullOrEmpty(sorID)) {
						if (selectedItem.getType() == ClientMultiSelectAdapter.SelectedItem.Type.CLIENT) {
							// 1) search the sor column...
							Client client = clientDao.readAtMostOneBySORID(sorID);
							if (client != null) {
								selectedItem.setID(client.getInternalID());
								participantsOfNull.add(selectedItem);
							}
						} else if (selectedItem.getType() == ClientMultiSelectAdapter.SelectedItem.Type.PARTICIPANT) {
							Participant participant = participantDAO.readAtMostOneBySORID(sorID);
							if (participant != null) {
								selectedItem.setID(participant.getInternalID());
								participantsOfNull.add(selectedItem);
							}
						}
					}
				}
			}
		});
		return participantsOfNull;
	}

    /**
     * @param relatedIDs the IDs that have related attached documents that could have been changed.
     * @description called after response from the Server about all Visit details of a particular date. Only today's documents are to be downloaded.
     */
    public void loadDocuments(final List<String> relatedIDs) {
        // Comparing ISO date strings ignores the time of day, so any time today matches.
        String visitDateString = DateUtil.getISODateString(visitDate);
        String todayDateString = DateUtil.getISODateString(new Date());
        if (todayDateString.equals(visitDateString)) {
            // Call the Documents Loader to get any newly updated documents this might have come from the calling Activity, Fragment, Receiver.
            DocumentsLoader documentsLoader = new DocumentsLoader(context);
            documentsLoader.loadDocuments(relatedIDs, parentType);
        }
    }
}
