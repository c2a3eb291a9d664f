/*
 * Chooses a read-only or editable form from the mode in saved state or the intent, and builds it
 * with FormGenerator from the definition that DynamicScreenLoader reads for screenID. Choosing
 * Edit rebuilds the form for the same item. The options menu follows the mode and the stored item:
 * Edit and Delete show only while an existing item is viewed and allows them, and Save shows only
 * when not viewing. Save and Delete pass work to CitizenDynamicScreenDetailsViewModel, whose
 * progress, success and error LiveData drive the spinner, closing and alerts. createViewIntent and
 * createNewIntent set the extras that the lazy fields read.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceDataBindingActivity
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.databinding.ActivityCitizenDynamicScreenDetailsBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.ViewUtil

import javax.inject.Inject

/**
 * Shows one dynamic screen item read-only, or a form to create a new item or edit the shown one.
 * A saved or deleted item closes the screen with RESULT_OK.
 */
class CitizenDynamicScreenDetailsActivity :
    BaseSelfServiceDataBindingActivity<ActivityCitizenDynamicScreenDetailsBinding>() {

    /**
     * Set by the inject call in onCreate; the lazy dynamicScreenItem reads it, so that item must
     * not be read before injection.
     */
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Survives configuration changes, so a request started before a rotation still reports to the
     * recreated activity's observers.
     */
    private val viewModel: CitizenDynamicScreenDetailsViewModel by viewModels()
    /**
     * Holds the generated widgets, so validateForm, saveFormHashMap and onActivityResult must go
     * to the same instance that built the form.
     */
    private val formGenerator = FormGenerator()
    /**
     * Assigned in onCreate before any use and written to saved state, so an edit in progress stays
     * in edit mode after a rotation.
     */
    private lateinit var mode: FormGenerator.FormMode

    /**
     * A missing extra gives an empty ID, which is passed to DynamicScreenLoader.read unchanged.
     */
    private val screenID: String by lazy {
        intent.getStringExtra(SCREEN_ID) ?: ""
    }

    private val dynamicScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(screenID)
    }

    /**
     * Null when a new item is being created.
     */
    private val dynamicScreenItem: DynamicScreenItem? by lazy {
        // Looked up by the ITEM_ID extra, and only createViewIntent sets that extra.
        intent.getStringExtra(ITEM_ID)?.let { citizenDataAccess.readDynamicScreenItem(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before loadForm, which reads dynamicScreenItem and so needs citizenDataAccess.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)

        setSupportActionBar(binding.toolbar)

        // Saved state wins over the intent. For example, a VIEW intent followed by a tap on Edit
        // and a rotation reopens in EDIT.
        mode = (savedInstanceState?.getSerializable(MODE)
            ?: intent.getSerializableExtra(MODE)) as FormGenerator.FormMode

        viewModel.operationInProgress.observe(this) {
            binding.citizenDynamicScreenProgress.visibility =
                if (it == true) View.VISIBLE else View.GONE
        }
        // Fires after the server accepts a create, update or delete and the stored item has been
        // changed to match, so the caller gets RESULT_OK.
        viewModel.successEvent.observe(this) {
            setResult(RESULT_OK)
            finish()
        }
        viewModel.errorEvent.observe(this) {
            AlertUtil().showNotificationAlert(this, it, getString(R.string.ok))
        }

        loadForm()
    }

    private fun loadForm() {
        val content = binding.citizenDynamicScreenContent
        // Cleared first because loadForm runs again when Edit is chosen; otherwise the old
        // read-only views would stay next to the new form.
        content.removeAllViews()
        // Goes in the argument slot where EditProfileFragment passes its instructions view. The
        // single space and IMPORTANT_FOR_ACCESSIBILITY_NO keep it silent for screen readers.
        val hiddenAccessibilityView = TextView(this).apply {
            text = " "
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        val item = dynamicScreenItem
        // Only an existing item can be shown read-only; every other case builds an editable form.
        if (mode == FormGenerator.FormMode.VIEW && item != null) {
            setToolbarActionBack()
            title = item.getFormattedViewScreenTitleText(dynamicScreenData, this)
            formGenerator.generateReadOnlyForm(dynamicScreenData.fields, item.values, content, this,
                hiddenAccessibilityView, item.metaData ?: HashMap())
        } else {
            setToolbarActionClose()
            // A new item takes the screen's create title, and an item being edited keeps the title
            // it has when viewed.
            title = if (item == null) dynamicScreenData.createScreenTitle
            else item.getFormattedViewScreenTitleText(dynamicScreenData, this)
            // A new item starts from an empty map and an edited one from its stored values; the
            // current mode is passed to FormGenerator as well.
            formGenerator.generateForm("form", dynamicScreenData.fields, item?.values ?: HashMap(),
                content, this, hiddenAccessibilityView, dynamicScreenData.validations,
                emptyList(), mode)
        }
        // Menu visibility depends on mode, so the menu is rebuilt after every form load, including
        // the switch from VIEW to EDIT.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.citizen_dynamic_screen_details, menu)
        val item = dynamicScreenItem
        val viewing = mode == FormGenerator.FormMode.VIEW
        // Edit and Delete each need the item's own check, which is given the screen-wide flag.
        menu.findItem(R.id.citizen_dynamic_screen_details_edit).isVisible =
            viewing && item != null && item.isEditEnabled(dynamicScreenData.isEditEnabled)
        menu.findItem(R.id.citizen_dynamic_screen_details_delete).isVisible =
            viewing && item != null && item.isDeleteEnabled(dynamicScreenData.isDeleteEnabled)
        // Save shows in both EDIT and CREATE.
        menu.findItem(R.id.citizen_dynamic_screen_details_save).isVisible = !viewing
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.citizen_dynamic_screen_details_edit -> {
                // Only the mode changes: the same stored item is loaded into an editable form, and
                // the rebuilt menu swaps Edit and Delete for Save.
                mode = FormGenerator.FormMode.EDIT
                loadForm()
                true
            }
            R.id.citizen_dynamic_screen_details_delete -> {
                // When offline, isOnline shows its alert and no confirmation appears.
                if (isOnline()) {
                    // The delete is sent only from the confirm button; the cancel button is given
                    // no action.
                    AlertUtil().showChoiceAlert(this,
                        getString(R.string.citizen_dynamic_screen_delete_confirm),
                        getString(R.string.citizen_dynamic_screen_delete),
                        { _, _ -> dynamicScreenItem?.let { viewModel.delete(it) } },
                        getString(R.string.cancel), null)
                }
                true
            }
            R.id.citizen_dynamic_screen_details_save -> {
                // validateForm runs first, so an invalid form is reported even when offline, and
                // the offline alert appears only for a valid form.
                if (formGenerator.validateForm() && isOnline()) {
                    // Values are read once, before the branch, so create and update send the same
                    // map.
                    val values = formGenerator.saveFormHashMap()
                    val existing = dynamicScreenItem
                    if (existing == null) {
                        // RELATED_TYPE and RELATED_ID are set only by createNewIntent; a missing
                        // related ID is sent as an empty string.
                        viewModel.create(screenID,
                            intent.getSerializableExtra(RELATED_TYPE) as DynamicScreenItemRelatable.RELATABLE_TYPE,
                            intent.getStringExtra(RELATED_ID) ?: "", values)
                    } else {
                        viewModel.update(existing, values)
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Changes reach the server only; offline the user is told so and nothing is sent.
     */
    private fun isOnline(): Boolean {
        val online = ConnectionUtil.getInstance().isOnline
        if (!online) {
            AlertUtil().showNotificationAlert(this, getString(R.string.offline_function),
                getString(R.string.ok))
        }
        return online
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the mode is saved; the item and the screen are read from the intent again.
        outState.putSerializable(MODE, mode)
        super.onSaveInstanceState(outState)
    }

    @Deprecated("Form widgets start activities for their values")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed to the same FormGenerator after the base handling, so the field that started the
        // activity receives its value.
        formGenerator.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        // The slide-out transition follows every finish, including the one triggered by
        // successEvent.
        super.finish()
        ViewUtil.slideOutActivity(this)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_citizen_dynamic_screen_details
    }

    /**
     * This screen has no coordinator layout and no fragment for the base class to use.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun getCurrentFragment(): Fragment? {
        return null
    }

    override fun getScreenName(): String {
        return "dynamicScreenDetails"
    }

    companion object {
        /**
         * Keys for the intent extras and saved state; ITEM_ID holds the item's
         * dynamicScreenDataID, which readDynamicScreenItem looks up.
         */
        private const val MODE = "mode"
        private const val ITEM_ID = "dynamicScreenDataID"
        private const val SCREEN_ID = "screenID"
        private const val RELATED_TYPE = "relatedType"
        private const val RELATED_ID = "relatedID"

        @JvmStatic
        fun createViewIntent(context: Context, dynamicScreenItem: DynamicScreenItem): Intent {
            return Intent(context, CitizenDynamicScreenDetailsActivity::class.java).apply {
                putExtra(MODE, FormGenerator.FormMode.VIEW)
                putExtra(ITEM_ID, dynamicScreenItem.dynamicScreenDataID)
                putExtra(SCREEN_ID, dynamicScreenItem.screenID)
            }
        }

        @JvmStatic
        fun createNewIntent(context: Context, screenID: String,
                            relatedType: DynamicScreenItemRelatable.RELATABLE_TYPE,
                            relatedID: String): Intent {
            return Intent(context, CitizenDynamicScreenDetailsActivity::class.java).apply {
                putExtra(MODE, FormGenerator.FormMode.CREATE)
                putExtra(SCREEN_ID, screenID)
                putExtra(RELATED_TYPE, relatedType)
                putExtra(RELATED_ID, relatedID)
            }
        }
    }
}
