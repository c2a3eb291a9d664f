/*
 * Manages a per-user profile image kept in internal storage: it shows the stored image, offers a
 * camera-or-gallery choice to replace it, and saves the picked result. launchNewProfileImageIntent
 * starts either the camera or a gallery pick. The caller must then pass the activity result to
 * getImageFromIntent. That method writes the image under the same name showProfileImage reads and
 * announces the change with a local broadcast. The file name comes from the username in
 * CitizenSharedPreferences, so readers and writers agree only while that username stays the same.
 */
package com.lanbedex.citizenframeworklib.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class SelfServiceImageUtil extends BaseImageUtil {

	/**
	 * Action of the local broadcast sent after a new profile image is saved; receivers can reload
	 * the image with showProfileImage.
	 */
	public static final String BROADCAST_PROFILE_IMAGE_CHANGED = "profileImageChanged";
	/**
	 * getImageFromIntent matches this against the returned request code before
	 * CameraUtil.CAMERA_REQUEST, so the two must differ.
	 */
	public static final int GALLERY_REQUEST = 1900;
	private static final String PROFILE_IMAGE_FILE_NAME = "profile";
	/**
	 * Indexes into the item array built in launchNewProfileImageIntent, where camera comes first
	 * and gallery second; these values must follow that order.
	 */
	private static final int PROFILE_BUTTON_CAMERA = 0;
	private static final int PROFILE_BUTTON_GALLERY = 1;

	/**
	 * Called on the main thread when showProfileImage finishes; the flag is true only when a
	 * bitmap was decoded from the stored file.
	 */
	public interface ImageLoadedCallback {
		void onImageLoaded(final boolean profileImageFound);
	}

	/**
	 * Decodes the stored file on an IO thread, then posts back to the main looper, because the
	 * view calls must run there. With no image it shows the add or empty placeholder, chosen by
	 * editable. If setDefaultImage is false it hides the view instead.
	 */
	public static void showProfileImage(final ImageView view, final boolean editable, final ProgressBar pb, final boolean setDefaultImage,
										final ImageLoadedCallback callback, final BaseFileCacheUtil baseFileCacheUtil) {

		// The size is read on the calling thread before the work moves off it, and the decode
		// scales to it; before layout both values are 0.
		final int h = view.getHeight();
		final int w = view.getWidth();
		DMExecutors.ioThread(() -> {
			Bitmap bitmap = getScaledBitmapFromFile(baseFileCacheUtil.getInternalFile(profileImageFileName(view.getContext()), false), h, w);
			new Handler(Looper.getMainLooper()).post(() -> {
				boolean imageFound = bitmap != null;
				if (!imageFound) {
					if (setDefaultImage) {
						int imageResource = editable ? R.drawable.profile_photo_add : R.drawable.profile_photo_empty;
						view.setImageResource(imageResource);
					} else {
						view.setVisibility(View.INVISIBLE);
					}
				} else {
					view.setImageBitmap(bitmap);
				}
				// The progress bar and the callback are optional and are skipped when null.
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
				if (callback != null) {
					callback.onImageLoaded(imageFound);
				}
			});
		});
	}

	/**
	 * Stores the camera bitmap as bytes, under the name that the gallery overload and
	 * showProfileImage also use.
	 */
	private static void saveProfileImage(final Bitmap image, final BaseFileCacheUtil baseFileCacheUtil) {
		byte[] byteArray = getByteArrayFromBitmap(image);
		baseFileCacheUtil.saveInternalFile(null, profileImageFileName(baseFileCacheUtil.getContext()), byteArray, false);
	}

	/**
	 * Copies the picked content byte for byte from its URI into the profile file, without
	 * re-encoding. It throws IOException if the stream cannot be opened or the copy fails.
	 */
	private static void saveProfileImage(final Context context, final Uri uri, final BaseFileCacheUtil baseFileCacheUtil) throws IOException {
		File file = baseFileCacheUtil.getInternalFile(profileImageFileName(context), false);
		// Any earlier image is removed first, so the copy starts from a fresh file.
		if (file.exists()) {
			file.delete();
		}
		InputStream is = context.getContentResolver().openInputStream(uri);
		file.createNewFile();
		FileUtils.copyInputStreamToFile(is, file);
	}

	/**
	 * Example: username sam gives "sam_profile"; a null username gives "null_profile" through
	 * string concatenation.
	 */
	private static String profileImageFileName(final Context context) {
		return new CitizenSharedPreferences(context).getUsername() + "_" + PROFILE_IMAGE_FILE_NAME;
	}

	/**
	 * Shows a two-item chooser dialog placed at the view's on-screen position. When fragment is
	 * non-null the gallery result goes to it, otherwise to the activity, and that receiver must
	 * forward it to getImageFromIntent.
	 */
	public static void launchNewProfileImageIntent(final FragmentActivity activity, final Fragment fragment, final View view,
												   final BaseFileCacheUtil baseFileCacheUtil) {
		//prompt with dialog for camera or gallery
		DialogInterface.OnClickListener onClickListener = (dialog, item) -> {
			if (item == PROFILE_BUTTON_CAMERA) {
				// The camera writes to the output media file, which getImageFromIntent later reads
				// back through the same call.
				CameraUtil.getInstance().getPhotoFromCamera(activity, fragment, baseFileCacheUtil.getOutputMediaFile());
			} else if (item == PROFILE_BUTTON_GALLERY) {
				Intent galleryIntent = new Intent();
				// Any image MIME type through ACTION_GET_CONTENT, so the result's data holds the
				// content URI.
				galleryIntent.setType("image/*");
				galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
				if (fragment != null) {
					ViewUtil.startActivityForResult(fragment, galleryIntent, GALLERY_REQUEST, true, false);
				} else {
					ViewUtil.startActivityForResult(activity, galleryIntent, GALLERY_REQUEST, true, false);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.photo_selection_title);
		builder.setItems(new CharSequence[]{
				activity.getString(R.string.photo_selection_camera),
				activity.getString(R.string.photo_selection_gallery)
		}, onClickListener);
		final AlertDialog dialog = builder.create();

		// position relative to view
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		// Top-start gravity makes x and y offsets from the screen's top-left, so the dialog opens
		// at the view's corner.
		wmlp.gravity = Gravity.TOP | Gravity.START;
		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		wmlp.x = locations[0];
		wmlp.y = locations[1];
		dialog.show();
	}

	/**
	 * Anything but RESULT_OK, or an unknown request code, is ignored. The broadcast goes out only
	 * after a save returns without throwing.
	 */
	public static void getImageFromIntent(final Activity activity, final Intent data,
										  final int result, final int requestCode, final BaseFileCacheUtil baseFileCacheUtil) {
		if (result == Activity.RESULT_OK) {
			if (requestCode == CameraUtil.CAMERA_REQUEST) {
				File mediaFile = baseFileCacheUtil.getOutputMediaFile();
				Bitmap bitmap = CameraUtil.getInstance().getBitmap(activity, data, mediaFile);
				saveProfileImage(bitmap, baseFileCacheUtil);
				LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BROADCAST_PROFILE_IMAGE_CHANGED));
			} else if (requestCode == GALLERY_REQUEST) {

				// A gallery result with no intent or no URI is dropped silently, and no broadcast
				// is sent.
				if (data == null) {
					return;
				}

				Uri selectedImage = data.getData();
				if (selectedImage == null) {
					return;
				}
				try {
					saveProfileImage(activity, selectedImage, baseFileCacheUtil);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BROADCAST_PROFILE_IMAGE_CHANGED));
				} catch (IOException e) {
					// A copy failure is rethrown unchecked, so it cannot be ignored by callers.
					throw new RuntimeException("Error getting image", e);
				}

			}
		}

	}

}
