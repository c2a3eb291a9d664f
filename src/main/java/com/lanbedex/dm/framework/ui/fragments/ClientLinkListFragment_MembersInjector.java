/*
 * Sets the clientRelatableLoader field of a ClientLinkListFragment, taking a new value from the
 * provider on each injectMembers call.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.json.ClientRelatableLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientLinkListFragment_MembersInjector implements MembersInjector<ClientLinkListFragment> {
  private final Provider<ClientRelatableLoader> clientRelatableLoaderProvider;

  public ClientLinkListFragment_MembersInjector(
      Provider<ClientRelatableLoader> clientRelatableLoaderProvider) {
    this.clientRelatableLoaderProvider = clientRelatableLoaderProvider;
  }

  public static MembersInjector<ClientLinkListFragment> create(
      Provider<ClientRelatableLoader> clientRelatableLoaderProvider) {
    return new ClientLinkListFragment_MembersInjector(clientRelatableLoaderProvider);
  }

  @Override
  public void injectMembers(ClientLinkListFragment instance) {
    injectClientRelatableLoader(instance, clientRelatableLoaderProvider.get());
  }

  public static void injectClientRelatableLoader(ClientLinkListFragment instance,
      ClientRelatableLoader clientRelatableLoader) {
    // Assigns the field directly, which works only because the fragment's field is not private and
    // this class is in the same package.
    instance.clientRelatableLoader = clientRelatableLoader;
  }
}
