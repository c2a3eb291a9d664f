package com.lanbedex.dm.framework.forms.callouts

/**
 * Keeps one result per function name. A newer result for the same name replaces the older one.
 */
internal class CalloutCache {

    private val cache: MutableMap<String, CalloutResult> = mutableMapOf()

    operator fun set(key: CalloutData, calloutResult: CalloutResult) {
        // Calls with no arguments are never cached.
        if (key.functionArguments.isNotEmpty())
            cache[key.functionName] = calloutResult
    }

    // A cached result is only reused when it was produced with the same arguments
    operator fun get(calloutData: CalloutData): CalloutResult? {
        val result = cache[calloutData.functionName]
        if (result?.calloutData?.functionArguments == calloutData.functionArguments)
            return result
        return null
    }
}
