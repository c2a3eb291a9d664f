/*
 * Fills the four injected fields of BaseCitizenFormViewModel from Dagger Providers: server request
 * util, file cache util, shared preferences and data access. injectMembers asks each provider
 * once, in field order, and passes each value to a static setter. The view model's download,
 * preload, insert and delete paths all use these fields, so injection must finish before any of
 * them runs.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Typed on the abstract base, so the same injector can set these fields on any subclass instance.
 */
public final class BaseCitizenFormViewModel_MembersInjector implements MembersInjector<BaseCitizenFormViewModel> {
  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public BaseCitizenFormViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<BaseCitizenFormViewModel> create(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new BaseCitizenFormViewModel_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider, citizenDataAccessProvider);
  }

  /**
   * Each call asks every provider again, so whether instances are shared depends on each
   * provider's scope.
   */
  @Override
  public void injectMembers(BaseCitizenFormViewModel instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Assigns the package-visible field directly. The view model uses this one instance for document
   * downloads and gets separate instances from it for other requests.
   */
  public static void injectServerRequestUtil(BaseCitizenFormViewModel instance,
      CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  /**
   * Sets the util that downloadDocument's callback uses to write encrypted document files.
   */
  public static void injectFileCacheUtil(BaseCitizenFormViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * Sets the preferences that onFormLoaded and deleteForm read to choose between server and
   * local-only handling.
   */
  public static void injectSharedPreferences(BaseCitizenFormViewModel instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Sets the data access object that onFormLoaded uses to persist a form after the server insert
   * succeeds.
   */
  public static void injectCitizenDataAccess(BaseCitizenFormViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
