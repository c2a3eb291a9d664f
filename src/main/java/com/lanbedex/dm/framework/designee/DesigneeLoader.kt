/*
 * Builds display rows for the designees stored in LanbedexSharedPreferences, latest fromDate
 * first, turning their ISO date strings into the system's human-readable date format.
 */
package com.lanbedex.dm.framework.designee

import android.content.Context

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

object DesigneeLoader {

    fun listDesignees(context: Context, sharedPreferences: LanbedexSharedPreferences): List<DesigneeRow> {
        return sharedPreferences.listDesignees()
            .sortedByDescending { it.fromDate }
            .map { m ->
                val fromDate = DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(m.fromDate))
                val toDate = m.toDate

                // A non-blank end date makes the row show both dates through the designee_dates
                // format string, while a null or blank end date leaves only the start date.
                val dates = if (toDate != null && !toDate.isBlank()) {
                    val d2 = DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(toDate))
                    context.getString(R.string.designee_dates, fromDate, d2)
                }
                else
                    fromDate

                // Null comments become an empty string here, and DesigneeViewHolder hides the
                // comments view when it gets an empty string.
                DesigneeRow(
                    m.internalID,
                    m.fullName,
                    m.userName,
                    dates,
                    m.comments ?: "",
                    m.landlinePhoneNumber,
                    m.mobilePhoneNumber,
                    m.emailAddress)
            }
    }
}
