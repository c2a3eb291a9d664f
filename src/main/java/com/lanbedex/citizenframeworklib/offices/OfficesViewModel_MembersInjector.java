/*
 * Sets the data-access field of an OfficesViewModel from one stored Dagger provider. injectMembers
 * asks the provider for a value on each call and assigns it through the static setter, which also
 * works with an instance the caller already has.
 */
package com.lanbedex.citizenframeworklib.offices;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfficesViewModel_MembersInjector implements MembersInjector<OfficesViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public OfficesViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<OfficesViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new OfficesViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(OfficesViewModel instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(OfficesViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    // Direct field write, so the view model's field needs package or wider visibility.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
