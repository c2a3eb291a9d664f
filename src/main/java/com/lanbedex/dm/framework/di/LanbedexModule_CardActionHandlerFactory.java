/*
 * Dagger factory for the ActionHandler binding. Each get calls the module, which asks the
 * DataProvider's cardActionHandler, and checkNotNullFromProvides turns a null result into an
 * exception instead of injecting null. The static method lets callers obtain the value without
 * creating a factory.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.cardactions.ActionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_CardActionHandlerFactory implements Factory<ActionHandler> {
    private final LanbedexModule module;

    public LanbedexModule_CardActionHandlerFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public ActionHandler get() {
        return cardActionHandler(module);
    }

    public static LanbedexModule_CardActionHandlerFactory create(LanbedexModule module) {
        return new LanbedexModule_CardActionHandlerFactory(module);
    }

    public static ActionHandler cardActionHandler(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.cardActionHandler());
    }
}
