/*
 * Dagger members injector that fills the three @Inject fields of HTTPAsyncTask from providers. A
 * component obtains it through create and calls injectMembers, which takes one value from each
 * provider and assigns it through the static inject methods. Those methods write the
 * package-private fields directly, which only works from the same package. Whether instances are
 * shared between tasks depends on how the providers are scoped, not on this class.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HTTPAsyncTask_MembersInjector implements MembersInjector<HTTPAsyncTask> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again for the
   * objects it assigns.
   */
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<ServerUnavailableHandler> serverUnavailableHandlerProvider;

  public HTTPAsyncTask_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ServerUnavailableHandler> serverUnavailableHandlerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverUnavailableHandlerProvider = serverUnavailableHandlerProvider;
  }

  /**
   * Static factory the component uses to build the injector from its providers.
   */
  public static MembersInjector<HTTPAsyncTask> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ServerUnavailableHandler> serverUnavailableHandlerProvider) {
    return new HTTPAsyncTask_MembersInjector(
        analyticsTrackerProvider, sharedPreferencesProvider, serverUnavailableHandlerProvider);
  }

  @Override
  public void injectMembers(HTTPAsyncTask instance) {
    // Each field gets a value freshly taken from its provider at injection time, in the order
    // analytics tracker, preferences, unavailable handler.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerUnavailableHandler(instance, serverUnavailableHandlerProvider.get());
  }

  /**
   * The static setters can also assign a single field directly, without an injector instance.
   */
  public static void injectAnalyticsTracker(
      HTTPAsyncTask instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSharedPreferences(
      HTTPAsyncTask instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerUnavailableHandler(
      HTTPAsyncTask instance, ServerUnavailableHandler serverUnavailableHandler) {
    instance.serverUnavailableHandler = serverUnavailableHandler;
  }
}
