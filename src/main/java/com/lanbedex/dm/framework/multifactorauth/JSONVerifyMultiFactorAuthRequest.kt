package com.lanbedex.dm.framework.multifactorauth

import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * Body of verifyMFACode: the code the user typed, the key of the pending login and, when the
 * server asked for one, the captcha answer. The device UUID is sent by JSONBaseRequest's own field,
 * which the constructor argument matches.
 */
class JSONVerifyMultiFactorAuthRequest(
        val code: String,
        val authKey: String?,
        val preferredLanguage: String,
        @Suppress("UNUSED_PARAMETER") deviceUUID: String?,
        val captchaCode: String?) : JSONBaseRequest()
