/*
 * Supplies BaseServerRequestUtil by calling the module on every get. Any caching or scoping must
 * come from the component, not from this factory.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the BaseServerRequestUtil binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ProvideBaseServerRequestUtilFactory implements Factory<BaseServerRequestUtil> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideBaseServerRequestUtilFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public BaseServerRequestUtil get() {
        // Delegates to the static method, so callers that hold only a module get the same
        // null-checked result.
        return provideBaseServerRequestUtil(module);
    }

    public static LanbedexModule_ProvideBaseServerRequestUtilFactory create(LanbedexModule module) {
        return new LanbedexModule_ProvideBaseServerRequestUtilFactory(module);
    }

    public static BaseServerRequestUtil provideBaseServerRequestUtil(LanbedexModule instance) {
        // A null from the module raises NullPointerException here rather than at first use.
        return Preconditions.checkNotNullFromProvides(instance.provideBaseServerRequestUtil());
    }
}
