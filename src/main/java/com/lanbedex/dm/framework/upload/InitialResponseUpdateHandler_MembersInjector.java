/*
 * Dagger MembersInjector that fills InitialResponseUpdateHandler's serverRequestUtil field from a
 * provider. injectMembers asks the provider for a value on each call and assigns it straight to
 * the field, so the field must stay non-private and in the same package. create and the
 * constructor only store the provider.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitialResponseUpdateHandler_MembersInjector implements MembersInjector<InitialResponseUpdateHandler> {
    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

    public InitialResponseUpdateHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<InitialResponseUpdateHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new InitialResponseUpdateHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(InitialResponseUpdateHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(InitialResponseUpdateHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
