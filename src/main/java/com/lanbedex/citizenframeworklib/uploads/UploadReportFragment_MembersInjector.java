/*
 * Sets the CitizenSharedPreferences field of UploadReportFragment from a provider. Each
 * injectMembers call takes one instance from the provider and passes it to the static
 * injectSharedPreferences, which assigns the package-private field directly. The fragment reads
 * that field in onViewCreated only after its component inject call.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadReportFragment_MembersInjector implements MembersInjector<UploadReportFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public UploadReportFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UploadReportFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new UploadReportFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UploadReportFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(UploadReportFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
