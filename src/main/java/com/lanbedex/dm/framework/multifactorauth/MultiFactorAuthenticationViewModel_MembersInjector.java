/*
 * Dagger injector for MultiFactorAuthenticationViewModel: it keeps one provider per dependency
 * and, on each injectMembers call, draws one value from each and writes it straight into the view
 * model. The static inject methods let the same writes be done one field at a time.
 */
package com.lanbedex.dm.framework.multifactorauth;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MultiFactorAuthenticationViewModel; both fields are Kotlin lateinit
 * properties, assigned directly.
 */
public final class MultiFactorAuthenticationViewModel_MembersInjector implements MembersInjector<MultiFactorAuthenticationViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public MultiFactorAuthenticationViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MultiFactorAuthenticationViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new MultiFactorAuthenticationViewModel_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MultiFactorAuthenticationViewModel instance) {
    // Neither write reads the other field, so their order has no effect.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(MultiFactorAuthenticationViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    // Until this runs, reading the property from Kotlin throws
    // UninitializedPropertyAccessException.
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(MultiFactorAuthenticationViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Same for the preferences: the view model must be injected before either property is read.
    instance.sharedPreferences = sharedPreferences;
  }
}
