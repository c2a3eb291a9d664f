/*
 * Holds one pending message in a static field. getMessage returns it and clears it, so each
 * message is read at most once.
 */
package com.lanbedex.citizenframeworklib.uploads;

import androidx.annotation.Nullable;

class UploadDocumentResult {
    private static String message;

    static void setMessage(final String message) {
        UploadDocumentResult.message = message;
    }

    @Nullable
    static String getMessage() {
        final String message = UploadDocumentResult.message;
        setMessage(null);
        return message;
    }
}
