/*
 * Base fragment for viewing or editing one note tied to a NoteRelatable. onViewCreated reads the
 * arguments and resolves the note type, the two screen IDs and the relatable, and loadNote,
 * completeNote and validation all depend on these. Completing a note passes several gates in turn:
 * the blocking-operation check, the relatable check, mandatory-field and cross-field validation,
 * and an audio-recording prompt. Only then does markNoteCompleted update the note and its media
 * files, queue an upload, log analytics and call the onNoteCompleted hook, all in one transaction.
 * Deleting a draft has similar guards and queues a removal upload before deleting the row.
 */
package com.lanbedex.dm.framework.notes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.attachments.RecordAudioService;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatableDao;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.CompleteNoteUploadHandler;
import com.lanbedex.dm.framework.upload.NoteUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalTime;

abstract public class BaseNoteFragment extends Fragment {
	/**
	 * Separator for validation dialogs. The mandatory-field message appends it twice after the
	 * header, which leaves a blank line before the error list.
	 */
	private static final String NEW_LINE = "\n";
	/**
	 * Analytics event name, sent with an empty Bundle each time markNoteCompleted runs its
	 * transaction.
	 */
	private static final String NOTE_COMPLETED = "NoteCompleted";

	/**
	 * Resolved from the "noteType" argument through shared preferences. setScreenTitle uses an
	 * empty name when this is null.
	 */
	private NoteType noteType;
	/**
	 * Taken from the "isNew" argument. It decides whether loadNote builds a fresh note or reads an
	 * existing one by "noteID".
	 */
	private boolean isNew;
	/**
	 * Both IDs are the note type string with a suffix; for example, type "visit" gives
	 * "visit_view" and "visit_edit". The edit screen's fields and validations drive completion
	 * checks.
	 */
	private String viewNoteScreenID;
	private String editNoteScreenID;
	/**
	 * The parent the note belongs to, loaded in onViewCreated. New notes are attached to it, and
	 * completeNote asks it whether completion is allowed.
	 */
	private NoteRelatable noteRelatable;

	/**
	 * The three injected fields stay null until the members injector runs, so injection must
	 * happen before onViewCreated reads sharedPreferences.
	 */
	@Inject
	protected LanbedexSharedPreferences sharedPreferences;
	@Inject
	protected UploadHandlerGroup uploadHandlerGroup;
	@Inject
	protected AnalyticsTracker analyticsTracker;

	/**
	 * Set to true when the user confirms completion while recording is running, at which point
	 * only the recording service is asked to stop. Nothing here clears it or completes the note
	 * afterwards.
	 */
	protected boolean awaitingEncryptionForComplete = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// requireArguments throws if the fragment has no arguments, so the caller must supply
		// every key read below.
		final Bundle extras = requireArguments();

		isNew = extras.getBoolean("isNew");
		String noteTypeString = extras.getString("noteType");
		noteType = sharedPreferences.readNoteType(noteTypeString);
		viewNoteScreenID = noteTypeString + "_view";
		editNoteScreenID = noteTypeString + "_edit";

