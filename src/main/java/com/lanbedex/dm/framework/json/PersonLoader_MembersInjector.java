/*
 * Implements Dagger's MembersInjector for PersonLoader: it holds a provider for
 * BaseServerRequestUtil and, on each injectMembers call, takes one instance from it and writes it
 * into the package-private serverRequestUtil field.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonLoader_MembersInjector implements MembersInjector<PersonLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public PersonLoader_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<PersonLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new PersonLoader_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(PersonLoader instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * The static form lets a caller set the field with an instance it already has.
   */
  public static void injectServerRequestUtil(
      PersonLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
