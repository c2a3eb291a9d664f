/*
 * Fills UploadCasesFragment's package-visible citizenDataAccess field from a Provider, under
 * Dagger's MembersInjector contract.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadCasesFragment_MembersInjector implements MembersInjector<UploadCasesFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public UploadCasesFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<UploadCasesFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new UploadCasesFragment_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(UploadCasesFragment instance) {
    // Calls provider.get() on every injection, so whether fragments share one instance depends on
    // the provider's scope.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Static entry point that assigns the field directly, with no null check.
   */
  public static void injectCitizenDataAccess(UploadCasesFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
