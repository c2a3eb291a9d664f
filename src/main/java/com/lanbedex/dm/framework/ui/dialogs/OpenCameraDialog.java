/*
 * Takes a photo for an image relatable and hands the result back by local broadcast, from a dialog
 * whose only view is an empty TextView. On first creation it checks the camera and write-storage
 * permissions, then opens the camera or requests them. If the permissions are denied, it shows a
 * toast and dismisses. After a successful camera result, the bitmap is read on an IO thread and
 * saved to an internal file. Then, after a short delay on the main looper, it sends a "savePhoto"
 * broadcast with the file path, a generated title, the request ID and the relatable's ID and type,
 * and dismisses. A cancelled result or a missing bitmap dismisses with no broadcast.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatableDao;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.io.File;
import java.util.Date;

import javax.inject.Inject;

public class OpenCameraDialog extends BaseDialog {

    public static final String SAVE_IMAGE_KEY = "saveImage";
    public static final String NAME_KEY = "name";
    public static final String IS_ATTACHMENT_KEY = "isAttachment";
    /**
     * Despite the key's text, the extra holds the absolute path of the saved image file.
     */
    public static final String IMAGE_BYTES = "imageUri";

    private static final String KEY_IMAGE_RELATABLE_ID = "imageRelatableID";
    private static final String KEY_IMAGE_RELATABLE_TYPE = "imageRelatableType";
    /**
     * Delay in milliseconds before the result broadcast is posted on the main looper.
     */
    private static final int SAVE_DELAY_MILLIS = 300;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int WRITE_STORAGE_REQUEST = 1;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * The relatable's ID and type let it be reloaded after the camera returns. requestID is echoed
     * in the result broadcast so the caller can match it. IS_ATTACHMENT_KEY is not put here, so
     * with these arguments the broadcast carries false.
     */
    public static OpenCameraDialog newInstance(final ImageRelatable imageRelatable, final int requestID) {
        OpenCameraDialog dialog = new OpenCameraDialog();

        Bundle args = new Bundle();
        args.putLong(KEY_IMAGE_RELATABLE_ID, imageRelatable.getInternalID());
        args.putSerializable(KEY_IMAGE_RELATABLE_TYPE, imageRelatable.getImageRelatableType());
        args.putInt("requestID", requestID);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its arguments and injected field when the activity is
        // recreated while the camera is in front.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return new TextView(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection must come before openCamera, which reads fileCacheUtil. This also runs on
        // recreation, when the camera is not reopened.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        if (savedInstanceState == null) { //don't call camera again when recreated
            final Context context = getContext();
            if (context == null) {
                return;
            }
            // Both permissions are required. If either is missing, both are requested together and
            // the answer arrives in onRequestPermissionsResult.
            boolean writeGranted =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED;
            boolean cameraGranted =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED;
            if (writeGranted && cameraGranted) {
                openCamera();
            } else {
                requestPermissions(
                        new String[] {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, WRITE_STORAGE_REQUEST);
            }
        }
    }

    private void openCamera() {
        // getOutputMediaFile() gives the camera its output file. The same call is repeated in
        // onActivityResult when the bitmap is read.
        CameraUtil.getInstance().getPhotoFromCamera(getActivity(), this, fileCacheUtil.getOutputMediaFile());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK continues. requestCode is not checked, and any other result just
        // dismisses.
        if (resultCode == Activity.RESULT_OK) {
            // The handler is bound to the main looper so the dismiss and the broadcast run on the
            // main thread after the IO work.
            Handler saveImageHandler = new Handler(Looper.getMainLooper());
            DMExecutors.ioThread(() -> {
                Bitmap bitmap = CameraUtil.getInstance().getBitmap(getActivity(), data,
                        fileCacheUtil.getOutputMediaFile());
                if (bitmap == null) {
                    // No bitmap means the dialog closes without sending anything.
                    saveImageHandler.post(this::dismiss);
                } else {
                    Bundle args = getArguments();
                    long imageRelatableId = args.getLong(KEY_IMAGE_RELATABLE_ID);
                    ImageRelatable.RELATABLE_TYPE type =
                            (ImageRelatable.RELATABLE_TYPE) args.getSerializable(KEY_IMAGE_RELATABLE_TYPE);
                    ImageRelatable imageRelatable =
                            Transaction.get(new Transaction.Getter<ImageRelatable>() {
                                @Override
                                public ImageRelatable get() throws Exception {
                                    return ImageRelatableDao.getInstance().getImageRelatable(imageRelatableId, type);
                                }
                            });

                    int requestId = args.getInt("requestID");
                    final Intent intent = new Intent();
                    intent.setAction("savePhoto");
                    intent.putExtra(SAVE_IMAGE_KEY, true);
                    intent.putExtra("requestID", requestId);
                    intent.putExtra(IS_ATTACHMENT_KEY, args.getBoolean(IS_ATTACHMENT_KEY));
                    intent.putExtra(KEY_IMAGE_RELATABLE_ID, imageRelatable.getInternalID());
                    intent.putExtra(KEY_IMAGE_RELATABLE_TYPE, imageRelatable.getImageRelatableType());
                    //Generate a dialog name
                    String description = imageRelatable.getDialogHeading(getContext());
                    // A null heading becomes empty so the title can still be formatted.
                    if (description == null) {
                        description = "";
                    }

                    final Date standardDate = new Date();
                    DateUtil dateUtil = new DateUtil();

                    final Context context = getContext();
                    // Without a context, the background work stops here with no broadcast and no
                    // dismiss.
                    if (context == null) {
                        return;
                    }
                    String formattedDate = DateUtil.getSystemFormattedDate(context, standardDate);
                    String formattedTime = dateUtil.getFormattedTime(context, standardDate.getTime());
                    // The title is save_photo_title filled with the heading, the date and the
                    // time, in that order.
                    String dialogName =
                            context.getString(R.string.save_photo_title, description, formattedDate,
                                    formattedTime);

                    // The image bytes go to an internal file, and only that file's path travels in
                    // the intent.
                    byte[] imageBytes = BaseImageUtil.getByteArrayFromBitmap(bitmap);
                    File imageUri = fileCacheUtil.saveInternalFile(imageBytes);
                    intent.putExtra(NAME_KEY, dialogName);
                    intent.putExtra(IMAGE_BYTES, imageUri.getAbsolutePath());

                    //Save the photo after a short delay
                    saveImageHandler.postDelayed(() -> {
                        FragmentActivity activity = getActivity();
                        // If the fragment is detached by the time the delay ends, nothing is sent
                        // and dismiss is not called.
                        if (activity != null) {
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            dismiss();
                        }
                    }, SAVE_DELAY_MILLIS);
                }
            });
        } else {
            //Cancelled.
            dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // Walks permissions and grantResults as pairs. The camera opens only if both are granted.
        // Otherwise the dialog shows a toast and calls dismissAllowingStateLoss, which does not
        // fail if state was already saved.
        if (requestCode == WRITE_STORAGE_REQUEST) {
            boolean writeGranted = false;
            boolean cameraGranted = false;
            // Example: permissions {CAMERA, WRITE_EXTERNAL_STORAGE} with results {GRANTED, DENIED}
            // give cameraGranted true and writeGranted false, so the toast path runs.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        writeGranted = true;
                    }
                }
                if (permission.equals(Manifest.permission.CAMERA)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        cameraGranted = true;
                    }
                }
            }
            if (writeGranted && cameraGranted) {
                openCamera();
            } else {
                Toast.makeText(getContext(), R.string.error_photo_permissions, Toast.LENGTH_LONG).show();
                dismissAllowingStateLoss();
            }
        }
    }
}
