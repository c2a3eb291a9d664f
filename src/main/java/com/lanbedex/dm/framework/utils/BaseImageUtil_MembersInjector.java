/*
 * Dagger member injector for BaseImageUtil. injectMembers takes a BaseFileCacheUtil from the
 * provider and writes it into the instance's package-private fileCacheUtil field, so that field
 * must stay visible to this package.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BaseImageUtil_MembersInjector implements MembersInjector<BaseImageUtil> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public BaseImageUtil_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<BaseImageUtil> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new BaseImageUtil_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(BaseImageUtil instance) {
    // The provider is asked on every injection; whether it returns a shared instance depends on
    // its binding.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(BaseImageUtil instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
