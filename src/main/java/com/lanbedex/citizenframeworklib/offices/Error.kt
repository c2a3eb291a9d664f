/*
 * Closed set of errors, server or offline, each carrying a message.
 */
package com.lanbedex.citizenframeworklib.offices

sealed class Error(
    val message: String
) {
    class ServerError(message: String) : Error(message)
    class OfflineError(message: String) : Error(message)
}
