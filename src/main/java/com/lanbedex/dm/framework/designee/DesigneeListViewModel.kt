/*
 * Loads the designee rows once, when the view model is created, and exposes them with a progress
 * flag as read-only LiveData.
 */
package com.lanbedex.dm.framework.designee

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.DMExecutors
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

/**
 * Lists the user's designees stored with the configuration. The rows are built off the main
 * thread; operationInProgress stays true until they are posted.
 */
class DesigneeListViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Starts true so the screen shows progress before the background load begins.
     */
    private val _operationInProgress = MutableLiveData(true)
    private val _designeeRows = MutableLiveData<List<DesigneeRow>>()

    val operationInProgress: LiveData<Boolean> = _operationInProgress
    val designeeRows: LiveData<List<DesigneeRow>> = _designeeRows

    init {
        // Injection must finish before the background block reads sharedPreferences.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
        DMExecutors.ioThread {
            // postValue is required off the main thread. The rows are posted before the flag
            // clears, so the list is already queued when progress hides.
            _designeeRows.postValue(DesigneeLoader.listDesignees(context, sharedPreferences))
            _operationInProgress.postValue(false)
        }
    }
}
