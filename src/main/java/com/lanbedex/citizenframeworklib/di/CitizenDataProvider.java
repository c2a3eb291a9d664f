/*
 * Declares the citizen-specific services an app must supply on top of the base DataProvider:
 * preferences, navigation, server requests, dashboard loading, data access and case menu
 * resolution. Each accessor returns the implementation the framework will use.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.dm.framework.di.DataProvider;

/**
 * Supplies the app's implementations to the citizen framework, on top of those of the DM
 * framework. {@link CitizenModule} hands each one to the component.
 */
public interface CitizenDataProvider extends DataProvider {
    CitizenSharedPreferences citizenSharedPreferences();

    CustomNavigator customNavigator();

    CitizenServerRequestUtil citizenServerRequestUtil();

    CustomDashboardLoader customDashboardLoader();

    CitizenDataAccess citizenDataAccess();

    /**
     * Unlike the other accessors, this one takes the preferences object, so the resolver is built
     * against the instance supplied by the caller.
     */
    CaseMenuResolver caseMenuResolver(CitizenSharedPreferences sharedPreferences);
}
