/*
 * Fills the three injected fields of a ClientListFragment: the preferences, the server request
 * helper and the relatable loader. injectMembers takes one value from each provider per call, in
 * that order, and passes it to a static setter that assigns the field directly. The static setters
 * can also be called on their own to set a single field, for example to swap in a different
 * loader.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientListFragment_MembersInjector implements MembersInjector<ClientListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<ClientRelatableLoader> clientRelatableLoaderProvider;

  public ClientListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<ClientRelatableLoader> clientRelatableLoaderProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.clientRelatableLoaderProvider = clientRelatableLoaderProvider;
  }

  public static MembersInjector<ClientListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<ClientRelatableLoader> clientRelatableLoaderProvider) {
    return new ClientListFragment_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, clientRelatableLoaderProvider);
  }

  @Override
  public void injectMembers(ClientListFragment instance) {
    // Each call gets a value from its provider, so whether instances are shared between fragments
    // depends on the provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectClientRelatableLoader(instance, clientRelatableLoaderProvider.get());
  }

  public static void injectSharedPreferences(ClientListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    // A direct assignment, so the fragment's fields must stay non-private and this class must stay
    // in the same package.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(ClientListFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectClientRelatableLoader(ClientListFragment instance,
      ClientRelatableLoader clientRelatableLoader) {
    instance.clientRelatableLoader = clientRelatableLoader;
  }
}
