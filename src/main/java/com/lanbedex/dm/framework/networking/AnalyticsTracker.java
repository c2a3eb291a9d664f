/*
 * Callers depend only on this interface, so switching analytics off swaps the implementation
 * without touching them.
 */
package com.lanbedex.dm.framework.networking;

import android.os.Bundle;

/**
 * Records screens and events for analytics. LanbedexModule picks FirebaseAnalyticsTracker when
 * analytics is on and DummyAnalyticsTracker when it is off.
 */
public interface AnalyticsTracker {
    void trackScreen(String screenName);

    void trackDuration(String category, String name, long value);

    void trackItemViewed(String category, String itemId, String name);

    void trackContentSelected(String contentType, String contentId);

    /**
     * Free-form event with its parameters in a Bundle; the other methods cover set cases with
     * fixed arguments.
     */
    void trackEvent(String eventName, Bundle payload);

    void setUserProperty(String key, String profileId);
}
