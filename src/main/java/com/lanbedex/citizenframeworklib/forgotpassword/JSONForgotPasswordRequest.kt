/*
 * Groups the values of a forgot-password request: device and app details, form data and URLs.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

internal data class JSONForgotPasswordRequest(
    val preferredLanguage: String,
    val deviceUUID: String,
    val osType: String,
    val appReleaseNum: Int,
    val formData: String,
    val serverUrl: String,
    val resetPasswordLink: String,
)
