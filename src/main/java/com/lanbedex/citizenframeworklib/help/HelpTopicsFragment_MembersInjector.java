/*
 * Sets the data access field of HelpTopicsFragment from a Dagger provider. injectMembers asks the
 * provider for an instance on each call and passes it to the static injectCitizenDataAccess, which
 * assigns the package-visible field directly; create only wraps the provider in a new injector.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpTopicsFragment_MembersInjector implements MembersInjector<HelpTopicsFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public HelpTopicsFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<HelpTopicsFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new HelpTopicsFragment_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(HelpTopicsFragment instance) {
    // A fresh provider lookup happens per injection; sharing between fragments depends on the
    // provider's binding.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(HelpTopicsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
