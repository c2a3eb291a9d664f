/*
 * Shows one image attachment full screen, lets the user share it, and runs an annotate-and-save
 * round trip for it. The fragment is created with only the attachment's database ID, and
 * initMediaFile reads the MediaFile from the database the first time it is needed. If the image
 * file is on the device it is decrypted and drawn. Otherwise it is requested from the server, and
 * the reply's paths are saved to the database before the image is drawn. The annotate menu item
 * opens an editor on a copy of the file, and onActivityResult stores the merged image, makes a
 * thumbnail, queues an upload and pushes the updated record to an activity-scoped view model.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.annotations.AnnotateActivity;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.ViewAttachmentsViewModel;
import com.lanbedex.dm.framework.upload.MediaFileAnnotationUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.utilities.FileUtils;

public class ImageAttachmentFragment extends AttachmentFragment {
    private final static int ANNOTATE_REQUEST_CODE = 404;
    /**
     * Minimum gap in milliseconds between handled image taps. With a tap at 5000 and the next at
     * 5600, the gap is 600, which is under 1000, so the second tap is ignored.
     */
    private final static long CLICK_DELAY = 1000;
    /**
     * Argument key under which getInstance stores its showTagMenuItem flag.
     */
    private final static String EDITABLE = "editable";
    private ImageView imageView;
    private ProgressBar progressBar;
    private Handler mainHandler;
    /**
     * Set by the deletion broadcast and read by serverResponse, so a server reply that arrives
     * after the attachment was deleted does not write it back into the database.
     */
    private boolean deleted;
    private boolean stop;
    private long mLastClickTime = 0;

    @Inject AttachmentAnnotationsPreference attachmentAnnotationsPreference;
    @Inject UploadHandlerGroup uploadHandlerGroup;
    @Inject LanbedexSharedPreferences sharedPreferences;
    @Inject BaseFileCacheUtil fileCacheUtil;

    /**
     * Listens for local "attachmentDeleted" broadcasts while the fragment is resumed.
     */
    private final BroadcastReceiver attachmentDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // With no record loaded yet, any deletion is treated as this attachment's, because
            // there is no ID to compare against.
            if (mediaFile == null) {
                deleted = true;
                return;
            }

            // A broadcast without a "mediaID" extra gives -1, which only matches a record whose
            // internal ID is -1.
            final long deletedAttachmentID = intent.getLongExtra("mediaID", -1);

            if (deletedAttachmentID == mediaFile.getInternalID()) {
                deleted = true;
            }
        }
    };

    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // elapsedRealtime counts up steadily and ignores wall-clock changes, so the debounce
            // still works if the user changes the device time.
            if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_DELAY) return;
            else mLastClickTime = SystemClock.elapsedRealtime();

            String imagePath = mediaFile.getFileURI();
            final String combinedImagePath = mediaFile.getMergedImagePath();
            // The merged image, which holds the annotations, is shared in place of the original
            // whenever it has a path.
            if (!StringUtil.isNullOrEmpty(combinedImagePath)) imagePath = combinedImagePath;

            if (!StringUtil.isNullOrEmpty(imagePath)) {
                final File file = new File(imagePath);
                // Only the file's name is passed, not its full path.
                fileCacheUtil.shareInternalFile(getActivity(), file.getName(), mediaFile.getExtension(), mediaFile.getName());
            }
        }
    };

    /**
     * Only the internal ID goes into the arguments, so the fragment can be rebuilt from its saved
     * arguments and will read the record again from the database.
     */
    public static ImageAttachmentFragment getInstance(final MediaFile mediaFile, final boolean showTagMenuItem) {
        final ImageAttachmentFragment myFragment = new ImageAttachmentFragment();
        final Bundle args = new Bundle();
        args.putLong("id", mediaFile.getInternalID());
        args.putBoolean(EDITABLE, showTagMenuItem);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields. This must run before any of them is used, including
        // fileCacheUtil in the click listener and uploadHandlerGroup in onActivityResult.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Used to move UI work back to the main thread from the I/O executor and from loadImage
        // callers.
        mainHandler = new Handler(Looper.getMainLooper());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_attachment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.fragment_image_attachment_progress);
        // Reset for each new view, so a deletion seen by an earlier view does not block this one's
        // server reply.
        deleted = false;
        imageView = view.findViewById(R.id.fragment_image_attachment_image);

        // Must run before showImage, which reads mediaFile straight away.
        initMediaFile();
        showImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        stop = false;
        final IntentFilter deleteFilter = new IntentFilter("attachmentDeleted");
        // Registered only between onResume and onPause. A deletion broadcast sent while the
        // fragment is paused is never seen.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(attachmentDeletedReceiver, deleteFilter);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(attachmentDeletedReceiver);
        super.onPause();
    }

    private void showImage() {
        mainHandler.post(() -> imageView.setOnClickListener(onImageClickListener));

        // A stored path whose file is gone is handled the same as no path: the contents are
        // fetched from the server.
        if (mediaFile.getFileURI() != null && new File(mediaFile.getFileURI()).exists()) {
            loadImage(mediaFile.getFileURI(), mediaFile.getMergedImagePath());
        } else {
            mainHandler.post(() -> {
                // The spinner stays visible until loadImage draws the result.
                progressBar.setVisibility(View.VISIBLE);
                sendReadRequest(null, serverResponse);
            });
        }
    }

    /**
     * Picks the merged image when it has a path and otherwise the original, then decrypts it. If
     * decryption returns null, nothing is drawn and the spinner stays visible.
     */
    private void loadImage(final String url, final String combinedImage) {
        final String filePath = !StringUtil.isNullOrEmpty(combinedImage) ? combinedImage : url;
        final byte[] imageData = CipherUtil.getInstance().decryptFile(filePath, getActivity());
        if (null != imageData) {
            final Bitmap bitmap = BaseImageUtil.getBitmapFromBytes(imageData);
            mainHandler.post(() -> {
                // The bitmap is posted to the main thread, and by then the view may have been
                // destroyed, so a null view skips the update.
                final View view = getView();
                if (view != null) {
                    ((ImageView) view.findViewById(R.id.fragment_image_attachment_image)).setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Handles the read reply on the I/O executor. It needs a "data" key and that the attachment
     * has not been deleted.
     */
    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            DMExecutors.ioThread(() -> {
                final JSONObject responseObject = result.getJsonResponse();
                if (null != responseObject && responseObject.has("data") && !deleted) {
                    try {
                        final String url = responseObject.getString("data");
                        // optString gives an empty string when a key is missing, so a reply
                        // without "annotation" or "combined" clears those paths on the record.
                        final String annotationPath = responseObject.optString("annotation");
                        final String combinedImage = responseObject.optString("combined");

                        // The record is saved before the image is drawn, so the next showImage
                        // call finds the file locally and does not ask the server again.
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws SQLException {
                                mediaFile.setFileURI(url);
                                mediaFile.setAnnotationPath(annotationPath);
                                mediaFile.setMergedImagePath(combinedImage);
                                MediaFileDao.getInstance().update(mediaFile);
                            }
                        });

                        loadImage(url, combinedImage);
                    } catch (final JSONException ex) {
                        // A non-string "data" value ends here and fails with the full reply in the
                        // message.
                        throw new RuntimeException("Exception parsing response from readAttachmentContents server call, " +
                                                           "response was:\n" + responseObject.toString(), ex);
                    }
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        stop = true;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.image_attachment, menu);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Only a successful result from the annotate editor started in onOptionsItemSelected is
        // handled. Other results fall through to super.
        if (requestCode == ANNOTATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final Handler handler = new Handler(Looper.getMainLooper());
            progressBar.setVisibility(View.VISIBLE);
            // The activity is taken here on the main thread, because requireActivity would throw
            // on the background thread if the fragment had been detached by then.
            final FragmentActivity activity = requireActivity();
            DMExecutors.ioThread(() -> {
                final String combinedImagePath = data.getStringExtra("mergedImagePath");
                final Bitmap combined = BaseImageUtil.getBitmapFromBytes(
                        CipherUtil.getInstance().decryptFile(combinedImagePath, activity)
                );
                // The merged bitmap is shown at once, while thumbnail creation, saving and the
                // upload continue on this thread.
                handler.post(() -> {
                    if (imageView != null) {
                        imageView.setImageBitmap(combined);
                        progressBar.setVisibility(View.GONE);
                    }
                });
                final Bitmap bitmap = BaseImageUtil.createAttachmentThumbnail(activity, combined);

                // The thumbnail gets a random UUID name, so each save makes a new file instead of
                // overwriting an old one.
                final File thumbnailFile = fileCacheUtil.saveInternalFile(null, UUID.randomUUID().toString(), null, true);
                try {
                    // The thumbnail is written as a JPEG at quality 100.
                    BaseFileCacheUtil.saveImageToFile(thumbnailFile, bitmap, 100, true, Bitmap.CompressFormat.JPEG);
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
                final String thumbnailPath = thumbnailFile.getName();

                final String annotatedAttachmentPath = data.getStringExtra("overlayImagePath");
                // Read before setAnnotationPath overwrites it, because the upload action depends
                // on whether an annotation existed before.
                final boolean newAnnotation = StringUtil.isNullOrEmpty(mediaFile.getAnnotationPath());
                mediaFile.setAnnotationPath(annotatedAttachmentPath);
                mediaFile.setMergedImagePath(combinedImagePath);
                mediaFile.setThumbnailURI(thumbnailPath);
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        MediaFileDao.getInstance().update(mediaFile);
                        // No overlay path gives OBJECT_REMOVED. An overlay with no earlier
                        // annotation gives OBJECT_CREATED. An overlay replacing an existing one
                        // gives OBJECT_MODIFIED.
                        final UploadAction action = StringUtil.isNullOrEmpty(annotatedAttachmentPath) ? UploadAction.OBJECT_REMOVED :
                                newAnnotation ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED;
                        // Queued inside the same transaction as the record update, so both are
                        // done together.
                        MediaFileAnnotationUploadHandler.createUploadRequest(
                                mediaFile,
                                action,
                                uploadHandlerGroup,
                                sharedPreferences,
                                true
                        );
                    }
                });

                // Pass the updated media file (with its new thumbnail) to the shared attachments view model
                final ViewAttachmentsViewModel.Factory factory = new ViewAttachmentsViewModel.Factory(activity.getApplication());
                // The view model is scoped to the activity, not this fragment, so other fragments
                // of the same activity get the same instance and see the new thumbnail.
                final ViewAttachmentsViewModel viewModel = new ViewModelProvider(activity, factory).get(ViewAttachmentsViewModel.class);
                viewModel.updateMediaFile(mediaFile);
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem annotateItem = menu.findItem(R.id.image_attachment_annotate);
        // Loads the record in case the menu is prepared before onViewCreated has run.
        initMediaFile();
        // On small screens the annotate item goes into the overflow menu instead of the action
        // bar.
        if (DeviceUtil.getInstance().isSmallScreen() && annotateItem != null) {
            annotateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        // When annotations are turned off in preferences, the item is hidden whatever the record
        // holds.
        if (attachmentAnnotationsPreference.isEnabled()) {
            setMenuItemVisibility(annotateItem);
        } else if (annotateItem != null) {
            annotateItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.image_attachment_annotate) {
            final Context context = requireContext();
            DMExecutors.ioThread(() -> {
                final File file = new File(mediaFile.getFileURI());
                // The editor works on a copy with a random name, so the original file stays as it
                // was until a result comes back.
                final File copy = fileCacheUtil.saveInternalFile(null, UUID.randomUUID().toString(), null, true);
                FileUtils.copyFile(file, copy);
                final Intent annotateIntent = AnnotateActivity.Companion.newIntent(
                        context, false, copy.getPath(), mediaFile.getAnnotationPath());
                // startActivityForResult is posted to the main thread, because the copy was made
                // on the I/O executor.
                mainHandler.post(() -> ViewUtil.startActivityForResult(this, annotateIntent, ANNOTATE_REQUEST_CODE, true));
            });
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    protected void initMediaFile() {
        // Only the first call reads the database. Later calls keep the record already loaded,
        // including any changes made to it in memory.
        if (null == mediaFile) {
            mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
                @Override
                public MediaFile get() throws SQLException {
                    return MediaFileDao.getInstance().read(getArguments().getLong("id"));
                }
            });
        }
    }
}
