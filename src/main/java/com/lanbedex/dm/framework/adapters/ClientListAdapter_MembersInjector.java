/*
 * Fills the two injected fields of ClientListAdapter for a Dagger component. On every call,
 * injectMembers takes one value from each provider and hands it to the static helpers. The helpers
 * assign the adapter's fields directly, which they can do because those fields are not private and
 * sit in the same package.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientListAdapter_MembersInjector implements MembersInjector<ClientListAdapter> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ClientListAdapter_MembersInjector(Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<ClientListAdapter> create(
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ClientListAdapter_MembersInjector(imageUtilProvider, serverRequestUtilProvider
    );
  }

  @Override
  public void injectMembers(ClientListAdapter instance) {
    // Whether each get() returns a new or a shared instance depends on how that provider is bound.
    injectImageUtil(instance, imageUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectImageUtil(ClientListAdapter instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectServerRequestUtil(ClientListAdapter instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
