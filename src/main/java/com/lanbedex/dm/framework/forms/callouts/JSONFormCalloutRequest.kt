/*
 * Request body for a form callout, carrying the form's identity, the callout name with its
 * arguments, and the serialized form data.
 */
package com.lanbedex.dm.framework.forms.callouts

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONFormCalloutRequest(
    val relatedID: String?,
    val relatedType: String?,
    val formDefinitionName: String,
    val formDefinitionVersionNumber: Int,
    val calloutReference: String,
    val calloutArgs: List<String>,
    val formData: String
) : JSONBaseRequest()
