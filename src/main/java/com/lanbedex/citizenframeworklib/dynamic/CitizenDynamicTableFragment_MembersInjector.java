/*
 * Puts a CitizenDataAccess into a CitizenDynamicTableFragment through Dagger's MembersInjector
 * contract. The single stored provider is asked for a value on each injectMembers call, and that
 * value is written straight into the fragment's package-visible field.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CitizenDynamicTableFragment_MembersInjector implements MembersInjector<CitizenDynamicTableFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public CitizenDynamicTableFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<CitizenDynamicTableFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new CitizenDynamicTableFragment_MembersInjector(citizenDataAccessProvider);
  }

  // Calls get() once per injection, so each injected fragment gets whatever that provider returns
  // at that moment.
  @Override
  public void injectMembers(CitizenDynamicTableFragment instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(CitizenDynamicTableFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
