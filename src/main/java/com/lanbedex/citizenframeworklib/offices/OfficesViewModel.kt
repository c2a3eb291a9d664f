/*
 * Loads the office list and exposes it, with progress, permission and error streams, to the
 * offices screen. loadData asks CitizenDataAccess to load; completion arrives later as a local
 * "OfficesLoaded" broadcast whose success flag the receiver stores before loading the list or
 * requesting location permission. loadList either publishes an error or reads offices on an IO
 * thread, adds distances, sorts and numbers them, and posts the list back on the main thread. The
 * receiver is registered in init and removed in onCleared.
 */
package com.lanbedex.citizenframeworklib.offices

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.DMExecutors
import com.lanbedex.dm.framework.utils.LocationUtil
import com.lanbedex.dm.framework.utils.SingleLiveEvent

import javax.inject.Inject

class OfficesViewModel(application: Application): BaseViewModel(application) {
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess
    private val _operationInProgress = MutableLiveData<Boolean>()
    private val _offices = MutableLiveData<List<OfficeData>>()
    private val _permissionRequestEvent = SingleLiveEvent<Void>()
    private val _errorEvent = SingleLiveEvent<Error>()
    /**
     * Outcome of the latest broadcast; false until one arrives, so loadList reports an error if
     * called earlier.
     */
    private var success = false

    private val officesLoadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A missing intent or extra counts as failure.
            success = intent?.getBooleanExtra("success", false) ?: false
            // Without fine location permission, distances are not computed; the fragment is asked
            // to request it and answers through onPermissionResult.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                loadList()
            } else {
                _permissionRequestEvent.call()
            }
        }
    }

    init {
        // Injection must come before loadData, which uses the lateinit citizenDataAccess and would
        // otherwise throw UninitializedPropertyAccessException.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this)
        val receiverFilter = IntentFilter("OfficesLoaded")
        // Registered before the first load so its completion broadcast reaches the receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(officesLoadedReceiver, receiverFilter)
        loadData(false)
    }

    val operationInProgress: LiveData<Boolean>
        get() = _operationInProgress
    val offices: LiveData<List<OfficeData>>
        get() = _offices
    val permissionRequestEvent: LiveData<Void>
        get() = _permissionRequestEvent
    val errorEvent: LiveData<Error>
        get() = _errorEvent


    fun onPermissionResult() {
        loadList()
    }

    private fun loadList() {
        // On failure, connectivity at this moment picks the error: connected gives ServerError,
        // otherwise OfflineError, which the fragment may relabel.
        if (!success) {
            _errorEvent.value =
                if (ConnectionUtil.getInstance().isConnected()) {
                    Error.ServerError(getContext().getString(R.string.list_error_message))
                } else {
                    Error.OfflineError(getContext().getString(R.string.list_offline_message))
                }
            _operationInProgress.value = false
            return
        }
        // LiveData.value may only be set on the main thread, so results from the IO thread are
        // posted through this handler.
        val mainHandler = Handler(Looper.getMainLooper())
        DMExecutors.ioThread {
            val officesData = citizenDataAccess.listOffices()
            val locationUtil = LocationUtil.getInstance(getContext())
            for (office in officesData) {
                // Each office gets its distance from the current location obtained through
                // LocationUtil.
                office.distance = locationUtil.getDistanceFromCurrentLocation(
                    getContext(),
                    office.location,
                    locationUtil.getDMLocation(getContext())
                )
            }
            // Ascending by distance; offices at equal distance keep the order listOffices
            // returned.
            val sortedOffices = officesData.sortedBy { officeData -> officeData.distance }
            // Positions are 1-based, in order of distance
            for ((index, data) in sortedOffices.withIndex()) {
                // The nearest office gets position 1, the next 2, and so on.
                data.position = index + 1
            }
            mainHandler.post {
                _offices.value = sortedOffices
            }
        }
        // Cleared as soon as the IO task is queued, not when the list is posted.
        _operationInProgress.value = false
    }

    /**
     * The result comes through the broadcast receiver, not from this call; progress stays true
     * until loadList clears it.
     */
    fun loadData(refresh: Boolean) {
        citizenDataAccess.loadOffices(refresh)
        _operationInProgress.value = true
    }

    override fun onCleared() {
        super.onCleared()
        // Matches the registration in init; without it the receiver would keep this view model
        // alive and keep reacting to broadcasts.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(officesLoadedReceiver)
    }
}
