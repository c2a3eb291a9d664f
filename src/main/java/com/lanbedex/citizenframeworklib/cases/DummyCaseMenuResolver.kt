/*
 * Implements CaseMenuResolver so that every call yields nothing: loading is a no-op, row parsing
 * and screen listing return empty lists whatever cases are passed, and the details adapter offers
 * no tabs, so it can be used wherever a resolver is required but no client data should show.
 */
package com.lanbedex.citizenframeworklib.cases

import android.widget.ProgressBar
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter
import com.lanbedex.dm.framework.json.JSONMenu

/**
 * A dummy implementation of [CaseMenuResolver] with no-op methods.
 * It shows no client data.
 */
class DummyCaseMenuResolver : CaseMenuResolver {

  override fun loadClientCaseList(refresh: Boolean, progressBar: ProgressBar) {
    // Do nothing.
  }

  override fun parseCaseListRows(cases: List<CaseData>): List<CaseRow> {
    return emptyList()
  }

  override fun listCaseDetailsScreens(caseData: CaseData): List<JSONMenu> {
    return emptyList()
  }

  override fun createDetailsPagerAdapter(
    fragmentManager: FragmentManager,
    caseData: CaseData
  ): BaseDetailsPagerAdapter {
    // Anonymous adapter whose tab list is always empty.
    return object : BaseDetailsPagerAdapter(fragmentManager, false) {
      override fun getTabItems(): List<JSONMenu> {
        return emptyList()
      }

      override fun getFragment(menu: JSONMenu): BaseDetailTabFragment {
        // Returns a new anonymous fragment with no overrides for any menu passed in.
        return object : BaseDetailTabFragment() {}
      }
    }
  }
}
