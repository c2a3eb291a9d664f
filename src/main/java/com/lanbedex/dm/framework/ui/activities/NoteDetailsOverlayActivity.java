/*
 * Shows one note, read by its internal ID, and switches between a read-only view screen and an
 * edit screen, both chosen by the note's type. onCreate loads the note and its edit screen before
 * the first showForm. showForm rebuilds the whole container each time from the note's dynamic
 * data, with the inherited editing flag picking the mode.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.notes.NoteFormSaver;
import com.lanbedex.dm.framework.upload.NoteUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Shows the details of a note with its type's view screen and, while the note can be changed,
 * edits them with the edit screen. A save is stored and queued for upload.
 */
public class NoteDetailsOverlayActivity extends EditableDetailsOverlayActivity {

    private static final String KEY_NOTE_ID = "noteID";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    private Note note;
    private DynamicScreenData editScreen;

    /**
     * note must not be null. Only its internal ID travels in the intent, and onCreate reads the
     * note again from it.
     */
    public static void launch(final Context context, final Note note) {
        final Intent intent = new Intent(context, NoteDetailsOverlayActivity.class);
        intent.putExtra(KEY_NOTE_ID, note.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        note = Transaction.get(new Transaction.Getter<Note>() {
            @Override
            public Note get() throws Exception {
                // A missing extra yields -1 as the ID given to the DAO.
                return NoteDao.getInstance().read(getIntent().getLongExtra(KEY_NOTE_ID, -1));
            }
        });
        // Screen names are the note type plus a suffix: a note of type visit uses visit_edit here
        // and visit_view in showForm.
        editScreen = DynamicScreenLoader.read(note.getNoteType() + "_edit");
        showForm();
    }

    private HashMap<String, String> readValues() {
        final HashMap<String, String> values = new HashMap<>();
        // A later entry with the same field ID overwrites an earlier one in the map.
        for (final DynamicData dynamicData : note.getDynamicData()) {
            values.put(dynamicData.getFieldID(), dynamicData.getValue());
        }
        return values;
    }

    @Override
    protected void showForm() {
        final LinearLayout container = findViewById(R.id.form_container);
        container.removeAllViews();
        final TextView header = new TextView(this);
        header.setText(" ");
        // A new generator is made for each render, so save validates and reads the form that is
        // currently shown.
        formGenerator = new FormGenerator();
        if (editing) {
            setCloseIcon();
            // The edit form is prefilled from readValues and checked against the edit screen's
            // validations.
            formGenerator.generateForm(editScreen.getScreenID(), editScreen.getFields(), readValues(), container, this, header,
                    editScreen.getValidations(), new ArrayList<>(), FormGenerator.FormMode.EDIT);
        } else {
            setBackIcon();
            // The view screen is read again on every read-only render, whereas onCreate keeps the
            // edit screen in a field.
            final DynamicScreenData viewScreen = DynamicScreenLoader.read(note.getNoteType() + "_view");
            formGenerator.generateReadOnlyForm(viewScreen.getFields(), readValues(), container, this, header);
        }
        setTitle(R.string.note_details_title);
        // The options menu is rebuilt so that it matches the mode just shown.
        invalidateOptionsMenu();
    }

    @Override
    protected int getMenuResID() {
        return R.menu.note_details;
    }

    @Override
    protected int getEditItemID() {
        return R.id.note_details_edit;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.note_details_save;
    }

    @Override
    protected boolean canEdit() {
        // Editing needs both conditions: the note is modifiable and it is not read-only.
        return note.isModifiable() && !note.isReadOnly();
    }

    /**
     * An invalid form saves nothing and the screen stays in edit mode.
     */
    @Override
    protected void save() {
        if (!formGenerator.validateForm()) {
            return;
        }
        DeviceUtil.toggleKeyboard(false, this);
        final HashMap<String, String> values = formGenerator.saveFormHashMap();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // The fifth argument is true only when the preferences list more than one note
                // type; with a single type it is false.
                NoteFormSaver.saveData(note, editScreen.getFields(), values, sharedPreferences,
                        sharedPreferences.listNoteTypes().size() > 1, false);
                // The note is updated only after saveData has been given the new values, and it is
                // queued for upload last, all within one transaction.
                NoteDao.getInstance().update(note);
                NoteUploadHandler.createUploadRequest(note, UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences, true);
            }
        });
        // Leaving edit mode before showForm makes it render the read-only view from the note's
        // saved data.
        editing = false;
        showForm();
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
