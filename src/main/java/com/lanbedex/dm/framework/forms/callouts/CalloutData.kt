package com.lanbedex.dm.framework.forms.callouts

/**
 * What a form's callout() function asks for: the callout's name and its arguments as strings.
 * Equal name and arguments make equal data, which the cache relies on.
 */
data class CalloutData(
    val functionName: String,
    val functionArguments: List<String>
)
