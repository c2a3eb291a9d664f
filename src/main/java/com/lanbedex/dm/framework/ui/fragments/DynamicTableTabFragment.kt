/*
 * Shows one dynamic screen's fields for a related record as a read-only form inside a detail tab,
 * with a floating button that opens an editing activity. The companion packs the screen ID,
 * related record ID and type, and an edit flag into the arguments, which the fragment reads
 * lazily. Once the view exists, it observes the view model's screen data, shows an offline banner
 * when a result is not marked successful, rebuilds the form, and then asks for a load. When the
 * editing activity returns OK, it loads again and the same observer redraws everything.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.ui.activities.DynamicTableActivity
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment
import com.lanbedex.dm.framework.ui.viewmodels.ViewDynamicTableViewModel
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.FragmentArgumentDelegate
import com.lanbedex.dm.framework.utils.ViewUtil

open class DynamicTableTabFragment : BaseDetailTabFragment() {
    private val screenID by FragmentArgumentDelegate<String>(KEY_SCREEN_ID)
    /**
     * Falls back to -1 when the key is absent; newInstance also stores -1 when no relatable is
     * given.
     */
    private val relatedID by lazy { requireArguments().getLong(KEY_RELATED_ID, -1L) }
    /**
     * Bundle.getString with a default returns "" both when the key is missing and when null was
     * stored, as happens for a null relatable.
     */
    private val relatedType by lazy { requireArguments().getString(KEY_RELATED_TYPE, "") }
    /**
     * Mirrors the success flag of the latest result and gates the button action; it stays false
     * until the first result arrives, so early clicks show the offline message.
     */
    private var isDownloaded = false
    private val formGenerator = FormGenerator()
    private val viewModel: ViewDynamicTableViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic_table, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData(view)
    }

    protected open fun loadData(view: View) {
        // Runs for every emission, including the reload after an edit, so the header is cleared
        // first to keep banners from piling up.
        viewModel.dynamicScreenData.observe(viewLifecycleOwner, { result ->
            isDownloaded = result.success
            val parent = view.findViewById<ViewGroup>(R.id.dynamic_table_header_container)
            parent.removeAllViews()
            val context = requireContext()
            val dynamicScreenData = result.dynamicScreenData
            if (!isDownloaded) {
                val banner: TextView = LayoutInflater.from(context)
                    .inflate(R.layout.offline_banner, parent, false) as TextView
                banner.text = dynamicScreenData.offlineStateMessage
                // Index 0 keeps the banner above anything else in the header.
                parent.addView(banner, 0)
            }
            showContent(dynamicScreenData, result.data, context)
        })
        // The last argument is false for this first load and true for the reload in
        // onActivityResult.
        viewModel.load(screenID, relatedID, relatedType, false)
    }

    open fun showContent(dynamicScreenData: DynamicScreenData, data: HashMap<String, String>, requireContext: Context) {
        // The observer only fires while the view lifecycle is active, so requireView has a view
        // here; clearing the container keeps a reload from duplicating fields.
        val container = requireView().findViewById<LinearLayout>(R.id.dynamic_table_form_container)
        container.removeAllViews()

        val fields = dynamicScreenData.fields
        val tv = TextView(requireContext)
        tv.setText(" ")

        formGenerator.generateReadOnlyForm(
            fields,
            data,
            container,
            requireContext,
            tv
        )
    }

    @DrawableRes
    override fun getFABIcon(): Int {
        // The edit icon needs both the argument flag, which defaults to true when absent, and the
        // view model's canEdit check; otherwise the base icon is used.
        val canEdit = requireArguments().getBoolean(KEY_CAN_EDIT, true)
        if (canEdit) {
            if (viewModel.canEdit(screenID, relatedID, relatedType)) {
                return R.drawable.ic_edit
            }
        }
        return super.getFABIcon()
    }

    override fun getFABClickListener(): View.OnClickListener {
        return View.OnClickListener {
            val context = requireContext()
            // Offline data blocks editing with a message; read-only records get their own message;
            // only then does the edit activity open under REQUEST_CODE.
            if (isDownloaded) {
                if (viewModel.isReadOnly(relatedID, relatedType)) {
                    showMessage(R.string.dynamic_table_read_only)
                } else {
                    val intent =
                        DynamicTableActivity.newIntent(context, relatedID, relatedType, screenID)
                    ViewUtil.startOverlayActivityForResult(
                        this,
                        intent,
                        REQUEST_CODE,
                        true
                    )
                }
            } else {
                showMessage(R.string.offline_function)
            }
        }
    }

    /**
     * Shows an alert with the given message and an OK button, hosted in the child fragment
     * manager.
     */
    private fun showMessage(@StringRes messageResID: Int) {
        AlertDialogFragment.newInstance(
            requireContext(),
            "ignore",
            messageResID,
            R.string.ok,
            0,
            Bundle()
        ).show(childFragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this fragment's own request triggers a reload; cancelled edits
        // leave the shown data as it is.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.load(screenID, relatedID, relatedType, true)
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 1
        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_CAN_EDIT = "canEdit"
        fun newInstance(
            screenID: String,
            dynamicScreenRelatable: DynamicDataRelatable?
        ): DynamicTableTabFragment {
            // Editing is allowed by default through this overload.
            return newInstance(screenID, dynamicScreenRelatable, true)
        }

        fun newInstance(
            screenID: String,
            dynamicScreenRelatable: DynamicDataRelatable?,
            canEdit: Boolean
        ): DynamicTableTabFragment {
            // A null relatable yields ID -1 and a null type, which the fragment later reads back
            // as -1 and "".
            val fragment = DynamicTableTabFragment()
            fragment.arguments = createArguments(
                screenID,
                dynamicScreenRelatable?.internalID ?: -1L,
                dynamicScreenRelatable?.dynamicDataRelatableType?.toString(),
                canEdit
            )
            return fragment
        }

        fun createArguments(
            screenID: String,
            relatedID: Long,
            relatableType: String?,
            canEdit: Boolean
        ): Bundle {
            return bundleOf(
                KEY_SCREEN_ID to screenID,
                KEY_RELATED_ID to relatedID,
                KEY_RELATED_TYPE to relatableType,
                KEY_CAN_EDIT to canEdit
            )
        }
    }
}
