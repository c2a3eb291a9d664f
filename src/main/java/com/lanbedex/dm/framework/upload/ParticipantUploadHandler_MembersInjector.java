/*
 * Fills the single injected field of a ParticipantUploadHandler. injectMembers takes a value from
 * the provider on each call and assigns it through the static setter, which can also be called
 * directly with a value already at hand.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParticipantUploadHandler_MembersInjector implements MembersInjector<ParticipantUploadHandler> {
  /**
   * Asked once per injectMembers call; it is not cached here.
   */
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ParticipantUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<ParticipantUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ParticipantUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ParticipantUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(ParticipantUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
