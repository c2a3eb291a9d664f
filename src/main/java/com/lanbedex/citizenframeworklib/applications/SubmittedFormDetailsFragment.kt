/*
 * Shows one submitted form read-only. newInstance stores only the form's ID in the arguments, and
 * the form is read from the database inside a transaction on first use. The form's type picks
 * which dynamic screen definition supplies the fields. FormGenerator then fills the layout's
 * container with the form's values under those fields. When the type is unknown or no screen is
 * found, nothing is generated and the container stays empty.
 */
package com.lanbedex.citizenframeworklib.applications

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.utils.FormGenerator
import javax.inject.Inject

class SubmittedFormDetailsFragment : Fragment(R.layout.fragment_submitted_form_details) {

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * The form is lazy so the arguments are read only after newInstance has set them, on first
     * access in onViewCreated.
     */
    private val submittedForm: SubmittedForm by lazy {
        Transaction.get(object : Transaction.Getter<SubmittedForm>() {

            override fun get(): SubmittedForm =
                SubmittedFormDao.getInstance().readAtMostOneBySORID(
                    requireArguments().getString(KEY_SUBMITTED_FORM_ID)
                )
        })
    }

    /**
     * Injection runs at construction, before any lifecycle callback could use sharedPreferences.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, type "REPORT" gives "REPORT_DETAILS", and any type other than the three
        // listed gives null.
        val screenID = when (submittedForm.type) {
            "APPLICATION" -> "APPLICATION_DETAILS"
            "FORM" -> "FORM_DETAILS"
            "REPORT" -> "REPORT_DETAILS"
            else -> null
        }

        // The form is built only when a screen comes back. For an unknown type, a null ID is
        // passed here.
        DynamicScreenLoader.readIfExists(screenID)?.let { screen ->
            FormGenerator().generateReadOnlyForm(
                screen.fields,
                submittedForm.toMap(),
                view.findViewById<LinearLayout>(R.id.submitted_form_details),
                requireContext(),
                TextView(requireContext()).also { it.text = " " },
                null
            )
        }
    }

    companion object {

        private const val KEY_SUBMITTED_FORM_ID = "submittedFormID"

        fun newInstance(submittedForm: SubmittedForm): SubmittedFormDetailsFragment =
            SubmittedFormDetailsFragment().also {
                // Only the ID is stored, so a fragment recreated from its saved arguments reads
                // the form again from the database.
                it.arguments = bundleOf(KEY_SUBMITTED_FORM_ID to submittedForm.submittedID)
            }
    }
}
