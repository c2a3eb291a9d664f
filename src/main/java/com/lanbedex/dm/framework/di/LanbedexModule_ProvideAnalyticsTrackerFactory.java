/*
 * Supplies the AnalyticsTracker by first asking the FirebaseAnalytics provider, which may yield
 * null when analytics is disabled, and passing that value to the module's provideAnalyticsTracker.
 * The module picks a dummy or Firebase-backed tracker from that value, and the result is then
 * checked for null.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LanbedexModule_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
    private final LanbedexModule module;

    private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

    public LanbedexModule_ProvideAnalyticsTrackerFactory(LanbedexModule module,
                                                      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
        this.module = module;
        this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    }

    @Override
    public AnalyticsTracker get() {
        // The analytics provider is asked on every get, so each tracker is built around whatever
        // that provider returns at that moment, null included.
        return provideAnalyticsTracker(module, firebaseAnalyticsProvider.get());
    }

    public static LanbedexModule_ProvideAnalyticsTrackerFactory create(LanbedexModule module,
                                                                    Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
        return new LanbedexModule_ProvideAnalyticsTrackerFactory(module, firebaseAnalyticsProvider);
    }

    public static AnalyticsTracker provideAnalyticsTracker(LanbedexModule instance,
                                                           FirebaseAnalytics analytics) {
        // The check here can only pass, since both branches of provideAnalyticsTracker build a new
        // tracker; a null input is handled by the module, not rejected.
        return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(analytics));
    }
}
