/*
 * Assigns the four @Inject fields of CasesLoader from Dagger providers. injectMembers calls get on
 * each provider once per injected instance, in a fixed order, and passes the value to the matching
 * static setter. The static setters can also be called directly, one field at a time. The
 * providers arrive through the constructor or create and are kept for the life of the injector.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.raltalor.collect.android.logic.FormHelpPreference;

public final class CasesLoader_MembersInjector implements MembersInjector<CasesLoader> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<FormHelpPreference> formHelpPreferenceProvider;

  public CasesLoader_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.formHelpPreferenceProvider = formHelpPreferenceProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<CasesLoader> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    return new CasesLoader_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider,
        serverRequestUtilProvider, formHelpPreferenceProvider);
  }

  /**
   * Each call fetches values from the providers again; whether they are shared instances depends
   * on how the providers are scoped.
   */
  @Override
  public void injectMembers(CasesLoader instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFormHelpPreference(instance, formHelpPreferenceProvider.get());
  }

  /**
   * Writes the field directly, which works because the field is package-private and this class
   * shares its package.
   */
  public static void injectFileCacheUtil(CasesLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(CasesLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(CasesLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFormHelpPreference(CasesLoader instance,
      FormHelpPreference formHelpPreference) {
    instance.formHelpPreference = formHelpPreference;
  }
}
