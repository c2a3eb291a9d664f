/*
 * Fills the two @Inject fields of HeartBeatService from Providers. injectMembers calls get() on
 * each provider and passes the result to a static helper, which writes the package-visible field
 * directly. Each injectMembers call asks both providers again, so whether instances are shared
 * depends on how those providers are scoped.
 */
package com.lanbedex.dm.framework;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class HeartBeatService_MembersInjector implements MembersInjector<HeartBeatService> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public HeartBeatService_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<HeartBeatService> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new HeartBeatService_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(HeartBeatService instance) {
    // The shared preferences are assigned before the request util; each is a separate get() call.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(HeartBeatService instance,
      LanbedexSharedPreferences sharedPreferences) {
    // The field has package access and this class is in the same package, so no setter is needed.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(HeartBeatService instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
