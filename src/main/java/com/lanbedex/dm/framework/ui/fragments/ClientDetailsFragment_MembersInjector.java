/*
 * Fills the three @Inject fields of ClientDetailsFragment from javax.inject providers. The
 * constructor and create both store one provider per field. injectMembers asks each provider for a
 * value, in the order file cache, upload group, then shared preferences, and passes it to the
 * matching static setter. Each setter writes straight into the fragment's package-visible field.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientDetailsFragment_MembersInjector implements MembersInjector<ClientDetailsFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ClientDetailsFragment_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClientDetailsFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ClientDetailsFragment_MembersInjector(fileCacheUtilProvider, uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClientDetailsFragment instance) {
    // get() is called on every injection, so whether fragments share an instance depends on how
    // each provider is scoped.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * The static setters need no injector instance and assign whatever value they are given.
   */
  public static void injectFileCacheUtil(ClientDetailsFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectUploadHandlerGroup(ClientDetailsFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(ClientDetailsFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
