package com.lanbedex.dm.framework.designee

/**
 * One designee as the list shows it: dates already formatted, comments never null.
 */
data class DesigneeRow(
        val internalID: Long,
        val name: String?,
        val username: String?,
        val formattedDates: String,
        val comments: String,
        val phoneNumber: String?,
        val mobilePhoneNumber: String?,
        val emailAddress: String?)
