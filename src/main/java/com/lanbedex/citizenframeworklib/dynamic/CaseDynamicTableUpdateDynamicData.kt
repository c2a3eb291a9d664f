/*
 * Replaces a case's custom data with the given field values, stored as a JSON array string, and
 * saves the case.
 */
package com.lanbedex.citizenframeworklib.dynamic

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import org.json.JSONArray
import org.json.JSONObject

internal fun updateCaseDynamicData(
    citizenDataAccess: CitizenDataAccess,
    relatedSorID: String,
    dynamicData: HashMap<String, String>
) {
    val data = citizenDataAccess.readCase(relatedSorID)

    val jsonArray = JSONArray()
    // Each map entry becomes one {fieldID, value} object, in HashMap iteration order. An empty map
    // produces "[]".
    dynamicData.forEach {
        jsonArray.put(JSONObject().apply {
            put("fieldID", it.key)
            put("value", it.value)
        })
    }

    // The whole previous customData string is overwritten, not merged.
    data.customData = jsonArray.toString()
    citizenDataAccess.saveCase(
        data,
        true,
        false,
        null
    )
}
