/*
 * Asks the user for a password in a dialog and checks it offline. The check combines the password
 * with the stored login username. On a match, it sends a local broadcast so in-process receivers
 * can unlock details. On a mismatch, it shows a separate failure alert. Dependency injection runs
 * in the constructor, so the preferences are ready before the dialog is built.
 */
package com.lanbedex.dm.framework.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SecurityUtil
import com.google.android.material.textfield.TextInputLayout
import org.raltalor.collect.android.views.DMEditText
import javax.inject.Inject

class PasswordUnlockDialogFragment : DialogFragment() {
    /**
     * Injecting in init fills sharedPreferences before onCreateDialog or any button click can read
     * it.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        // The text field is wrapped in a padded FrameLayout so that the custom view does not sit
        // flush against the dialog edges.
        val frameLayout = FrameLayout(context)
        val res = frameLayout.resources
        val horizontalPadding = res.getDimensionPixelSize(R.dimen.details_unlock_horizontal_padding)
        val verticalPadding = res.getDimensionPixelSize(R.dimen.details_unlock_vertical_padding)
        frameLayout.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )

        val textInputLayout = TextInputLayout(context)
        val editText = DMEditText(context).also {
            it.isSingleLine = true
            // Combining the text class with the password variation masks the typed characters.
            it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        textInputLayout.addView(editText)
        textInputLayout.hint = getString(R.string.details_unlock_alert_label)
        frameLayout.addView(textInputLayout)

        val alertDialog = AlertDialog.Builder(context).apply {
            setTitle(R.string.details_unlock_alert_message)
            setPositiveButton(R.string.details_unlock_alert_yes) { _: DialogInterface?, _: Int ->
                val password = sharedPreferences.loginUsername + editText.text
                if (SecurityUtil.getInstance().checkOfflineCredentials(password)) {
                    // Only receivers registered for this action through LocalBroadcastManager in
                    // the same process get it.
                    val intent = Intent(BROADCAST_DETAILS_UNLOCK)
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                } else {
                    // The failure alert goes through the parent fragment manager, so it is a
                    // separate dialog rather than an error on the text field.
                    AlertDialogFragment.newInstance(
                        "ignore",
                        getString(R.string.details_unlock_fail_title),
                        getString(R.string.details_unlock_fail_message),
                        getString(R.string.details_unlock_fail_confirm),
                        null,
                        true,
                        Bundle()
                    )
                        .show(parentFragmentManager, null)
                }
            }
            setNegativeButton(R.string.details_unlock_alert_cancel) { _: DialogInterface?, _: Int ->
                dismiss()
            }
            setView(frameLayout)
        }
        // Lets back presses or outside taps close the dialog without any broadcast.
        setCancelable(true)
        return alertDialog.create()
    }

    companion object {
        const val BROADCAST_DETAILS_UNLOCK = "broadcastDetailsUnlock"
    }
}
