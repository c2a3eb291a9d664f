package com.lanbedex.citizenframeworklib.forms

import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * Citizen In Progress Form request object containing data for the request
 */
data class JSONInProgressFormRequest(val selfServiceFormID: String?,
                                     val applicationID: String?,
                                     val reportID: String?,
                                     val formName: String?,
                                     val formVersionNumber: Int?,
                                     val dateCreated: String?,
                                     val createdDateTime: String?,
                                     val formData: String?,
                                     val summary: String?,
                                     val savedVersionNumber: Int) : JSONBaseRequest()
