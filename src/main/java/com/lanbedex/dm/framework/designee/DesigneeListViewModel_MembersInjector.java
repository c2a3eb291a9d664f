/*
 * Sets the shared preferences field on an already constructed DesigneeListViewModel for Dagger.
 * create wraps a provider, and injectMembers asks that provider for a value and hands it to the
 * static injectSharedPreferences. That static method assigns the field directly from outside the
 * class, so the field must stay visible to this package.
 */
package com.lanbedex.dm.framework.designee;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DesigneeListViewModel_MembersInjector implements MembersInjector<DesigneeListViewModel> {
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    public DesigneeListViewModel_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<DesigneeListViewModel> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new DesigneeListViewModel_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(DesigneeListViewModel instance) {
        // The provider is asked again on every injection, so whether view models share one
        // preferences object depends on how that provider is scoped.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(DesigneeListViewModel instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
