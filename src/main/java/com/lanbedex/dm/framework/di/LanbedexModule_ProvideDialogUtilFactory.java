/*
 * Supplies DialogUtil from the held module; each get makes a fresh call to the module.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.DialogUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the DialogUtil binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ProvideDialogUtilFactory implements Factory<DialogUtil> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideDialogUtilFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public DialogUtil get() {
        return provideDialogUtil(module);
    }

    public static LanbedexModule_ProvideDialogUtilFactory create(LanbedexModule module) {
        // create and the constructor are interchangeable; both only keep the module.
        return new LanbedexModule_ProvideDialogUtilFactory(module);
    }

    public static DialogUtil provideDialogUtil(LanbedexModule instance) {
        // Fails with NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideDialogUtil());
    }
}
