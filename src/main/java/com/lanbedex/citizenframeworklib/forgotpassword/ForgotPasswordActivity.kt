/*
 * Shows the forgot-password local form and sends its data through ForgotPasswordViewModel. Tapping
 * the save menu item has the form fragment save its data, and the save callback passes that data
 * to viewModel.save. When the view model's requestSuccessEvent fires, a choice alert shows the
 * success message, and its confirm button starts a logout. Logout is the only way this screen
 * leaves after a successful request.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.forms.LocalFormActivity
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.utils.AlertUtil
import javax.inject.Inject

/**
 * Activity for requesting a password reset which shows a local form.
 */
class ForgotPasswordActivity : LocalFormActivity() {
    companion object {
        const val SCREEN_NAME = "forgotPasswordActivity"
    }

    /**
     * Injection runs in the constructor, so logoutRequestUtil is set before onCreate registers the
     * observer that uses it.
     */
    init {
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this)
    }

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    /**
     * The viewModels delegate creates this lazily on first access and scopes it to the activity,
     * so it survives configuration changes.
     */
    private val viewModelLazy: ForgotPasswordViewModel by viewModels()
    override val screenName = SCREEN_NAME

    override val viewModel: ForgotPasswordViewModel get() = viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the activity as owner, events are delivered only while it is started, and the
        // observer is removed on destroy.
        viewModel.requestSuccessEvent.observe(this) { successMessage ->
            val buttonCallback = DialogInterface.OnClickListener { _, _ ->
                // skip requiring Biometric authentication for this one action
                val bundle = bundleOf("suppressBiometric" to true)
                logoutRequestUtil.logout(true, false, false, bundle, false)
            }
            AlertUtil().showChoiceAlert(
                    this,
                    successMessage,
                    getString(R.string.forgot_password_success_confirm),
                    buttonCallback,
                    null,
                    null
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.forgot_password, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.forgot_password_save -> {
                // The request is sent only from inside this callback, and only if the fragment
                // calls it; the menu tap counts as handled either way.
                formFragment.saveDataToDB(false, true, true) {
                    viewModel.save(it.data)
                }
                true
            }
            else -> false
        }
    }

    override fun hideNavigation() = true
}
