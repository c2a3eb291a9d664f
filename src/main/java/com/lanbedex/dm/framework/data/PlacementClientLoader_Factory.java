/*
 * Dagger factory for PlacementClientLoader that holds providers for the Context and
 * SharedPreferences it needs. get asks both providers for their current values on every call and
 * passes them to newInstance, which simply calls the constructor, while create only wraps the
 * providers in a new factory.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacementClientLoader_Factory implements Factory<PlacementClientLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PlacementClientLoader_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * A new loader is built on each call; whether the context and preferences are shared depends on
   * what the providers return.
   */
  @Override
  public PlacementClientLoader get() {
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static PlacementClientLoader_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PlacementClientLoader_Factory(contextProvider, sharedPreferencesProvider);
  }

  public static PlacementClientLoader newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new PlacementClientLoader(context, sharedPreferences);
  }
}
