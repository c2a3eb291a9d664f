package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentTypeLoader_MembersInjector implements MembersInjector<DocumentTypeLoader> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public DocumentTypeLoader_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DocumentTypeLoader> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new DocumentTypeLoader_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DocumentTypeLoader instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DocumentTypeLoader instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
