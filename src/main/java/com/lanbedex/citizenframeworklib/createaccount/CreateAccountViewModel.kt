/*
 * Sets up the create-account form for the shared local-form flow: the form file name, a fallback
 * error message and the request step. makeRequest sends the form data, along with any captcha that
 * was passed in extras, through CitizenServerRequestUtil.
 */
package com.lanbedex.citizenframeworklib.createaccount

import android.app.Application
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel

class CreateAccountViewModel(application: Application) : LocalFormViewModel(application) {

    override val formName: String = CREATE_ACCOUNT_FORM_NAME

    override val defaultServerErrorMessage: String = application.getString(R.string.create_account_error)

    override fun makeRequest(
            application: Application,
            serverRequestUtil: CitizenServerRequestUtil,
            formData: String,
            extras: Bundle
    ) {
        // Bundle.getString returns null when no captcha was put in extras, as on the first save
        // without one.
        serverRequestUtil.sendCreateAccountRequest(application, formData, extras.getString(CAPTCHA))
    }

    companion object {
        /**
         * The activity uses this same key to attach the captcha result.
         */
        const val CAPTCHA = "captcha"
        const val CREATE_ACCOUNT_FORM_NAME = "CreateAccountForm.xml"
    }
}
