/*
 * Holds the create-account request fields; captchaResponseKey defaults to null when there is no
 * captcha.
 */
package com.lanbedex.citizenframeworklib.createaccount

data class JSONCreateAccount(
    val preferredLanguage: String,
    val deviceUUID: String,
    val osType: String,
    val appReleaseNum: Int,
    val formData: String,
    val captchaResponseKey: String? = null
)
