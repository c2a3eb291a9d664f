/*
 * Fills FormInstanceUploadHandler's two package-private @Inject fields from Providers.
 * injectMembers takes one value from each Provider per injection and assigns it straight to the
 * field. The handler's constructor triggers this through the component, and the fields stay null
 * until it runs.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormInstanceUploadHandler_MembersInjector implements
        MembersInjector<FormInstanceUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public FormInstanceUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory used by the component; it only wraps the two Providers.
   */
  public static MembersInjector<FormInstanceUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new FormInstanceUploadHandler_MembersInjector(
        serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FormInstanceUploadHandler instance) {
    // Each call to get can return a new or a shared object, depending on the binding.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance.
   */
  public static void injectServerRequestUtil(FormInstanceUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(FormInstanceUploadHandler instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
