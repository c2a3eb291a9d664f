/*
 * Builds and sends the uploads server calls: initial configuration, cover sheet submission, a
 * per-photo file upload, and upload completion. Each call has two paths. When BootstrapProperties
 * says to use local data, it answers with canned JSON after a short delay or a simulated progress
 * timer. Otherwise it builds parameters and sends them through sendRequest or HTTPUtil. Either
 * way, the result goes to the same getServerResponse() callback. Photo and completion calls carry
 * a session ID read from UploadsSharedPreferences and a transaction ID supplied by the caller.
 */
package com.lanbedex.uploads.networking;

import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.UploadableFile;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.ProgressListenerUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.uploads.json.JSONConfigRequest;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.utilities.AssetUtil;

public class UploadsServerRequestUtil extends BaseServerRequestUtil {

	private static final String TAG = "UploadsServerRequestUtil";

	/**
	 * These names identify the server functions that sendRequest and HTTPUtil call.
	 */
	private static final String FUNCTION_GET_INITIAL_DATA = "getUploadsInitialData";
	public static final String FUNCTION_SUBMIT_FORM_DATA = "uploadCoverSheet";
	public static final String UPLOAD_DOCUMENT = "uploadDocument";
	public static final String COMPLETE_UPLOAD = "completeUpload";

	/**
	 * Delay in milliseconds for the canned responses. It also sets UploadCounter's timing: 2000 ms
	 * in total with a tick every 100 ms.
	 */
	private static final int SUBMIT_FORM_NETWORK_DELAY = 1000;
	private static final int COMPLETE_UPLOAD_NETWORK_DELAY = 1000;

	/**
	 * Number of random characters placed in front of the timestamp in a submission's requestID.
	 */
	private static final int REQUEST_ID_LENGTH = 8;

	@Override
	public BaseServerRequestUtil newInstance() {
		return new UploadsServerRequestUtil();
	}

	/**
	 * Does nothing here; no logout request is sent from this class.
	 */
	@Override
	public void logout() {

	}

	@Override
	public void resetSessionRequest() {

	}

	/**
	 * In local mode, an expired app gets a failure result with an UNSUPPORTED_APP_VERSION message.
	 * Otherwise the bundled getUploadsInitialData.json asset is returned as a success. In network
	 * mode, a JSONConfigRequest carrying language, version and release number is sent.
	 */
	public void getConfig() {
		BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
		if (bootstrapProperties.useLocalData()) {
			// load static responses returned for upload flow
			if (bootstrapProperties.isAppExpired()) {
				JSONObject jsonReturn = new JSONObject();
				try {
					jsonReturn.put("UNSUPPORTED_APP_VERSION", "Your evaluation of Lanbedex Uploads has expired.");
					// The return sits inside the try, so if building the expiry JSON fails,
					// execution falls through and the asset response is sent instead.
					getServerResponse().onServerResponse(new HTTPResult(jsonReturn, false, ""));
					return;
				} catch (JSONException e) {
					LogUtil.error(TAG, "Error constructing response JSON", e);
				}
			}
			JSONObject jsonResponse = AssetUtil.getJSONFromAsset(getContext(), "getUploadsInitialData.json");
			getServerResponse().onServerResponse(new HTTPResult(jsonResponse, true, ""));
		} else {
			// Send request
			String preferredLanguage = getContext().getString(R.string.locale_key);
			JSONConfigRequest jsonConfigRequest = new JSONConfigRequest();
			jsonConfigRequest.setPreferredLanguage(preferredLanguage);
			jsonConfigRequest.setInternalAppVersion("5.7");
			DeviceUtil deviceUtil = DeviceUtil.getInstance();
			jsonConfigRequest.setAppVersion(deviceUtil.getAppVersionName());
			jsonConfigRequest.setAppReleaseNum(deviceUtil.getAppVersionCode());

			sendRequest(FUNCTION_GET_INITIAL_DATA, jsonConfigRequest);
		}
	}

