/*
 * Contract for screens that show a failed callout's error message.
 */
package com.lanbedex.dm.framework.forms.callouts

/**
 * A host screen told when a form callout fails with a message.
 */
interface CallOutErrorHandler {

    fun onCallOutError(errorMessage: String)
}
