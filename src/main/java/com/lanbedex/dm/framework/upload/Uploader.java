package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps at most one pending upload request per object, handler and argument set, and runs at most
 * one background upload task at a time.
 */
public final class Uploader {

	private static final String TAG = "Uploader";

	/**
	 * Plain list shared by every caller; getListeners hands out a read-only live view of it, not a
	 * copy.
	 */
	private static final Collection<UploadListener> LISTENERS = new ArrayList<UploadListener>();
	/**
	 * Read and written under the class lock by processUploadRequests and clearActiveTask; non-null
	 * means a task has been started and has not yet cleared itself.
	 */
	private static UploadAsyncTask activeTask = null;

	/**
	 * Same value createUploadRequests returns when it inserts nothing, so callers can compare
	 * against it.
	 */
	public static final Long NO_ID = -1L;

	private Uploader() {
		//Not for instantiation
	}

	/**
	 * Marks the request safe to upload and discards the returned ID.
	 */
	public static void createUploadRequest(UploadHandler uploadHandler, long objectInternalID, String objectSORID, UploadAction uploadAction, long uploadSize, UploadHandlerGroup uploadHandlerGroup, boolean isAutomaticUpload, HashMap<String, String> arguments) throws SQLException {
		createUploadRequest(uploadHandler, objectInternalID, objectSORID, uploadAction, uploadSize, uploadHandlerGroup, isAutomaticUpload, arguments, true);
	}

	/**
	 * Reads the connection state at call time to decide between immediate and deferred upload.
	 */
	public static long createUploadRequest(UploadHandler uploadHandler, long objectInternalID, String objectSORID, UploadAction uploadAction, long uploadSize, UploadHandlerGroup uploadHandlerGroup, boolean isAutomaticUpload, HashMap<String, String> arguments, boolean safeToUpload) throws SQLException {
		return createUploadRequest(uploadHandler,
								   objectInternalID,
								   objectSORID,
								   uploadAction,
								   ConnectionUtil.getInstance().isOnline(),
								   uploadSize,
								   uploadHandlerGroup,
								   isAutomaticUpload,
								   arguments,
								   safeToUpload);
	}

	/**
	 * Create (queue) an upload request.
	 * If isAutomaticUpload is true and the given boolean isOnline is true then the created upload request is uploaded immediately.
	 *
	 * Switch off automatic upload when you don't want the upload to be performed straight away.
	 *
	 * @param uploadHandler The upload handler.  Must not be null.
	 * @param objectInternalID The object's internal ID.
	 * @param objectSORID The object's System of Record ID.
	 * @param uploadAction The upload action.  See static values on {@link com.lanbedex.dm.framework.upload.UploadAction}.  Must not be null.
	 * @param isOnline {@code true} if the device is online, and the upload request should be processed immediately.  {@code false} otherwise.
	 * @param uploadSize The size of the object.
	 * @param uploadHandlerGroup The upload handler group to retrieve the upload handler from.
	 * @param isAutomaticUpload Decide if we should attempt to upload immediately (provided we're connected to the internet)
	 * @param arguments Map of arguments passed to the upload handler.
	 * @param safeToUpload Decides if this upload request is safe to upload.
	 *
	 * @throws SQLException If there is a problem communicating with the database.
	 *
	 * @return Id of the newly created upload request.
	 */
	public static long createUploadRequest(UploadHandler uploadHandler, long objectInternalID, String objectSORID, UploadAction uploadAction, boolean isOnline, long uploadSize, UploadHandlerGroup uploadHandlerGroup, boolean isAutomaticUpload, HashMap<String, String> arguments, boolean safeToUpload) throws SQLException {
		return createUploadRequests(isOnline,
				Collections.singleton(new UploadRequestDetails(uploadHandler, objectInternalID, objectSORID, uploadAction, uploadSize)),
				uploadHandlerGroup,
				isAutomaticUpload, arguments, safeToUpload);
	}

