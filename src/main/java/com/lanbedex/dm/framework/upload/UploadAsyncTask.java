/*
 * Runs queued upload requests off the UI thread and tells registered listeners when the run
 * starts, how many requests are left, and when it ends. doInBackground reads pending requests from
 * the database inside transactions and marks each one in progress. It then settles each request
 * either without an upload or through the handler registered for its object type, and on success
 * it deletes the request; otherwise it marks the request skipped or errored. Passes repeat until
 * one finds nothing to do or sees the shared stop flag, which cancel sets and onPostExecute clears
 * after it removes the active task from Uploader. The constructor injects the handler group and
 * preferences, so both are set before any callback runs.
 */
package com.lanbedex.dm.framework.upload;

import android.os.AsyncTask;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.networking.ServerException;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UploadAsyncTask extends AsyncTask<Boolean, Integer, Void> {
    private static final String TAG = UploadAsyncTask.class.getSimpleName();

    @Inject UploadHandlerGroup uploadHandlerGroup;
    @Inject LanbedexSharedPreferences sharedPreferences;

    /**
     * When true, requests whose isSafeToUpload is false are dropped from each pass before
     * counting, so they get no progress report and no status change. When false they stay in the
     * list and are marked SKIPPED_PROCESSING at the safety check inside the loop.
     */
    private boolean ignoreUnsafeRequests = false;

    public UploadAsyncTask() {
        super();
        // Injection must happen here because doInBackground, cancel and the other callbacks read
        // sharedPreferences and uploadHandlerGroup without null checks.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected void onPreExecute() {
        // If the listener collection changes during iteration, the ConcurrentModificationException
        // is logged and listeners not yet reached miss this start event; the upload still
        // proceeds.
        try {
            for (UploadListener uploadListener : Uploader.getListeners()) {
                uploadListener.onUploadStart();
            }
        } catch (java.util.ConcurrentModificationException e) {
            LogUtil.error(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    protected Void doInBackground(final Boolean... retryFailedRequests) {
        LogUtil.info(TAG, "Processing upload requests...");
        final UploadRequestDao uploadRequestDao = UploadRequestDao.getInstance();
        boolean firstRun = true;
        // Precondition: execute must receive at least one non-null Boolean. A call with no
        // argument throws ArrayIndexOutOfBoundsException, and a null argument fails on unboxing.
        final boolean includeErrorRequests = retryFailedRequests[0];

        // Each iteration is one pass over the requests. The stop flag is checked here and again
        // before each request, so cancel takes effect between requests, not in the middle of an
        // upload.
        while (!sharedPreferences.isStopUpload()) {
            // These are copied into effectively final locals so the anonymous Getter can capture
            // them. With retry true, pass 1 uses listAll and every later pass uses
            // listUnprocessedAndSkipped. With retry false, pass 1 uses listUnprocessed instead.
            boolean retryFailedFinal = includeErrorRequests && firstRun;
            boolean processSkippedRequestsFinal = !firstRun;
            List<UploadRequest> unprocessedRequests = Transaction.get(new Transaction.Getter<List<UploadRequest>>() {
                @Override
                public List<UploadRequest> get() throws SQLException {
                    if (retryFailedFinal) {
                        return uploadRequestDao.listAll();
                    } else if (processSkippedRequestsFinal) {
                        List<UploadRequest> skippedRequests = uploadRequestDao.listUnprocessedAndSkipped();

                        /*
                         * Skipped requests are only retried while at least one request is
                         * still unprocessed or in an error state; otherwise nothing is left to do.
                         */
                        boolean allParentsProcessed = true;
                        for (UploadRequest uploadRequest : skippedRequests) {
                            UploadRequestStatus requestStatus = uploadRequest.getUploadRequestStatus();
                            if (requestStatus.equals(UploadRequestStatus.NOT_YET_PROCESSED)
                                    || requestStatus.equals(UploadRequestStatus.ERROR)) {
                                allParentsProcessed = false;
                                break;
                            }
                        }

                        // An empty list ends the run at the zero-count check below. Without it,
                        // skipped requests with nothing left to wait for would be read and
                        // attempted again on every pass.
                        return allParentsProcessed ? new ArrayList<UploadRequest>() : skippedRequests;
                    } else {
                        return uploadRequestDao.listUnprocessed();
                    }
                }
            });
            List<UploadRequest> validRequests = new ArrayList<>();

            // When unsafe requests are ignored, filter out the requests that are not safe to upload.
            for (UploadRequest uploadRequest : unprocessedRequests) {
                if (ignoreUnsafeRequests) {
                    if (uploadRequest.isSafeToUpload()) {
                        validRequests.add(uploadRequest);
                    }
                } else {
                    validRequests.add(uploadRequest);
                }
            }

            // The count is taken after filtering, so the loop bound and the progress numbers cover
            // only requests that will be attempted.
            final int unprocessedRequestCount = validRequests.size();

            // This is the normal exit: a pass with no work returns, and AsyncTask then calls
            // onPostExecute.
            if (unprocessedRequestCount == 0) {
                LogUtil.info(TAG, "Data Upload Complete.");
                return null;
            }

            for (int i = 0; i < unprocessedRequestCount; i++) {
                // Check before uploading each item to determine if uploading should be stopped
                if (sharedPreferences.isStopUpload()) {
                    return null;
                }

                // The list was read once at the start of the pass, so each entry is checked
                // against the database before it is used.
                final UploadRequest uploadRequest = validRequests.get(i);
                LogUtil.info(TAG, "Processing upload request '" + uploadRequest.getUploadAction() + "' for '"
                        + uploadRequest.getObjectType() + "' with ID '" + uploadRequest.getObjectInternalID() + "'...");
                final long uploadRequestID = uploadRequest.getInternalUploadRequestID();

                // Check that the request exists in the DB still.
                Boolean requestExists = Transaction.get(new Transaction.Getter<Boolean>() {
                    @Override
                    public Boolean get() throws Exception {
                        return uploadRequestDao.readAtMostOne(uploadRequestID) != null;
                    }
                });
                // A request no longer in the database is passed over with no status write and no
                // progress report.
                if (requestExists) {
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            // The in-progress flag is stored before the upload starts, in its own
                            // transaction, and is cleared again on the skip and error paths.
                            uploadRequest.setInProgress(true);
                            UploadRequestDao.getInstance().update(uploadRequest);
                        }
                    });

                    // Reports the remaining requests, counting this one. For example, with 5 valid
                    // requests that all still exist, listeners see 5, 4, 3, 2 and 1.
                    publishProgress(unprocessedRequestCount - i);

                    // The lookup is outside the try, so an unregistered object type throws out of
                    // doInBackground rather than reaching the error handling below. The handler is
                    // fetched first because the catch block needs it for onSyncFail.
                    final UploadHandler uploadHandler = getUploadHandler(uploadRequest);
                    boolean uploadComplete;
                    boolean isFirstRun = firstRun;

                    try {
                        // validateSORID runs before the safety check, so in a later pass an
                        // OBJECT_MODIFIED request with no SORID throws into the catch even if it
                        // is unsafe. Because && and || short-circuit, performUpload is called only
                        // when the request is safe and not already settled.
                        boolean requestSettled = validateSORID(uploadRequest, isFirstRun);
                        uploadComplete = uploadRequest.isSafeToUpload()
                                && (requestSettled || uploadHandler.performUpload(uploadRequest));
                        if (!uploadComplete) {
                            final long failedRequestID = uploadRequestID;

                            Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws SQLException {
                                    LogUtil.info(TAG, "Skipped Upload request " + failedRequestID
                                            + " for object type '" + uploadRequest.getObjectType()
                                            + "' for object id " + uploadRequest.getObjectInternalID()
                                            + " on foot of action '" + uploadRequest.getUploadAction() + "'.\n"
                                            + "This operation will be retried.");

                                    uploadRequest.setInProgress(false);
                                    // A skipped request keeps its row, and later passes read it
                                    // again through listUnprocessedAndSkipped.
                                    uploadRequest.setUploadRequestStatus(UploadRequestStatus.SKIPPED_PROCESSING);

                                    if (Transaction.get(new Transaction.Getter<Boolean>() {
                                        @Override
                                        public Boolean get() throws Exception {
                                            return uploadRequestDao.readAtMostOne(failedRequestID) != null;
                                        }
                                    })) {
                                        uploadRequestDao.update(uploadRequest);
                                    }
                                }
                            });

                            // Moves on to the next request in this pass; the skipped one waits for
                            // a later pass.
                            continue;
                        } else {
                            Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws SQLException {
                                    LogUtil.debug(TAG, "Upload request " + uploadRequestID
                                            + " for object type '" + uploadRequest.getObjectType()
                                            + "' for object id " + uploadRequest.getObjectInternalID()
                                            + " on foot of action '" + uploadRequest.getUploadAction()
                                            + "' was processed successfully.");

                                    // A successful request is deleted, so no later query returns
                                    // it.
                                    uploadRequestDao.delete(uploadRequest);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        final long failedRequestID = uploadRequestID;

                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws SQLException {
                                LogUtil.info(TAG, "Error processing upload request " + failedRequestID
                                        + " for object type '" + uploadRequest.getObjectType()
                                        + "' for object id " + uploadRequest.getObjectInternalID()
                                        + " on foot of action '" + uploadRequest.getUploadAction() + "': "
                                        + e.getMessage());

                                // The status tested below is the one read before this attempt. An
                                // OBJECT_MODIFIED request is therefore deleted only when it fails
                                // again after an earlier failure has already set ERROR; a first
                                // failure goes to the retry branch.
                                boolean objectModified = uploadRequest.getUploadAction() == UploadAction.OBJECT_MODIFIED;

                                /*
                                 * objectModified requests that previously failed are deleted
                                 * if the refresh data setting is on.
                                 */
                                if (sharedPreferences.isRefreshLocalData() && objectModified
                                        && uploadRequest.getUploadRequestStatus() == UploadRequestStatus.ERROR) {
                                    LogUtil.info(TAG, "This operation is being deleted as it previously failed.");

                                    uploadRequestDao.delete(uploadRequest);
                                } else {
                                    /*
                                     * Mark the request as failed so that it is re-run on the next upload attempt.
                                     */
                                    LogUtil.info(TAG, "This operation will be retried next time data uploading runs.");

                                    // The handler is notified before the request's own status and
                                    // message are changed.
                                    uploadHandler.onSyncFail(uploadRequest);

                                    // Only a ServerException wrapped as the cause supplies the
                                    // user message. A ServerException thrown directly, or any
                                    // other exception, leaves the stored user message as it was.
                                    Throwable cause = e.getCause();
                                    if (cause != null && cause instanceof ServerException) {
                                        ServerException serverException = (ServerException) cause;
                                        // error message should be user friendly
                                        uploadRequest.setUserErrorMessage(serverException.getErrorMessage());
                                    }

                                    uploadRequest.setInProgress(false);
                                    // ERROR requests are read again by listAll when the next run
                                    // is started with retry true, and listErrorRequests counts
                                    // them in onPostExecute.
                                    uploadRequest.setUploadRequestStatus(UploadRequestStatus.ERROR);

                                    // Only update the request if it still exists
                                    if (failedRequestID > 0 && uploadRequestDao.read(failedRequestID) != null) {
                                        uploadRequestDao.update(uploadRequest);
                                    }
                                }
                            }
                        });
                    }
                }
            }

            // From now on the loop reads skipped requests, and validateSORID applies its later-run
            // rules.
            firstRun = false;
        }

        return null;
    }

    /**
     * This overload does not call AsyncTask.cancel(boolean). doInBackground therefore returns
     * normally at its next stop-flag check, and onPostExecute still runs and resets the flag. It
     * returns whatever cancelSyncRequests reports.
     */
    public boolean cancel() {
        sharedPreferences.setStopUpload(true);

        return NetworkRequestManager.getInstance().cancelSyncRequests();
    }

    /**
     * Gets the appropriate handler for an upload request based on its objectType
     *
     * @param uploadRequest Upload request to get the handler for
     * @return <code>UploadHandler</code>
     */
    private UploadHandler getUploadHandler(final UploadRequest uploadRequest) {
        String objectType = uploadRequest.getObjectType();

        // Handlers are keyed by UploadHandler.getName, so objectType must equal a name passed
        // through addUploadHandler; matching is case-sensitive.
        UploadHandler uploadHandler = uploadHandlerGroup.getUploadHandlers().get(objectType);
        if (uploadHandler == null) {
            throw new RuntimeException("Unrecognized object type '" + objectType + "' in upload request with ID "
                    + uploadRequest.getInternalUploadRequestID() + ".");
        } else {
            return uploadHandler;
        }
    }

    /**
     * Checks whether a request can be treated as complete without uploading it, and makes sure a
     * modified object has a SORID in later runs.
     *
     * @param uploadRequest The uploadRequest to perform the action on
     * @param firstRun      Whether this is the first run over the upload requests
     * @return <code>boolean</code> indicates whether the upload request should be treated as complete
     */
    private boolean validateSORID(final UploadRequest uploadRequest, boolean firstRun) throws Exception {
        // First run: a removal with no SORID is complete without an upload. Later runs: the same
        // removal rule applies, and a modified object must have gained a SORID.
        UploadAction uploadAction = uploadRequest.getUploadAction();

        if (firstRun) {
            // A removed object without a SORID needs no upload.
            switch (uploadAction) {
                case OBJECT_REMOVED:
                    if (uploadRequest.getObjectSORID() == null) {
                        return true;
                    } else {
                        break;
                    }
                default:
                    break;
            }
        } else {
            switch (uploadAction) {
                case OBJECT_REMOVED:
                    // In later runs, removal requests without a SORID are treated as complete.
                    if (uploadRequest.getObjectSORID() == null) {
                        return true;
                    }
                    break;
                case OBJECT_MODIFIED:
                    UploadRequestDao uploadRequestDao = UploadRequestDao.getInstance();

                    // Reloads the request from the database so that a SORID stored after this
                    // pass's list was read is seen. The exception below sends the request to the
                    // error path in doInBackground.
                    uploadRequestDao.refresh(uploadRequest);

                    // a modified object must have a SORID by now
                    if (uploadRequest.getObjectSORID() == null) {
                        throw new Exception("objectSORID cannot be null for uploadAction '" + uploadAction + "'.");
                    }

                    break;
                default:
                    break;
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(final Void result) {
        // Runs on the UI thread after doInBackground returns. The stop flag is cleared here
        // because cancel leaves it set, and a set flag would end the next run before its first
        // pass.
        Uploader.clearActiveTask();
        sharedPreferences.setStopUpload(false);

        // errorsPresent reflects whatever listErrorRequests returns at the end of the run, which
        // can include requests that failed in earlier runs.
        Boolean errorsPresent = Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws SQLException {
                List<UploadRequest> erroredRequests = UploadRequestDao.getInstance().listErrorRequests();

                return erroredRequests.size() > 0;
            }
        });

        try {
            for (UploadListener uploadListener : Uploader.getListeners()) {
                uploadListener.onUploadEnd(errorsPresent);
            }
        } catch (java.util.ConcurrentModificationException e) {
            LogUtil.error(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the remaining count given to publishProgress. Null listeners are skipped
        // here, unlike in onPreExecute and onPostExecute.
        int uploadRequestCount = values[0];

        try {
            for (UploadListener uploadListener : Uploader.getListeners()) {
                if (uploadListener != null) {
                    uploadListener.onUploadProgress(uploadRequestCount);
                }
            }
        } catch (java.util.ConcurrentModificationException e) {
            LogUtil.error(this.getClass().getSimpleName(), e);
        }
    }

    boolean isManualUpload() {
        // The preference is read on each call, so the result follows the current setting rather
        // than the value when the task was created.
        return sharedPreferences.isManualUpload();
    }

    /**
     * Indicates if requests that are not safe to upload should be ignored.
     *
     * @param ignoreUnsafeRequests Whether upload requests that are not safe to upload should be ignored.
     */
    public void setIgnoreUnsafeRequests(final boolean ignoreUnsafeRequests) {
        // doInBackground reads this at each pass's filtering step, so setting it before execute
        // makes it apply from the first pass.
        this.ignoreUnsafeRequests = ignoreUnsafeRequests;
    }
}
