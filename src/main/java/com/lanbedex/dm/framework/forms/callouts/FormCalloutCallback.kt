/*
 * Two outcomes per load: a CalloutResult on success, or a message on failure.
 */
package com.lanbedex.dm.framework.forms.callouts

/**
 * Receives the outcome of a callout load.
 */
interface FormCalloutCallback {

    fun onComplete(result: CalloutResult)

    fun onError(message: String)
}
