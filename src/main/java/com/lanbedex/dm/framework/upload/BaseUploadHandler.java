/*
 * Pushes one kind of locally stored object to the server, according to an UploadRequest's action
 * (create, modify or remove). performUpload reads the object through the DAO given to the
 * constructor and passes it to the performUpload* hook that a subclass overrides. For a create, it
 * first marks the object with TEMP_SOR_ID and clears the mark again if the hook fails. A
 * PostCreationServerResponse, built by the subclass, later writes the server's ID onto the object
 * and onto queued modify and remove requests for the same object. The remaining public methods
 * supply error text and recovery actions (discard, undo deletion, delete) for failed requests.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DMDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.LogicallyDeletable;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUploadHandler<T extends Uploadable> implements UploadHandler {

    /**
     * Written to a new object's SOR ID while its create upload runs, when
     * requiresTempIDDuringCreate is true. onServerResponse replaces it with the server's ID, and
     * performUpload resets it to null if the create hook fails.
     */
    public static final String TEMP_SOR_ID = "(pending return of call to server to stored the created object on the SOR)";

    //region ServerResponse implementations

    public abstract class PostCreationServerResponse implements ServerResponse {

        /**
         * This is an inner, non-static class: it uses the enclosing handler's dmDao, so it must be
         * created from a handler instance. Only the uploadable's internal ID is used; the object
         * is read again before it is updated.
         */
        private final UploadRequest uploadRequest;
        private final Uploadable uploadable;

        protected PostCreationServerResponse(final UploadRequest _UploadRequest,
                                             final Uploadable _Uploadable) {

            uploadRequest = _UploadRequest;
            uploadable = _Uploadable;
        }

        /**
         * Gets the server's ID from the response JSON. It is called only when the HTTP result
         * reports success, inside the same transaction as the updates that follow.
         */
        protected abstract String getSORID(final JSONObject _JSONResponse) throws JSONException;
        /**
         * Runs only for successful responses, after the new SOR ID has been saved. It receives the
         * freshly read object, not the one given to the constructor. The default does nothing.
         */
        protected void postSetSORID(final T _RetrievedUploadable,
                                    final JSONObject _JSONResponse) throws SQLException {
        }

        /**
         * Copies the new SOR ID onto every stored modify and remove request for the same object,
         * so later uploads of those requests address the server's copy. Create requests and other
         * actions are left alone. It loads every request, so its cost grows with the queue.
         */
        private void setSORIDOnUnprocessedUploadRequests(
                final UploadRequest _CreationUploadRequest,
                final String _SORID) throws SQLException {

            UploadRequestDao udao = UploadRequestDao.getInstance();

            List<UploadRequest> allUploadRequests = udao.listAll();

            for(UploadRequest ur : allUploadRequests) {

                switch(ur.getUploadAction()) {

                    case OBJECT_CREATED: {
                        break;
                    }
                    case OBJECT_MODIFIED:
                    case OBJECT_REMOVED: {

                        if(shouldUpdateSorID(_CreationUploadRequest, ur, _SORID)) {

                            ur.setObjectSORID(_SORID);
                            udao.update(ur);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }

        /**
         * True when the request refers to the same object as the create request (same internal ID
         * and object type) and its SOR ID differs from the new one, compared null-aware. E.g. a
         * create for internal ID 7 and a modify for ID 7 holding SOR ID null, with new SORID
         * "C12", gives true. If the modify already holds "C12", it gives false and no update is
         * written.
         */
        protected boolean shouldUpdateSorID(UploadRequest _CreationUploadRequest, UploadRequest uploadRequest, String SORID) {
            return
                    uploadRequest.getObjectInternalID() == _CreationUploadRequest.getObjectInternalID() &&
                            uploadRequest.getObjectType().equals(_CreationUploadRequest.getObjectType()) &&
                            !(SORID == null ? uploadRequest.getObjectSORID() == null : SORID.equals(uploadRequest.getObjectSORID()));
        }

        /**
         * Does all its work in one transaction. On success it reads the SOR ID from the JSON,
         * reads the object again, and saves the ID. On failure it saves null, which also clears
         * TEMP_SOR_ID. postSetSORID runs only on success, and the same value then goes to pending
         * requests. If the object is not found locally, only the requests are updated. getSORID
         * runs before any write.
         */
        public final void onServerResponse(final HTTPResult _Result) {

            Transaction.run(new Transaction.Work() {

                @Override
                public void work() throws JSONException, SQLException {

                    boolean success = _Result.isSuccess();
                    JSONObject json = _Result.getJsonResponse();
                    String sorid = null;

                    if(success) {
                        sorid = getSORID(json);
                    }

                    final T upl = dmDao.readAtMostOne(uploadable.getInternalID());

                    if(upl != null) {

                        upl.setSORID(sorid);
                        dmDao.update(upl);

                        if(success) {
                            postSetSORID(upl, json);
                        }
                    }

                    // On failure sorid is null, so only requests that currently hold a non-null
                    // SOR ID for this object are changed, and they are changed to null.
                    setSORIDOnUnprocessedUploadRequests(uploadRequest, sorid);
                }
            });
        }
    }

    /**
     * Callback for uploads whose server response needs no local change.
     */
    protected static final ServerResponse NOTHING_TO_DO = new ServerResponse() {

        @Override
        public void onServerResponse(final HTTPResult _Result) {
            //Do nothing.
        }
    };

    //endregion

    private final DMDao<T> dmDao;

    /**
     * This DAO reads and saves every object of type T this handler touches, including the writes
     * done by PostCreationServerResponse.
     */
    protected BaseUploadHandler(final DMDao<T> _DMDao) {

        dmDao = _DMDao;
    }

    //region UploadHandler implementation

    public final boolean performUpload(final UploadRequest _UploadRequest) {

        // Dispatches on the request's action. Create and modify return the hook's success flag.
        // Remove returns true once its hook returns without throwing. Any other action throws.
        final long internalObjectID = _UploadRequest.getObjectInternalID();
        final UploadAction uploadAction = _UploadRequest.getUploadAction();

        // Each branch that needs the object reads it through this getter in a transaction of its
        // own.
        final Transaction.Getter<T> uploadableGetter = new Transaction.Getter<T>() {

            @Override
            public T get() throws SQLException {

                return dmDao.readAtMostOne(internalObjectID);
            }
        };

        switch(uploadAction) {

            case OBJECT_CREATED: {

                final T uploadObjectCreate = Transaction.get(uploadableGetter);

                // The marker is saved in its own transaction before the network call, so it is
                // stored for as long as the upload runs.
                if(requiresTempIDDuringCreate()) {
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws SQLException {

                            uploadObjectCreate.setSORID(TEMP_SOR_ID);
                            dmDao.update(uploadObjectCreate);
                        }
                    });
                }

                try {

                    // On false, or on any exception below, the marker is reset to null. On true it
                    // stays until onServerResponse overwrites it.
                    boolean success = performUploadCreate(_UploadRequest, uploadObjectCreate);
                    if(!success && requiresTempIDDuringCreate()) {
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws SQLException {

                                uploadObjectCreate.setSORID(null);
                                dmDao.update(uploadObjectCreate);
                            }
                        });
                    }
                    return success;
                }
                catch(Exception _Exception) {

                    if(requiresTempIDDuringCreate()) {
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws SQLException {

                                uploadObjectCreate.setSORID(null);
                                dmDao.update(uploadObjectCreate);
                            }
                        });
                    }

                    // Rethrown after the reset so the caller still sees the failure.
                    throw _Exception;
                }
            }
            case OBJECT_MODIFIED: {

                final Uploadable uplObjectModify = Transaction.get(uploadableGetter);

                // Passes the SOR ID stored on the request, which
                // setSORIDOnUnprocessedUploadRequests may have filled in after the object's
                // create.
                return performUploadModify(_UploadRequest.getObjectSORID(), (T) uplObjectModify, _UploadRequest.getArguments());
            }
            case OBJECT_REMOVED: {

                // Only the server ID and the arguments are passed; the local object is not read
                // for a removal.
                performUploadRemove(_UploadRequest.getObjectSORID(), _UploadRequest.getArguments());

                return true;
            }
            default: {

                throw new RuntimeException("Unrecognised Upload Action '" + uploadAction + "'.");
            }
        }
    }

    //endregion

    //region To be overridden by concrete upload handlers.

    protected void performUploadRemove(final String _SORObjectID,
                                       final HashMap<String, String> _Arguments) {

        // The default hooks throw "Not implemented.", so a subclass must override the hook for
        // each action it queues.
        notImplemented();
    }

    protected boolean performUploadModify(final String _SORObjectID,
                                          final T _UploadObject,
                                          final HashMap<String, String> _Arguments) {

        notImplemented();

        return false;
    }

    protected boolean performUploadCreate(final UploadRequest _UploadRequest,
                                          final T _UploadObject) {

        notImplemented();

        return false;
    }

    /**
     * By default new objects carry TEMP_SOR_ID during create. Returning false skips both the mark
     * and the reset.
     */
    protected boolean requiresTempIDDuringCreate() {
        return true;
    }

    private void notImplemented() {

        throw new RuntimeException("Not implemented.");
    }

    //endregion

    //region ALLOW Overriders

    public void onSyncFail(UploadRequest uploadRequest) {
    }

    /**
     * Picks a resource template by action and fills it with the subclass's localised object name.
     * Any other action throws.
     */
    public String getErrorSummary(final UploadRequest _UploadRequest) {

        Context ctx = DatabaseHelper.getInstance().getApplicationContext();
        Resources r = ctx.getResources();

        switch(_UploadRequest.getUploadAction()) {

            case OBJECT_CREATED: {

                Object[] args = {getLocalisedName(_UploadRequest)};
                return r.getString(R.string.upload_create_error_summary, args);
            }
            case OBJECT_MODIFIED: {

                Object[] args = {getLocalisedName(_UploadRequest)};
                return r.getString(R.string.upload_modify_error_summary, args);
            }
            case OBJECT_REMOVED: {

                Object[] args = {getLocalisedName(_UploadRequest)};
                return r.getString(R.string.upload_remove_error_summary, args);
            }
            default: {

                throw new RuntimeException("Unexpected upload action for " + _UploadRequest.getObjectType());
            }
        }
    }

    /**
     * Off by default, so emailErrorContents does nothing. If a subclass returns true here,
     * emailErrorContents throws "Not implemented." unless it is overridden as well.
     */
    public boolean isEmailErrorActionAvailable(final UploadRequest _UploadRequest) {

        return false;
    }

    /**
     * Removes only the request row; the local object is left as it is.
     */
    public void discardUploadRequest(final UploadRequest _UploadRequest) {

        Transaction.run(new Transaction.Work() {

            @Override
            public void work() throws Exception {

                UploadRequestDao urDao = UploadRequestDao.getInstance();

                urDao.delete(_UploadRequest);
            }
        });
    }

    public void emailErrorContents(final UploadRequest _UploadRequest) {

        if(isEmailErrorActionAvailable(_UploadRequest)) {

            notImplemented();
        }
    }

    /**
     * Returns true when either map is null. Otherwise it returns true only if every entry of the
     * first map appears in the second with an equal value, compared null-aware. Entries found only
     * in the second map do not change the result, e.g. {a=1} against {a=1, b=2} gives true.
     */
    public boolean equals(final HashMap<String, String> _UploadRequestArgs1,
                          final HashMap<String, String> _UploadRequestArgs2) {

        boolean isEqual = true;

        if (_UploadRequestArgs1 != null && _UploadRequestArgs2 != null) {

            for (Map.Entry<String, String> entry : _UploadRequestArgs1.entrySet()) {

                String otherValue = _UploadRequestArgs2.get(entry.getKey());

                if (!_UploadRequestArgs2.containsKey(entry.getKey()) || !Objects.equals(otherValue, entry.getValue())) {

                    isEqual = false;
                }
            }
        }

        return isEqual;
    }

    public String getErrorMessage(final UploadRequest _UploadRequest) {

        return _UploadRequest.getUserErrorMessage();
    }

    protected Context getContext(){
        return DatabaseHelper.getInstance().getApplicationContext();
    }

    /**
     * Restores an object marked as deleted by setting its record status to "active". Objects that
     * are not found, or are not LogicallyDeletable, are left alone.
     */
    public void undoDeletion(final UploadRequest _UploadRequest) {

        Transaction.run(new Transaction.Work() {

            @Override
            public void work() throws Exception {

                T uplRemoved = dmDao.readAtMostOne(_UploadRequest.getObjectInternalID());

                if(uplRemoved != null && uplRemoved instanceof LogicallyDeletable) {

                    LogicallyDeletable ldeletable = (LogicallyDeletable) uplRemoved;
                    ldeletable.setRecordStatus("active");
                    dmDao.update(uplRemoved);
                }
            }
        });
    }

    /**
     * Deletes the local object the request refers to, in one transaction.
     */
    public void deleteItem(final UploadRequest _UploadRequest,
                           final UploadHandlerGroup _UploadHandlerGroup) {

        Transaction.run(new Transaction.Work() {

            @Override
            public void work() throws Exception {

                T uplRemoved = dmDao.readAtMostOne(_UploadRequest.getObjectInternalID());
                dmDao.delete(uplRemoved);
            }
        });
    }

    public String getDeleteAlertText(UploadRequest _UploadRequest) {

        return getContext().getString(R.string.dialog_upload_error_delete_alert_message);
    }

    /**
     * For each object given, removes every queued request filed under this handler's getName() and
     * that object's internal ID.
     */
    public void deleteRequestsForObjects(List<T> _Objects) throws SQLException {

        for(T ent : _Objects) {
            Uploader.removeAllRequestsByObject(getName(), ent.getInternalID());
        }
    }

    //endregion
}
