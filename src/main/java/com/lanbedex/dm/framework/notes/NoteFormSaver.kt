/*
 * Copies the values of a submitted note form onto a Note, stores the note, then saves every
 * leftover value as a custom field record. saveData checks each known field ID against the form's
 * field list, moves the matching result onto the note and removes that key from the results map,
 * so whatever remains afterwards is treated as custom data. The note is inserted or updated before
 * the custom fields are written, and those writes run in one Transaction: each remaining key
 * either updates the note's DynamicData row with the same field ID or inserts a new one.
 * getAuthorInfo separately builds a display line from the note's creation time and author.
 */
package com.lanbedex.dm.framework.notes

import android.content.Context

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.Note
import com.lanbedex.dm.framework.db.NoteDao
import com.lanbedex.dm.framework.db.NoteType
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.jvm.JvmStatic

import org.joda.time.DateTime
import org.joda.time.LocalTime

object NoteFormSaver {
    @JvmStatic
    fun getAuthorInfo(context: Context, note: Note): String {
        val noteDate = DateUtil.getSystemFormattedHumanReadableDateTime(
            context,
            note.createdDateTime
        )
        val author = note.author
        // A null or empty author gives only the formatted date; otherwise the string resource
        // combines the author and the date.
        return if (StringUtil.isNullOrEmpty(author)) {
            noteDate
        } else
            context.getString(R.string.notes_author_field, author, noteDate)
    }

    /**
     * Mutates both the note and the caller's results map; known keys are removed, so after the
     * call the map holds only the values stored as custom fields.
     */
    @JvmStatic
    fun saveData(
        note: Note,
        fields: List<FormField>, results: HashMap<String, String>,
        sharedPreferences: LanbedexSharedPreferences, multipleNoteTypes: Boolean, isNew: Boolean
    ) {
        val gson = Gson()
        // Both client pickers deliver their selections as a JSON list of selected items, so one
        // list type serves noteAbout and noteWith.
        val t = object : TypeToken<List<ClientMultiSelectAdapter.SelectedItem?>?>() {}.type
        if (hasField("noteAbout", fields)) {
            note.setAboutClients(gson.fromJson(results["noteAbout"], t))
            results.remove("noteAbout")
        }
        if (hasField("noteWith", fields)) {
            note.setWithClients(gson.fromJson(results["noteWith"], t))
            results.remove("noteWith")
        }
        // Either part may be missing or blank, and the missing part is taken from the note's
        // current creation time. For example, if only a start time of 14:30 is given, the note
        // keeps its existing date and gets 14:30:00.000. Seconds and milliseconds are always reset
        // to zero.
        if (hasField("noteDate", fields) || hasField("noteStartTime", fields)) {
            val dateString = results["noteDate"]
            val timeString = results["noteStartTime"]
            val startTime = note.createdDateTime
            val date = if (StringUtil.isNullOrEmpty(dateString)) DateTime(
                startTime
            ) else DateTime.parse(dateString)
            val time =
                if (StringUtil.isNullOrEmpty(timeString)) LocalTime.fromDateFields(
                    startTime
                ) else DateUtil.parseStringAsTime(timeString)
            note.createdDateTime = date.withTime(
                time.hourOfDay,
                time.minuteOfHour, 0, 0
            ).toDate()
            results.remove("noteStartTime")
            results.remove("noteDate")
        }
        // This block runs after the date and time block, so a non-empty combined value overrides
        // it. A blank value leaves the time unchanged, but the key is still removed.
        if (hasField("noteStartDateTime", fields)) {
            val dateTimeString = results["noteStartDateTime"]
            if (!StringUtil.isNullOrEmpty(dateTimeString)) {
                note.createdDateTime = DateTime.parse(dateTimeString).toDate()
            }
            results.remove("noteStartDateTime")
        }
        if (hasField("noteLocation", fields)) {
            note.location = results["noteLocation"]
            results.remove("noteLocation")
        }
        if (hasField("noteMethod", fields)) {
            note.method = results["noteMethod"]
            results.remove("noteMethod")
        }
        // The type key is read only when multiple note types are enabled.
        if (multipleNoteTypes && results.containsKey("noteType")) {
            // Precondition: shared preferences must hold a type for this reference, or the !!
            // throws before anything is saved.
            val noteType: NoteType = sharedPreferences.readNoteType(results["noteType"])!!
            note.noteType = noteType.reference
            results.remove("noteType")
        }
        val noteDao = NoteDao.getInstance()
        if (isNew) {
            noteDao.insert(note)
        } else {
            noteDao.update(note)
        }
        // Custom fields are written after the insert or update, so a new note is already stored
        // when DynamicData rows are related to it.
        updateCustomFields(note, results)
    }

    private fun updateCustomFields(
        note: Note,
        results: HashMap<String, String>
    ) {
        val dynamicDataDAO = DynamicDataDAO.getInstance()
        Transaction.run(object : Transaction.Work() {
            public override fun work() {
                // Each result entry does a linear scan of the note's existing rows; keys without a
                // match become new rows.
                val dynamicDataList = note.dynamicData
                for (entry in results.entries) {
                    if (!updateExistingData(entry, dynamicDataList, dynamicDataDAO)) {
                        val dynamicData = DynamicData()
                        dynamicData.setRelatable(note)
                        dynamicData.setFieldID(entry.key)
                        dynamicData.setValue(entry.value)
                        dynamicDataDAO.insert(dynamicData)
                    }
                }
            }
        })
    }

    /**
     * Returns true after updating the first row whose fieldID equals the key, so only that first
     * match changes.
     */
    private fun updateExistingData(
        entry: Map.Entry<String, String>,
        dataList: List<DynamicData>,
        dynamicDataDAO: DynamicDataDAO
    ): Boolean {
        for (dynamicData in dataList) {
            if (entry.key == dynamicData.fieldID) {
                dynamicData.value = entry.value
                dynamicDataDAO.update(dynamicData)
                return true
            }
        }
        return false
    }

    /**
     * Linear search of the form's field definitions by ID; it decides which known keys saveData
     * consumes.
     */
    private fun hasField(
        fieldID: String,
        fields: List<FormField>
    ): Boolean {
        for (field in fields) {
            if (field.fieldID == fieldID) {
                return true
            }
        }
        return false
    }
}
