/*
 * Supplies RedirectAuthConfiguration objects for Dagger: get() takes an Android Context from the
 * held provider and hands it to the constructor through newInstance, which is also public for
 * callers that already have a Context.
 */
package com.lanbedex.dm.framework.login;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedirectAuthConfiguration_Factory implements Factory<RedirectAuthConfiguration> {
  private final Provider<Context> contextProvider;

  public RedirectAuthConfiguration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RedirectAuthConfiguration get() {
    return newInstance(contextProvider.get());
  }

  public static RedirectAuthConfiguration_Factory create(Provider<Context> contextProvider) {
    return new RedirectAuthConfiguration_Factory(contextProvider);
  }

  public static RedirectAuthConfiguration newInstance(Context context) {
    return new RedirectAuthConfiguration(context);
  }
}
