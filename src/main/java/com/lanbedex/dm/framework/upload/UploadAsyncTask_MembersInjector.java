/*
 * Fills the two injected fields of UploadAsyncTask from providers. injectMembers takes one value
 * from each provider and assigns it through the static inject methods, which write the
 * package-private fields directly and so must stay in the task's package.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadAsyncTask_MembersInjector implements
    MembersInjector<UploadAsyncTask> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public UploadAsyncTask_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UploadAsyncTask> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new UploadAsyncTask_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider
    );
  }

  @Override
  public void injectMembers(UploadAsyncTask instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUploadHandlerGroup(
      UploadAsyncTask instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(
      UploadAsyncTask instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
