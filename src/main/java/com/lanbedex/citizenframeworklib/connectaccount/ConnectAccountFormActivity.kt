/*
 * Shows a form for connecting an account to a back end system, chosen by a reference passed in the
 * launching intent. The activity builds one in-memory FormInstance and hosts a
 * FormInstanceFragment that reads that instance back through getFormInstance. The connect menu
 * item saves the fragment's data and then passes the configuration reference and form data to the
 * view model. The view model's events drive the progress bar, the captcha dialog and the error and
 * success alerts; a captcha result repeats the connect call with the captcha JSON. Dismissing the
 * success alert arrives as a local broadcast, and the back press either logs out or closes the
 * screen, depending on the intent extras.
 */
package com.lanbedex.citizenframeworklib.connectaccount

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.forms.AlertData
import com.lanbedex.citizenframeworklib.navigation.LandingActivity
import com.lanbedex.dm.framework.HeartBeatService
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler
import com.lanbedex.dm.framework.networking.AnalyticsTracker
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment
import com.lanbedex.dm.framework.ui.dialogs.CaptchaDialog
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.lanbedex.dm.framework.utils.ViewUtil

import javax.inject.Inject

import org.json.JSONObject

class ConnectAccountFormActivity : BaseSelfServiceActivity(), FormInstanceFragment.OnPageChangeListener,
    FormInstanceFragment.FormsExternalDataProvider, FormInstanceFragment.FormInstanceProvider, CallOutErrorHandler,
    CaptchaDialog.CaptchaParent {

    companion object {
        private const val BACK_END_SYSTEM_REFERENCE = "reference"
        private const val LOG_OUT_ON_EXIT = "logOutOnBack"
        private const val PREVIOUS_IMAGE_ID = "previousImageID"
        private const val GO_BACK_ON_SUCCESS = "goBackOnSuccess"

        /**
         * Returns an intent for this class which will show the connect account form for the given back end system.
         */
        fun newIntent(context: Context, backEndSystemReference: String, goBackOnSuccess: Boolean, logOutOnBack: Boolean): Intent {
            // goBackOnSuccess decides where the success alert leads, and logOutOnBack decides
            // whether a back press logs out or simply closes the screen.
            val intent = Intent(context, ConnectAccountFormActivity::class.java)
            intent.putExtra(BACK_END_SYSTEM_REFERENCE, backEndSystemReference)
            intent.putExtra(GO_BACK_ON_SUCCESS, goBackOnSuccess)
            intent.putExtra(LOG_OUT_ON_EXIT, logOutOnBack)
            return intent
        }
    }

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    private val appBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private var formInstance: FormInstance? = null
    private var connectMenuItem: MenuItem? = null
    /**
     * Defaults to true, so a back press logs out unless the caller passed false.
     */
    private val logOutOnExit: Boolean by lazy { intent.getBooleanExtra(LOG_OUT_ON_EXIT, true) }

    override fun getRelatedType(): String = "USER"

    /**
     * Read lazily from the DAO on first use; a missing reference extra becomes an empty string
     * before it reaches read.
     */
    private val backEndSystemConfiguration: BackEndSystemConfiguration by lazy {
        BackEndSystemConfigurationDao.getInstance().read(intent.getStringExtra(BACK_END_SYSTEM_REFERENCE).orEmpty())
    }

    /**
     * Keeps the last-page state reported by onPageTurn while the menu item does not exist yet, so
     * onPrepareOptionsMenu can apply it later; stays null until then.
     */
    private var lastPage: Boolean? = null

    /**
     * Starts at -1 and is written to the saved-state bundle in onSaveInstanceState.
     */
    private var previousImageID: Int = -1

    private val viewModel: ConnectAccountFormViewModel by viewModels()

    private val progressBar by lazy { findViewById<ProgressBar>(R.id.activity_back_end_system_progress) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Inject fields are already set while the
        // base class creates the activity.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this)

        super.onCreate(savedInstanceState)

        // The bar stays visible until the view model reports no operation in progress or
        // hideProgress is called.
        progressBar.visibility = View.VISIBLE
        setupToolbar()

        viewModel.showCaptchaEvent.observe(this, { showCaptcha() })
        viewModel.errorEvent.observe(this, { alertData -> showErrorAlert(alertData) })
        viewModel.successEvent.observe(this, { alertData -> showSuccessAlert(alertData) })
        viewModel.operationInProgressEvent.observe(this, { inProgress ->
            progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
        })
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and only the form instance has to be rebuilt.
        if (savedInstanceState == null) {
            addFragment()
        } else {
            // The restored fragment reads its form back through getFormInstance, so an in-memory
            // instance is provided again here.
            val formInstance = FormInstance()
            formInstance.formData = null
            formInstance.isInMemory = true
            formInstance.formTypeVersion = backEndSystemConfiguration.formType.latestFormTypeVersion
            this.formInstance = formInstance
        }
    }

    private fun showSuccessAlert(alertData: AlertData) {
        val args = bundleOf()

        // The request code "successEvent" is the value successAlertDismissedReceiver compares
        // against when the alert's choice is broadcast.
        AlertDialogFragment.newInstance("successEvent", alertData.title, alertData.message,
            getString(R.string.ok), null,
            false, args
        ).show(supportFragmentManager, "")
    }

    private val successAlertDismissedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, broadcastIntent: Intent?) {
            // Broadcasts with any other request code, such as the error alert's "ignore", are
            // ignored here.
            val requestCode = broadcastIntent?.getStringExtra("alertRequestCode")
            if ("successEvent" == requestCode) {
                // This reads the activity's own launching intent, not the broadcast intent.
                if (intent.getBooleanExtra(GO_BACK_ON_SUCCESS, false)) {
                    // Passing false closes the screen without logging out, even when logOutOnExit
                    // is true.
                    goBack(false)
                } else {
                    HeartBeatService.getInstance().startHeartBeat()
                    showLandingScreen()
                }
            }
        }
    }

    private fun showErrorAlert(alertData: AlertData) {
        val args = bundleOf()
        // With this request code, the broadcast receiver takes no action when the error alert is
        // dismissed.
        val ignore = "ignore"

        AlertDialogFragment.newInstance(ignore, alertData.title, alertData.message,
            getString(R.string.ok), null,
            true, args
        ).show(supportFragmentManager, "")
    }

    /**
     * Attaches the toolbar to this activity.
     */
    private fun setupToolbar() {
        setSupportActionBar(appBar)
        setToolbarActionBack()
    }

    override fun getToolbar(): Toolbar? {
        return appBar
    }

    /**
     * Attaches the main landing screen to this activity
     */
    private fun showLandingScreen() {
        // Starts the landing screen with the new-task and task-clearing flags, replacing any flags
        // already on the intent.
        val intent = Intent(this, LandingActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun showCaptcha() {
        CaptchaDialog().show(supportFragmentManager, "")
    }

    /**
     * Creates and attaches the form instance fragment to this activity.
     */
    private fun addFragment() {
        // The same steps run in onCreate on recreation; here the new instance's internalID is also
        // handed to the fragment, which then asks getFormInstance for it.
        val formInstance = FormInstance()
        formInstance.formData = null
        formInstance.isInMemory = true
        formInstance.formTypeVersion = backEndSystemConfiguration.formType.latestFormTypeVersion
        this.formInstance = formInstance
        val formInstanceFragment = FormInstanceFragment.newInstance(formInstance.internalID, false)

        // Uses replace, so any fragment already in the container is swapped out instead of
        // stacked.
        supportFragmentManager.beginTransaction().replace(
            R.id.activity_form_instance_content,
            formInstanceFragment
        ).commit()
    }

    /**
     * Convenience method for returning the displayed [FormInstanceFragment] in this activity.
     */
    private val formFragment: FormInstanceFragment
        get() = currentFragment as FormInstanceFragment

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_form_instance_content)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_back_end_system_form
    }

    /**
     * not needed
     */
    override fun handleFormEnd(): View? {
        return null
    }

    /**
     * not needed
     */
    override fun getPrepopulatedFormsExternalData(): JSONObject? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment receives every result after the base class, whatever the request code.
        formFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The fragment gets the first chance at each touch, and the activity's normal dispatch
        // runs only when the fragment does not handle it.
        if (!formFragment.handleTouchEvent(ev)) {
            super.dispatchTouchEvent(ev)
        }
        // The touch is reported as consumed in both cases.
        return true
    }

    /**
     * store the previous image mark.
     */
    override fun onSaveInstanceState(outstate: Bundle) {
        outstate.putInt(PREVIOUS_IMAGE_ID, this.previousImageID)
        super.onSaveInstanceState(outstate);
    }

    private fun goBack(logOut: Boolean) {
        if (logOut) {
            // On this path the fragment's onScreenClose is not called, and the activity is not
            // popped here.
            logoutRequestUtil.logout(
                true,
                false,
                false,
                bundleOf(),
                false
            )
        } else {
            // The fragment is told it is closing before the activity handles the back press and
            // plays the slide-out animation.
            formFragment.onScreenClose()

            super.onBackPressed()
            ViewUtil.slideOutActivity(this)
        }
    }

    override fun onBackPressed() {
        goBack(logOutOnExit)
    }

    /**
     * Callback which is triggered when a page of the form has been turned.
     */
    override fun onPageTurn(isLastPage: Boolean) {
        setupConnectMenuItem(isLastPage)
    }

    private fun setupConnectMenuItem(isLastPage: Boolean) {

        // If the menu has not been prepared yet, the state is only stored. For example,
        // onPageTurn(true) arriving first sets lastPage to true, and the later
        // onPrepareOptionsMenu replays setupConnectMenuItem(true).
        if (connectMenuItem != null) {
            val fragment = formFragment
            var enableNext = false
            // On the last page the connect item appears; next is disabled when previous is
            // enabled, otherwise next is hidden. On any other page the connect item is hidden and
            // next is shown again.
            if (isLastPage) {
                connectMenuItem?.isVisible = true
                fragment.hidePreviousButtonIfDisabled()
                if (fragment.isPreviousButtonEnabled) {
                    // If at last screen check the previous button
                    // status. If previous button is enabled,
                    // disable next button
                    fragment.setNextButtonEnabled(false)
                } else {
                    // Hide next button, display submit button
                    fragment.setNextButtonVisible(false)
                }
            } else {
                connectMenuItem?.isVisible = false
                enableNext = true
            }
            if (enableNext) {
                fragment.setNextButtonVisible(true)
            }
        } else {
            this.lastPage = isLastPage
        }
    }

    /**
     * Provides the formsExternalData needed by the callout service.
     */
    override fun getFormsExternalData(): JSONObject {
        // Reads the value from a CitizenSharedPreferences instance built on this activity, not
        // from the injected sharedPreferences field.
        return CitizenSharedPreferences(this).formsExternalData
    }

    /**
     * Provides the form instance used by the fragment. In this class, only one is available --
     * the one that is being filled out.
     */
    override fun getFormInstance(internalID: Long): FormInstance? {
        // The internalID is ignored; the single instance is returned, or null if onCreate has not
        // set it yet.
        return formInstance
    }

    override fun getRelatedID(): String? {
        return null
    }


    override fun showProgress(message: String?) {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun onFormLoadComplete(screenName: String?) {
        formFragment.showForm()
    }

    override fun onCallOutError(errorMessage: String) {
        showServerError(errorMessage, "formCallOut")
    }

    override fun getEarlySubmitButtonLabel(): String {
        return ""
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun passedCustomConstraints(isPrevious: Boolean): Boolean {
        return false
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.back_end_system_connect, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The item is looked up again on each prepare, and a stored page state is applied once the
        // item exists.
        connectMenuItem = menu.findItem(R.id.back_end_system_connect)
        val lastPage = this.lastPage
        if (lastPage != null) {
            setupConnectMenuItem(lastPage)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.back_end_system_connect) {

            val fragment = formFragment

            val invalidateFields = true

            // The lambda runs after the fragment's save and reads the form data from formInstance
            // at that point; a null instance or null data gives an empty string.
            fragment.saveDataToDB(false, true, invalidateFields) {
                val configRef = backEndSystemConfiguration.reference
                val formData = formInstance?.getFormData().orEmpty()

                viewModel.connectAccount(configRef, formData)
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun receiveCaptchaResult(captchaJson: String?) {
        // Posting to the main looper makes connectAccount run on the main thread, whatever thread
        // delivers the captcha result.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val configRef = backEndSystemConfiguration.reference
            val formData = formInstance?.getFormData().orEmpty()
            viewModel.connectAccount(configRef, formData, captchaJson)
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered only between onStart and onStop, so a success-alert broadcast
        // sent while the activity is stopped does not reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            successAlertDismissedReceiver,
            IntentFilter("broadcastAlertChoice")
        )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(successAlertDismissedReceiver)
        super.onStop()
    }
}
