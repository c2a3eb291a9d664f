/*
 * Shows the media files of one relatable object, looked up by the id and type in the fragment
 * arguments, as ViewPager pages with a thumbnail strip in an AttachmentContainer, and keeps the
 * window title, the selected thumbnail and lastViewedItem in step with the page shown. Swipes
 * (onPageSelected) and thumbnail taps (onAttachmentClickListener) both end in
 * switchAttachmentByPosition, which releases audio or video of the page left behind. Deletion is a
 * chain of local broadcasts: the menu opens a confirm dialog, a positive "broadcastAlertChoice"
 * with this fragment's request code sends ATTACHMENT_DELETED_BROADCAST with the current page, and
 * its receiver deletes the file from the database, from mediaFiles and then from the views. The
 * receivers are registered only between onStart and onStop.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AttachmentPagerAdapter;
import com.lanbedex.dm.framework.attachments.AttachmentDetailsActivity;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.ui.viewmodels.ViewAttachmentsViewModel;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.AttachmentContainer;
import com.lanbedex.dm.framework.views.DMViewPager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Displays each attachment in either thumbnail or slideshow representation, starting
 * with the selected attachment. Allows users to select/delete attachments.
 */
public class ViewAttachmentsFragment extends Fragment implements
		AttachmentContainer.AttachmentParent, ViewPager.OnPageChangeListener {
	// Attachment ID that was selected for viewing media files
	public static final String KEY_MEDIA_ID = "mediaID";

	// Keys for extras holding data about the selected attachment
	public static final String BUNDLE_ID_ATTACHMENT_POSITION = "attachment_position";

	// Broadcast action string that is sent when deleting an Attachment
	public static final String ATTACHMENT_DELETED_BROADCAST = "attachmentDeleted";

	/**
	 * Key used both in the arguments bundle built by getInstance and in the saved instance state,
	 * so either source can supply the starting position.
	 */
	private static final String LAST_POSITION = "lastPosition";
	/**
	 * Marks the delete-confirm dialog, so deleteAlertAttachmentReceiver acts only on alert choices
	 * that carry this exact code.
	 */
	private static final String DELETE_REQUEST_CODE = ViewAttachmentsFragment.class
			.getSimpleName() + "_delete";

	/**
	 * Filled once in onCreateView as a new ArrayList. Its indexes are the pager and thumbnail
	 * positions, and it shrinks by one on each deletion.
	 */
	private List<MediaFile> mediaFiles;

	/**
	 * Index of the page last shown, with -1 meaning none. It is set from the arguments or the
	 * saved state before setupAttachments reads it, and it is read before being overwritten so the
	 * previous page's media can be released.
	 */
	private int lastViewedItem = -1;

	private View rootView;

	/**
	 * Both injected fields are filled by the component call in onCreateView and are used only when
	 * a deletion queues an upload request.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;
	@Inject
	UploadHandlerGroup uploadHandlerGroup;

	/**
	 * Built in onCreateView, which runs before onStart, so it is never null when onStart registers
	 * it.
	 */
	private BroadcastReceiver attachmentDeletedReceiver;
	// Updates MediaFile details, when the MediaFile Entity gets updated.
	private final BroadcastReceiver attachmentUpdatedReceiver =
			new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
					// A missing extra gives -1, which matches no file unless an internal ID is
					// itself -1.
					final long mediaFileID =
							intent.getLongExtra("mediaFileID", -1);

					for (int i = 0; i < mediaFiles.size(); i++) {
						final MediaFile mediaFile = mediaFiles.get(i);
						// Linear search by internal ID; the loop breaks at the first match, so
						// only that one thumbnail is updated.
						if (mediaFile.getInternalID() == mediaFileID) {
							final AttachmentContainer attachmentContainer =
									requireView()
											.findViewById(
													R.id.fragment_view_attachments_scroller);
							// Reloads the shared MediaFile object in place from the database
							// before the thumbnail and title are redrawn from it.
							Transaction.run(new Transaction.Work() {
								@Override
								public void work() throws Exception {
									MediaFileDao.getInstance().refresh(mediaFile);
								}
							});
							attachmentContainer.update(mediaFile, i);
							setHeaderText(mediaFile);
							break;
						}
					}
				}
			};

	private final BroadcastReceiver deleteAlertAttachmentReceiver =
			new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
					String requestCode =
							intent.getStringExtra("alertRequestCode");
					// Check if use tapped on Delete button
					boolean buttonTapped =
							intent.getBooleanExtra("positiveButton", false);

					// Both checks are needed: a cancel tap or a choice from any other dialog
					// leaves everything untouched.
					if (DELETE_REQUEST_CODE.equals(requestCode) && buttonTapped) {
						// Trigger deletion if we asked to trigger it
						Intent i = new Intent(ATTACHMENT_DELETED_BROADCAST);
						// The position is read from the pager when the user confirms, not from
						// lastViewedItem.
						int position = viewPager.getCurrentItem();
						i.putExtra(BUNDLE_ID_ATTACHMENT_POSITION, position);
						i.putExtra(KEY_MEDIA_ID, mediaFiles.get(position).getInternalID());
						// Goes through the local broadcast manager, so attachmentDeletedReceiver
						// of this fragment handles it while the fragment is started, along with
						// any other local receiver for that action.
						LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(i);
					}
				}
			};
	private MediaFileRelatable mediaFileRelatable;
	private DMViewPager viewPager;

	/**
	 * Packs the relatable id, its type and the starting page into the arguments; onCreateView
	 * reads them back under the same keys, including the lowercase "o" in
	 * "mediaRelatableobjectID".
	 */
	public static ViewAttachmentsFragment getInstance(
			final long modelId,
			final MediaFileRelatable.RELATABLE_TYPE relatableType,
			final int selectedPosition) {
		ViewAttachmentsFragment viewAttachmentsFragment =
				new ViewAttachmentsFragment();

		Bundle bundle = new Bundle();
		bundle.putLong("mediaRelatableobjectID", modelId);
		bundle.putSerializable("mediaRelatableType", relatableType);
		bundle.putInt(LAST_POSITION, selectedPosition);
		viewAttachmentsFragment.setArguments(bundle);

		return viewAttachmentsFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu and onOptionsItemSelected would not be called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(
			final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// On small screens the thumbnail strip is shrunk to one pixel high and swiping the pager
		// is switched off.
		boolean isSmallScreen = getResources().getBoolean(R.bool.smallScreen);

		rootView =
				inflater.inflate(
						R.layout.fragment_view_attachments, container, false);
		viewPager = rootView.findViewById(R.id.fragment_view_attachments_pager);
		Bundle args = requireArguments();
		final long mediaRelatableOjectID =
				args.getLong("mediaRelatableobjectID");
		final MediaFileRelatable.RELATABLE_TYPE relatableType =
				(MediaFileRelatable.RELATABLE_TYPE) args.getSerializable("mediaRelatableType");
		// One transaction loads the relatable and its files. The getter also sets the
		// mediaFileRelatable field as a side effect, which the pager adapter and the options menu
		// depend on.
		mediaFiles =
				Transaction.get(new Transaction.Getter<List<MediaFile>>() {
					@Override
					public List<MediaFile> get() throws SQLException {
						mediaFileRelatable =
								MediaFileRelatableDao.getInstance()
										.getMediaFileRelatable(
												mediaRelatableOjectID,
												relatableType);
						return new ArrayList<MediaFile>(
								MediaFileDao.getInstance()
										.readAllMediaFileRelatable(mediaFileRelatable));
					}
				});

		LinearLayout view =
				(LinearLayout) rootView.findViewById(R.id.attachment_container_view);

		if (isSmallScreen) {
			view.getLayoutParams().height = 1;
		}
		viewPager.setSwipeEnabled(!isSmallScreen);
		inflater.inflate(R.layout.attachment_container_layout, view, true);

		// Fills sharedPreferences and uploadHandlerGroup; this must happen before any deletion can
		// use them.
		InjectionWrapper.getInstance()
				.getLanbedexApplication()
				.lanbedexComponent
				.inject(this);

		// On recreation the saved position wins over the one passed in the arguments.
		if (savedInstanceState == null) {
			lastViewedItem = args.getInt(LAST_POSITION);
		} else {
			lastViewedItem = savedInstanceState.getInt(LAST_POSITION);
		}
		// Requires mediaFiles to be loaded and lastViewedItem to be a valid index into it, since
		// setupAttachments reads mediaFiles.get(lastViewedItem).
		setupAttachments();
		// Setup the broadCastReceiver for deleting attachments
		attachmentDeletedReceiver =
				new BroadcastReceiver() {
					@Override
					public void onReceive(final Context context, final Intent intent) {
						// A missing extra falls back to position 0.
						int attachmentPosition =
								intent.getIntExtra(BUNDLE_ID_ATTACHMENT_POSITION, 0);
						removeAttachmentAt(attachmentPosition);
					}
				};

		// The ViewModel is scoped to the activity, so updates posted through it from elsewhere in
		// the same activity reach this observer; the observer is tied to the view lifecycle and
		// stops when the view is destroyed.
		LiveData<MediaFile> mediaFileUpdatedEvent = ViewModelProviders.of(
				requireActivity(), new ViewAttachmentsViewModel.Factory(
						requireActivity().getApplication()))
				.get(ViewAttachmentsViewModel.class).getMediaFileUpdatedEvent();
		mediaFileUpdatedEvent.observe(getViewLifecycleOwner(), (mediaFile) -> {
			AttachmentContainer attachmentContainer =
					requireView().findViewById(
							R.id.fragment_view_attachments_scroller);
			attachmentContainer.updateMediaFileThumbnail(mediaFile);
		});

		return rootView;
	}

	private boolean isSmallScreen() {
		boolean isSmallScreen = getResources().getBoolean(R.bool.smallScreen);
		return isSmallScreen;
	}

	/**
	 * The pager and its adapter are set up first, then the title and the thumbnail strip, which is
	 * pointed at the same list and scrolled to the same index.
	 */
	private void setupAttachments() {
		setAttachmentView();
		setHeaderText(mediaFiles.get(lastViewedItem));

		AttachmentContainer attachmentContainer =
				(AttachmentContainer) getRootView().findViewById(
						R.id.fragment_view_attachments_scroller);
		attachmentContainer.setOfflineEnabled(true);
		attachmentContainer.setAttachmentParent(this);
		attachmentContainer.setMediaFiles(getActivity(), mediaFiles);
		attachmentContainer.scrollToAttachment(lastViewedItem);
	}

	/**
	 * A new adapter is built on each call, over the current mediaFiles and relatable.
	 */
	private void setAttachmentView() {
		AttachmentPagerAdapter attachmentPagerAdapter =
				new AttachmentPagerAdapter(
						getChildFragmentManager(), mediaFiles, mediaFileRelatable);
		ViewPager viewPager = getViewPager();

		viewPager.setAdapter(attachmentPagerAdapter);
		// The jump has no scrolling animation. Because the listener is added only afterwards, this
		// initial jump does not reach onPageSelected of this fragment.
		viewPager.setCurrentItem(lastViewedItem, false);

		// Removing before adding keeps the fragment registered once even when this method runs
		// again.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putInt(LAST_POSITION, lastViewedItem);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Selects the Attachment that should be displayed, by MediaFile internal ID.
	 */
	public void switchAttachmentByID(final long mediaFileID) {
		int position = -1;
		// The loop has no break, so with duplicate IDs the last match wins; no match leaves -1.
		for (int i = 0; i < mediaFiles.size(); i++) {
			if (mediaFiles.get(i).getInternalID() == mediaFileID) {
				position = i;
			}
		}

		switchAttachmentByPosition(position);
	}

	/**
	 * Selects the Attachment that should be displayed, by list position.
	 */
	private void switchAttachmentByPosition(final int position) {
		// An index of -1 or one past the end skips the display step, and lastViewedItem keeps
		// its value.
		if (position < mediaFiles.size() && position != -1) {
			MediaFile mediaFile = mediaFiles.get(position);
			// Only show the attachment if it exists locally or we're online
			File file = null;
			String fileUri = mediaFile.getFileURI();
			// With no URI the file stays null, and only the online check below decides whether the
			// attachment is shown.
			if (fileUri != null) {
				file = new File(mediaFile.getFileURI());
			}
			// An attachment is shown if its local file exists or the device is online. Otherwise
			// only a toast appears.
			if (file != null && file.exists()
					|| ConnectionUtil.getInstance().isOnline()) {
				getViewPager().setCurrentItem(position, false);

				AttachmentContainer attachmentScrollView =
						(AttachmentContainer) getRootView().findViewById(
								R.id.fragment_view_attachments_scroller);
				attachmentScrollView.setSelected(position);

				setHeaderText(mediaFile);
			} else {
				Toast.makeText(
						getActivity(),
						this.getString(R.string.dialog_note_attachment_not_available),
						Toast.LENGTH_SHORT).show();
			}
		}

		// If the pager is not on the requested page, nothing more happens. For example, offline
		// with a missing file on a thumbnail tap, the toast shows, the pager stays put and
		// lastViewedItem keeps its old value.
		if (getViewPager().getCurrentItem() != position) {
			return;
		}

		// Runs before lastViewedItem is overwritten, so releaseMedia still points at the page
		// being left; the session timer is restarted whenever the old index is in range.
		if (isMediaInBounds(lastViewedItem)) {
			if (lastViewedItem != position) {
				releaseMedia();
			}
			startSessionTimer();
		}

		lastViewedItem = position;
	}

	private void setHeaderText(final MediaFile mediaFile) {
		// The activity title, not a view in this layout, shows the file name.
		requireActivity().setTitle(mediaFile.getName());
	}

	@Override
	public void onPageScrolled(
			final int position,
			final float positionOffset,
			final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		// The switch runs while lastViewedItem still holds the old page, so its media can be
		// released; assigning again afterwards stores the new page even when the switch returned
		// early.
		switchAttachmentByPosition(position);
		lastViewedItem = position;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	/**
	 * Method which calls release on the currently activated media that is
	 * displayed. Releases video and audio media that is rendered.
	 */
	public void releaseMedia() {
		// Looks up the page fragment the adapter registered for lastViewedItem. Only audio and
		// video fragments are torn down, and a null fragment fails both instanceof checks.
		AttachmentPagerAdapter attachmentPagerAdapter =
				getAttachmentPagerAdapter();

		if (isMediaInBounds(lastViewedItem)) {
			Fragment fragment =
					attachmentPagerAdapter.getRegisteredFragment(lastViewedItem);
			if (fragment instanceof AudioAttachmentFragment) {
				((AudioAttachmentFragment) fragment).destroyAudioView();
			} else if (fragment instanceof VideoAttachmentFragment) {
				((VideoAttachmentFragment) fragment).destroyVideoView();
			}
		}
	}

	/**
	 * Media is released before the activity handles back, so playback stops first.
	 */
	protected void backPressed() {
		releaseMedia();
		requireActivity().onBackPressed();
	}

	/**
	 * Deletes the attachment from the location using the current position of the
	 * item.
	 */
	public void removeAttachmentAt(final int current) {
		// Bounds check against the adapter's current count; the database and list are updated
		// before the views so the views redraw from the already shortened list.
		if (current < getViewPager().getAdapter().getCount()) {
			updateAndDeleteItem(current);
			removeItemFromView(current);
		}
	}

	private void updateItem(final int current) {
		final MediaFile mediaFile = mediaFiles.get(current);

		// Update MediaFile to make sure we always work with the latest one
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				MediaFileDao.getInstance().refresh(mediaFile);
			}
		});

		mediaFiles.set(current, mediaFile);
	}

	/**
	 * Updates the model without showing the change in the UI. We want to first
	 * update the database before we show the changes.
	 */
	private void updateAndDeleteItem(final int current) {
		// In one transaction: if the file's own relatable has no SOR ID, its pending create upload
		// is cancelled; otherwise a remove upload request is queued. The file's flags are then
		// deleted before the file row itself.
		final MediaFile mediaFile = mediaFiles.get(current);
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws SQLException {
				if (mediaFile.getMediaFileRelatable().getSORID() == null) {
					MediaFileUploadHandler mfuh =
							(MediaFileUploadHandler) MediaFileUploadHandler.getInstance();
					mfuh.cancelOperationFor(UploadAction.OBJECT_CREATED, mediaFile);
				} else {
					MediaFileUploadHandler.createUploadRequest(
							mediaFile,
							UploadAction.OBJECT_REMOVED,
							uploadHandlerGroup,
							sharedPreferences,
							true);
				}
				MediaFileDao mediaFileDao = MediaFileDao.getInstance();
				MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();
				Collection<MediaFileFlag> flags = mediaFile.getMediaFileFlags();
				for (MediaFileFlag f : flags) {
					mediaFileFlagDao.delete(f);
				}
				mediaFileDao.delete(mediaFile);
			}
		});

		// Always update the current list as well
		mediaFiles.remove(mediaFile);

		// Deleting the last file releases media and triggers back; removeAttachmentAt still goes
		// on to removeItemFromView afterwards.
		if (mediaFiles.size() < 1) {
			backPressed();
		}
	}

	private void removeItemFromView(final int current) {
		AttachmentContainer attachmentContainer =
				(AttachmentContainer) getRootView().findViewById(
						R.id.fragment_view_attachments_scroller);
		// The thumbnail is dropped at the same index, and the adapter is told so the pager
		// rebuilds its pages from the shortened list.
		attachmentContainer.removeMediaFileAt(current);
		getAttachmentPagerAdapter().notifyDataSetChanged();

		boolean isSmallScreen = getResources().getBoolean(R.bool.smallScreen);
		// Small screens finish the activity after any deletion; otherwise, while thumbnails
		// remain, the pager's current page is selected again so the title and selected thumbnail
		// match it.
		if (isSmallScreen) {
			requireActivity().finish();
		} else if (attachmentContainer.getNumberAttachments() > 0) {
			switchAttachmentByPosition(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Skipped while no page has been chosen, shown by -1.
		if (lastViewedItem != -1) {
			setHeaderText(mediaFiles.get(lastViewedItem));
		}
	}

	@Override
	public void onStart() {
		// Paired with onStop, so deletions, dialog choices and update broadcasts are handled only
		// while the fragment is started.
		super.onStart();
		LocalBroadcastManager lbm =
				LocalBroadcastManager.getInstance(requireContext());
		IntentFilter attachmentDeletedFilter =
				new IntentFilter(ATTACHMENT_DELETED_BROADCAST);
		IntentFilter alertFilter =
				new IntentFilter("broadcastAlertChoice");
		IntentFilter attachmentUpdateFilter =
				new IntentFilter("mediaFileUpdated");
		lbm.registerReceiver(attachmentDeletedReceiver, attachmentDeletedFilter);
		lbm.registerReceiver(deleteAlertAttachmentReceiver, alertFilter);
		lbm.registerReceiver(attachmentUpdatedReceiver, attachmentUpdateFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager lbm =
				LocalBroadcastManager.getInstance(requireContext());
		lbm.unregisterReceiver(attachmentDeletedReceiver);
		lbm.unregisterReceiver(deleteAlertAttachmentReceiver);
		lbm.unregisterReceiver(attachmentUpdatedReceiver);
	}

	/**
	 * Requires the host activity to be a BaseActivity; any other host fails the cast with a
	 * ClassCastException.
	 */
	protected void startSessionTimer() {
		((BaseActivity) requireActivity()).startSessionTimer();
	}

	/**
	 * @return Returns whether there are Attachments currently available are in the
	 * available list.
	 */
	protected boolean isMediaInBounds(final int itemViewed) {
		// True only when the adapter has pages and the index is below its count; with 3 pages,
		// index 2 gives true and 3 gives false, and with 0 pages every index gives false.
		AttachmentPagerAdapter adapter = getAttachmentPagerAdapter();

		return adapter.getCount() > 0 && adapter.getCount() > itemViewed;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.view_attachments, menu);

		// Hide the delete button if the relatable object is not modifiable
		if (!mediaFileRelatable.isModifiable()) {
			MenuItem deleteAction = menu.findItem(R.id.view_attachments_action_delete);
			deleteAction.setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.view_attachments_action_delete) {
			deleteAttachment();
			return true;
		} else if (id == R.id.view_attachments_action_details) {
			// Details are opened for the pager's current page, not for lastViewedItem.
			int currentItem = viewPager.getCurrentItem();
			MediaFile mediaFile = mediaFiles.get(currentItem);
			Context context = requireContext();

			Intent intent = AttachmentDetailsActivity.Companion.newIntent(context, mediaFile);

			ViewUtil.startOverlayActivity(context, intent, true);

			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	protected View getRootView() {
		return rootView;
	}

	protected ViewPager getViewPager() {
		return viewPager;
	}

	protected AttachmentPagerAdapter getAttachmentPagerAdapter() {
		return (AttachmentPagerAdapter) viewPager.getAdapter();
	}

	/**
	 * Shows an alert asking the user to confirm deleting the attachment they have
	 * selected.
	 */
	public void deleteAttachment() {
		// Only asks for confirmation; the file is deleted later, when the positive choice comes
		// back as a broadcast carrying DELETE_REQUEST_CODE.
		AlertDialogFragment alertDialogFragment =
				AlertDialogFragment.newInstance(
						DELETE_REQUEST_CODE,
						this.getString(R.string.dialog_delete_attachment_title),
						this.getString(R.string.dialog_delete_attachment_text),
						this.getString(R.string.dialog_delete_confirm),
						this.getString(R.string.dialog_delete_cancel),
						true,
						new Bundle());
		alertDialogFragment.show(
				getChildFragmentManager(), AlertDialogFragment.TAG);
	}

	@Override
	public void onAttachmentClickListener(
			final int selectedAttachment,
			final MediaFile mediaFile) {
		// The list index passed in is not used; the file is found again by internal ID.
		switchAttachmentByID(mediaFile.getInternalID());
	}
}
