/*
 * Dagger members injector for NoticeData: injectMembers takes a CitizenDataAccess from the
 * provider and writes it straight into the field with package visibility, which update() needs
 * before it saves.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeData_MembersInjector implements MembersInjector<NoticeData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public NoticeData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<NoticeData> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new NoticeData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(NoticeData instance) {
    // Provider.get() is called on each injection, so whether notices share one CitizenDataAccess
    // depends on how the provider is scoped.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(NoticeData instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
