/*
 * Hands Dagger the ScreenNavigator. get passes the held module to the static screenNavigator,
 * which asks the module on every call and keeps no result itself.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.ui.ScreenNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the ScreenNavigator binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ScreenNavigatorFactory implements Factory<ScreenNavigator> {
    private final LanbedexModule module;

    public LanbedexModule_ScreenNavigatorFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public ScreenNavigator get() {
        return screenNavigator(module);
    }

    public static LanbedexModule_ScreenNavigatorFactory create(LanbedexModule module) {
        return new LanbedexModule_ScreenNavigatorFactory(module);
    }

    public static ScreenNavigator screenNavigator(LanbedexModule instance) {
        // A null navigator from the module throws a NullPointerException here, so a null never
        // reaches an injected field.
        return Preconditions.checkNotNullFromProvides(instance.screenNavigator());
    }
}
