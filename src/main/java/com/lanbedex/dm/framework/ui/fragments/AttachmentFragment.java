/*
 * Base fragment for viewing a single attachment. It loads, once, the media file named by its
 * MEDIA_FILE_ID argument, adjusts the delete menu item from that file, and can request the
 * attachment's contents from the server. initMediaFile must have run before sendReadRequest or
 * setMenuItemVisibility, since both read mediaFile without a null check; onPrepareOptionsMenu
 * calls it first.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.json.JSONReadAttachmentContentsRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DeviceUtil;

import java.sql.SQLException;

import javax.inject.Inject;

public class AttachmentFragment extends Fragment {
	/**
	 * Package-visible so the generated AttachmentFragment_MembersInjector can assign it.
	 */
	@Inject
	BaseServerRequestUtil serverRequestUtil;
	
	protected MediaFile mediaFile;
	public static final String MEDIA_FILE_ID = "id";
	
	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onPrepareOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
	}
	
	protected void sendReadRequest(final ProgressBar progressBar, final ServerResponse serverResponse) {
		final String mediaFileID = mediaFile.getSORMediaFileID();
		// The relatable type sent to the server, as an enum name. For an attachment on a Note it
		// is the type of the note's owner; otherwise it is the media file relatable's own type.
		final String noteRelatableType = Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				final MediaFileRelatable mediaFileRelatable = mediaFile.getMediaFileRelatable();
				if (mediaFileRelatable instanceof Note) {
					return ((Note) mediaFileRelatable).getNoteRelatable().getNoteRelatableType().name();
				}
				return mediaFileRelatable.getMediaFileRelatableType().name();
			}
		});
		
		final JSONReadAttachmentContentsRequest request = new JSONReadAttachmentContentsRequest(mediaFileID, noteRelatableType);
		// The util is initialised with the response callback and progress bar before the
		// asynchronous read is issued.
		serverRequestUtil.init(getActivity(), serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		serverRequestUtil.readAttachmentContents(request);
	}
	
	@Override
	public void onPrepareOptionsMenu(@NonNull final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem deleteActionItem = menu.findItem(R.id.view_attachments_action_delete);
		initMediaFile();
		// On small screens the delete action moves into the overflow menu.
		if (deleteActionItem != null && DeviceUtil.getInstance().isSmallScreen()) {
			deleteActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		setMenuItemVisibility(deleteActionItem);
	}
	
	protected void setMenuItemVisibility(MenuItem deleteActionItem) {
		if (deleteActionItem != null) {
			// Delete is hidden for read-only media files.
			deleteActionItem.setVisible(!mediaFile.isReadOnly());
		}
	}
	
	protected void initMediaFile() {
		// Loads only once; a missing MEDIA_FILE_ID argument reads ID 0.
		if (mediaFile == null) {
			mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
				@Override
				public MediaFile get() throws SQLException {
					Bundle arguments = requireArguments();
					long internalID = arguments.getLong(MEDIA_FILE_ID);
					return MediaFileDao.getInstance().read(internalID);
				}
			});
		}
	}
}
