/*
 * Fills the four injected fields of a CitizenLoginRequestUtil through Dagger's MembersInjector.
 * The injector stores one Provider per field. injectMembers calls get on each provider and hands
 * the value to a matching static inject method, which assigns the field. The class carries the
 * util's type parameter INITIAL_RESPONSE, bounded by CitizenInitialDataResponse, only so that the
 * instance type matches; none of the injected values depend on it. Each static inject method can
 * also be called on its own to set a single field.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CitizenLoginRequestUtil_MembersInjector<INITIAL_RESPONSE extends CitizenInitialDataResponse> implements MembersInjector<CitizenLoginRequestUtil<INITIAL_RESPONSE>> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<SupportedCardsPreference> supportedCardsPreferenceProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public CitizenLoginRequestUtil_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.supportedCardsPreferenceProvider = supportedCardsPreferenceProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  /**
   * Generic static factory. The caller's INITIAL_RESPONSE is inferred from the target type and
   * passed unchanged to the new injector.
   */
  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> MembersInjector<CitizenLoginRequestUtil<INITIAL_RESPONSE>> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new CitizenLoginRequestUtil_MembersInjector<INITIAL_RESPONSE>(
        citizenDataAccessProvider, supportedCardsPreferenceProvider, analyticsTrackerProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(CitizenLoginRequestUtil<INITIAL_RESPONSE> instance) {
    // Fields are set in a fixed order: data access, supported cards preference, analytics tracker,
    // then file cache util. Every provider is asked again on each call.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSupportedCardsPreference(instance, supportedCardsPreferenceProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Plain field assignment, so citizenDataAccess on CitizenLoginRequestUtil must be reachable from
   * this package; the same holds for the three inject methods below.
   */
  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectCitizenDataAccess(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectSupportedCardsPreference(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance,
      SupportedCardsPreference supportedCardsPreference) {
    instance.supportedCardsPreference = supportedCardsPreference;
  }

  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectAnalyticsTracker(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectFileCacheUtil(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
