/*
 * Shows an upload dialog that follows an upload through the preparing, uploading and processing
 * stages, then slides in a success panel, shows a failure alert, or closes on cancel. Progress
 * arrives as local broadcasts: other code builds stage intents with updateBroadcastIntent and
 * sends new maximums with setMaxProgress. Two receivers registered in onViewCreated and removed in
 * onDestroyView apply these to the bar. showResults ends the upload once per view, recording
 * analytics and the successful-upload count. Stage, extras, max progress and start time are saved
 * so a recreated dialog resumes at the same stage, and the hosting activity hears of cancel and
 * completion only when it implements UploadPhotoFragment.UploadPhotoContainer.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.InformationalView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import javax.inject.Inject;

/**
 * This fragment is responsible for displaying the upload dialog and the progress of uploading
 * photos/files
 */
public class UploadProgressDialog extends DialogFragment {

    /**
     * Stage values travel as int extras in broadcast intents and in saved state. The receiver acts
     * only on preparing, uploading and processing, while success and fail are acted on in
     * onViewCreated's restore switch, and showResults sets success.
     */
    public static final int UPLOAD_STAGE_PREPARING = 0;
    public static final int UPLOAD_STAGE_UPLOADING = 1;
    public static final int UPLOAD_STAGE_PROCESSING = 2;
    public static final int UPLOAD_STAGE_SUCCESS = 3;
    public static final int UPLOAD_STAGE_FAIL = 4;
    /**
     * Each status word is both the analytics "status" value and the suffix of the "Upload_" event
     * name, for example "Upload_Succeeded".
     */
    private static final String UPLOAD_STATUS_SUCCESS = "Succeeded";
    private static final String UPLOAD_STATUS_CANCELLED = "Cancelled";
    private static final String UPLOAD_STATUS_FAILED = "Failed";
    /**
     * These prefixes are joined with an identity type or a document type code to form event names;
     * a code "ABC" gives "Upload_DocType_ABC".
     */
    private static final String ANALYTICS_IDENTITY_TYPE_PREFIX = "Upload_ID_";
    private static final String ANALYTICS_DOCUMENT_TYPE_PREFIX = "Upload_DocType_";
    /**
     * Action of the stage and progress broadcast; it must match the IntentFilter registered in
     * onViewCreated.
     */
    private static final String BROADCAST_DOWNLOAD_UPDATE = "downloadUpdate";
    /**
     * Keys shared by broadcast extras, fragment arguments and saved state; KEY_MAX_PROGRESS is
     * used in all three.
     */
    private static final String KEY_UPLOAD_STAGE = "uploadStage";
    private static final String KEY_CURRENT_PROGRESS = "currentProgress";
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    private static final String KEY_EXTRAS = "extrasBundle";
    private static final String KEY_MAX_PROGRESS = "maxProgress";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_NUM_PHOTOS = "numberPhotos";
    private static final String KEY_NUM_FILES = "numberFiles";
    private static final String UPLOAD_START_TIME = "uploadStartTime";

    /**
     * Action of the broadcast sent by setMaxProgress and heard by setMaxProgressReceiver.
     */
    private static final String BROADCAST_SET_MAX_PROGRESS = "setMaxProgress";

