/*
 * Dagger factory for the BaseFileCacheUtil binding. get forwards to the static
 * provideBaseFileCacheUtil, which asks the module, and through it the DataProvider, for the
 * utility and throws if the result is null.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideBaseFileCacheUtilFactory implements Factory<BaseFileCacheUtil> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideBaseFileCacheUtilFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public BaseFileCacheUtil get() {
        // No instance is kept between calls; each get reaches the DataProvider again.
        return provideBaseFileCacheUtil(module);
    }

    public static LanbedexModule_ProvideBaseFileCacheUtilFactory create(LanbedexModule module) {
        return new LanbedexModule_ProvideBaseFileCacheUtilFactory(module);
    }

    public static BaseFileCacheUtil provideBaseFileCacheUtil(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideBaseFileCacheUtil());
    }
}
