/*
 * Writes a form's original editable, delete, complete and status values to a JSON string and
 * parses such a string back into FormOriginalData.
 */
package com.lanbedex.dm.framework.forms

import org.json.JSONObject

object FormOriginalDataConverter {

    fun toJSONString(
        originalEditable: Boolean,
        originalCanDelete: Boolean,
        originalCanComplete: Boolean,
        originalStatus: String
    ): String {
        val json = JSONObject()
        json.put("originalEditable", originalEditable)
        json.put("originalCanDelete", originalCanDelete)
        json.put("originalCanComplete", originalCanComplete)
        json.put("originalStatus", originalStatus)
        return json.toString()
    }

    fun fromJSONString(jsonString: String): FormOriginalData {
        val json = JSONObject(jsonString)
        // Missing keys read as false, and a missing status reads as an empty string, so absent
        // keys never make parsing fail. The JSONObject constructor still throws on malformed text.
        val originalEditable = json.optBoolean("originalEditable")
        val originalCanDelete = json.optBoolean("originalCanDelete")
        val originalCanComplete = json.optBoolean("originalCanComplete")
        val originalStatus = json.optString("originalStatus", "")
        return FormOriginalData(originalEditable, originalCanDelete, originalCanComplete, originalStatus)

    }
}
