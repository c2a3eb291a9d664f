/*
 * Dagger factory for the Application binding. Both get and the static application method call
 * LanbedexModule.application and throw if it returns null, so a module built with a null
 * application fails here.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ApplicationFactory implements Factory<Application> {
    private final LanbedexModule module;

    public LanbedexModule_ApplicationFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return application(module);
    }

    public static LanbedexModule_ApplicationFactory create(LanbedexModule module) {
        return new LanbedexModule_ApplicationFactory(module);
    }

    public static Application application(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.application());
    }
}
