/*
 * Configures a local form view model for password reset. It names the form definition file and the
 * fallback server error text. It sends the submitted form data, along with a token taken from the
 * caller's extras.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.app.Application
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel

class ResetPasswordViewModel(application: Application) : LocalFormViewModel(application) {
    override fun makeRequest(application: Application,
                             serverRequestUtil: CitizenServerRequestUtil,
                             formData: String,
                             extras: Bundle) {
        // If the extras hold no value under the token key, getString returns null, and that null
        // is passed on as is.
        serverRequestUtil.sendResetPasswordRequest(application, formData, extras.getString(token))
    }

    override val formName: String = "ResetPasswordForm.xml"

    override val defaultServerErrorMessage: String = application.getString(R.string.reset_password_error)

    companion object {
        const val token = "token"
    }
}
