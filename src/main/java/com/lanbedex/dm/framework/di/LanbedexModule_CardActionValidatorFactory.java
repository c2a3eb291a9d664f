/*
 * Dagger factory for the ActionValidator binding. get forwards to the static cardActionValidator,
 * which calls the module's method, and through it the DataProvider, then throws on a null result,
 * so every injection site receives a non-null validator.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.cardactions.ActionValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_CardActionValidatorFactory implements Factory<ActionValidator> {
    private final LanbedexModule module;

    public LanbedexModule_CardActionValidatorFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public ActionValidator get() {
        return cardActionValidator(module);
    }

    public static LanbedexModule_CardActionValidatorFactory create(LanbedexModule module) {
        return new LanbedexModule_CardActionValidatorFactory(module);
    }

    public static ActionValidator cardActionValidator(LanbedexModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.cardActionValidator());
    }
}
