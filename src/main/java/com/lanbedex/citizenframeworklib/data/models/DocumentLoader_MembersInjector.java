/*
 * Dagger member injector that fills a DocumentLoader's citizenDataAccess field. injectMembers
 * takes a fresh value from the provider each time and passes it to the static
 * injectCitizenDataAccess, which assigns the field directly. The field therefore has to stay
 * package-visible, and it stays null until injection runs.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentLoader_MembersInjector implements MembersInjector<DocumentLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public DocumentLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DocumentLoader> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DocumentLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DocumentLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(DocumentLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
