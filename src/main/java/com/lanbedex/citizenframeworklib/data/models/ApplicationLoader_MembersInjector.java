/*
 * Sets the citizenDataAccess field of an ApplicationLoader from a Dagger provider. injectMembers
 * asks the provider for an instance on each call and assigns it straight to the field, which is
 * package-visible rather than private so this class can write it.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationLoader_MembersInjector implements MembersInjector<ApplicationLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public ApplicationLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ApplicationLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ApplicationLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ApplicationLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(ApplicationLoader instance,
      CitizenDataAccess citizenDataAccess) {
    // A direct field write, which works because this class shares ApplicationLoader's package.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
