/*
 * Shows a confirmation screen after an account is created and sends the user back through logout.
 * Callers start it with launch, which stores the success text in the intent under SUCCESS_TEXT.
 * onCreate reads that text back and renders it as HTML. The login button and the back key both end
 * in the same logout call.
 */
package com.lanbedex.citizenframeworklib.createaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.launchIntent
import com.lanbedex.citizenframeworklib.databinding.ActivityAccountCreatedBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.utils.StringUtil
import javax.inject.Inject

class AccountCreatedActivity : AppCompatActivity() {

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    init {
        // Injection runs at construction, before onCreate, so logoutRequestUtil is already set
        // when either exit path calls logout.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityAccountCreatedBinding = DataBindingUtil.setContentView<ActivityAccountCreatedBinding>(this, R.layout.activity_account_created)

        StringUtil.setHTML(intent.getStringExtra(SUCCESS_TEXT), activityAccountCreatedBinding.messageView)
        // The button reuses onBackPressed, so both exits take the same logout route.
        activityAccountCreatedBinding.loginButton.setOnClickListener { onBackPressed() }
        setSupportActionBar(activityAccountCreatedBinding.toolbar)
    }

    override fun onBackPressed() {
        // The bundle passes "suppressBiometric" as true on to the logout call.
        val args = bundleOf(
            "suppressBiometric" to true
        )
        logoutRequestUtil.logout(true, false, false, args, false)
    }

    companion object {

        fun launch(context: Context, successText: String) {
            val launchIntent = Intent(context, AccountCreatedActivity::class.java)
            launchIntent.putExtra(SUCCESS_TEXT, successText)
            context.launchIntent(launchIntent)
        }

        /**
         * This key is shared by launch, which writes the extra, and onCreate, which reads it.
         */
        private const val SUCCESS_TEXT = "successText"

    }
}
