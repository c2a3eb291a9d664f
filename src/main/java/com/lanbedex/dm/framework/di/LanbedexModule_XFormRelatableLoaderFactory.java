/*
 * Hands Dagger the XFormRelatableLoader. get passes the held module to the static
 * xFormRelatableLoader, which asks the module on every call. Because the result goes through
 * unchecked, anything that injects the loader must cope with null.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.data.XFormRelatableLoader;

import dagger.internal.Factory;

/**
 * Factory for the XFormRelatableLoader binding, which the module forwards to the data provider.
 */
public final class LanbedexModule_XFormRelatableLoaderFactory implements Factory<XFormRelatableLoader> {
    private final LanbedexModule module;

    public LanbedexModule_XFormRelatableLoaderFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public XFormRelatableLoader get() {
        return xFormRelatableLoader(module);
    }

    public static LanbedexModule_XFormRelatableLoaderFactory create(LanbedexModule module) {
        return new LanbedexModule_XFormRelatableLoaderFactory(module);
    }

    public static XFormRelatableLoader xFormRelatableLoader(LanbedexModule instance) {
        // The data provider may return null here (apps that do not use this binding), so no
        // null check is made.
        return instance.xFormRelatableLoader();
    }
}
