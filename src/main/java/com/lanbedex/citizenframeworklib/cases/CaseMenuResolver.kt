package com.lanbedex.citizenframeworklib.cases

import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter
import com.lanbedex.dm.framework.json.JSONMenu

/**
 * Provides methods to determine how the client case list should be loaded and displayed.
 */
interface CaseMenuResolver {

  /**
   * Loads the client case list.
   *
   * @param refresh [true] if the list should be refreshed, otherwise [false].
   * @param progressBar The progress bar to update during the client list load.
   */
  fun loadClientCaseList(refresh: Boolean, progressBar: ProgressBar)

  /**
   * Returns a list of zero or more rows which should be shown for a list of case data objects.
   */
  fun parseCaseListRows(cases: List<CaseData>): List<CaseRow>

  /**
   * Returns the list of all screens to be shown for a specified case.
   */
  fun listCaseDetailsScreens(caseData: CaseData): List<JSONMenu>

  /**
   * Creates a [BaseDetailsPagerAdapter] to display details for the given case.
   */
  fun createDetailsPagerAdapter(fragmentManager: FragmentManager, caseData: CaseData): BaseDetailsPagerAdapter
}
