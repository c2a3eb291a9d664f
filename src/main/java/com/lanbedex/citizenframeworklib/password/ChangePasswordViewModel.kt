package com.lanbedex.citizenframeworklib.password

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.SecurityUtil
import com.lanbedex.dm.framework.utils.SingleLiveEvent

import javax.inject.Inject

class ChangePasswordViewModel(private val app: Application) : BaseViewModel(app) {

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    private val _operationInProgress: MutableLiveData<Boolean> = MutableLiveData()
    private val _operationComplete: SingleLiveEvent<ChangePasswordResult> = SingleLiveEvent()

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
        // Starts false so observers get a defined value before any request.
        _operationInProgress.value = false
    }

    /**
     * True if the system is waiting for a response from the server.
     */
    val operationInProgress: LiveData<Boolean>
        get() = _operationInProgress

    /**
     * If the operation completes successfully or errors, this will return the results.
     */
    val operationComplete: LiveData<ChangePasswordResult>
        get() = _operationComplete

    /**
     * Handles server response to the change password request.
     */
    private val serverResponse = ServerResponse { result ->
        val response = result.jsonResponse
        // A null response emits no result, so the screen shows no alert; only the in-progress flag
        // is cleared.
        response?.let {

            // Save the restore credentials
            if (it.has("restoreCredentials")) {
                // restoreSalt must come with restoreCredentials, since getString throws when the
                // key is missing.
                val restoreCredentials = it.getString("restoreCredentials")
                val restoreSalt = it.getString("restoreSalt")
                SecurityUtil.getInstance().setRestoreCredentials(restoreCredentials, restoreSalt)
            }

            // optBoolean and optString default to false and an empty string, so a response without
            // success reads as a failed change.
            _operationComplete.value = ChangePasswordResult(
                it.optBoolean("success"),
                it.optString("message"))
        }
        _operationInProgress.value = false
    }

    /**
     * Sends a password change request to the citizen framework
     * @param currentPassword The user's current session password.
     * @param newPassword     The new password the user wants to set.
     */
    fun changePassword(currentPassword: String, newPassword: String) {
        _operationInProgress.value = true
        // The shared request util is re-initialised with this callback on every call before
        // sending.
        citizenServerRequestUtil.init(app, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
        citizenServerRequestUtil.sendChangePasswordRequest(currentPassword, newPassword)
    }
}
