/*
 * Assigns a CitizenDataAccess to a ProfileLoader's package-visible field, for use by the Dagger
 * component. Each injectMembers call takes a new value from the provider. The static
 * injectCitizenDataAccess performs the assignment, so it can also be called directly with a chosen
 * instance.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileLoader_MembersInjector implements MembersInjector<ProfileLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public ProfileLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ProfileLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ProfileLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ProfileLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(
      ProfileLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
