/*
 * Shows the reset-password local form and sends its data together with a token taken from the URI
 * that launched the screen. Saving goes through the form fragment, then through
 * ResetPasswordViewModel.save with a bundle that holds the token. On requestSuccessEvent, a choice
 * alert shows the message, and its confirm button logs out. Pressing back also logs out instead of
 * closing the screen.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.ToolbarNavigationButton
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.forms.LocalFormActivity
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.utils.AlertUtil
import javax.inject.Inject

/**
 * Activity for resetting a user password which shows a local form.
 */
class ResetPasswordActivity : LocalFormActivity() {
    /**
     * Runs during construction, so logoutRequestUtil is injected before onCreate, the success
     * observer or onBackPressed can use it.
     */
    init {
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this)
    }

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    /**
     * The viewModels delegate creates this lazily and keeps it across configuration changes.
     */
    private val viewModelLazy: ResetPasswordViewModel by viewModels()
    override val toolbarNavigationButton = ToolbarNavigationButton.CLOSE
    override val screenName = "resetPasswordActivity"

    override val viewModel: ResetPasswordViewModel get() = viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.requestSuccessEvent.observe(this) { message ->
            val buttonCallback = DialogInterface.OnClickListener { _, _ ->
                // skip requiring Biometric authentication for this one action
                val bundle = bundleOf("suppressBiometric" to true)
                logoutRequestUtil.logout(true, false, false, bundle, false)
            }
            AlertUtil().showChoiceAlert(
                this,
                message,
                getString(R.string.reset_password_success_confirm),
                buttonCallback,
                null,
                null
            )
        }
    }

    /**
     * super is not called, so back never simply finishes the activity; every back press goes to
     * logout instead.
     */
    override fun onBackPressed() {
        // pressing the back button also logs out
        logoutRequestUtil.logout(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.reset_password, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.reset_password_save -> {
                formFragment.saveDataToDB(false, true, true) {
                    // For a launch URI ending in ?token=abc123, token is "abc123". If the intent
                    // has no data or no token parameter, the result is null.
                    val token = intent.data?.getQueryParameter("token")
                    // Without a token, viewModel.save is never called, so no request is sent and
                    // requestSuccessEvent cannot fire.
                    if (token != null) {
                        val bundle = bundleOf("token" to token)
                        viewModel.save(it.data, bundle)
                    }
                }
                // Reported as handled even when the save callback sends nothing.
                true
            }
            else -> false
        }
    }

    override fun abortWhenActiveSession() = true
    override fun hideNavigation() = true
}
