package com.lanbedex.citizenframeworklib.password

/**
 * Outcome of a change password request: whether it succeeded and the server's message.
 */
data class ChangePasswordResult(val success: Boolean, val message: String)