	/**
	 * Create (queue) multiple upload requests.<br><br>
	 * If isAutomaticUpload is true and the device is online then the created upload requests are uploaded immediately.<br><br>
	 * Switch off automatic upload when you don't want the upload to be performed straight away.
	 *
	 * @param uploadRequestDetailsItems The details of the objects to be uploaded.  Must not be null.
	 * @param uploadHandlerGroup The upload handler group to retrieve the upload handler from.  Must not be null.
	 * @param isAutomaticUpload Decides if we should attempt to upload immediately (provided we're connected to internet)
	 * @param arguments Map of arguments passed to the upload handler.
	 *
	 * @throws SQLException If there is a problem communicating with the database.
	 */
	public static void createUploadRequests(Iterable<UploadRequestDetails> uploadRequestDetailsItems,  UploadHandlerGroup uploadHandlerGroup, boolean isAutomaticUpload, HashMap<String, String> arguments) throws SQLException {
		createUploadRequests(uploadRequestDetailsItems, uploadHandlerGroup, isAutomaticUpload, arguments, true);
	}

	/**
	 * Create multiple upload requests.<br><br>
	 *
	 * If isAutomaticUpload is true and the device is online then the created upload requests are uploaded immediately.<br><br>
	 *
	 * Switch off automatic upload when you don't want the upload to be performed straight away.
	 *
	 * @param uploadRequestDetailsItems Details of the objects to be exported, including the local database object IDs and appropriate upload actions. Must not be null.
	 * @param uploadHandlerGroup Upload handler group to retrieve the associated upload handler from.  Must not be null.
	 * @param isAutomaticUpload Decides if we should attempt to upload immediately (provided we are connected to internet)
	 * @param arguments Map of arguments passed to the upload handler.
	 * @param safeToUpload Decides if this upload request is safe to upload.
	 *
	 * @return The newly created upload request ID.
	 * @throws SQLException If there is a problem communicating with the database.
	 */
	public static Long createUploadRequests(Iterable<UploadRequestDetails> uploadRequestDetailsItems, UploadHandlerGroup uploadHandlerGroup, boolean isAutomaticUpload, HashMap<String, String> arguments, boolean safeToUpload) throws SQLException {
		return createUploadRequests(ConnectionUtil.getInstance().isOnline(),
				uploadRequestDetailsItems,
				uploadHandlerGroup,
				isAutomaticUpload,
				arguments,
				safeToUpload);
	}

