/*
 * Dagger members injector that sets DataUploadDialog's package-visible sharedPreferences field
 * from a provider. injectMembers delegates to the static injectSharedPreferences, which a
 * component can also call directly. The dialog triggers this from onCreate, before onClick can use
 * the field to set the stop flag.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataUploadDialog_MembersInjector implements MembersInjector<DataUploadDialog> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public DataUploadDialog_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DataUploadDialog> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DataUploadDialog_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DataUploadDialog instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DataUploadDialog instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
