/*
 * Stores case documents from the server in the local database and in cached files. insertDocuments
 * records metadata only for documents not yet known. parseDocumentStream reads a streamed
 * response, encrypts each document's content into an internal file and marks the record loaded.
 * loadDocuments sends the asynchronous request whose reply triggers an update broadcast. Instances
 * must be built with a Context, which the constructor stores and uses for injection, because the
 * response handler and the request both need it.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Document;
import com.lanbedex.dm.framework.db.DocumentDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class DocumentsLoader {

    @Inject BaseServerRequestUtil serverRequestUtil;
    @Inject LanbedexSharedPreferences sharedPreferences;

    private final Context context;
    /**
     * Runs when the documents request completes. It sends the "updateDetails" local broadcast only
     * when the reply has a "data" key; a null reply or one without that key does nothing.
     */
    private final ServerResponse getDocumentsServerResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult result) {
            JSONObject jsonResponse = result.getJsonResponse();

            if ((jsonResponse != null) && jsonResponse.has("data")) {
                // send a notification that the case details page needs to be updated.
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("updateDetails")
                );
            }
        }
    };


    /**
     * Throws if called, so the Context constructor is the only way to get an instance.
     */
    private DocumentsLoader() {
        throw new RuntimeException("DocumentsLoader has static methods.");
    }

    public DocumentsLoader(final Context context) {
        this.context = context;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Looks up each document by its case document ID; existing rows are left untouched, and a null
     * list does nothing. Only header fields are stored, and this method sets no file name or
     * loaded flag on the new rows.
     */
    public static void insertDocuments(List<JSONDocument> documentsFromServer, DocumentRelatable documentRelatable)
        throws SQLException {

        if (documentsFromServer != null) {
            DocumentDao documentDao = DocumentDao.getInstance();

            for (JSONDocument jDocument : documentsFromServer) {
                Document document = documentDao.readAtMostOneBySORDocumentID(jDocument.getCaseDocumentID());

                // only documents not yet stored are inserted.
                if (document == null) {
                    document = new Document();
                    document.setCreatedDateTime(jDocument.getCreatedDateTime());
                    document.setExtension(jDocument.getExtension());
                    document.setSORID(jDocument.getCaseDocumentID());
                    document.setTitle(jDocument.getTitle());
                    document.setDocumentCategoryCode(jDocument.getCategoryCode());
                    document.setDocumentRelatable(documentRelatable);

                    documentDao.insert(document);
                }
            }
        }
    }

    /**
     * Expects a JSON object whose first member is an array of documents. The member's name is
     * skipped, so any name is accepted. Elements are parsed one at a time from the stream rather
     * than as a whole array. Returns {"data":"success"} once the array has been read to its end.
     */
    public static String parseDocumentStream(final Context context, final BaseFileCacheUtil fileCacheUtil, InputStream in)
        throws IOException, JSONException {

        final DocumentDao documentDao = DocumentDao.getInstance();
        JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));

        reader.beginObject();
        reader.skipValue(); // skip the field name
        reader.beginArray();

        final Gson gson = new Gson();

        while(reader.hasNext()) {
            final JSONDocument jsonDoc = gson.fromJson(reader, JSONDocument.class);
            // Copies the nested binary content into documentData, which the decode below reads.
            jsonDoc.setDocumentData(jsonDoc.getDocument().getBinaryData());
            final String sJsonDocSORID = jsonDoc.getCaseDocumentID();
            final String sJsonDocData = jsonDoc.getDocumentData();
            // The lookup runs in its own transaction, separate from the insert or update further
            // down.
            final com.lanbedex.dm.framework.db.Document dbDoc = Transaction.get(new Transaction.Getter<Document>() {

                @Override
                public Document get() throws SQLException, JSONException {
                    return documentDao.readBySorID(sJsonDocSORID);
                }
            });
            // The Base64 content is decoded, encrypted with the given context and written to a new
            // internal file before the record is checked. Both new and existing records therefore
            // point at the newly written file.
            byte[] bDocData = Base64.decode(sJsonDocData, Base64.DEFAULT);
            byte[] bEncryptedData = CipherUtil.getInstance().encryptBytes(bDocData, context);
            File storedFile = fileCacheUtil.saveInternalFile(null, null, bEncryptedData, true);

            // An unknown document gets a full record built from the JSON. A known document only
            // has its file name replaced and loaded set to true; its other fields are kept.
            if (dbDoc == null) {
                final com.lanbedex.dm.framework.db.Document newDoc = new com.lanbedex.dm.framework.db.Document();
                newDoc.setCreatedDateTime(jsonDoc.getCreatedDateTime());
                newDoc.setExtension(jsonDoc.getExtension());
                newDoc.setSORID(jsonDoc.getCaseDocumentID());
                newDoc.setTitle(jsonDoc.getTitle());
                newDoc.setDocumentFileName(storedFile.getName());
                newDoc.setDocumentCategoryCode(jsonDoc.getCategoryCode());
                newDoc.setDocumentLoaded(true);

                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws SQLException {
                        documentDao.insert(newDoc);
                    }
                });

            } else {
                dbDoc.setDocumentFileName(storedFile.getName());
                dbDoc.setDocumentLoaded(true);
                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws SQLException {
                        documentDao.update(dbDoc);
                    }
                });
            }
        }

        reader.endArray();
        reader.endObject();
        reader.close();
        // This reply carries the "data" key that getDocumentsServerResponse checks for.
        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("data", "success");

        return jsonResponse.toString();
    }

    /**
     * Sends a documents request for the given related IDs only when the per-case count in
     * preferences is above zero; at zero or below, nothing is sent or logged.
     */
    public void loadDocuments(final List<String> sorRelatedIDList,
                              final VisitRelatable.RELATABLE_TYPE relatableType) {

        int noOfDocumentsPerCase = sharedPreferences.getNoOfDocumentsPerCase();

        if (noOfDocumentsPerCase > 0) {
            LogUtil.info(this.getClass().getSimpleName(), (
                "Calling the server to load Documents. " +
                "Number of documents per case that will be loaded: " + noOfDocumentsPerCase
            ));

            JSONDocumentsRequest jsonDocumentsRequest = new JSONDocumentsRequest();
            jsonDocumentsRequest.setSorRelatedIDList(sorRelatedIDList);
            jsonDocumentsRequest.setNoOfDocumentsDownloadedPerRelatedItem(noOfDocumentsPerCase);
            jsonDocumentsRequest.setRelatedType(relatableType);

            // init binds the shared request util to this loader's response handler in asynchronous
            // mode, so it must run before getDocuments.
            serverRequestUtil.init(context, getDocumentsServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.getDocuments(jsonDocumentsRequest);
        }
    }
}
