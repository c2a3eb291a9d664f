/*
 * Dagger members injector that sets FrameUploadHandler's serverRequestUtil field. injectMembers
 * asks the provider for a value on each call and passes it to the static setter, which can also be
 * called on its own.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FrameUploadHandler_MembersInjector
    implements MembersInjector<FrameUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public FrameUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<FrameUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new FrameUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(FrameUploadHandler instance) {
    // Provider.get is called per injection, so whether instances are shared depends on how the
    // binding is scoped.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(
      FrameUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
