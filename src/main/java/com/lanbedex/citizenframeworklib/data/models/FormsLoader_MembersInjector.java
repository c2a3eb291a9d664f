/*
 * Dagger members injector that fills the four @Inject fields of FormsLoader from their providers.
 * injectMembers asks each provider for one value per call and assigns it through static helpers.
 * Those helpers write the package-private fields directly, so the fields must stay non-private.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormsLoader_MembersInjector implements MembersInjector<FormsLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  /**
   * Providers are stored, not called, so values are fetched at each injectMembers call.
   */
  public FormsLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<FormsLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    return new FormsLoader_MembersInjector(
        citizenDataAccessProvider,
        fileCacheUtilProvider,
        sharedPreferencesProvider,
        serverRequestUtilProvider);
  }

  /**
   * Assigns the fields in a fixed order; whether each get() returns a new or a shared object
   * depends on the provider's scope.
   */
  @Override
  public void injectMembers(FormsLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static, so a single field can be set without an injector instance.
   */
  public static void injectCitizenDataAccess(
      FormsLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectFileCacheUtil(
      FormsLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(
      FormsLoader instance, CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(
      FormsLoader instance, CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
