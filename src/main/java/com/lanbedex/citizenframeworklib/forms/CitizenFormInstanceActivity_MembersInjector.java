/*
 * Dagger members injector that fills the injected fields of CitizenFormInstanceActivity from six
 * providers. Each injectMembers call asks every provider for a value and hands it to one of the
 * static inject methods. The logout helper goes through BaseSelfServiceActivity_MembersInjector
 * because that field is declared on the base activity. The other five are assigned directly to the
 * activity's fields, so those fields cannot be private. The static inject methods can also be
 * called on their own to set a single field, for example from a test.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class CitizenFormInstanceActivity_MembersInjector implements MembersInjector<CitizenFormInstanceActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * Takes the providers in the same order as create; nothing is fetched from them until
   * injectMembers runs.
   */
  public CitizenFormInstanceActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory used by the component; it only wraps the providers and requests nothing from them yet.
   */
  public static MembersInjector<CitizenFormInstanceActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new CitizenFormInstanceActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider, serverRequestUtilProvider, citizenDataAccessProvider, fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CitizenFormInstanceActivity instance) {
    // The logout helper is a base-class member, so it is set through the base class's injector.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Plain field assignment with no null check; the same applies to the other static inject methods
   * below.
   */
  public static void injectAnalyticsTracker(CitizenFormInstanceActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectServerRequestUtil(CitizenFormInstanceActivity instance,
      CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectCitizenDataAccess(CitizenFormInstanceActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectFileCacheUtil(CitizenFormInstanceActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(CitizenFormInstanceActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
