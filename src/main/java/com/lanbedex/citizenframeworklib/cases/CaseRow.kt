package com.lanbedex.citizenframeworklib.cases

import com.lanbedex.citizenframeworklib.data.models.CaseData

/**
 * A data class containing all the data for a row shown in a case list.
 *
 * @param originalData The data for the case associated with this row.
 * @param heading The primary text to show for this row, if any.
 * @param subtitle The subtitle text to show for this row, if any.
 * @param body The body text to show for this row, if any.
 */
data class CaseRow(
  val originalData: CaseData,
  val heading: String?,
  val subtitle: String?,
  val body: CharSequence?
)
