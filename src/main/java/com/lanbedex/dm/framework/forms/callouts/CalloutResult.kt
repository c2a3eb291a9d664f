/*
 * Pairs a callout request with the type string and JSON data it returned.
 */
package com.lanbedex.dm.framework.forms.callouts

import org.json.JSONObject

data class CalloutResult(
    val calloutData: CalloutData,
    val type: String,
    val data: JSONObject
)
