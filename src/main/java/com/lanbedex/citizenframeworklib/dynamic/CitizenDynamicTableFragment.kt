/*
 * Shows one screen's stored table rows as a read-only form, for one related record, and offers an
 * edit overlay when an edit screen exists. On each resume, loadDataIfOnline shows the progress bar
 * and asks CitizenDataAccess to load the table. The result comes back as a local broadcast whose
 * action is built from the screen ID, related type and record ID. dataChangedReceiver is
 * registered for that action in onStart and unregistered in onStop. On failure it shows the
 * offline error state; on success it reads the rows and the screen definitions off the main
 * thread, rebuilds the form and sets up the edit button. All inputs come from the arguments that
 * newInstance sets.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.utils.toHashMap
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CitizenDynamicTableFragment : BaseDMFragment() {

    /**
     * Set by the injection in init, so it is ready before any lifecycle callback uses it.
     */
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Looked up in the current view on each access, so they need the view to exist and follow it
     * when it is created again.
     */
    private val fab
        get() = requireView().findViewById<FloatingActionButton>(R.id.dynamic_table_fab)
    private val progressBar
        get() = requireView().findViewById<ProgressBar>(R.id.fragment_progress)

    /**
     * One generator is kept for the fragment's lifetime and reused on every rebuild of the form.
     */
    private val formGenerator = FormGenerator()

    /**
     * Read once, on first use, and becomes an empty string if the argument is absent.
     */
    private val relatedSORID: String by lazy {
        requireArguments().getString(KEY_RELATED_SOR_ID, "")
    }

    /**
     * Needs the value that newInstance stores; if it is missing, the cast throws on first access.
     */
    private val relatedType: DynamicDataRelatable.RelatableType by lazy {
        requireArguments().getSerializable(
            KEY_RELATED_TYPE
        ) as DynamicDataRelatable.RelatableType
    }

    /**
     * Read fresh on each call. The same ID names the broadcast action and the "_view" and "_edit"
     * screen definitions.
     */
    override fun getScreenID(): String {
        return requireArguments().getString(KEY_SCREEN_ID, "")
    }

    /**
     * Runs at construction, before arguments, context or view exist.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_citizen_dynamic_table, container, false)
    }

    /**
     * Runs on every return to the foreground, so each resume, including the one after the edit
     * overlay closes, starts a new load.
     */
    override fun onResume() {
        super.onResume()

        loadDataIfOnline()
    }

    override fun loadDataIfOnline() {
        super.loadDataIfOnline()

        progressBar.visibility = View.VISIBLE

        // Nothing is returned here; the outcome arrives later through dataChangedReceiver, which
        // onStart has already registered.
        citizenDataAccess.loadDynamicTable(
            false,
            getScreenID(),
            relatedType,
            relatedSORID
        )
    }

    private val dataChangedReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            // Tied to the view, so the reads below are dropped if the view is destroyed meanwhile.
            viewLifecycleOwner.lifecycleScope.launch {

                val errorGroup: ViewGroup = requireView().findViewById(R.id.fragment_error_state)
                // A null intent or a missing extra gives null or false, and both take the failure
                // branch.
                val dataReady = intent?.getBooleanExtra("success", false)
                when {
                    dataReady == true -> errorGroup.visibility = View.GONE
                    else -> {
                        progressBar.visibility = View.GONE
                        initOfflineState(errorGroup)
                        errorGroup.visibility = View.VISIBLE
                        fab.visibility = View.GONE
                        // The failure branch leaves the form container as it was and skips every
                        // read below.
                        return@launch
                    }
                }

                // The rows are read first and the view definition second, both on the IO
                // dispatcher.
                val formData = withContext(Dispatchers.IO) {
                    loadFormData(this@CitizenDynamicTableFragment)
                }
                val screenData = withContext(Dispatchers.IO) {
                    DynamicScreenLoader.readIfExists("${getScreenID()}_view")
                }
                val form: LinearLayout =
                    requireView().findViewById(R.id.dynamic_table_form_container)
                // The form is cleared first so that repeated success broadcasts replace its fields
                // instead of adding to them.
                form.removeAllViews()
                formGenerator.generateReadOnlyForm(
                    // A screen with no view definition counts as having no fields.
                    screenData?.fields ?: emptyList(),
                    toHashMap(formData),
                    form,
                    requireContext(),
                    null
                )

                // The progress bar is hidden only after the form is built, so it spans both reads.
                progressBar.visibility = View.GONE

                // Editing is offered only when an edit screen with at least one field exists
                val canEdit = withContext(Dispatchers.IO) {
                    val editScreenData = DynamicScreenLoader.readIfExists("${getScreenID()}_edit")
                    editScreenData != null && editScreenData.fields.isNotEmpty()
                }
                if (canEdit) {
                    // The listener is set again on each success, and it opens the overlay for the
                    // same screen, type and record this fragment shows.
                    fab.setOnClickListener {
                        ViewUtil.startOverlayActivity(
                            requireContext(),
                            CitizenDynamicTableActivity.newIntent(
                                requireContext(),
                                relatedSORID,
                                relatedType,
                                getScreenID()
                            ),
                            true
                        )
                    }
                    fab.visibility = View.VISIBLE
                } else {
                    fab.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The stored table rows of this fragment's screen and related record.
     */
    private fun loadFormData(fragment: CitizenDynamicTableFragment): List<DynamicData> =
        citizenDataAccess.readDynamicTable(fragment.getScreenID(), fragment.relatedType, fragment.relatedSORID)

    override fun onStart() {
        super.onStart()

        // Because all three values make up the action, only broadcasts for this exact screen, type
        // and record reach the receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            dataChangedReceiver,
            IntentFilter(
                CitizenDataAccess.getDynamicTableScreenBroadcastAction(
                    getScreenID(),
                    relatedType.toString(),
                    relatedSORID
                )
            )
        )
    }

    override fun onStop() {
        // Broadcasts sent while the fragment is stopped are not received; the reload on the next
        // resume covers for them.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataChangedReceiver)

        super.onStop()
    }

    override fun getJSONMenu(): JSONMenu {
        return JSONMenu().apply {
            // The message comes from the arguments and is null if it was not supplied.
            this.setOfflineStateMessage(requireArguments().getString(KEY_OFFLINE_MESSAGE))
        }
    }

    companion object {

        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_SOR_ID = "relatedSORID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_OFFLINE_MESSAGE = "offlineMessage"

        /**
         * The only place that sets the arguments the fragment reads. The type goes into the bundle
         * as a Serializable, matching the getSerializable read.
         */
        fun newInstance(
            screenID: String,
            type: DynamicDataRelatable.RelatableType,
            relatedSorID: String,
            offlineMessage: String
        ): CitizenDynamicTableFragment {
            return CitizenDynamicTableFragment().apply {
                this.arguments =
                    bundleOf(
                        KEY_SCREEN_ID to screenID,
                        KEY_RELATED_SOR_ID to relatedSorID,
                        KEY_RELATED_TYPE to type,
                        KEY_OFFLINE_MESSAGE to offlineMessage
                    )
            }
        }
    }
}
