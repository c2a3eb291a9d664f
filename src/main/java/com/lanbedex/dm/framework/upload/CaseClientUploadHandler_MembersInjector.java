/*
 * Fills the serverRequestUtil field of a CaseClientUploadHandler. injectMembers takes a value from
 * the stored Provider on each call and passes it to injectServerRequestUtil.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseClientUploadHandler_MembersInjector implements MembersInjector<CaseClientUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public CaseClientUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseClientUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
      return new CaseClientUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CaseClientUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Assigns the package-visible field directly, so it can be called with a value already at hand.
   */
  public static void injectServerRequestUtil(CaseClientUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
