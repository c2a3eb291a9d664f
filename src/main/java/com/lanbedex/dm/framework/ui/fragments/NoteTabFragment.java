/*
 * Restores its NoteRelatable from an internal ID and a type name stored in the arguments, then
 * lets BaseDetailTabListFragment build a NoteAdapter over the relatable's notes. The same ID and
 * type travel on to NoteActivity as intent extras, together with isNew and the note type, so the
 * note screen can find the relatable again. A shared AppSessionHandler goes to the adapter so that
 * reading a note aloud can stop and restart the host activity's session timer. onResume rebuilds
 * the adapter only once one exists, leaving the first build to the base class.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.NoteAdapter;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatableDao;
import com.lanbedex.dm.framework.interfaces.AppSessionHandler;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.NoteActivity;

import java.util.List;

/**
 * Detail tab listing the notes of one NoteRelatable, newest first. A tap opens the note; the
 * FAB starts a new note, asking for its type when more than one is configured.
 */
public class NoteTabFragment extends BaseDetailTabListFragment {
    /**
     * These keys name both the fragment arguments and the extras of the note intent, so the two
     * must stay in step.
     */
    private static final String KEY_NOTE_RELATABLE_ID = "noteRelatableID";
    private static final String KEY_NOTE_RELATABLE_TYPE = "noteRelatableType";

    private NoteRelatable noteRelatable;

    /**
     * Reading a note aloud holds the session timer off until it ends.
     */
    private final AppSessionHandler speakerSessionHandler = new AppSessionHandler() {
        @Override
        public void startSessionTimer() {
            // The fragment may be detached, or the host may not be a BaseActivity; in both cases
            // the call does nothing.
            final FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).startSessionTimer();
            }
        }

        @Override
        public void stopSessionTimer() {
            final FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).stopSessionTimer();
            }
        }
    };

    public static NoteTabFragment newInstance(final NoteRelatable noteRelatable, final JSONMenu menu) {
        final Bundle args = new Bundle();
        args.putLong(KEY_NOTE_RELATABLE_ID, noteRelatable.getInternalID());
        // Stored as the enum constant's toString and read back with valueOf in onViewCreated, so
        // the two must produce the same name.
        args.putString(KEY_NOTE_RELATABLE_TYPE, noteRelatable.getNoteRelatableType().toString());

        // Adds the tab's menu settings to the same bundle, through the base class.
        addMenuArguments(menu, args);

        final NoteTabFragment fragment = new NoteTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Bundle arguments = requireArguments();
        final long id = arguments.getLong(KEY_NOTE_RELATABLE_ID);
        // valueOf throws if the stored name matches no RELATABLE_TYPE constant.
        final NoteRelatable.RELATABLE_TYPE type = NoteRelatable.RELATABLE_TYPE.valueOf(arguments.getString(KEY_NOTE_RELATABLE_TYPE));
        // Loaded before super.onViewCreated, which builds the adapter from it.
        noteRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
            @Override
            public NoteRelatable get() throws Exception {
                return NoteRelatableDao.getInstance().getNoteRelatable(id, type);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The list is read again when the screen comes back, so a note just written shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getCachedAdapter is null until the base class has built the list once, and reloading
        // then would build it twice.
        if (getCachedAdapter() != null) {
            loadAdapter();
        }
    }

    @Override
    protected BaseDetailAdapter getAdapter() {
        final List<Note> notes = Transaction.get(new Transaction.Getter<List<Note>>() {
            @Override
            public List<Note> get() throws Exception {
                return noteRelatable.getNotes();
            }
        });
        // Taps on a note are routed to openNote, and the session handler lets read-aloud playback
        // stop and restart the timer.
        return new NoteAdapter(requireContext(), notes, this::openNote, speakerSessionHandler, sharedPreferences);
    }

    private void openNote(final Note note) {
        // Opening an existing note sends isNew false plus the note's internal ID under noteID.
        startActivity(newNoteIntent(false, note.getNoteType()).putExtra("noteID", note.getInternalID()));
    }

    /**
     * The extras are the arguments BaseNoteFragment reads.
     */
    private Intent newNoteIntent(final boolean isNew, final String noteType) {
        return new Intent(requireContext(), NoteActivity.class)
                .putExtra("isNew", isNew)
                .putExtra("noteType", noteType)
                .putExtra(KEY_NOTE_RELATABLE_ID, noteRelatable.getInternalID())
                .putExtra(KEY_NOTE_RELATABLE_TYPE, noteRelatable.getNoteRelatableType().toString());
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        return v -> {
            final List<NoteType> noteTypes = sharedPreferences.listNoteTypes();
            // Exactly one configured type starts the note screen at once. With no types nothing
            // happens, and with more than one the user picks from a dialog.
            if (noteTypes.size() == 1) {
                startActivity(newNoteIntent(true, noteTypes.get(0).getReference()));
            } else if (noteTypes.size() > 1) {
                final Context context = requireContext();
                final String[] names = new String[noteTypes.size()];
                for (int i = 0; i < names.length; i++) {
                    // The names are filled in list order, so the index which maps straight back.
                    // Example: with three types, tapping the second name gives which 1 and
                    // noteTypes.get(1).
                    names[i] = noteTypes.get(i).getName();
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.note_tab_select_type)
                        .setItems(names, (dialog, which) ->
                                startActivity(newNoteIntent(true, noteTypes.get(which).getReference())))
                        .show();
            }
        };
    }

    @Override
    protected int getFABIcon() {
        return R.drawable.ic_add;
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.actions_add_note);
    }

    @Override
    protected boolean isDetailsLoaded() {
        // noteRelatable is set in onViewCreated, so this is valid only after the view is created.
        return noteRelatable.isDetailsLoaded();
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_notes);
    }

    @Override
    protected String getOfflineText() {
        return getString(R.string.no_notes_offline);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.notes_tab_empty;
    }
}
