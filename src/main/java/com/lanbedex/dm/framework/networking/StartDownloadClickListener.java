package com.lanbedex.dm.framework.networking;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.CircleProgressButton;

/**
 * Handles when a requested document is clicked which starts the workflow for downloading it.
 *
 */
public class StartDownloadClickListener implements View.OnClickListener {

	/**
	 * In milliseconds; it replaces the duration set in the animation resource.
	 */
	private static final int ANIMATION_DURATION = 200;

	private final boolean animate;
	private final int position;
	private final DocumentDownloadManager.Downloadable downloadable;

	/**
	 * Creates a new StartDownloadClickListener to handle events when the user clicks on a
	 * requested document.
	 * 
	 * @param animate Whether or not to animate the click event.
	 * @param position The position in the adapter of the fragment that the requested document is displayed on.
	 * @param downloadable The document being downloaded.
	 */
	public StartDownloadClickListener(final boolean animate,
	                                  final int position,
									  final DocumentDownloadManager.Downloadable downloadable) {
		this.animate = animate;
		this.position = position;
		this.downloadable = downloadable;
	}

	@Override
	public void onClick(final View view) {
		// When offline, only a toast is shown. The listener is not swapped and no download starts.
		if (!ConnectionUtil.getInstance().isOnline()) {
			Toast.makeText(view.getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
			return;
		}

		CircleProgress circleProgress = null;
		if (view instanceof CircleProgress) {
			circleProgress = (CircleProgress) view;
		} else if (view instanceof CircleProgressButton) {
			circleProgress = ((CircleProgressButton) view).getProgress();
		}

		if (circleProgress != null) {
			// Resets the progress ring to empty before the download begins.
			circleProgress.setProgress(0);
		}

		if (animate) {
			Animation animation = AnimationUtils.loadAnimation(view.getContext(),
					R.anim.download_icon_change);
			animation.setDuration(ANIMATION_DURATION);
			view.startAnimation(animation);
		}

		// Starts the download, then swaps the listener so that the next click stops it.
		DocumentDownloadManager.getInstance().downloadDocument(position, downloadable);

		// The stop listener is built with animate false, so stopping doesn't animate, and the
		// start listener it puts back won't animate either.
		view.setOnClickListener(new StopDownloadClickListener(false, position, downloadable));
	}
}
