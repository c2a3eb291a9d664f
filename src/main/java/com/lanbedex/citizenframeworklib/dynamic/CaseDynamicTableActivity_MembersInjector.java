/*
 * Fills CaseDynamicTableActivity's injected fields from five providers each time injectMembers
 * runs. Every injection calls get() on each provider. Whether the activity receives shared or new
 * instances therefore depends on how each provider is scoped. The static injectDataAccessUtil
 * assigns the field directly, so that field must be visible from this package.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for CaseDynamicTableActivity. The base activity fields are set first,
 * then the form overlay's file cache, then this class's data access.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CaseDynamicTableActivity_MembersInjector implements MembersInjector<CaseDynamicTableActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  // Feeds the file cache field declared for the base activity.
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  // A second provider of the same type feeds the separate file cache field that
  // FormOverlayActivity declares; the two may supply different instances.
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<CitizenDataAccess> dataAccessUtilProvider;

  public CaseDynamicTableActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.dataAccessUtilProvider = dataAccessUtilProvider;
  }

  // A static factory with the same arguments as the constructor, returned as the MembersInjector
  // interface.
  public static MembersInjector<CaseDynamicTableActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    return new CaseDynamicTableActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, dataAccessUtilProvider);
  }

  @Override
  public void injectMembers(CaseDynamicTableActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    // The base activity's cache is set before the form overlay's, and each uses its own provider.
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    // The activity's own field is set last, after all inherited fields are filled.
    injectDataAccessUtil(instance, dataAccessUtilProvider.get());
  }

  // Also callable on its own to set just this field, for example with a replacement instance.
  public static void injectDataAccessUtil(CaseDynamicTableActivity instance,
      CitizenDataAccess dataAccessUtil) {
    instance.dataAccessUtil = dataAccessUtil;
  }
}
