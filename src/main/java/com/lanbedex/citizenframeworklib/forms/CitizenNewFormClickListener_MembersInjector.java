/*
 * Dagger members injector that sets the three injected fields of CitizenNewFormClickListener. The
 * listener's constructor triggers injection through the component, and injectMembers then gets one
 * value from each provider and assigns it with the matching static method. The fields are assigned
 * directly, so they must stay non-private in the listener. Whether two listeners share the same
 * objects depends on the binding scopes, not on this class.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class CitizenNewFormClickListener_MembersInjector implements MembersInjector<CitizenNewFormClickListener> {
  /**
   * One provider per injected field; the injector holds nothing else and can serve any number of
   * listeners.
   */
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Stores the providers in the same order that create takes them; nothing is fetched from them
   * yet.
   */
  public CitizenNewFormClickListener_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  /**
   * Factory used by the component; it builds an injector without calling any provider.
   */
  public static MembersInjector<CitizenNewFormClickListener> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new CitizenNewFormClickListener_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(CitizenNewFormClickListener instance) {
    // sharedPreferences and fileCacheUtil set here are read later on the listener's I/O-thread
    // work, so they are already in place before any click can happen.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Each static method is a plain field assignment with no null check, and can be used to set a
   * single field directly.
   */
  public static void injectSharedPreferences(CitizenNewFormClickListener instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(CitizenNewFormClickListener instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(CitizenNewFormClickListener instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
