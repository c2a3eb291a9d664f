/*
 * Drives a note screen that switches between a read-only view form and an editable form, each
 * built from its own dynamic screen definition. loadData fetches both definitions and the note's
 * values off the main thread, then publishes a FormData and MenuData pair through LiveData.
 * startEditMode, showViewScreen and handleBackPress move between modes by rebuilding the note
 * values and publishing again. save rewrites the note text, hands the form results to
 * NoteFormSaver and queues an upload. The cached screen definitions, note and currentMode are
 * shared state that later calls read, so loadData must run first.
 */
package com.lanbedex.dm.framework.notes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Note
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.upload.NoteUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.FormGenerator.FormMode
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalTime

class HiddenNarrativeNoteViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Starts true from init and is cleared only when a screen is published, so on the create-error
     * path it stays true.
     */
    private val _operationInProgress = MutableLiveData<Boolean>()
    private val _menuDataEvent = MutableLiveData<MenuData>()
    /**
     * Carries no payload; posting null signals that a new note cannot be created.
     */
    private val _createErrorEvent = SingleLiveEvent<Void?>()
    private val _data = MutableLiveData<FormData?>()

    @get:JvmName("getOperationInProgress")
    val operationInProgress: LiveData<Boolean> = _operationInProgress

    @get:JvmName("getMenuDataEvent")
    val menuDataEvent: LiveData<MenuData> = _menuDataEvent

    @get:JvmName("getCreateErrorEvent")
    val createErrorEvent: LiveData<Void?> = _createErrorEvent

    @get:JvmName("getData")
    val data: LiveData<FormData?> = _data

    /**
     * Compared by equality in loadData, so passing an equal note again skips all reloading.
     */
    var note: Note? = null

    private var viewDynamicScreen: DynamicScreenData? = null
    private var editDynamicScreen: DynamicScreenData? = null
    /**
     * Read by handleBackPress; it changes only inside the private show methods, which run after
     * the note values are rebuilt in a coroutine.
     */
    private var currentMode = FormMode.VIEW

    init {
        // Must run before anything touches uploadHandlerGroup or sharedPreferences, because both
        // are lateinit.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
        _operationInProgress.value = true
    }

    fun loadData(note: Note, viewScreenID: String, editScreenID: String, isNew: Boolean) {
        // When the same note arrives again, for example after a configuration change, the LiveData
        // values already posted are kept.
        if (note != this.note) {
            this.note = note
            viewModelScope.launch {
                viewDynamicScreen = loadDynamicScreen(viewScreenID)
                editDynamicScreen = loadDynamicScreen(editScreenID)
                val noteData = loadNoteData(note)
                // An edit screen with no fields counts as absent, e.g. a loaded definition with an
                // empty field list gives false.
                val screenExists = editDynamicScreen != null && !(editDynamicScreen?.fields ?: emptyList()).isEmpty()
                if (isNew) {
                    if (screenExists) {
                        showEditScreen(noteData)
                    } else {
                        // Cannot create
                        _createErrorEvent.postValue(null)
                    }
                } else {
                    // An existing note always opens in view mode, even when the edit screen is
                    // missing.
                    showViewScreen(noteData)
                    _operationInProgress.postValue(false)
                }
            }
        }
    }

    private fun showEditScreen(noteData: HashMap<String, String>) {
        currentMode = FormMode.EDIT
        _data.postValue(FormData(
                editDynamicScreen?.fields ?: emptyList(),
                noteData,
                editDynamicScreen?.validations ?: emptyList(),
                FormMode.EDIT
        ))
        _menuDataEvent.postValue(MenuData(
                false,
                true,
                false,
                false
        ))
        _operationInProgress.postValue(false)
    }

    private fun showViewScreen(noteData: HashMap<String, String>) {
        currentMode = FormMode.VIEW
        // Edit is offered only when the edit screen has fields and the note is modifiable; note!!
        // relies on loadData having set note.
        val editVisible = (editDynamicScreen?.fields ?: emptyList()).isNotEmpty() && note!!.isModifiable
        _data.postValue(FormData(
                viewDynamicScreen?.fields ?: emptyList(),
                noteData,
                editDynamicScreen?.validations ?: emptyList(),
                FormMode.VIEW
        ))
        // Complete is offered only for draft notes, and only when drafts are enabled.
        val completeVisible = sharedPreferences.isNoteDraftEnabled && note!!.isModifiable && note!!.isDraft
        // Unlike complete, delete does not check isDraft; it needs both preference flags and a
        // modifiable note.
        val deleteVisible = (sharedPreferences.isNoteDraftEnabled
                && sharedPreferences.isDeleteDraftNoteEnabled
                && note!!.isModifiable)
        _menuDataEvent.postValue(MenuData(
                editVisible,
                false,
                completeVisible,
                deleteVisible
        ))
        _operationInProgress.postValue(false)
    }

    /**
     * Builds on the IO dispatcher the key-to-value map the form reads.
     */
    private suspend fun loadNoteData(note: Note): HashMap<String, String> {
        return withContext(Dispatchers.IO) {
            val data = HashMap<String, String>()

            // add the note details into the hashmap to use in screen

            val noteDate = note.createdDateTime
            val noteType = sharedPreferences.readNoteType(note.noteType)
            data["noteType"] = noteType.reference

            if(noteDate != null) {
                data["noteDate"] = DateUtil.getISODateString(noteDate)
                // A note without createdDateTime gets none of the three date and time keys.
                val startTime = DateUtil.parseTimeAsString(LocalTime.fromDateFields(noteDate))
                data["noteStartTime"] = startTime
                val startDateTimeUTC = DateUtil.getUTCDateTimeString(noteDate)
                data["noteStartDateTime"] = startDateTimeUTC
            }

            data["noteMethod"] = note.method
            data["noteLocation"] = note.location

            // add 'with' and 'about'
            data["noteWith"] = note.withClientsString
            data["noteAbout"] = note.aboutClientsString

            // add the fields too
            for (dynamicData in note.dynamicData) {
                data[dynamicData.fieldID] = dynamicData.value
            }

            data
        }
    }

    private suspend fun loadDynamicScreen(screenID: String): DynamicScreenData? {
        return withContext(Dispatchers.IO) {
            loadDynamicScreenData(screenID)
        }
    }

    private fun loadDynamicScreenData(screenID: String): DynamicScreenData? = DynamicScreenLoader.readIfExists(screenID)

    fun startEditMode() {
        note?.let {
            viewModelScope.launch {
                val noteData = loadNoteData(it)
                showEditScreen(noteData)
            }
        }
    }

    fun showViewScreen() {
        note?.let {
            viewModelScope.launch {
                val noteData = loadNoteData(it)
                showViewScreen(noteData)
            }
        }
    }

    fun save(results: HashMap<String, String>, isNew: Boolean) {
        note?.let {
            // True only when more than one note type is listed, e.g. one type gives false.
            val configurableNoteTypesEnabled = sharedPreferences.listNoteTypes().size > 1

            // Replace the freetext content on the note
            val noteType = sharedPreferences.readNoteType(it.noteType)
            // Uses the note type's defaultTextReference when it is non-blank, otherwise author
            // information from NoteFormSaver.
            val selectedSummary = if (noteType.defaultTextReference.isNullOrBlank()) {
                NoteFormSaver.getAuthorInfo(getApplication(), it)
            } else {
                noteType.defaultTextReference
            }
            it.text = selectedSummary


            // If the edit screen was never loaded, an empty field list is passed.
            NoteFormSaver.saveData(it, editDynamicScreen?.fields
                    ?: emptyList(), results, sharedPreferences, configurableNoteTypesEnabled, isNew)
            // Runs after saveData, with the upload action chosen by isNew.
            NoteUploadHandler.createUploadRequest(it, if (isNew) UploadAction.OBJECT_CREATED else UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences, true)
        }
    }

    /**
     * Returns false in view mode so the caller handles back itself; in edit mode it returns to
     * view and consumes the press. Because currentMode updates only after the coroutine finishes,
     * a quick second press still sees EDIT.
     */
    fun handleBackPress(): Boolean {
        return if (currentMode == FormMode.VIEW) {
            false
        } else {
            showViewScreen()
            true
        }
    }

    data class FormData(
            val fields: List<FormField>,
            val data: HashMap<String, String>,
            val screenValidations: List<Validation>,
            val mode: FormMode
    )

    /**
     * In edit mode only save is visible; in view mode save is always hidden.
     */
    data class MenuData(
            val editVisible: Boolean,
            val saveVisible: Boolean,
            val completeVisible: Boolean,
            val deleteVisible: Boolean
    )
}
