/*
 * Shows a long Snackbar on the view given at construction each time a broadcast arrives, using the
 * intent's KEY_SNACKBAR_TEXT extra as the message.
 */
package com.lanbedex.dm.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The SnackBarReceiver is used to show a local notification in your app.
 */
public class SnackBarReceiver extends BroadcastReceiver {

    public static final String BROADCAST_SHOW_SNACKBAR = "broadcastShowSnackBar";

    public static final String KEY_SNACKBAR_TEXT = "snackbarText";

    private final View view;

    public SnackBarReceiver(final View view) {
        this.view = view;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // If the sender omits this extra, getStringExtra returns null, and that null goes straight
        // to Snackbar.make.
        final String snackbarText = intent.getStringExtra(KEY_SNACKBAR_TEXT);
        Snackbar.make(view, snackbarText, Snackbar.LENGTH_LONG).show();
    }
}
