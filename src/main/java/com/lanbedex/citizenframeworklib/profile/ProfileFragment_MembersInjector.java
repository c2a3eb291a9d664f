/*
 * Dagger members injector for ProfileFragment. create wraps a Provider, and each injectMembers
 * call takes a CitizenDataAccess from it and assigns it straight to the fragment's field. For that
 * direct assignment to compile, the field must not be private.
 */
package com.lanbedex.citizenframeworklib.profile;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public ProfileFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ProfileFragment_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Calls get on every injection, so whether fragments share one instance depends on the
    // provider.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(ProfileFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
