/*
 * Loads one note inside a transaction when the view is built, fills an editable text box from it
 * and lets the options menu save, complete or delete it. The note field and the created flag are
 * shared by onViewCreated, saveNote and the menu handlers. saveNote compares the typed text with
 * the stored text, picks a create or modify upload from created, then clears the flag so later
 * saves queue modifications. Back, timeout and the save item all go through saveNote before the
 * activity finishes, while complete saves first and then hands the note to completeNote.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.notes.BaseNoteFragment;
import com.lanbedex.dm.framework.ui.dialogs.AttachmentsListDialog;
import com.lanbedex.dm.framework.upload.NoteUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;

/**
 * Shows and edits the text of one note, with its attachments in a dialog. Saving queues the
 * note for upload; completing and deleting go through BaseNoteFragment's checks.
 */
public class NoteFragment extends BaseNoteFragment {

    private static final String ATTACHMENTS_DIALOG_TAG = "attachments";

    private Note note;
    private EditText textView;
    /**
     * True until the note is first saved, so the first save queues a create.
     */
    private boolean created;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields that saveNote passes on, uploadHandlerGroup and
        // sharedPreferences, before any view exists.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Without this the fragment's menu callbacks are not invoked and the save, complete and
        // delete items never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new note is stored at once, so attachments can be related to it.
        note = Transaction.get(new Transaction.Getter<Note>() {
            @Override
            public Note get() throws Exception {
                return loadNote(true);
            }
        });
        // Read once, after the note is loaded. saveNote then treats the first save of a new note
        // as a create, even when the text was left unchanged.
        created = isNew();
        setScreenTitle(note);

        textView = view.findViewById(R.id.fragment_note_text);
        textView.setText(note.getText());
        // A note that cannot be modified is shown read-only; saveNote checks isModifiable again,
        // so nothing is written for it either way.
        textView.setEnabled(note.isModifiable());

        final Button attachmentsButton = view.findViewById(R.id.fragment_note_attachments);
        attachmentsButton.setOnClickListener(v -> {
            // Stops a quick double tap from stacking a second attachments dialog over the first
            // one, using the same tag lookup as isDialogVisible.
            if (!isDialogVisible()) {
                AttachmentsListDialog.newInstance(note).show(getChildFragmentManager(), ATTACHMENTS_DIALOG_TAG);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.note, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        // The menu can be prepared before onViewCreated has set note. In that case modifiable is
        // false and all three items stay hidden.
        final boolean modifiable = note != null && note.isModifiable();
        menu.findItem(R.id.note_save).setVisible(modifiable);
        // Complete and delete are offered only for drafts that can still be modified, while save
        // is offered for any modifiable note.
        menu.findItem(R.id.note_complete).setVisible(modifiable && note.isDraft());
        menu.findItem(R.id.note_delete).setVisible(modifiable && note.isDraft());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.note_save) {
            saveNote();
            requireActivity().finish();
            return true;
        } else if (id == R.id.note_complete) {
            // Saving first means completeNote works on the text as typed; onNoteCompleted then
            // finishes the activity.
            saveNote();
            completeNote(note);
            return true;
        } else if (id == R.id.note_delete) {
            deleteDraftNote(note);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the typed text and queues the note for upload, when it can still be changed and the
     * text differs from what is stored.
     */
    private void saveNote() {
        final String text = textView.getText().toString();
        // Example: an existing note stored as "abc" with "abc" typed returns here without a write.
        // A new note always passes this check, and a note that cannot be modified never does.
        if (!note.isModifiable() || (!created && text.equals(note.getText()))) {
            return;
        }
        // The action must be chosen before created is cleared below, or a new note would be queued
        // as a modification.
        final UploadAction uploadAction = created ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED;
        note.setText(text);
        // The row update and the upload request run in one transaction, so the upload queue sees
        // the text just stored.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                NoteDao.getInstance().update(note);
                NoteUploadHandler.createUploadRequest(note, uploadAction, uploadHandlerGroup, sharedPreferences, true);
            }
        });
        // Cleared only after the write, so every later save of this note queues OBJECT_MODIFIED.
        created = false;
    }

    @Override
    protected void onNoteCompleted() {
        requireActivity().finish();
    }

    @Override
    public boolean isDialogVisible() {
        final Fragment dialog = getChildFragmentManager().findFragmentByTag(ATTACHMENTS_DIALOG_TAG);
        // A dialog that is found by its tag but is no longer added does not count as visible.
        return dialog != null && dialog.isAdded();
    }

    @Override
    public boolean isTextEmpty() {
        // Before the view is built the text counts as empty; text of only spaces, such as "  ",
        // also counts as empty after trim.
        return textView == null || textView.getText().toString().trim().isEmpty();
    }

    /**
     * The typed text is kept when the session times out.
     */
    @Override
    public void onTimeout() {
        // A timeout can arrive before onViewCreated has loaded the note, and saveNote would
        // dereference it.
        if (note != null) {
            saveNote();
        }
    }

    @Override
    public void onBackPressed() {
        saveNote();
        requireActivity().finish();
    }

    /**
     * While a completion waits for an audio recording to be stored, the note is left alone.
     */
    @Override
    public boolean isBlockingOperationInProgress() {
        return awaitingEncryptionForComplete;
    }

    @Override
    public boolean hasAttachments() {
        // The media list is read inside a transaction and negated, so the result is true when the
        // note has one or more media files.
        return !Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                return note.getMediaFiles().isEmpty();
            }
        });
    }
}
