/*
 * Implements Dagger's MembersInjector for Client by writing a LanbedexSharedPreferences value into
 * the client's sharedPreferences field.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

public final class Client_MembersInjector implements MembersInjector<Client> {
    private final javax.inject.Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    public Client_MembersInjector(
            javax.inject.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<Client> create(
            javax.inject.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new Client_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(Client instance) {
        // Asks the provider for a value on every call, so whether clients share one instance
        // depends on the provider.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Lets callers assign a given instance directly, without a provider.
     */
    public static void injectSharedPreferences(Client instance,
                                               LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
