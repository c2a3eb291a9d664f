/*
 * Supplies the FormOverviewSession by calling the module, which forwards to the DataProvider on
 * every get. No null check is made, so a null from the host is injected as null.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.forms.FormOverviewSession;

import dagger.internal.Factory;

public final class LanbedexModule_FormOverviewSessionFactory implements Factory<FormOverviewSession> {
    private final LanbedexModule module;

    public LanbedexModule_FormOverviewSessionFactory(LanbedexModule module) {
        this.module = module;
    }

    @Override
    public FormOverviewSession get() {
        return formOverviewSession(module);
    }

    public static LanbedexModule_FormOverviewSessionFactory create(LanbedexModule module) {
        return new LanbedexModule_FormOverviewSessionFactory(module);
    }

    public static FormOverviewSession formOverviewSession(LanbedexModule instance) {
        return instance.formOverviewSession();
    }
}