	public void submitFormData(CoverSheet coverSheet, final String documentID, final String applicantKey,
							   final int noOfAttachments) {
		if (BootstrapProperties.getInstance().useLocalData()) {
			// Make static response
			final JSONObject jsonReturn = new JSONObject();
			// Handler() binds to the calling thread's Looper, so this path must be called from a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						jsonReturn.put("success", true);
						jsonReturn.put("sID", "staticSID");
						getServerResponse().onServerResponse(new HTTPResult(jsonReturn, true, ""));
					} catch (JSONException e) {
						LogUtil.error(TAG, "Error constructing response JSON", e);
					}
				}
			}, SUBMIT_FORM_NETWORK_DELAY);
		}else{
            // Example: 8 random characters followed by a 13-digit millisecond count gives a
            // 21-character requestID.
            final String reqNo = StringUtil.randomString(REQUEST_ID_LENGTH) + (new Date().getTime());
            JSONObject json;

            try {
                json = new JSONObject();
                json.put("requestID", reqNo);
                json.put("totalImages", noOfAttachments);
                json.put("documentType", documentID);
                DeviceUtil deviceUtil = DeviceUtil.getInstance();
                json.put("deviceUUID", deviceUtil.getUUID());
                json.put("preferredLanguage", getContext().getString(R.string.preferredLanguage));
                // Cover sheet answers become top-level keys after the fixed keys, so an answer
                // named "requestID" or "documentType" would replace that value. The platform and
                // captcha objects are put afterwards, so those keys always hold the built objects.
                for (Map.Entry<String, String> entry : coverSheet.getResults().entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                JSONObject platform = new JSONObject();
                platform.put("appVersion", deviceUtil.getAppVersionName());
                platform.put("osType", "Android");
                platform.put("osVersion", Build.VERSION.RELEASE);
                platform.put("device", Build.MODEL);
                json.put("platform", platform);
                // A captcha object is added only when an applicant key is supplied.
                if (applicantKey != null) {
                    JSONObject captcha = new JSONObject();
                    captcha.put("key", applicantKey);
                    json.put("captcha", captcha);
                }

                sendRequest(FUNCTION_SUBMIT_FORM_DATA, json);

            } catch (JSONException e) {
                LogUtil.error(TAG, "Could not create arguments.", e);
            }
		}
	}

	/**
	 * In local mode, a simulated progress timer runs instead of a network upload. In network mode,
	 * one file is posted under the part name "file" along with the session ID, photo index and
	 * transaction ID, and progress goes to the listener.
	 */
	public void submitPhoto(final Uri uri, final int photoNumber, final String transactionID,
							final ProgressListenerUtil progressListenerUtil, final String fileName, final String mimeType) {

		if (BootstrapProperties.getInstance().useLocalData()) {
			notifyProgressListenerOfStaticProgress(uri, progressListenerUtil);
		} else {
			JSONObject params = new JSONObject();
			try {
				params.put("sID", getSessionID());
				params.put("index", Integer.toString(photoNumber));
				params.put("tID", transactionID);

				HTTPUtil httpUtil = new HTTPUtil(UPLOAD_DOCUMENT, params, getContext(), getServerResponse(), getProgressBar());
				LogUtil.debug(TAG, "Params are " + params.toString());

				List<UploadableFile> imagePaths = new ArrayList<>();
				String cleanFileName;
				// A null or empty file name is sent as "blob".
				if (StringUtil.isNullOrEmpty(fileName)) {
					cleanFileName = "blob";
				} else {
					cleanFileName = fileName;
				}
				imagePaths.add(new UploadableFile(cleanFileName, "file", uri, mimeType));
				httpUtil.setUploadableFiles(imagePaths);
				httpUtil.setSendNoOfFiles(false);
				httpUtil.setOnProgressListener(progressListenerUtil);

				// The execution mode is whatever this util was initialised with.
				httpUtil.execute(getHttpExecutionMode());
			} catch (JSONException e) {
				LogUtil.error(TAG, "Failed creating arguments for submitPhoto", e);
			}
		}
	}

	private void notifyProgressListenerOfStaticProgress(Uri uri, ProgressListenerUtil progressListenerUtil) {
		new UploadCounter(uri, progressListenerUtil).start();
	}

	/**
	 * In local mode, a success result is posted after one second; otherwise the session and
	 * transaction IDs are sent to the completeUpload function.
	 */
	public void completeUpload(final String transactionID) {
		if (BootstrapProperties.getInstance().useLocalData()) {
			final JSONObject jsonReturn = new JSONObject();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						jsonReturn.put("success", true);
						getServerResponse().onServerResponse(new HTTPResult(jsonReturn, true, ""));
					} catch (JSONException e) {
						LogUtil.error(TAG, "Error constructing response JSON", e);
					}
				}
			}, COMPLETE_UPLOAD_NETWORK_DELAY);
		} else {
			JSONObject params = new JSONObject();
			try {
				params.put("sID", getSessionID());
				params.put("tID", transactionID);

				HTTPUtil httpUtil = new HTTPUtil(COMPLETE_UPLOAD, params, getContext(), getServerResponse(), getProgressBar());
				LogUtil.debug(TAG, "Params are " + params.toString());
				httpUtil.execute(getHttpExecutionMode());
			} catch (JSONException e) {
				LogUtil.error(TAG, "Failed creating arguments for completeUpload", e);
			}
		}
	}

	/**
	 * Reads the session ID from a fresh preferences instance on each call, so the latest stored
	 * value is used.
	 */
	private String getSessionID() {
		UploadsSharedPreferences sharedPrefs = new UploadsSharedPreferences(getContext());
		return sharedPrefs.getSessionID();
	}

	// Simulates upload progress when local data is used
	private final class UploadCounter extends CountDownTimer {

		/**
		 * One twentieth of the file's size, matching roughly 20 ticks over the timer's run.
		 * Example: a 100,000-byte file gives 5,000 per tick; files under 20 bytes give 0.
		 */
		private int intervalBytes;
		private ProgressListenerUtil progressListenerUtil;

		/**
		 * Reads the whole file to learn its size. If opening or reading fails, intervalBytes stays
		 * 0 and a success response is sent right away through onFinish.
		 */
		private UploadCounter(Uri uri, ProgressListenerUtil progressListenerUtil){
			super(SUBMIT_FORM_NETWORK_DELAY * 2, SUBMIT_FORM_NETWORK_DELAY / 10);
			this.progressListenerUtil = progressListenerUtil;
			try {
				InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
				byte[] bytes = BaseFileCacheUtil.getBytes(inputStream);
				intervalBytes = bytes.length / 20;
			} catch (Exception e) {
				LogUtil.error(TAG, "Error simulating upload progress", e);
				onFinish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick passes intervalBytes as both arguments to the listener.
			progressListenerUtil.onProgressEvent(intervalBytes, intervalBytes);
		}

		@Override
		public void onFinish() {
			try {
				JSONObject jsonReturn = new JSONObject();
				jsonReturn.put("success", true);
				getServerResponse().onServerResponse(new HTTPResult(jsonReturn, true, ""));
			} catch (JSONException e) {
				LogUtil.error(TAG, "Error constructing response JSON", e);
			}
		}
	}
}
