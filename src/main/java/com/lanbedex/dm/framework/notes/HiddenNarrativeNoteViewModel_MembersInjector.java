/*
 * Dagger MembersInjector for HiddenNarrativeNoteViewModel. It fills the sharedPreferences and
 * uploadHandlerGroup fields from two providers, shared preferences first. Its static inject
 * methods write each field directly, which relies on the fields being reachable from this package.
 */
package com.lanbedex.dm.framework.notes;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HiddenNarrativeNoteViewModel_MembersInjector
    implements MembersInjector<HiddenNarrativeNoteViewModel> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public HiddenNarrativeNoteViewModel_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  /**
   * Static factory matching the constructor. It takes providers rather than instances, so values
   * are fetched only when injectMembers runs.
   */
  public static MembersInjector<HiddenNarrativeNoteViewModel> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new HiddenNarrativeNoteViewModel_MembersInjector(sharedPreferencesProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(HiddenNarrativeNoteViewModel instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * Each static setter can also be called alone to assign one field from a value already obtained,
   * without touching the providers.
   */
  public static void injectSharedPreferences(
      HiddenNarrativeNoteViewModel instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUploadHandlerGroup(
      HiddenNarrativeNoteViewModel instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
