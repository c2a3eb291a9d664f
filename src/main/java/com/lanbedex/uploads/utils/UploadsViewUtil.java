/*
 * Starts activities through the framework helper, first marking the calling uploads activity as
 * entering a new screen.
 */
package com.lanbedex.uploads.utils;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.uploads.ui.activities.BaseUploadsActivity;

public final class UploadsViewUtil {
    private UploadsViewUtil() {
    }

    public static void startActivity(final Context context, final Intent intent, final boolean animateEntrance) {
        // Any other context is passed straight through without the flag.
        if (context instanceof BaseUploadsActivity) {
            ((BaseUploadsActivity) context).setEnteringNewScreen(true);
        }

        ViewUtil.startActivity(context, intent, animateEntrance);
    }
}