    /**
     * Milliseconds for the slide from the progress panel to the results panel.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Limits annotated int parameters to the five stage values, checked at source level only;
     * nothing is kept at runtime.
     */
    @IntDef({UPLOAD_STAGE_PREPARING, UPLOAD_STAGE_UPLOADING, UPLOAD_STAGE_PROCESSING,
            UPLOAD_STAGE_SUCCESS, UPLOAD_STAGE_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadStage {
    }

    /**
     * Filled by the component inject call in onViewCreated; showResults and logUploadStatus use
     * it, so they must not run before that call.
     */
    @Inject
    AnalyticsTracker analyticsTracker;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    /**
     * Current bar maximum, taken from the arguments, saved state or the max-progress broadcast; it
     * is saved so a recreated bar keeps its scale.
     */
    private int maxProgress;
    private TextView uploadStatusTextView;
    private TextView resultMessageView;
    private Button cancelButton;
    private String processingImagesString;
    private String uploadImagesString;
    private DocumentTypeData documentTypeData;
    private InformationalView informationalView;
    /**
     * Last known stage, written by the progress receiver and showResults, saved in
     * onSaveInstanceState and switched on when the view is rebuilt.
     */
    private int currentUploadStage;
    /**
     * Extras given to showResults, saved so that a restored success can pass them to
     * onUploadComplete again.
     */
    private Bundle extrasBundle;
    /**
     * Set by the first showResults call, so later calls, such as a failure reported after cancel,
     * return without recording anything again.
     */
    private boolean uploadOver;
    private CitizenSharedPreferences sharedPreferences;
    /**
     * Read from preferences; when false the cancel button stays invisible and stage updates
     * neither reveal it nor disable it.
     */
    private boolean cancelButtonEnabled;
    private int numPhotos;
    private int numFiles;
    /**
     * Epoch milliseconds when the first view was created, kept across recreation so the reported
     * duration covers the whole upload.
     */
    private long uploadStartTime;

    /**
     * Updates the bar's maximum. A missing extra gives 0, and broadcasts that arrive while no view
     * exists are ignored.
     */
    private BroadcastReceiver setMaxProgressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressBar == null) {
                return;
            }
            maxProgress = intent.getIntExtra(KEY_MAX_PROGRESS, 0);
            progressBar.setMax(maxProgress);
        }
    };

    /**
     * Only builds the intent; the caller must send it through LocalBroadcastManager before the
     * receiver sees it. Progress is attached only for the uploading stage. For example,
     * (UPLOAD_STAGE_UPLOADING, 40) carries stage 1 and progress 40, while
     * (UPLOAD_STAGE_PROCESSING, 40) carries only stage 2.
     */
    public static Intent updateBroadcastIntent(@UploadStage int uploadStage, int progress) {
        Intent updateIntent = new Intent(BROADCAST_DOWNLOAD_UPDATE);
        updateIntent.putExtra(KEY_UPLOAD_STAGE, uploadStage);

        if (uploadStage == UPLOAD_STAGE_UPLOADING) {
            updateIntent.putExtra(KEY_CURRENT_PROGRESS, progress);
        }
        return updateIntent;
    }

    /**
     * Applies stage broadcasts by posting the work to the progress bar, so it runs from the view's
     * message queue. Preparing and processing make the bar indeterminate, and uploading shows a
     * determinate value against maxProgress. When cancelling is enabled, the button is shown for
     * the first two stages and disabled once processing starts.
     */
    private BroadcastReceiver progressUpdateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (progressBar == null) {
                return;
            }

            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    // An intent without a stage extra reads -1 and is dropped.
                    currentUploadStage = intent.getIntExtra(KEY_UPLOAD_STAGE, -1);

                    if (currentUploadStage == -1) {
                        return;
                    }

                    switch (currentUploadStage) {
                        case UPLOAD_STAGE_PREPARING:
                            uploadStatusTextView.setText(R.string.preparing_images);
                            progressBar.setIndeterminate(true);
                            if (cancelButtonEnabled) {
                                cancelButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        case UPLOAD_STAGE_UPLOADING:
                            uploadStatusTextView.setText(uploadImagesString);

                            progressBar.setIndeterminate(false);

                            int progress = intent.getIntExtra(KEY_CURRENT_PROGRESS, 0);
                            progressBar.setProgress(progress);
                            if (cancelButtonEnabled) {
                                cancelButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        case UPLOAD_STAGE_PROCESSING:
                            uploadStatusTextView.setText(processingImagesString);

                            progressBar.setIndeterminate(true);
                            if (cancelButtonEnabled) {
                                cancelButton.setEnabled(false);
                                cancelButton.setClickable(false);
                            }
                            break;
                        // Only the first three stages are handled here; a broadcast carrying
                        // success, fail or any other value reaches this branch and throws.
                        default:
                            throw new RuntimeException("Invalid upload state");
                    }
                }
            });
        }
    };


    /**
     * The arguments carry everything onViewCreated reads on first creation. documentTypeData must
     * be non-null because its name goes into the title, and the photo and file counts choose the
     * plural wording and are reported to analytics.
     */
    public static UploadProgressDialog newInstance(int maxProgress, DocumentTypeData documentTypeData,
                                                   int numPhotos, int numFiles) {

        UploadProgressDialog fragment = new UploadProgressDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MAX_PROGRESS, maxProgress);
        args.putParcelable(KEY_DOCUMENT_TYPE, documentTypeData);
        args.putInt(KEY_NUM_PHOTOS, numPhotos);
        args.putInt(KEY_NUM_FILES, numFiles);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform title, leaving the toolbar to show the heading, and applies the
        // dialog's own theme.
        setStyle(STYLE_NO_TITLE, R.style.UploadProgressDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_upload_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reset for each new view, so a recreated dialog can show results again.
        uploadOver = false;
        // Injection must come before any showResults call, which can happen later in this method
        // when a success stage is restored.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        toolbar = view.findViewById(R.id.toolbar);

        ViewGroup initialLayout = view.findViewById(R.id.dialog_upload_progress_initial);
        ViewGroup resultsLayout = view.findViewById(R.id.dialog_upload_progress_results);

        progressBar = initialLayout.findViewById(R.id.dialog_upload_progress_bar);
        uploadStatusTextView = view.findViewById(R.id.dialog_upload_progress_status);
        resultMessageView = view.findViewById(R.id.dialog_upload_progress_message);
        cancelButton = view.findViewById(R.id.dialog_upload_progress_cancel);

        Context context = getContext();
        sharedPreferences = new CitizenSharedPreferences(context);
        // When cancelling is disabled the button is made invisible rather than gone, so it still
        // takes its space in the layout.
        cancelButtonEnabled = sharedPreferences.isCancelButtonEnabled();
        if (!cancelButtonEnabled) {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        // Lets long result text scroll inside the message view.
        resultMessageView.setMovementMethod(new ScrollingMovementMethod());

        Bundle arguments = getArguments();
        sharedPreferences.getUploadMethods().contains("SELECT_A_FILE");
        numPhotos = arguments.getInt(KEY_NUM_PHOTOS);
        numFiles = arguments.getInt(KEY_NUM_FILES);
        // The mix of uploads picks the wording: only photos uses the image plurals, only files
        // uses the file plurals, and both or neither fall back to the item plurals. For example, 2
        // photos and 1 file use the item plurals with quantity 3, while 2 photos and no files use
        // the image plurals with quantity 2.
        int numberOfUploads = numPhotos + numFiles;
        boolean uploadingPhotos = (numPhotos > 0);
        boolean uploadingFiles = (numFiles > 0);
        int processingPluralRes = R.plurals.processing_items;
        int uploadingPluralRes = R.plurals.uploading_items;
        if (uploadingPhotos && !uploadingFiles) {
            processingPluralRes = R.plurals.processing_images;
            uploadingPluralRes = R.plurals.uploading_images;
        } else if (uploadingFiles && !uploadingPhotos) {
            processingPluralRes = R.plurals.processing_files;
            uploadingPluralRes = R.plurals.uploading_files;
        }
        processingImagesString = getResources()
                .getQuantityString(processingPluralRes, numberOfUploads);
        uploadImagesString = getResources().getQuantityString(uploadingPluralRes,
                numberOfUploads);

        // Used for restoring from instance state.
        if (savedInstanceState == null) {
            maxProgress = arguments.getInt(KEY_MAX_PROGRESS);
        } else {
            maxProgress = savedInstanceState.getInt(KEY_MAX_PROGRESS);
        }
        progressBar.setMax(maxProgress);

        // Cancel marks the upload as over before asking the container to stop, so any result that
        // is reported afterwards hits the uploadOver guard and is ignored.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putBoolean(KEY_CANCEL, true);
                showResults(false, data);
                FragmentActivity activity = getActivity();
                if (activity instanceof UploadPhotoFragment.UploadPhotoContainer) {
                    UploadPhotoFragment.UploadPhotoContainer uploadPhotoContainer =
                            (UploadPhotoFragment.UploadPhotoContainer) activity;
                    uploadPhotoContainer.cancelUpload();
                }
            }
        });

        documentTypeData = arguments.getParcelable(KEY_DOCUMENT_TYPE);
        String title = getString(R.string.uploads_progress_heading, documentTypeData.getName());
        toolbar.setTitle(title);

        int initialProgress = 0;

        // A fresh dialog starts the duration clock and the preparing stage at progress 0. A
        // recreated one reads its start time, stage, progress and extras from saved state, using
        // now as the start time if none was saved.
        if (savedInstanceState == null) {
            uploadStartTime = new Date().getTime();
            currentUploadStage = UPLOAD_STAGE_PREPARING;
            uploadStatusTextView.setText(R.string.preparing_images);
            progressBar.setIndeterminate(false);
            progressBar.setProgress(initialProgress);
        } else {
            uploadStartTime = savedInstanceState.getLong(UPLOAD_START_TIME, new Date().getTime());
            currentUploadStage = savedInstanceState.getInt(KEY_UPLOAD_STAGE);
            initialProgress = savedInstanceState.getInt(KEY_CURRENT_PROGRESS, 0);
            extrasBundle = savedInstanceState.getBundle(KEY_EXTRAS);
        }

        // Rebuilds the screen for the current stage. A restored success runs through showResults
        // again, which skips analytics and the upload count because the stage is already success.
        // A restored failure only swaps to the results panel.
        switch (currentUploadStage) {
            case UPLOAD_STAGE_PREPARING:
                uploadStatusTextView.setText(R.string.preparing_images);
                progressBar.setIndeterminate(false);
                break;
            case UPLOAD_STAGE_UPLOADING:
                uploadStatusTextView.setText(uploadImagesString);
                progressBar.setIndeterminate(false);
                progressBar.setProgress(initialProgress);
                break;
            case UPLOAD_STAGE_PROCESSING:
                uploadStatusTextView.setText(processingImagesString);
                progressBar.setIndeterminate(false);
                break;
            case UPLOAD_STAGE_SUCCESS:
                showResults(true, extrasBundle);
                break;
            case UPLOAD_STAGE_FAIL: {
                initialLayout.setVisibility(View.INVISIBLE);
                resultsLayout.setVisibility(View.VISIBLE);
                break;
            }
            default:
                throw new RuntimeException("Invalid upload state");
        }

        // The receivers are registered only once the views exist, because they write to those
        // views.
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(progressUpdateBroadcastReceiver,
                new IntentFilter(BROADCAST_DOWNLOAD_UPDATE));
        localBroadcastManager.registerReceiver(setMaxProgressReceiver,
                new IntentFilter(BROADCAST_SET_MAX_PROGRESS));
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no dialog the fragment has nothing to show and closes itself; otherwise taps
        // outside the window do not close it.
        Dialog dialog = getDialog();
        if (dialog == null) {
            // No dialog to show, so dismiss the fragment
            dismiss();
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters both receivers before the views are released, pairing with the registration
        // in onViewCreated.
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(progressUpdateBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(setMaxProgressReceiver);
        super.onDestroyView();
    }

    /**
     * Sends the new maximum straight away through LocalBroadcastManager; only a dialog whose view
     * currently exists receives it.
     */
    public static void setMaxProgress(Context context, int maxProgress) {
        Intent intent = new Intent(BROADCAST_SET_MAX_PROGRESS);
        intent.putExtra(KEY_MAX_PROGRESS, maxProgress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Ends the upload once per view. A cancel is recognised only from the KEY_CANCEL flag that the
     * cancel button puts in the extras. Analytics use the document type code, counts, session ID,
     * and the optional upload type, subtype and identity type from preferences. Cancel closes the
     * dialog, and failure shows an alert and closes. Success marks the stage, counts the upload
     * and slides the results panel in, or passes the extras to the container when there is no
     * view.
     */
    public void showResults(boolean uploadSuccess, @Nullable Bundle extras) {

        // This is stored before the guard, so a repeated call still replaces the saved extras.
        extrasBundle = extras;
        Date now = new Date();
        // For example, a start time of 10000 ms and a current time of 25500 ms report a duration
        // of 15500.
        long timeSpentUploading = now.getTime() - uploadStartTime;
        boolean uploadCancelled = (extras != null && extras.getBoolean(KEY_CANCEL));

        if (uploadOver) {
            // Already marked complete.
            return;
        }

        uploadOver = true;
        // A success restored after recreation has already been recorded.
        boolean resultsRestored = (currentUploadStage == UPLOAD_STAGE_SUCCESS);

        // Record Analytics
        String documentTypeCode = documentTypeData.getCode();
        String uploadType = sharedPreferences.getUploadType();
        String uploadSubType = sharedPreferences.getUploadSubType();
        boolean uploadTypeSet = !StringUtil.isNullOrEmpty(uploadType);
        boolean uploadSubTypeSet = !StringUtil.isNullOrEmpty(uploadSubType);
        String identityType = sharedPreferences.getLastIdentityType();
        boolean identityTypeSet = !StringUtil.isNullOrEmpty(identityType);

        String uploadReportStatus;
        // Cancel takes priority over the success flag; the cancel button passes false together
        // with the flag, which gives "Cancelled".
        if (uploadCancelled) {
            uploadReportStatus = UPLOAD_STATUS_CANCELLED;
        } else {
            uploadReportStatus = uploadSuccess ? UPLOAD_STATUS_SUCCESS : UPLOAD_STATUS_FAILED;
        }

        int numberUploaded = numPhotos + numFiles;
        Bundle b = new Bundle();
        b.putString("documentType", documentTypeCode);
        b.putInt("imageCount", numberUploaded);
        b.putString("status", uploadReportStatus);
        b.putString("sessionID", sharedPreferences.getUploadSessionID());
        b.putLong("duration", timeSpentUploading);

        // Each optional field is added only when preferences hold a non-empty value for it.
        if (uploadTypeSet) {
            b.putString("uploadType", uploadType);
        }
        if (uploadSubTypeSet) {
            b.putString("uploadSubType", uploadSubType);
        }
        if (identityTypeSet) {
            b.putString("identityType", identityType);
        }

        if (!resultsRestored) {
            analyticsTracker.trackEvent("Upload Detail", b);

            Bundle bundle = new Bundle();
            bundle.putInt("value", numberUploaded);

            analyticsTracker.trackEvent(ANALYTICS_DOCUMENT_TYPE_PREFIX + documentTypeCode, bundle);
            if (identityTypeSet) {
                analyticsTracker.trackEvent(ANALYTICS_IDENTITY_TYPE_PREFIX + identityType,
                        new Bundle());
            }
        }

        if (uploadCancelled) {
            logUploadStatus(UPLOAD_STATUS_CANCELLED);
            dismiss();
            return;
        } else if (!uploadSuccess) {
            logUploadStatus(UPLOAD_STATUS_FAILED);
            // Display failure info

            View uploadErrorView   = LayoutInflater.from(getContext()).inflate(R.layout.image_upload_error, null);
            TextView tv = uploadErrorView.findViewById(R.id.upload_error_message);
            tv.setText(R.string.uploadOverlay_message_uploadFailureMessage);

            // The failure alert is a separate dialog built on this fragment's context, and this
            // dialog then closes behind it.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.uploadOverlay_message_uploadFailureStatus);
            builder.setView(uploadErrorView);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.show();

            dismiss();
            return;
        }

        // Mark the upload as successful
        currentUploadStage = UPLOAD_STAGE_SUCCESS;

        // The upload is counted before the animation ends, so shouldShowAppRatings already
        // includes it in the total.
        if (!resultsRestored) {
            sharedPreferences.addSuccessfulUpload();
            logUploadStatus(UPLOAD_STATUS_SUCCESS);
        }

        // Show success content.
        final View view = getView();
        final FragmentActivity activity = getActivity();
        // Without a view nothing can be animated, so the extras go straight to the container, or
        // the dialog closes if the activity is not a container.
        if (view == null) {
            if (activity instanceof UploadPhotoFragment.UploadPhotoContainer) {
                ((UploadPhotoFragment.UploadPhotoContainer) activity).onUploadComplete(extrasBundle);
            } else {
                dismiss();
            }
            return;
        }

        Button okButton = view.findViewById(R.id.dialog_upload_progress_ok);
        // The container receives extrasBundle as it stands when the button is pressed.
        okButton.setOnClickListener(v -> {
            if (activity instanceof UploadPhotoFragment.UploadPhotoContainer) {
                ((UploadPhotoFragment.UploadPhotoContainer) activity).onUploadComplete(extrasBundle);
            }
        });
        toolbar.setTitle(R.string.uploadOverlay_message_uploadSuccessStatus);
        String successText = documentTypeData.getSuccessText();
        resultMessageView.setText(successText);

        final ViewGroup initialLayout = view.findViewById(R.id.dialog_upload_progress_initial);
        final ViewGroup resultsLayout = view.findViewById(R.id.dialog_upload_progress_results);

        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        Point screenSize = deviceUtil.getScreenDimensions();
        // Both panels move along X by the full screen width. With a width of 1080, the progress
        // panel goes from 0 to -1080 while the results panel comes in from 1080 to 0, both over
        // 300 ms.
        int screenWidth = screenSize.x;

        ObjectAnimator animationHide = ObjectAnimator.ofFloat(initialLayout, View.X,
                0, -screenWidth);
        ObjectAnimator animationShow = ObjectAnimator.ofFloat(resultsLayout, View.X,
                screenWidth, 0);

        AnimatorSet animation = new AnimatorSet();
        animation.setDuration(ANIMATION_DURATION);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar is filled to its maximum at the start, so the panel sliding out shows a
                // complete upload.
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progressBar.getMax());
                resultsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the slide, the progress panel is removed from layout, focus on the message
                // is announced for accessibility, and the rating prompt may follow.
                initialLayout.setVisibility(View.GONE);
                if (resultMessageView != null) {
                    resultMessageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                if (shouldShowAppRatings()) {
                    showAppRatingInformational();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animation.playTogether(animationHide, animationShow);
        animation.start();
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing can throw IllegalStateException depending on the fragment's state
            super.dismiss();
        } catch (IllegalStateException e) {
            // The exception is only logged, so a caller in any lifecycle state can call dismiss
            // without a crash, though the dialog may then stay open.
            LogUtil.error(getClass().getSimpleName(), e);
        }
    }

    /**
     * Given that a document type has been successfully uploaded and an interstitial should be
     * shown, this method works out if the interstitial should consist of a rating interface.
     * @return True if a rating interface should be shown. Else false.
     */
    private boolean shouldShowAppRatings() {

        // All four checks must pass: ratings are enabled, the host is an UploadPhotoContainer, the
        // host agrees, and there are enough successful uploads. For example, 3 recorded uploads
        // against a minimum of 3 returns true, and against a minimum of 4 returns false.
        boolean ratingsEnabled = sharedPreferences.isRatingsEnabled();

        if (!ratingsEnabled) {
            return false;
        }

        FragmentActivity activity = getActivity();
        if (!(activity instanceof UploadPhotoFragment.UploadPhotoContainer)) {
            return false;
        }

        UploadPhotoFragment.UploadPhotoContainer container = (UploadPhotoFragment.UploadPhotoContainer) activity;
        if (!container.shouldShowRatingOnComplete()) {
            return false;
        }

        int successfulUploads = sharedPreferences.getSuccessfulUploadCount();
        int ratingsMinUploads = sharedPreferences.getRatingsMinUploads();

        return successfulUploads >= ratingsMinUploads;
    }

    /**
     * Adds the informational to the screen.
     */
    private void showAppRatingInformational() {
        // requireActivity throws when the fragment is detached; this method is called only from
        // the animation end listener.
        AppRatingsController.showAppRatingsInformational(requireActivity());
    }

    /**
     * Sends "Upload_" plus the status, for example "Upload_Failed", with the combined photo and
     * file count as its value.
     */
    private void logUploadStatus(String status) {
        int numberUploaded = numPhotos + numFiles;
        Bundle bundle = new Bundle();
        bundle.putInt("value", numberUploaded);
        String eventName = "Upload_" + status;
        analyticsTracker.trackEvent(eventName, bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stage, extras, max progress and start time are the values that onViewCreated reads back
        // when the view is recreated.
        outState.putInt(KEY_UPLOAD_STAGE, currentUploadStage);
        outState.putParcelable(KEY_DOCUMENT_TYPE, documentTypeData);
        outState.putBundle(KEY_EXTRAS, extrasBundle);
        outState.putInt(KEY_MAX_PROGRESS, maxProgress);
        outState.putLong(UPLOAD_START_TIME, uploadStartTime);
        super.onSaveInstanceState(outState);
    }

}
