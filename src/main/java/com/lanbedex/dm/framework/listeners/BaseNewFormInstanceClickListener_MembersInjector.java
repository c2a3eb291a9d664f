/*
 * Writes the three injected utilities into a BaseNewFormInstanceClickListener for Dagger. create
 * pairs the three providers with a new injector. injectMembers fetches one value from each
 * provider and assigns it to the listener's package-private field through the static inject
 * methods, which can also be called on their own to set a single field.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseNewFormInstanceClickListener_MembersInjector implements MembersInjector<BaseNewFormInstanceClickListener> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public BaseNewFormInstanceClickListener_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<BaseNewFormInstanceClickListener> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new BaseNewFormInstanceClickListener_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, fileCacheUtilProvider);
  }

  /**
   * Fields are set in this order: preferences, then the server request utility, then the file
   * cache utility. Each provider is queried on every injection. onClick and createForm read
   * serverRequestUtil and fileCacheUtil, so both must be set before the first click.
   */
  @Override
  public void injectMembers(BaseNewFormInstanceClickListener instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectSharedPreferences(BaseNewFormInstanceClickListener instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(BaseNewFormInstanceClickListener instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(BaseNewFormInstanceClickListener instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
