/*
 * Drives storyboard creation. On construction it injects its dependencies and loads all storyboard
 * types on the IO dispatcher into a LiveData. createStoryboard(relatable) takes those types,
 * creates the storyboard directly when exactly one type exists, and otherwise fires an event
 * asking the UI to choose one; the UI then calls the two-argument overload with the chosen type.
 * That overload builds a draft Storyboard, inserts it in a Transaction, queues an upload request
 * and publishes the storyboard through a one-off event. selectedType only holds the UI's choice
 * and is not read by the code here.
 */
package com.lanbedex.dm.framework.storyboards

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.db.StoryboardDao
import com.lanbedex.dm.framework.db.StoryboardType
import com.lanbedex.dm.framework.db.StoryboardTypeDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SingleLiveEvent

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateStoryboardViewModel(application: Application) :
    BaseViewModel(application) {
    /**
     * Filled by the inject call in init, which runs after these declarations. They must not be
     * read before construction finishes.
     */
    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences
    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup
    private val _storyboardTypesEvent = MutableLiveData<List<StoryboardType>>()
    val storyboardTypeEvent: LiveData<List<StoryboardType>>
        get() = _storyboardTypesEvent
    /**
     * Created storyboards and selection prompts are delivered as one-off events rather than held
     * as lasting state.
     */
    private val _storyboardCreatedEvent = SingleLiveEvent<Storyboard>()
    val storyboardCreatedEvent: LiveData<Storyboard>
        get() = _storyboardCreatedEvent
    private val _showTypeSelectionEvent = SingleLiveEvent<Unit>()
    val showTypesSelectionEvent: LiveData<Unit>
        get() = _showTypeSelectionEvent
    private var selectedType: StoryboardType? = null
    fun getSelectedType(): StoryboardType? {
        return selectedType
    }

    fun setSelectedType(selectedType: StoryboardType?) {
        this.selectedType = selectedType
    }

    private suspend fun listStoryboardTypes(): List<StoryboardType> {
        return withContext(Dispatchers.IO) { StoryboardTypeDao.getInstance().readAll() }
    }

    fun createStoryboard(storyboardRelatable: StoryboardRelatable) {
        viewModelScope.launch {
            // Reuses the types loaded in init if they have arrived; otherwise it reads them again
            // off the main thread. An empty list also falls through to the selection prompt.
            val storyboardTypeList = _storyboardTypesEvent.value
                ?: listStoryboardTypes()
            if (storyboardTypeList.size == 1) {
                createStoryboard(storyboardTypeList[0], storyboardRelatable)
            } else {
                _showTypeSelectionEvent.call()
            }
        }
    }

    fun createStoryboard(
        storyboardType: StoryboardType,
        storyboardRelatable: StoryboardRelatable
    ) {
        // The whole body runs on IO, so the result is published with postValue instead of
        // setValue.
        viewModelScope.launch(context = Dispatchers.IO) {
            val storyboard = Storyboard()
            storyboard.setRelatable(storyboardRelatable)
            storyboard.createdByFullName = sharedPreferences.userFullName
            storyboard.createdByUsername = sharedPreferences.username
            // The creation time is stored as a UTC string of the current moment.
            storyboard.createdDateTime = DateUtil.getUTCDateTimeString(Date())
            storyboard.isDetailsLoaded = true
            storyboard.type = storyboardType.reference
            storyboard.status = "DRAFT"
            // The insert finishes before the upload request is created, so the request refers to a
            // storyboard that is already stored.
            Transaction.run(object : Transaction.Work() {
                override fun work() {
                    StoryboardDao.getInstance().insert(storyboard)
                }
            })

            // create upload action
            StoryboardUploadHandler.createUploadRequest(
                storyboard,
                UploadAction.OBJECT_CREATED,
                uploadHandlerGroup,
                sharedPreferences
            )
            _storyboardCreatedEvent.postValue(storyboard)
        }
    }

    init {
        // Must run before any createStoryboard call, because that path reads sharedPreferences and
        // uploadHandlerGroup.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)

        //Trigger load
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _storyboardTypesEvent.postValue(StoryboardTypeDao.getInstance().readAll())
            }
        }
    }
}
