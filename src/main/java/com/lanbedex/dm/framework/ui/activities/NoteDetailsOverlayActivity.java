package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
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
public class NoteDetailsOverlayActivity extends DMOverlayActivity {

    private static final String KEY_NOTE_ID = "noteID";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    private Note note;
    private FormGenerator formGenerator;
    private DynamicScreenData editScreen;
    private boolean editing;

    public static void launch(final Context context, final Note note) {
        final Intent intent = new Intent(context, NoteDetailsOverlayActivity.class);
        intent.putExtra(KEY_NOTE_ID, note.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_form_overlay, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        note = Transaction.get(new Transaction.Getter<Note>() {
            @Override
            public Note get() throws Exception {
                return NoteDao.getInstance().read(getIntent().getLongExtra(KEY_NOTE_ID, -1));
            }
        });
        editScreen = DynamicScreenLoader.read(note.getNoteType() + "_edit");
        showForm();
    }

    private HashMap<String, String> readValues() {
        final HashMap<String, String> values = new HashMap<>();
        for (final DynamicData dynamicData : note.getDynamicData()) {
            values.put(dynamicData.getFieldID(), dynamicData.getValue());
        }
        return values;
    }

    private void showForm() {
        final LinearLayout container = findViewById(R.id.form_container);
        container.removeAllViews();
        final TextView header = new TextView(this);
        header.setText(" ");
        formGenerator = new FormGenerator();
        if (editing) {
            setCloseIcon();
            formGenerator.generateForm(editScreen.getScreenID(), editScreen.getFields(), readValues(), container, this, header,
                    editScreen.getValidations(), new ArrayList<>(), FormGenerator.FormMode.EDIT);
        } else {
            setBackIcon();
            final DynamicScreenData viewScreen = DynamicScreenLoader.read(note.getNoteType() + "_view");
            formGenerator.generateReadOnlyForm(viewScreen.getFields(), readValues(), container, this, header);
        }
        setTitle(R.string.note_details_title);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.note_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.findItem(R.id.note_details_edit).setVisible(!editing && note.isModifiable() && !note.isReadOnly());
        menu.findItem(R.id.note_details_save).setVisible(editing);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.note_details_edit) {
            editing = true;
            showForm();
            return true;
        } else if (id == R.id.note_details_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An invalid form saves nothing and the screen stays in edit mode.
     */
    private void save() {
        if (!formGenerator.validateForm()) {
            return;
        }
        DeviceUtil.toggleKeyboard(false, this);
        final HashMap<String, String> values = formGenerator.saveFormHashMap();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                NoteFormSaver.saveData(note, editScreen.getFields(), values, sharedPreferences,
                        sharedPreferences.listNoteTypes().size() > 1, false);
                NoteDao.getInstance().update(note);
                NoteUploadHandler.createUploadRequest(note, UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences, true);
            }
        });
        editing = false;
        showForm();
    }

    @Override
    public void onBackPressed() {
        if (editing) {
            editing = false;
            showForm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
