/*
 * Fills the two injected fields of DocumentsFragment from providers. injectMembers takes one value
 * from each provider and assigns it through the matching static setter. The setters write the
 * fields directly, so they can also be used with values obtained elsewhere. Nothing is cached
 * here; each injectMembers call gets new values from the providers.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentsFragment_MembersInjector implements MembersInjector<DocumentsFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  public DocumentsFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<DocumentsFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new DocumentsFragment_MembersInjector(citizenDataAccessProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DocumentsFragment instance) {
    // Data access is injected before preferences. If a provider throws, the fields after it are
    // left unset.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(DocumentsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    // A direct field write, which needs the fragment's injected fields to be visible within the
    // package rather than private.
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCitizenSharedPreferences(DocumentsFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
