/*
 * Reads redirect-login settings once from the DMAuthenticationConfig.json asset and exposes the
 * login URL, logout URL and access-code parameter. Placeholders in the URLs are filled with other
 * values from the same file.
 */
package com.lanbedex.dm.framework.login

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import org.raltalor.collect.android.utilities.AssetUtil

@Singleton
class RedirectAuthConfiguration @Inject constructor(context: Context) {

    var loggedIn = false

    val loginURL: String
    val logoutUrl: String
    val accessCodeParameter: String

    private val configJSON = AssetUtil.getJSONFromAsset(context, "DMAuthenticationConfig.json")
    /**
     * A missing file, object or flag all count as disabled.
     */
    private val isRedirectAuthenticationEnabled =
        configJSON?.optJSONObject("externalAuthenticationEnabled")?.optBoolean("value")
            ?: false

    init {
        accessCodeParameter = parseString("accessCodeParameter")
        val loginSuccessURL = parseString("loginSuccessURL")
        val logoutSuccessURL = parseString("logoutSuccessURL")
        // For example, "x?r={loginSuccessURL}" with loginSuccessURL "y" becomes "x?r=y". When
        // disabled, every value and both URLs are empty strings.
        loginURL = parseString("loginURL")
            .replace("{loginSuccessURL}",loginSuccessURL)
            .replace("{accessCodeParameter}", accessCodeParameter)
        logoutUrl = parseString("logoutURL").replace("{logoutSuccessURL}", logoutSuccessURL)
    }

    private fun parseString(objectName: String): String {
        return if (isRedirectAuthenticationEnabled) {
            configJSON?.optJSONObject(objectName)?.optString("value") ?: ""
        } else {
            ""
        }
    }
}
