/*
 * Shows an overlay form for editing dynamic table data tied to one related record. The screen ID,
 * related ID and related type are read lazily from intent extras, which newIntent writes. Field,
 * validation and title definitions are loaded from the "_edit" screen, while starting values are
 * stored under the plain screen ID. Save validates the form, checks connectivity and hands the
 * values to the view model. The view model's events toggle the progress bar and close the activity
 * with RESULT_OK.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment
import com.lanbedex.dm.framework.utils.toHashMap

open class CitizenDynamicTableActivity : FormOverlayActivity() {

    private val screenID: String by lazy {
        // A missing screen ID becomes an empty string. A missing extras bundle throws instead.
        requireExtras().getString(KEY_SCREEN_ID, "")
    }

    private val editScreenID: String by lazy {
        // For example, screen "members" loads its form definitions from "members_edit".
        screenID + "_edit"
    }

    /**
     * Protected so subclasses can load their own record by this ID.
     */
    protected val relatedSorID: String by lazy {
        requireExtras().getString(KEY_RELATED_ID, "")
    }

    private val relatedType: DynamicDataRelatable.RelatableType by lazy {
        // The cast throws if the extra is absent or not a RelatableType.
        requireExtras().getSerializable(KEY_RELATED_TYPE) as DynamicDataRelatable.RelatableType
    }

    /**
     * Read once on first access and shared by listFields, listValidations and getScreenTitle.
     */
    private val dynamicScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(editScreenID)
    }

    /**
     * Open so a subclass can supply its own view model type.
     */
    open val viewModel: CitizenDynamicTableViewModel by viewModels()

    override fun onPreFormLoad() {
        // Injection runs before the base class continues form loading.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)

        super.onPreFormLoad()

        viewModel.operationInProgressEvent.observe(this) {
            // Both false and null hide the bar.
            progressBar.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        viewModel.successEvent.observe(this) {
            // Tells the caller the save succeeded, then closes the editor.
            this@CitizenDynamicTableActivity.setResult(RESULT_OK)
            this@CitizenDynamicTableActivity.finish()
        }
    }

    private fun requireExtras(): Bundle = intent.extras
        ?: throw RuntimeException("Extras must be provided")

    override fun getDefaultValues(): HashMap<String, String> {
        // Reads the saved values for this screen and related record, then flattens them into a
        // field-to-value map.
        val dynamicData = DynamicDataDAO.getInstance()
            .listByScreenID(screenID, relatedSorID, relatedType)

        return dynamicData.toHashMap()
    }

    override fun listFields(): List<FormField> {
        return dynamicScreenData.fields
    }

    override fun listValidations(): List<Validation> {
        return dynamicScreenData.validations
    }

    override fun listClients(): List<Client> {
        // The form is given no clients.
        return ArrayList()
    }

    override fun getScreenTitle(): String {
        return dynamicScreenData.viewScreenTitle
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_dynamic_table, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                // An invalid form saves nothing. The item is still reported as handled.
                if (formGenerator.validateForm()) {
                    if (ConnectionUtil.getInstance().isOnline) {
                        val dynamicData = formGenerator.saveFormHashMap()

                        // Passes both screen IDs and the related record so the view model can
                        // store the values against them.
                        viewModel.save(
                            dynamicData,
                            screenID,
                            editScreenID,
                            relatedSorID,
                            relatedType
                        )

                    } else {
                        // While offline, a dialog is shown and nothing is saved.
                        AlertDialogFragment.newInstance(
                            "ignore",
                            null,
                            getString(R.string.offline_function),
                            getString(com.lanbedex.citizenframeworklib.R.string.ok),
                            null,
                            true,
                            bundleOf()
                        ).show(supportFragmentManager, null)
                    }
                }
                true
            }
            else -> false
        }
    }

    companion object {
        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_RELATED_ID = "relatedID"

        fun newIntent(
            context: Context,
            relatedID: String,
            relatedType: DynamicDataRelatable.RelatableType,
            screenID: String
        ): Intent {
            // This always targets the base class, so subclasses such as CaseDynamicTableActivity
            // need their own factory.
            return Intent(context, CitizenDynamicTableActivity::class.java).apply {
                putExtra(KEY_SCREEN_ID, screenID)
                putExtra(KEY_RELATED_TYPE, relatedType)
                putExtra(KEY_RELATED_ID, relatedID)
            }
        }
    }
}
