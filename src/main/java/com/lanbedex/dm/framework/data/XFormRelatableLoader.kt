/*
 * Loads the details of an XFormRelatable asynchronously and returns them as a Deferred result of
 * any type.
 */
package com.lanbedex.dm.framework.data

import android.content.Context

import kotlinx.coroutines.Deferred

interface XFormRelatableLoader {

    suspend fun loadDetailsAsync(context: Context?, relatable: XFormRelatable?): Deferred<Any?>
}
