/*
 * Copies four dependencies into the matching fields of a FormInstanceFragment. The constructor and
 * the create factory only store one Provider per field. injectMembers then asks each Provider for
 * a value once per call and passes it to the matching static inject method. Each static method
 * writes one field and can also be called on its own. Nothing is checked for null, so whatever a
 * Provider returns is written to the fragment as it is.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FormInstanceFragment_MembersInjector implements MembersInjector<FormInstanceFragment> {
  // Each Provider is asked for a value again on every injectMembers call, so whether two fragments
  // share an instance depends on how the Provider is scoped.
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public FormInstanceFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  // Does the same as the constructor. The argument order must match the constructor's order of
  // shared preferences, file cache, server request and analytics tracker.
  public static MembersInjector<FormInstanceFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new FormInstanceFragment_MembersInjector(sharedPreferencesProvider, fileCacheUtilProvider, serverRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(FormInstanceFragment instance) {
    // Writes the fields in a fixed order. If a Provider throws, the fields after it in this order
    // stay unset.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  // Writes the field straight onto the instance. The field must therefore be visible from this
  // package and must not be private.
  public static void injectSharedPreferences(FormInstanceFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(FormInstanceFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(FormInstanceFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectAnalyticsTracker(FormInstanceFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
