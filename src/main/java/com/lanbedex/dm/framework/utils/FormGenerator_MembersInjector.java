/*
 * Fills the FormGenerator fields for the widget resolver and shared preferences from Dagger
 * providers, through injectMembers or the static per-field methods.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormGenerator_MembersInjector implements MembersInjector<FormGenerator> {
  private final Provider<FormGenerator.FormWidgetResolver> appFormWidgetResolverProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public FormGenerator_MembersInjector(
      Provider<FormGenerator.FormWidgetResolver> appFormWidgetResolverProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.appFormWidgetResolverProvider = appFormWidgetResolverProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FormGenerator> create(
      Provider<FormGenerator.FormWidgetResolver> appFormWidgetResolverProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new FormGenerator_MembersInjector(appFormWidgetResolverProvider, sharedPreferencesProvider);
  }

  /**
   * Each call does one get per provider; the resolver is set before the preferences.
   */
  @Override
  public void injectMembers(FormGenerator instance) {
    injectAppFormWidgetResolver(instance, appFormWidgetResolverProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * These are direct field writes, so the FormGenerator fields must stay non-private and in this
   * package.
   */
  public static void injectAppFormWidgetResolver(FormGenerator instance,
      FormGenerator.FormWidgetResolver appFormWidgetResolver) {
    instance.appFormWidgetResolver = appFormWidgetResolver;
  }

  public static void injectSharedPreferences(FormGenerator instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