	/**
	 * Create multiple upload requests.
	 *
	 * @param isOnline {@code true} if the device is online, and the upload request should be processed immediately.  {@code false} otherwise.
	 * @param uploadRequestDetailsItems Details of the objects to be exported, including the local database object IDs, SOR IDs and appropriate upload actions. Must not be null.
	 * @param uploadHandlerGroup Upload handler group to retrieve the associated upload handler from.  Must not be null.
	 * @param isAutomaticUpload Decides if we should attempt to upload immediately (provided we are connected to internet)
	 * @param arguments Map of arguments passed to the upload handler.
	 * @param safeToUpload Decides if this upload request is safe to upload
	 *
	 * @return the ID of the newly created upload request.
	 * @throws SQLException If there is a problem communicating with the database.
	 */
	public static Long createUploadRequests(boolean isOnline, Iterable<UploadRequestDetails> uploadRequestDetailsItems, UploadHandlerGroup uploadHandlerGroup, boolean isAutomaticUpload, HashMap<String, String> arguments, boolean safeToUpload) throws SQLException {
		// Only a fresh insert with no matching pending request sets this. With several items the
		// last such insert wins, and -1 comes back if none occurred, including when an existing
		// request was deleted and replaced.
		Long newUploadRequestID = NO_ID;

		//  Do nothing when using local data.
		if (BootstrapProperties.getInstance().useLocalData()) {
			return newUploadRequestID;
		}

		// Set when a new create or modify lands on a pending create that has already failed. It is
		// passed as retryFailedRequests so that failed request is picked up again.
		boolean isRetry = false;

		// Each item is checked and written in turn. A throw on a later item leaves changes for
		// earlier items in place unless an enclosing transaction rolls them back.
		for (UploadRequestDetails details : uploadRequestDetailsItems) {

			UploadAction uploadAction = details.getUploadAction();
			UploadHandler uploadHandler = details.getUploadHandler();
			String objectSORID = details.getObjectSORID();
			long objectInternalID = details.getObjectInternalID();
			long uploadSize = details.getUploadSize();

			if (uploadAction == null) {
				throw new RuntimeException("Upload action cannot be null.");
			}
			if (uploadHandler == null) {
				throw new RuntimeException("Upload handler cannot be null.");
			}

			final String objectType = uploadHandler.getName();
			// The handler must be registered in the group under the same name it reports, because
			// that name is also stored as the request's object type.
			if (uploadHandlerGroup.getUploadHandlers().get(objectType) == null) {
				throw new RuntimeException("Unknown upload handler '" + objectType + "'.");
			}

			final UploadRequestDao uploadRequestDAO = UploadRequestDao.getInstance();
			final List<UploadRequest> existingUploadRequests = uploadRequestDAO.listByObject(objectType, objectInternalID);

			List<UploadRequest> existingRequestsWithSameArguments = new ArrayList<UploadRequest>();

			// Matching is delegated to the handler's own argument comparison. Requests for the
			// same object with different arguments stay independent and are not merged.
			for (UploadRequest uploadRequest : existingUploadRequests) {
				if (uploadHandler.equals(arguments, uploadRequest.getArguments())) {
					existingRequestsWithSameArguments.add(uploadRequest);
				}
			}
			final int existingUploadRequestCount = existingRequestsWithSameArguments.size();

			switch (existingUploadRequestCount) {
				// The merge below works only because there is never more than one matching pending
				// request.
				case 0:
					//  No existing upload request - create a new upload request.
					newUploadRequestID = insert(uploadRequestDAO, objectType, objectInternalID, objectSORID, uploadAction, uploadSize, arguments, safeToUpload);
					break;
				case 1:
					final UploadRequest existingUploadRequest = existingRequestsWithSameArguments.get(0);
					final UploadAction existingUploadAction = existingUploadRequest.getUploadAction();
					switch (existingUploadAction) {
						case OBJECT_CREATED:
							// A pending create carries the object to the server, so a later create
							// or modify adds no new request.
							switch (uploadAction) {
								//  Ignore, nothing to do.
								case OBJECT_CREATED:
								case OBJECT_MODIFIED:
									if (existingUploadRequest.getUploadRequestStatus() == UploadRequestStatus.ERROR) {
										isRetry = true;
									}
									ignore(objectType, objectInternalID, existingUploadAction, uploadAction);
									break;

								//  Delete the existing unprocessed upload request.
								case OBJECT_REMOVED:
									delete(uploadRequestDAO, existingUploadRequest, uploadAction);
									break;
								default:
									throw new RuntimeException("Unrecognised Upload Action '" + uploadAction + "'.");
							}
							break;
						case OBJECT_MODIFIED:
							switch (uploadAction) {
								//  Error - an object cannot be created after it has been modified.
								case OBJECT_CREATED:
									throw new RuntimeException("Upload request for '" + objectType + "' failed for objectID " + objectInternalID + " - Object cannot be created after it has been modified.");
								//  Ignore to save work.
								case OBJECT_MODIFIED:
									ignore(objectType, objectInternalID, existingUploadAction, uploadAction);
									break;
								//  Remove the existing unprocessed upload request, then create a new
								//  'Object Removed' upload request.
								case OBJECT_REMOVED:
									delete(uploadRequestDAO, existingUploadRequest, uploadAction);
									insert(uploadRequestDAO, objectType, objectInternalID, objectSORID, uploadAction, uploadSize, arguments, safeToUpload);
									break;
								default:
									throw new RuntimeException("Unrecognised Upload Action '" + uploadAction + "'.");
							}
							break;
						case OBJECT_REMOVED:
							switch (uploadAction) {
								//  Error - an object cannot be recreated with the same internal ID after it has been removed.
								case OBJECT_CREATED:
									throw new RuntimeException("Upload request for '" + objectType + "' failed for objectID " + objectInternalID + " - Object cannot be recreated with the same internal ID.");
								//  Error - an object cannot be modified once it has been removed.
								case OBJECT_MODIFIED:
									throw new RuntimeException("Upload request for '" + objectType + "' failed for objectID " + objectInternalID + " - Object cannot be modified after it has been removed.");
								//  Ignore to save work.
								case OBJECT_REMOVED:
									ignore(objectType, objectInternalID, existingUploadAction, uploadAction);
									break;
								default:
									throw new RuntimeException("Unrecognised Upload Action '" + uploadAction + "'.");
							}
							break;
						default:
							throw new RuntimeException("Unrecognised Upload Action '" + uploadAction + "'.");
					}
					break;
				default:
					// More than one match breaks the one-pending-request rule, so the merge is
					// refused rather than guessed.
					throw new RuntimeException("Upload request for '" + objectType + "' failed for objectID " + objectInternalID + " - More than one request for this object already isLoaded.");
			}
		}

		// Runs once after all items are stored, so a batch starts at most one upload task.
		if (isAutomaticUpload) {
			//  Attempt immediate upload if connected
			if (isOnline) {
				LogUtil.info(TAG, "Commencing upload immediately because the device is online.");
				// If a task is already running no new one is started, and the boolean result is
				// not checked here.
				processUploadRequests(isRetry, false);
			} else {
				LogUtil.info(TAG, "Upload deferred because the device is offline.  Deferring upload until the device is next online.");

				// Listeners hear only about offline deferral, not about deferral in manual mode.
				for (UploadListener uploadListener : LISTENERS) {
					uploadListener.onUploadDeferred();
				}
			}
		} else {
			LogUtil.info(TAG, "Upload deferred as manual uploads are switched on.");
		}

		return newUploadRequestID;
	}

