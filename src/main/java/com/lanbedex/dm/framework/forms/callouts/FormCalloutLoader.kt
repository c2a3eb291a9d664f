/*
 * Resolves a form callout from an in-memory cache or, failing that, by an asynchronous server
 * request, and reports the outcome through the callback given at construction. load checks
 * CalloutCache, then connectivity, then builds a JSONFormCalloutRequest and sends it. The response
 * handler caches a copy and calls onComplete unless the returned CalloutOperation was cancelled.
 * When offline, the callback gets an error at once.
 */
package com.lanbedex.dm.framework.forms.callouts

import android.content.Context

import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.utils.StringUtil

import javax.inject.Inject

import org.json.JSONObject

class FormCalloutLoader(private val formCalloutCallback: FormCalloutCallback) {

    /**
     * Set by the component injection in init; because the field is lateinit, reading it before
     * injection throws.
     */
    @Inject
    lateinit var baseServerRequestUtil: BaseServerRequestUtil

    private val calloutCache = CalloutCache()

    init {
        InjectionWrapper.getInstance()
            .getLanbedexApplication()
            .lanbedexComponent
            .inject(this)
    }

    fun load(
        context: Context,
        calloutData: CalloutData,
        relatedID: String?,
        relatedType: String?,
        formName: String,
        formVersionNumber: Int,
        formData: String,
        offlineMessage: String?
    ): CalloutOperation {

        val operation = CalloutOperation()

        // A cache hit calls onComplete synchronously, before load returns the operation to the
        // caller.
        val cachedResult = this.calloutCache.get(calloutData)

        if (null == cachedResult) {

            if (ConnectionUtil.getInstance().isConnected) {

                // A fresh instance per call keeps each request's response handler separate.
                val baseServerRequestUtil: BaseServerRequestUtil =
                    this.baseServerRequestUtil.newInstance()

                baseServerRequestUtil.init(context, { responseObject ->

                    if (responseObject.isSuccess) {

                        val response = responseObject.jsonResponse

                        val calloutResult = CalloutResult(
                            calloutData,
                            response.getString("calloutResult"),
                            response.optJSONObject("externalData") ?: JSONObject()
                        )

                        // Only the success path checks cancellation; a failed response reaches
                        // onError whether or not the operation was cancelled.
                        if (!operation.cancelled) {

                            // The cache gets copy() rather than the instance handed to onComplete.
                            this.calloutCache.set(calloutData, calloutResult.copy())
                            this.formCalloutCallback.onComplete(calloutResult)
                        }
                    } else if (!responseObject.isUserError) {

                        this.formCalloutCallback.onError(
                            responseObject.errorMessage
                                ?: context.getString(R.string.form_callout_error)
                        )
                    }
                }, null, HTTPExecutionMode.ASYNCHRONOUS)

                val jsonFormCalloutRequest = JSONFormCalloutRequest(
                    relatedID,
                    relatedType,
                    formName,
                    formVersionNumber,
                    calloutData.functionName,
                    calloutData.functionArguments,
                    formData
                )

                baseServerRequestUtil.sendFormCalloutRequest(jsonFormCalloutRequest)
            } else {

                // Offline calls never touch the cache or the network, so nothing is stored.
                this.formCalloutCallback.onError(
                    if (StringUtil.isNullOrEmpty(offlineMessage)) {
                        context.getString(R.string.form_callout_error)
                    } else {
                        offlineMessage!!
                    }
                )
            }
        } else {
            this.formCalloutCallback.onComplete(cachedResult)
        }

        // The caller can set cancelled on this object to keep a late response from being cached or
        // delivered.
        return operation
    }
}
