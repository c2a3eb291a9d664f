package com.lanbedex.citizenframeworklib.forms

import com.lanbedex.dm.framework.json.JSONFormBinary
import com.google.gson.annotations.SerializedName

/**
 * Citizen In Progress Form
 */
data class JSONInProgressForm(
        @SerializedName(value = "selfServiceFormID", alternate = ["applicationID", "reportID"])
        val sorID: String,
        val type: String,
        val formName: String,
        val formVersionNumber: Int,
        val status: String,
        val dateCreated: String,
        val createdDateTime: String,
        val formData: String,
        val binaries: List<JSONFormBinary>,
        val savedVersionNumber: Int,
        val summary: String?,
        val canDelete: Boolean = false
)
