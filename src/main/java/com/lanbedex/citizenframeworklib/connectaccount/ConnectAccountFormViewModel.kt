/*
 * Sends a connect-account request to a back end system and turns the server's JSON reply into
 * LiveData events for the screen. connectAccount builds the request and sends it asynchronously,
 * and the reply comes back through connectAccountResponse into handleConnectAccountResponse. That
 * handler sends the reply to the success, captcha or generic-error path. The success path saves
 * the auth key and tags and clears the cached "loaded" flags. Every path that follows a sent
 * request sets operationInProgressEvent back to false.
 */
package com.lanbedex.citizenframeworklib.connectaccount

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.forms.AlertData
import com.lanbedex.dm.framework.messaging.MessagingRegistration
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import com.lanbedex.dm.framework.utils.StringUtil

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * This view model is responsible for connecting the user's account to a back end system
 * and handling the result.
 */
class ConnectAccountFormViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * The instance is created on first use, which happens only after init has injected
     * citizenServerRequestUtil. The same instance is reused and re-initialised on every
     * connectAccount call.
     */
    private val serverRequestUtil by lazy { citizenServerRequestUtil.newCitizenServerRequestUtilInstance() }

    /**
     * Set to true when a request is sent, and reset to false by each of the three result handlers.
     * It is not set at all when the device is offline.
     */
    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    val operationInProgressEvent: LiveData<Boolean> = _operationInProgressEvent

    private val _showCaptchaEvent = SingleLiveEvent<Void>()
    val showCaptchaEvent: LiveData<Void> = _showCaptchaEvent

    private val _errorEvent = MutableLiveData<AlertData>()
    val errorEvent: LiveData<AlertData> = _errorEvent

    private val _successEvent = MutableLiveData<AlertData>()
    val successEvent: LiveData<AlertData> = _successEvent

    /**
     * The callback is passed to serverRequestUtil.init. It forwards every HTTP result to
     * handleConnectAccountResponse.
     */
    private val connectAccountResponse = ServerResponse { result ->
        handleConnectAccountResponse(result)
    }

    /**
     * Injection must happen during construction, because reading either lateinit field before it
     * would throw UninitializedPropertyAccessException.
     */
    init {
        val citizenApplication = CitizenInjectionWrapper.getInstance().getCitizenApplication()
        citizenApplication.citizenComponent.inject(this)
    }

    /**
     * Starts the asynchronous connect account request to a back end system.
     */
    fun connectAccount(
        backEndReference: String,
        formData: String,
        captchaResult: String? = null
    ) {
        // When offline, only a toast is shown and no event is emitted, so the progress state stays
        // unchanged.
        if (!ConnectionUtil.getInstance().isOnline) {
            Toast.makeText(context, R.string.error_no_connection, Toast.LENGTH_LONG)
                .show()
            return
        }
        _operationInProgressEvent.value = true
        // The request util is re-initialised before each send, so the reply always reaches
        // connectAccountResponse.
        serverRequestUtil.init(context, connectAccountResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
        val request = JSONConnectAccountRequest().apply {
            setBackEndSystemReference(backEndReference)
            setFormData(formData)
            // The captcha key is attached only when captchaResult is non-empty, as on a retry
            // after a CAPTCHA_REQUIRED reply.
            if(!StringUtil.isNullOrEmpty(captchaResult)){
                setCaptchaResponseKey(captchaResult)
            }
        }
        serverRequestUtil.sendConnectAccountRequest(request)
    }

    /**
     * Handles the HTTP result of the asynchronous connect account request.
     */
    private fun handleConnectAccountResponse(result: HTTPResult) {
        val jsonResponse = result.jsonResponse
        // The success check comes first, so a reply with success=true is treated as success even
        // if it also has an "error" field.
        if (jsonResponse?.optBoolean("success") == true) {
            viewModelScope.launch {
                onSuccess(jsonResponse)
            }
        } else if (jsonResponse?.has("error") == true) {
            val error = jsonResponse.optString("error")
            if ("CAPTCHA_REQUIRED" == error) {
                onCaptchaError()
            } else {
                onGenericError(jsonResponse)
            }
        }else{
            onGenericError(jsonResponse)
        }

    }

    /**
     * Handles a successful connect account response.
     */
    private suspend fun onSuccess(response: JSONObject) {
        // Preference writes and push registration run on the IO dispatcher. For that reason the
        // LiveData updates below use postValue instead of setting value.
        withContext(Dispatchers.IO){
            updateConfiguration(response)
            _operationInProgressEvent.postValue(false)
            _successEvent.postValue(
                    AlertData(
                            title = sharedPreferences.getCustomText("CONNECT_ACCOUNT_SUCCESS_ALERT_TITLE"),
                            description = response.optString("message")
                    )
            )
        }
    }

   /**
    * Stores the received auth key and tags and marks cached data for reloading.
    */
   private fun updateConfiguration(response:JSONObject){
       val deviceAuthKey:String = response.optString("deviceAuthKey")
       sharedPreferences.setAuthKey(deviceAuthKey)

       val tagsArray: JSONArray? = response.optJSONArray("tags")

       if(tagsArray != null) {
           // JSONArray.join keeps the JSON quotes around strings. For example, ["a","b"] joins to
           // "a","b" with its quote marks, and the replace step reduces it to a,b. When "tags" is
           // absent, the stored tags are left as they were.
           val tags: String = tagsArray.join(",")
           val finalTags = tags.replace("\"", "")
           sharedPreferences.setUserTags(finalTags)
       }
       if(sharedPreferences.isPushRegistrationRequired()){
           MessagingRegistration().sendRegistrationToServer(context);
       }
       sharedPreferences.setAccountConnected(true)
       ConnectAccountData.init(null, true)
       // These flags are set to false so that the dashboard, upload history, back end systems and
       // both form types are loaded again after the account is connected.
       sharedPreferences.setDashboardLoaded(false)
       sharedPreferences.setUploadHistoryLoaded(false)
       sharedPreferences.setBackEndSystemsLoaded(false)
       sharedPreferences.setFormsLoaded("APPLICATION", false)
       sharedPreferences.setFormsLoaded("FORM", false)
   }

    /**
     * Handles captcha required error.
     */
    private fun onCaptchaError(){
        _showCaptchaEvent.call()
        _operationInProgressEvent.value = false
    }

    /**
     * Handles any other errors.
     */
    private fun onGenericError(response: JSONObject?) {
        // org.json's optString returns an empty string for a missing key, not null. So the
        // fallback resource message is used only when the whole response is null.
        val message = response?.optString("message")
                ?: context.getString(R.string.activity_connect_account_error)

        _errorEvent.value = AlertData(
                title = sharedPreferences.getCustomText("CONNECT_ACCOUNT_FAILED_ALERT_TITLE"),
                description = message
        )
        _operationInProgressEvent.value = false
    }
}
