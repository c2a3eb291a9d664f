/*
 * Reads and writes completed-document records through the framework's Transaction helper and the
 * shared DAO singletons, so the DAOs must be initialised before any method here runs. Each method
 * wraps its DAO work in a Transaction call. addCompletedDocument looks up the document type by
 * code in one call and inserts the new record in a second, so the two steps do not share a
 * transaction. listCompletedDocuments reuses list and then sorts the result newest first.
 */
package com.lanbedex.uploads.data;

import com.lanbedex.citizenframeworklib.data.db.CompletedDocument;
import com.lanbedex.citizenframeworklib.data.db.CompletedDocumentDao;
import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.data.db.DocumentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class CompletedDocumentLoader {

    public List<CompletedDocument> list() {
        return Transaction.get(new Transaction.Getter<List<CompletedDocument>>() {
            @Override
            public List<CompletedDocument> get() throws Exception {
                return CompletedDocumentDao.getInstance().readAll();
            }
        });
    }

    public void insert(final CompletedDocument completedDocument) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                CompletedDocumentDao.getInstance().insert(completedDocument);
            }
        });
    }

    public void addCompletedDocument(final DocumentTypeData documentTypeData, final DateTime completedDateTime) {
        // The type is resolved from the database by code, so the saved record points at the stored
        // DocumentType row rather than at the data model passed in.
        final DocumentType documentType = Transaction.get(new Transaction.Getter<DocumentType>() {
            @Override
            public DocumentType get() throws Exception {
                return DocumentTypeDao.getInstance().readByCode(documentTypeData.getCode());
            }
        });
        // The class has no fields, so a fresh loader behaves exactly like this one.
        new CompletedDocumentLoader().insert(new CompletedDocument(completedDateTime, documentType));
    }

    public List<CompletedDocument> listCompletedDocuments() {
        List<CompletedDocument> completedDocuments = new CompletedDocumentLoader().list();
        // Sorts the list returned by readAll in place, newest first: compare(10:00, 11:00) returns
        // 11:00.compareTo(10:00), which is positive, so 11:00 comes first. Collections.sort is
        // stable, so equal times keep the DAO's order.
        Collections.sort(completedDocuments, new Comparator<CompletedDocument>() {
            @Override
            public int compare(final CompletedDocument lhs, final CompletedDocument rhs) {
                DateTime completedDateTime = lhs.getCompletedDateTime();
                return rhs.getCompletedDateTime().compareTo(completedDateTime);
            }
        });
        return completedDocuments;
    }

    public void clearCompletedDocuments() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Removes every completed-document record in one transaction; the document types
                // are left untouched.
                CompletedDocumentDao.getInstance().deleteAll();
            }
        });
    }
}
