/*
 * Hosts a form whose file comes from the app's assets, pairing a LocalFormViewModel subclass with
 * a FormInstanceFragment. onCreate may leave early for an active session. Otherwise it forces a
 * logged-in state, observes the view model's load, alert and busy events, and sets up the toolbar.
 * When formLoadedEvent fires, a fragment is placed in the content container and reads its instance
 * back through getFormInstance, which returns the view model's single FormInstance. Touch,
 * activity-result and advance calls go to whichever fragment currently fills that container.
 */
package com.lanbedex.citizenframeworklib.forms

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.ToolbarNavigationButton
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import org.raltalor.collect.android.activities.DrawActivity
import org.raltalor.collect.android.listeners.AdvanceToNextListener

/**
 * Subclasses supply the view model and screen name, and may override the toolbar button,
 * navigation hiding and the session-abort check.
 */
abstract class LocalFormActivity : AppCompatActivity(), FormInstanceFragment.FormInstanceProvider, AdvanceToNextListener,
        FormInstanceFragment.OnPageChangeListener, DrawActivity.DrawActivityLauncher {

    /**
     * Records whether onCreate found the user logged out, so onDestroy can undo the forced
     * logged-in flag.
     */
    private var fakeLoginState = false; //HACK: Set to true to mimic a logged in state

    /**
     * Resolved on first use, which has to come after setContentView in onCreate.
     */
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.activity_form_instance_progress) }

    protected abstract val viewModel: LocalFormViewModel

    abstract val screenName: String

    open val toolbarNavigationButton: ToolbarNavigationButton
            get() = ToolbarNavigationButton.BACK

    open fun hideNavigation() = false

    open fun abortWhenActiveSession(): Boolean = false

    /**
     * Fixed answers for the form-host callbacks: no related record, an empty early-submit label,
     * custom constraints always pass and the session timer is ignored.
     */
    override fun handleFormEnd(): Nothing?  = null
    override fun getRelatedType(): String = ""
    override fun getRelatedID(): String = ""
    override fun getEarlySubmitButtonLabel(): String = ""
    override fun passedCustomConstraints(complete: Boolean): Boolean = true
    override fun ignoreSessionTimer(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_local_form_instance)

        val preferences = CitizenSharedPreferences(this)
        val lastScreen = preferences.getLastScreen()
        // Leaves without showing the form when the subclass opts in, a user is logged in and the
        // last recorded screen is set and is neither of the two listed names; a lastScreen of
        // "forgotPasswordActivity" lets the form open.
        if (abortWhenActiveSession() && preferences.isLoggedIn()
            && (!lastScreen.isNullOrEmpty() && lastScreen != "forgotPasswordActivity" && lastScreen != "createAccountActivity")) {
            // Calls the parent finish directly, so the slide-out transition in the overridden
            // finish does not run on this path.
            super.finish()
            return
        }
        preferences.setLastScreen(screenName)
        // Has to be read before setLoggedIn(true) on the next line, or it would always be false.
        fakeLoginState = !preferences.isLoggedIn()
        preferences.setLoggedIn(true)

        // Fires once the view model has copied the form and filled formInstance; the fragment is
        // built from that instance's internal ID.
        viewModel.formLoadedEvent.observe(this, Observer { ignored ->
            val fragment: FormInstanceFragment = FormInstanceFragment.newInstance(
                    viewModel.formInstance.internalID,
                    false,
                    hideNavigation(),
                    false
            )
            // replace rather than add, so a repeated load leaves one form fragment in the
            // container.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.activity_form_instance_content, fragment)
                    .commit()
        })

        viewModel.showAlertEvent.observe(this, Observer { alertData ->
            AlertUtil().showNotificationAlert(
                    this,
                    alertData.message,
                    alertData.title,
                    getString(R.string.ok),
                    null
            )
        })

        // A null value counts as idle, so the bar stays hidden until an operation starts.
        viewModel.getOperationInProgress().observe(this, Observer { locked ->
            progressBar.visibility = if (locked == true) View.VISIBLE else View.GONE
        })

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // NONE leaves the toolbar without a navigation icon; BACK gets an arrow and any other
        // value a close icon, and both call onBackPressed.
        if (toolbarNavigationButton != ToolbarNavigationButton.NONE) {
            val icon: Int = if (toolbarNavigationButton == ToolbarNavigationButton.BACK) R.drawable.ic_arrow_back else R.drawable.ic_close
            val contentDescription = if (toolbarNavigationButton == ToolbarNavigationButton.BACK) R.string.nav_button_back else R.string.nav_button_close
            toolbar.apply {
                setNavigationIcon(icon);
                setNavigationContentDescription(contentDescription)
                setNavigationOnClickListener { onBackPressed() }
            }
        }
    }

    /**
     * Ignores internalID, because this activity holds only the view model's instance.
     */
    override fun getFormInstance(internalID: Long): FormInstance {
        return viewModel.formInstance
    }

    /**
     * Looks the fragment up in the content container on each access; before the load event has
     * placed one, callers get a new unattached FormInstanceFragment instead of null.
     */
    protected val formFragment: FormInstanceFragment
        get() {
            val formInstanceFragment: FormInstanceFragment? = supportFragmentManager.findFragmentById(R.id.activity_form_instance_content) as? FormInstanceFragment
            return formInstanceFragment ?: FormInstanceFragment()
        }

    override fun onPageTurn(lastPage: Boolean) {
        
    }

    override fun advance() {
        // Moves the hosted fragment on to its next page.
        formFragment.next()
    }

    /**
     * Except on the early-leave path in onCreate, finishing also plays the slide-out transition.
     */
    override fun finish() {
        super.finish()
        ViewUtil.slideOutActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Forwarded to the current form fragment after the activity's own handling.
        formFragment.onActivityResult(requestCode, resultCode, intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun dispatchTouchEvent(ev: MotionEvent) = when (formFragment.handleTouchEvent(ev)) {
        true -> true
        else -> {
            super.dispatchTouchEvent(ev)
            true
        }
    }

    override fun onDestroy() {
        // Undoes the flag only when this activity was the one that forced it on in onCreate.
        if (fakeLoginState == true) CitizenSharedPreferences(this).setLoggedIn(false) //HACK: Force back to a logged out state
        super.onDestroy()
    }

    /**
     * The message is not shown; only the progress bar is toggled, the same bar the
     * operation-in-progress observer drives.
     */
    override fun showProgress(message: String?) {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun onFormLoadComplete(formData: String?) {
        // formData is not used; the fragment renders the form it already holds.
        formFragment.showForm()
    }
}
