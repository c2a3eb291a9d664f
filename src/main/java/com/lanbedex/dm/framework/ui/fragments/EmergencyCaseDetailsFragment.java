/*
 * Shows the tabbed details of one emergency case, loaded by its internal ID from the arguments,
 * with toolbar actions to edit, transfer and delete it. `onCreate` restores the audio-wait flag,
 * builds two view models scoped to this fragment, injects dependencies and reads the case, all
 * before any view or toolbar code uses it. `onViewCreated` then connects LiveData observers for
 * refresh, alerts, transfer start and progress. A transfer first waits for any recording tied to
 * this case to stop: the flag set in the dialog is consumed by `audioStopReceiver`, which calls
 * `transferCase` again. Deleting a case with related records goes through a confirmation dialog
 * whose answer comes back as a local broadcast, received only between `onStart` and `onStop`.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.EmergencyCaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.attachments.RecordAudioService;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.models.DialogData;
import com.lanbedex.dm.framework.ui.activities.EmergencyCaseFormOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.TransferEmergencyCaseOverlayActivity;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.TransferEmergencyCaseViewModel;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.EmergencyCaseUploadHandler;
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.NoteUploadHandler;
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EmergencyCaseDetailsFragment extends BaseTabbedDetailFragment
{
	/**
	 * Includes the class name so that answers to unrelated alerts on the shared
	 * "broadcastAlertChoice" action are ignored.
	 */
	private static final String REQUEST_CODE_DELETE = EmergencyCaseDetailsFragment.class.getSimpleName() + "_delete";
	private static final String AWAITING_AUDIO_STOP = "awaitingAudioStop";


	public static EmergencyCaseDetailsFragment newInstance(EmergencyCase emergencyCase)
	{
		EmergencyCaseDetailsFragment fragment = new EmergencyCaseDetailsFragment();

		Bundle arguments = new Bundle();
		// Only the ID travels in the arguments; the case itself is re-read from the database in
		// `onCreate`.
		arguments.putLong("emergencyCaseID", emergencyCase.getInternalID());
		fragment.setArguments(arguments);

		return fragment;
	}


	@Inject
	UploadHandlerGroup uploadHandlerGroup;
	@Inject
	LanbedexSharedPreferences sharedPreferences;

	/**
	 * Set to true only when the user agrees to stop recording before a transfer; it is saved in
	 * `onSaveInstanceState` and restored in `onCreate`, so it survives recreation.
	 */
	private boolean awaitingAudioStop = false;
	private EmergencyCase emergencyCase;
	private EmergencyCaseDetailsViewModel viewModel;
	private TransferEmergencyCaseViewModel transferEmergencyCaseViewModel;

	private final BroadcastReceiver deleteConfirmedBroadcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			Bundle extras = intent.getBundleExtra("alertExtras");
			String requestCode = intent.getStringExtra("alertRequestCode");
			boolean positiveResult = intent.getBooleanExtra("positiveButton", false);
			long currentEmergencyCaseId = emergencyCase.getInternalID();
			// The sentinel stays in place when the alert carried no extras, so the ID comparison
			// below fails.
			long searchID = Long.MIN_VALUE;
			if (extras != null)
			{
				searchID = extras.getLong("emergencyCaseID", -1);
			}

			// Deletion needs all three conditions: this fragment's request code, the positive
			// button, and extras naming the currently shown case.
			if (REQUEST_CODE_DELETE.equals(requestCode) && positiveResult && currentEmergencyCaseId == searchID)
			{
				// The delete runs on an I/O thread inside a transaction, because
				// `deleteEmergencyCase` does database and upload-queue work.
				DMExecutors.ioThread(() -> Transaction.run(new Transaction.Work()
				{
					@Override
					public void work() throws Exception
					{
						deleteEmergencyCase();
					}
				}));
			}
		}
	};

	private final BroadcastReceiver audioStopReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			MediaFileRelatable.RELATABLE_TYPE relatableType = (MediaFileRelatable.RELATABLE_TYPE) intent.getSerializableExtra("relatableType");
			long relatableID = intent.getLongExtra("relatableID", -1L);
			// Reacts only when this fragment requested the stop and the attachment update concerns
			// this case's EMERGENCYCASE relatable. Any other "updateAttachments" broadcast is
			// ignored.
			if (awaitingAudioStop && relatableID == emergencyCase.getInternalID() && relatableType == MediaFileRelatable.RELATABLE_TYPE.EMERGENCYCASE)
			{
				// Clearing the flag first means a second matching broadcast cannot schedule a
				// second transfer.
				awaitingAudioStop = false;

				// delay the transfer by 1 second
				Handler handler = new Handler(Looper.getMainLooper());
				// `transferCase` checks the recording state again, so if recording is somehow
				// still active the user is asked again rather than transferring.
				handler.postDelayed(EmergencyCaseDetailsFragment.this::transferCase, TimeUnit.SECONDS.toMillis(1));
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceStateBundle)
	{
		super.onCreate(savedInstanceStateBundle);
		if (savedInstanceStateBundle != null)
		{
			awaitingAudioStop = savedInstanceStateBundle.getBoolean(AWAITING_AUDIO_STOP, false);
		}

		// `requireActivity` means this must run while attached; both factories receive the
		// Application.
		Application application = requireActivity().getApplication();

		EmergencyCaseDetailsViewModel.Factory detailsFactory = new EmergencyCaseDetailsViewModel.Factory(application);
		viewModel = ViewModelProviders.of(this, detailsFactory).get(EmergencyCaseDetailsViewModel.class);

		TransferEmergencyCaseViewModel.Factory transferFactory = new TransferEmergencyCaseViewModel.Factory(application);
		transferEmergencyCaseViewModel = ViewModelProviders.of(this, transferFactory).get(TransferEmergencyCaseViewModel.class);

		// Injection fills `uploadHandlerGroup` and `sharedPreferences`, which
		// `deleteEmergencyCase` passes on when queuing the removal upload.
		InjectionWrapper.getInstance()
				.getLanbedexApplication()
				.lanbedexComponent
				.inject(this);

		// Read here, before the toolbar and pager adapter ask for `emergencyCase`.
		loadEmergencyCase();
	}


	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Each refresh event rebuilds the screen through the base class `setup` with the current
		// view.
		viewModel.getDataRefreshRequired()
				.observe(getViewLifecycleOwner(), v -> setup(getView()));

		// A single observer shared by both view models' alert events; `null` dialog data shows
		// nothing.
		Observer<DialogData> alertAugerDapper = dialogData ->
		{
			if (dialogData != null)
			{
				new AlertUtil().showNotificationAlert(requireContext(), dialogData.getMessage(), dialogData.getConfirmationText(), dialogData.getConfirmationClickListener());
			}
		};

		viewModel.getShowAlert()
				.observe(getViewLifecycleOwner(), alertAugerDapper);

		// A case already in transfer offers a retry that calls the transfer view model directly
		// with the same case reference and SOR ID. Any other case opens the transfer overlay
		// instead.
		viewModel.getStartTransferEvent()
				.observe(getViewLifecycleOwner(), v ->
				{
					if (emergencyCase.isInTransfer())
					{
						String message = getString(R.string.emergency_case_transfer_retry_message, emergencyCase.getCaseReference());
						String yes = getString(R.string.yes);
						String no = getString(R.string.no);

						new AlertUtil().showChoiceAlert(requireContext(), message, yes, (dialog, which) ->
						{
							transferEmergencyCaseViewModel.performTransfer(emergencyCase.getCaseReference(), emergencyCase, emergencyCase.getCaseSORID());
						}, no, null);
					}
					else
					{
						TransferEmergencyCaseOverlayActivity.launch(requireContext(), emergencyCase);
					}
				});

		transferEmergencyCaseViewModel.getShowAlertEvent()
				.observe(getViewLifecycleOwner(), alertAugerDapper);

		transferEmergencyCaseViewModel.getOperationInProgress()
				.observe(getViewLifecycleOwner(), progress ->
				{
					ProgressBar progressBar = view.findViewById(R.id.fragment_details_progress);
					// Only a `Boolean` that is true shows the bar; `null` and false both hide it.
					if (progress != null && progress)
					{
						progressBar.setVisibility(View.VISIBLE);
					}
					else
					{
						progressBar.setVisibility(View.GONE);
					}
				});
	}


	private void loadEmergencyCase()
	{
		this.emergencyCase = Transaction.get(new Transaction.Getter<EmergencyCase>()
		{
			@Override
			public EmergencyCase get() throws Exception
			{
				// If the argument is missing, -1 is passed to the DAO.
				return EmergencyCaseDao.getInstance().read(getArguments().getLong("emergencyCaseID", -1));
			}
		});
	}


	@Override
	protected int getToolbarMenu()
	{
		return R.menu.emergency_case_details;
	}


	@Override
	protected String getToolbarTitle()
	{
		return emergencyCase.getReference();
	}


	@Override
	protected Drawable getToolbarIcon()
	{
		return null;
	}


	@Override
	protected String getToolbarIconContentDescription()
	{
		return null;
	}


	@Override
	protected View.OnClickListener getNavigationOnClickListener()
	{
		return null;
	}


	@Override
	protected void initToolbarMenu(final Menu menu)
	{
		super.initToolbarMenu(menu);
		MenuItem item = menu.findItem(R.id.action_transfer);
		// Cases already in transfer relabel the transfer action as a retry; otherwise the title
		// from the menu resource stays.
		if (emergencyCase.isInTransfer())
		{
			item.setTitle(R.string.emergency_case_details_action_retry_transfer);
		}
	}


	@Override
	protected boolean onToolbarMenuClick(final MenuItem item)
	{
		// The three handled actions report consumption with true; any other item falls through to
		// the base class.
		int id = item.getItemId();
		if (id == R.id.action_edit)
		{
			EmergencyCaseFormOverlayActivity.launchEditScreen(this, emergencyCase);
			return true;
		}
		else if (id == R.id.action_transfer)
		{
			transferCase();
			return true;
		}
		else if (id == R.id.action_delete)
		{
			onDeleteClick();
			return true;
		}

		return super.onToolbarMenuClick(item);
	}


	private void transferCase()
	{
		// While audio is recording for this case, the user chooses between stopping it first or
		// doing nothing. The "no" button abandons the transfer. With no recording, the view model
		// transfers at once.
		if (RecordAudioService.Companion.isRecordingForRelatable(emergencyCase))
		{
			final Context context = requireContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.emergency_case_transfer_audio);
			builder.setPositiveButton(R.string.emergency_case_transfer_audio_yes, (dialog, which) ->
			{
				// wait for audio recording service to finish, to ensure that the audio file is
				// attached before uploading the emergency case
				awaitingAudioStop = true;
				RecordAudioService.Companion.stopRecordingService(context);
			});
			builder.setNegativeButton(R.string.emergency_case_transfer_audio_no, (dialog, which) ->
			{

			});
			builder.show();
		}
		else
		{
			viewModel.transferEmergencyCase();
		}
	}


	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// On an OK result for request 2222 the case is re-read, the toolbar title updated, and a
		// "modifyEmergencyCase" broadcast sent with the case ID. Anything else goes to the base
		// class.
		if (requestCode == 2222 && resultCode == Activity.RESULT_OK)
		{
			loadEmergencyCase();
			getToolbar().setTitle(emergencyCase.getReference());
			Intent intent = new Intent("modifyEmergencyCase");
			intent.putExtra("emergencyCaseID", emergencyCase.getInternalID());
			LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	private void onDeleteClick()
	{
		// Built before leaving the main thread so the I/O work can post the dialog back to it.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		DMExecutors.ioThread(() -> Transaction.run(new Transaction.Work()
		{
			@Override
			public void work() throws Exception
			{
				// The checks stop at the first non-empty list; for example, a case with no
				// assessments or client links but one note is marked and gets a confirmation
				// dialog.
				boolean hasStartedUploading = false;
				if (emergencyCase.getAssessmentInstances().size() > 0)
				{
					hasStartedUploading = true;
				}
				else if (emergencyCase.listClientLinks().size() > 0)
				{
					hasStartedUploading = true;
				}
				else if (emergencyCase.getNotes().size() > 0)
				{
					hasStartedUploading = true;
				}
				else if (emergencyCase.getCaseForms().size() > 0)
				{
					hasStartedUploading = true;
				}

				if (hasStartedUploading)
				{
					mainHandler.post(() ->
					{
						// The user may have left the screen while the checks ran.
						if (getContext() == null)
						{
							return;
						}
						int titleStringResource = R.string.emergency_case_delete_body;
						int confirmStringResource = R.string.emergency_case_delete_yes;
						int cancelStringResource = R.string.emergency_case_delete_no;

						Bundle extras = new Bundle();
						// The receiver compares this ID with the current case before deleting.
						extras.putLong("emergencyCaseID", emergencyCase.getInternalID());

						AlertDialogFragment.newInstance(requireContext(), REQUEST_CODE_DELETE, titleStringResource, confirmStringResource, cancelStringResource, extras)
								.show(getChildFragmentManager(), null);
					});
				}
				else
				{
					// A case with none of those related records is deleted immediately, without
					// confirmation.
					deleteEmergencyCase();
				}
			}
		}));
	}


	@Override
	public void onStart()
	{
		super.onStart();

		// Both receivers listen only while started, so a confirmation or audio-stop broadcast sent
		// while the fragment is stopped is not received here.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
		localBroadcastManager.registerReceiver(deleteConfirmedBroadcastReceiver, new IntentFilter("broadcastAlertChoice"));
		localBroadcastManager.registerReceiver(audioStopReceiver, new IntentFilter("updateAttachments"));
	}


	@Override
	public void onStop()
	{
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
		localBroadcastManager.unregisterReceiver(deleteConfirmedBroadcastReceiver);
		localBroadcastManager.unregisterReceiver(audioStopReceiver);

		super.onStop();
	}


	/**
	 * Runs on the I/O thread inside a transaction. Pending upload requests for the case's
	 * assessments, notes, forms and client links are dropped first, then an OBJECT_REMOVED request
	 * is queued for the case while its row still exists. Only then is the row deleted.
	 */
	private void deleteEmergencyCase() throws SQLException
	{
		new AssessmentInstanceUploadHandler().deleteRequestsForObjects(emergencyCase.getAssessmentInstances());
		new NoteUploadHandler().deleteRequestsForObjects(emergencyCase.getNotes());
		new FormInstanceUploadHandler().deleteRequestsForObjects(emergencyCase.getCaseForms());
		new RegisterClientCaseUploadHandler().deleteRequestsForObjects(emergencyCase.listClientLinks());
		EmergencyCaseUploadHandler.createUploadRequest(emergencyCase, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() ->
		{
			Intent notifyStartDeletion = new Intent("deleteEmergencyCase");
			notifyStartDeletion.putExtra("emergencyCaseID", emergencyCase.getInternalID());
		});

		EmergencyCaseDao.getInstance()
				.delete(emergencyCase);

		// After the row is gone, a "deleteEmergencyCase" broadcast carrying the case ID is sent
		// from the main thread.
		handler.post(() ->
		{
			Intent notifyFinishedDeleting = new Intent("deleteEmergencyCase");
			notifyFinishedDeleting.putExtra("emergencyCaseID", emergencyCase.getInternalID());
			LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(notifyFinishedDeleting);
		});
	}


	@Override
	public BaseDetailsPagerAdapter getPagerAdapter()
	{
		// Each call builds a new adapter from the case loaded in `onCreate` or reloaded after an
		// edit.
		return new EmergencyCaseDetailsPagerAdapter(getChildFragmentManager(), emergencyCase);
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Persists the audio-wait flag so a pending transfer still fires after recreation.
		outState.putBoolean(AWAITING_AUDIO_STOP, awaitingAudioStop);
		super.onSaveInstanceState(outState);
	}
}
