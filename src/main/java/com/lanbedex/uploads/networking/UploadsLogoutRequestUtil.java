/*
 * Customises the framework logout flow for the uploads app. It supplies an asynchronous
 * UploadsServerRequestUtil for the logout call and the app's own shared preferences. Cleanup runs
 * the base cleanup and then removes the temporary "uploadPhotos" folder. The intent it returns
 * sends the user back to the splash screen with a fresh task.
 */
package com.lanbedex.uploads.networking;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.uploads.ui.activities.SplashScreenActivity;
import com.lanbedex.uploads.utils.UploadsFileCacheUtil;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class UploadsLogoutRequestUtil extends BaseLogoutRequestUtil {

	/**
	 * Kept because cleanUp and getSharedPreferences receive no context parameter of their own.
	 */
	private Context context;

	public UploadsLogoutRequestUtil(final Context context) {
		super(context);
		this.context = context;
	}

	public UploadsLogoutRequestUtil(Context context, ProgressBar progressBar) {
		super(context, progressBar);
		this.context = context;
	}

	/**
	 * Builds a new server request util for each call, initialised for asynchronous execution with
	 * the given progress bar.
	 */
	@Override
	public BaseServerRequestUtil getServerRequestUtil(final Context context, final ProgressBar progressBar){
		UploadsServerRequestUtil serverRequestUtil = new UploadsServerRequestUtil();
		serverRequestUtil.init(context, null, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		return serverRequestUtil;
	}

	@Override
	public void cleanUp(){
		super.cleanUp();
		// Delete Photo Temp Folder
		File tempDirDeletePhotos = new UploadsFileCacheUtil(context).getInternalTempDirectory();
		File tempDeleteDirectory = new File(tempDirDeletePhotos, "uploadPhotos");
		if (tempDeleteDirectory.exists()) FileUtils.deleteQuietly(tempDeleteDirectory);
	}

	@Override
	public Intent getLoginScreenIntent(final Context context){
		Intent intent = new Intent(context, SplashScreenActivity.class);
		// NEW_TASK with CLEAR_TASK removes all existing activities, so the splash screen becomes
		// the only one and Back cannot return to a logged-in screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

    @Override
    public LanbedexSharedPreferences getSharedPreferences() {
        return new UploadsSharedPreferences(context);
    }
}
