package com.lanbedex.citizenframeworklib.applications

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter

/**
 * The pager adapter used to display the form details and, where appropriate, the associated programs
 * in an submitted form.
 *
 * @param fragmentManager The fragment manager that this adapter should be linked to.
 * @param context A context that may be used by this object.
 * @param hasPrograms [true] if the details pager should contain the 'Programs' page,
 * otherwise [false].
 */
class SubmittedFormPagerAdapter(
  fragmentManager: FragmentManager,
  private val context: Context,
  private val hasPrograms: Boolean,
  private val submittedForm: SubmittedForm
) : BaseStatePagerAdapter(fragmentManager) {

  /**
   * Returns 2 with the Programs page, otherwise 1. getItem and getPageTitle expect position 1 to
   * be requested only when hasPrograms is true.
   */
  override fun getCount(): Int {
    return if (hasPrograms) 2 else 1
  }

  /**
   * Any position past 1 throws, so the count must never exceed the cases handled here.
   */
  override fun getItem(position: Int): Fragment {
    return when (position) {
      0 -> SubmittedFormDetailsFragment.newInstance(submittedForm)
      1 -> ProgramsFragment()
      else -> throw RuntimeException("Invalid position: $position")
    }
  }

  override fun getPageTitle(position: Int): String {
    return when (position) {
      0 -> context.getString(R.string.application_forms_tab)
      1 -> context.getString(R.string.application_forms_programs_tab)
      else -> ""
    }
  }
}
