/*
 * Dagger factory that builds AttachmentAnnotationsPreference from SharedPreferences. get pulls a
 * value from the provider and passes it to newInstance, which calls the constructor. create wraps
 * a provider into a new factory.
 */
package com.lanbedex.dm.framework.annotations;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentAnnotationsPreference_Factory implements Factory<AttachmentAnnotationsPreference> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AttachmentAnnotationsPreference_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AttachmentAnnotationsPreference get() {
    // The provider is read on every get, and this factory holds no instance of its own.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static AttachmentAnnotationsPreference_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AttachmentAnnotationsPreference_Factory(sharedPreferencesProvider);
  }

  public static AttachmentAnnotationsPreference newInstance(SharedPreferences sharedPreferences) {
    return new AttachmentAnnotationsPreference(sharedPreferences);
  }
}
