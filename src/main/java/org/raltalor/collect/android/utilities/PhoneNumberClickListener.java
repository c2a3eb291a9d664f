/*
 * On each click, builds a dial intent from the stored number and starts it from the clicked view's
 * context.
 */
package org.raltalor.collect.android.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the given phone number filled in.
 */
public class PhoneNumberClickListener implements View.OnClickListener {

    private final String phoneNumber;

    public PhoneNumberClickListener(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();
        // Uri.encode keeps characters such as '#' from being read as URI syntax.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)));
        if (!(context instanceof android.app.Activity)) {
            // An activity started from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When hasAppForIntent returns false, the tap does nothing.
        if (DeviceUtils.hasAppForIntent(context, intent)) {
            context.startActivity(intent);
        }
    }
}
