/*
 * Maps the AnalyticsTracker calls onto Firebase Analytics. Each track method builds a Bundle of
 * Firebase parameters and passes it to trackEvent, which cleans and shortens the event name before
 * logging. setUserProperty passes the key straight through and only shortens the value.
 */
package com.lanbedex.dm.framework.networking;

import android.os.Bundle;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsTracker implements AnalyticsTracker
{
    /**
     * Longest user property value kept; setUserProperty cuts the value to this length with
     * StringUtil.truncateString.
     */
    private static final int MAX_USER_PROPERTY_VALUE = 36;
    /**
     * Longest event name kept; trackEvent applies it after cleaning the name, so the limit counts
     * the cleaned characters.
     */
    private static final int MAX_EVENT_NAME_CHAR = 40;

    private FirebaseAnalytics analyticsTracker;

    public FirebaseAnalyticsTracker(FirebaseAnalytics analyticsTracker)
    {
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void trackScreen(String screenName)
    {
        Bundle bundle = new Bundle();
        // Screens are logged as ordinary events with an empty bundle and a "scr_" prefix, e.g.
        // "Home Page" is logged as "scr_Home_Page" once trackEvent replaces the space.
        trackEvent("scr_" + screenName, bundle);
    }

    @Override
    public void trackDuration(String category, String name, long value)
    {
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.VALUE, value);

        // The name parameter is only added when the name is present, but the event name below is
        // built from the name either way, e.g. category "load" with an empty name gives event
        // "load_".
        if (!StringUtil.isNullOrEmpty(name))
        {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        }

        trackEvent(category + "_" + name, bundle);
    }

    @Override
    public void trackItemViewed(String category, String itemId, String name)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        trackEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    public void trackContentSelected(String contentType, String contentId)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
        trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void trackEvent(String eventName, Bundle payload)
    {
        // replaceAll takes a regular expression, and a plain space or colon matches itself. The
        // order is: spaces become underscores, colons are removed, then the name is trimmed, e.g.
        // "Doc: View" becomes "Doc:_View" and then "Doc_View". Because spaces are replaced first,
        // the trim only removes other leading or trailing whitespace such as tabs or newlines.
        eventName = eventName.replaceAll(" ", "_");
        eventName = eventName.replaceAll(":", "");
        eventName = eventName.trim();
        // Truncation comes last, so the 40-character limit applies to the cleaned name.
        analyticsTracker.logEvent(StringUtil.truncateString(eventName, MAX_EVENT_NAME_CHAR), payload);
    }

    @Override
    public void setUserProperty(String key, String profileId)
    {
        analyticsTracker.setUserProperty(key, StringUtil.truncateString(profileId, MAX_USER_PROPERTY_VALUE));
    }
}
