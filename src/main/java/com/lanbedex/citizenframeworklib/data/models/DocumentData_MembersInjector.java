/*
 * Dagger member injector that sets the citizenDataAccess field of a DocumentData from a provider.
 * injectMembers asks the provider for an instance on each call, then delegates to the static
 * injectCitizenDataAccess. That method writes the field directly, so the field must stay
 * non-private and in this package.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentData_MembersInjector implements MembersInjector<DocumentData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public DocumentData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DocumentData> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DocumentData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DocumentData instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(DocumentData instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
