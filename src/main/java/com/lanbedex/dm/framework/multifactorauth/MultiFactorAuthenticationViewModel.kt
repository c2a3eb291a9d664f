/*
 * Sends a multi-factor verification code to the server and turns the JSON reply into a
 * MultiFactorResult for the screen to observe. sendRequest turns the progress flag on and builds
 * the request from the typed code, the stored auth key, the preferred language string, the device
 * uuid and an optional captcha. It then sends the request asynchronously with serverResponse as
 * the callback. That callback stores the new session ID on success or picks a captcha or error
 * result otherwise, then turns progress off.
 */
package com.lanbedex.dm.framework.multifactorauth

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.multifactorauth.MultiFactorResult.MultiFactorCaptchaResult
import com.lanbedex.dm.framework.multifactorauth.MultiFactorResult.MultiFactorErrorResult
import com.lanbedex.dm.framework.multifactorauth.MultiFactorResult.MultiFactorSuccessResult
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.DeviceUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import javax.inject.Inject

class MultiFactorAuthenticationViewModel(application: Application) : BaseViewModel(application) {
    init {
        // Runs before the property initializers declared below; the @Inject fields must be filled
        // before sendRequest or the callback read them, or lateinit access throws.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * A SingleLiveEvent carries each result once, while progress stays ordinary LiveData so a
     * newly attached observer sees the current state.
     */
    private val _resultEvent = SingleLiveEvent<MultiFactorResult>()
    private val _progressEvent = MutableLiveData<Boolean>()

    val resultEvent: LiveData<MultiFactorResult> = _resultEvent
    val progressEvent: LiveData<Boolean> = _progressEvent

    /**
     * All updates use postValue rather than setValue, so this callback may run on any thread.
     */
    private val serverResponse = ServerResponse {
        val jsonResponse = it.jsonResponse
        val success = jsonResponse.getBoolean("success")

        _resultEvent.postValue(
            if (success) {
                // The session ID is written before the success result is posted, so an observer
                // reacting to success can read it; optString stores an empty string if "sID" is
                // absent.
                sharedPreferences.sessionID = jsonResponse.optString("sID")
                MultiFactorSuccessResult
            } else {
                // Only an exact "CAPTCHA_REQUIRED" code selects the captcha result; any other
                // error code falls through to a message result.
                if (jsonResponse.getString("error") == "CAPTCHA_REQUIRED") {
                    MultiFactorCaptchaResult
                } else {
                    // optString yields an empty string when "message" is absent, so the error
                    // result can carry an empty message.
                    val errorMessage = jsonResponse.optString("message")
                    MultiFactorErrorResult(errorMessage)
                }
            }
        )

        // Progress is cleared only after the result has been posted.
        _progressEvent.postValue(false)
    }


    /**
     * captchaCode defaults to null; callers pass it to answer a captcha result.
     */
    fun sendRequest(code: String, captchaCode: String? = null) {
        _progressEvent.postValue(true)

        val json = JSONVerifyMultiFactorAuthRequest(
                code,
                sharedPreferences.authKey,
                context.getString(R.string.preferredLanguage),
                DeviceUtil.getInstance().uuid,
                captchaCode)

        // A fresh request utility per call binds this request to serverResponse.
        serverRequestUtil.newInstance().apply {
            init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
            sendVerifyMultiFactorAuthCode(json)
        }
    }
}
