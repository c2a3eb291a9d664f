/*
 * Sets the request util field on a ClientLoader from a provider. injectMembers asks the provider
 * for an instance on each call, and the static injectServerRequestUtil assigns a given instance
 * directly.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ClientLoader_MembersInjector implements MembersInjector<ClientLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ClientLoader_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<ClientLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ClientLoader_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ClientLoader instance) {
    // get() is called on every injection, so whether instances are shared depends on the
    // provider's scope.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(
      ClientLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
