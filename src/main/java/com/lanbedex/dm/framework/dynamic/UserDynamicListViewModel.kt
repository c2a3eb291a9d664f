/*
 * Holds the loading state and outcome of a user dynamic list screen for its UI. Dependencies are
 * injected from the application component on construction, and operationInProgress starts as true.
 * Once loadData's callback reports success, failure or offline items, the outcome is published to
 * resultData as one UserDynamicListResult subtype and the progress flag is cleared.
 */
package com.lanbedex.dm.framework.dynamic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

class UserDynamicListViewModel(application: Application) : BaseViewModel(application) {

  @Inject
  lateinit var serverRequestUtil: BaseServerRequestUtil

  @Inject
  lateinit var sharedPreferences: LanbedexSharedPreferences

  private val _operationInProgress = MutableLiveData<Boolean>()
  private val _resultData = MutableLiveData<UserDynamicListResult>()

  val operationInProgress: LiveData<Boolean> = _operationInProgress
  val resultData: LiveData<UserDynamicListResult> = _resultData

  /**
   * Screen ID of the last requested load. It is set before the load finishes, so a repeated call
   * for the same ID does nothing, even after a failure, unless refresh is true.
   */
  private var cachedScreenID: String? = null

  init {
    val component = (InjectionWrapper.getInstance().lanbedexApplication).lanbedexComponent
    component.inject(this)
    _operationInProgress.value = true
  }

  fun loadData(screenID: String, refresh: Boolean = false) {
    // Reload only when the screen changes or a refresh is requested
    if (cachedScreenID != screenID || refresh) {
      cachedScreenID = screenID
      DynamicScreenLoader.loadUserDynamicListScreen(screenID, sharedPreferences, serverRequestUtil, object : DynamicScreenLoader.DynamicListItemsCallback {
        override fun onLoadSuccess(items: List<DynamicScreenItem>, data: DynamicScreenData) {
          _resultData.postValue(UserDynamicListResult.SuccessResult(items, data))
          _operationInProgress.postValue(false)
        }

        override fun onLoadFail(errorMessage: String?) {
          _resultData.postValue(UserDynamicListResult.ErrorResult(errorMessage))
          _operationInProgress.value = false
        }

        override fun onDeviceOffline(offlineItems: MutableList<out DynamicScreenItem>, data: DynamicScreenData) {
          // Offline results carry the screen data saved under this screenID, not the data argument
          // passed to the callback.
          val savedData = DynamicScreenLoader.read(screenID)
          _resultData.postValue(UserDynamicListResult.OfflineResult(offlineItems, savedData))
          _operationInProgress.postValue(false)
        }
      })
    }
  }

}
