/*
 * Opens one web address in whichever app handles an ACTION_VIEW intent when a view is clicked, and
 * shows a toast and logs the error if the launch throws.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.LogUtil;

public class OnURLClickListener implements View.OnClickListener {
	private final Uri websiteUrl;

	public OnURLClickListener(final String url) {
		// The address is parsed once here, and every click reuses the same Uri.
		this.websiteUrl = Uri.parse(url);
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, websiteUrl);
		Context context = v.getContext();
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.url_launch_failure, Toast.LENGTH_LONG).show();
			LogUtil.error(getClass().getSimpleName(), "Failed to launch URL", e);
		}
	}
}
