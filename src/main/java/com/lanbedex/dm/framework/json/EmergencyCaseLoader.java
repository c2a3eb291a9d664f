/*
 * Stores emergency cases from the server and loads one case's full details on demand.
 * loadEmergencyCaseDetails saves the context and listener in fields, then either sends an
 * asynchronous request or returns the case at once. detailsLoadedResponse later reads those fields
 * to write the case and its members, notes, forms, documents and media in one transaction, then
 * reports back. Because the fields are shared, a second call made before the first reply arrives
 * replaces the listener and context that the first reply will use.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.google.gson.Gson;

import java.sql.SQLException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyCaseLoader {

    private EmergencyCaseLoadedListener listener;
    private Context context;
    @Inject BaseServerRequestUtil serverRequestUtil;
    @Inject BaseFileCacheUtil fileCacheUtil;

    /**
     * Key of the array of cases in the list response.
     */
    private final static String EMERGENCY_CASE_HEADERS = "emergencyCases";

    /**
     * On success, the whole reply is mapped to case details and written in one transaction;
     * otherwise the listener gets an error message or null.
     */
    private ServerResponse detailsLoadedResponse = result -> {
        if ((result != null) && result.isSuccess()) {
            JSONObject response = result.getJsonResponse();
            final JSONEmergencyCaseDetails emergencyCaseDetails =
                new Gson().fromJson(response.toString(), JSONEmergencyCaseDetails.class);

            Transaction.run(new Transaction.Work() {

                @Override
                public void work() throws Exception {
                    EmergencyCaseDao emergencyCaseDao = EmergencyCaseDao.getInstance();
                    String sEmergencyCaseID = emergencyCaseDetails.getEmergencyCaseID();
                    EmergencyCase emergencyCase = emergencyCaseDao.readAtMostOneBySORID(sEmergencyCaseID);
                    // The case is found by SORID or created, every field is overwritten from the
                    // reply, and detailsLoaded is set to true.
                    boolean insert = (emergencyCase == null);

                    if (insert) {
                        emergencyCase = new EmergencyCase();
                    }

                    emergencyCase.setSORID(sEmergencyCaseID);
                    emergencyCase.setReference(emergencyCaseDetails.getReference());
                    emergencyCase.setCreatedDateTime(emergencyCaseDetails.getCreatedDateTime());
                    emergencyCase.setStatus(emergencyCaseDetails.getStatus());
                    emergencyCase.setCaseSORID(emergencyCaseDetails.getTransferCaseID());
                    emergencyCase.setCaseReference(emergencyCaseDetails.getTransferCaseReference());
                    emergencyCase.setExternalFormData(emergencyCaseDetails.getExternalFormData());
                    emergencyCase.setDetailsLoaded(true);

                    // A new case is inserted before the related records so they can link to the
                    // stored row. The update at the end saves the fields again for both new and
                    // existing cases.
                    if (insert) {
                        emergencyCaseDao.insert(emergencyCase);
                    }

                    ClientLoader.insertClientsAndLinks(context, emergencyCaseDetails.getMembers(), emergencyCase, true);
                    NotesLoader.insertNotes(context, fileCacheUtil, emergencyCaseDetails.getNotes(), emergencyCase);
                    FormLoader.insertAssessments(fileCacheUtil, emergencyCaseDetails.getAssessments(), emergencyCase);
                    FormLoader.insertForms(fileCacheUtil, emergencyCaseDetails.getForms(), emergencyCase);
                    DocumentsLoader.insertDocuments(emergencyCaseDetails.getDocumentHeaders(), emergencyCase);
                    MediaFileLoader.insertMediaFiles(context, fileCacheUtil, emergencyCase, emergencyCaseDetails.getAttachmentHeaders());

                    emergencyCaseDao.update(emergencyCase);

                    // The listener is called from inside the transaction work, after the final
                    // update.
                    listener.loaded(emergencyCase);
                }
            });

        } else {
            // A message is passed only for a non-null result that is not a user error; a null
            // result or a user error gives the listener null.
            String errorMessage = ((result != null) && !result.isUserError()) ? result.getErrorMessage() : null;
            listener.onError(errorMessage);
        }
    };

    public EmergencyCaseLoader() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Reads the emergencyCases array when present and inserts each element as Gson maps it; a null
     * response, or one without the key, does nothing.
     */
    public void parseEmergencyCasesResponse(JSONObject response) throws JSONException, SQLException {
        if ((response != null) && response.has(EMERGENCY_CASE_HEADERS)) {
            JSONArray emergencyCases = response.getJSONArray(EMERGENCY_CASE_HEADERS);
            Gson gson = new Gson();
            EmergencyCaseDao emergencyCaseDao = EmergencyCaseDao.getInstance();

            for (int i=0; i < emergencyCases.length(); i++) {
                JSONObject o = emergencyCases.getJSONObject(i);
                EmergencyCase emergencyCase = gson.fromJson(o.toString(), EmergencyCase.class);
                emergencyCaseDao.insert(emergencyCase);
            }
        }
    }

    public void loadEmergencyCaseDetails(Context context,
                                         EmergencyCase emergencyCase,
                                         EmergencyCaseLoadedListener listener) {

        this.context = context;
        this.listener = listener;

        // A request is sent only when details are not yet loaded and ConnectionUtil reports
        // online; otherwise the listener receives the case as it is, synchronously.
        if (!emergencyCase.isDetailsLoaded() && ConnectionUtil.getInstance().isOnline()) {
            serverRequestUtil.init(context, detailsLoadedResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.loadEmergencyCaseDetails(new JSONReadEmergencyCaseDetailsRequest(emergencyCase.getSORID()));

        } else {
            listener.loaded(emergencyCase);
        }
    }

    public interface EmergencyCaseLoadedListener {
        void loaded(final EmergencyCase emergencyCase);
        void onError(String sErrorMsg);
    }
}
