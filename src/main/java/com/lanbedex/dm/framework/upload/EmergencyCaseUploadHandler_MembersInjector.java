/*
 * Fills EmergencyCaseUploadHandler's two package-private @Inject fields from Providers.
 * injectMembers calls each Provider's get once per injection and assigns the result directly to
 * the field. Whether handlers share one util or preferences object therefore depends on how those
 * Providers are bound.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyCaseUploadHandler_MembersInjector implements
        MembersInjector<EmergencyCaseUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public EmergencyCaseUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory used by the component; it only wraps the two Providers.
   */
  public static MembersInjector<EmergencyCaseUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EmergencyCaseUploadHandler_MembersInjector(
        serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(EmergencyCaseUploadHandler instance) {
    // The order matters little, because each field is set independently.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so the assignment can also be made without a MembersInjector instance.
   */
  public static void injectServerRequestUtil(EmergencyCaseUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(EmergencyCaseUploadHandler instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
