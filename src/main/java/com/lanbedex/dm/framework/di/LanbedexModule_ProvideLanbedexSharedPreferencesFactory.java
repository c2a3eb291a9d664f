/*
 * Supplies LanbedexSharedPreferences from the held module, calling the module on every get. Other
 * factories, such as the one for plain SharedPreferences, depend on this binding through a
 * Provider.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the LanbedexSharedPreferences binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ProvideLanbedexSharedPreferencesFactory implements Factory<LanbedexSharedPreferences> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideLanbedexSharedPreferencesFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public LanbedexSharedPreferences get() {
        return provideLanbedexSharedPreferences(module);
    }

    public static LanbedexModule_ProvideLanbedexSharedPreferencesFactory create(LanbedexModule module) {
        return new LanbedexModule_ProvideLanbedexSharedPreferencesFactory(module);
    }

    public static LanbedexSharedPreferences provideLanbedexSharedPreferences(LanbedexModule instance) {
        // A null result throws NullPointerException, so this path never hands out a null
        // preferences object.
        return Preconditions.checkNotNullFromProvides(instance.provideLanbedexSharedPreferences());
    }
}
