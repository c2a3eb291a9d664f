/*
 * Supplies BaseLogoutRequestUtil, which the module builds from the Application. The Application
 * comes through a Provider and is resolved only when get runs, not when the factory is created.
 * Each get resolves the Application again and asks the module for a new helper.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the BaseLogoutRequestUtil binding; the module hands the application to the data
 * provider, which builds the logout helper.
 */
public final class LanbedexModule_ProvideLogoutRequestUtilFactory implements Factory<BaseLogoutRequestUtil> {
    private final LanbedexModule module;

    private final Provider<Application> applicationProvider;

    public LanbedexModule_ProvideLogoutRequestUtilFactory(LanbedexModule module,
                                                          Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public BaseLogoutRequestUtil get() {
        // The Application is fetched on each call and then passed to the static method.
        return provideLogoutRequestUtil(module, applicationProvider.get());
    }

    public static LanbedexModule_ProvideLogoutRequestUtilFactory create(LanbedexModule module,
                                                                        Provider<Application> applicationProvider) {
        return new LanbedexModule_ProvideLogoutRequestUtilFactory(module, applicationProvider);
    }

    public static BaseLogoutRequestUtil provideLogoutRequestUtil(LanbedexModule instance,
                                                                 Application application) {
        // Throws NullPointerException if the module returns no helper.
        return Preconditions.checkNotNullFromProvides(instance.provideLogoutRequestUtil(application));
    }
}
