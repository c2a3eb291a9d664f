/*
 * Supplies plain SharedPreferences derived from the LanbedexSharedPreferences binding. get first
 * resolves that binding through its Provider and then passes it to the module to obtain the
 * SharedPreferences. Both steps run again on every call, since nothing is cached.
 */
package com.lanbedex.dm.framework.di;

import android.content.SharedPreferences;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for plain SharedPreferences, taken from the injected LanbedexSharedPreferences.
 */
public final class LanbedexModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final LanbedexModule module;

    private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

    public LanbedexModule_ProvideSharedPreferencesFactory(LanbedexModule module,
                                                          Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
        this.module = module;
        this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    }

    @Override
    public SharedPreferences get() {
        // Order matters: the wrapper's Provider runs before the module is asked for the plain
        // preferences.
        return provideSharedPreferences(module, lanbedexSharedPreferencesProvider.get());
    }

    public static LanbedexModule_ProvideSharedPreferencesFactory create(LanbedexModule module,
                                                                        Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
        return new LanbedexModule_ProvideSharedPreferencesFactory(module, lanbedexSharedPreferencesProvider);
    }

    public static SharedPreferences provideSharedPreferences(LanbedexModule instance,
                                                             LanbedexSharedPreferences lanbedexSharedPreferences) {
        // A null from the module raises NullPointerException, keeping this binding non-null.
        return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(lanbedexSharedPreferences));
    }
}
