/*
 * save runs in viewModelScope: it raises the progress flag on the main thread, does all database
 * work on Dispatchers.IO inside one transaction, then lowers the flag and fires the success event.
 * Each entry of data maps a field ID to a value and is written as DynamicData on the relatable
 * found from relatedID and relatedType. The injected uploadHandlerGroup and sharedPreferences are
 * handed to the upload request at the end. The init block must have injected them before save
 * runs.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.DynamicTableData
import com.lanbedex.dm.framework.db.DynamicTableDataDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.upload.DynamicTableUploadHandler
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Saves the edited values of a dynamic table into the relatable's dynamic data and queues the
 * table for upload.
 */
class EditDynamicTableViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    /**
     * Exposed read-only so that only this model changes the flag.
     */
    val operationInProgressEvent: LiveData<Boolean>
        get() = _operationInProgressEvent

    private val _successEvent = SingleLiveEvent<Void>()
    /**
     * Void carries no value, so success is signalled by posting null.
     */
    val successEvent: LiveData<Void>
        get() = _successEvent

    init {
        // The lateinit fields throw if they are read before this injection has run.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    /**
     * Stored values are updated field by field and missing ones inserted. The table row of the
     * screen is created on its first save and then queued for upload each time.
     */
    fun save(data: HashMap<String, String>, screenID: String, relatedID: Long, relatedType: String) {
        viewModelScope.launch {
            // Raised on the main thread before the switch to IO, so observers see it before the
            // work starts.
            _operationInProgressEvent.value = true
            withContext(Dispatchers.IO) {
                Transaction.run(object : Transaction.Work() {
                    override fun work() {
                        val relatable = DynamicDataRelatableDao.getInstance().getRelatable(relatedID, relatedType)
                        val dynamicDataDAO = DynamicDataDAO.getInstance()
                        for ((fieldID, value) in data) {
                            // At most one stored value per field, relatable type and ID. Example:
                            // data {"f1":"a","f2":"b"} with only f1 stored updates f1 and inserts
                            // f2.
                            val existing = dynamicDataDAO.readAtMostOne(fieldID, relatable.dynamicDataRelatableType, relatedID)
                            if (existing == null) {
                                val dynamicData = DynamicData()
                                // A new value is linked to the relatable looked up above, so it
                                // lands on the same type and ID that readAtMostOne searched.
                                dynamicData.setRelatable(relatable)
                                dynamicData.setFieldID(fieldID)
                                dynamicData.setValue(value)
                                dynamicDataDAO.insert(dynamicData)
                            } else {
                                existing.setValue(value)
                                dynamicDataDAO.update(existing)
                            }
                        }

                        val tableDataDao = DynamicTableDataDao.getInstance()
                        // One table row is kept per related type, related ID and screen ID;
                        // repeated saves reuse it.
                        var tableData = tableDataDao.readAtMostOneByRelatable(relatedType, relatedID, screenID)
                        if (tableData == null) {
                            tableData = DynamicTableData()
                            tableData.setRelatedType(relatedType)
                            tableData.setRelatableID(relatedID)
                            tableData.setScreenID(screenID)
                            tableDataDao.insert(tableData)
                        }
                        // Queued on every save, whether the row was just inserted or already
                        // existed.
                        DynamicTableUploadHandler.createUploadRequest(tableData, uploadHandlerGroup, sharedPreferences)
                    }
                })
            }
            // Runs on the main thread again once withContext has returned.
            _operationInProgressEvent.value = false
            _successEvent.value = null
        }
    }
}
