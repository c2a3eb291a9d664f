/*
 * Supplies the form widget resolver by calling the module, which defers to the DataProvider.
 * Unlike the checked factories, this one has no null check, so a null resolver from the host
 * reaches injection sites as null.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.FormGenerator;

import dagger.internal.Factory;

public final class LanbedexModule_CustomFormWidgetResolverFactory implements Factory<FormGenerator.FormWidgetResolver> {
    private final LanbedexModule module;

    public LanbedexModule_CustomFormWidgetResolverFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public FormGenerator.FormWidgetResolver get() {
        return customFormWidgetResolver(module);
    }

    public static LanbedexModule_CustomFormWidgetResolverFactory create(LanbedexModule module) {
        return new LanbedexModule_CustomFormWidgetResolverFactory(module);
    }

    public static FormGenerator.FormWidgetResolver customFormWidgetResolver(LanbedexModule instance) {
        return instance.customFormWidgetResolver();
    }
}
