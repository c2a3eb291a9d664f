/*
 * Gives the document and notice lists the row details of a downloadable file, on top of what the
 * download manager needs to fetch it.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.Date;

/**
 * A downloadable file shown in the self-service document lists (documents and notices), with the
 * details its list row shows.
 */
public interface SelfServiceDownloadable extends DocumentDownloadManager.Downloadable {

    String getTitle();

    Date getCreatedDateTime();

    String getCaseTypeLocalizedString();

    String getCaseReference();

    String getDocumentHeaderID();

    String getClientName();

    /**
     * The age is returned as text, not a number, so its formatting is up to the implementation.
     */
    String getClientAge();

    String getListCustomBodyText();

    /**
     * Lets a list row tell whether the file has already been opened.
     */
    boolean isFileRead();
}
