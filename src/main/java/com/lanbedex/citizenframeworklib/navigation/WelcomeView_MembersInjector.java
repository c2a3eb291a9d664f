/*
 * Gives WelcomeView its BaseFileCacheUtil from a Dagger provider by writing the field directly,
 * which requires that field to be non-private and in this package.
 */
package com.lanbedex.citizenframeworklib.navigation;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeView_MembersInjector implements MembersInjector<WelcomeView> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public WelcomeView_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<WelcomeView> create(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new WelcomeView_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(WelcomeView instance) {
    // The provider is asked once on each injection.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(WelcomeView instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