	/**
	 * Delete the given upload request.
	 * @param uploadRequestDAO The UploadRequest DAO.
	 * @param existingUploadRequest The existing upload request that is about to be deleted.
	 * @param newUploadAction The new upload action that is the reason for the deletion of the upload request.
	 *
	 * @throws SQLException If there is a problem communicating with the database.
	 */
	private static void delete(UploadRequestDao uploadRequestDAO, UploadRequest existingUploadRequest, UploadAction newUploadAction) throws SQLException {
		uploadRequestDAO.delete(existingUploadRequest);
		LogUtil.debug(TAG, "Removed exist unprocessed upload request for object type '"
		+ existingUploadRequest.getObjectType() + "', object ID "
		+ existingUploadRequest.getObjectInternalID() + " on foot of action '"
		+ existingUploadRequest.getUploadAction()
		+ "', because a new '" + newUploadAction + "' request was received.");
	}

	/**
	 * Create a new upload request.
	 * @param objectType The type of object that we want to upload.
	 * @param objectInternalID The objects ID.
	 * @param objectSORID The objects SOR ID.
	 * @param uploadAction The upload action.
	 * @param uploadSize The objects upload size.
	 *
	 * @throws SQLException If there is a problem communicating with the database.
	 */
	private static long insert(UploadRequestDao uploadRequestDAO, String objectType, long objectInternalID, String objectSORID, UploadAction uploadAction, long uploadSize, HashMap<String, String> arguments, boolean safeToUpload) throws SQLException {
		UploadRequest uploadRequest;
		// Unknown actions throw before anything is written, so the store only ever holds these
		// three actions.
		switch (uploadAction) {
			case OBJECT_CREATED:
			case OBJECT_MODIFIED:
			case OBJECT_REMOVED:
				// Every new request starts as NOT_YET_PROCESSED.
				uploadRequest = new UploadRequest(objectType, objectInternalID, objectSORID, uploadAction, UploadRequestStatus.NOT_YET_PROCESSED, uploadSize, arguments, safeToUpload);
				uploadRequestDAO.insert(uploadRequest);
				LogUtil.debug(TAG, "Inserted new upload request for object type '" + objectType + "', object ID " + objectInternalID + " on foot of action '" + uploadAction + "'.");
				break;
			default:
				throw new RuntimeException("Unrecognised Upload Action '" + uploadAction + "'.");
		}

		// Read after the DAO insert has run.
		return uploadRequest.getInternalUploadRequestID();
	}

	private static void ignore(String objectType, long objectInternalID, UploadAction existingUploadAction, UploadAction uploadAction) {
		LogUtil.debug(TAG, "Ignored request to create new upload request for object type '"
		+ objectType + "', object ID "
		+ objectInternalID + " on foot of action '"
		+ uploadAction  + "', because an unprocessed '"
		+ existingUploadAction + "' request already isLoaded.");
	}

	/**
	 * Removes every request for the object whatever its action, status or arguments.
	 */
	public static void removeAllRequestsByObject(final String objectType, final long objectInternalID) throws SQLException {
		UploadRequestDao.getInstance().deleteByObject(objectType, objectInternalID);
	}

