/*
 * Dagger members injector that fills the storyboard upload handler's server request field from a
 * provider.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryboardUploadHandler_MembersInjector implements MembersInjector<StoryboardUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public StoryboardUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<StoryboardUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new StoryboardUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  /**
   * Asks the provider for a value on every call and writes it into the handler.
   */
  @Override
  public void injectMembers(StoryboardUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static form that writes a given helper straight into the package-visible field, with no
   * provider involved.
   */
  public static void injectServerRequestUtil(StoryboardUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
