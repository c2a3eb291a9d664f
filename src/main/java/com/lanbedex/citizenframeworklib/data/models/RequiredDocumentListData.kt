/*
 * Holds one required-document list entry as read-only values that implement
 * RequiredDocumentListItem: a row ID, an icon, a title and subtitle, optional case details, a
 * documentsRequired flag kept apart from the nullable documentTypes list, body text as a
 * CharSequence and an order number.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.graphics.drawable.Drawable

import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentListItem

data class RequiredDocumentListData(val internalID: Long,
                                    val icon: Drawable,
                                    val title: String,
                                    val subtitle: String,
                                    val dueDate: String?,
                                    val caseType: String?,
                                    val client: String?,
                                    val notes: String?,
                                    val documentsRequired: Boolean,
                                    val documentTypes: List<String>?,
                                    val bodyText: CharSequence?,
                                    val order: Int) : RequiredDocumentListItem
