/*
 * Supplies MessageData with its data-access dependency. injectMembers asks the provider for a
 * CitizenDataAccess on each call and hands it to injectCitizenDataAccess, which writes the
 * package-private field directly. create only wraps a provider, so nothing is fetched until an
 * instance is injected.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageData_MembersInjector implements MembersInjector<MessageData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public MessageData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<MessageData> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new MessageData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(MessageData instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(MessageData instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
