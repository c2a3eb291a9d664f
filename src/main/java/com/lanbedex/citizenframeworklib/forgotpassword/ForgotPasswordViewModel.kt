/*
 * Gives LocalFormViewModel the forgot-password form name and error text, and sends form data
 * through CitizenServerRequestUtil.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.app.Application
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel

class ForgotPasswordViewModel(application: Application) : LocalFormViewModel(application) {
    override val formName = FORGOT_PASSWORD_FORM_NAME
    /**
     * Read once from the string resources when the view model is built.
     */
    override val defaultServerErrorMessage: String = application.getString(R.string.forgot_password_error)

    companion object {
        const val FORGOT_PASSWORD_FORM_NAME = "ForgotPasswordForm.xml"
    }

    /**
     * extras is ignored here; only the application and formData are passed to
     * sendForgotPasswordRequest.
     */
    override fun makeRequest(application: Application, serverRequestUtil: CitizenServerRequestUtil, formData: String, extras: Bundle) {
        serverRequestUtil.sendForgotPasswordRequest(application, formData)
    }
}
