/*
 * Table tab fragment that lets the base class show its content and then shows or hides the table's
 * floating action button according to fabIcon.
 */
package com.lanbedex.dm.framework.dynamic

import android.content.Context
import android.view.View
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.ui.fragments.DynamicTableTabFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

class UserDynamicTableFragment : DynamicTableTabFragment() {

  override fun showContent(dynamicScreenData: DynamicScreenData, data: HashMap<String, String>, requireContext: Context) {
    super.showContent(dynamicScreenData, data, requireContext)
    val view = requireView()
    val fabIcon = fabIcon
    val floatingActionButton = view.findViewById<FloatingActionButton>(R.id.fragment_dynamic_table_fab)
    // A positive fabIcon is used as a drawable resource ID. Zero or below hides the button, and in
    // that case no click listener is attached.
    if (fabIcon > 0) {
      floatingActionButton.setImageResource(fabIcon)
      floatingActionButton.setOnClickListener(fabClickListener)
      floatingActionButton.visibility = View.VISIBLE
    } else
      floatingActionButton.visibility = View.GONE

  }

  companion object {
    fun newInstance(screenID: String, dynamicScreenRelatable: DynamicDataRelatable?, canEdit: Boolean): UserDynamicTableFragment {
      val fragment = UserDynamicTableFragment()
      // With no relatable, -1 is passed as the internal ID and null as the type string.
      fragment.arguments = DynamicTableTabFragment.Companion.createArguments(screenID, dynamicScreenRelatable?.internalID
              ?: -1, dynamicScreenRelatable?.dynamicDataRelatableType?.toString(), canEdit)
      return fragment
    }
  }

}
