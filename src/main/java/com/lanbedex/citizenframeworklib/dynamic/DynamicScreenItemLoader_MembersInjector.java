/*
 * Assigns the citizenDataAccess field of a DynamicScreenItemLoader from a Provider under Dagger's
 * MembersInjector contract. injectMembers pulls a value from the provider on each call and passes
 * it to the static injectCitizenDataAccess. Other code can also call that static method directly
 * to set a chosen instance.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DynamicScreenItemLoader_MembersInjector implements MembersInjector<DynamicScreenItemLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public DynamicScreenItemLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DynamicScreenItemLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DynamicScreenItemLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DynamicScreenItemLoader instance) {
    // get() runs on every injection, so whether loaders share one CitizenDataAccess depends on how
    // the provider is scoped.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(DynamicScreenItemLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
