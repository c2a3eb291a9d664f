/*
 * Dagger members injector for MediaFileFlagDialog. It holds providers for UploadHandlerGroup and
 * LanbedexSharedPreferences. In injectMembers it takes one value from each provider and assigns it
 * to the dialog's package-visible @Inject field of the same name. The static inject methods each
 * set one field and need no injector instance.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaFileFlagDialog_MembersInjector implements MembersInjector<MediaFileFlagDialog> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public MediaFileFlagDialog_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MediaFileFlagDialog> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new MediaFileFlagDialog_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MediaFileFlagDialog instance) {
    // The providers are asked again on every injectMembers call. Whether that yields a new or a
    // shared object depends on how each provider is bound.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUploadHandlerGroup(MediaFileFlagDialog instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(MediaFileFlagDialog instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
