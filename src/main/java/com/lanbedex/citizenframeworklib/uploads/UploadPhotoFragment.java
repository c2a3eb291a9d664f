/*
 * Shows the document items a user gathers (camera or scanner photos, gallery images and picked
 * files) as a horizontal strip of decrypted thumbnails, lets the user toggle which ones to
 * include, and hands the selected list to the hosting activity for upload. The host activity must
 * implement UploadPhotoContainer, because the fragment casts it for tutorial, help, navigation and
 * upload calls. Each capture flow starts from the initial method argument or a local broadcast,
 * comes back through onActivityResult, and is processed by one of three AsyncTasks. Each task
 * encrypts the full item and a thumbnail into the uploadPhotos internal directory, appends to the
 * shared photos list, and then calls addPhoto on the main thread. Uploading goes through a
 * confirmation dialog, an optional captcha and then beginUpload, which measures decrypted sizes on
 * an I/O thread before calling the container.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.DocumentPhoto;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.imagepicker.ImagePickerActivity;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.dialogs.CaptchaDialog;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;

/**
 * Implements CaptchaParent so that a CaptchaDialog targeting this fragment can deliver its answer
 * through receiveCaptchaResult, and AnalyticsScreen so that getName supplies the screen name.
 */
public class UploadPhotoFragment extends Fragment implements CaptchaDialog.CaptchaParent, AnalyticsScreen {

    /**
     * Key under which beginUpload stores the captcha answer in the extras bundle passed to
     * upload(); the value is null when captcha is disabled.
     */
    public static final String CAPTCHA_RESULT = "captchaResult";
    /**
     * Request code for the document scanner launched by openCamera; its result carries a filePath
     * extra naming an encrypted cached image.
     */
    private static final int REQUEST_CODE_CROPPED_PHOTO = 222;
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    /**
     * Used only as a permission request code in openCamera and onRequestPermissionsResult; camera
     * results themselves come back under CameraUtil.CAMERA_REQUEST.
     */
    private static final int CAMERA_REQUEST_CODE = 43;
    /**
     * Request code for the system ACTION_OPEN_DOCUMENT picker started by selectFile.
     */
    private static final int STORED_FILE_REQUEST = 1901;
    /**
     * Argument key for the parcelled DocumentTypeData; it shares its string with
     * KEY_COMPLETED_DOCUMENT_TYPE, but the two are written to different bundles.
     */
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    /**
     * Argument key for the caller's extras bundle, which is later reused as the bundle for
     * upload() and for the completion results.
     */
    private static final String KEY_EXTRAS = "coverSheet";
    private static final String KEY_UPLOAD_METHOD = "initialUploadMethod";
    /**
     * Saved-state key for the photos list, written in onSaveInstanceState and read back in
     * initialCheck.
     */
    private static final String KEY_IMAGES = "images";
    /**
     * A Yes tap on the upload confirmation that comes within this many milliseconds of the
     * previous Yes tap is ignored.
     */
    private static final int CLICK_DELAY_MILLIS = 1000;
    /**
     * Name of the internal temp subdirectory where every encrypted item and thumbnail is saved;
     * clearCachedPhotos deletes it as a whole.
     */
    public static final String UPLOAD_PHOTOS_DIR = "uploadPhotos";
    public static final String KEY_COMPLETED_DOCUMENT_TYPE = "documentType";
    public static final String KEY_COMPLETED_UPLOAD_DATE_TIME = "uploadDateTime";
    /**
     * Time after which the camera and upload buttons make each other clickable again, so one tap
     * cannot trigger both.
     */
    private static final int BUTTON_ENABLE_DELAY = 500;
    private static final int ADD_PHOTO_SCROLL_DELAY_MILLIS = 300;
    /**
     * Defaults only; onCreate replaces both with dimension resources and may narrow the width to
     * fit the screen.
     */
    private int thumbnailHeight = 800;
    private int thumbnailWidth = 300;
    /**
     * Target file from getOutputMediaFile, handed to the camera and the image picker as their
     * output location.
     */
    private File imageFile = null;
    /**
     * Every item added in this session, selected or not, in display order. It is null until
     * initialCheck runs and again after onDestroy, and the background tasks append to it before
     * addPhoto runs on the main thread.
     */
    private List<DocumentPhoto> photos = null;
    private DocumentTypeData documentType;
    private LayoutInflater layoutInflater;
    private long lastClickTime = 0;
    private UploadProgressDialog progressDialog;
    private Button cameraButton;
    private String initialUploadMethod;
    /**
     * Source URI paths of images and files already picked, used by onActivityResult to reject a
     * second pick of the same source; it is not written to saved state.
     */
    private Set<String> selectedFilePath;
    /**
     * Dialogs currently on screen that must block thumbnail taps: the upload confirmation and
     * non-cancelable error dialogs. The camera button dismisses all of them before it opens the
     * methods dialog.
     */
    private List<DialogInterface> visibleDialogs;
    /**
     * Built once in onViewCreated and reused, so uploadConfirmationDialog can check isShowing to
     * avoid showing it twice.
     */
    private AlertDialog uploadConfirmDialog;
    private static final int DIALOG_FOCUS_DELAY = 500;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    BaseImageUtil imageUtil;

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    /**
     * Created in onViewCreated rather than injected; it supplies the captcha flag, the size
     * limits, the allowed file types and the upload methods.
     */
    CitizenSharedPreferences uploadsSharedPreferences;

    /**
     * Callbacks the hosting activity must provide. Many call sites cast requireActivity() or
     * getActivity() to this type without checking.
     */
    public interface UploadPhotoContainer {
        /**
         * Receives only the items selected at upload time, along with the extras bundle that
         * carries CAPTCHA_RESULT.
         */
        void upload(final List<DocumentPhoto> photos, final Bundle extras);

        void cancelUpload();

        void onUploadComplete(final Bundle extras);

        void displayTutorialScreen();

        boolean showTutorialIfRequired();

        void goBack();

        void showHelpScreen(final String title, final String helpText);

        /**
         * Returning false skips the upload confirmation dialog, so nothing is uploaded from that
         * tap.
         */
        boolean onPreUpload();

        boolean shouldShowRatingOnComplete();

        /**
         * Its result is passed as the last argument of ViewUtil.startActivityForResult when the
         * file picker is launched.
         */
        boolean pauseTimerOnSelectFile();
        /**
         * Called just before the fragment starts the scanner, the image picker or the file picker.
         */
        void onScreenExit();
    }

