/*
 * Dagger injector that sets the upload handler's serverRequestUtil field. The handler's
 * constructor triggers it through the application component. This means every instance made by
 * init or getInstance has the field set before performUploadModify can use it.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompleteStoryboardUploadHandler_MembersInjector implements MembersInjector<CompleteStoryboardUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public CompleteStoryboardUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CompleteStoryboardUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new CompleteStoryboardUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CompleteStoryboardUploadHandler instance) {
    // A value is taken from the provider on each call, so each new handler instance gets its own
    // lookup.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(CompleteStoryboardUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    // Direct assignment requires the field to be non-private and in this package.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
