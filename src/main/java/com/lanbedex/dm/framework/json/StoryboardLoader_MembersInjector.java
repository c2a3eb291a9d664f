/*
 * Sets the two injected fields of StoryboardLoader from providers. injectMembers takes a value
 * from each provider when it is called and assigns it straight to the fields, which therefore
 * cannot be private. The static inject methods set one field alone, and create builds an injector
 * from the two providers.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryboardLoader_MembersInjector implements MembersInjector<StoryboardLoader> {
  private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public StoryboardLoader_MembersInjector(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<StoryboardLoader> create(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new StoryboardLoader_MembersInjector(baseServerRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(StoryboardLoader instance) {
    // Each call asks the provider again, so whether loaders share instances depends on the
    // provider's scope.
    injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectBaseServerRequestUtil(StoryboardLoader instance,
      BaseServerRequestUtil baseServerRequestUtil) {
    instance.baseServerRequestUtil = baseServerRequestUtil;
  }

  public static void injectFileCacheUtil(StoryboardLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
