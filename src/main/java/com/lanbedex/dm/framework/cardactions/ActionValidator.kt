/*
 * Gets only the type string, so a validator can't see the card or the card's other actions.
 */
package com.lanbedex.dm.framework.cardactions

/**
 * Decides which card action types a message card may offer. A single-method interface, so a
 * lambda can be passed wherever a validator is expected.
 */
fun interface ActionValidator {
    fun isValid(type: String): Boolean
}
