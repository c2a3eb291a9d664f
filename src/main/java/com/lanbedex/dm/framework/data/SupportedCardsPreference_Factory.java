/*
 * Dagger factory for SupportedCardsPreference that needs only the Application. get reads the
 * provider on each call and passes the value to newInstance, which calls the constructor, so every
 * call yields a new preference object; create just wraps the provider.
 */
package com.lanbedex.dm.framework.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportedCardsPreference_Factory implements Factory<SupportedCardsPreference> {
  private final Provider<Application> applicationProvider;

  public SupportedCardsPreference_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SupportedCardsPreference get() {
    return newInstance(applicationProvider.get());
  }

  public static SupportedCardsPreference_Factory create(
      Provider<Application> applicationProvider) {
    return new SupportedCardsPreference_Factory(applicationProvider);
  }

  public static SupportedCardsPreference newInstance(Application application) {
    return new SupportedCardsPreference(application);
  }
}
