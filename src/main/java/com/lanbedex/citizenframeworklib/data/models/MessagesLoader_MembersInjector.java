/*
 * Supplies MessagesLoader with its data-access dependency. injectMembers asks the provider for a
 * CitizenDataAccess on each call and passes it to injectCitizenDataAccess, which assigns the
 * package-private field directly. create only stores the provider, so nothing is fetched until an
 * instance is injected.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesLoader_MembersInjector implements MembersInjector<MessagesLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public MessagesLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<MessagesLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new MessagesLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(MessagesLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(MessagesLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
