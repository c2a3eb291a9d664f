/*
 * Assigns the serverRequestUtil field of a CaseExpectationsUploadHandler. create wraps a Provider,
 * and injectMembers takes one value from it on each call. injectServerRequestUtil does the plain
 * field assignment, so it can also be called directly with a ready value.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseExpectationsUploadHandler_MembersInjector implements MembersInjector<CaseExpectationsUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public CaseExpectationsUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseExpectationsUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new CaseExpectationsUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CaseExpectationsUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(CaseExpectationsUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
