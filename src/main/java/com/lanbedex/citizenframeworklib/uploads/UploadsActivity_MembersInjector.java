/*
 * Fills the injectable fields of an UploadsActivity from four providers, calling get on each
 * provider once per injectMembers call. The logout helper is handed to the base activity's
 * injector, while the analytics tracker, data access and shared preferences are written straight
 * onto the activity by this class's static helpers. The constructor and create only store the
 * providers, so nothing is fetched until injectMembers runs.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadsActivity_MembersInjector implements MembersInjector<UploadsActivity> {
    private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

    public UploadsActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
                                           Provider<AnalyticsTracker> analyticsTrackerProvider,
                                           Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
        this.logoutRequestUtilProvider = logoutRequestUtilProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.citizenDataAccessProvider = citizenDataAccessProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Static factory with the same effect as the constructor; it returns the plain MembersInjector
     * interface type.
     */
    public static MembersInjector<UploadsActivity> create(
            Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
        return new UploadsActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider,
                citizenDataAccessProvider,sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(UploadsActivity instance) {
        // The logout helper is set through BaseSelfServiceActivity_MembersInjector rather than a
        // local helper. The three remaining fields follow in the order the providers were passed
        // in.
        BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
        injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
        injectSharedPreferences(instance,sharedPreferencesProvider.get());
    }

    /**
     * Direct field writes like this one only compile because the activity's fields are not private
     * and the two classes share a package. These helpers are static, so they can be called with a
     * value and no injector instance.
     */
    public static void injectAnalyticsTracker(UploadsActivity instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectCitizenDataAccess(UploadsActivity instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    public static void injectSharedPreferences(UploadsActivity instance, CitizenSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
