/*
 * Supplies FormHelpPreference objects for dependency injection: get() takes a Context from the
 * held provider and hands it to newInstance, which calls the constructor directly.
 */
package org.raltalor.collect.android.logic;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormHelpPreference_Factory implements Factory<FormHelpPreference> {
  private final Provider<Context> contextProvider;

  public FormHelpPreference_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FormHelpPreference get() {
    // Asks the provider again on each call and caches nothing, so every get() builds a separate
    // FormHelpPreference.
    return newInstance(contextProvider.get());
  }

  public static FormHelpPreference_Factory create(Provider<Context> contextProvider) {
    return new FormHelpPreference_Factory(contextProvider);
  }

  public static FormHelpPreference newInstance(Context context) {
    return new FormHelpPreference(context);
  }
}
