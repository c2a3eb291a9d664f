/*
 * Assigns a CitizenDataAccess to an UploadLoader's package-visible field. injectMembers takes a
 * value from the provider on each call, while the static injectCitizenDataAccess lets a caller
 * assign an instance directly without a provider.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadLoader_MembersInjector implements MembersInjector<UploadLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public UploadLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<UploadLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new UploadLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(UploadLoader instance) {
    // Provider.get() is called once per injected loader, so whether loaders share one data access
    // instance depends on the provider's scope.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(UploadLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
