/*
 * Fetches the user's uploads list and the upload configuration from the server, then persists
 * them. loadUploads sends an asynchronous request whose result reaches
 * parseUploadListServerResponse. That method stores the informational text, converts each "data"
 * element with Gson, copies the downloaded flag and file name from any stored upload with the same
 * document ID, and saves the list through the injected data access. loadUploadConfiguration skips
 * the request when preferences already mark the config as loaded. Otherwise it persists the config
 * response piece by piece, sets the loaded flag and reports success or failure in an
 * "uploadConfigLoaded" local broadcast.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoryLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLoader {

	/**
	 * Extra key on the "uploadConfigLoaded" broadcast that tells receivers whether to show an
	 * error; it is public so receivers can read the extra with the same constant.
	 */
	public static final String SHOW_ERROR = "SHOW_ERROR";

	private static final String TAG = "UploadLoader";
	private static final String INFORMATIONAL_MESSAGE = "informationalText";

	/**
	 * Assigned by the injection call in the constructor, not by a constructor parameter, so it is
	 * null only until that call returns.
	 */
	@Inject
	CitizenDataAccess citizenDataAccess;

	private final Context context;
	private final ProgressBar progressBar;

	public UploadLoader(final Context context, final ProgressBar progressBar) {
		this.context = context;
		this.progressBar = progressBar;
		// Fills citizenDataAccess, which the uploads parsing path dereferences, so this must
		// complete before any uploads response can arrive.
		CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
	}

	/**
	 * Hands the JSON body on without checking result.isSuccess(), so the null and missing "data"
	 * checks in the parser are what separate a failed or empty answer from a real list.
	 */
	private final ServerResponse uploadListServerResponse = result -> parseUploadListServerResponse(result.getJsonResponse());

	/**
	 * A successful result goes to the parser with the user-error flag inverted as its second
	 * argument, which the parser uses only when the JSON is null; an unsuccessful result
	 * broadcasts failure with the flag as received.
	 */
	private final ServerResponse uploadConfigServerResponse = result -> {
		final boolean userError = result.isUserError();
		if (result.isSuccess()) {
			parseUploadConfigServerResponse(result.getJsonResponse(), !userError);
		} else {
			// Send config loaded false.
			broadcastConfigLoaded(false, userError);
		}
	};
	
	/**
	 * Returns before the server answers; the result arrives later through
	 * uploadListServerResponse, and the progress bar given at construction is passed to the
	 * request helper.
	 */
	public void loadUploads() {
		final CitizenServerRequestUtil citizenRequestUtil =
				new CitizenServerRequestUtil(context, uploadListServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		citizenRequestUtil.sendUploadsRequest();
	}

	/**
	 * Once parseUploadConfigServerResponse has set this preference flag, every later call
	 * broadcasts success at once and sends no request.
	 */
	public void loadUploadConfiguration() {
		if (new CitizenSharedPreferences(context).isUploadConfigLoaded()) {
			// Send notification that the upload config has been loaded and return.
			broadcastConfigLoaded(true, false);
			return;
		}

		final CitizenServerRequestUtil citizenRequestUtil =
				new CitizenServerRequestUtil(context, uploadConfigServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		citizenRequestUtil.sendGetUploadConfigRequest();
	}

	/**
	 * A null response or one without "data" calls saveUploads(null, false); otherwise the
	 * informational text is stored under "uploads" and the parsed list is saved with true.
	 */
	public void parseUploadListServerResponse(final JSONObject jsonResponse) {
		if (jsonResponse == null || !jsonResponse.has("data")) {
			citizenDataAccess.saveUploads(null, false);
		} else {
			// optString yields an empty string when the key is missing, so any earlier
			// informational text is replaced rather than kept.
			final String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
			final CitizenSharedPreferences csp = new CitizenSharedPreferences(context);
			csp.setInformationalFor("uploads", informationalText);

			final List<UploadData> uploadList = parseJSONForUploads(jsonResponse);
			// parseJSONForUploads returns null only for a null response, which the outer check
			// already excludes, so here the list may be empty but is not null.
			if (uploadList != null) {
				citizenDataAccess.saveUploads(uploadList, true);
			}
		}
	}

	/**
	 * "config" and "documentTypes" are required: if either is missing, getJSONObject or
	 * getJSONArray throws, and the exception is rethrown as RuntimeException with no loaded flag
	 * and no broadcast. Anything saved before the failing key stays saved. The flag and the
	 * broadcast come last, so a receiver that sees success finds every part already persisted.
	 */
	public void parseUploadConfigServerResponse(final JSONObject jsonResponse, final boolean userError) {
		final CitizenSharedPreferences csp = new CitizenSharedPreferences(context);
		if (jsonResponse != null) {
			try {
				csp.saveUploadsConfig(jsonResponse.getJSONObject("config"));

				// Persist the document types.
				final JSONArray documentTypeArray = jsonResponse.getJSONArray("documentTypes");
				final DocumentTypeLoader documentTypeLoader = new DocumentTypeLoader();
				documentTypeLoader.saveDocumentTypes(documentTypeArray);

				// Persist the document categories.
				final DocumentCategoryLoader documentCategoryLoader = new DocumentCategoryLoader();
				// Optional key; if it is absent or not an array, previously stored categories are
				// left untouched.
				final JSONArray documentCategories = jsonResponse.optJSONArray("documentCategories");
				if (documentCategories != null) {
					documentCategoryLoader.saveDocumentCategories(documentCategories);
				}

				csp.saveUploadCasesAndApplications(jsonResponse);

				// Flag that the upload config has been loaded.
				csp.setUploadConfigurationLoaded(true);

				// Send notification that the upload config has been loaded.
				broadcastConfigLoaded(true, false);
			} catch (final JSONException jsonEx) {
				throw new RuntimeException("Error parsing upload config", jsonEx);
			}
		} else {
			// Send notification that the upload config failed to load.
			broadcastConfigLoaded(false, userError);
		}
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers in this app process that are
	 * registered for "uploadConfigLoaded" get the two boolean extras.
	 */
	private void broadcastConfigLoaded(final boolean configLoadedSuccess, final boolean showError) {
		final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		final Intent broadcastIntent = new Intent("uploadConfigLoaded");
		broadcastIntent.putExtra("success", configLoadedSuccess);
		broadcastIntent.putExtra(SHOW_ERROR, showError);
		broadcastManager.sendBroadcast(broadcastIntent);
	}

	/**
	 * Any JSONException or Gson syntax error aborts the whole conversion with a RuntimeException,
	 * so one malformed element means no list is returned or saved.
	 */
	private List<UploadData> parseJSONForUploads(final JSONObject jobjResponse) {
		if (jobjResponse == null) {
			return null;
		}

		final List<UploadData> uploadsList = new ArrayList<UploadData>();
		try {
			final JSONArray jaData = jobjResponse.getJSONArray("data");

			final Gson gson = new GsonBuilder()
					.addDeserializationExclusionStrategy(new DMExclusionStrategy())
					.addSerializationExclusionStrategy(new DMExclusionStrategy()).create();
			for (int i = 0; i < jaData.length(); i++) {
				final JSONObject jobjUpload = jaData.getJSONObject(i);
				// Indenting by two spaces does not change what Gson reads, and the same text
				// appears in the error log if conversion fails.
				final String jsonStr = jobjUpload.toString(2);
				try {
					final UploadData ud = gson.fromJson(jsonStr, UploadData.class);
					final String documentID = ud.getDocumentID();
					// Uploads without a document ID cannot be matched against stored data, so they
					// keep whatever fileDownloaded and fileName Gson produced.
					if (!StringUtil.isNullOrEmpty(documentID)) {
						// populate some client side fields using existing values from any previously saved version of the same entity
						final UploadData existingData = citizenDataAccess.readUploadByDocumentID(documentID);
						if (existingData != null) {
							ud.setFileDownloaded(existingData.isFileDownloaded());
							ud.setFileName(existingData.getFileName());
						}
					}
					// Runs for every upload, merged or not, after the stored values have been
					// copied.
					ud.updateAge();
					uploadsList.add(ud);
				} catch (final JsonSyntaxException e) {
					LogUtil.error(TAG, "Error converting json to value object '" + jsonStr + "'.", e);
					throw new RuntimeException(e);
				}
			}
		} catch (final JSONException e) {
			LogUtil.error(TAG, "Error parsing json response...", e);
			throw new RuntimeException(e);
		}

		return uploadsList;
	}

}
