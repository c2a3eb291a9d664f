/*
 * Fetches the office list from the server and stores it locally. loadOffices sets up the request
 * helper with this loader's callback in asynchronous mode, then sends the request. The callback
 * launches on the main scope, and parsing then switches to the IO dispatcher. Each entry of the
 * data array is decoded with Gson, checked by LocationUtil and converted to OfficeData. The list
 * is saved with a success flag.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.json.JSONCoordinates
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.utils.LocationUtil
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OfficeLoader(private val context: Context) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    /**
     * Each server response is parsed in a coroutine launched in this scope, which uses the main
     * dispatcher by default.
     */
    private val scope = MainScope()

    /**
     * Injection runs in init, before loadOffices can use the lateinit fields.
     */
    init {
        CitizenInjectionWrapper
            .getInstance()
            .getCitizenApplication()
            .citizenComponent
            .inject(this)
    }

    private val serverResponse: ServerResponse = ServerResponse { result ->
        scope.launch {
            parseResponse(result)
        }
    }

    fun loadOffices() {
        citizenServerRequestUtil.init(
            context,
            serverResponse,
            null, HTTPExecutionMode.ASYNCHRONOUS
        )
        citizenServerRequestUtil.sendListOfficesRequest()
    }

    private suspend fun parseResponse(result: HTTPResult) {
        withContext(Dispatchers.IO) {
            val officesList: MutableList<OfficeData> = ArrayList()

            val jsonResponse = result.getJsonResponse()
            // Both a body and a success flag are required; otherwise an empty list is saved with
            // false.
            if (jsonResponse != null && result.isSuccess) {
                val officesJSON = jsonResponse.getJSONArray("data")
                val gson = Gson()

                officesJSON.let {
                    val numOffices = it.length()
                    // The count check guards the do-while, which would otherwise read index 0 of
                    // an empty array.
                    if (numOffices > 0) {
                        var index = 0
                        do {
                            val office = gson.fromJson(
                                it.getJSONObject(index).toString(), JSONOffice::class.java
                            )
                            val location = office.location
                            LocationUtil.getInstance(context).verifyLocation(location)
                            // Missing coordinates fall back to a default JSONCoordinates instance.
                            val coordinates = location.coordinates
                                ?: JSONCoordinates()
                            officesList.add(
                                OfficeData(
                                    office.officeID, office.title,
                                    location.address, coordinates.latitude,
                                    coordinates.longitude, office.customData
                                )
                            )
                            ++index
                        } while (index < numOffices)
                    }
                }
                // The second argument records whether the load succeeded, so an empty data array
                // still saves true.
                citizenDataAccess.saveOffices(officesList, true)
            } else {
                citizenDataAccess.saveOffices(emptyList(), false)
            }
        }
    }
}
