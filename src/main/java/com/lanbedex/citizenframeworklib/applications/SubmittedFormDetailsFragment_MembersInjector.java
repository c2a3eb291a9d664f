/*
 * Sets the fragment's sharedPreferences field to one instance taken from its provider on each
 * injectMembers call.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubmittedFormDetailsFragment_MembersInjector implements MembersInjector<SubmittedFormDetailsFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public SubmittedFormDetailsFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SubmittedFormDetailsFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    // Static factory that does the same as the constructor.
    return new SubmittedFormDetailsFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SubmittedFormDetailsFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(SubmittedFormDetailsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    // Assigns the package-private field directly, so this class must stay in the fragment's
    // package.
    instance.sharedPreferences = sharedPreferences;
  }
}
