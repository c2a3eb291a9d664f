/*
 * Dagger member injection for PhotoCropFragment: the providers are kept from construction and
 * resolved once per injectMembers call, the file cache util first and the shared preferences
 * second. Each value is written by a static helper that only assigns, so a helper can also set one
 * field from an instance already in hand.
 */
package com.lanbedex.citizenframeworklib.scanner;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PhotoCropFragment's two lateinit fields by assigning their public backing fields.
 */
public final class PhotoCropFragment_MembersInjector implements MembersInjector<PhotoCropFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public PhotoCropFragment_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PhotoCropFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new PhotoCropFragment_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PhotoCropFragment instance) {
    // Both values are resolved anew on each call, so a fragment injected twice gets whatever the
    // providers return the second time.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(PhotoCropFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(PhotoCropFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
