/*
 * Fills HelpFragment's citizenDataAccess field. On each call, injectMembers pulls an instance from
 * the provider and passes it to the static injectCitizenDataAccess. HelpFragment.onCreate requests
 * injection through its component, and the field stays null until then.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public HelpFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<HelpFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new HelpFragment_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(HelpFragment instance,
      CitizenDataAccess citizenDataAccess) {
    // This is a plain field write, which works because citizenDataAccess has no access modifier
    // and both classes share a package.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
