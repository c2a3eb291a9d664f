/*
 * Uploads locally made client relationships to the server and deletes them there, as one handler
 * in the upload pipeline built on BaseUploadHandler. createUploadRequest queues a request that
 * carries the owning client's SOR ID. The overridden perform methods hand a reply handler to the
 * shared serverRequestUtil and then send one synchronous request. Replies feed back into the local
 * database: a create reads the new relationshipID, an optional read-only flag and an optional
 * corresponding relationship to insert. A delete reply can name a corresponding relationship,
 * whose local copy and queued removal requests are then dropped.
 */
package com.lanbedex.dm.framework.upload;

import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipDao;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONDeleteRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONRelationship;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Upload handler for client relationships.
 * </p>
 *
 */
public final class RelationshipUploadHandler extends BaseUploadHandler<Relationship> {

    /**
     * Key of the single entry in the arguments map that createUploadRequest attaches to the queued
     * request.
     */
    private static final String CLIENT_ID = "clientID";
    /**
     * These keys are read from server replies: the new relationship's ID, an optional
     * corresponding relationship to create locally, the corresponding relationship ID returned
     * after a delete, and an optional read-only flag.
     */
    private static final String RELATIONSHIP_ID = "relationshipID";
    private static final String CREATE_CORRESPONDING_RELATIONSHIP = "correspondingRelationship";
    private static final String CORRESPONDING_RELATIONSHIP_ID = "correspondingRelationshipID";
    private static final String READ_ONLY = "readOnly";

