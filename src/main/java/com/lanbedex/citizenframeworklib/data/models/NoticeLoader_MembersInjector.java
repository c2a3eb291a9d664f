/*
 * Dagger members injector for NoticeLoader: injectMembers reads a CitizenDataAccess from the
 * provider and writes it into the field with package visibility that parseServerResponse saves
 * through.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeLoader_MembersInjector implements MembersInjector<NoticeLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public NoticeLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<NoticeLoader> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new NoticeLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(NoticeLoader instance) {
    // Provider.get() runs for each loader injected, so sharing of the CitizenDataAccess instance
    // depends on the provider's scope.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(NoticeLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
