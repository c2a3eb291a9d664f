/*
 * Dagger members injector for RequiredDocumentsLoader. injectMembers takes one CitizenDataAccess
 * from the provider on each call and passes it to the static injectCitizenDataAccess. That method
 * assigns the loader's package-visible field directly.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequiredDocumentsLoader_MembersInjector implements MembersInjector<RequiredDocumentsLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public RequiredDocumentsLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<RequiredDocumentsLoader> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new RequiredDocumentsLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(RequiredDocumentsLoader instance, CitizenDataAccess citizenDataAccess) {
    // This only compiles because the field is not private and this class is in the same package.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
