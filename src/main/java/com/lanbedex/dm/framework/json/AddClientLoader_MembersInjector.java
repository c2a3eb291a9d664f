/*
 * Fills the two injected fields of AddClientLoader. injectMembers takes one value from each
 * provider per call and assigns it, the server request helper first and then the analytics
 * tracker. The static inject methods each set a single field directly.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddClientLoader_MembersInjector implements MembersInjector<AddClientLoader> {
  /**
   * Supplies the server request helper each time injectMembers runs.
   */
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public AddClientLoader_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<AddClientLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    // create only wraps the two providers; nothing is fetched until injectMembers runs.
    return new AddClientLoader_MembersInjector(serverRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(AddClientLoader instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectServerRequestUtil(
      AddClientLoader instance, BaseServerRequestUtil serverRequestUtil) {
    // Assigns the package-private field directly, so this class must stay in the same package as
    // AddClientLoader.
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectAnalyticsTracker(
      AddClientLoader instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
