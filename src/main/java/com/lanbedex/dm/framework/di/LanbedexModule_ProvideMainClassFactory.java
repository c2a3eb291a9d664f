/*
 * Supplies a String binding from the module's provideMainClass, calling the module on each get.
 */
package com.lanbedex.dm.framework.di;



import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the String binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_ProvideMainClassFactory implements Factory<String> {
    private final LanbedexModule module;

    public LanbedexModule_ProvideMainClassFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideMainClass(module);
    }

    public static LanbedexModule_ProvideMainClassFactory create(LanbedexModule module) {
        return new LanbedexModule_ProvideMainClassFactory(module);
    }

    public static String provideMainClass(LanbedexModule instance) {
        // A null value throws NullPointerException, so consumers always receive a non-null String
        // from this path.
        return Preconditions.checkNotNullFromProvides(instance.provideMainClass());
    }
}
