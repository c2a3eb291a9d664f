/*
 * Sends a form's field values to the server as a dynamic-table update and, once the server accepts
 * them, writes the same values into local DynamicData rows. save marks an operation in progress,
 * creates a fresh request utility, registers a callback and sends the request. The callback runs
 * asynchronously: on failure it only clears the progress flag, and on success it awaits
 * updateDynamicData and then clears progress and fires the success event. The three injected
 * dependencies are filled in the init block, so save relies on construction having completed.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.json.JSONUpdateDynamicTableRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SingleLiveEvent

import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * updateDynamicData is open, so a subclass can replace how accepted values are stored locally.
 */
open class CitizenDynamicTableViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var dataAccessUtil: CitizenDataAccess

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil
    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Set true when save starts and false only inside the server callback, so it stays true for
     * the whole round trip.
     */
    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    val operationInProgressEvent: LiveData<Boolean>
        get() = _operationInProgressEvent

    /**
     * Carries no data; assigning null is the signal that a save completed.
     */
    private val _successEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val successEvent: LiveData<Void>
        get() = _successEvent

    init {
        val citizenComponent = CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
        // Reading any lateinit field before this injection throws
        // UninitializedPropertyAccessException.
        citizenComponent.inject(this)
    }

    /**
     * screenID selects the local rows, editScreenID is sent to the server, and relatedType travels
     * as its toString text.
     */
    fun save(saveFormHashMap: HashMap<String, String>, screenID : String, editScreenID: String, relatedSorID : String, relatedType : DynamicDataRelatable.RelatableType) {
        viewModelScope.launch {
            _operationInProgressEvent.value = true

            // A new instance per call keeps each request's callback tied to its own form values.
            serverRequestUtil.newInstance().let {
                it.init(
                    context,
                    ServerResponse { httpResult: HTTPResult ->
                        viewModelScope.launch {
                            // A failed or rejected save stores nothing and leaves the form open.
                            if (!httpResult.isSuccess) {
                                _operationInProgressEvent.value = false
                                return@launch
                            }
                            // Store the submitted values locally once the server has accepted them
                            updateDynamicData(
                                relatedType,
                                relatedSorID,
                                screenID,
                                saveFormHashMap,
                                dataAccessUtil
                            )
                            // Both events fire after the local write.
                            _operationInProgressEvent.value = false
                            _successEvent.value = null
                        }
                    }, null, HTTPExecutionMode.ASYNCHRONOUS
                )
                // ASYNCHRONOUS mode means this returns before the result, which later arrives
                // through the callback registered above.
                it.sendUpdateDynamicTableRequest(JSONUpdateDynamicTableRequest(relatedSorID, relatedType.toString(), editScreenID, saveFormHashMap))
            }
        }
    }

    open suspend fun updateDynamicData(
        relatedType: DynamicDataRelatable.RelatableType,
        relatedSorID: String,
        screenID: String,
        data: HashMap<String, String>,
        citizenDataAccess: CitizenDataAccess
    ) {
        // Runs the database work off the main thread, and the caller resumes only after the
        // transaction returns.
        withContext(Dispatchers.IO) {
            val dynamicDataDAO = DynamicDataDAO.getInstance()
            Transaction.run(object : Transaction.Work() {
                // The existing rows are loaded when this Work object is built, before
                // Transaction.run receives it.
                val dynamicData =
                    dynamicDataDAO.listByScreenID(screenID, relatedSorID, relatedType)

                // Updates fields already stored for the screen and inserts the missing ones
                override fun work() {
                    for (entry in data) {
                        // A field counts as existing only if a stored row for this screen and
                        // relation has the same fieldID as the form key.
                        var dynamicDatum = dynamicData.find { it.fieldID == entry.key}
                        
                        if (dynamicDatum == null) {
                            dynamicDatum = DynamicData()
                        }

                        // A matched row has a non-null fieldID equal to the key, so it is updated.
                        // A newly created DynamicData is inserted only if its fieldID starts out
                        // null.
                        val isNew = dynamicDatum.fieldID == null
                        dynamicDatum.setValue(entry.value)
                        // Only new rows get their key, relation and screen set; existing rows
                        // change just their value.
                        if (isNew) {
                            dynamicDatum.setFieldID(entry.key)
                            dynamicDatum.relatableType = relatedType
                            dynamicDatum.sorRelatedID = relatedSorID
                            dynamicDatum.screenID = screenID
                            dynamicDataDAO.insert(dynamicDatum)
                        } else {
                            dynamicDataDAO.update(dynamicDatum)
                        }
                    }
                }
            })
        }
    }

}
