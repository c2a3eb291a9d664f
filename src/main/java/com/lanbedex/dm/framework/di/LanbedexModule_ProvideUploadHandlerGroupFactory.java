/*
 * Hands Dagger the UploadHandlerGroup. get passes the held module to the static
 * provideUploadHandlerGroup, which asks the module again on every call, so reusing one object is
 * up to the module.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the UploadHandlerGroup binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ProvideUploadHandlerGroupFactory implements Factory<UploadHandlerGroup> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideUploadHandlerGroupFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public UploadHandlerGroup get() {
        return provideUploadHandlerGroup(module);
    }

    public static LanbedexModule_ProvideUploadHandlerGroupFactory create(LanbedexModule module) {
        return new LanbedexModule_ProvideUploadHandlerGroupFactory(module);
    }

    public static UploadHandlerGroup provideUploadHandlerGroup(LanbedexModule instance) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // a missing group fails when it is injected rather than later.
        return Preconditions.checkNotNullFromProvides(instance.provideUploadHandlerGroup());
    }
}
