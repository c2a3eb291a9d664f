package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.DocumentCategory
import com.lanbedex.citizenframeworklib.uploads.UploadDocument

/**
 * Model class which implements [UploadDocument]. It can be built from a [DocumentCategory]
 * and converted back into one with [toDocumentCategory].
 *
 * @property [identifier] A property which implements the [UploadDocument.identifier] abstract property
 * in [UploadDocument]. It is taken from [DocumentCategory.identifier].
 * @property [label] A property taken from [DocumentCategory.label].
 * @property [displayName] A property which implements the [UploadDocument.displayName] abstract property
 * in [UploadDocument]. In this implementation it is set to the value of [label].
 * @property [helpText] A property which implements the [UploadDocument.helpText] abstract property
 * in [UploadDocument]. It is taken from [DocumentCategory.helpText].
 * @property [documentTypes] A property taken from [DocumentCategory.documentTypes].
 */
class DocumentCategoryData(override val identifier: String,
                           val label: String,
                           override val helpText: String?,
                           val documentTypes: List<String>) : UploadDocument
{
    // Set once from label, and both are vals, so displayName and label always match.
    override val displayName = label

    // toList copies the array, so later changes to the category's array are not seen here.
    constructor(documentCategory: DocumentCategory) : this(documentCategory.identifier,
                                                           documentCategory.label,
                                                           documentCategory.helpText,
                                                           documentCategory.documentTypes.toList())

    fun toDocumentCategory(): DocumentCategory
    {
        // Builds a new DocumentCategory on each call; fields other than these four keep whatever
        // DocumentCategory() gives them.
        val documentCategory = DocumentCategory()
        documentCategory.identifier = identifier
        documentCategory.label = label
        documentCategory.helpText = helpText
        // A fresh array on each call, so editing the returned category's array leaves this list
        // untouched.
        documentCategory.documentTypes = documentTypes.toTypedArray()
        return documentCategory
    }
}
