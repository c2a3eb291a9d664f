package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.db.UploadRequest;

import java.util.HashMap;

/**
 * Interface for upload handlers.
 * <p>Each upload handler processes the upload requests for the object type returned by getName.</p>
 */
public interface UploadHandler {
    /**
     * Gets the name of the object handled by the upload handler
     *
     * @return the local name to be used by the UploadHandler subclass
     */
    String getName();

    /**
     * Gets the localized name of the object handled by the upload handler
     *
     * @param uploadRequest Operation being processed
     * @return the localized name to be displayed to the user
     */
    String getLocalisedName(final UploadRequest uploadRequest);

    /**
     * Gets the name of an operation, as displayed to the user
     *
     * @param uploadRequest Operation being processed
     * @return the name of an operation, as displayed to the user.
     */
    String getErrorTitle(final UploadRequest uploadRequest);

    /**
     * Gets a short error summary to be displayed to the user
     *
     * @param uploadRequest Operation being processed
     * @return the short error summary to display to the user
     */
    String getErrorSummary(final UploadRequest uploadRequest);

    /**
     * Gets an error message to be displayed to the user
     *
     * @param uploadRequest Operation being processed
     * @return the error message to display to the user
     */
    String getErrorMessage(final UploadRequest uploadRequest);

    /**
     * Gets an error description of the operation being processed that failed
     *
     * @param uploadRequest Operation being processed
     * @return an error description of the operation being processed that failed
     */
    String getErrorDescription(final UploadRequest uploadRequest);

    /**
     * Indicates whether an email error action option should be displayed
     *
     * @param uploadRequest Operation being processed
     * @return true if an email action option should be displayed; false otherwise.
     */
    boolean isEmailErrorActionAvailable(final UploadRequest uploadRequest);

    /**
     * Gets the text to display to the user when they are being asked if they
     * want to delete the selected object.
     *
     * @param uploadRequest Operation being processed
     * @return the text to display to the user when they are being asked if they
     * want to delete the selected object.
     */
    String getDeleteAlertText(final UploadRequest uploadRequest);

    /**
     * Emails the details of an error.
     *
     * @param uploadRequest Operation being processed
     */
    void emailErrorContents(final UploadRequest uploadRequest);

    /**
     * Discard an upload operation.
     *
     * @param uploadRequest Operation to be discarded
     */
    void discardUploadRequest(final UploadRequest uploadRequest);

    /**
     * Uploads the data to the System of Record
     *
     * @param uploadRequest The upload request containing the details of the local request
     * @return boolean value indicating whether the update was successful or not
     */
    boolean performUpload(final UploadRequest uploadRequest);

    /**
     * Undoes the deletion associated with the upload request.
     *
     * @param uploadRequest The upload request containing the details of the local request
     */
    void undoDeletion(final UploadRequest uploadRequest);

    /**
     * Deletes the data associated with the upload request
     *
     * @param uploadRequest       The upload request containing the details of the action taken
     * @param uploadHandlerGroup  UploadHandlerGroup instance used to retrieve dependent uploadHandler to handle delete on children object
     */
    void deleteItem(final UploadRequest uploadRequest, final UploadHandlerGroup uploadHandlerGroup);

    /**
     * Invoked when uploading the request fails.
     *
     * @param uploadRequest The upload request containing the details of the action taken
     */
    void onSyncFail(final UploadRequest uploadRequest);

    /**
     * Compares two maps of attributes
     *
     * @param list1 first map of attributes
     * @param list2 second map of attributes
     * @return true if the maps are considered equal; false otherwise
     */
    boolean equals(final HashMap<String, String> list1, final HashMap<String, String> list2);
}
