/*
 * Fills the four dependency fields of an InvestigationLoader from Dagger providers. The
 * constructor, or create, keeps one Provider per dependency. injectMembers then calls get() on
 * each provider and passes the result to a matching static inject method, which writes the field
 * directly. Because those static methods assign instance fields from another class, the fields
 * must be visible within the package.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.raltalor.collect.android.logic.FormHelpPreference;

public final class InvestigationLoader_MembersInjector implements MembersInjector<InvestigationLoader> {
  /**
   * Providers are kept instead of resolved objects, so every injectMembers call asks each provider
   * again.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<FormHelpPreference> formHelpPreferenceProvider;

  public InvestigationLoader_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.formHelpPreferenceProvider = formHelpPreferenceProvider;
  }

  public static MembersInjector<InvestigationLoader> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    return new InvestigationLoader_MembersInjector(
        sharedPreferencesProvider,
        serverRequestUtilProvider,
        fileCacheUtilProvider,
        formHelpPreferenceProvider);
  }

  /**
   * Each provider is asked once per call, in a fixed order: shared preferences, server request
   * util, file cache util, then form help preference. Whether get() returns a shared object or a
   * new one depends on how the provider was bound.
   */
  @Override
  public void injectMembers(InvestigationLoader instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFormHelpPreference(instance, formHelpPreferenceProvider.get());
  }

  /**
   * Assigns straight onto the given instance without a null check. A null argument simply stores
   * null, and a null instance throws.
   */
  public static void injectSharedPreferences(
      InvestigationLoader instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(
      InvestigationLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(
      InvestigationLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFormHelpPreference(
      InvestigationLoader instance, FormHelpPreference formHelpPreference) {
    instance.formHelpPreference = formHelpPreference;
  }
}
