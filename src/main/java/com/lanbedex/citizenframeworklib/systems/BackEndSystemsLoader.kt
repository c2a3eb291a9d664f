/*
 * Requests the list of back-end systems from the server and stores the outcome through
 * CitizenDataAccess. loadBackEndSystems sends the request asynchronously, and the reply comes back
 * through the ServerResponse built in init, which hands it to parseResponse. A successful reply
 * with JSON is saved as the parsed systems with true; any other reply saves an empty list with
 * false.
 */
package com.lanbedex.citizenframeworklib.systems

import android.content.Context
import android.widget.ProgressBar
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.models.BackEndSystemData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.Gson
import javax.inject.Inject

class BackEndSystemsLoader(private val context: Context, private val progressBar: ProgressBar?) {

    @Inject lateinit var citizenDataAccess: CitizenDataAccess
    @Inject lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    private val serverResponse: ServerResponse

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)

        serverResponse = ServerResponse { result -> parseResponse(result) }
    }

    fun loadBackEndSystems() {
        // A fresh request utility for each call, set up with this loader's callback and its
        // optional progress bar.
        val citizenServerRequestUtil = citizenServerRequestUtil.newCitizenServerRequestUtilInstance()
        citizenServerRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS)
        citizenServerRequestUtil.sendListBackEndSystemsRequest()
    }

    private fun parseResponse(result: HTTPResult) {
        val systems = ArrayList<BackEndSystemData>()
        val jsonResponse = result.jsonResponse
        if (jsonResponse != null && result.isSuccess) {
            val backEndSystemsJSONArray = jsonResponse.getJSONArray("backendSystems")

            val gson = Gson()
            var index = 0
            val len = backEndSystemsJSONArray.length()
            // The guard is needed because a do-while runs its body once before testing; with len 3
            // it reads indices 0, 1 and 2.
            if (len > 0) {
                do {
                    val jsonObject = backEndSystemsJSONArray.getJSONObject(index)
                    // Each element is turned back into a string and mapped onto BackEndSystemData
                    // by Gson.
                    val bankStatementTransaction = gson.fromJson(jsonObject.toString(), BackEndSystemData::class.java)
                    systems.add(bankStatementTransaction)
                } while (++index < len)
            }

            citizenDataAccess.saveBackEndSystems(systems, true)

        } else {
            citizenDataAccess.saveBackEndSystems(emptyList(), false)
        }
    }
}
