/*
 * Single method: the name under which the screen is reported.
 */
package com.lanbedex.dm.framework.networking;

/**
 * A screen (usually a fragment) that is reported to the AnalyticsTracker under its own name.
 */
public interface AnalyticsScreen {
    String getName();
}
