/*
 * create, update and delete each fill the matching JSON request from their arguments or the stored
 * item, then pass it to send along with a block for the local change. send raises
 * operationInProgress and starts an asynchronous call on a new copy of the server request util.
 * Its response clears the flag, then either runs the block and fires successEvent, or fires
 * errorEvent with the server's message or a default text. The activity observes all three; the
 * stored item is changed only after the server reports success.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.app.Application

import androidx.lifecycle.LiveData

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable
import com.lanbedex.dm.framework.json.JSONCreateDynamicScreenItemRequest
import com.lanbedex.dm.framework.json.JSONDeleteDynamicScreenItemRequest
import com.lanbedex.dm.framework.json.JSONUpdateDynamicScreenItemRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import com.lanbedex.dm.framework.utils.StringUtil

import java.util.HashMap

import javax.inject.Inject

/**
 * Creates, updates and deletes one dynamic screen item on the server. Once the server accepts a
 * change, the same change is made to the stored item and successEvent fires.
 */
class CitizenDynamicScreenDetailsViewModel(application: Application) : DynamicFormViewModel(application) {

    /**
     * Used as a template only: send calls newInstance on it for each request.
     */
    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Used only inside the success blocks, to make the accepted change locally.
     */
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Exposed only as LiveData so the screen can observe but not post; the value it carries is
     * always null.
     */
    private val _successEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val successEvent: LiveData<Void>
        get() = _successEvent

    private val _errorEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val errorEvent: LiveData<String>
        get() = _errorEvent

    init {
        // Runs in the constructor, so the injected fields are set before any create, update or
        // delete call.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    fun create(screenID: String, relatedType: DynamicScreenItemRelatable.RELATABLE_TYPE,
               relatedID: String, values: HashMap<String, String>) {
        val request = JSONCreateDynamicScreenItemRequest()
        request.setScreenID(screenID)
        request.setRelatedType(relatedType.toString())
        request.setRelatedID(relatedID)
        request.setData(values)
        send(request) { result ->
            // The new item's ID comes back from the server.
            val item = DynamicScreenItem()
            // The local item is built from the same arguments that went to the server, plus the ID
            // in the response.
            item.setSORID(result.jsonResponse?.optString("dynamicScreenDataID"))
            item.screenID = screenID
            item.setSORRelatedID(relatedID)
            item.setRelatedType(relatedType)
            item.setValues(values)
            citizenDataAccess.saveDynamicScreenItem(item)
        }
    }

    fun update(item: DynamicScreenItem, values: HashMap<String, String>) {
        val request = JSONUpdateDynamicScreenItemRequest()
        request.setScreenID(item.screenID)
        request.setRelatedType(item.relatedType.toString())
        request.setRelatedID(item.sorRelatedID)
        // The metadata is sent back unchanged; only the values are replaced.
        request.setDynamicScreenDataID(item.dynamicScreenDataID)
        request.setMetaData(item.metaData)
        request.setData(values)
        send(request) {
            // The caller's item is changed in place only on success, so a failed update leaves it
            // as it was.
            item.setValues(values)
            citizenDataAccess.updateDynamicScreenItem(item)
        }
    }

    fun delete(item: DynamicScreenItem) {
        val request = JSONDeleteDynamicScreenItemRequest()
        request.setScreenID(item.screenID)
        request.setRelatedType(item.relatedType.toString())
        request.setRelatedID(item.sorRelatedID)
        request.setDynamicScreenDataID(item.dynamicScreenDataID)
        send(request) {
            // Removed locally only after the server confirms the delete.
            citizenDataAccess.deleteDynamicScreenItem(item)
        }
    }

    private fun send(request: Any, onSuccess: (HTTPResult) -> Unit) {
        // Set before the request starts, so the spinner shows while the request runs.
        operationInProgress.value = true
        // Each request gets its own util from newInstance, set up with this request's response
        // handler.
        val requestUtil = serverRequestUtil.newInstance()
        requestUtil.init(context, ServerResponse { result: HTTPResult ->
            operationInProgress.value = false
            if (result.isSuccess) {
                // The local change runs before successEvent, so the stored item is already updated
                // when the activity finishes.
                onSuccess(result)
                _successEvent.value = null
            } else {
                // A null or empty server message falls back to the generic save error text, for
                // deletes as well.
                _errorEvent.value = if (StringUtil.isNullOrEmpty(result.errorMessage))
                    context.getString(R.string.citizen_dynamic_screen_save_error) else result.errorMessage
            }
        }, null, HTTPExecutionMode.ASYNCHRONOUS)
        // The request's type picks the server call; its answer goes to the handler passed to init
        // above.
        when (request) {
            is JSONCreateDynamicScreenItemRequest -> requestUtil.createDynamicScreenItem(request)
            is JSONUpdateDynamicScreenItemRequest -> requestUtil.updateDynamicScreenItem(request)
            is JSONDeleteDynamicScreenItemRequest -> requestUtil.deleteDynamicScreenItem(request)
        }
    }
}
