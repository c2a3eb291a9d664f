/*
 * Click handler that opens a new message addressed to the stored email, using ACTION_SENDTO with a
 * mailto URI so only apps that handle mailto are offered.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.LogUtil;

/**
 * Opens the email app with a new message to the address.
 */
public class EmailClickListener implements View.OnClickListener {

    private final String emailAddress;

    public EmailClickListener(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();
        // Uri.fromParts escapes the address itself; it throws on a null address, and this runs
        // before the try, so the address must not be null.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_no_email_app, Toast.LENGTH_LONG).show();
            LogUtil.error(getClass().getSimpleName(), "Failed to open the email app", e);
        }
    }
}
