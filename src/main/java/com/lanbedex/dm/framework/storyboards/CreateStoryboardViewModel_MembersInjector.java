/*
 * Dagger injector that fills two fields of CreateStoryboardViewModel: the shared preferences and
 * the upload handler group. These are the same two inputs that
 * CompleteStoryboardUploadHandler.createUploadRequest takes. Both values are fetched from their
 * providers each time injectMembers runs, and they are written straight into the target's
 * package-visible fields.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateStoryboardViewModel_MembersInjector implements MembersInjector<CreateStoryboardViewModel> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Stored separately from the preferences provider, so each binding can be supplied
   * independently.
   */
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public CreateStoryboardViewModel_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<CreateStoryboardViewModel> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new CreateStoryboardViewModel_MembersInjector(sharedPreferencesProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(CreateStoryboardViewModel instance) {
    // Preferences are injected before the upload group. Each provider is queried once per call, so
    // a second injection may yield different objects, depending on the bindings' scopes.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  public static void injectSharedPreferences(CreateStoryboardViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Plain field writes with no null check, so a provider returning null leaves the field null.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUploadHandlerGroup(CreateStoryboardViewModel instance,
      UploadHandlerGroup uploadHandlerGroup) {
    // The field is assigned directly, so it must stay non-private and in this package.
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
