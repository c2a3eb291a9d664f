/*
 * Sets the citizenDataAccess and sharedPreferences fields of a RequiredDocumentsFragment from two
 * providers given at construction. The static inject methods each write one package-visible field
 * and can be called alone. injectMembers calls them in a fixed order, data access first.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequiredDocumentsFragment_MembersInjector implements MembersInjector<RequiredDocumentsFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public RequiredDocumentsFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<RequiredDocumentsFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new RequiredDocumentsFragment_MembersInjector(citizenDataAccessProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsFragment instance) {
    // Both providers are asked again on each call, so every injected fragment gets whatever they
    // return at that moment.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(RequiredDocumentsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(RequiredDocumentsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
