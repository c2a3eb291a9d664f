/*
 * Dagger members injector for StoryboardFragment that fills its fileCacheUtil field. The value is
 * taken from the provider each time injectMembers runs and is written through a static setter that
 * can also be called directly.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryboardFragment_MembersInjector
    implements MembersInjector<StoryboardFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public StoryboardFragment_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<StoryboardFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new StoryboardFragment_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(StoryboardFragment instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(
      StoryboardFragment instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
