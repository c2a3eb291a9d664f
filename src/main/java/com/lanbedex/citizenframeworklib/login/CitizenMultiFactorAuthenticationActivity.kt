package com.lanbedex.citizenframeworklib.login

import android.content.Context
import android.content.Intent

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationActivity

import javax.inject.Inject

class CitizenMultiFactorAuthenticationActivity : MultiFactorAuthenticationActivity() {

  @Inject
  lateinit var citizenSharedPreferences: CitizenSharedPreferences

  init {
    // Injection runs in the constructor, so citizenSharedPreferences is set before showFirstScreen
    // can use it.
    CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
  }

  override fun showFirstScreen() {
    // If the activity has no intent, or no navigateTo extra, a null navigation target is passed
    // on.
    CitizenLoginRequestUtil.showFirstScreen(
      this,
      -1,
      citizenSharedPreferences,
      intent?.getStringExtra(KEY_NAVIGATE_TO)
    )
  }

  companion object {

    /**
     * newIntent writes this key and showFirstScreen reads it back, so both must use it.
     */
    private const val KEY_NAVIGATE_TO = "navigateTo"

    /**
     * Creates an Intent to launch [CitizenMultiFactorAuthenticationActivity] with a message to display to the user.
     * @param message The message to display to the user with the prompt for the MFA challenge.
     * @param navigateTo Optional navigation target passed on to the first screen.
     */
    fun newIntent(
      context: Context,
      message: String,
      navigateTo: String?
    ): Intent {
      val intent = Intent(context, CitizenMultiFactorAuthenticationActivity::class.java)
      intent.putExtra("message", message)
      // navigateTo may be null; it is then read back as null.
      intent.putExtra(KEY_NAVIGATE_TO, navigateTo)
      return intent
    }

  }

}
