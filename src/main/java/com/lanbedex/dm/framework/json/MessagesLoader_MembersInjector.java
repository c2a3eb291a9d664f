/*
 * Sets the two injected fields of MessagesLoader from providers supplied by the dependency graph.
 * injectMembers asks each provider for a value on every call and assigns it, while the static
 * inject methods assign a given value directly. The assignments write package-private fields,
 * which is why this class must sit in the same package.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesLoader_MembersInjector implements MembersInjector<MessagesLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public MessagesLoader_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MessagesLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new MessagesLoader_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  /**
   * Assigns the request utility before the preferences, calling each provider's get once per
   * injection.
   */
  @Override
  public void injectMembers(MessagesLoader instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(MessagesLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(MessagesLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
