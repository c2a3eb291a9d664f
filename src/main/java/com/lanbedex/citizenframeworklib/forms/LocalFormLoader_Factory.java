/*
 * Builds LocalFormLoader instances for Dagger. get() takes the Application from the held provider
 * on every call and passes it to newInstance, so each call constructs a new loader.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalFormLoader_Factory implements Factory<LocalFormLoader> {
  private final Provider<Application> applicationProvider;

  public LocalFormLoader_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocalFormLoader get() {
    return newInstance(applicationProvider.get());
  }

  public static LocalFormLoader_Factory create(Provider<Application> applicationProvider) {
    return new LocalFormLoader_Factory(applicationProvider);
  }

  /**
   * This can be called directly, without a provider, when the Application is already at hand.
   */
  public static LocalFormLoader newInstance(Application application) {
    return new LocalFormLoader(application);
  }
}
