/*
 * Dagger members injector that sets StoryboardFrameOrderUploadHandler's serverRequestUtil field.
 * injectMembers asks the provider for a value on each call and writes it through a static setter.
 * The handler's constructor depends on this to have a request utility before any upload step uses
 * it.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryboardFrameOrderUploadHandler_MembersInjector
    implements MembersInjector<StoryboardFrameOrderUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public StoryboardFrameOrderUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<StoryboardFrameOrderUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new StoryboardFrameOrderUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(StoryboardFrameOrderUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(
      StoryboardFrameOrderUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    // Writes the package-visible field directly, so the handler's field must stay non-private and
    // non-final.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
