/*
 * Builds a change-password screen from three mandatory password fields, checks them on the device
 * and hands the current and new passwords to ChangePasswordViewModel when the toolbar save item is
 * chosen. Injection runs in the constructor, so citizenSharedPreferences is set before onCreate
 * reads the regex, its error text and the instructions from it. onCreate binds the view model,
 * sets up the toolbar, builds the form through formGenerator and observes operationComplete. Each
 * result is shown in an alert whose button leaves the screen only when the result reports success.
 * The string field IDs tie together the form builder, the confirm-field listener and the saved
 * form map.
 */
package com.lanbedex.citizenframeworklib.password

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceDataBindingActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.databinding.ActivityChangePasswordBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.views.FormPassword

import javax.inject.Inject

/**
 * The same three IDs are used to build the fields and to read their widgets and values back from
 * formGenerator, so each must match in every place.
 */
private const val CURRENT_PASSWORD_ID = "currentPassword"
private const val NEW_PASSWORD_ID = "newPassword"
private const val CONFIRM_PASSWORD_ID = "confirmPassword"

/**
 * Provides change password functionality for the user.
 */
class ChangePasswordActivity : BaseSelfServiceDataBindingActivity<ActivityChangePasswordBinding>() {

    private val viewModel by viewModels<ChangePasswordViewModel>()
    private val formGenerator = FormGenerator()

    @Inject
    lateinit var citizenSharedPreferences: CitizenSharedPreferences

    /**
     * This runs during construction, before onCreate, so the injected citizenSharedPreferences is
     * ready when initForm reads it.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * Overridden activity lifecycle method that initializes the activity and prepares to start receiving user interaction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationContentDescription(R.string.nav_button_back)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        initForm()

        // Each result opens an alert with the server message. Its confirm button leaves the screen
        // only when success is true, so on failure the user stays on the form.
        viewModel.operationComplete.observe(this) {
            val alertUtil = AlertUtil()
            alertUtil.showNotificationAlert(this, it.message, getString(R.string.change_password_complete_confirm)) { _, _ ->
                if (it.success)
                    onBackPressed()
            }
        }
    }

    // region Form creation

    /**
     * Sets up the change password form.
     */
    private fun initForm() {
        val changePasswordRegex = citizenSharedPreferences.changePasswordRegex
        // If the stored regex is null or empty, the new password gets no pattern check and only
        // the mandatory rule applies. Otherwise a single Validation pairs the regex with the
        // stored invalid-password message.
        val newPasswordValidation: List<Validation> =
            if (StringUtil.isNullOrEmpty(changePasswordRegex)) emptyList() // Don't do validation on new password if the regex is blank
            else listOf(Validation(changePasswordRegex, citizenSharedPreferences.changePasswordInvalidNewPassword))

        val formFields = listOf(
            FormField.builder()
                .withLabel(getString(R.string.change_password_current_password_label))
                .withFieldType("password")
                .withFieldID(CURRENT_PASSWORD_ID)
                .withMandatory(true)
                .build(),
            FormField.builder()
                .withLabel(getString(R.string.change_password_new_password_label))
                .withFieldType("password")
                .withFieldID(NEW_PASSWORD_ID)
                .withValidations(newPasswordValidation)
                .withMandatory(true)
                .build(),
            FormField.builder()
                .withLabel(getString(R.string.change_password_confirm_password_label))
                .withFieldType("password")
                .withFieldID(CONFIRM_PASSWORD_ID)
                .withMandatory(true)
                .build()
        )

        // Create a text view with the password instructions as the screen body and add it to the form generator.
        val bodyText = TextView(this)
        bodyText.text = citizenSharedPreferences.changePasswordInstructions

        // The instructions TextView becomes the form body, and the generated widgets go into
        // binding.formContainer. The getWidget lookups below depend on this call having run first.
        formGenerator.generateForm("", formFields, HashMap(), binding.formContainer, this, bodyText, emptyList())

        // Set a change listener on the confirm new password field
        formGenerator.getWidget(CONFIRM_PASSWORD_ID)?.let { confirmPasswordWidget ->

            if (confirmPasswordWidget is FormPassword) {
                // The listener returns an error string when the confirm value differs from the new
                // password's current value. It returns null when they match or the event came from
                // another field. For example, new "abc1" with confirm "abc" yields the save-error
                // message, while "abc1" with "abc1" yields null.
                confirmPasswordWidget.setPasswordChangeListener { fieldID: String?, value: String? ->
                    if (fieldID == CONFIRM_PASSWORD_ID) {
                        val newPassword = formGenerator.getWidget(NEW_PASSWORD_ID)?.value
                        if (value != newPassword) {
                            return@setPasswordChangeListener getString(R.string.form_password_save_error)
                        }
                    }
                    null
                }
            }
        }

        // show a strength indicator for the new password field
        formGenerator.getWidget(NEW_PASSWORD_ID)?.let {
            // The strength indicator is turned on only if the widget is a FormPassword; any other
            // widget type is left unchanged.
            if (it is FormPassword)
                it.showStrengthIndicator(true)
        }

    }

    // endregion

    override fun getLayoutID(): Int {
        return R.layout.activity_change_password
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.change_password, menu)
        return true
    }

    /**
     * Overridden menu item selection handler
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The save item is always reported as handled, whether or not the form passes validation.
        // All other items go to the superclass.
        return if (item.itemId == R.id.change_password_save) {
            // Validate the form and submit the password change request, if appropriate
            if (formGenerator.validateForm()) {
                val formData = formGenerator.saveFormHashMap()
                // The !! reads rely on validateForm having passed for both mandatory fields. Only
                // the current and new passwords are sent; the confirm value is only compared on
                // the device.
                viewModel.changePassword(formData[CURRENT_PASSWORD_ID]!!, formData[NEW_PASSWORD_ID]!!)
            }
            true
        } else
            super.onOptionsItemSelected(item)
    }

    /**
     * Overridden finish to add an exit slide animation
     */
    override fun finish() {
        // Any call to finish runs ViewUtil.slideOutActivity right after the superclass has
        // finished the activity.
        super.finish()
        ViewUtil.slideOutActivity(this)
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun getCurrentFragment(): Fragment? {
        return null
    }

    override fun getScreenName(): String {
        return "changePassword"
    }
}