	/**
	 * Processes upload requests using a background thread.
	 * @return true if a new upload task was started, false if one is already active.
	 */
	public synchronized static boolean processUploadRequests() {
		// Retries failed requests and does not skip unsafe ones.
		return processUploadRequests(true, false);
	}

	/**
	 * Returns false without queuing when a task is active. The flags of this call are then
	 * dropped, not merged into the running task.
	 */
	public synchronized static boolean processUploadRequests(boolean retryFailedRequests, boolean ignoreUnsafeRequests) {

		boolean isSuccess = false;

		if (activeTask == null) {
			activeTask = new UploadAsyncTask();
			activeTask.setIgnoreUnsafeRequests(ignoreUnsafeRequests);
			activeTask.execute(retryFailedRequests);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Add an UploadListener for receiving updates.
	 * @param listener UploadListener.
	 */
	public static void addListener(UploadListener listener) {
		LISTENERS.add(listener);
	}

	public static void removeListener(UploadListener listener) {
		LISTENERS.remove(listener);
	}

	public static void removeAllListeners() {
		LISTENERS.clear();
	}

	public static Collection<UploadListener> getListeners() {
		return Collections.unmodifiableCollection(LISTENERS);
	}

	/**
	 * Clears the active task when it is complete.
	 */
	synchronized static void clearActiveTask() {
		activeTask = null;
	}

	/**
	 * Indicating that an upload is in progress or not.
	 *
	 * @return Boolean true if in progress, otherwise false.
	 */
	public static boolean isUploadInProgress() {
		return activeTask != null;
	}

	/**
	 * Delegates so both overloads share the same lock and matching rules.
	 */
	public synchronized static void removeRequests(UploadAction action, long objectID, String objectType) throws SQLException {
		removeRequests(Collections.singletonList(action), objectID, objectType);
	}

	public synchronized static void removeRequests(List<UploadAction> actions, long objectID, String objectType) throws SQLException {
		UploadRequestDao uploadRequestDao = UploadRequestDao.getInstance();
		// Filters in memory over every stored request. Argument maps are not compared, so requests
		// with any arguments are removed.
		final List<UploadRequest> uploadRequests = uploadRequestDao.listAll();

		for (UploadRequest uploadRequest : uploadRequests) {
			final boolean filter = actions.contains(uploadRequest.getUploadAction());
			final boolean sameObjectInternalID = uploadRequest.getObjectInternalID() == objectID;
			final boolean sameUploadType = uploadRequest.getObjectType().equals(objectType);
			if (filter && sameObjectInternalID && sameUploadType) {
				uploadRequestDao.delete(uploadRequest);
			}
		}
	}

	/**
	 * Unlike markAllRequestsSafeToUpload, this also resets the status, so requests that already
	 * failed become eligible again.
	 */
	public synchronized static void markRequestsSafeToUpload(long objectID, String objectType) throws SQLException {
		final UploadRequestDao uploadRequestDao = UploadRequestDao.getInstance();
		final List<UploadRequest> uploadRequests = uploadRequestDao.listAll();

		for (UploadRequest uploadRequest : uploadRequests) {
			final boolean sameObjectInternalId = uploadRequest.getObjectInternalID() == objectID;
			final boolean sameUploadType = uploadRequest.getObjectType().equals(objectType);
			if (sameObjectInternalId && sameUploadType) {
				uploadRequest.setSafeToUpload(true);

				// For an upload to actually occur, the upload must be in the NOT_YET_PROCESSED state
				uploadRequest.setUploadRequestStatus(UploadRequestStatus.NOT_YET_PROCESSED);

				uploadRequestDao.update(uploadRequest);
			}
		}
	}

	public synchronized static void markAllRequestsSafeToUpload() {
		// Whole update runs in one transaction. Statuses are left as they are, so errored requests
		// stay errored.
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				UploadRequestDao uploadRequestDao = UploadRequestDao.getInstance();

				for (UploadRequest uploadRequest : uploadRequestDao.listAll()) {
					uploadRequest.setSafeToUpload(true);
					uploadRequestDao.update(uploadRequest);
				}
			}
		});
	}

	/**
	 * Cancel the active task
	 */
	public static void cancel() {
		// Copies the field first so a concurrent clearActiveTask cannot null it between the check
		// and the call.
		UploadAsyncTask task = activeTask;
		if (task != null) {
			task.cancel();
		}
	}

}
