/*
 * Supplies Context by calling the module's context method, which returns the Application; a null
 * value fails the not-null check, so the Context binding is never null.
 */
package com.lanbedex.dm.framework.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ContextFactory implements Factory<Context> {
    private final LanbedexModule module;

    public LanbedexModule_ContextFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return context(module);
    }

    public static LanbedexModule_ContextFactory create(LanbedexModule module) {
        return new LanbedexModule_ContextFactory(module);
    }

    public static Context context(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.context());
    }
}
