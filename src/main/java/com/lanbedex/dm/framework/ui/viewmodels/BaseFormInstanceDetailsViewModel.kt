/*
 * Drives a form-instance submit: it first flushes the upload queue, then sends the completion
 * request, and it reports progress, errors and success to the UI through LiveData. submitForm
 * checks connectivity and waits on processUploadQueueAsync. Only if the queue ended without errors
 * does it create a server instance, register the response callback and pass that instance to the
 * subclass's sendCompleteRequest. The callback runs in viewModelScope, calling onSubmitError on
 * failure, or updateFormSORID and a details reload on success. completeInProgress is set true at
 * the start and false on every path that ends after the upload pass.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.XFormRelatableLoader
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.upload.UploadListener
import com.lanbedex.dm.framework.upload.Uploader
import com.lanbedex.dm.framework.utils.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

import org.json.JSONObject

abstract class BaseFormInstanceDetailsViewModel<XFORM_INSTANCE : XFormInstance>(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil
    @Inject
    lateinit var xFormRelatableLoader: XFormRelatableLoader

    protected val _errorEvent = SingleLiveEvent<String?>()
    protected val _submitComplete = SingleLiveEvent<Void>()
    private val _completeInProgress = MutableLiveData<Boolean>()

    val errorEvent: LiveData<String?>
        get() = _errorEvent
    val submitComplete: LiveData<Void>
        get() = _submitComplete
    val completeInProgress: LiveData<Boolean>
        get() = _completeInProgress

    fun submitForm(xFormInstance: XFORM_INSTANCE) {
        // Offline submits are rejected at once, without setting completeInProgress or touching the
        // upload queue.
        if (ConnectionUtil.getInstance().isOnline) {
            _completeInProgress.postValue(true)
            viewModelScope.launch {
                // Waiting here means queued uploads are sent before the completion request; an
                // upload error aborts the submit and the completion request is never built.
                val errorOccurred = processUploadQueueAsync().await()
                if (errorOccurred) {
                    _errorEvent.postValue(uploadQueueError)
                    _completeInProgress.postValue(false)
                } else {
                    val server = serverRequestUtil.newInstance()
                    // The callback is registered before sendCompleteRequest runs so the
                    // ASYNCHRONOUS response has a handler. It relaunches in viewModelScope because
                    // onSubmitError and updateFormSORID are suspend functions.
                    server.init(context, ServerResponse { serverResponse ->
                        viewModelScope.launch {
                            if (!serverResponse.isSuccess) {
                                onSubmitError(xFormInstance)
                                val errorMessage = serverResponse.errorMessage ?: ""
                                // User errors and empty messages post no error event, but
                                // completeInProgress is still cleared below.
                                if (!serverResponse.isUserError && errorMessage.isNotEmpty()) {
                                    _errorEvent.postValue(errorMessage)
                                }
                                _completeInProgress.postValue(false)
                            } else {
                                val response = serverResponse.jsonResponse
                                if (response != null) {
                                    updateFormSORID(response, xFormInstance)
                                }
                                // The related record is reloaded and awaited before submitComplete
                                // fires, so observers see refreshed details; the !! requires
                                // xFormRelatable to be non-null here.
                                val refreshDetailsTask = xFormRelatableLoader.loadDetailsAsync(context, xFormInstance.xFormRelatable!!)
                                refreshDetailsTask.await()
                                _completeInProgress.postValue(false)
                                _submitComplete.postValue(null)
                            }
                        }
                    }, null, HTTPExecutionMode.ASYNCHRONOUS)
                    sendCompleteRequest(xFormInstance, server)
                }
            }
        } else {
            _errorEvent.postValue(context.getString(R.string.offline_function))
        }
    }

    abstract fun sendCompleteRequest(xFormInstance: XFORM_INSTANCE, serverRequestUtil: BaseServerRequestUtil)

    abstract suspend fun updateFormSORID(response: JSONObject, xFormInstance: XFORM_INSTANCE)

    abstract val uploadQueueError: String?

    abstract suspend fun onSubmitError(xFormInstance: XFORM_INSTANCE)

    /**
     * Completes with true when the upload pass ends with errors. Once completed, later upload
     * ends do not change the result.
     */
    private fun processUploadQueueAsync(): Deferred<Boolean> {
        // The listener is never removed, so later upload ends still call complete on this
        // CompletableDeferred.
        val completion = CompletableDeferred<Boolean>()
        Uploader.addListener(object : UploadListener() {
            override fun onUploadEnd(errorsPresent: Boolean) {
                completion.complete(errorsPresent)
            }
        })
        // The listener is added before processing starts so that the first upload end is not
        // missed.
        Uploader.processUploadRequests(true, true)
        return completion
    }
}
