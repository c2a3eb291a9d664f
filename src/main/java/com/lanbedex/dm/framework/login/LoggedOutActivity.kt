/*
 * Screen with no layout of its own: on creation it clears the redirect login flag, starts the
 * login screen built by the logout util and closes itself.
 */
package com.lanbedex.dm.framework.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import javax.inject.Inject

/**
 * Target of the external sign-out page's return address. The external session has ended, so the
 * redirect login is marked signed out and the login screen is shown again in place of this one.
 */
class LoggedOutActivity : AppCompatActivity() {

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    @Inject
    lateinit var redirectAuthConfiguration: RedirectAuthConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the lateinit properties below are read, or reading them
        // throws.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)

        redirectAuthConfiguration.loggedIn = false
        startActivity(logoutRequestUtil.getLoginScreenIntent(this))
        // Finishing removes this screen, so Back from the login screen does not return here.
        finish()
    }
}
