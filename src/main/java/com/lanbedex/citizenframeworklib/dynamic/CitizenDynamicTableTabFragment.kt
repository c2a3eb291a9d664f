/*
 * A tab that shows one dynamic screen for a related record and offers an edit button. newInstance
 * stores the screen ID, related ID and related type as arguments, and lazy properties read them on
 * first use. loadData reads the row off the main thread, from the case when the type is CASE and
 * from the stored dynamic table otherwise, then renders it with the "_view" screen definition. The
 * "_edit" definition decides the button icon. The button opens an edit activity for a result, and
 * any returning result triggers a reload.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.ui.fragments.DynamicTableTabFragment
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.utils.toHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CitizenDynamicTableTabFragment : DynamicTableTabFragment() {

    /**
     * Injection runs at construction, so dataAccess is set before loadData or the click listener
     * use it.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    @Inject
    lateinit var dataAccess: CitizenDataAccess

    /**
     * Looked up once by key, so screenID "income" reads "income_view"; null when no such
     * definition is stored.
     */
    private val dynamicScreenData: DynamicScreenData? by lazy {
        DynamicScreenLoader.readIfExists("${screenID}_view")
    }

    private val editDynamicScreenData: DynamicScreenData? by lazy {
        DynamicScreenLoader.readIfExists("${screenID}_edit")
    }

    /**
     * requireArguments throws for a fragment built without arguments; a missing key yields "".
     */
    internal val screenID: String by lazy {
        requireArguments().getString(SCREEN_ID, "")
    }

    internal val relatedSorID: String by lazy {
        requireArguments().getString(RELATED_ID, "")
    }

    /**
     * Casting a missing entry to this non-null type throws, so the fragment must come from
     * newInstance.
     */
    internal val relatedType: DynamicDataRelatable.RelatableType by lazy {
        requireArguments().getSerializable(RELATED_TYPE) as DynamicDataRelatable.RelatableType
    }

    companion object {
        private const val SCREEN_ID = "screenID"
        private const val RELATED_ID = "relatedID"
        private const val RELATED_TYPE = "relatedType"

        private const val EDIT_REQUEST_CODE = 102

        /**
         * This is the only shown place that sets the three arguments the lazy properties depend
         * on.
         */
        fun newInstance(screenID: String, relatedSorID: String, relatedType: DynamicDataRelatable.RelatableType): CitizenDynamicTableTabFragment {
            val args = bundleOf(SCREEN_ID to screenID, RELATED_ID to relatedSorID, RELATED_TYPE to relatedType)
            val fragment = CitizenDynamicTableTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadData(view: View) {
        // Tied to the view, so the read below is dropped if the view is destroyed meanwhile.
        viewLifecycleOwner.lifecycleScope.launch {
            val firstRow = withContext(Dispatchers.IO) {
                // Cases become a map of the whole case record, while other types use the dynamic
                // table rows stored for this screen and record.
                if (relatedType == DynamicDataRelatable.RelatableType.CASE) {
                    dataAccess.readCase(relatedSorID).toMap(false)
                } else {
                    val dynamicTables = dataAccess.readDynamicTable(screenID, relatedType, relatedSorID)
                    dynamicTables.toHashMap()
                }
            }

            // Nothing is drawn when no view screen definition is stored.
            dynamicScreenData?.let { showContent(it, firstRow, requireContext()) }
        }
    }

    override fun getFABIcon(): Int {
        // The edit icon appears only when the edit definition exists and has at least one field.
        return if (editDynamicScreenData?.fields.isNullOrEmpty().not())
            R.drawable.ic_edit
        else
            super.getFABIcon()
    }

    override fun getFABClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // The case activity takes no related type, while the other activity receives it.
            val intent = if (relatedType == DynamicDataRelatable.RelatableType.CASE)
                CaseDynamicTableActivity.newIntent(requireContext(), relatedSorID, screenID)
            else
                CitizenDynamicTableActivity.newIntent(requireContext(), relatedSorID, relatedType, screenID)
            ViewUtil.startOverlayActivityForResult(this, intent, EDIT_REQUEST_CODE,true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The reload runs for every request and result code, including a cancelled edit.
        super.onActivityResult(requestCode, resultCode, data)

        // Reload the content, as changes may have occurred on another screen
        loadData(requireView())
    }
}
