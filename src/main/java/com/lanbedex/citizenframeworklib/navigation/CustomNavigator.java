/*
 * Each list entry is an androidx Pair whose first value is the screen ID and whose second is the
 * NavigationUtil.NavigationItem shown for it.
 */
package com.lanbedex.citizenframeworklib.navigation;

import androidx.core.util.Pair;

import java.util.List;

/**
 * Lets an app add its own screens to the navigation: extra navigation items keyed by screen ID,
 * and the screen ID that shows the application forms.
 */
public interface CustomNavigator {
    List<Pair<String, NavigationUtil.NavigationItem>> listCustomNavigationItems();

    String getApplicationFormsScreenID();
}
