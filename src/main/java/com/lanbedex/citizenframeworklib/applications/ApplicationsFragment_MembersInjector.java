/*
 * Sets the one injectable field of ApplicationsFragment, citizenDataAccess, from a Dagger
 * provider. The constructor and create only store the provider. injectMembers calls get() once per
 * call and passes the result to the static injectCitizenDataAccess. That method writes the field
 * directly, so the field must stay visible from this package.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationsFragment_MembersInjector implements MembersInjector<ApplicationsFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public ApplicationsFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ApplicationsFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ApplicationsFragment_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ApplicationsFragment instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(
      ApplicationsFragment instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
