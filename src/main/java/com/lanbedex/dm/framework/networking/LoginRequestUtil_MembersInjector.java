/*
 * Fills the three injected fields of LoginRequestUtil from Dagger providers. create or the
 * constructor keeps the providers, and injectMembers takes a value from each provider and assigns
 * it through the static setters, which write the package-visible fields directly.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginRequestUtil_MembersInjector implements MembersInjector<LoginRequestUtil> {
  private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public LoginRequestUtil_MembersInjector(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<LoginRequestUtil> create(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new LoginRequestUtil_MembersInjector(baseServerRequestUtilProvider, lanbedexSharedPreferencesProvider, analyticsTrackerProvider);
  }

  /**
   * Fields are assigned in this order: server request util, preferences, analytics tracker; get is
   * called on each injection, so whether instances are shared depends on each provider's scope.
   */
  @Override
  public void injectMembers(LoginRequestUtil instance) {
    injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Static so a component can set a single field without an injector instance; it must live in the
   * same package because the fields are package-private.
   */
  public static void injectBaseServerRequestUtil(LoginRequestUtil instance,
      BaseServerRequestUtil baseServerRequestUtil) {
    instance.baseServerRequestUtil = baseServerRequestUtil;
  }

  public static void injectLanbedexSharedPreferences(LoginRequestUtil instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }

  public static void injectAnalyticsTracker(LoginRequestUtil instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
