/*
 * Supplies a CaseMenuResolver to Dagger by taking a CitizenSharedPreferences from its provider and
 * passing it to CitizenModule.caseMenuResolver. The resolver is not cached, so each get call
 * builds a new one. The static caseMenuResolver method lets callers that already hold the
 * preferences skip the provider.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CitizenModule_CaseMenuResolverFactory implements Factory<CaseMenuResolver> {
  private final CitizenModule module;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  public CitizenModule_CaseMenuResolverFactory(CitizenModule module,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.module = module;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  @Override
  public CaseMenuResolver get() {
    // The preferences are read from the provider each time get runs, so their scope is decided by
    // that provider and not by this factory.
    return caseMenuResolver(module, citizenSharedPreferencesProvider.get());
  }

  public static CitizenModule_CaseMenuResolverFactory create(CitizenModule module,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new CitizenModule_CaseMenuResolverFactory(module, citizenSharedPreferencesProvider);
  }

  public static CaseMenuResolver caseMenuResolver(CitizenModule instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so the
    // failure shows up here and not later where the resolver is used.
    return Preconditions.checkNotNullFromProvides(instance.caseMenuResolver(citizenSharedPreferences));
  }
}
