/*
 * Common shape of categories and types, which lets UploadDocumentDiffCallback compare either kind
 * by these three properties.
 */
package com.lanbedex.citizenframeworklib.uploads

/**
 * An item offered on the upload lists (a document category or a document type): its key, the
 * name shown on its row and the optional guidance shown behind the row's info button.
 */
interface UploadDocument {
    val identifier: String
    val displayName: String
    val helpText: String?
}
