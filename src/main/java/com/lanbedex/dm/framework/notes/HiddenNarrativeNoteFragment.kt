/*
 * Shows a hidden narrative note as a generated form, read-only or editable depending on the mode
 * in the view model's FormData. The fragment observes progress, form data, a create-error event
 * and menu visibility from HiddenNarrativeNoteViewModel, while FormGenerator builds, validates and
 * collects the field values. Menu items route to the view model for edit and save, or to
 * base-class calls for completing and deleting. A local "broadcastAlertChoice" broadcast, listened
 * for only between onStart and onStop, finishes the activity. Data loads only when the view model
 * holds no note or the fragment is created fresh.
 */
package com.lanbedex.dm.framework.notes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.databinding.ActivityDynamicFormOverlayBinding
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.FormGenerator.FormMode

class HiddenNarrativeNoteFragment : BaseNoteFragment() {

    val viewModel: HiddenNarrativeNoteViewModel by viewModels()

    private lateinit var binding: ActivityDynamicFormOverlayBinding

    /**
     * One generator per fragment: save and complete validate and read whatever form showForm last
     * built into it.
     */
    private val formGenerator = FormGenerator()

    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
        // Without this flag the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ActivityDynamicFormOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.operationInProgress.observe(viewLifecycleOwner) {
            // A null value counts as not in progress and hides the spinner.
            binding.formProgress.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        viewModel.data.observe(viewLifecycleOwner) {
            // The view model must not post null here, since the non-null assertion throws on it.
            showForm(it!!)
        }

        viewModel.createErrorEvent.observe(viewLifecycleOwner) {
            val dialog = AlertDialogFragment.newInstance(
                    REQUEST_ERROR,
                    null,
                    getString(R.string.note_no_narrative_create_error),
                    getString(R.string.ok),
                    null,
                    true,
                    bundleOf()
            )

            // The empty tag means the dialog cannot be found again by tag.
            dialog.show(childFragmentManager, "")
        }

        val note = loadNote(false)
        setScreenTitle(note)

        // Loads on first creation, and on recreation when the view model holds no note. Otherwise
        // the view model keeps its data and the observers redisplay it.
        if (savedInstanceState == null || viewModel.note == null) {
            viewModel.loadData(note, viewNoteScreenID, editNoteScreenID, isNew)
        }
    }

    private fun showForm(formData: HiddenNarrativeNoteViewModel.FormData) {
        // Clearing first makes each new FormData, such as after startEditMode, rebuild the form
        // instead of appending to it.
        binding.formContainer.removeAllViews()
        val relatableScreenLabel = AppCompatTextView(requireContext()).apply {
            text = " "
        }

        // Only VIEW builds the read-only form; any other mode builds an editable form with screen
        // validations and the note's related clients.
        if (formData.mode == FormMode.VIEW) {
            formGenerator.generateReadOnlyForm(formData.fields, formData.data, binding.formContainer, requireContext(), relatableScreenLabel)
        } else {
            formGenerator.generateForm("note", formData.fields, formData.data, binding.formContainer, requireContext(), relatableScreenLabel, formData.screenValidations, noteRelatable.clientRelatable.clients, FormMode.EDIT)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so the broadcast is only acted on
        // while the fragment is started.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(errorBroadcastReceiver, IntentFilter("broadcastAlertChoice"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(errorBroadcastReceiver)
        super.onStop()
    }

    private val errorBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // activity is null once detached, in which case nothing happens.
            activity?.finish()
        }
    }

    override fun onTimeout() {
        // No action required
    }

    override fun onBackPressed() {
        // New notes always finish; existing notes finish only when the view model reports it did
        // not handle the back press.
        if (isNew || !viewModel.handleBackPress()) {
            activity?.finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.hidden_narrative_note, menu)
    }

    private var editMenuItem: MenuItem? = null
    private var saveMenuItem: MenuItem? = null
    private var completeMenuItem: MenuItem? = null
    private var deleteMenuItem: MenuItem? = null

    override fun onPrepareOptionsMenu(menu: Menu) {
        editMenuItem = menu.findItem(R.id.hidden_narrative_note_edit)
        saveMenuItem = menu.findItem(R.id.hidden_narrative_note_save)
        completeMenuItem = menu.findItem(R.id.hidden_narrative_note_complete)
        deleteMenuItem = menu.findItem(R.id.hidden_narrative_note_delete)

        // onPrepareOptionsMenu can run many times, so old observers are removed first to avoid
        // stacking duplicate observers.
        viewModel.menuDataEvent.removeObservers(viewLifecycleOwner)
        viewModel.menuDataEvent.observe(viewLifecycleOwner) {
            // Safe calls cover items missing from the inflated menu.
            editMenuItem?.isVisible = it.editVisible
            saveMenuItem?.isVisible = it.saveVisible
            completeMenuItem?.isVisible = it.completeVisible
            deleteMenuItem?.isVisible = it.deleteVisible
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.hidden_narrative_note_edit -> {
                viewModel.startEditMode()
                true
            }
            R.id.hidden_narrative_note_save -> {
                // Validates the form and does not save if validation fails
                val valid = formGenerator.validateForm()

                if (valid) {
                    // Validations passed, save the form data
                    val formData = formGenerator.saveFormHashMap()

                    // Save is followed by onBackPressed, which finishes at once for a new note and
                    // otherwise defers to the view model.
                    viewModel.save(formData, isNew)

                    onBackPressed()
                }

                true
            }
            R.id.hidden_narrative_note_complete -> {

                val note = viewModel.note

                // Nothing happens until the view model has a loaded note.
                if (note != null) {
                    // If isNew, validate and save form data
                    val proceed = if (isNew) {
                        val valid = formGenerator.validateForm()

                        if (valid) {
                            // Validations passed, save the form data
                            val formData = formGenerator.saveFormHashMap()

                            viewModel.save(formData, isNew)
                        }

                        valid
                    } else {
                        true
                    }

                    if (proceed) {
                        completeNote(note)
                    }
                }

                true
            }
            R.id.hidden_narrative_note_delete -> {
                val note = viewModel.note

                if (note != null ) {
                    // A new note is discarded by leaving, since onBackPressed always finishes when
                    // isNew is true.
                    if (isNew) {
                        onBackPressed()
                    } else {
                        deleteDraftNote(note)
                    }
                }

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNoteCompleted() {
        super.onNoteCompleted()
        // After the base class handles completion, the hosting activity is closed.
        requireActivity().finish()
    }

    /**
     * These report constant values to the base class: no attachments, no blocking operation, no
     * empty text and no visible dialog.
     */
    override fun hasAttachments(): Boolean = false

    override fun isBlockingOperationInProgress(): Boolean = false

    override fun isTextEmpty(): Boolean = false

    override fun isDialogVisible(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so form fields that launched other activities receive their results.
        formGenerator.onActivityResult(requestCode, resultCode, data)
    }
}

/**
 * Request key given to the create-error dialog.
 */
private const val REQUEST_ERROR = "requestError"
