/*
 * Overrides onClick to wrap URLSpan's open-the-link behaviour in a catch; exceptions other than
 * ActivityNotFoundException still propagate.
 */
package com.lanbedex.dm.framework.utils;

import android.content.ActivityNotFoundException;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link span whose click can't crash the app: when no installed app opens the URL, the click is
 * only logged.
 */
public class DefensiveURLSpan extends URLSpan {

    private static final String TAG = "DefensiveURLSpan";

    public DefensiveURLSpan(final String url) {
        super(url);
    }

    @Override
    public void onClick(final View widget) {
        try {
            super.onClick(widget);
        } catch (ActivityNotFoundException e) {
            // The URL is included in the log so that an unopened link can be identified.
            LogUtil.warn(TAG, "No app opens the link " + getURL(), e);
        }
    }
}
