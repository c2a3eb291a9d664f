package com.lanbedex.citizenframeworklib.forgotpassword

/**
 * The new password form data for the reset request that requestID names.
 */
internal data class JSONResetPasswordRequest(
    val preferredLanguage: String,
    val deviceUUID: String,
    val formData: String,
    val requestID: String?,
)
