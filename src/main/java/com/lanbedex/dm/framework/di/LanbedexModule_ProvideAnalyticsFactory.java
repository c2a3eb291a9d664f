/*
 * Supplies FirebaseAnalytics for the graph by pulling the Application from a separate provider and
 * passing it to the module's provideAnalytics. No null check is applied, so the null the module
 * returns when the Analytics flag is off reaches the tracker factory, which maps it to a dummy
 * tracker.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanbedexModule_ProvideAnalyticsFactory implements Factory<FirebaseAnalytics> {
    private final LanbedexModule module;

    private final Provider<Application> applicationProvider;

    public LanbedexModule_ProvideAnalyticsFactory(LanbedexModule module,
                                               Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public FirebaseAnalytics get() {
        // The Application is fetched from its own provider on each call before provideAnalytics
        // runs, and the result is returned unchecked.
        return provideAnalytics(module, applicationProvider.get());
    }

    public static LanbedexModule_ProvideAnalyticsFactory create(LanbedexModule module,
                                                             Provider<Application> applicationProvider) {
        return new LanbedexModule_ProvideAnalyticsFactory(module, applicationProvider);
    }

    public static FirebaseAnalytics provideAnalytics(LanbedexModule instance,
                                                     Application application) {
        return instance.provideAnalytics(application);
    }
}
