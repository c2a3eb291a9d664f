/*
 * Performs Dagger member injection for UploadsDatabaseHelper. create wraps a provider, and
 * injectMembers takes one LanbedexSharedPreferences from it per call and writes it into the
 * helper's field. The helper's constructor triggers this through the uploads component before
 * opening the database, so the field is set before the key recovery path in getDB can use it.
 */
package com.lanbedex.uploads.data.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the lanbedexSharedPreferences field of UploadsDatabaseHelper from its provider.
 */
public final class UploadsDatabaseHelper_MembersInjector implements MembersInjector<UploadsDatabaseHelper> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  public UploadsDatabaseHelper_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  public static MembersInjector<UploadsDatabaseHelper> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new UploadsDatabaseHelper_MembersInjector(lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UploadsDatabaseHelper instance) {
    // The provider is asked at injection time, not at construction, so the instance comes from
    // whatever the provider yields then.
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static void injectLanbedexSharedPreferences(UploadsDatabaseHelper instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    // A direct field write works because the field is package-private and this class shares its
    // package.
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
