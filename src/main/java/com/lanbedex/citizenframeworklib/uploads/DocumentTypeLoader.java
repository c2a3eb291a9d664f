/*
 * Keeps the local table of document types in step with server JSON and reads it back as
 * DocumentTypeData. saveDocumentTypes(JSONArray) maps each array element to DocumentTypeData with
 * Gson. It then replaces the whole table inside one Transaction and resets the seen-warning flag
 * for each saved code. listDocumentTypes and read wrap DAO reads in Transaction.get and convert
 * the rows back to DocumentTypeData. The constructor injects sharedPreferences, which the save
 * step needs.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.data.db.DocumentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentTypeLoader {

    @Inject
    CitizenSharedPreferences sharedPreferences;

    /**
     * Injection runs here, so sharedPreferences is set for every instance before saveDocumentTypes
     * can use it.
     */
    public DocumentTypeLoader() {
        CitizenInjectionWrapper.getInstance()
                .getCitizenApplication()
                .citizenComponent
                .inject(this);
    }

    public void saveDocumentTypes(JSONArray documentTypesJSON) {
        List<DocumentTypeData> documentTypes = new ArrayList<>();
        Gson gson = new Gson();

        try {
            // The length is read once. An array of 3 gives s = 3 and elements 0, 1 and 2. An empty
            // array yields an empty list, which then clears the table.
            for(int i = 0, s = documentTypesJSON.length(); i < s; i += 1) {
                JSONObject documentTypeJSON = documentTypesJSON.optJSONObject(i);
                // Each element is written back to text, indented by 2, and Gson parses that text
                // into the model, so field names must match DocumentTypeData's.
                DocumentTypeData document = gson.fromJson(documentTypeJSON.toString(2), DocumentTypeData.class);
                documentTypes.add(document);
            }
        } catch (JSONException e) {
            // A JSON failure becomes an unchecked exception, so callers are not forced to handle
            // it, and nothing is saved.
            throw new RuntimeException("Error parsing JSON", e);
        }

        saveDocumentTypes(documentTypes);
    }

    private void saveDocumentTypes(final List<DocumentTypeData> documentTypes) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                DocumentTypeDao documentTypeDao = DocumentTypeDao.getInstance();
                // Clearing first makes the table an exact copy of the new list: types left out of
                // the new list are removed and none are duplicated. Both steps share one
                // transaction.
                documentTypeDao.deleteAll();

                for (DocumentTypeData data : documentTypes) {
                    DocumentType documentType = new DocumentType();
                    data.assignToDatabaseObject(documentType);
                    documentTypeDao.insert(documentType);

                    // Every type saved this way has its warning marked unseen again, even if it
                    // was already stored before.
                    sharedPreferences.setSeenWarningForDocumentType(data.getCode(), false);
                }
            }
        });
    }

    public List<DocumentTypeData> listDocumentTypes() {
        List<DocumentType> results = Transaction.get(new Transaction.Getter<List<DocumentType>>() {
            @Override
            public List<DocumentType> get() throws Exception {
                DocumentTypeDao documentTypeDao = DocumentTypeDao.getInstance();
                // A missing DAO yields an empty list instead of a failed read.
                if (documentTypeDao == null) {
                    return new ArrayList<>();
                }

                return documentTypeDao.readAll();
            }
        });

        List<DocumentTypeData> returnList = new ArrayList<>();

        for (DocumentType documentType : results) {
            // Each row is wrapped in its own DocumentTypeData, keeping the order that readAll
            // returns.
            returnList.add(new DocumentTypeData(documentType));
        }

        return returnList;
    }

    public DocumentTypeData read(final String code) {
        DocumentType documentType = Transaction.get(new Transaction.Getter<DocumentType>() {
            @Override
            public DocumentType get() throws Exception {
                return DocumentTypeDao.getInstance().readByCode(code);
            }
        });

        // Whatever readByCode returns for the code is wrapped as is.
        return new DocumentTypeData(documentType);
    }
}
