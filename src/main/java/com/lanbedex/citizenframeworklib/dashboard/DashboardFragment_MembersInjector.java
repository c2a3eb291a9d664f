/*
 * Fills DashboardFragment's citizenDataAccess field: injectMembers asks the held provider for an
 * instance and assigns it directly. The static injectCitizenDataAccess sets the field from an
 * instance the caller already holds, without going through the provider.
 */
package com.lanbedex.citizenframeworklib.dashboard;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public DashboardFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DashboardFragment_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(DashboardFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
