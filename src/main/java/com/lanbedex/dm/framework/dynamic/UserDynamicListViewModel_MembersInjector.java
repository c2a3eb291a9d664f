/*
 * Fills two fields of an existing UserDynamicListViewModel: the shared-preferences wrapper and the
 * server request helper, each from its own provider. injectMembers pulls one value from each
 * provider and hands it to a static setter that assigns a single field. Those setters can also be
 * called on their own with values already in hand.
 */
package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDynamicListViewModel_MembersInjector implements MembersInjector<UserDynamicListViewModel> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public UserDynamicListViewModel_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<UserDynamicListViewModel> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new UserDynamicListViewModel_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(UserDynamicListViewModel instance) {
    // Both providers are asked again on every injectMembers call, so unscoped providers give each
    // instance fresh objects.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(UserDynamicListViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(UserDynamicListViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    // Plain assignment replaces any helper already in the field, so injecting twice keeps the last
    // value.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
