/*
 * Dagger member injection for the details fragment: `injectMembers` takes one value from each of
 * the two providers per call and assigns them through the static helpers. The helpers write the
 * fragment's package-visible `@Inject` fields directly, so those fields cannot be private.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyCaseDetailsFragment_MembersInjector implements MembersInjector<EmergencyCaseDetailsFragment> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public EmergencyCaseDetailsFragment_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that only wraps the two providers in a new injector.
   */
  public static MembersInjector<EmergencyCaseDetailsFragment> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EmergencyCaseDetailsFragment_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  /**
   * Each call asks the providers again, so what is assigned depends on each provider's scoping.
   */
  @Override
  public void injectMembers(EmergencyCaseDetailsFragment instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Direct field assignment with no null check; this class always calls it before
   * `injectSharedPreferences`.
   */
  public static void injectUploadHandlerGroup(EmergencyCaseDetailsFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(EmergencyCaseDetailsFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
