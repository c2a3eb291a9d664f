/*
 * Base view model for a form shipped in the app's assets. On creation it copies the asset named by
 * formName into the forms cache folder, builds an in-memory FormInstance around that file and then
 * fires formLoadedEvent. _operationInProgress is true during that load and while a save request
 * waits for its reply. save stores the submitted data on formInstance and hands it to the
 * subclass's makeRequest. The reply arrives through serverResponse and becomes a success, captcha
 * or alert event for the observing activity.
 */
package com.lanbedex.citizenframeworklib.forms

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.FormType
import com.lanbedex.dm.framework.db.FormTypeVersion
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.LogUtil
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils

abstract class LocalFormViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Filled by the inject call in init, which runs before the load coroutine uses it.
     */
    @Inject
    lateinit var localFormLoader: LocalFormLoader
    val requestSuccessEvent = SingleLiveEvent<String?>()
    val formLoadedEvent = SingleLiveEvent<Void>()
    val showAlertEvent = SingleLiveEvent<AlertData>()
    protected val _operationInProgress = MutableLiveData<Boolean>()
    val captchaRequiredEvent = SingleLiveEvent<Void>()
    val formInstance = FormInstance()

    /**
     * Used both as the asset name to copy and as the cached file's name.
     */
    protected abstract val formName: String

    /**
     * Clears the busy flag first on every reply. Without JSON, a ServiceUnavailableError shows its
     * errorMessage as it is, while other errors fall back to defaultServerErrorMessage when no
     * message is set. With JSON, success publishes the message; a CAPTCHA_REQUIRED error asks for
     * a captcha, and any other failure alerts with the message and errorTitle.
     */
    protected val serverResponse = ServerResponse {
        _operationInProgress.value = false
        val json = it.jsonResponse
        if (json == null) {
            if (it.errorkey == "ServiceUnavailableError") showAlertEvent.value = AlertData(it.errorMessage)
            else showAlertEvent.value = AlertData(it.errorMessage ?: defaultServerErrorMessage)
        } else {
            val message = json.optString("message", defaultServerErrorMessage)
            val title = json.optString("errorTitle")
            if (json.getBoolean("success")) requestSuccessEvent.value = message
            else {
                if (json.optString("error") == "CAPTCHA_REQUIRED") captchaRequiredEvent.call()
                else showAlertEvent.value = AlertData(message, title)
            }
        }
    }

    /**
     * Under a SupervisorJob a failed child does not cancel the scope; the job is cancelled in
     * onCleared.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    init {
        // Injection has to happen before the launch below, since loadForm uses localFormLoader.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
        // Runs on Main so the LiveData values can be set directly, while loadForm moves the file
        // work to IO. formLoadedEvent fires even when loading failed, because loadForm logs
        // IOExceptions instead of throwing them.
        uiScope.launch {
            _operationInProgress.value = true
            loadForm(application)
            _operationInProgress.value = false
            formLoadedEvent.call()
        }
    }

    /**
     * Exposes the busy flag read-only to observers such as the activity's progress bar.
     */
    fun getOperationInProgress() = _operationInProgress as LiveData<Boolean>

    private suspend fun loadForm(appContext: Context) {
        withContext(Dispatchers.IO) {
            val formFile = createFormsFile()
            try {
                // copyForm closes this stream once the copy is done.
                localFormLoader.copyForm(formName, formFile.outputStream())

                val formType = FormType()
                // The display name comes from the create-account title string, whatever formName
                // is.
                formType.localeName = appContext.getString(R.string.create_account_screen_title)
                formType.name = formName

                val formTypeVersion = FormTypeVersion()
                formTypeVersion.setInMemory(true)
                formTypeVersion.formType = formType
                formTypeVersion.isPdfFormAvailable = false
                formTypeVersion.formTypePath = formFile.path

                formInstance.formTypeVersion = formTypeVersion
                formInstance.setInMemory(true)
            } catch (exception: IOException) {
                LogUtil.error("LocalFormViewModel", exception)
            }
        }
    }

    /**
     * Builds the cache path from formName. An existing file is deleted and recreated empty;
     * otherwise the File may not exist yet, and it is created when loadForm opens its output
     * stream.
     */
    private fun createFormsFile(): File {
        val path = SelfServiceFileCacheUtil.getInstance().formsPath + File.separator + formName
        val file = File(path)
        if (file.exists()) {
            FileUtils.deleteQuietly(file)
            file.createNewFile()
        }
        return file
    }

    fun save(data: String, extras: Bundle = Bundle()) {
        val app = getApplication<Application>()
        // When offline, nothing is stored or sent and an offline alert is shown instead.
        if (ConnectionUtil.getInstance().isConnected) {
            formInstance.formData = data
            val requestUtil = CitizenServerRequestUtil(app, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
            makeRequest(app, requestUtil, data, extras)
            // Set after makeRequest returns; serverResponse clears it when the asynchronous reply
            // arrives.
            _operationInProgress.value = true
        } else showAlertEvent.value = AlertData(app.getString(R.string.forgot_password_offline))
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the load coroutine if the view model is cleared before it finishes.
        viewModelJob.cancel()
    }

    /**
     * Subclasses send the data through requestUtil, whose replies reach serverResponse; extras is
     * passed through unchanged from save.
     */
    protected abstract fun makeRequest(app: Application, requestUtil: CitizenServerRequestUtil, data: String, extras: Bundle)

    protected abstract val defaultServerErrorMessage: String
}
