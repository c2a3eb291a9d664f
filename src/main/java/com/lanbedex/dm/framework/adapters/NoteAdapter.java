/*
 * Lists notes newest first on top of SortedDetailAdapter, with a SortedList ordered by creation
 * time. Each row shows the date, the text, an optional draft label, the note type name when more
 * than one type is configured, a speaker button and an attachment indicator. The speaker button
 * reads the note aloud through the shared TextToSpeechUtil, swapping its icon and stopping or
 * restarting the session timer. The attachment check runs on an IO thread and posts its result
 * back through the main-thread handler. Tapping a row passes its note to the OnNoteClickListener.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.interfaces.AppSessionHandler;
import com.lanbedex.dm.framework.listeners.ReadTextListener;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.TextToSpeechUtil;

import java.util.List;

public class NoteAdapter extends SortedDetailAdapter<Note> {

    private final OnNoteClickListener onNoteClickListener;

    private final boolean draftsEnabled;

    private final List<NoteType> noteTypes;

    private final boolean multipleNoteTypes;

    /**
     * Session timer that is stopped while a note is being read aloud and started again once the
     * idle speaker icon returns.
     */
    private final AppSessionHandler speakerSessionHandler;

    private final LayoutInflater inflater;

    private TextToSpeechUtil textToSpeechUtil;
    /**
     * Handler on the main looper; icon changes and attachment visibility are posted through it so
     * views are only touched on the main thread.
     */
    private Handler mainHandler;

    public NoteAdapter(final Context context, final List<Note> notes,
                       final OnNoteClickListener onNoteClickListener,
                       final AppSessionHandler speakerSessionHandler,
                       final LanbedexSharedPreferences sharedPreferences) {
        super(notes);
        this.onNoteClickListener = onNoteClickListener;
        this.speakerSessionHandler = speakerSessionHandler;

        this.inflater = LayoutInflater.from(context);

        textToSpeechUtil = TextToSpeechUtil.getInstance(context);
        mainHandler = new Handler(Looper.getMainLooper());
        // Preferences are read once here, so changes show only in a new adapter. With zero or one
        // configured type, multipleNoteTypes is false and the type label stays hidden.
        this.draftsEnabled = sharedPreferences.isNoteDraftEnabled();
        this.noteTypes = sharedPreferences.listNoteTypes();
        this.multipleNoteTypes = noteTypes.size() > 1;
    }

    @Override
    protected SortedList<Note> createSortedList() {
        return new SortedList<>(Note.class, new DMSortListCallback<Note>(this) {
            @Override
            public int compare(final Note o1, final Note o2) {
                // Arguments are reversed, so a note created later sorts before an earlier one.
                return o2.getCreatedDateTime().compareTo(o1.getCreatedDateTime());
            }

            @Override
            public boolean areItemsTheSame(final Note item1, final Note item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final Note oldItem, final Note newItem) {
                // Always false, so every re-added note that matches an existing one counts as
                // changed and its row is rebound.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new NoteViewHolder(inflater.inflate(R.layout.details_panel_notes, parent, false));
    }

    public class NoteViewHolder extends DetailItemViewHolder<Note> {
        private Context context;
        private final TextView dateText;
        private final TextView draftTextView;
        private final TextView notesText;
        private final TextView typeView;
        private final ImageView notesSpeaker;
        private final ImageView notesAttachments;
        private final Drawable speakerDrawable;
        private final Drawable stopDrawable;

        NoteViewHolder(final View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            dateText = itemView.findViewById(R.id.date_text);
            draftTextView = itemView.findViewById(R.id.note_draft_text);
            notesText = itemView.findViewById(R.id.notes_text);
            typeView = itemView.findViewById(R.id.note_type);
            notesSpeaker = itemView.findViewById(R.id.text_to_speech);
            notesAttachments = itemView.findViewById(R.id.attachment_indicator);

            this.speakerDrawable = ContextCompat.getDrawable(context, R.drawable.ic_speaker);
            this.stopDrawable = ContextCompat.getDrawable(context, R.drawable.ic_speaker_stop);

            notesSpeaker.setOnClickListener(v ->  {
                // The holder has no adapter position while its row is being removed or laid out;
                // the click is then ignored instead of reading a wrong item.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                final Note currentItem = getItem(getAdapterPosition());

                // The key ties playback to this note: internal ID 42 gives "note_42". bindData
                // builds the same key to ask whether this note is still playing.
                final String speakerKey = "note_" + currentItem.getInternalID();
                final String text = currentItem.getText();
                final ReadTextListener readTextListener = new ReadTextListener(context, text, textToSpeechUtil, speakerKey) {
                    @Override
                    public void changeDrawableToSpeaker() {
                        // Posted to the main handler so the view change runs on the main thread,
                        // whatever thread the listener calls from.
                        mainHandler.post(() -> {
                            if (NoteViewHolder.this.context != null) {
                                notesSpeaker.setImageDrawable(speakerDrawable);
                                speakerSessionHandler.startSessionTimer();
                            }
                        });
                    }

                    @Override
                    public void changeDrawableToStopSpeaker() {
                        mainHandler.post(() -> {
                            if (NoteViewHolder.this.context != null) {
                                notesSpeaker.setImageDrawable(stopDrawable);
                                speakerSessionHandler.stopSessionTimer();
                            }
                        });
                    }
                };
                // Forwards the click so ReadTextListener starts or stops reading with the
                // callbacks above.
                readTextListener.onClick(v);
            });

            itemView.setOnClickListener(v -> {
                // Row taps do nothing when no listener was passed in.
                if (onNoteClickListener != null) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final Note item = getItem(getAdapterPosition());
                    onNoteClickListener.onClick(item);
                }
            });
        }

        @Override
        public void bindData(final Note currentItem, final int position) {
            dateText.setText(DateUtil.getSystemFormattedHumanReadableDate(context, currentItem.getCreatedDateTime()));
            notesText.setText(currentItem.getText());

            final ImageView notesSpeaker = this.notesSpeaker;
            final String speakerKey = "note_" + currentItem.getInternalID();

            // The draft label appears only when drafts are enabled and the note is a draft; GONE
            // removes its space otherwise.
            if (draftsEnabled && currentItem.isDraft()) {
                draftTextView.setVisibility(View.VISIBLE);
            } else {
                draftTextView.setVisibility(View.GONE);
            }

            if (multipleNoteTypes) {
                String noteTypeRef = "";
                // Keeps the last matching type, and an unmatched reference leaves the label empty.
                // With references "A" named "Field" and "B" named "Office", a note of type "B"
                // shows "Office".
                for (final NoteType noteType : noteTypes) {
                    if (noteType.getReference().equals(currentItem.getNoteType())) {
                        noteTypeRef = noteType.getName();
                    }
                }
                typeView.setText(noteTypeRef);
                typeView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the row.
                typeView.setVisibility(View.INVISIBLE);
            }

            // Restores the stop icon on a rebound row whose note is still being read.
            if (textToSpeechUtil.isPlaying(speakerKey)) {
                notesSpeaker.setImageDrawable(stopDrawable);
            } else {
                notesSpeaker.setImageDrawable(speakerDrawable);
            }

            // Attachment lookup hits the database, so it runs off the main thread
            DMExecutors.ioThread(() -> {
                final boolean hasAttachments = Transaction
                        .get(new Transaction.Getter<Boolean>() {
                            @Override
                            public Boolean get() throws Exception {
                                // Any media file counts as an attachment; the read runs inside
                                // Transaction.get.
                                return currentItem.getMediaFiles().size() > 0;
                            }
                        });

                mainHandler.post(() -> {
                    // The indicator may be absent from the layout. INVISIBLE keeps its space when
                    // there are no attachments.
                    if (this.notesAttachments != null) {
                        this.notesAttachments.setVisibility(hasAttachments ? View.VISIBLE : View.INVISIBLE);
                    }
                });
            });
        }
    }

    /**
     * Receives the note of a tapped row.
     */
    public interface OnNoteClickListener {
        void onClick(final Note note);
    }

}
