/*
 * Runs the create-account form and reacts to its view model's events. On the last page, a
 * create-account button saves the form and hands the data to the view model. A success event opens
 * AccountCreatedActivity with the returned text. A captcha event shows CaptchaDialog, and its
 * answer comes back through receiveCaptchaResult, which submits the form again with the captcha
 * attached.
 */
package com.lanbedex.citizenframeworklib.createaccount

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.forms.LocalFormActivity
import com.lanbedex.dm.framework.ui.dialogs.CaptchaDialog
import com.lanbedex.dm.framework.utils.AlertUtil

class CreateAccountActivity : LocalFormActivity(), CaptchaDialog.CaptchaParent {

    private val viewModelDelegate: CreateAccountViewModel by viewModels()
    override val viewModel get() = viewModelDelegate
    override val screenName = SCREEN_NAME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event payload is forwarded as the success text that AccountCreatedActivity displays.
        viewModel.requestSuccessEvent.observe(this, { data ->
            AccountCreatedActivity.launch(this, data!!)
        })

        // The dialog's answer comes back through receiveCaptchaResult, which triggers the retry.
        viewModel.captchaRequiredEvent.observe(this, {
            CaptchaDialog().show(supportFragmentManager, "")
        })
    }

    override fun onPageTurn(lastPage: Boolean) {
        formFragment.run {
            if (lastPage) {
                hidePreviousButtonIfDisabled()
                setNextButtonVisible(false)
                // The extra button takes the place of Next on the last page and first saves the
                // form, then sends the saved data to the view model.
                setExtraButton(this@CreateAccountActivity.getString(R.string.create_account_button)) {
                    formFragment.saveDataToDB(false, true, true) { result ->
                        viewModel.save(result.data)
                    }
                }
            } else {
                // Restore the default buttons when not on the last page
                setExtraButton(null, null)
                setNextButtonVisible(true)
            }
        }
    }

    override fun receiveCaptchaResult(captchaResult: String?) {
        // This resubmits the form data already held by the view model and adds the captcha under
        // the CAPTCHA key, which makeRequest reads.
        viewModel.save(viewModel.formInstance.formData, bundleOf(CreateAccountViewModel.CAPTCHA to captchaResult))
    }

    override fun onBackPressed() {
        val message = getString(R.string.create_account_cancel_message)
        val positiveButton = getString(R.string.create_account_cancel_exit)
        val negativeButton = getString(R.string.create_account_cancel_cancel)
        val positiveButtonCallback =
                DialogInterface.OnClickListener { dialog, which -> finish() }

        // Only the positive button carries a callback, and that callback finishes the activity.
        AlertUtil().showChoiceAlert(this, message, positiveButton, positiveButtonCallback, negativeButton, null)
    }

    override fun ignoreSessionTimer() = true

    companion object {
        const val SCREEN_NAME = "createAccountActivity"
    }
}
