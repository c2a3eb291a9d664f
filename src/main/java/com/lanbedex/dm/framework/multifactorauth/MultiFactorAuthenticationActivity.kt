/*
 * Screen driven by MultiFactorAuthenticationViewModel: a submit tap sends the typed code, the
 * progress event toggles the spinner and the button, and the result event either moves on to the
 * app's first screen, opens a captcha, or shows an error. A captcha answer comes back through
 * receiveCaptchaResult, which sends the same code again with it.
 */
package com.lanbedex.dm.framework.multifactorauth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.ui.dialogs.CaptchaDialog

/**
 * Asks for the code of the second login factor. The intent's "message" extra tells the user
 * where the code was sent. A verified code leads to the first screen of the app, which each
 * app chooses; a captcha demand shows the captcha and sends the code again with its answer.
 */
abstract class MultiFactorAuthenticationActivity : BaseActivity(), CaptchaDialog.CaptchaParent {

    private lateinit var viewModel: MultiFactorAuthenticationViewModel
    private lateinit var codeView: EditText
    private lateinit var errorView: TextView

    override fun getLayoutRes(): Int = R.layout.activity_multi_factor_authentication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched from the provider rather than constructed, so the same view model survives a
        // rotation.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(MultiFactorAuthenticationViewModel::class.java)

        findViewById<TextView>(R.id.multi_factor_message).text = intent?.getStringExtra("message")
        codeView = findViewById(R.id.multi_factor_code)
        errorView = findViewById(R.id.multi_factor_error)
        val progress = findViewById<ProgressBar>(R.id.multi_factor_progress)
        val submit = findViewById<Button>(R.id.multi_factor_submit)

        submit.setOnClickListener {
            // The old error is hidden before each send, so only the latest result's error is
            // shown.
            errorView.visibility = View.GONE
            viewModel.sendRequest(codeView.text.toString())
        }

        viewModel.progressEvent.observe(this) { inProgress ->
            val busy = inProgress == true
            progress.visibility = if (busy) View.VISIBLE else View.GONE
            // Disabled while busy, so a second tap cannot send the code twice at once.
            submit.isEnabled = !busy
        }

        viewModel.resultEvent.observe(this) { result ->
            when (result) {
                is MultiFactorResult.MultiFactorSuccessResult -> {
                    showFirstScreen()
                    // Finished after opening the first screen, so Back does not return to the code
                    // entry.
                    finish()
                }
                is MultiFactorResult.MultiFactorCaptchaResult -> CaptchaDialog().show(supportFragmentManager, "")
                is MultiFactorResult.MultiFactorErrorResult -> {
                    // An empty server message falls back to the generic multi_factor_error text.
                    errorView.text = if (result.message.isEmpty()) getString(R.string.multi_factor_error) else result.message
                    errorView.visibility = View.VISIBLE
                }
                null -> Unit
            }
        }
    }

    override fun receiveCaptchaResult(code: String?) {
        // The code is read from the field again, so edits made while the captcha was open are
        // sent; the captcha answer may be null.
        viewModel.sendRequest(codeView.text.toString(), code)
    }

    /**
     * Opens the screen the user lands on once logged in.
     */
    abstract fun showFirstScreen()
}
