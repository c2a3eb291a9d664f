/*
 * Dagger members injector for PhoneNumberUploadHandler. It holds a provider for the server request
 * utility and, on each injection, takes a value from the provider and writes it directly into the
 * handler's package-visible field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneNumberUploadHandler_MembersInjector implements MembersInjector<PhoneNumberUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public PhoneNumberUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<PhoneNumberUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new PhoneNumberUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(PhoneNumberUploadHandler instance) {
    // The provider is called on every injection, not once for the injector.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(
      PhoneNumberUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
