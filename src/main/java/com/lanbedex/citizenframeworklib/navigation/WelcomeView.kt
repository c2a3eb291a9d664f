/*
 * Full-screen welcome overlay shown while startup data loads. Once inflated, it greets the stored
 * user by name, shows a profile image and a loading animation, and cycles through status messages.
 * A timer posted on the main looper dismisses it after TIME_OUT unless it is already leaving, and
 * setDataLoaded can also trigger the dismissal. Dismissal writes the welcome flag to shared
 * preferences, stops the message cycling and slides the view out. When the slide ends, the view is
 * detached, the navigation drawer is re-enabled and the optional container is notified.
 */
package com.lanbedex.citizenframeworklib.navigation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.Glide
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.LogUtil

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class WelcomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet)
  : ConstraintLayout(context, attrs) {

  @Inject
  lateinit var fileCacheUtil: BaseFileCacheUtil

  /**
   * Wall-clock time in milliseconds at which inflation finished; setDataLoaded measures elapsed
   * time against it.
   */
  private var startTime: Long = 0
  /**
   * Set only by exit, so the timeout runnable does nothing once the view is already leaving.
   */
  private var isDataLoaded: Boolean = false
  private val timeoutDelayedHandler = Handler(Looper.getMainLooper())
  /**
   * Kept so that setDataLoaded can cancel the same instance that onFinishInflate posted.
   */
  private var dataLoadedRunnable: Runnable? = null
  private val statusMessageHandler = Handler(Looper.getMainLooper())
  /**
   * Holds the message loop so that it can reschedule itself and so that exit can cancel its
   * pending step.
   */
  private var statusMessageRunnable: Runnable? = null

  /**
   * Looked up lazily on first use, which happens in onFinishInflate, after the child views exist.
   */
  private val welcomeNameView: TextView by lazy {
    findViewById<TextView>(R.id.welcome_text)
  }

  private val statusView: TextView by lazy {
    findViewById<TextView>(R.id.welcome_status)
  }

  private val welcomeImageView: ImageView by lazy {
    findViewById<ImageView>(R.id.welcome_image)
  }

  private val welcomeProgressView: ImageView by lazy {
    findViewById<ImageView>(R.id.welcome_progress)
  }

  interface WelcomeViewContainer {
    fun onWelcomeViewDismissed()
  }

  private var welcomeViewContainer: WelcomeViewContainer? = null

  // Injection happens once the view has been inflated
  override fun onFinishInflate() {
    super.onFinishInflate()
    CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)

    val citizenSharedPreferences = CitizenSharedPreferences(context)

    val userFullName = citizenSharedPreferences.getUserFullName()

    // Show slightly different message if this is first time user is using the app
    var welcomeString = R.string.welcome_text_initial
    if (citizenSharedPreferences.hasSeenWelcomeScreen()) welcomeString = R.string.welcome_text_subsequent

    val welcomeText = context.getString(welcomeString, userFullName)
    welcomeNameView.text = welcomeText
    startStatusMessageCycling()

    isDataLoaded = false

    // Set empty onClickListener so that views underneath this one are not accidentally clicked
    setOnClickListener {}

    // Runs TIME_OUT ms after inflation and dismisses the view if exit has not yet run.
    dataLoadedRunnable = Runnable {
      if (!isDataLoaded) {
        LogUtil.debug("View", "Timeout")
        exit()
      }
    }

    Glide.with(context)
      .load(R.drawable.welcome_loading)
      .into(welcomeProgressView)

    SelfServiceImageUtil.showProfileImage(welcomeImageView, false, null, false, null, fileCacheUtil)

    startTime = Date().time
    timeoutDelayedHandler.postDelayed(dataLoadedRunnable!!, TIME_OUT.toLong())

    readAccessibleWelcomeMessage(welcomeText)
  }

  private fun startStatusMessageCycling() {
    var messagePointer = 0
    val messages = resources.getStringArray(R.array.welcome_screen_loading_messages)
    val messageInterval = resources.getInteger(R.integer.welcome_message_interval_seconds)

    if (messages.isNotEmpty()) {
      // Shows the current message and then schedules the next one. For example, with three
      // messages and an interval of 2, they appear at 0, 2 and 4 seconds, and the loop stops once
      // the pointer reaches 3.
      val messageLoop = Runnable {
        statusView.text = messages[messagePointer]
        messagePointer++

        val runnable = statusMessageRunnable
        if (messagePointer < messages.size && runnable != null) {
          statusMessageHandler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(messageInterval.toLong()))
        }
      }

      // Assigned before the first run, so the loop finds itself in the field and can reschedule.
      statusMessageRunnable = messageLoop
      messageLoop.run()
    }
  }

  /**
   * Exits only when more than TIME_OUT ms have passed since inflation, and it cancels the pending
   * timer first. For example, a call at 2500 ms passes because 2500 > 2000. An earlier call does
   * nothing, which leaves the timer to exit.
   */
  fun setDataLoaded() {
    val endTime = Date().time
    if (endTime - startTime > TIME_OUT) {
      LogUtil.debug("View", "Setting isDataLoaded")
      timeoutDelayedHandler.removeCallbacks(dataLoadedRunnable!!)
      exit()
    }
  }

  // Accessibility
  private fun readAccessibleWelcomeMessage(welcomeText: String) {
    // Announce the welcome text after a short delay
    Handler(Looper.getMainLooper()).postDelayed(
      {
        @Suppress("DEPRECATION")
        announceForAccessibility(welcomeText)

      },
      ACCESSIBILITY_MESSAGE_DELAY.toLong()
    )
  }

  /**
   * The preference write and the callback removal happen at once, while detaching and drawer setup
   * wait for the slide-out animation to end.
   */
  private fun exit() {
    val citizenSharedPreferences = CitizenSharedPreferences(context)
    citizenSharedPreferences.setWelcomeScreenSeen(true)

    statusMessageRunnable?.let {
      statusMessageHandler.removeCallbacks(it)
    }

    isDataLoaded = true
    val animationOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
    animationOut.interpolator = FastOutSlowInInterpolator()
    animationOut.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {}
      override fun onAnimationRepeat(animation: Animation) {}
      override fun onAnimationEnd(animation: Animation) {
        // Local copies let Kotlin smart-cast the parent and context properties.
        val parent = parent
        if (parent is ViewGroup) {
          parent.removeView(this@WelcomeView)
        } else {
          visibility = View.GONE
        }

        val context = context
        // The elevation, drawer and container callback are handled only when the view is hosted in
        // a BaseNavigationActivity.
        if (context is BaseNavigationActivity) {
          CitizenSharedPreferences(context).setWelcomeScreenSeen(false)
          val defaultActionbarElevation = resources.getDimensionPixelSize(R.dimen.toolbar_elevation)
          context.supportActionBar!!.elevation = defaultActionbarElevation.toFloat()

          context.enableNavigationDrawer()
          welcomeViewContainer?.onWelcomeViewDismissed()
        }
      }
    })
    startAnimation(animationOut)
  }

  fun setWelcomeViewContainer(welcomeViewContainer: WelcomeViewContainer?) {
    this.welcomeViewContainer = welcomeViewContainer
  }

  companion object {
    /**
     * Used both for the posted dismiss timer and for the elapsed-time check in setDataLoaded.
     */
    private const val TIME_OUT = 2000 // ms
    private val ACCESSIBILITY_MESSAGE_DELAY = 500 // ms
  }
}
