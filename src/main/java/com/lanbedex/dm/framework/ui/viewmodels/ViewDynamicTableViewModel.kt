/*
 * Loads a dynamic screen definition and the related record's data on the IO dispatcher, then
 * publishes both together as one DynamicTableResult through LiveData. The relatable is cached in
 * dynamicDataRelatable and shared by load, isReadOnly and canEdit. loadRelatable only fetches
 * while that field is null, so the first call's IDs stick and later calls reuse the cached object.
 * load skips work when asked for the same screen again unless refresh is set.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao
import com.lanbedex.dm.framework.utils.toHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewDynamicTableViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Empty until the first load; compared against the requested ID to skip reloading the same
     * screen.
     */
    private var screenID = ""
    var dynamicDataRelatable : DynamicDataRelatable? = null

    private val _dynamicScreenData = MutableLiveData<DynamicTableResult>()
    val dynamicScreenData : LiveData<DynamicTableResult>
        get() = _dynamicScreenData

    fun loadRelatable(relatedID : Long, relatedType : String){
        // A relatedID of -1 or a blank type leaves the field null and makes no fetch.
        if(dynamicDataRelatable == null && relatedID > -1 && relatedType.isNotBlank()) {
            dynamicDataRelatable =
                DynamicDataRelatableDao.getInstance().getRelatable(relatedID,relatedType)
        }
    }

    fun load(
        screenID: String,
        relatedID: Long,
        relatedType: String,
        refresh: Boolean
    ) {

        // Calling load("a", ...) twice loads only once, but the second call with refresh = true
        // loads again. screenID is updated before the coroutine runs, so a repeat call during
        // loading is skipped.
        if(this.screenID != screenID || refresh) {
            this.screenID = screenID
            viewModelScope.launch {
                val screenData = loadDynamicScreen(screenID)
                val dynamicData = loadRelatableData(relatedID, relatedType)
                // The data counts as loaded only if there is data and the relatable's details are loaded
                val isDataLoaded = dynamicData != null
                        && dynamicDataRelatable != null
                        && dynamicDataRelatable!!.isDetailsLoaded

                // Runs on viewModelScope's main dispatcher after both IO loads finish. Missing
                // data becomes an empty map, and isDataLoaded carries whether real data arrived.
                _dynamicScreenData.value = DynamicTableResult(
                    screenData,
                    dynamicData ?: hashMapOf(),
                    isDataLoaded
                )
            }
        }
    }

    fun isReadOnly(
        relatedID: Long,
        relatedType: String,
    ): Boolean {
        loadRelatable(relatedID, relatedType)
        // Without a relatable, the screen is reported as not read-only.
        return if(dynamicDataRelatable == null)
            false
        else
            dynamicDataRelatable!!.isReadOnly
    }

    fun canEdit(
        screenID: String,
        relatedID : Long, relatedType : String
    ): Boolean {
        // Editing needs an "_edit" screen for this ID and a relatable whose details are loaded.
        val canEdit = DynamicScreenLoader.readIfExists("${screenID}_edit") != null
        loadRelatable(relatedID, relatedType)
        return canEdit
                && dynamicDataRelatable != null
                && dynamicDataRelatable!!.isDetailsLoaded

    }

    private suspend fun loadDynamicScreen(screenID : String): DynamicScreenData {
        // Always reads the "_view" variant of the screen ID.
        return withContext(Dispatchers.IO){
            DynamicScreenLoader.read("${screenID}_view")
        }
    }

    private suspend fun loadRelatableData(relatedID: Long, relatedType: String): HashMap<String,String>?{

        return withContext(Dispatchers.IO){
            // Returns null for an invalid ID or type, or when details are not loaded.
            if (relatedID != -1L && relatedType.isNotBlank()) {
                loadRelatable(relatedID, relatedType)
                if (dynamicDataRelatable != null
                    && dynamicDataRelatable!!.isDetailsLoaded
                ) {
                    dynamicDataRelatable!!.dynamicData?.toHashMap()
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

}
