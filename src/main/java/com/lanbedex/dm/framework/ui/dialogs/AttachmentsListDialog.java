/*
 * Full-screen list of a note's media attachments, loaded from the database into a RecyclerView,
 * where tapping opens the attachment viewer and, for modifiable notes, swiping asks to delete. The
 * note ID travels in the arguments; onViewCreated reads the note and builds an empty adapter, and
 * onStart fills it from the note's media files, so onViewCreated must run first. Deletion is a
 * round trip: the swipe shows an AlertDialogFragment as a child carrying the file's internal ID,
 * and fileDeleteReceiver, registered only between onStart and onStop, acts on the broadcast
 * choice. A second receiver refreshes rows when attachment images are reported downloaded.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AdapterItemTouchHelperCallback;
import com.lanbedex.dm.framework.adapters.AttachmentsListAdapter;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.activities.ViewAttachmentsActivity;
import com.lanbedex.dm.framework.ui.fragments.NoteFragment;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.DividerItemDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

public class AttachmentsListDialog extends DialogFragment
{

    /**
     * Argument and extra keys; DELETE_ALERT_REQUEST_CODE marks the confirmation alerts this class
     * shows so its receiver can tell them from alerts shown elsewhere.
     */
    private static final String NOTE_ID = "noteID";
    private static final String ATTACHMENT_FILE_ID = "mediaAttachmentFileID";
    private static final String DELETE_ALERT_REQUEST_CODE = "deleteAttachmentAlert";
    /**
     * Public so senders can address imageDownloadReceiver; MEDIA_FILE_ID carries a SORID string,
     * not the internal ID.
     */
    public static final String MEDIA_FILE_ID = "mediaFileID";
    public static final String BROADCAST_UPDATE_ATTACHMENT_IMAGE = "updateAttachmentImage";
    private Toolbar toolbar;
    private Note note;
    private RecyclerView recyclerView;
    private AttachmentsListAdapter adapter;
    /**
     * Filled by the Dagger component in onCreate, before any view or receiver uses them.
     */
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Receives every BROADCAST_ALERT_CHOICE while started, including alerts from other screens, so
     * it acts only when the request code matches and the ID from the extras reads back as a file
     * with that same internal ID.
     */
    private BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            String requestCode = intent.getStringExtra(AlertDialogFragment.KEY_ALERT_REQUEST_CODE);
            Bundle extras = intent.getBundleExtra(AlertDialogFragment.KEY_EXTRAS);
            if(extras == null)
            {
                // A missing extras bundle becomes an empty one, so the lookup below sees the
                // default ID -1 instead of failing on null.
                extras = new Bundle();
            }
            final long mediaFileID = extras.getLong(ATTACHMENT_FILE_ID, -1);
            final MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>()
            {
                @Override
                public MediaFile get() throws Exception
                {
                    return MediaFileDao.getInstance().read(mediaFileID);
                }
            });
            if(DELETE_ALERT_REQUEST_CODE.equals(requestCode) && mediaFile != null && mediaFileID == mediaFile.getInternalID())
            {
                final boolean positiveButton = intent.getBooleanExtra(AlertDialogFragment.KEY_POSITIVE_BUTTON, false);
                if(positiveButton)
                {
                    // Removal runs in one transaction: an OBJECT_REMOVED upload request is queued
                    // only when the file's relatable has a SORID, then the file's flags are
                    // deleted before the file itself.
                    Transaction.run(new Transaction.Work()
                    {
                        @Override
                        public void work() throws SQLException
                        {
                            if(mediaFile.getMediaFileRelatable().getSORID() != null)
                            {
                                MediaFileUploadHandler.createUploadRequest(mediaFile, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences, true);
                            }
                            MediaFileDao mediaFileDao = MediaFileDao.getInstance();
                            MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();
                            for(MediaFileFlag mediaFileFlag : mediaFile.getMediaFileFlags())
                            {
                                mediaFileFlagDao.delete(mediaFileFlag);
                            }
                            mediaFileDao.delete(mediaFile);
                        }
                    });

                    // Once the row is removed, an empty list closes this dialog, the same rule
                    // onStart applies.
                    if(adapter != null && mediaFile != null)
                    {
                        adapter.removeItem(mediaFile);
                        if(adapter.getItemCount() == 0)
                        {
                            dismiss();
                        }
                    }
                    // Tells other local listeners, through the AttachmentsLoaded action, that the
                    // attachment set has changed.
                    sendDownloadBroadcast(context);
                }
                else
                {
                    // On any non-positive choice the file is handed back to the adapter through
                    // updateItem so its row is redrawn.
                    adapter.updateItem(mediaFile);
                }
            }
        }
    };

    /**
     * Broadcast receiver updates the media file adapter item when an attachment
     * image has been downloaded
     */
    private BroadcastReceiver imageDownloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if(adapter != null)
            {
                // The extra holds a SORID, so the file is looked up with readAtMostOneBySORID
                // rather than by internal ID.
                final String mediaFileID = intent.getStringExtra(MEDIA_FILE_ID);
                MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>()
                {
                    @Override
                    public MediaFile get() throws Exception
                    {
                        return MediaFileDao.getInstance().readAtMostOneBySORID(mediaFileID);
                    }
                });
                adapter.updateItem(mediaFile);
            }
        }
    };

    /**
     * Stores only the note's internal ID; the note itself is read again in onViewCreated.
     */
    public static AttachmentsListDialog newInstance(final Note note)
    {
        AttachmentsListDialog fragment = new AttachmentsListDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(NOTE_ID, note.getInternalID());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Runs before onCreateDialog, which builds the dialog with getTheme(), so this no-title
        // flag_dialog style reaches the dialog window.
        setStyle(STYLE_NO_TITLE, R.style.flag_dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
    {
        return new Dialog(requireActivity(), getTheme())
        {
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_attachments_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        Context ctx = getContext();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.dialog_note_attachments);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener((View v) -> dismiss());

        // The note is re-read from the database by the ID stored in newInstance; onStart and the
        // receivers depend on this field being set here.
        final long noteID = getArguments().getLong(NOTE_ID, -1);
        note = Transaction.get(new Transaction.Getter<Note>()
        {
            @Override
            public Note get() throws Exception
            {
                return NoteDao.getInstance().read(noteID);
            }
        });

        recyclerView = view.findViewById(R.id.attachments_list);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(ctx, R.drawable.list_divider_full);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with an empty list; onStart loads the real files each time the dialog
        // starts.
        adapter = new AttachmentsListAdapter(getContext(), new ArrayList<MediaFile>(), false, new AttachmentsListAdapter.MediaFileItemListener()
        {
            @Override
            public void onClick(final int position, final MediaFile mediaFile)
            {
                // Taps are ignored while a NoteFragment parent reports a blocking operation in
                // progress.
                if(getParentFragment() instanceof NoteFragment)
                {
                    if(((NoteFragment) getParentFragment()).isBlockingOperationInProgress())
                    {
                        return;
                    }
                }
                // The relatable is read inside a transaction; its internal ID, its type and
                // whether its SORID is empty go to ViewAttachmentsActivity along with the tapped
                // position.
                MediaFileRelatable mfR = Transaction.get(new Transaction.Getter<MediaFileRelatable>()
                {
                    @Override
                    public MediaFileRelatable get() throws Exception
                    {
                        return mediaFile.getMediaFileRelatable();
                    }
                });
                Intent intent = ViewAttachmentsActivity.newIntent(ctx, position, mfR.getInternalID(), mfR.getMediaFileRelatableType(), StringUtil.isNullOrEmpty(mfR.getSORID()));
                ViewUtil.startActivity(ctx, intent, true);
            }

            @Override
            public void onDismiss(MediaFile mediaFile)
            {
                // A swipe does not delete directly: it shows a confirmation alert as a child
                // fragment and carries the file's internal ID in the extras so fileDeleteReceiver
                // can find the file.
                Bundle bundle = new Bundle();
                bundle.putLong(ATTACHMENT_FILE_ID, mediaFile.getInternalID());
                AlertDialogFragment.newInstance(requireContext(), DELETE_ALERT_REQUEST_CODE, R.string.dialog_delete_attachment_text, R.string.dialog_delete_confirm, R.string.dialog_delete_cancel, bundle).show(getChildFragmentManager(), "");
            }
        });
        recyclerView.setAdapter(adapter);
        // Swiping, and so deletion, is enabled only for modifiable notes; other notes get a
        // tap-only list.
        if(note.isModifiable())
        {
            AdapterItemTouchHelperCallback itemTouchHelperCallback = new AdapterItemTouchHelperCallback(getContext(), adapter, false, true);
            ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        // Registering here and unregistering in onStop limits both receivers to the started state;
        // a choice broadcast while stopped is not seen.
        broadcastManager.registerReceiver(fileDeleteReceiver, new IntentFilter(AlertDialogFragment.BROADCAST_ALERT_CHOICE));
        broadcastManager.registerReceiver(imageDownloadReceiver, new IntentFilter(BROADCAST_UPDATE_ATTACHMENT_IMAGE));

        Collection<MediaFile> mediaFiles = Transaction.get(new Transaction.Getter<Collection<MediaFile>>()
        {
            @Override
            public Collection<MediaFile> get() throws Exception
            {
                return note.getMediaFiles();
            }
        });
        adapter.updateAll(mediaFiles);
        // A note with no attachments leaves nothing to show, so the dialog closes itself.
        if(adapter.getItemCount() == 0)
        {
            this.dismiss();
        }
    }

    @Override
    public void onStop()
    {
        //Unregister receivers here so they can be re-registered in onStart
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.unregisterReceiver(fileDeleteReceiver);
        broadcastManager.unregisterReceiver(imageDownloadReceiver);
        super.onStop();
    }

    private void sendDownloadBroadcast(final Context context)
    {
        Intent intent = new Intent();
        // Plain action with no extras, sent through the local manager only after a confirmed
        // deletion.
        intent.setAction("AttachmentsLoaded");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
