/*
 * Sets the two injected fields of MessagesFragment from Dagger providers. create or the
 * constructor stores the providers, and injectMembers asks each one for a value and writes it
 * through the static helpers. Because the helpers assign the package-private fields directly, this
 * class must stay in the fragment's package.
 */
package com.lanbedex.citizenframeworklib.messages;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  public MessagesFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<MessagesFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new MessagesFragment_MembersInjector(citizenDataAccessProvider, citizenSharedPreferencesProvider);
  }

  /**
   * Calls get on each provider once per injection: the data access first, then the preferences.
   */
  @Override
  public void injectMembers(MessagesFragment instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(MessagesFragment instance,
      CitizenDataAccess citizenDataAccess) {
    // Plain field assignment; the static form lets a component inject without building an injector
    // instance.
    instance.citizenDataAccess
            = citizenDataAccess;
  }

  public static void injectCitizenSharedPreferences(MessagesFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences
            = citizenSharedPreferences;
  }
}
