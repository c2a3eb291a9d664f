/*
 * Dagger members injector for PersonUploadHandler. It keeps a provider for the server request
 * utility and, on each injection, takes one value from the provider and writes it straight into
 * the handler's package-visible field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonUploadHandler_MembersInjector implements MembersInjector<PersonUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public PersonUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<PersonUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new PersonUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(PersonUploadHandler instance) {
    // Calls the provider each time a handler is injected.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(
      PersonUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
