/*
 * Callback that receives an action together with its type and value strings.
 */
package com.lanbedex.dm.framework.cardactions

fun interface ActionHandler {
    fun handle(action: Action, type: String, value: String)
}
