/*
 * Fills the three injected fields of EncryptMediaFileAsyncTask from Dagger providers. It does this
 * either all at once through injectMembers or one field at a time through the static inject
 * methods.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EncryptMediaFileAsyncTask_MembersInjector implements MembersInjector<EncryptMediaFileAsyncTask> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public EncryptMediaFileAsyncTask_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<EncryptMediaFileAsyncTask> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new EncryptMediaFileAsyncTask_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider, fileCacheUtilProvider);
  }

  /**
   * Each call asks every provider for a value, so whether instances are shared depends on the
   * providers. The fields are set in this order: upload group, preferences, file cache.
   */
  @Override
  public void injectMembers(EncryptMediaFileAsyncTask instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Assigns the field directly. This works only because the task's injected fields are
   * package-private and this class sits in the same package.
   */
  public static void injectUploadHandlerGroup(EncryptMediaFileAsyncTask instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(EncryptMediaFileAsyncTask instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(EncryptMediaFileAsyncTask instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