		// A missing "noteRelatableID" reads as 0, while a missing or unknown "noteRelatableType"
		// string makes valueOf throw.
		final long noteRelatableInternalID = extras.getLong("noteRelatableID");
		final NoteRelatable.RELATABLE_TYPE noteRelatableType =
				NoteRelatable.RELATABLE_TYPE.valueOf(extras.getString("noteRelatableType"));
		noteRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
			@Override
			public NoteRelatable get() throws Exception {
				return NoteRelatableDao.getInstance().getNoteRelatable(noteRelatableInternalID, noteRelatableType);
			}
		});

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Loads an existing {@link Note} or creates a new one
	 * @param addToDB - A flag which determines wether to add the created {@link Note} to the Database or not
	 * @throws SQLException
	 */
	protected Note loadNote(final boolean addToDB) throws SQLException {
		// A new note is never read from the database. An existing note is read by the "noteID"
		// argument, which reads as 0 if absent.
		if (isNew) {
			return createNote(addToDB);
		} else {
			final Bundle extras = getArguments();
			final long noteID = extras.getLong("noteID");

			return NoteDao.getInstance().read(noteID);
		}
	}

	protected void setScreenTitle(final Note note) {
		// The draft title is used only when draft mode is enabled and the note is a draft;
		// otherwise the visit label is used. Both are formatted with the type name.
		String noteTypeString = noteType == null ? "" : noteType.getName();
		if (sharedPreferences.isNoteDraftEnabled() && note.isDraft()) {
			requireActivity().setTitle(getString(R.string.activity_label_note_draft, noteTypeString));
		} else {
			requireActivity().setTitle(getString(R.string.activity_label_visit, noteTypeString));
		}
	}

	protected NoteRelatable getNoteRelatable() {
		return noteRelatable;
	}
	
	/**
	 * The author is the user's full name, falling back to the username when the full name is null
	 * or empty. The draft flag mirrors the draft setting, so with drafts disabled a new note
	 * starts as final. The note is inserted only when addToDB is true; otherwise the caller must
	 * persist it.
	 */
	private Note createNote(final boolean addToDB) throws SQLException {
		final Note note = new Note();
		
		note.setNoteRelatable(noteRelatable);
		note.setCreatedDateTime(new Date());
		note.setAttachmentLoaded(true);
		
		String fullName = sharedPreferences.getUserFullName();
		String username = sharedPreferences.getUsername();
		note.setAuthor(StringUtil.isNullOrEmpty(fullName) ? username : fullName);
		note.setUsername(username);
		
		note.setModifiable(true);
		note.setDraft(sharedPreferences.isNoteDraftEnabled());
		note.setNoteType(noteType.getReference());
		
		if (addToDB)
			NoteDao.getInstance().insert(note);
		
		return note;
	}
	
	public boolean isNew() {
		return isNew;
	}

	/**
	 * @return true if a dialog is visible onscreen
	 */
	public abstract boolean isDialogVisible();

	protected String getViewNoteScreenID() {
		return viewNoteScreenID;
	}

	protected String getEditNoteScreenID() {
		return editNoteScreenID;
	}

	abstract public boolean isTextEmpty();

	/**
	 * This method is invoked when a timeout occurs
	 */
	abstract public void onTimeout();

	/**
	 * Handles the back action.
	 */
	abstract public void onBackPressed();

	/**
	 * Returns true while a blocking operation is in progress; completing or deleting the note
	 * is then ignored
	 */
	abstract public boolean isBlockingOperationInProgress();

	/**
	 * Returns true if there are any attachments, otherwise it returns false
	 */
	abstract public boolean hasAttachments();

	protected void showNoteDetails() {

	}

	protected void onNoteCompleted() {
		
	}

	/**
	 * Gates run in order. A blocking operation returns silently. A relatable that cannot complete
	 * shows a notification. Invalid details show their own dialog inside isDetailsValid. A
	 * recording active for this note asks the user to stop it. Otherwise the flow continues to
	 * onCompleteNoteReady.
	 */
	protected void completeNote(final Note note) {
		if (isBlockingOperationInProgress()) {
			return;
		}
		
		if (noteRelatable.canCompleteNote()) {
			final Activity activity = requireActivity();
			if (isDetailsValid(note)) {
				if (RecordAudioService.Companion.isRecordingForRelatable(note)) {
					final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					alert.setMessage(R.string.complete_note_audio_recording);
					alert.setPositiveButton(R.string.note_details_complete_yes,
							(dialog, which) -> {
									// Confirming here does not complete the note. It only sets the
									// flag and stops the recording service.
									awaitingEncryptionForComplete = true;
									RecordAudioService.Companion.stopRecordingService(activity);
								});
					alert.setNegativeButton(R.string.note_details_complete_no, (dialog, which) -> {});
					alert.show();
				} else {
					onCompleteNoteReady(activity, note);
				}
			}
			
		} else {
			new AlertUtil().showNotificationAlert(requireContext(),
					getString(R.string.note_complete_emergency_case), getString(R.string.ok));
		}
	}

	/**
	 * When completed notes stay editable, no confirmation is asked, because markNoteCompleted
	 * leaves the note modifiable. Otherwise the user must confirm, since completion then locks the
	 * note and its media files.
	 */
	private void onCompleteNoteReady(final Activity activity, final Note note) {
		if (sharedPreferences.isCompletedNoteEditable()) {
			// automatically mark the note completed
			markNoteCompleted(activity, note);
		} else {
			final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setMessage(R.string.note_details_complete_message);
			alert.setPositiveButton(R.string.note_details_complete_yes,
					(dialog, which) -> markNoteCompleted(activity, note));
			alert.setNegativeButton(R.string.note_details_complete_no, (dialog, which) -> {});
			alert.show();
		}
	}

	protected void markNoteCompleted(final Activity activity, final Note note) {
		final NoteDao noteDao = NoteDao.getInstance();
		final MediaFileDao mediaFiledao = MediaFileDao.getInstance();

		// All updates, the upload request, the analytics event and the hook run inside one
		// Transaction.run block. onNoteCompleted runs last, after the upload is queued.
		Transaction.run(new Transaction.Work() {

			@Override
			public void work() throws Exception {
				final boolean isEditable = sharedPreferences.isCompletedNoteEditable();
				// With the editable setting off, each media file becomes read-only and the note
				// unmodifiable; with it on, both stay writable. The draft flag is cleared either
				// way.
				for (MediaFile mediaFile : note.getMediaFiles()) {
					mediaFile.setReadOnly(!isEditable);
					mediaFiledao.update(mediaFile);
				}
				note.setModifiable(isEditable);
				note.setDraft(false);
				noteDao.update(note);

				CompleteNoteUploadHandler.createUploadRequest(note, uploadHandlerGroup, sharedPreferences, true);

				analyticsTracker.trackEvent(NOTE_COMPLETED, new Bundle());

				onNoteCompleted();
			}

		});
	}

	/**
	 * Guards run in order. A blocking operation returns silently. Then an active recording, or any
	 * attachment, blocks deletion with a notice. Only after both checks does the confirmation
	 * dialog appear.
	 */
	protected void deleteDraftNote(final Note note) {
		if (isBlockingOperationInProgress()) {
			return;
		}

		final Activity activity = requireActivity();

		if (RecordAudioService.Companion.isRecordingForRelatable(note)) {
			new AlertUtil().showNotificationAlert(activity,
					getResources().getString(R.string.fragment_note_recording_in_progress),
					getResources().getString(R.string.dialog_confirm));
			return;
		}

		if (hasAttachments()) {
			new AlertUtil().showNotificationAlert(activity,
					getResources().getString(R.string.fragment_visit_note_delete_attachment),
					getResources().getString(R.string.dialog_confirm));
			return;
		}

		final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(R.string.delete_note_confirm_message);
		alert.setPositiveButton(R.string.note_details_delete_yes, (dialog, which) -> {
    			Transaction.run(new Transaction.Work() {
    				@Override
    				public void work() throws Exception {
    					// The removal upload request is built from the note before its row is
    					// deleted in the same block.
    					NoteUploadHandler.createUploadRequest(note, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences, true);

						NoteDao noteDao = NoteDao.getInstance();
						noteDao.delete(note);
    				}
    			});
    			// The host activity is closed once the transaction block has returned.
    			activity.finish();
			});
		alert.setNegativeButton(R.string.note_details_delete_no, (dialog, which) -> {});
		alert.show();
	}

	/**
	 * Validation has two stages. Cross-field rules run only when every mandatory field is present,
	 * so at most one error dialog appears. A false result always comes with a dialog whose OK
	 * button calls showNoteDetails.
	 */
	protected boolean isDetailsValid(Note note) {
		boolean detailsValid = true;
		
		HashMap<String, String> noteDetails = getNoteDetails(note);

		// validate mandatory fields
		List<String> errors = new ArrayList<>();
		List<FormField> noteFields = DynamicScreenLoader.read(getEditNoteScreenID()).getFields();

		for (FormField formField : noteFields) {
			if (formField.isMandatory()) {
				// A field counts as missing only when its ID has no entry or maps to null. For
				// example, a mandatory "noteMethod" with a null method adds an error, while an
				// empty string passes.
				String text = noteDetails.get(formField.getFieldID());
				if (text == null) {
					errors.add(getString(R.string.note_details_error_item, formField.getLabel()));
					detailsValid = false;
				}
			}
		}


		Context context = requireContext();
		if(!detailsValid) {
			StringBuilder message = new StringBuilder(context.getString(R.string.note_complete_error));
			message.append(NEW_LINE);
			for (String error : errors) {
				message.append(NEW_LINE);
				message.append(error);
			}

			final AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setMessage(message);
			alert.setPositiveButton(R.string.note_complete_error_ok, (dialog, which) -> showNoteDetails());
			alert.show();
		} else {
			// Each cross-field error is written on its own line, with no header above the list.
			errors = validateCrossFieldErrors(note);
			if (errors.isEmpty()) {
				detailsValid = true;
			} else {
				detailsValid = false;
				final AlertDialog.Builder alert = new AlertDialog.Builder(context);
				StringBuilder message = new StringBuilder();
				for (String error : errors) {
					message.append(error);
					message.append(NEW_LINE);
				}
				alert.setMessage(message);
				alert.setPositiveButton(R.string.note_complete_error_ok, (dialog, which) -> showNoteDetails());
				alert.show();
			}
		}

		return detailsValid;
	}

	/**
	 * Flattens the note into a map from field ID to value, keyed to match the edit screen's field
	 * IDs. Dynamic data entries are added last and overwrite any fixed key with the same ID. Date
	 * keys are skipped when there is no created time. Client keys are added only for non-empty
	 * lists, so those fields then count as missing.
	 */
	private HashMap<String, String> getNoteDetails(Note note) {
		Date createdDateTime = note.getCreatedDateTime();
		HashMap<String, String> details = new HashMap<>();
		details.put("noteType", note.getNoteType());
		if(createdDateTime != null) {
			details.put("noteDate", DateUtil.getISODateString(createdDateTime));
			// The created time gives three forms: an ISO date, a start time from its local time of
			// day, and a UTC date-time string.
			details.put("noteStartTime", DateUtil.parseTimeAsString(LocalTime.fromDateFields(createdDateTime)));
			details.put("noteStartDateTime", DateUtil.getUTCDateTimeString(createdDateTime));
		}

		details.put("noteMethod", note.getMethod());
		details.put("noteLocation", note.getLocation());

		List<?> withClients = note.getWithClients();
		if(withClients != null && withClients.size() > 0) {
			details.put("noteWith", note.getWithClientsString() );
		}
		List<?> aboutClients = note.getAboutClients();
		if(aboutClients != null && aboutClients.size() > 0) {
			details.put("noteAbout", note.getAboutClientsString());
		}

		List<DynamicData> dynamicDatas = note.getDynamicData();
		for(DynamicData dynamicData : dynamicDatas) {
			details.put(dynamicData.getFieldID(), dynamicData.getValue());
		}
		return details;
	}

	/**
	 * Builds the edit form into a new LinearLayout made just for this check. It passes the note's
	 * values, the relatable's participants and its clients, then returns the form's validation
	 * errors.
	 */
	private List<String> validateCrossFieldErrors(final Note note) {
		return Transaction.get(new Transaction.Getter<List<String>>() {
			@Override
			public List<String> get() throws Exception {
				DynamicScreenData screenData = DynamicScreenLoader.read(getEditNoteScreenID());

				FormGenerator generator = new FormGenerator();
				Context context = getContext();
				HashMap<String, String> values = getNoteDetails(note);
				NoteRelatable noteRelatable = note.getNoteRelatable();
				List<Client> clients =
						noteRelatable.getClientRelatable().getClients();
				generator.setParticipants(noteRelatable.listParticipants());
				generator.generateForm("noteForm", screenData.getFields(), values, new LinearLayout(context), context, null, screenData.getValidations(), clients, null);

				return generator.listValidationErrors(false);
			}
		});
	}
}
