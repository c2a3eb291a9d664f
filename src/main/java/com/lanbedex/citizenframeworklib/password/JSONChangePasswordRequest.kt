package com.lanbedex.citizenframeworklib.password

/**
 * The current password and the one to replace it.
 */
data class JSONChangePasswordRequest(
    val currentPassword: String,
    val newPassword: String,
)
