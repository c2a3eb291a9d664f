/*
 * Lets the collect library's draw screen open the app's own draw activity, by building that
 * activity's intent and passing every option through unchanged.
 */
package com.lanbedex.dm.framework.ui;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.dm.framework.ui.activities.DMDrawActivity;

import org.raltalor.collect.android.activities.DrawActivity;

public class DMDrawDelegate implements DrawActivity.DrawActivityDelegate {

    @Override
    public Intent getDrawActivityIntent(final Context context,
                                        final boolean showControls,
                                        final boolean ignoreSessionTimer,
                                        final Integer orientation) {
        // A null orientation is passed on as it is.
        return DMDrawActivity.newIntent(context, showControls, ignoreSessionTimer, orientation);
    }
}
