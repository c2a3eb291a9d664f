/*
 * Null-object AnalyticsTracker: every method body is empty, so callers such as DocumentDownloader
 * can call it unconditionally.
 */
package com.lanbedex.dm.framework.networking;

import android.os.Bundle;

/**
 * Tracker used when analytics is switched off: every call is accepted and nothing is recorded.
 */
public class DummyAnalyticsTracker implements AnalyticsTracker {

    @Override
    public void trackScreen(String screenName) {
    }

    @Override
    public void trackDuration(String category, String name, long value) {
    }

    @Override
    public void trackItemViewed(String category, String itemId, String name) {
    }

    @Override
    public void trackContentSelected(String contentType, String contentId) {
    }

    /**
     * The payload may be null, as DocumentDownloader passes it; it is ignored here.
     */
    @Override
    public void trackEvent(String eventName, Bundle payload) {
    }

    @Override
    public void setUserProperty(String key, String profileId) {
    }
}
