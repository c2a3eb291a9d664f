/*
 * Provides ScannerFlashPreferences to the injection graph: create wraps a SharedPreferences
 * provider, and get resolves that provider and then delegates to newInstance. newInstance only
 * calls the constructor, so it can build the object directly from a SharedPreferences already in
 * hand.
 */
package com.lanbedex.citizenframeworklib.scanner;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory; each get() asks the provider for the SharedPreferences and builds a new
 * ScannerFlashPreferences. The component memoizes it.
 */
public final class ScannerFlashPreferences_Factory implements Factory<ScannerFlashPreferences> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ScannerFlashPreferences_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ScannerFlashPreferences get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static ScannerFlashPreferences_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ScannerFlashPreferences_Factory(sharedPreferencesProvider);
  }

  public static ScannerFlashPreferences newInstance(SharedPreferences sharedPreferences) {
    return new ScannerFlashPreferences(sharedPreferences);
  }
}
