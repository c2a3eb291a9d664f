/*
 * Supplies BaseImageUtil to the dependency graph by asking the held module each time get is
 * called; nothing is cached here.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the BaseImageUtil binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ProvideBaseImageUtilFactory implements Factory<BaseImageUtil> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideBaseImageUtilFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public BaseImageUtil get() {
        return provideBaseImageUtil(module);
    }

    public static LanbedexModule_ProvideBaseImageUtilFactory create(LanbedexModule module) {
        return new LanbedexModule_ProvideBaseImageUtilFactory(module);
    }

    public static BaseImageUtil provideBaseImageUtil(LanbedexModule instance) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so a
        // missing value fails at injection time.
        return Preconditions.checkNotNullFromProvides(instance.provideBaseImageUtil());
    }
}
