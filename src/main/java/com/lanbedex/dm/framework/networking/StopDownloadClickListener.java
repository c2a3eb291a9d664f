package com.lanbedex.dm.framework.networking;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.CircleProgressButton;

/**
 * OnClick listener for a progress view to enable stopping the download when clicked.
 *
 */
public class StopDownloadClickListener implements View.OnClickListener {

	/** Broadcast action that is sent when a download is stopped. */
	public static final String BROADCAST_DOWNLOAD_STOP = "downloadStop";
	
	/**
	 * In milliseconds; it replaces the duration set in the animation resource.
	 */
	private static final int ANIMATION_DURATION = 200;

	private final boolean animate;
	private final int position;
	private final DocumentDownloadManager.Downloadable downloadable;

	/**
	 * Creates the on click listener object for a progress view.
	 * 
	 * @param animate Whether or not to animate the click event.
	 * @param position The position in the adapter of the fragment that the requested document is displayed on.
	 * @param downloadable The document being downloaded.
	 */
	public StopDownloadClickListener(final boolean animate,
	                                 final int position,
									 final DocumentDownloadManager.Downloadable downloadable) {
		this.animate = animate;
		this.position = position;
		this.downloadable = downloadable;
	}

	@Override
	public void onClick(final View view) {
		// Remove the previous animation so that it doesn't restart when animating the return
		view.clearAnimation();

		CircleProgress circleProgress = null;
		if (view instanceof CircleProgress) {
			circleProgress = (CircleProgress) view;
		} else if (view instanceof CircleProgressButton) {
			circleProgress = ((CircleProgressButton) view).getProgress();
		}

		// Hide the progress indicator
		if (circleProgress != null) {
			circleProgress.setProgress(-1);
		}

		// The download is removed by file ID; the position is only passed on to the new listener.
		DocumentDownloadManager.getInstance().removeDownload(downloadable.getFileID());

		// Keeps this listener's animate flag for the next start.
		view.setOnClickListener(new StartDownloadClickListener(animate, position, downloadable));

		// This runs after clearAnimation above, so only this animation plays.
		if (animate) {
			Animation animation = AnimationUtils.loadAnimation(view.getContext(),
					R.anim.download_icon_change);
			animation.setDuration(ANIMATION_DURATION);
			view.startAnimation(animation);
		}

		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(view.getContext());
		// The broadcast has no extras, so receivers can't tell which file was stopped.
		Intent intent = new Intent();
		intent.setAction(BROADCAST_DOWNLOAD_STOP);
		broadcastManager.sendBroadcast(intent);
	}
}
