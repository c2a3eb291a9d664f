/*
 * Fills the two injected fields of CaseImageUploadHandler from providers. injectMembers takes one
 * value from each provider on every call and assigns fileCacheUtil first, then serverRequestUtil.
 * The static inject methods set either field on its own, and create is a factory equal to calling
 * the constructor.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseImageUploadHandler_MembersInjector implements MembersInjector<CaseImageUploadHandler> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public CaseImageUploadHandler_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseImageUploadHandler> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new CaseImageUploadHandler_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CaseImageUploadHandler instance) {
    // Each call asks the provider anew, so whether handlers share one util depends on how the
    // provider is bound.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectFileCacheUtil(CaseImageUploadHandler instance,
      BaseFileCacheUtil fileCacheUtil) {
    // These direct field writes are why the handler's fields are package-private rather than
    // private.
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(CaseImageUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
