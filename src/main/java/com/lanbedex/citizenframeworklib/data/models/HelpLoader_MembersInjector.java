/*
 * Dagger members injector for HelpLoader. injectMembers takes one CitizenDataAccess from the
 * provider per call and writes it straight into the package-private citizenDataAccess field, which
 * must therefore stay non-private.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpLoader_MembersInjector implements MembersInjector<HelpLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public HelpLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<HelpLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new HelpLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(HelpLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(
      HelpLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
