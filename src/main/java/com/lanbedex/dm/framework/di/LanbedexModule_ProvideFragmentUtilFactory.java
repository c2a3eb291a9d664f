/*
 * Supplies FragmentUtil from the held module on each get. Unlike the other module factories, it
 * passes the module's result straight through, so consumers may receive null and must check for
 * it.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.internal.Factory;

/**
 * Factory for the FragmentUtil binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ProvideFragmentUtilFactory implements Factory<FragmentUtil> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideFragmentUtilFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public FragmentUtil get() {
        // Delegates to the static provideFragmentUtil, which makes no null check.
        return provideFragmentUtil(module);
    }

    public static LanbedexModule_ProvideFragmentUtilFactory create(LanbedexModule module) {
        return new LanbedexModule_ProvideFragmentUtilFactory(module);
    }

    public static FragmentUtil provideFragmentUtil(LanbedexModule instance) {
        // The data provider may return null here (apps that do not use this binding), so no
        // null check is made.
        return instance.provideFragmentUtil();
    }
}
