/*
 * Fills the two injectable fields of a ClientImageUploadHandler from Dagger providers. The
 * constructor or create stores one provider per field. injectMembers then asks each provider for a
 * value, in turn, and hands it to the matching static inject method, which writes the field
 * directly. Each static inject method can also be called on its own to set one field without using
 * the providers.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientImageUploadHandler_MembersInjector implements MembersInjector<ClientImageUploadHandler> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ClientImageUploadHandler_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<ClientImageUploadHandler> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ClientImageUploadHandler_MembersInjector(
        fileCacheUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ClientImageUploadHandler instance) {
    // The value comes from the provider at each call. Whether it is a new object or a shared one
    // depends on how that type is bound in the component.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectFileCacheUtil(
      ClientImageUploadHandler instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(
      ClientImageUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
