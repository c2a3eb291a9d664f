/*
 * Sets the sharedPreferences field of a RequiredDocumentsContainerFragment from the provider given
 * at construction. injectMembers asks the provider each time it runs, so each fragment gets
 * whatever the provider returns at that moment.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequiredDocumentsContainerFragment_MembersInjector implements MembersInjector<RequiredDocumentsContainerFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public RequiredDocumentsContainerFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<RequiredDocumentsContainerFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new RequiredDocumentsContainerFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsContainerFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the package-visible field directly, so it can set a value on its own without a
   * provider.
   */
  public static void injectSharedPreferences(RequiredDocumentsContainerFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