    /**
     * Shared handler. init always replaces it, while getInstance creates it only when none exists.
     * createUploadRequest reads this field directly, so one of the two must have run first.
     */
    private static UploadHandler instance;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    public RelationshipUploadHandler() {
        super(RelationshipDao.getInstance());
        // Injection runs after the super constructor, so serverRequestUtil is null during
        // super(...) and is set only once this line completes.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new RelationshipUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new RelationshipUploadHandler();
        }
        return instance;
    }

    /**
     * Queues one request for the relationship with a fixed size estimate of 100, plus an arguments
     * map such as {clientID: owning client's SOR ID}. The boolean passed on is true exactly when
     * the preferences do not ask for manual upload.
     */
    public static void createUploadRequest(final Relationship relationship, final UploadAction action,
            final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences) throws SQLException {

        List<UploadRequestDetails> uploadRequestDetails = new ArrayList<>(1);
        long uploadSize = 100L;
        uploadRequestDetails.add(new UploadRequestDetails(instance, relationship.getInternalID(), relationship.getRelationshipID(),
                action, uploadSize));

        final Client client = Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                return relationship.getClient();
            }
        });


        HashMap<String, String> arguments = new HashMap<>();
        arguments.put(CLIENT_ID, client.getSORID());

        Uploader.createUploadRequests(uploadRequestDetails,
                uploadHandlerGroup, !sharedPreferences.isManualUpload(), arguments);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return DatabaseHelper.getInstance().getApplicationContext().getString(R.string.client_relationship_localised_name);
    }

    /**
     * The title is the relationship type's name, found by reading the relationship through the
     * request's internal object ID.
     */
    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {

            @Override
            public String get() throws Exception {
                Relationship relationship = RelationshipDao.getInstance().read(uploadRequest.getObjectInternalID());

                return relationship.getRelationshipType().getName();
            }
        });
    }

    /**
     * Fills the localised description with three values in order: relationship type name, owning
     * client's name and related client's name. Resources is fetched before the transaction and
     * captured by the getter.
     */
    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Resources resources = DatabaseHelper.getInstance().getApplicationContext().getResources();
        return Transaction.get(new Transaction.Getter<String>() {

            @Override
            public String get() throws Exception {
                Relationship relationship = RelationshipDao.getInstance().read(uploadRequest.getObjectInternalID());
                Client client = relationship.getClient();

                String relationshipName = relationship.getRelationshipType().getName();
                String clientName = client.getName();
                String relatedClientName = relationship.getRelatedClientName();

                return resources.getString(R.string.upload_error_client_relationship_description, relationshipName,
                        clientName, relatedClientName);
            }
        });
    }

    /**
     * Returns false and sends nothing when either the owning or the related client has a null or
     * empty SOR ID. Otherwise it sends the create request and returns true whatever the reply is.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final Relationship relationship) {

        Client client = Transaction.get(new Transaction.Getter<Client>() {

            @Override
            public Client get() throws Exception {
                return relationship.getClient();
            }
        });

        String clientSORID = client.getSORID();
        String relatedClientSORID = relationship.getRelatedClient().getSORID();

        if (StringUtil.isNullOrEmpty(clientSORID) || StringUtil.isNullOrEmpty(relatedClientSORID)) {
            return false;
        }

        PostCreationServerResponse response = new PostCreationServerResponse(uploadRequest, relationship) {

            @Override
            protected String getSORID(final JSONObject response) throws JSONException {
                return response.getString(RELATIONSHIP_ID);
            }

            // Runs the base post-processing first, then applies the optional extras from the
            // reply. A null reply stops after the base step.
            @Override
            protected void postSetSORID(final Relationship retrievedUploadable, final JSONObject response) throws SQLException {
                super.postSetSORID(retrievedUploadable, response);

                if (response == null) {
                    return;
                }

                RelationshipDao relationshipDao = RelationshipDao.getInstance();

                // The flag is written and saved only when the key is present, so a reply without
                // it leaves the stored value unchanged.
                if (response.has(READ_ONLY)) {
                    boolean readOnly = response.optBoolean(READ_ONLY);
                    relationship.setReadOnly(readOnly);

                    relationshipDao.update(relationship);
                }

                if (response.has(CREATE_CORRESPONDING_RELATIONSHIP)) {
                    try {
                        JSONObject correspondingRelationship = response.getJSONObject(CREATE_CORRESPONDING_RELATIONSHIP);
                        Gson gson = new Gson();
                        // The nested object is turned back into text with an indent of 2, parsed
                        // by Gson into JSONRelationship and inserted locally with the related
                        // client passed in. A malformed or non-object value is logged and skipped.
                        JSONRelationship jsonRelationship = gson.fromJson(correspondingRelationship.toString(2), JSONRelationship.class);
                        jsonRelationship.insertRelationship(relationshipDao, RelationshipTypeDao.getInstance(), ClientDao.getInstance(),
                                relationship.getRelatedClient(), 0);
                    } catch (JSONException e) {
                        LogUtil.error(this.getClass().getSimpleName(), "Error parsing corresponding relationship.", e);
                    }
                }

            }
        };

        String relationshipTypeReference = relationship.getRelationshipType().getReference();

        // serverRequestUtil is one shared field, so init must come before each send to pass this
        // call's reply handler.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), response, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil
                .sendCreateRelationshipRequest(new JSONCreateRelationshipRequest(clientSORID, relatedClientSORID, relationshipTypeReference));

        return true;
    }

    // Modifications are not sent to the server; always reported as done.
    @Override
    protected boolean performUploadModify(final String relationshipID, final Relationship relationship, final HashMap<String, String> args) {
        return true;
    }

    /**
     * Sends the delete for the given SOR ID. If the reply names a corresponding relationship ID,
     * the local relationship with that SOR ID is deleted and its queued OBJECT_REMOVED requests
     * are dropped.
     */
    @Override
    protected void performUploadRemove(String sorObjectID, HashMap<String, String> args) {

        ServerResponse deleteRelationshipServerResponse = new ServerResponse() {

            @Override
            public void onServerResponse(final HTTPResult result) {

                JSONObject response = result.getJsonResponse();
                // optString returns an empty string for a missing key, so the check below treats a
                // null reply, a missing key and an empty value alike.
                final String correspondingRelationshipSorID = (response == null ? null : response.optString(CORRESPONDING_RELATIONSHIP_ID));

                if (StringUtil.isNullOrEmpty(correspondingRelationshipSorID)) {
                    return;
                }

                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws Exception {
                        RelationshipDao relationshipDao = RelationshipDao.getInstance();

                        Relationship rel = relationshipDao.readBySorID(correspondingRelationshipSorID);

                        // A SOR ID with no local match is ignored.
                        if (rel != null) {
                            relationshipDao.delete(rel);
                            cancelOperationFor(UploadAction.OBJECT_REMOVED, rel);
                        }
                    }

                });
            }

        };

        JSONDeleteRelationshipRequest request = new JSONDeleteRelationshipRequest(sorObjectID);

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), deleteRelationshipServerResponse, null,
                HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendDeleteRelationshipRequest(request);
    }

    /**
     * Removes queued requests of the given action for this relationship's internal ID. Requests
     * are matched by the handler name from getName.
     */
    private void cancelOperationFor(final UploadAction action, final Relationship relationship) {
        Transaction.run(new Transaction.Work() {

            @Override
            public void work() throws Exception {
                Uploader.removeRequests(action, relationship.getInternalID(), getName());
            }
        });
    }

    @Override
    public String getName() {
        // Used as the handler key when cancelOperationFor removes queued requests.
        return "Relationship";
    }
}
