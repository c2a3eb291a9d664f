/*
 * Holds one mutable flag, false until set; nothing here resets it.
 */
package com.lanbedex.dm.framework.forms.callouts

/**
 * Handle on one callout load. Once cancelled, a late result is dropped.
 */
class CalloutOperation {

    var cancelled: Boolean = false
}