    /**
     * The document type, the initial upload method and the caller's extras travel in the arguments
     * bundle, so they survive fragment recreation; initialCheck uses the method to launch the
     * first capture automatically.
     */
    public static UploadPhotoFragment newInstance(final DocumentTypeData documentType, final String initialUploadMethod, final Bundle extras) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_DOCUMENT_TYPE, documentType);
        arguments.putString(KEY_UPLOAD_METHOD, initialUploadMethod);
        arguments.putBundle(KEY_EXTRAS, extras);

        final UploadPhotoFragment fragment = new UploadPhotoFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Listens for the local broadcast action uploadMethodSelected and starts the flow named by its
     * uploadMethod extra. A missing extra or an unknown value does nothing. The receiver is
     * registered only between onStart and onStop.
     */
    private final BroadcastReceiver uploadMethodReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String uploadMethod = intent.getStringExtra("uploadMethod");
            if (uploadMethod != null) {

                switch (uploadMethod) {
                    case "SELECT_A_FILE":
                        selectFile();
                        break;

                    case "TAKE_A_PHOTO":
                        openCamera();
                        break;

                    case "SELECT_A_PHOTO":
                        selectImage();
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Thumbnail size comes from dimension resources and is used by addPhoto's layouts and by
        // the AsyncTasks when they resize previews.
        thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.upload_photo_preview_height);
        thumbnailWidth = getResources().getDimensionPixelSize (R.dimen.upload_photo_preview_width);

        // The available width is the screen width minus a 50 dp margin. For example, if 50 dp
        // converts to 150 px on a 1080 px wide screen, a thumbnail width of 1000 is clamped to
        // 930.
        final int screenWidth = DeviceUtil.getInstance().getScreenDimensions().x - (int) ViewUtil.dpToPixels(getResources(), 50);
        // keep the thumbnail narrower than the screen
        if (thumbnailWidth > screenWidth) {
            thumbnailWidth = screenWidth;
        }

        setHasOptionsMenu(true);
        // Reads documentType from the arguments early, because onResume and onPrepareOptionsMenu
        // may run before onViewCreated has set it.
        initDocumentType();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Injection must happen before initialCheck, which calls fileCacheUtil, and before any
        // AsyncTask runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        final Context context = getContext();
        uploadsSharedPreferences = new CitizenSharedPreferences(context);
        visibleDialogs = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        // Both argument values are read again each time the view is created.
        documentType = getArguments().getParcelable(KEY_DOCUMENT_TYPE);
        initialUploadMethod = getArguments().getString(KEY_UPLOAD_METHOD);
        selectedFilePath = new HashSet<>();
        cameraButton = view.findViewById(R.id.activity_photo_camera_button);
        final Button uploadButton = view.findViewById(R.id.activity_photo_upload_button);

        // If a photo or file limit has been reached, isItemMaxReached shows the matching error
        // dialog and the methods dialog is not opened. Otherwise any blocking dialogs are
        // dismissed first. The upload button is made unclickable for BUTTON_ENABLE_DELAY either
        // way.
        cameraButton.setOnClickListener(clickedView -> {
            uploadButton.setClickable(false); // avoid double-clicks
            if (!isItemMaxReached()) {
                for (DialogInterface dialog : visibleDialogs) {
                    dialog.dismiss();
                }
                final DialogFragment methodsDialog = UploadMethodsDialogFragment.Companion.newInstance(documentType
                );
                methodsDialog.show(getChildFragmentManager(),null);
            }
            new Handler().postDelayed(() -> uploadButton.setClickable(true), BUTTON_ENABLE_DELAY);
        });

        // With at least one selected item, the container's onPreUpload decides whether the
        // confirmation appears; with none, a non-cancelable error dialog names the kinds of item
        // that can still be added.
        uploadButton.setOnClickListener(clickedView -> {
            cameraButton.setClickable(false); // avoid double-clicks
            if ( countSelectedItems() > 0) {
                if (((UploadPhotoContainer) requireActivity()).onPreUpload()) {
                    uploadConfirmationDialog();
                }

            } else {
                showEmptyItemsErrorDialog();
            }
            new Handler().postDelayed(() -> cameraButton.setClickable(true), BUTTON_ENABLE_DELAY);
        });

        // The screen is set up only once storage permission is granted. If the permission has to
        // be requested, onRequestPermissionsResult calls initialCheck(null), so any saved state
        // passed in here is not used on that path.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_STORAGE_PERMISSION);
        } else {
            initialCheck(savedInstanceState);
        }

        // The confirmation dialog is non-cancelable, so the user must answer Yes or No.
        final AlertDialog.Builder uploadConfirmDialogBuilder = new AlertDialog.Builder(requireContext());
        uploadConfirmDialogBuilder.setCancelable(false);
        uploadConfirmDialogBuilder.setMessage(R.string.uploadOverlay_message_uploadConfirmation);
        uploadConfirmDialogBuilder.setPositiveButton(R.string.common_label_yes, (dialog, which) -> {
            // Double-tap guard. Taps at 10000 ms and 10800 ms give an elapsed time of 800, which
            // is within 1000, so the second tap returns early. The first tap compares against 0
            // and always proceeds.
            final long timeNow = new Date().getTime();
            final long elapsed = timeNow - lastClickTime;
            lastClickTime = timeNow;
            if (elapsed <= CLICK_DELAY_MILLIS) { // avoid double-clicks
                return;
            }

            // The offline alert is skipped when local data is in use, so uploads can run against
            // local data without a connection.
            if (!ConnectionUtil.getInstance().isConnected() && !BootstrapProperties.getInstance().useLocalData()) { // check for network connection

                final AlertDialog.Builder connectionAlertBuilder = new AlertDialog.Builder(requireContext());
                connectionAlertBuilder.setMessage(R.string.common_message_checkConnectionMessage);
                connectionAlertBuilder.setCancelable(false);
                connectionAlertBuilder.setPositiveButton(R.string.common_label_ok, (dialog1, which1) -> dialog.dismiss());

                final AlertDialog connectionAlert = connectionAlertBuilder.create();
                connectionAlert.show();
                focusOnDialogMessage(connectionAlert);

                return;
            }

            // With captcha enabled, the answer comes back through receiveCaptchaResult, which then
            // calls beginUpload; otherwise beginUpload starts at once with no captcha result.
            if (uploadsSharedPreferences.isCaptchaEnabled()) {
                final CaptchaDialog captchaAlert = new CaptchaDialog();
                //noinspection deprecation
                captchaAlert.setTargetFragment(this, 0);
                captchaAlert.show(getActivity().getSupportFragmentManager(), "");
            } else {
                beginUpload(null);
            }
        });
        uploadConfirmDialogBuilder.setNegativeButton(R.string.common_label_no, (dialog, which) -> {
            // do nothing
        });
        uploadConfirmDialog = uploadConfirmDialogBuilder.create();
        // Keeps visibleDialogs in step with the screen: uploadConfirmationDialog adds the dialog,
        // and any dismissal removes it again so thumbnail taps work once more.
        uploadConfirmDialog.setOnDismissListener(dialog -> visibleDialogs.remove(uploadConfirmDialog));
        // Needs cameraButton and documentType to be assigned above, because the label depends on
        // which kinds of item may still be added.
        updateCameraButtonText();
    }

    /**
     * Fetches the document type only when it is not already set, so repeated calls from lifecycle
     * and menu callbacks are cheap.
     */
    private void initDocumentType() {
        if (documentType == null) {
            documentType = requireArguments().getParcelable(KEY_DOCUMENT_TYPE);
        }
    }

    /**
     * On a fresh start with no items, this creates the list and, 200 ms later, launches the
     * initial upload method, then returns without showing the strip; onActivityResult shows it
     * when the first result arrives. In every other case it makes the container visible and
     * rebuilds the strip from photos or from saved state.
     */
    private void initialCheck(final Bundle savedInstanceState) {
        imageFile = fileCacheUtil.getOutputMediaFile();
        if (savedInstanceState == null) {
            if (photos == null || photos.isEmpty()) { // avoid screen rotation
                photos = new ArrayList<>();
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The user may have left the screen during the delay.
                    if (getContext() == null) {
                        return;
                    }
                    // An initial method that matches none of the three cases launches nothing, and
                    // the strip stays hidden.
                    switch (initialUploadMethod) {
                        case "SELECT_A_FILE":
                            selectFile();
                            break;

                        case "TAKE_A_PHOTO":
                            openCamera();
                            break;

                        case "SELECT_A_PHOTO":
                            selectImage();
                            break;
                    }
                }, 200);
                    return;
            }
        }

        final View view = getView();

        if (view == null) {
            return;
        }

        view.findViewById(R.id.fragment_upload_photo_container).setVisibility(View.VISIBLE);

        setActivityTitle();

        if (savedInstanceState != null) {
            // Saved state, when present, replaces the in-memory list.
            photos = savedInstanceState.getParcelableArrayList(KEY_IMAGES);
        }

        if (photos == null) {
            photos = new ArrayList<>();
        }

        final LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.activity_photo_container);
        // Existing thumbnail views are removed first, so rebuilding after recreation does not show
        // any item twice.
        photoLayout.removeAllViews();

        for (DocumentPhoto documentPhoto : photos) {

            // If a stored thumbnail cannot be read, the error is logged and the host is asked to
            // go back; the loop still tries the remaining items.
            try {
                addPhoto(documentPhoto);
            } catch (IOException e) {
                LogUtil.error(getClass().getSimpleName(), e);
                final FragmentActivity activity = getActivity();
                if (activity instanceof UploadPhotoContainer) {
                    ((UploadPhotoContainer) activity).goBack();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means method choices are acted on only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(
                        uploadMethodReceiver,
                        new IntentFilter("uploadMethodSelected")
                );
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(uploadMethodReceiver);

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title handling: onResume sets the document type's display name, while initialCheck and
        // onActivityResult set photo_title, so the title shown is whichever call ran last.
        initDocumentType();
        if (documentType != null) {
            //noinspection ConstantConditions
            requireActivity().setTitle(documentType.getDisplayName());
        }
    }

    private void setActivityTitle() {
        requireActivity().setTitle(R.string.photo_title);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        // Each case walks permissions and grantResults in parallel, index by index, and acts only
        // on the permission it cares about.
        switch (requestCode) {

            case REQUEST_STORAGE_PERMISSION: {
                for (int ii = 0; ii < permissions.length; ii++) {
                    final String permission = permissions[ii];
                    final int grantResult = grantResults[ii];

                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // Granting storage leads to initialCheck(null), the same setup that
                            // onViewCreated performs when the permission is already held.
                            initialCheck(null);
                        } else {
                            Toast.makeText(getContext(), R.string.error_uploads_denied_storage, Toast.LENGTH_LONG)
                                .show();
                        }
                    }
                }
                break;
            }

            // Three outcomes: if camera is granted and storage is held, the camera opens after 200
            // ms; if camera is granted but storage is missing, the storage-denied toast appears;
            // if camera is denied, the camera-denied toast appears.
            case CAMERA_REQUEST_CODE: {
                for (int ii = 0; ii < permissions.length; ii++) {
                    final String permission = permissions[ii];
                    final int grantResult = grantResults[ii];

                    if (permission.equals(Manifest.permission.CAMERA)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // openCamera checks both permissions again, so it runs only once both
                            // are granted.
                            new Handler(Looper.getMainLooper()).postDelayed(this::openCamera, 200);
                        } else if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getContext(), R.string.error_uploads_denied_storage, Toast.LENGTH_LONG)
                                .show();
                        } else {
                            Toast.makeText(getContext(), R.string.error_uploads_denied_camera, Toast.LENGTH_LONG)
                                .show();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Dropping these references also stops ProcessStoredImageAsyncTask and
     * ProcessStoredFileAsyncTask from appending to the list, because both check photos for null
     * first.
     */
    @Override
    public void onDestroy() {

        // clear all references
        photos = null;
        progressDialog = null;
        imageFile = null;
        documentType = null;
        layoutInflater = null;

        super.onDestroy();
    }

    /**
     * Chooses the message from the kinds that can still be added. If both kinds or neither can be
     * added, the generic select-an-item text is used. The dialog is non-cancelable, so it also
     * blocks thumbnail taps while it is shown.
     */
    private void showEmptyItemsErrorDialog() {
        final boolean photoAdded = canTakePhoto() || canSelectPhoto();
        final boolean fileAdded = canSelectFile();

        if (photoAdded && fileAdded) {
            showErrorDialog(R.string.uploadOverlay_message_selectAnItem, false);
        } else if (photoAdded) {
            showErrorDialog(R.string.uploadOverlay_message_selectAPhoto, false);
        } else if (fileAdded) {
            showErrorDialog(R.string.uploadOverlay_message_selectAFile, false);
        }  else {
            showErrorDialog(R.string.uploadOverlay_message_selectAnItem, false);
        }
    }

    private void showTooManyPhotosErrorDialog() {
        showErrorDialog(R.string.uploadOverlay_message_maxPhotosReached, true);
    }

    private void showTooManyFilesErrorDialog() {
        showErrorDialog(R.string.uploadOverlay_message_maxFilesReached, true);
    }

    /**
     * Only non-cancelable dialogs are added to visibleDialogs, and they remove themselves on
     * dismissal. The cancelable limit-reached dialogs do not block thumbnail taps.
     */
    private void showErrorDialog(@StringRes final int message, final boolean cancelable) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        dialogBuilder.setMessage(message);
        final AlertDialog dialog = dialogBuilder.create();
        if (!cancelable) {
            visibleDialogs.add(dialog);
            dialog.setOnDismissListener(dialog1 -> visibleDialogs.remove(dialog1));
        }
        dialog.show();
        // The message gets accessibility focus after DIALOG_FOCUS_DELAY; see focusOnDialogMessage.
        focusOnDialogMessage(dialog);
    }

    private void uploadConfirmationDialog() {

        // The shared confirmation dialog is shown at most once at a time, and it is added to
        // visibleDialogs only when it is actually shown.
        if (uploadConfirmDialog.isShowing()) {
            return;
        }
        visibleDialogs.add(uploadConfirmDialog);
        uploadConfirmDialog.show();
        focusOnDialogMessage(uploadConfirmDialog);
    }

    /**
     * For file URIs, the size comes from the file descriptor's stat size, and any failure falls
     * through to 0. For all other schemes, it is the SIZE column of the first row returned by the
     * content resolver, and the cursor is always closed.
     */
    private long getRealSizeFromUri(final Context context, final Uri uri) {
        final String scheme = uri.getScheme();
        if (scheme != null && scheme.startsWith(ContentResolver.SCHEME_FILE)) {
            try {
                return android.os.ParcelFileDescriptor.open(
                        new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY).getStatSize();
            } catch (Exception ignored) {
            }
        } else {
            Cursor cursor = null;
            try {
                final String[] projection = { OpenableColumns.SIZE, };
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();

                final int sizeIndex = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE);
                return cursor.getLong(sizeIndex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return 0;
    }

    /**
     * Inflates one thumbnail view for an item that is already in photos and appends it to the
     * strip. It decrypts the stored thumbnail, wires tap-to-toggle selection, and refreshes the
     * counter and the button label. An item without a MIME type gets the unsupported-type alert
     * and no view.
     */
    private void addPhoto(final DocumentPhoto documentPhoto) throws IOException {

        final View view = getView();

        if (view == null) {
            return;
        }

        if (StringUtil.isNullOrEmpty(documentPhoto.getMimeType()) ){
            showInvalidFileTypeAlert(getContext());
            return;
        }
        /*
         * Horizontal scroll view doesn't auto scroll to the newly added image hence added this layout change listener
         * When new image is added the layout is changed and as this image is always added at the end we do a full scroll so that the new image is fully visible
         */
        final HorizontalScrollView horizontalScrollView = view.findViewById(R.id.activity_photo_scroller);
        // The listener runs once. After the next layout change and a 300 ms delay, it scrolls to
        // the end where the new item sits, which is the left end in right-to-left layouts, and
        // then removes itself.
        horizontalScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (DeviceUtil.isRTL()) {
                        horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                    } else {
                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                    horizontalScrollView.removeOnLayoutChangeListener(this);
                }, ADD_PHOTO_SCROLL_DELAY_MILLIS);
            }
        });

        final LinearLayout photoContainer = view.findViewById(R.id.activity_photo_container);

        // Add view from preview layout
        View imagePreviewContainer ;
        // File items use a layout with a file-name label under the preview; photos use the plain
        // image layout.
        if (documentPhoto.isFileDocument()) {
            imagePreviewContainer = layoutInflater.inflate(R.layout.file_image_preview, photoContainer, false);
        } else {
            imagePreviewContainer = layoutInflater.inflate(R.layout.image_preview, photoContainer, false);
        }

        final ImageView imagePreview = (ImageView) imagePreviewContainer.findViewById(R.id.image_preview_content);
        final FrameLayout frameContainer = (FrameLayout) imagePreviewContainer.findViewById(R.id.image_preview_container);
        if (documentPhoto.isFileDocument()) {
            final TextView fileName = (TextView) imagePreviewContainer.findViewById(R.id.upload_file_name);
            fileName.setText(getFileName(documentPhoto.getPhotoUri()));

            // After the first layout, the file-name label is given the measured width of the
            // preview image so that long names wrap under it, and the listener then removes
            // itself.
            frameContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right,
                                           final int bottom, final int oldLeft, final int oldTop, final int oldRight,
                                           final int oldBottom) {
                    frameContainer.removeOnLayoutChangeListener(this);
                    final TextView fileName = (TextView) imagePreviewContainer.findViewById(R.id.upload_file_name);
                    fileName.setWidth(imagePreview.getMeasuredWidth());
                }
            });
        }

        // Decrypt the thumbnail bytes into a Bitmap
        final Uri localUri = documentPhoto.getThumbnailUri();
        // The thumbnail file holds encrypted bytes. It is read whole, decrypted with CipherUtil
        // and decoded into the bitmap shown.
        final byte[] fileBytes = FileUtils.readFileToByteArray(new File(localUri.getPath()));

        final Bitmap image = BaseImageUtil.getBitmapFromBytes(CipherUtil.getInstance().decryptBytes(fileBytes, getContext()));
        imagePreview.setImageBitmap(image);

        final ImageView tickView = (ImageView) imagePreviewContainer.findViewById(R.id.image_preview_tick);
        final boolean selected = documentPhoto.isSelected();

        imagePreview.setContentDescription(
            getString(selected ?
                    R.string.content_description_photo_selected
                    : R.string.content_description_photo_unselected
            )
        );
        tickView.setBackgroundResource(selected ? R.drawable.checked_circle : R.drawable.unchecked_circle);

        // A tap flips the item's selection. Taps are ignored while a blocking dialog is open.
        // Selecting is refused when that kind's limit is already reached; for example, with
        // maxPhotos 3 and three photos selected, tapping an unselected photo shows the limit
        // dialog and changes nothing. Deselecting is always allowed.
        imagePreviewContainer.setOnClickListener(clickedView -> {
            if (!visibleDialogs.isEmpty() ) {
                return;
            }
            final boolean on = !documentPhoto.isSelected();
            if (on && (documentPhoto.isFileDocument() ? isFileMaxReached() : isPhotoMaxReached())) {
                    return;
            }
            documentPhoto.setSelected(on);
            tickView.setBackgroundResource(on ? R.drawable.checked_circle : R.drawable.unchecked_circle);
            imagePreview.setContentDescription(
                    getString(on ?
                            R.string.content_description_photo_selected
                            : R.string.content_description_photo_unselected
                    )
            );
            updateItemCount();
        });

        // set the gravity for the layout depending upon no of images in it
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoContainer.getLayoutParams();
        // With more than one item, the strip is start-aligned so that it can scroll. With exactly
        // one item, it becomes start-aligned only if the view's current width is larger than the
        // screen width; otherwise the gravity from the layout stays.
        if ( photos.size() == 1 ) {
            final DisplayMetrics displaymetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            final int imageWidth = imagePreviewContainer.getWidth();
            final int screenWidth = displaymetrics.widthPixels;
            if (imageWidth > screenWidth) {
                params.gravity = Gravity.START;
            }
        } else {
            params.gravity = Gravity.START;
        }
        photoContainer.setLayoutParams(params);
        photoContainer.addView(imagePreviewContainer);
        // Both refreshes follow the addition, because the counter and the label depend on the
        // items now in photos.
        updateItemCount();
        updateCameraButtonText();
    }

    /**
     * Counts every item, selected or not. For document types without mixed content, one added file
     * is enough to block further photos.
     */
    private boolean isFileAdded() {
        for (DocumentPhoto photo : photos) {
            if (photo.isFileDocument()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The photo counterpart of isFileAdded: any added photo, selected or not, blocks further file
     * selection unless the content may be mixed.
     */
    private boolean isPhotoAdded() {
        for (DocumentPhoto photo : photos) {
            if (!photo.isFileDocument()) {
                return true;
            }
        }
        return false;
    }

    private int selectedPhotoCount(){
        int count = 0;
        for (DocumentPhoto photo : photos) {
            if (photo.isSelected() && !photo.isFileDocument()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A maxPhotos of 0 or less means no limit. Reaching the limit also shows the cancelable error
     * dialog as a side effect, so callers should call this only when a refusal is to be shown.
     */
    private boolean isPhotoMaxReached(){
        boolean maxReached = false;
        if ( documentType.getMaxPhotos() > 0 && selectedPhotoCount() >= documentType.getMaxPhotos()){
            maxReached = true;
            showTooManyPhotosErrorDialog();
        }
        return maxReached;
    }

    private int selectedFileCount(){
        int count = 0;
        for (DocumentPhoto photo : photos) {
            if (photo.isSelected() && photo.isFileDocument()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same rule as isPhotoMaxReached, applied to selected files and maxFiles.
     */
    private boolean isFileMaxReached(){
        boolean maxReached = false;
        if ( documentType.getMaxFiles() > 0 && selectedFileCount() >= documentType.getMaxFiles()){
            maxReached = true;
            showTooManyFilesErrorDialog();
        }
        return maxReached;
    }

    private boolean isItemMaxReached(){
        // Short-circuits, so when photos are at their limit only the photo dialog appears and the
        // file limit is not checked.
        return (isPhotoMaxReached() || isFileMaxReached() );
    }

    /**
     * Returns false with no document type. Otherwise the type must allow camera photos and either
     * allow mixed content or have no file added yet. For example, a non-mixed type that already
     * has a file returns false.
     */
    public boolean canTakePhoto(){
        if ( documentType == null){
            return false;
        }
        final boolean mixedContent = documentType.isMixedContent();
        final boolean documentTypeCanTakePhoto = documentType.canTakePhoto();
        final boolean isFileAdded = isFileAdded();
        return ( documentTypeCanTakePhoto && (mixedContent || !isFileAdded ));
    }

    public boolean canSelectPhoto() {
        final boolean isFileAdded = isFileAdded();
        final boolean mixedContent = documentType.isMixedContent();
        final boolean documentTypeCanSelectPhoto = documentType.canSelectPhoto();
        return ( documentTypeCanSelectPhoto && (mixedContent || !isFileAdded ));
    }

    public boolean canSelectFile() {
        final boolean isPhotoAdded = isPhotoAdded();
        final boolean mixedContent = documentType.isMixedContent();
        final boolean documentTypeCanSelectFile = documentType.canSelectFile();
        return ( documentTypeCanSelectFile && (mixedContent || !isPhotoAdded) );
    }

    /**
     * Selected items of both kinds; this is the number formatted into the counter and the number
     * the upload button requires to be greater than zero.
     */
    private int countSelectedItems() {
        int count = 0;
        for (DocumentPhoto photo : photos) {
            if (photo.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private boolean isPhotoSelected() {
        for (DocumentPhoto photo : photos) {
            if ( photo.isSelected() && !photo.isFileDocument()) {
                return true;
            }
        }
        return false;
    }

    private boolean isFileSelected() {
        for (DocumentPhoto photo : photos) {
            if ( photo.isSelected() && photo.isFileDocument()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Label rules: if both kinds can be added, or neither, the label is addItems; otherwise it is
     * addPhotos or addFiles for the one kind still allowed.
     */
    private void updateCameraButtonText() {
        final boolean photoAdded = canTakePhoto() || canSelectPhoto();
        final boolean fileAdded = canSelectFile();
        int stringRes = R.string.uploadOverlay_label_addItems;
        if (photoAdded && fileAdded) {
            stringRes = R.string.uploadOverlay_label_addItems;
        } else if (photoAdded) {
            stringRes = R.string.uploadOverlay_label_addPhotos;
        } else if (fileAdded) {
            stringRes = R.string.uploadOverlay_label_addFiles;
        }

        cameraButton.setText(getText(stringRes));
    }

    /**
     * With a selection, the text names files or photos when only one kind is selected, in singular
     * for a count of 1. Mixed selections keep the multiple-item text; for example, two photos and
     * one file give multipleItem with 3. With nothing selected, the text follows which kinds can
     * be added.
     */
    private void updateItemCount() {
        final TextView countTextView = (TextView) getView().findViewById(R.id.activity_photo_count);

        final int count = countSelectedItems();
        int stringRes = R.string.coversheet_message_multipleItem;
        if (count > 0) {
            final boolean itemOfTypeFile = isFileSelected();
            final boolean itemOfTypePhoto = isPhotoSelected();
            final boolean singleCount = count == 1 ? true : false;
            if (itemOfTypeFile && !itemOfTypePhoto) {
                stringRes = singleCount
                    ? R.string.coversheet_message_singleFile
                    : R.string.coversheet_message_multipleFile;
            } else if (itemOfTypePhoto && !itemOfTypeFile) {
                stringRes = singleCount
                    ? R.string.coversheet_message_singlePhoto
                    : R.string.coversheet_message_multiplePhoto;
            }
        } else {
            final boolean photoAdded = canTakePhoto() || canSelectPhoto();
            final boolean fileAdded = canSelectFile();
            if (photoAdded && fileAdded) {
                stringRes = R.string.coversheet_message_multipleItem;
            } else if (photoAdded) {
                stringRes = R.string.coversheet_message_multiplePhoto;
            } else if (fileAdded) {
                stringRes = R.string.coversheet_message_multipleFile;
            }
        }

        countTextView.setText(getString(stringRes, count));
    }

    /**
     * File URIs use their last path segment, and content URIs use the DISPLAY_NAME of the first
     * row. An empty cursor, a null cursor or any other scheme gives an empty string.
     */
    private String getFileName(Uri uri) {
        String result = "";
        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            result = uri.getLastPathSegment();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            final String[] projection = {OpenableColumns.DISPLAY_NAME, };
            Cursor cursor = requireContext()
                .getContentResolver()
                .query(uri, projection, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return result;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
            if (cursor.moveToFirst()) {
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Keeps only the last path component, so a display name such as a/b.pdf becomes b.pdf. The
     * names . and .. and a null name become empty, and getInternalFile then receives that empty
     * name.
     */
    private static String toLocalFileName(final String displayName) {
        if (displayName == null) {
            return "";
        }
        final String name = new File(displayName).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * Content URIs ask the content resolver, which may return null. Other URIs are typed from
     * their lower-cased extension through MimeTypeMap. A detached fragment gives an empty string.
     */
    private String getMimeType(Uri uri) {
        String type = "";
        final Context context = getContext();
        if (context == null) {
            return type;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            final ContentResolver contentResolver = context.getContentResolver();
            type = contentResolver.getType(uri);
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    /**
     * Waits DIALOG_FOCUS_DELAY so that the dialog's message view exists, then sends a focus event
     * so accessibility services read the message.
     */
    private void focusOnDialogMessage(final AlertDialog dialog) {
        new Handler().postDelayed(() -> {
            final TextView dialogMessage = dialog.findViewById(android.R.id.message);
            //noinspection ConstantConditions
            dialogMessage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }, DIALOG_FOCUS_DELAY);
    }

    /**
     * Does nothing unless the host is an UploadPhotoContainer. It copies the selected items, shows
     * a non-cancelable progress dialog, measures the decrypted size of the items in the
     * background, and finally passes the items and the extras to upload().
     */
    private void beginUpload(final String captchaResult) {
        if (getActivity() instanceof UploadPhotoContainer) {
            final List<DocumentPhoto> photosToUpload = new ArrayList<>();
            // The photo and file counts are passed to the progress dialog separately.
            int photoCount = 0, fileCount = 0;

            for (final DocumentPhoto photo : photos) {
                if (photo.isSelected()) {
                    photosToUpload.add(photo);
                    if (photo.isFileDocument()) {
                        fileCount++;
                    } else {
                        photoCount++;
                    }
                }
            }
            /*
             * The total decrypted size of the selected items is used as the max progress of the dialog.
             */
            progressDialog = UploadProgressDialog.newInstance(1, documentType, photoCount, fileCount);
            progressDialog.setCancelable(false);
            progressDialog.show(getChildFragmentManager(), "progress");

            // A handler on the main looper carries the results from the I/O thread back to the UI.
            final Handler handler = new Handler(getContext().getMainLooper());
            // Each selected item is decrypted into a throwaway internal file only to measure its
            // plain size, and the file is deleted straight after. Two items decrypting to 120000
            // and 80000 bytes give a max progress of 200000. A missing item logs the error, stops
            // the loop and reports the upload as failed, and upload() is never called.
            DMExecutors.ioThread(() -> {
                // Runs on the I/O thread; each content stream is decrypted into a temp internal
                // file only to read its plain length.
                final ContentResolver contentResolver = getContext().getContentResolver();
                int maxProgress = 0;

                for (final DocumentPhoto documentPhoto : photosToUpload) {

                    try {
                        final InputStream inputStream = contentResolver.openInputStream(documentPhoto.getPhotoUri());
                        final File newPhotoFile = fileCacheUtil.saveInternalFile(null);
                        final OutputStream outputStream = contentResolver.openOutputStream(Uri.fromFile(newPhotoFile));
                        CipherUtil.getInstance().decryptStream(inputStream, outputStream, null);
                        maxProgress += newPhotoFile.length();

                        newPhotoFile.delete();
                    } catch (FileNotFoundException e) {
                        LogUtil.error(getClass().getSimpleName(), e);
                        if (getContext() != null) {
                            // A missing source reports the upload as failed through the progress
                            // dialog, and only when the fragment is still attached.
                            handler.post(() -> onUploadComplete(false));
                        }
                        return;
                    }
                }

                // If the fragment has detached while measuring, nothing is posted and upload() is
                // never called.
                final Context context = getContext();

                if (context != null) {
                    final int maxProgressAsInt = maxProgress;
                    handler.post(() -> {
                        /*
                         * Set the max progress on the progress dialog and broadcast that decryption is done,
                         * then hand the selected items to the container.
                         */
                        UploadProgressDialog.setMaxProgress(context, maxProgressAsInt);
                        // Broadcasts a progress update with the values 1 and 0, after the total
                        // has been stored as the maximum with setMaxProgress.
                        final Intent intent = UploadProgressDialog.updateBroadcastIntent(1, 0);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        // Waits for the dialog exit animation duration so that other dialogs can
                        // close before the host receives the upload.
                        new Handler().postDelayed(() -> {

                            final Bundle extras = getArguments().getBundle(KEY_EXTRAS);
                            final Bundle bundle = (extras != null ? extras : new Bundle());
                            // The caller's extras bundle from the arguments is changed in place,
                            // so the captcha result also stays in the arguments afterwards.
                            bundle.putString(CAPTCHA_RESULT, captchaResult);
                            ((UploadPhotoContainer) getActivity()).upload(photosToUpload, bundle);
                        }, getResources().getInteger(R.integer.dialog_exit_animation_duration)); // allow time for dialogs to close
                    });
                }
            });
        }
    }

    /**
     * Adds the document type name and the current time in epoch milliseconds to the extras, then
     * lets the progress dialog show the outcome if one exists, and records the outcome in shared
     * preferences.
     */
    public void onUploadComplete(final boolean uploadComplete) {

        final Bundle arguments = getArguments();
        final Bundle extras = ((arguments != null) ? arguments.getBundle(KEY_EXTRAS) : null);
        final Bundle args = (extras != null ? extras : new Bundle());

        args.putString(KEY_COMPLETED_DOCUMENT_TYPE, documentType.getName());
        args.putLong(KEY_COMPLETED_UPLOAD_DATE_TIME, (new DateTime()).getMillis());

        if (progressDialog != null) {
            progressDialog.showResults(uploadComplete, args);
        }

        new CitizenSharedPreferences(getContext()).setLastUploadSuccess(uploadComplete);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because every list assigned to photos in this class is an ArrayList.
        outState.putParcelableArrayList(KEY_IMAGES, (ArrayList<DocumentPhoto>) photos);
    }

    /**
     * If the host requires the tutorial, the strip is hidden and the tutorial is shown instead of
     * the camera. Otherwise camera and storage permission must both be held, or both are requested
     * and the flow resumes in onRequestPermissionsResult.
     */
    public void openCamera() {

        final UploadPhotoContainer activityContainer = (UploadPhotoContainer) requireActivity();

        if (activityContainer.showTutorialIfRequired()) {
            getView().findViewById(R.id.fragment_upload_photo_container).setVisibility(View.INVISIBLE);
            activityContainer.displayTutorialScreen();
        } else {
            final CameraUtil cameraUtil = CameraUtil.getInstance();
            final Context context = requireContext();
            final boolean hasStoragePermission =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED;
            final boolean hasCameraPermission =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED;

            if (!hasStoragePermission || !hasCameraPermission) {

                requestPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
            } else {
                // useEdgeDetection returns true, so this branch starts the document scanner with
                // the type's black-and-white settings and code; its result returns under
                // REQUEST_CODE_CROPPED_PHOTO.
                if (useEdgeDetection()) {
                    final Intent intent = DocumentScannerActivity.Companion.newIntent(context,
                            documentType.isBlackAndWhiteInd(),
                            documentType.getBlackAndWhiteMessage(),
                            documentType.getCode());
                    activityContainer.onScreenExit();
                    ViewUtil.startActivityForResult(this, intent, REQUEST_CODE_CROPPED_PHOTO, true);
                } else {
                    cameraUtil.getPhotoFromCamera(getActivity(), this, imageFile);
                }
            }
        }
    }

    /**
     * Starts the image picker with imageFile and the type's black-and-white settings; the chosen
     * URI comes back in the image_uri extra under STORED_IMAGE_REQUEST.
     */
    private void selectImage() {
        final UploadPhotoContainer activityContainer = (UploadPhotoContainer) requireActivity();
        if (activityContainer != null){
            activityContainer.onScreenExit();
        }
        ImagePickerActivity.getPhotoFromDevice(
                getActivity(),
                this,
                imageFile,
                ImagePickerActivity.STORED_IMAGE_REQUEST,
                documentType.isBlackAndWhiteInd(),
                documentType.getBlackAndWhiteMessage(),
                documentType.getCode()
        );
    }

    /**
     * Builds an ACTION_OPEN_DOCUMENT intent limited to the upload file types from preferences,
     * copying the set into an array in iteration order.
     */
    private void selectFile() {
        final UploadPhotoContainer activityContainer = (UploadPhotoContainer) requireActivity();
        if (activityContainer != null){
            activityContainer.onScreenExit();
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        final Set<String> fileTypes = uploadsSharedPreferences.getUploadFileTypes();
        final Iterator<String> fileTypesIterator = fileTypes.iterator();
        int ii = 0;
        final int fileTypesSize = fileTypes.size();
        final String[] fileTypesArray = new String[fileTypesSize];
        while (fileTypesIterator.hasNext()) {
            fileTypesArray[ii] = fileTypesIterator.next();
            ii++;
        }

        // Use */* unless exactly one type is allowed.
        intent.setType(fileTypesSize == 1 ? fileTypesArray[0] : "*/*");
        if (fileTypesArray.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypesArray);
        }

        // The last argument is the container's pauseTimerOnSelectFile answer, or true when the
        // host is not a container.
        ViewUtil.startActivityForResult(this, intent, STORED_FILE_REQUEST, true,
                (getActivity() instanceof UploadPhotoContainer)
                        ? ((UploadPhotoContainer) getActivity()).pauseTimerOnSelectFile() : true);
    }

    /**
     * Handles every capture result. It bails out when the fragment has no view, list or context. A
     * cancel with no items asks the host to go back. Otherwise it shows the strip, a spinner and
     * disabled buttons until the matching task, or an early rejection, calls displayContainerView.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        View view = getView();

        if (view == null) {
            return;
        }

        if (photos == null) {
            return;
        }

        final Context context = getContext();

        if (context == null) {
            return;
        }

        final boolean success = resultCode == Activity.RESULT_OK;

        final FragmentActivity activity = getActivity();


        // Going back is posted rather than called directly, so it runs after this callback has
        // returned.
        if ((resultCode == Activity.RESULT_CANCELED) && photos.isEmpty()
                && activity instanceof UploadPhotoContainer) {
            new Handler(Looper.getMainLooper())
                    .post(((UploadPhotoContainer) activity)::goBack);
            return;
        }

        displayContainerView();

        view.findViewById(R.id.fragment_upload_photo_container).setVisibility(View.VISIBLE);

        setActivityTitle();

        final ProgressBar progressBar = view.findViewById(R.id.activity_photo_progress);
        progressBar.setVisibility(View.VISIBLE);
        view.findViewById(R.id.activity_photo_camera_button).setEnabled(false);
        view.findViewById(R.id.activity_photo_upload_button).setEnabled(false);

        if (requestCode == CameraUtil.CAMERA_REQUEST && success) {
            // A raw camera capture is read from imageFile as unencrypted data.
            new ProcessCameraImageAsyncTask(imageFile, false).execute(data);
        } else if (requestCode == REQUEST_CODE_CROPPED_PHOTO && success) {
            // The scanner returns the name of an encrypted cached file, which is resolved to an
            // internal file and processed as encrypted data.
            final String croppedFilePath = data.getStringExtra("filePath");
            final File tempFile = fileCacheUtil.getInternalFile(croppedFilePath, true);

            new ProcessCameraImageAsyncTask(tempFile, true).execute(data);
        } else if (requestCode == ImagePickerActivity.STORED_IMAGE_REQUEST && success) {
            final Uri mSeletedUri = data.getParcelableExtra("image_uri");
            getRealSizeFromUri(context,mSeletedUri);

            // A second pick of the same image path shows a notification and restores the buttons
            // without adding anything.
            if(selectedFilePath.contains(mSeletedUri.getPath())) {
                new AlertUtil().showNotificationAlert(
                        context,
                        context.getString(R.string.photo_selected_error_message),
                        context.getString(R.string.common_label_ok));
                displayContainerView();
                return;
            }
            final ProcessStoredImageAsyncTask processStoredImageAsyncTask = new ProcessStoredImageAsyncTask();
            processStoredImageAsyncTask.execute(data);
        } else if (requestCode == STORED_FILE_REQUEST && success) {

            final Uri mSelectedUri = data.getData();
            if(selectedFilePath.contains(mSelectedUri.getPath())){
                new AlertUtil().showNotificationAlert(
                        context,
                        context.getString(R.string.file_selected_error_message),
                        context.getString(R.string.common_label_ok));
                displayContainerView();
                return;
            }

            // A file is accepted when any allowed type string contains its MIME type, or when it
            // is an image and SELECT_A_PHOTO is an enabled upload method. For example, image/png
            // with allowed types of only application/pdf is accepted only if SELECT_A_PHOTO is
            // enabled. An unknown MIME type is rejected.
            final Set<String> fileTypes = uploadsSharedPreferences.getUploadFileTypes();
            final String mimeType = getMimeType(mSelectedUri);
            if (mimeType != null) {
                boolean validFileType = false;
                for (final String fileType : fileTypes) {
                    if (fileType.contains(mimeType)) {
                        validFileType = true;
                    }
                }

                /*
                 * Images are also accepted when selecting a photo is one of the upload methods.
                 */
                final Set<String> uploadMethods = new CitizenSharedPreferences(getContext()).getUploadMethods();
                if (uploadMethods.contains("SELECT_A_PHOTO") &&
                        mimeType.contains("image/")
                ) {
                    validFileType = true;
                }

                if (!validFileType) {
                    showInvalidFileTypeAlert(context);
                    displayContainerView();
                    return;
                }

            } else if (mimeType == null) {
                showInvalidFileTypeAlert(context);
                displayContainerView();
                return;
            }

            final ProcessStoredFileAsyncTask processStoredFileAsyncTask = new ProcessStoredFileAsyncTask();
            processStoredFileAsyncTask.execute(data);
        } else {
            // Failed results that are not cancels on an empty list, and unknown request codes,
            // only hide the spinner and re-enable the buttons.
            progressBar.setVisibility(View.GONE);
            view.findViewById(R.id.activity_photo_camera_button).setEnabled(true);
            view.findViewById(R.id.activity_photo_upload_button).setEnabled(true);
        }
    }

    private void showInvalidFileTypeAlert(final Context context) {
        final String message = context.getString(R.string.file_not_supported_error_message);
        new AlertUtil().showNotificationAlert(
                context, message, context.getString(R.string.common_label_ok));
    }

    /**
     * If nothing has been added yet, the empty-file message is stored on UploadDocumentResult and
     * the host goes back; otherwise a notification alert shows the message in place.
     */
    private void showFileSizeAlert(final Context context) {

        final String message = context.getString(R.string.file_size_empty_error_message);
        if (photos.isEmpty() && getActivity() instanceof UploadPhotoContainer) {
            UploadDocumentResult.setMessage(message);
            ((UploadPhotoContainer) getActivity()).goBack();
        } else {
            new AlertUtil().showNotificationAlert(
                    context, message, context.getString(R.string.common_label_ok));
        }
    }

    /**
     * Public so the host can show the strip again, for instance after displayTutorialScreen has
     * hidden it; it does nothing without a view.
     */
    public void displayUploadPhotoContainerView() {
        final View view = getView();

        if (view != null) {
            view.findViewById(R.id.fragment_upload_photo_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes the busy state set by onActivityResult: it hides the spinner and re-enables both
     * buttons.
     */
    private void displayContainerView() {
        displayUploadPhotoContainerView();
        final View view = getView();
        if (view != null) {
            final ProgressBar progressBar = view.findViewById(R.id.activity_photo_progress);
            progressBar.setVisibility(View.GONE);

            view.findViewById(R.id.activity_photo_camera_button).setEnabled(true);
            view.findViewById(R.id.activity_photo_upload_button).setEnabled(true);
        }
    }

    @Override
    public void receiveCaptchaResult(final String result) {
        // Posted to the main looper so that beginUpload's dialog and UI work runs on the main
        // thread, whichever thread delivers the answer.
        new Handler(Looper.getMainLooper()).post(() -> beginUpload(result));
    }

    private boolean useEdgeDetection() {
        return true;
    }

    @Override
    public String getName() {
        // Screen name reported through AnalyticsScreen.
        return "Uploads: Document Preview";
    }

    /**
     * Turns a camera or scanner image into an encrypted full image plus an encrypted thumbnail,
     * both saved in UPLOAD_PHOTOS_DIR, and adds the result as a JPEG photo item.
     */
    private class ProcessCameraImageAsyncTask extends AsyncTask<Intent, Void, DocumentPhoto> {

        private final File file;
        private final boolean dataEncrypted;

        private ProcessCameraImageAsyncTask(final File file, final boolean dataEncrypted) {
            this.file = file;
            this.dataEncrypted = dataEncrypted;
        }

        @Override
        protected DocumentPhoto doInBackground(final Intent... data) {

            final int maxImageWidth = uploadsSharedPreferences.getMaxImageWidth();
            final int maxImageHeight = uploadsSharedPreferences.getMaxImageHeight();
            final Context context = requireContext();

            final Bitmap image;
            // Scanner output is already encrypted and is read through the file cache by name,
            // limited to the configured maximum size; raw camera output is decoded by CameraUtil
            // from the result intent and the file.
            if (dataEncrypted) {
                image = fileCacheUtil.getBitmapFromCache(file.getName(), maxImageHeight, maxImageWidth);
            } else {
                image = CameraUtil.getInstance().getBitmap(getActivity(), data[0], file, true, maxImageWidth, maxImageHeight);
            }
            // The temp file and the source file are deleted once decoded, so the bitmaps are the
            // only remaining copy until they are encrypted and saved below.
            fileCacheUtil.deleteTempFile();

            FileUtils.deleteQuietly(file);

            final Bitmap resizedImage = BaseImageUtil.resize(image, thumbnailWidth, thumbnailHeight);
            final byte[] previewBytesArray = BaseImageUtil.getByteArrayFromBitmap(image);
            if (image == null) {
                return null;
            }

            image.recycle();

            // Null is passed as the file name, so saveInternalFile chooses the names of both the
            // image file and the thumbnail file.
            final byte[] encryptedImageBytes = CipherUtil.getInstance().encryptBytes(previewBytesArray, context);
            final File newImageFile = fileCacheUtil.saveInternalFile(UPLOAD_PHOTOS_DIR, null, encryptedImageBytes, true);

            final byte[] previewBytes = BaseImageUtil.getByteArrayFromBitmap(resizedImage);
            if (resizedImage != null) {
                resizedImage.recycle();
            }

            final byte[] encryptedThumbnailBytes = CipherUtil.getInstance().encryptBytes(previewBytes, context);
            final File thumbnailFile = fileCacheUtil.saveInternalFile(UPLOAD_PHOTOS_DIR, null, encryptedThumbnailBytes, true);

            final DocumentPhoto newDocumentPhoto = new DocumentPhoto(Uri.fromFile(newImageFile), Uri.fromFile(thumbnailFile), true, false, null, "image/jpeg");

            // The list is recreated if onDestroy cleared it, so the item can still be added.
            if (photos == null) {
                photos = new ArrayList<>();
            }
            // The append happens on the background thread; the view for the item is added later,
            // in onPostExecute on the main thread.
            photos.add(newDocumentPhoto);
            return newDocumentPhoto;
        }

        @Override
        protected void onPostExecute(final DocumentPhoto newDocumentPhoto) {

            // With no decoded image there is no item, but the buttons and the spinner are still
            // restored.
            if (newDocumentPhoto != null) {

                try {
                    addPhoto(newDocumentPhoto);
                } catch (IOException e) {
                    LogUtil.error(getClass().getSimpleName(), "Error processing image from camera.", e);
                }
            }

            displayContainerView();
        }
    }

        /**
         * Handles a gallery pick: it decodes the chosen URI within the maximum size, saves the
         * encrypted full image and thumbnail as a JPEG photo item, and records the source path so
         * the same image cannot be added twice.
         */
        private class ProcessStoredImageAsyncTask extends AsyncTask<Intent, Void, DocumentPhoto> {

            @Override
            protected DocumentPhoto doInBackground(final Intent... data) {
                final Context context = requireContext();
                final Uri mImageUri = data[0].getParcelableExtra("image_uri");
                final int maxImageWidth = uploadsSharedPreferences.getMaxImageWidth();
                final int maxImageHeight = uploadsSharedPreferences.getMaxImageHeight();

                Bitmap image = null;
                try {
                    image = fileCacheUtil.getBitmapFromUri(mImageUri, maxImageHeight, maxImageWidth);
                } catch (IOException e) {
                    LogUtil.error(getClass().getSimpleName(), e);
                }

                fileCacheUtil.deleteTempFile();

                Bitmap resizeImage = BaseImageUtil.resize(image, thumbnailWidth, thumbnailHeight);
                byte[] ImageBytesArray = BaseImageUtil.getByteArrayFromBitmap(image); // Get the bytes in an Bitmap format
                if (image != null) {
                    image.recycle();
                }

                ImageBytesArray = CipherUtil.getInstance().encryptBytes(ImageBytesArray, context);
                File mImageFile = fileCacheUtil.saveInternalFile(UPLOAD_PHOTOS_DIR, null, ImageBytesArray, true);

                byte[] ImagePreviewArray = BaseImageUtil.getByteArrayFromBitmap(resizeImage);
                if (resizeImage != null) {
                    resizeImage.recycle();
                }

                ImagePreviewArray = CipherUtil.getInstance().encryptBytes(ImagePreviewArray, context);
                File mImagePreviewFile = fileCacheUtil.saveInternalFile(UPLOAD_PHOTOS_DIR, null, ImagePreviewArray, true);

                DocumentPhoto newDocumentPhoto = new DocumentPhoto(Uri.fromFile(mImageFile), Uri.fromFile(mImagePreviewFile), true, false, null,"image/jpeg");

                // Appending and recording the path are skipped once onDestroy has cleared the
                // list.
                if (photos != null) {
                    photos.add(newDocumentPhoto);
                }

                if (selectedFilePath != null) {
                    selectedFilePath.add(mImageUri.getPath());
                }
                return newDocumentPhoto;
            }

            @Override
            protected void onPostExecute(@NonNull final DocumentPhoto newDocumentPhoto) {
                try {
                    addPhoto(newDocumentPhoto);
                } catch (IOException e) {
                    LogUtil.error(getClass().getSimpleName(), "Error processing stored image.", e);
                }

                // The busy state is cleared only when at least one item exists.
                if (photos != null && photos.size() > 0) {
                    displayContainerView();
                }
            }
        }

        /**
         * Handles a picked document: it copies the file into internal storage, rejects empty or
         * oversized files, builds a preview from a PDF's first page, an image or a generic
         * picture, and saves both encrypted. It returns null after posting an alert for each
         * rejection.
         */
        private class ProcessStoredFileAsyncTask extends AsyncTask<Intent, Void, DocumentPhoto> {

            @Override
            protected DocumentPhoto doInBackground(final Intent... data) {

                final Context context = requireContext();

                final Uri mFileUri = data[0].getData();

                try {

                    final String mimeType = getMimeType(mFileUri);
                    final String displayName = toLocalFileName(getFileName(mFileUri));
                    fileCacheUtil.deleteTempFile();

                    // The local copy is named from the source's display name, and any earlier file
                    // of that name is replaced.
                    final File newFile = fileCacheUtil.getInternalFile(displayName, false);

                    if (newFile.exists()) {
                        newFile.delete();
                    }

                    final InputStream inputStream = context.getContentResolver().openInputStream(mFileUri);
                    newFile.createNewFile();
                    FileUtils.copyInputStreamToFile(inputStream, newFile);

                    final ParcelFileDescriptor fileDescriptor = android.os.ParcelFileDescriptor.open(newFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    // Zero-byte files are rejected through showFileSizeAlert, which may send the
                    // user back when the strip is empty.
                    if (fileDescriptor.getStatSize() == 0) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            showFileSizeAlert(context);
                            displayContainerView();
                        });
                        return null;
                    }

                    Bitmap image = null;

                    // A PDF cover is rendered only when the platform has PdfRenderer (API 21) and
                    // preferences allow it. A render failure turns the preference off, so later
                    // PDFs get the generic preview.
                    if ((mimeType != null && mimeType.contains("application/pdf")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && uploadsSharedPreferences.canProcessPdfCoverImage()) {
                        try {
                            final PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);

                            if (pdfRenderer.getPageCount() > 0) {
                                final PdfRenderer.Page page = pdfRenderer.openPage(0);
                                // we need to scale the image down to save memory
                                final float imageScaleFactor = Math.min((float) thumbnailWidth / page.getWidth(), (float) thumbnailHeight / page.getHeight()); // keep the aspect ratio the same
                                // Example: a 612 x 792 page with a 300 x 800 thumbnail gives
                                // min(0.490, 1.010) = 0.490, so the bitmap is 300 x 388.
                                image = Bitmap.createBitmap((int) (page.getWidth() * imageScaleFactor), (int) (page.getHeight() * imageScaleFactor), Bitmap.Config.ARGB_8888);

                                final Canvas canvas = new Canvas(image); // this is to convert the transparent cover of the pdf into a white background
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(image, 0, 0, null);

                                // The first page is drawn over the white fill, so transparent
                                // areas show as white.
                                page.render(image, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                                if (page != null) {
                                    page.close();
                                }
                            }

                            pdfRenderer.close();
                            fileDescriptor.close();
                        } catch (IOException | SecurityException e) {
                            LogUtil.error(getClass().getSimpleName(), "Error processing stored file.", e);
                            uploadsSharedPreferences.setPdfCoverImageProcessing(false);
                        }
                    } else if (mimeType != null && mimeType.contains("image/")) {
                        final int maxImageWidth = uploadsSharedPreferences.getMaxImageWidth();
                        final int maxImageHeight = uploadsSharedPreferences.getMaxImageHeight();
                        final Bitmap fileImage = CameraUtil.getInstance().getBitmapFromFile(newFile, true, maxImageWidth, maxImageHeight);
                        image = BaseImageUtil.resize(fileImage, thumbnailWidth, thumbnailHeight);
                        if (fileImage != null) {
                            fileImage.recycle();
                        }

                        fileCacheUtil.deleteTempFile();
                    }

                    // The generic drawable is copied into a mutable bitmap so that it can be used
                    // as a canvas and recycled later with the other previews.
                    if (image == null) {
                        // If no preview was generated, a generic image on a white background is provided instead
                        final Bitmap genericImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.upload_generic)).getBitmap();
                        image = genericImage.copy(Bitmap.Config.ARGB_8888, true);

                        final Canvas canvas = new Canvas(image);
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(genericImage, 0, 0, null);
                    }

                    final byte[] fileBytes = FileUtils.readFileToByteArray(newFile);
                    // The file length in bytes, converted to int.
                    final int fileSize = Integer.parseInt(String.valueOf(newFile.length()));

                    // The limit is stored in megabytes, and 0 means no limit. A limit of 5 gives
                    // 5242880 bytes, so a 6000000-byte file is rejected.
                    final int maxFileSize = uploadsSharedPreferences.getMaxFileSize() * 1024 * 1024;
                    if (maxFileSize != 0 && fileSize > maxFileSize) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            new AlertUtil().showNotificationAlert(
                                    context,
                                    context.getString(R.string.file_size_error_message),
                                    context.getString(R.string.common_label_ok));
                            displayContainerView();
                        });
                        return null;
                    }

                    final byte[] encryptedFileBytes = CipherUtil.getInstance().encryptBytes(fileBytes, context);
                    // The encrypted file keeps the local file name, while the preview gets a name
                    // chosen by saveInternalFile.
                    final File file = fileCacheUtil.saveInternalFile(UPLOAD_PHOTOS_DIR, newFile.getName(), encryptedFileBytes, true);

                    final byte[] previewBytes = BaseImageUtil.getByteArrayFromBitmap(image);
                    image.recycle();
                    final byte[] encryptedPreviewBytes = CipherUtil.getInstance().encryptBytes(previewBytes, context);
                    final File previewFile = fileCacheUtil.saveInternalFile(UPLOAD_PHOTOS_DIR, null, encryptedPreviewBytes, true);

                    // Unlike the photo tasks, this item is flagged as a file document, keeps its
                    // file name and carries the detected MIME type.
                    final DocumentPhoto newDocumentPhoto = new DocumentPhoto(Uri.fromFile(file), Uri.fromFile(previewFile), true, true, newFile.getName(), mimeType);

                    // The item is added and its source path recorded only while the fragment still
                    // holds its list.
                    if (photos != null) {
                        photos.add(newDocumentPhoto);
                        selectedFilePath.add(mFileUri.getPath());
                        return newDocumentPhoto;
                    }
                    return null;

                } catch (IOException ex) {
                    // Any I/O failure while copying, reading or saving shows the processing error
                    // and restores the buttons.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        new AlertUtil().showNotificationAlert(
                                context,
                                context.getString(R.string.file_process_error_message),
                                context.getString(R.string.common_label_ok));
                        displayContainerView();
                    });
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final DocumentPhoto newDocumentPhoto) {
                // Null results need nothing here: every path that returns null has already posted
                // its own alert and restored the buttons, apart from the cleared-list case.
                if (newDocumentPhoto == null) {
                    return;
                }
                final Context context = getContext();
                try {
                    addPhoto(newDocumentPhoto);
                } catch (IOException e) {
                    new AlertUtil().showNotificationAlert(
                            context,
                            getString(R.string.file_process_error_message),
                            getString(R.string.common_label_ok));
                    displayContainerView();
                    return;
                }
                displayContainerView();
            }
        }

    /**
     * Deletes the whole uploadPhotos directory, which removes every saved item and thumbnail,
     * including those still listed in photos.
     */
    public void clearCachedPhotos() {
        final File tempDir = new File(fileCacheUtil.getInternalTempDirectory(), UPLOAD_PHOTOS_DIR);
        if (tempDir.exists()) {
            FileUtils.deleteQuietly(tempDir);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {

        inflater.inflate(R.menu.upload_photo, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        // The info item is shown only when the document type has help text; the document type is
        // fetched here because this can run before the view exists.
        initDocumentType();
        final MenuItem infoItem = menu.findItem(R.id.upload_photo_info);
        infoItem.setVisible(documentType != null && !StringUtil.isNullOrEmpty(documentType.getHelpText()));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull  final MenuItem item) {

        // Opens the host's help screen with the document type's display name and help text.
        if (item.getItemId() == R.id.upload_photo_info) {
            ((UploadPhotoContainer) requireActivity()).showHelpScreen(documentType.getDisplayName(), documentType.getHelpText());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
