/*
 * Runs a program withdrawal through FormsLoader and reports it to the screen as three LiveData
 * streams: a busy flag, a one-shot reload signal and a one-shot error message.
 */
package com.lanbedex.citizenframeworklib.applications

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.data.models.FormsLoader
import com.lanbedex.citizenframeworklib.data.models.ProgramData
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.SingleLiveEvent

/**
 * Withdraws the shown program. The loader answers on a worker thread, so every result is posted.
 */
class ProgramDetailsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds its last value, so an observer attached later still sees whether a withdrawal is
     * running.
     */
    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    val operationInProgressEvent: LiveData<Boolean>
        get() = _operationInProgressEvent

    private val _reloadDataEvent = SingleLiveEvent<Void>()
    val reloadDataEvent: LiveData<Void>
        get() = _reloadDataEvent

    private val _errorEvent = SingleLiveEvent<String>()
    val errorEvent: LiveData<String>
        get() = _errorEvent

    fun withdrawProgram(programData: ProgramData) {
        // Set directly rather than posted, so withdrawProgram must be called on the main thread.
        _operationInProgressEvent.value = true
        FormsLoader(context, null).withdrawApplication(programData.relatedID, programData,
            object : FormsLoader.FormWithdrawCallback {
                override fun onWithdrawSuccess() {
                    _operationInProgressEvent.postValue(false)
                    // Void carries nothing, so null is posted; observers react to the event alone.
                    _reloadDataEvent.postValue(null)
                }

                override fun onWithdrawFailure(errorMessage: String) {
                    // The busy flag is cleared before the error is posted, as on the success path,
                    // so the screen never stays busy after a result.
                    _operationInProgressEvent.postValue(false)
                    _errorEvent.postValue(errorMessage)
                }
            })
    }
}
