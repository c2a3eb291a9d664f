/*
 * Dagger members injector for StoryboardFrameFragment that fills its sharedPreferences and
 * fileCacheUtil fields. Each injectMembers call asks both providers for values and writes them
 * through static setters, one per field, which can also be called directly.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryboardFrameFragment_MembersInjector
    implements MembersInjector<StoryboardFrameFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public StoryboardFrameFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<StoryboardFrameFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new StoryboardFrameFragment_MembersInjector(sharedPreferencesProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(StoryboardFrameFragment instance) {
    // Shared preferences are set before the file cache util. Each field is set independently, so
    // the order matters only if a provider's get depends on the other.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectSharedPreferences(
      StoryboardFrameFragment instance, LanbedexSharedPreferences sharedPreferences) {
    // Writes the package-visible field directly, so the fragment must not make it private or
    // final.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(
      StoryboardFrameFragment instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
