/*
 * Dagger members injector for ClientRelationshipTabFragment: it holds one provider per injected
 * field and copies a fresh value from each into a fragment instance. injectMembers fills the base
 * class's preferences field first and then the fragment's own three fields, calling get() on each
 * provider once per call.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientRelationshipTabFragment_MembersInjector implements MembersInjector<ClientRelationshipTabFragment> {
  private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;

  // Both the fragment and its base class declare a LanbedexSharedPreferences field, so one provider
  // is kept for each.
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public ClientRelationshipTabFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  // Static factory with the same parameter order as the constructor; the base-class provider comes
  // before the fragment's own preferences provider.
  public static MembersInjector<ClientRelationshipTabFragment> create(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new ClientRelationshipTabFragment_MembersInjector(baseSharedPreferencesProvider, sharedPreferencesProvider, serverRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(ClientRelationshipTabFragment instance) {
    // The base class field is set through its own injector before the subclass fields, so both
    // preference fields are filled even though they share a name.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, baseSharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  // These static setters assign the fragment's package-level fields directly, which requires those
  // fields to be visible within the package.
  public static void injectSharedPreferences(ClientRelationshipTabFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(ClientRelationshipTabFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectAnalyticsTracker(ClientRelationshipTabFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
